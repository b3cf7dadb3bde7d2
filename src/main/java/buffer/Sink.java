package buffer;

import java.io.Closeable;
import java.io.Flushable;

import buffer.h;
import buffer.l0_2;

/**
 * close and flush are redeclared without checked exceptions.
 */
public interface Sink extends Closeable, Flushable {
    @Override
    void close();

    @Override
    void flush();

    void write(h source, long byteCount);

    l0_2 timeout();
}
