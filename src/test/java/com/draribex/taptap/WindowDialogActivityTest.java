/*
 * Tests the notice dialog. It opens from an intent with title and content extras and shows the
 * icon, the app name and a one-row notice list. Its close button finishes it, and tapping the
 * notice opens the game and finishes it. The close check also covers two stacked dialogs, where
 * the older one must still finish after the newer one is gone.
 */
package com.draribex.taptap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WindowDialogActivityTest {

    /**
     * setup() runs create, start and resume, so the views exist when the test reads them.
     */
    private static WindowDialogActivity open(Intent intent) {
        return Robolectric.buildActivity(WindowDialogActivity.class, intent).setup().get();
    }

    private static Intent notice() {
        // The same extras the alarm receiver puts on the dialog intent.
        return new Intent().putExtra("title", "天天").putExtra("content", "体力已满");
    }

    @Test
    public void showsLogoAppNameAndTheReceivedNotice() {
        WindowDialogActivity activity = open(notice());

        ImageView logo = activity.findViewById(R.id.iv_log);
        assertEquals(R.drawable.icon, shadowOf(logo.getDrawable()).getCreatedFromResId());
        assertEquals(activity.getString(R.string.app_name), ((TextView) activity.findViewById(R.id.tv_app)).getText().toString());
        ListView list = activity.findViewById(R.id.lv_notice);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("天天", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // The time must be two digits, a colon and two digits, e.g. 09:05.
        assertTrue(((TextView) row.findViewById(R.id.tv_time)).getText().toString().matches("\\d\\d:\\d\\d"));
        assertEquals("体力已满", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());

        activity.initList();
        assertEquals(5, list.getAdapter().getCount());
    }

    @Test
    public void opensWithNoExtras() {
        // Missing extras still give a row, with a null title and null content.
        ListView list = open(new Intent()).findViewById(R.id.lv_notice);
        NoticeInfo notice = (NoticeInfo) list.getAdapter().getItem(0);
        assertNull(notice.getTitle());
        assertNull(notice.getContent());
    }

    @Test
    public void closeButtonFinishes() {
        WindowDialogActivity activity = open(notice());
        activity.findViewById(R.id.ib_close).performClick();
        assertTrue(activity.isFinishing());

        // Two notices on a locked screen: once the newer dialog is closed, the older one's close
        // button closes the older one.
        ActivityController<WindowDialogActivity> older = Robolectric.buildActivity(WindowDialogActivity.class, notice()).setup();
        ActivityController<WindowDialogActivity> newer = Robolectric.buildActivity(WindowDialogActivity.class, notice()).setup();
        // The older dialog is paused and stopped, as it would be once the newer one covers it.
        older.pause().stop();
        newer.get().findViewById(R.id.ib_close).performClick();
        newer.pause();
        // Closing the newer dialog brings the older one back through restart, start and resume
        // before the newer one is stopped and destroyed, the order Android uses.
        older.restart().start().resume();
        newer.stop().destroy();
        older.get().findViewById(R.id.ib_close).performClick();
        assertTrue(older.get().isFinishing());
    }

    @Test
    public void tappingTheNoticeOpensTheGameAndFinishes() {
        WindowDialogActivity activity = open(notice());
        ListView list = activity.findViewById(R.id.lv_notice);
        // Simulates a tap on the only row, at position 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelloLua.class.getName(), started.getComponent().getClassName());
        // The dialog finishes after starting the game.
        assertTrue(activity.isFinishing());
    }
}
