/*
 * Stand-in for the Cocos2d-x engine's helper: the engine's activity, the multi-touch switch of its
 * view and the question whether another app plays music.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

public class Cocos2dxHelper {
    private static Activity sActivity;
    private static boolean sMultipleTouchEnabled = true;

    public static void init(Activity activity) {
        sActivity = activity;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    public static void setMultipleTouchEnabled(boolean enabled) {
        sMultipleTouchEnabled = enabled;
    }

    public static boolean is3rdAppMusicPlaying() {
        AudioManager audioManager = (AudioManager) sActivity.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isMusicActive();
    }
}
