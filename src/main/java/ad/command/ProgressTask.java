package ad.command;

import app.image.ProgressTarget;
import app.image.Task2;
import com.google.android.material.datepicker.l_2;
import com.moloco.sdk.internal.publisher.f0_2;

/**
 * Passes elapsed (arg1), duration (arg2) and progress (arg3) to the target in that order. arg0
 * must be a ProgressTarget or the cast throws.
 */
public final class ProgressTask implements Task2
{
	public final Object arg0;
	public final long arg1;
	public final long arg2;
	public final float arg3;

	public ProgressTask(Object arg0, long arg1, long arg2, float arg3)
	{
		this.arg0 = arg0;
		this.arg1 = arg1;
		this.arg2 = arg2;
		this.arg3 = arg3;
	}

	@Override
	public final void execute()
	{
		((ProgressTarget)arg0).updateProgress(arg1, arg2, arg3);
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
