/*
 * Runs a loop that takes a node from fb.b_2.x() while holding AsyncTimeout.lock, then calls the
 * node's timedOut after the lock is released. When the fetched node is head itself, the loop
 * clears head and returns. An interruption only starts the next pass.
 */
package buffer;

import java.util.concurrent.locks.ReentrantLock;


public final class CleanupThread extends Thread {
    public CleanupThread(String name) {
        super(name);
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        AsyncTimeout node;
        while (true) {
            try {
                ReentrantLock lock = AsyncTimeout.lock;
                lock.lock();
                try {
                    node = fb.b_2.x();
                    // Getting the head node back means this thread should stop.
                    if (node == AsyncTimeout.head) {
                        AsyncTimeout.head = null;
                        return;
                    }
                } finally {
                    lock.unlock();
                }
                // A null node leaves nothing to call this round.
                if (node != null) {
                    node.timedOut();
                }
            } catch (InterruptedException ignored) {
            }
        }
    }
}
