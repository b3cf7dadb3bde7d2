package config;

import org.cocos2dx.lib.Cocos2dxActivity;

import remoteconfig.RemoteConfigClient;

/**
 * The app's one Remote Config client, made for the engine's context the first time the game asks
 * for it; null when no game activity exists yet.
 */
public class RemoteConfigHolder {
    public static RemoteConfigClient remoteConfig =
            Cocos2dxActivity.getContext() == null ? null : new RemoteConfigClient(Cocos2dxActivity.getContext());
}
