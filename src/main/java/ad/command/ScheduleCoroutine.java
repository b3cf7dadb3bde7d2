/*
 * Asks the session target named by targetId to schedule a delayed task. invoke copies the command
 * onto the continuation and runs it with the unit value. invokeSuspend reports a missing or
 * non-ScheduledTarget target. Otherwise it posts a ScheduleTask carrying the delay.
 */
package ad.command;

import app.continuation.Resumable;
import app.dispatch.ResultChecks;
import app.functions.BinaryFunction;
import app.image.ScheduledTarget;
import app.lang.UnitValue;
import app.scheduler.TaskRunner;
import app.scope.TaskScope;
import app.suspend.SuspendBlock;

public final class ScheduleCoroutine extends SuspendBlock implements BinaryFunction
{
	public final AdSession session;
	public final String targetId;
	public final long delay;

	public ScheduleCoroutine(AdSession session, String targetId, Resumable continuation, long delay)
	{
		super(2, continuation);
		this.session = session;
		this.targetId = targetId;
		this.delay = delay;
	}

	public final Resumable create(Object scope, Resumable continuation)
	{
		return new ScheduleCoroutine(this.session, this.targetId, continuation, this.delay);
	}

	public final Object invoke(Object scope, Object continuation)
	{
		return ((ScheduleCoroutine) create((TaskScope) scope, (Resumable) continuation)).invokeSuspend(UnitValue.INSTANCE);
	}

	public final Object invokeSuspend(Object result)
	{
		ResultChecks.checkResult(result);
		Object target = this.session.findTarget(this.targetId);
		if (target == null)
		{
			AdSession.reportMissingTarget(this.session, "schedule", this.targetId);
		} else if (ScheduledTarget.class.isInstance(target))
		{
			if (ScheduledTarget.class.isInstance(target))
			{
				// The delay is not applied here. ScheduleTask runs as soon as TaskRunner takes it,
				// and only then posts the delayed work.
				TaskRunner.post(new ScheduleTask(target, this.delay));
			}
		} else {
			AdSession.reportWrongTarget(this.session, "schedule", this.targetId, "Schedule");
		}
		return UnitValue.INSTANCE;
	}
}
