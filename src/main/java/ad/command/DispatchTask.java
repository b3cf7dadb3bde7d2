package ad.command;

import app.image.Task2;
import app.image.MuteTarget;
import app.image.ScheduledTarget;
import com.google.android.material.datepicker.l_2;
import com.moloco.sdk.internal.publisher.f0_2;

/**
 * Runs one call on a target chosen by id: 0 mutes, 1 unmutes, any other id updates the status.
 * arg0 is the target and arg1 the value.
 */
public final class DispatchTask implements Task2
{
	public final int id;
	public final Object arg0;
	public final Object arg1;

	public DispatchTask(int id, Object arg0, Object arg1)
	{
		this.id = id;
		this.arg0 = arg0;
		this.arg1 = arg1;
	}

	@Override
	public final void execute()
	{
		switch (id)
		{
			// arg1 must be an Integer for ids 0 and 1 and a String otherwise, or the cast throws.
			case 0: applyMute((Integer)arg1); break;
			case 1: applyUnmute((Integer)arg1); break;
			default: applyStatus((String)arg1); break;
		}
	}

	@Override
	public final void onError(Throwable throwable)
	{
		switch (id)
		{
			case 0:
			case 1:
			default:
				f0_2.l(throwable);
				break;
		}
	}

	@Override
	public final void run() {
		l_2.b(this);
	}

	private void applyMute(Integer vol)
	{
		((MuteTarget)arg0).mute(vol);
	}

	private void applyUnmute(Integer vol)
	{
		((MuteTarget)arg0).unmute(vol);
	}

	private void applyStatus(String status)
	{
		((ScheduledTarget)arg0).updateStatus(status);
	}
}
