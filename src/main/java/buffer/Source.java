package buffer;

import java.io.Closeable;

import buffer.h;
import buffer.l0_2;

public interface Source extends Closeable {
    /**
     * Reads up to byteCount bytes into sink and returns a long count.
     */
    long read(h sink, long byteCount);

    l0_2 timeout();
}
