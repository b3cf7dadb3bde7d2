package update;

import android.app.Activity;

/**
 * Texts of the update dialogs, English by default; PlatformInit replaces them for the device
 * language. activity is the window the dialogs and the immersive flags use.
 */
public class DialogText {
    public static Activity activity;
    public static String hintText = "Hint";
    public static String titleText = "Prompt";
    public static String upgradeMessage = "New version available, please upgrade!";
    public static String okText = "OK";
    public static String updateMessage = "The new version is more exciting, please update!";
}
