/*
 * Formats and filters log lines for an ILoger: each of d, e, i, v and w forwards to print, which
 * drops events above logLevel and builds one line from a time, a padded level tag, the first
 * argument as tag and the remaining arguments as message. The line goes to writer, or to
 * defaultWriter when writer is null. setLogLevel keeps logLevel, level and the two enabled flags
 * in step, while assigning logLevel directly changes only logLevel.
 */
package app.log

import app.format.DateFormatHolder
import com.tencent.rmonitor.common.logger.ILoger
import java.io.PrintWriter
import java.io.StringWriter
import java.text.Format
import java.text.SimpleDateFormat

/**
 * 简单日志打印类，日志内容拼装最多只有一个StringBuilder
 * 日志级别：VERBOS < DEBUG < INFO < WARN < ERROR
 */
object LogPrinter : ILoger {

    @JvmField
    var debugEnabled = false

    @JvmField
    var errorEnabled = false

    @JvmField
    val defaultWriter: LogBuffer = LogBuffer()

    @JvmField
    val dateFormat = DateFormatHolder(2)

    @JvmField
    var level: Int = 2

    // 默认日志级别是警告，意味着只会记录WARN 和 ERROR日志
    @JvmField
    var logLevel: EventType = EventType.WARN

    @JvmField
    var writer: LogSink? = defaultWriter

    @JvmStatic
    fun stackTraceToString(throwable: Throwable?): String {
        // A null throwable yields an empty string, so callers still get a printable value.
        if (null == throwable) {
            return ""
        }
        val stringWriter = StringWriter()
        throwable.printStackTrace(PrintWriter(stringWriter))
        return stringWriter.toString()
    }

    @JvmStatic
    fun print(eventType: EventType, vararg content: String?) {
        // An event prints only when the configured logLevel compares at or above its type.
        if (logLevel >= eventType) {
            // 未设置输出时回退到默认输出
            val sink: LogSink? = writer ?: defaultWriter
            sink?.let {
                // The sink is used as a LogBuffer, so any writer assigned must be one.
                val buffer = it as LogBuffer
                if (logLevel >= eventType && content.isNotEmpty()) {
                    val tag = content[0]
                    // A null tag, or a tag with no message arguments such as e("T"), writes
                    // nothing.
                    if (tag != null && content.size > 1) {
                        val builder = StringBuilder(256)
                        for (i in 1 until content.size) {
                            // A null argument is appended as the text "null".
                            builder.append(content[i])
                        }
                        val message = builder.toString()
                        val format: Format? = dateFormat.get() as SimpleDateFormat?
                        val time = format?.format(System.currentTimeMillis())
                        val levelTag = when (eventType) {
                            EventType.VERBOS -> "    VERBOS/"
                            EventType.DEBUG -> "    DEBUG/"
                            EventType.INFO -> "    INFO/"
                            EventType.WARN -> "    WARN/"
                            EventType.ERROR -> "    ERROR/"
                            else -> ""
                        }
                        // 复用同一个StringBuilder拼装最终的日志行
                        builder.delete(0, builder.length)
                        // For WARN with args "Net", "a", "b" the line reads time + "    WARN/Net:
                        // ab"; a null time leaves the prefix empty.
                        builder.append(time ?: "").append(levelTag).append(tag).append(":    ")
                        builder.append(message)
                        try {
                            buffer.write(builder.toString())
                        } catch (t: Throwable) {
                            t.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    @JvmStatic
    fun setLogLevel(logLevel: EventType) {
        this.logLevel = logLevel
        level = logLevel.level

        // Example: a level value of 4 sets debugEnabled but not errorEnabled. print does not read
        // these flags.
        debugEnabled = level >= 4
        errorEnabled = level >= 5
    }

    fun logErrorWithThrowable(tag: String?, content: String?, throwable: Throwable?) {
        if (null == tag || null == throwable) {
            return
        }
        // A null content becomes empty, so the message is only the stack trace. A null throwable
        // logs nothing.
        e(tag, content ?: "", stackTraceToString(throwable))
    }

    fun logThrowable(tag: String?, throwable: Throwable?) {
        if (null == tag) {
            return
        }
        // A null throwable still writes a line, with the tag and an empty message.
        e(tag, stackTraceToString(throwable))
    }

    override fun d(vararg args: String?) = print(EventType.DEBUG, *args)

    override fun e(vararg args: String?) = print(EventType.ERROR, *args)

    override fun i(vararg args: String?) = print(EventType.INFO, *args)

    override fun v(vararg args: String?) = print(EventType.VERBOS, *args)

    override fun w(vararg args: String?) = print(EventType.WARN, *args)

}
