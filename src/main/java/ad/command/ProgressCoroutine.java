/*
 * Sends one progress update to the session target named by targetId, passing elapsed, duration and
 * progress unchanged. invoke copies the command onto the given continuation through create and
 * runs it with the unit value. invokeSuspend reports a missing or non-ProgressTarget target.
 * Otherwise it posts a ProgressTask to TaskRunner and returns the unit value.
 */
package ad.command;

import app.continuation.Resumable;
import app.dispatch.ResultChecks;
import app.functions.BinaryFunction;
import app.image.ProgressTarget;
import app.lang.UnitValue;
import app.scheduler.TaskRunner;
import app.scope.TaskScope;
import app.suspend.SuspendBlock;

public final class ProgressCoroutine extends SuspendBlock implements BinaryFunction
{
	public final AdSession session;
	public final String targetId;
	public final long elapsed;
	public final long duration;
	public final float progress;

	public ProgressCoroutine(AdSession session, String targetId, Resumable continuation, long elapsed, long duration, float progress)
	{
		super(2, continuation);
		this.session = session;
		this.targetId = targetId;
		this.elapsed = elapsed;
		this.duration = duration;
		this.progress = progress;
	}

	public final Resumable create(Object scope, Resumable continuation)
	{
		// All three progress values are copied as they are, so the copy reports the same numbers.
		return new ProgressCoroutine(this.session, this.targetId, continuation, this.elapsed, this.duration, this.progress);
	}

	public final Object invoke(Object scope, Object continuation)
	{
		return ((ProgressCoroutine) create((TaskScope) scope, (Resumable) continuation)).invokeSuspend(UnitValue.INSTANCE);
	}

	public final Object invokeSuspend(Object result)
	{
		ResultChecks.checkResult(result);
		Object target = this.session.findTarget(this.targetId);
		if (target == null)
		{
			// A missing target is reported as "progress", and no update is posted.
			AdSession.reportMissingTarget(this.session, "progress", this.targetId);
		} else if (ProgressTarget.class.isInstance(target))
		{
			if (ProgressTarget.class.isInstance(target))
			{
				// ProgressTask later passes these values to updateProgress in this order: elapsed,
				// duration, progress.
				TaskRunner.post(new ProgressTask(target, this.elapsed, this.duration, this.progress));
			}
		} else {
			AdSession.reportWrongTarget(this.session, "progress", this.targetId, "Progress");
		}
		return UnitValue.INSTANCE;
	}
}
