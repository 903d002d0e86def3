/*
 * Checks what the receiver does for the alarm and restart broadcasts. sendAlarm sets the five
 * extras the receiver reads, sends the broadcast, and idles the main looper so the receiver runs.
 * It then returns the next started activity, which is null when the screen is not locked.
 */
package com.draribex.taptap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * Broadcasts sent through a Context and delivered to the receiver that the manifest registers.
 */
@RunWith(RobolectricTestRunner.class)
public class GameBroadcastReceiverTest {
    private final Application context = RuntimeEnvironment.getApplication();

    private Intent sendAlarm(int id) {
        Intent alarm = new Intent("com.draribex.taptap.alarm");
        alarm.putExtra("packageName", context.getPackageName());
        alarm.putExtra("ticker", "体力已满");
        alarm.putExtra("title", "天天");
        alarm.putExtra("text", "快来玩");
        alarm.putExtra("id", id);
        context.sendBroadcast(alarm);
        // Broadcasts are delivered on the main looper, so without idling it the receiver would not
        // have run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(context).getNextStartedActivity();
    }

    @Test
    public void alarmPostsNotificationAndOnALockedScreenTheDialog() {
        // On an unlocked screen the alarm only posts the notification and starts no activity.
        assertNull(sendAlarm(7));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under the "id" extra, so 7 finds it.
        Notification notification = shadowOf(manager).getNotification(7);
        assertEquals("体力已满", notification.tickerText);
        assertEquals("天天", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("快来玩", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.icon, notification.getSmallIcon().getResId());
        // The tap intent resolves to HelloLua, the launch activity of the package name sent with
        // the alarm.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HelloLua.class.getName(), tap.getComponent().getClassName());

        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // Restricted input mode reports a locked screen, so the next alarm also opens the dialog,
        // carrying the alarm's title and text as title and content.
        shadowOf(keyguard).setinRestrictedInputMode(true);
        Intent dialog = sendAlarm(8);
        assertEquals(WindowDialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals("天天", dialog.getStringExtra("title"));
        assertEquals("快来玩", dialog.getStringExtra("content"));
        // Ids 7 and 8 differ, so both notifications remain.
        assertEquals(2, shadowOf(manager).size());
    }

    @Test
    public void restartStartsTheLaunchActivityInANewTask() {
        context.sendBroadcast(new Intent("com.draribex.taptap.restart"));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(HelloLua.class.getName(), started.getComponent().getClassName());
        // A broadcast receiver's context is not an activity, so the launch needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
