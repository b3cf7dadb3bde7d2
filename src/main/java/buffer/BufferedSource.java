/*
 * Declares a readable source that holds its own Buffer and extends Source and ReadableByteChannel.
 * It reads bytes, numbers, strings and lines, and also offers a stream view.
 */
package buffer;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;


public interface BufferedSource extends Source, ReadableByteChannel {
    boolean rangeEquals(long offset, ByteString byteString);

    Buffer getBuffer();

    InputStream inputStream();

    long readAll(BufferedSink bufferedSink);

    /**
     * Takes a SegmentedByteString, which is a list of ByteString segments, and returns an int.
     */
    int select(SegmentedByteString segmentedByteString);

    byte readByte();

    byte[] readByteArray();

    byte[] readByteArray(long byteCount);

    ByteString readByteString();

    ByteString readByteString(long byteCount);

    long readHexadecimalUnsignedLong() throws EOFException;

    int readInt();

    long readLong();

    short readShort();

    String readString(long byteCount, Charset charset);

    String readString(Charset charset);

    String readUtf8(long byteCount);

    String readUtf8LineStrict() throws EOFException;

    String readUtf8LineStrict(long limit) throws EOFException;

    /**
     * Unlike require, reports its outcome as a boolean instead of declaring EOFException.
     */
    boolean request(long byteCount);

    void require(long byteCount) throws EOFException;

    void skip(long byteCount);
}
