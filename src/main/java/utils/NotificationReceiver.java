/*
 * Turns a due alarm intent into a posted notification, using its title, content, icon name and
 * notification_id extras. The id's hash code serves as both the notification id and the click
 * intent's request code. NotificationScheduler.cancel removes a shown notification by that same
 * hash.
 */
package utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Posts a notification NotificationScheduler set when its alarm is due. A click opens the game
 * with the alarm's extras (notification_id and the user_data_* entries), which
 * platform.handleNotificationIntent reads. A notification that does not repeat is then forgotten.
 */
public class NotificationReceiver extends BroadcastReceiver {
    private static final String CHANNEL = "game_notifications";

    @Override
    public void onReceive(Context context, Intent intent) {
        String id = intent.getStringExtra("notification_id");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Notification channels exist from Android O on. Creating one that already exists does not
        // add another, so repeating the call on each alarm keeps a single channel, named after the
        // app's label.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()),
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The click intent copies every extra of the alarm intent, so the launched activity
        // receives notification_id and the user_data_* entries.
        open.putExtras(intent);
        // An icon name that matches no drawable gives 0, and the system info icon is used instead.
        int icon = context.getResources().getIdentifier(intent.getStringExtra("icon"), "drawable",
                context.getPackageName());
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_dialog_info)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("content"))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id.hashCode(), open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // A later alarm with the same id replaces the shown notification instead of adding a
        // second one.
        manager.notify(id.hashCode(), builder.build());
        if (!intent.getBooleanExtra("repeat", false)) {
            NotificationScheduler.notifications.remove(id);
        }
    }
}
