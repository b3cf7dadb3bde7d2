/*
 * Adapts several byte sources to java.io.InputStream by switching every override on kind and
 * casting impl to the type that kind expects, so a mismatched pair fails with ClassCastException
 * on first use. Kind 0 delegates to another instance, kind 1 reads a ByteBuffer, kinds 2 and 3
 * read op types, and both read methods treat every other kind as t_2. Only kind 1 supports mark
 * and reset. Kind 3 refuses reads once its d flag is set and refills its buffer 8192 bytes at a
 * time.
 */
package app.io

import com.explorestack.protobuf.c7
import io.ktor.utils.io.k0_2
import io.ktor.utils.io.t_2
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.InvalidMarkException

// Input stream over one of several sources; [kind] selects how [impl] is read.
class BufferInputStream: InputStream {
    val impl: Any
    val kind: Int

    constructor(impl: Any, kind: Int) {
        this.impl = impl
        this.kind = kind
    }

    /**
     * Kind 1 casts impl to ByteBuffer, so the slice taken here starts at the buffer's current
     * position with its own position and mark.
     */
    constructor(byteBuf: c7) {
        impl = byteBuf.b.slice()
        kind = 1
    }

    private fun noOp() {}

    /**
     * Kinds 2 and 3 clamp a Long count before narrowing, so 3_000_000_000 reports 2_147_483_647
     * instead of a wrapped negative value.
     */
    override fun available(): Int = when (kind) {
        0 -> (impl as BufferInputStream).available()
        1 -> (impl as ByteBuffer).remaining()
        2 -> minOf((impl as op.h).c, Int.MAX_VALUE.toLong()).toInt()
        3 -> {
            val source = impl as op.d0

            if (source.d) {
                throw IOException("closed")
            }

            minOf(source.c.c, Int.MAX_VALUE.toLong()).toInt()
        }

        else -> super.available()
    }

    override fun close() {
        // Kind 2 closes nothing, and kind 1 and kinds above 4 fall through to InputStream.close,
        // which also does nothing.
        when (kind) {
            0 -> {
                super.close()
                (impl as BufferInputStream).close()
            }

            2 -> {}
            3 -> (impl as op.d0).close()
            4 -> k0_2.b(impl as t_2)
            else -> super.close()
        }
    }

    override fun mark(readlimit: Int) {
        when (kind) {
            1 -> (impl as ByteBuffer).mark()
            else -> super.mark(readlimit)
        }
    }

    override fun markSupported(): Boolean = when (kind) {
        1 -> true
        else -> super.markSupported()
    }

    override fun read(): Int {
        when (kind) {
            0 -> return (impl as BufferInputStream).read()
            1 -> {
                val buffer = impl as ByteBuffer
                // Masking with 0xff turns a stored byte of -1 into 255, so only an empty buffer
                // yields the end-of-stream value -1.
                return if (!buffer.hasRemaining()) -1 else buffer.get().toInt() and 0xff
            }

            2 -> {
                val source = impl as op.h
                return if (source.c > 0L) source.readByte().toInt() and 0xff else -1
            }

            3 -> {
                val source = impl as op.d0

                val buffer: op.h = source.c

                if (source.d) {
                    throw IOException("closed")
                }

                // The source is asked for up to 8192 more bytes only when the buffer count is 0,
                // and -1L from that call ends the stream.
                return if (buffer.c == 0L && source.b.read(buffer, 8192L) == -1L) -1
                else buffer.readByte().toInt() and 0xff
            }
        }

        val channel = impl as t_2
        if (!channel.h()) {
            // With an exhausted buffer it first runs yn.d0.J on bo.r_2(channel, null, 20), then
            // tests h() again before taking a byte.
            if (channel.f().exhausted()) {
                yn.d0.J(bo.r_2(channel, null, 20))
            }
            if (!channel.h()) {
                return channel.f().readByte().toInt() and 0xff
            }
        }
        return -1
    }

    override fun reset() {
        when (kind) {
            // InvalidMarkException is unchecked, so it is wrapped to give callers the IOException
            // that reset declares.
            1 -> try {
                (impl as ByteBuffer).reset()
            } catch (e: InvalidMarkException) {
                throw IOException(e)
            }

            else -> super.reset()
        }
    }

    override fun toString(): String = when (kind) {
        2 -> "${impl as op.h}.inputStream()"
        3 -> "${impl as op.d0}.inputStream()"
        else -> super.toString()
    }

    override fun read(data: ByteArray, offset: Int, byteCount: Int): Int {
        when (kind) {
            0 -> return (impl as BufferInputStream).read(data, offset, byteCount)
            1 -> {
                val buffer = impl as ByteBuffer

                if (!buffer.hasRemaining()) {
                    return -1
                }

                // Copies at most what remains: byteCount 100 with 30 bytes left copies and returns
                // 30.
                val realLength = minOf(byteCount, buffer.remaining())
                buffer[data, offset, realLength]
                return realLength
            }

            2 -> return (impl as op.h).read(data, offset, byteCount)
            3 -> {
                val source = impl as op.d0

                val buffer: op.h = source.c

                if (source.d) {
                    throw IOException("closed")
                }

                pn.a_2.M(data.size.toLong(), offset.toLong(), byteCount.toLong())

                return if (buffer.c == 0L && source.b.read(buffer, 8192L) == -1L) -1
                else buffer.read(data, offset, byteCount)
            }
        }

        val channel = impl as t_2
        if (!channel.h()) {
            if (channel.f().exhausted()) {
                yn.d0.J(bo.r_2(channel, null, 20))
            }

            val readBuffer = channel.f()
            // Bytes go into indices offset to offset+length, e.g. offset 4, byteCount 100 and d_3
            // 10 fill indices 4 to 14; a negative rc then returns 0 while h() is false, else -1.
            val length = minOf(readBuffer.d_3.toInt(), byteCount)
            val rc = channel.f().a(offset, length + offset, data)
            if (rc >= 0) {
                return rc
            }

            if (!channel.h()) {
                return 0
            }
        }

        return -1
    }
}
