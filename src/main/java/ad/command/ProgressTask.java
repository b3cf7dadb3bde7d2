package ad.command;

import app.image.ProgressTarget;
import app.image.Task2;
import com.google.android.material.datepicker.l_2;
import com.moloco.sdk.internal.publisher.f0_2;

/**
 * Passes elapsed, duration and progress to the target in that order. The target must be a
 * ProgressTarget or the cast throws.
 */
public final class ProgressTask implements Task2
{
	public final Object target;
	public final long elapsed;
	public final long duration;
	public final float progress;

	public ProgressTask(Object target, long elapsed, long duration, float progress)
	{
		this.target = target;
		this.elapsed = elapsed;
		this.duration = duration;
		this.progress = progress;
	}

	@Override
	public final void execute()
	{
		((ProgressTarget)target).updateProgress(elapsed, duration, progress);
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
