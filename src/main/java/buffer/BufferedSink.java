/*
 * Declares a sink that holds its own Buffer and extends Sink and WritableByteChannel. Its write
 * methods return a BufferedSink, so calls can be chained.
 */
package buffer;

import java.nio.channels.WritableByteChannel;


public interface BufferedSink extends Sink, WritableByteChannel {
    Buffer buffer();

    @Override
    void flush();

    BufferedSink write(byte[] source);

    BufferedSink writeByte(int b);

    BufferedSink writeByteString(ByteString byteString);

    long writeAll(Source source);

    BufferedSink writeDecimalLong(long value);

    BufferedSink writeHexadecimalUnsignedLong(long value);

    BufferedSink writeInt(int value);

    /**
     * The offset and byte count come before the array here.
     */
    BufferedSink writeRange(int offset, int byteCount, byte[] source);

    BufferedSink writeShort(int value);

    BufferedSink writeUtf8(String text);
}
