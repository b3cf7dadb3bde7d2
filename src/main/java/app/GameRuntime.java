package app;

import org.cocos2dx.lib.Cocos2dxActivity;

import utils.AdLogger;

/**
 * The game's run-time switches: the engine activity and the app's log mode.
 */
public class GameRuntime {
    public static Cocos2dxActivity activity;

    /** Turns the app's debug log (AdLogger) on or off. */
    public static void setLogMode(boolean enabled) {
        AdLogger.debug = enabled;
    }
}
