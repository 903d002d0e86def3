/*
 * Builds and posts one auto-cancelling notification whose tap opens the launch activity of a given
 * package. The notification id is also the PendingIntent request code, so each id keeps its own
 * tap intent, and FLAG_UPDATE_CURRENT reuses an existing PendingIntent for that id.
 */
package com.draribex.taptap;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.draribex.taptap.util.Mylog;

/**
 * Posts the local notification for an alarm broadcast.
 */
public class AlarmNotification {

    /**
     * Posts one notification under id; tapping it opens the launch activity of packageName.
     */
    public static void doNotify(Context context, String packageName, String ticker, String title, String text, int id) {
        Mylog.v("StaminaNotification", "doNotify id : " + id);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.icon)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again under the same id replaces the earlier notification instead of adding a
        // second one.
        manager.notify(id, notification);
    }
}
