/*
 * Wraps a RandomAccessFile and counts the sources opened on it, so close shuts the file only when
 * no source is counted. The ReentrantLock guards the closed flag and the count. This class touches
 * the file itself only inside synchronized(this) blocks, which is a separate monitor.
 */
package buffer;

import java.io.Closeable;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.locks.ReentrantLock;


public final class FileHandle implements Closeable {
    public final RandomAccessFile file;
    public final ReentrantLock lock = new ReentrantLock();
    public boolean closed;
    public int openStreamCount;

    public FileHandle(RandomAccessFile file) {
        this.file = file;
    }

    public final long size() throws IOException {
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            // Once the handle is closed, size throws IllegalStateException, even if the file is
            // still open.
            if (this.closed) {
                throw new IllegalStateException("closed");
            }
        } finally {
            lock.unlock();
        }
        synchronized (this) {
            return this.file.length();
        }
    }

    public final FileHandleSource newSource(long fileOffset) {
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            if (!this.closed) {
                this.openStreamCount++;
                return new FileHandleSource(this, fileOffset);
            }
            throw new IllegalStateException("closed");
        } finally {
            lock.unlock();
        }
    }

    @Override // java.io.Closeable
    public final void close() {
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            if (this.closed) {
                return;
            }
            this.closed = true;
            // While sources are still counted, the file stays open; closed is already true, so
            // later newSource calls fail.
            if (this.openStreamCount != 0) {
                return;
            }
        } finally {
            lock.unlock();
        }
        synchronized (this) {
            try {
                this.file.close();
            } catch (IOException e) {
                // rethrow's return type lets this line read as a throw, so the IOException leaves
                // close unchecked.
                throw rethrow(e);
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
