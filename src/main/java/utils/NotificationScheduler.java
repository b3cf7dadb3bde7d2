package utils;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The game's local notifications: each one is kept in notifications under its id and set as an
 * alarm that NotificationReceiver turns into a posted notification when it is due. The id is the
 * user data's "id" entry, or a new one when the game gives none.
 */
public class NotificationScheduler {
    public static final HashMap<String, NotificationInfo> notifications = new HashMap<>();

    /** Due delaySeconds from now; repeated every repeatSeconds when that is above 0. */
    public static void schedule(Context context, String iconName, String title, String content,
            long delaySeconds, long repeatSeconds, Map<String, String> userData) {
        NotificationInfo info = new NotificationInfo();
        info.id = userData != null && userData.get("id") != null ? userData.get("id") : UUID.randomUUID().toString();
        info.title = title;
        info.content = content;
        info.triggerTime = System.currentTimeMillis() + delaySeconds * 1000;
        info.repeatInterval = repeatSeconds;
        info.repeatType = repeatSeconds > 0 ? 1 : 2;
        Intent intent = alarmIntent(context, info.id)
                .putExtra("notification_id", info.id)
                .putExtra("title", title)
                .putExtra("content", content)
                .putExtra("icon", iconName)
                .putExtra("repeat", repeatSeconds > 0);
        if (userData != null) {
            for (Map.Entry<String, String> entry : userData.entrySet()) {
                intent.putExtra("user_data_" + entry.getKey(), entry.getValue());
            }
        }
        PendingIntent alarm = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (repeatSeconds > 0) {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, info.triggerTime, repeatSeconds * 1000, alarm);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, info.triggerTime, alarm);
        }
        notifications.put(info.id, info);
        AdLogger.log("notification scheduled: " + info.id);
    }

    /** Forgets the notification, cancels its alarm and removes it if it is shown. */
    public static void cancel(Context context, String id) {
        notifications.remove(id);
        PendingIntent alarm = PendingIntent.getBroadcast(context, 0, alarmIntent(context, id),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarm);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id.hashCode());
    }

    /** One alarm per id: the action tells the alarms apart. */
    private static Intent alarmIntent(Context context, String id) {
        return new Intent(context, NotificationReceiver.class).setAction("notification:" + id);
    }
}
