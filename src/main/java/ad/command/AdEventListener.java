/*
 * Mute and unmute events go onto the channel inherited from ScheduledTarget, with the volume
 * wrapped as a one-element argument array. Start and finish reach the session's callback only if
 * that field is non-null when the event arrives.
 */
package ad.command;

import app.channel.EventChannel;
import app.events.CompleteEvent;
import app.image.ScheduledTarget;

/**
 * Sends mute changes to the event channel and passes the other calls to the session's callback, if set.
 */
public final class AdEventListener extends ScheduledTarget {
	public final AdSession session;

	public AdEventListener(AdSession adSession, EventChannel eventChannel) {
		super(eventChannel);
		this.session = adSession;
	}

	@Override
	public final void unmute(Integer vol)
	{
		channel.send(CompleteEvent.OnUnMute, new Object[]{vol});
	}

	@Override
	public final void mute(Integer vol)
	{
		channel.send(CompleteEvent.OnMute, new Object[]{vol});
	}

	@Override
	public final void onStart() {
		// The field is read once into a local, so the null check and the call use the same
		// reference.
		SessionCallback callback = this.session.callback;
		if (callback != null) {
			callback.onStart();
		}
	}

	@Override
	public final void onFinish() {
		SessionCallback callback = this.session.callback;
		if (callback != null) {
			callback.onFinish();
		}
	}

	@Override
	public final String getTag() {
		// A channel tag that is not a String makes this cast throw.
		return (String) channel.tag;
	}
}
