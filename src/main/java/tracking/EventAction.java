/*
 * Carries one int value with a kind that selects its behaviour: get turns the value into a log
 * line, and invoke hands it to a listener whose type depends on the kind. Callers must pair each
 * kind with the listener type it expects, because invoke casts without checks and a mismatch
 * throws ClassCastException.
 */
package tracking;

import base.PlaybackListener;
import logging.LogMessage;
import media.MediaListener;
import metrics.MetricsEventListener;
import metrics.MetricsListener;
import playerevents.PlayerEvent;
import stats.StatsEventListener;
import stats.StatsListener;
import text.TextUtil;
import videoevents.VideoEvent;

public final class EventAction implements LogMessage, PlayerEvent, VideoEvent {
    public final int kind;
    public final int value;

    public EventAction(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override 
    public final Object get() {
        int value = this.value;
        // Kinds 6 to 8 give video progress lines with the value followed by a percent sign; every
        // other kind, including 1 to 5, falls to the third-quartile wording.
        switch(this.kind) {
            case 0:
                return TextUtil.concat(value, "Sending event to server - ");
            case 6:
                return androidx.compose.animation.core.c_2.p("Video started: ", value, '%');
            case 7:
                return androidx.compose.animation.core.c_2.p("Video at first quartile: ", value, '%');
            case 8:
                return androidx.compose.animation.core.c_2.p("Video at midpoint: ", value, '%');
            default:
                return androidx.compose.animation.core.c_2.p("Video at third quartile: ", value, '%');
        }
    }

    @Override 
    public final void invoke(Object object) {
        int current;
        // Kind 2 and the default both record the value as the discontinuity reason and set seeking
        // only when it is 1; seeking is never cleared here, so a later non-1 value leaves it true.
        switch(this.kind) {
            case 1:
                current = this.value;
                ((MediaListener) object).onRepeatModeChanged(current);
                break;
            case 2:
                MetricsEventListener listener = (MetricsEventListener) object;
                MetricsListener metrics = (MetricsListener) listener;
                current = this.value;
                // A value of 1 marks a seek
                if (current == 1) {
                    metrics.seeking = true;
                }
                metrics.discontinuityReason = current;
                break;
            case 3:
                current = this.value;
                ((PlaybackListener) object).onRepeatModeChanged(current);
                break;
            case 4:
                current = this.value;
                ((PlaybackListener) object).onAudioSessionIdChanged(current);
                break;
            // Any kind outside 1 to 4, including 0 and 6 to 8, expects a stats listener.
            default:
                StatsEventListener statsListener = (StatsEventListener) object;
                StatsListener stats = (StatsListener) statsListener;
                current = this.value;
                if (current == 1) {
                    stats.seeking = true;
                }
                stats.discontinuityReason = current;
        }
    }

    /**
     * The three extra objects are discarded; only value and kind are kept.
     */
    public EventAction(int value, int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.value = value;
    }
}
