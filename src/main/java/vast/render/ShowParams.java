/*
 * Holds what show hands to the activity: the show callback plus the measurement session and
 * handle, either of which is null when measurement was off at load time.
 */
package vast.render;

import adapter.FullscreenAdCallback;

import omsdk.OmSession;
import omsdk.OmSessionHandle;

public final class ShowParams {
    public final FullscreenAdCallback callback;

    public final OmSession omSession;

    public final OmSessionHandle sessionHandle;

    public ShowParams(FullscreenAdCallback callback, OmSession omSession, OmSessionHandle sessionHandle) {
        this.callback = callback;
        this.omSession = omSession;
        this.sessionHandle = sessionHandle;
    }
}
