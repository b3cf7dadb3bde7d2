package app.bridge;

/** The launch state PlatformInit reads from the game's prefs file at start. */
public class UserState {
    public static final String prefsName = "Cocos2dxPrefsFiles";
    public static int mode;
    public static boolean isFirstLaunch;
}
