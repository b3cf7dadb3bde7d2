/*
 * Stand-in for the native game (libcocos2dcpp): the JNI entry points that common.platform calls.
 * Each call is recorded, name and arguments, in one list (calls) that the start command prints and
 * tests read. AdJniHelper and IAPJniHelper record into the same list.
 */
package common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class CallNative {
    /** Every call the Java side made into the native game, in order: name, then its arguments. */
    public static final List<Object[]> calls = Collections.synchronizedList(new ArrayList<>());

    public static void record(String name, Object... args) {
        Object[] call = new Object[args.length + 1];
        call[0] = name;
        System.arraycopy(args, 0, call, 1, args.length);
        calls.add(call);
    }

    /** The recorded calls of the given name, each as its argument array. */
    public static List<Object[]> callsOf(String name) {
        List<Object[]> found = new ArrayList<>();
        synchronized (calls) {
            for (Object[] call : calls) {
                if (call[0].equals(name)) {
                    found.add(Arrays.copyOfRange(call, 1, call.length));
                }
            }
        }
        return found;
    }

    /** One stored notification as the game receives it from queryAllNotifications. */
    public static class NotificationData {
        public String id;
        public String title;
        public String content;
        public long triggerTime;
        public long repeatInterval;
        public int repeatType;
    }

    public static void nativeSendMessage2Cpp(String cppObjectName, String content) {
        record("nativeSendMessage2Cpp", cppObjectName, content);
    }

    public static void nativeSaveSnapshotResult(boolean success, String snapshotId, String description,
            long playedTime, long timestamp, long progressValue, byte[] data, int errorCode, String errorMessage) {
        record("nativeSaveSnapshotResult", success, snapshotId, description, playedTime, timestamp,
                progressValue, data, errorCode, errorMessage);
    }

    public static void nativeLoadSnapshotResult(boolean success, String snapshotId, String description,
            long playedTime, byte[] data, int errorCode, String errorMessage) {
        record("nativeLoadSnapshotResult", success, snapshotId, description, playedTime, data, errorCode,
                errorMessage);
    }

    public static void nativeOnNotificationClicked(String notificationId, Map<String, String> userData) {
        record("nativeOnNotificationClicked", notificationId, userData);
    }

    public static void nativeConvertOldKVDataInt(String key, int value) {
        record("nativeConvertOldKVDataInt", key, value);
    }

    public static void nativeConvertOldKVDataString(String key, String value) {
        record("nativeConvertOldKVDataString", key, value);
    }

    public static void nativeConvertOldKVDataFloat(String key, float value) {
        record("nativeConvertOldKVDataFloat", key, value);
    }

    public static void nativeConvertOldKVDataBool(String key, boolean value) {
        record("nativeConvertOldKVDataBool", key, value);
    }

    public static void nativeRemoteConfigFetchComplete() {
        record("nativeRemoteConfigFetchComplete");
    }

    public static void nativeBulldogRequestInterstitialAdMapCallback(String googleId) {
        record("nativeBulldogRequestInterstitialAdMapCallback", googleId);
    }

    public static void nativeQueryNotificationResult(boolean found, String id, String title, String content,
            long triggerTime, long repeatInterval, int repeatType) {
        record("nativeQueryNotificationResult", found, id, title, content, triggerTime, repeatInterval, repeatType);
    }

    public static void nativeQueryAllNotificationsResult(NotificationData[] datas) {
        record("nativeQueryAllNotificationsResult", (Object) datas);
    }

    public static void nativeNotificationPermissionResult(boolean granted) {
        record("nativeNotificationPermissionResult", granted);
    }

    public static void nativeGameServiceLoginResult(boolean isLogin) {
        record("nativeGameServiceLoginResult", isLogin);
    }
}
