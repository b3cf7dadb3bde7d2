/*
 * A closable, flushable destination that is fed from a Buffer and exposes a Timeout.
 */
package buffer;

import java.io.Closeable;
import java.io.Flushable;


public interface Sink extends Closeable, Flushable {
    @Override
    void close();

    @Override
    void flush();

    void write(Buffer source, long byteCount);

    Timeout timeout();
}
