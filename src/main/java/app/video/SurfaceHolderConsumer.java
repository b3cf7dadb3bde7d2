/*
 * Adapts one SurfaceHolder to VAST surface listeners, with kind fixing whether accept treats its
 * argument as an available or a destroyed listener. The listener is called only when the holder
 * currently has a surface; otherwise accept returns without calling it.
 */
package app.video;

import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.widget.VastSurfaceHolder;

public final class SurfaceHolderConsumer implements Consumer {
    public final int kind;
    public final SurfaceHolder holder;

    public SurfaceHolderConsumer(SurfaceHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    // kind 0 reports an available surface, any other kind a destroyed one
    @Override
    public final void accept(Object listener) {
        switch (this.kind) {
            case 0:
                // The listener must match kind, or the cast throws ClassCastException.
                VastSurfaceHolder.OnSurfaceAvailableListener availableListener = (VastSurfaceHolder.OnSurfaceAvailableListener) listener;
                SurfaceHolder holder = this.holder;
                Surface surface = holder.getSurface();
                if (surface != null) {
                    // Width and height come from the holder's current surface frame; e.g. a frame
                    // from (0,0) to (1080,1920) gives 1080 by 1920.
                    Rect surfaceFrame = holder.getSurfaceFrame();
                    availableListener.onSurfaceAvailable(surface, surfaceFrame.width(), surfaceFrame.height());
                    return;
                }
                return;
            default:
                VastSurfaceHolder.OnSurfaceDestroyedListener destroyedListener = (VastSurfaceHolder.OnSurfaceDestroyedListener) listener;
                Surface destroyedSurface = this.holder.getSurface();
                if (destroyedSurface != null) {
                    destroyedListener.onSurfaceDestroyed(destroyedSurface);
                    return;
                }
                return;
        }
    }
}
