/*
 * Maps one input to one output, with the mapping picked by type: six shared companion instances,
 * all of arity 1, read a FileInfo's path, join a map entry as text, or test or read a File.
 */
package filters

import com.tencent.bugly.common.reporter.data.FileInfo
import java.io.File
import kotlin.jvm.internal.Lambda

class FileFilter(
    arity: Int,
    @JvmField val type: Int
) : Lambda<Any?>(arity), (Any?) -> Any? {

    companion object {
        @JvmField
        val FILE_PATH = FileFilter(1, 0)

        @JvmField
        val ENTRY_PAIR = FileFilter(1, 1)

        @JvmField
        val IS_FILE_CHECK = FileFilter(1, 2)

        @JvmField
        val EXISTS_CHECK = FileFilter(1, 3)

        @JvmField
        val IS_FILE_NAMED = FileFilter(1, 4)

        @JvmField
        val ABSOLUTE_PATH = FileFilter(1, 5)
    }

    override fun invoke(input: Any?): Any? {
        return when (type) {
            0 -> (input as FileInfo).filePath
            1 -> {
                // An entry ("a", "b") yields "a=b"; a null key or value is written as null.
                val (key, value) = input as Map.Entry<*, *>
                "${key as String?}=${value as String?}"
            }
            2 -> (input as File).isFile
            3 -> (input as File).exists()
            4 -> (input as File).isFile
            else -> (input as File).absolutePath
        }
    }
}
