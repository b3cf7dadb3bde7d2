/*
 * Serves as the Cocos2d-x host activity and forwards its lifecycle events to the ad, Facebook and
 * platform helpers. onCreateView publishes this activity through DialogText.activity, then
 * initialises PlatformInit once, before the GL view is built. onResume and onDestroy pass straight
 * through to PlatformInit. Every pause also sends a "handSendRequest" message to native code.
 * Full-screen system UI flags are set when the view is created and reapplied whenever focus
 * returns.
 */
package com.cyvebex.all;

import android.content.Intent;
import android.view.View;

import com.facebook.appevents.a.AdUtils;

import common.platform;

import social.FacebookHolder;

import app.bridge.PlatformInit;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import update.DialogText;

import utils.AdLogger;

public class RedActivity extends Cocos2dxActivity {

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Facebook's callback manager sees the result only when enabled, and the superclass always
        // receives it afterwards.
        if (FacebookHolder.enabled) {
            AdLogger.log("onActivityResult");
            FacebookHolder.callbackManager.onActivityResult(requestCode, resultCode, intent);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public final void onBackPressed() {
        // When AdUtils reports the back press as handled, the default back behaviour is skipped.
        boolean isConsumed = AdUtils.onBackPressed();
        if (!isConsumed) {
            super.onBackPressed();
        }
    }

    @Override
    public final Cocos2dxGLSurfaceView onCreateView() {
        DialogText.activity = this;
        // The flags are ORed into the current visibility, so flags already set are kept.
        View decorView = getWindow().getDecorView();
        // immersive full-screen flags
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 0x1706);
        // The static PlatformInit.activity guard means a recreated activity does not run init a
        // second time.
        if (PlatformInit.activity == null) {
            PlatformInit.init(this);
        }
        return super.onCreateView();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        PlatformInit.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        AdLogger.log("onPause");
        AdUtils.onPause();
        if (FacebookHolder.enabled) {
            AdLogger.log("onPause");
        }
        // Sent on every pause, after the ad helper has been paused.
        platform.SendMessage2Cpp("handSendRequest", "");
    }

    @Override
    public final void onResume() {
        super.onResume();
        PlatformInit.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
        AdLogger.log("onStart");
        AdUtils.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
        AdUtils.onStop();
        AdLogger.log("onStop");
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Reads the window through DialogText.activity, which onCreateView set to this
            // activity, and restores the flags each time focus comes back.
            View decorView = DialogText.activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 0x1706);
        }
    }
}
