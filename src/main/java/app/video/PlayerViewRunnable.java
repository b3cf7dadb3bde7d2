/*
 * Runnable that, when run, calls a static method on the VAST player view it holds: d for kind 0, b
 * for any other kind.
 */
package app.video;

import com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView;

public final class PlayerViewRunnable implements Runnable {
    public final int kind;
    public final VastVideoAdPlayerView view;

    public PlayerViewRunnable(VastVideoAdPlayerView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                VastVideoAdPlayerView.d(this.view);
                break;
            default:
                VastVideoAdPlayerView.b(this.view);
                break;
        }
    }
}
