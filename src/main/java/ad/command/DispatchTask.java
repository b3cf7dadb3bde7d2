package ad.command;

import app.image.Task2;
import app.image.MuteTarget;
import app.image.ScheduledTarget;
import com.google.android.material.datepicker.l_2;
import com.moloco.sdk.internal.publisher.f0_2;

/**
 * Runs one call on a target chosen by id: 0 mutes, 1 unmutes, any other id updates the status.
 */
public final class DispatchTask implements Task2
{
	public final int id;
	public final Object target;
	public final Object value;

	public DispatchTask(int id, Object target, Object value)
	{
		this.id = id;
		this.target = target;
		this.value = value;
	}

	@Override
	public final void execute()
	{
		switch (id)
		{
			// value must be an Integer for ids 0 and 1 and a String otherwise, or the cast throws.
			case 0: applyMute((Integer)value); break;
			case 1: applyUnmute((Integer)value); break;
			default: applyStatus((String)value); break;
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
		((MuteTarget)target).mute(vol);
	}

	private void applyUnmute(Integer vol)
	{
		((MuteTarget)target).unmute(vol);
	}

	private void applyStatus(String status)
	{
		((ScheduledTarget)target).updateStatus(status);
	}
}
