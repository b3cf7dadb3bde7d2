package ad.command;

import app.continuation.Resumable;
import app.dispatch.ResultChecks;
import app.functions.BinaryFunction;
import app.image.ProgressTarget;
import app.intrinsics.SuspendSignal;
import app.lang.UnitValue;
import app.scheduler.TaskRunner;
import app.scope.TaskScope;
import app.suspend.SuspendBlock;

/**
 * Finds the target by id and posts its progress update through TaskRunner. The values are fixed at
 * construction and copied into every new instance by create.
 */
public final class ProgressCoroutine extends SuspendBlock implements BinaryFunction
{
	public final AdSession session;
	public final String targetId;
	public final long elapsed;
	public final long duration;
	public final float progress;

	public ProgressCoroutine(AdSession adSession2, String string, Resumable continuation, long elapsed, long duration, float progress)
	{
		super(2, continuation);
		this.session = adSession2;
		this.targetId = string;
		this.elapsed = elapsed;
		this.duration = duration;
		this.progress = progress;
	}

	public final Resumable create(Object obj, Resumable continuation)
	{
		return new ProgressCoroutine(this.session, this.targetId, continuation, this.elapsed, this.duration, this.progress);
	}

	public final Object invoke(Object obj, Object continuation)
	{
		return ((ProgressCoroutine) create((TaskScope) obj, (Resumable) continuation)).invokeSuspend(UnitValue.INSTANCE);
	}

	public final Object invokeSuspend(Object obj)
	{
		SuspendSignal suspended = SuspendSignal.COROUTINE_SUSPENDED;
		ResultChecks.checkResult(obj);
		Object destObj = this.session.findTarget(this.targetId);
		// A missing target and one that is not a ProgressTarget are only reported, under the
		// command name "progress". No update is posted in either case.
		if (destObj == null)
		{
			AdSession.reportMissingTarget(this.session, "progress", this.targetId);
		} else if (ProgressTarget.class.isInstance(destObj))
		{
			if (ProgressTarget.class.isInstance(destObj))
			{
				TaskRunner.post(new ProgressTask(destObj, this.elapsed, this.duration, this.progress));
			}
		} else {
			AdSession.reportWrongTarget(this.session, "progress", this.targetId, "Progress");
		}
		return UnitValue.INSTANCE;
	}
}
