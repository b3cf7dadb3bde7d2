/*
 * Runs mute (id 0) or unmute (any other id) with a stored volume on the session target named by
 * targetId. invoke builds a copy bound to the continuation through create and runs it with the
 * unit value. invokeSuspend looks up the target and reports a missing or non-MuteTarget target.
 * Otherwise it posts a DispatchTask whose id chooses the mute or unmute call. Both branches return
 * the unit value.
 */
package ad.command;

import app.continuation.Resumable;
import app.dispatch.ResultChecks;
import app.functions.BinaryFunction;
import app.image.MuteTarget;
import app.lang.UnitValue;
import app.scheduler.TaskRunner;
import app.scope.TaskScope;
import app.suspend.SuspendBlock;

public final class MuteCoroutine extends SuspendBlock implements BinaryFunction
{
	public final int id;
	public final AdSession session;
	public final String targetId;
	public final Integer volume;

	public MuteCoroutine(AdSession session, String targetId, Resumable continuation, Integer volume, int id)
	{
		super(2, continuation);
		this.id = id;
		this.session = session;
		this.targetId = targetId;
		this.volume = volume;
	}

	/**
	 * The volume carries over to the copy. Any id other than 0 becomes 1, so an unexpected id
	 * still acts as unmute.
	 */
	public final Resumable create(Object scope, Resumable continuation)
	{
		return switch (id)
		{
			case 0 -> new MuteCoroutine(session, targetId, continuation, volume, 0);
			default -> new MuteCoroutine(session, targetId, continuation, volume, 1);
		};
	}

	public final Object invoke(Object scope, Object continuation)
	{
		return switch (id)
		{
			// A scope that is not a TaskScope fails this cast before create runs.
			case 0 -> ((MuteCoroutine) create((TaskScope)scope, (Resumable) continuation)).invokeSuspend(UnitValue.INSTANCE);
			default -> ((MuteCoroutine) create((TaskScope)scope, (Resumable) continuation)).invokeSuspend(UnitValue.INSTANCE);
		};
	}

	public final Object invokeSuspend(Object result)
	{
		switch (id)
		{
			case 0:
			{
				ResultChecks.checkResult(result);
				Object target = this.session.findTarget(this.targetId);
				if (target == null)
				{
					AdSession.reportMissingTarget(this.session, "mute", this.targetId);
				} else if (MuteTarget.class.isInstance(target))
				{
					if (MuteTarget.class.isInstance(target))
					{
						// DispatchTask id 0 makes the target call mute with this volume.
						TaskRunner.post(new DispatchTask(0, target, this.volume));
					}
				} else {
					// A found target that is not a MuteTarget is reported with the label
					// "Mutable", and nothing is posted.
					AdSession.reportWrongTarget(this.session, "mute", this.targetId, "Mutable");
				}
				return UnitValue.INSTANCE;
			}
			default:
			{
				ResultChecks.checkResult(result);
				Object target = this.session.findTarget(this.targetId);
				if (target == null)
				{
					AdSession.reportMissingTarget(this.session, "unmute", this.targetId);
				} else if (MuteTarget.class.isInstance(target))
				{
					if (MuteTarget.class.isInstance(target))
					{
						// DispatchTask id 1 makes the target call unmute with the same stored
						// volume.
						TaskRunner.post(new DispatchTask(1, target, this.volume));
					}
				} else {
					AdSession.reportWrongTarget(this.session, "unmute", this.targetId, "Mutable");
				}
				return UnitValue.INSTANCE;
			}
		}
	}
}
