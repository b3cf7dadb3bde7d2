/*
 * Stand-in for the native game's notification entry (libcocos2dcpp): CPPNotiFunGL is plain Java
 * that records its call, name and arguments, in common.CallNative.calls.
 */
package org.cocos2dx.cpp;

import common.CallNative;

/**
 * The game's notification entry: CPPNotiFunGL hands an event name and its JSON body to the native
 * game, which runs it on its GL thread.
 */
public class AppActivity {
    public static void CPPNotiFunGL(String name, String json) {
        CallNative.record("CPPNotiFunGL", name, json);
    }
}
