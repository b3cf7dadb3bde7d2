/*
 * Stand-in for the Cocos2d-x engine's activity: it creates the game view through onCreateView and
 * shows it, and gives the engine's static context. Only what this project calls.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    private static Context sContext;

    static {
        // the game library; a JVM binds it to one class loader, so a second Robolectric sandbox goes without
        try { System.loadLibrary("cocos2dcpp"); } catch (UnsatisfiedLinkError e) { e.printStackTrace(); }
    }

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        Cocos2dxHelper.init(this);
        setContentView(onCreateView());
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }
}
