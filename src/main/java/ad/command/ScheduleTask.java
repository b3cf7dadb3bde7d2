/*
 * Adds a DelayedTask to a ScheduledTarget's pending list, records its delay and deadline, and
 * queues it through TaskRunner.
 */
package ad.command;

import app.image.DelayedTask;
import app.image.ScheduledTarget;
import app.image.Task2;
import app.scheduler.TaskRunner;
import com.google.android.material.datepicker.l_2;
import com.moloco.sdk.internal.publisher.f0_2;

public final class ScheduleTask implements Task2
{
	public final Object target;
	public final long delay;

	public ScheduleTask(Object target, long delay)
	{
		this.target = target;
		this.delay = delay;
	}

	@Override
	public final void execute()
	{
		ScheduledTarget scheduled = (ScheduledTarget)target;
		DelayedTask pending = new DelayedTask(scheduled);
		scheduled.pendingTasks.add(pending);
		pending.delay = delay;
		// The deadline is an absolute wall-clock time in milliseconds; for example, a current time
		// of 1000 and a delay of 250 give 1250.
		pending.deadline = System.currentTimeMillis() + delay;
		long schedule = pending.delay;
		// A delay of zero or less posts right away instead of using postDelayed; for example, a
		// delay of -5 takes the post branch.
		if (schedule > 0)
		{
			TaskRunner.postDelayed(pending, schedule);
		} else {
			TaskRunner.post(pending);
		}
	}

	@Override
	public final void onError(Throwable throwable)
	{
		f0_2.l(throwable);
	}

	@Override
	public final void run() {
		l_2.b(this);
	}
}
