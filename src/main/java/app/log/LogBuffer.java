/*
 * Collects log messages in two bounded queues of 1024 entries each, one active for writers and one
 * spare. write offers to the active queue without blocking. If that fails, it takes the object's
 * lock and retries; if the retry also fails, it swaps the queues, queues the message and posts a
 * kp_2 task for this buffer to a Handler on the log-and-error thread's looper.
 */
package app.log;

import android.os.Handler;

import com.tencent.bugly.common.thread.ThreadManager;

import io.appmetrica.analytics.impl.kp_2;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;

public final class LogBuffer implements LogSink {
	public final StringBuffer buffer;
	public final LinkedBlockingQueue firstQueue;
	public final LinkedBlockingQueue secondQueue;
	public LinkedBlockingQueue spareQueue;
	public LinkedBlockingQueue activeQueue;
	
	public File file;
	public long lastWriteTime;
	public volatile boolean stopped;
	
    public LogBuffer() {
    	this.buffer = new StringBuffer(2048);    	
    	this.firstQueue = new LinkedBlockingQueue(1024);
    	this.secondQueue = new LinkedBlockingQueue(1024);
    	this.activeQueue = this.firstQueue;
    	this.spareQueue = this.secondQueue;
    }   

	@Override
    public final void write(String logMsg) {		
		// When the active queue is full, switch queues and hand the work to the log thread.
		if (!this.activeQueue.offer(logMsg)) {
			synchronized (this) {
				// Another writer may have swapped already; swapping again would restore the full
				// queue.
				if (this.activeQueue.offer(logMsg)) {
					return;
				}
				swapQueues();
				this.activeQueue.offer(logMsg);
				new Handler(ThreadManager.Companion.getLogAndErrorThreadLooper()).post(new kp_2(this, 23));
			}
		}
    }
	
	public final void swapQueues() {
		synchronized (this) {
			// Swaps by identity. Starting with first active and second spare, the else branch
			// makes second active and first spare, and the next call reverses that. write calls
			// this while already holding the lock, which works because Java monitors are
			// reentrant.
			if (this.firstQueue == this.spareQueue) {
				this.spareQueue = this.secondQueue;
				this.activeQueue = this.firstQueue;
			} else {
				this.spareQueue = this.firstQueue;
				this.activeQueue = this.secondQueue;
			}
		}
    }

}
