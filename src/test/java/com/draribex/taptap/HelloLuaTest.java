/*
 * Launches HelloLua as the launcher would and reads what reaches native code from the log lines
 * under the cocos2dlua tag. Calls into native code are waited for on the GL thread. Requests from
 * native code go through the activity's main-looper Handler, whose answers then reach native code
 * in turn, so nativeCalls waits on the GL thread, runs the looper, and waits again. Each test
 * checks one path: start-up, layout, keys, direct callNative calls, Handler requests and sharing.
 */
package com.draribex.taptap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.channel.sdk.ChannelSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The game started as Android starts it, with the engine's native stand-in answering on the GL thread.
 */
@RunWith(RobolectricTestRunner.class)
public class HelloLuaTest {
    private HelloLua activity;
    private LuaGLSurfaceView view;

    @Before
    public void start() {
        Context context = RuntimeEnvironment.getApplication();
        // The package's launch intent resolves to HelloLua, the same activity the notification tap
        // opens.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        activity = Robolectric.buildActivity(HelloLua.class, launch).setup().get();
        // setContentView makes the GL view the only child of android.R.id.content, so child 0 is
        // the view.
        view = (LuaGLSurfaceView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Lets the GL thread and the main looper run what is queued, then gives what native code was called with. */
    private List<String> nativeCalls() throws InterruptedException {
        waitForGlThread();
        shadowOf(Looper.getMainLooper()).idle();
        // Handler answers run during the idle above and queue further native calls, so a second
        // wait is needed for those calls to be logged.
        waitForGlThread();
        List<String> calls = new ArrayList<String>();
        // The log keeps every line written during the test, so the list holds all calls made since
        // the activity started.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("cocos2dlua")) {
            calls.add(item.msg);
        }
        return calls;
    }

    /**
     * The view runs queued events in order, so once this marker runs, every event queued before it
     * has run. The wait is capped at ten seconds, and a timeout fails the assertion.
     */
    private void waitForGlThread() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        view.queueEvent(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    /**
     * Matches whole log lines against a regex, for calls whose order number is not fixed.
     */
    private static boolean hasCall(List<String> calls, String regex) {
        for (String call : calls) {
            if (call.matches(regex)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startShowsTheGameView() {
        // onCreate stores the activity statically, and the view is what
        // LuaGLSurfaceView.getInstance returns for static callers.
        assertSame(activity, HelloLua.mainActivityContext);
        assertSame(view, LuaGLSurfaceView.getInstance());
        // The engine's library is loaded: its native methods link.
        assertEquals(1, LuaCocos2dxRenderer.nativeOnKeyCodeBack("KEYCODE_BACK"));
    }

    @Test
    public void layoutSendsKeyboardAndScreenHeight() throws InterruptedException {
        // Keyboard height is the root height minus the visible frame height. For example, a root
        // of 800 and a frame of 776 give nativeKeyboardEvent(24, 800).
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        int screenHeight = view.getRootView().getHeight();
        // A zero height would mean layout had not run, and the check below would prove nothing.
        assertTrue(screenHeight > 0);
        assertTrue(nativeCalls().contains("nativeKeyboardEvent(" + (screenHeight - frame.height()) + ", " + screenHeight + ")"));
    }

    @Test
    public void menuAndBackKeysReachNativeCodeAndBackLeavesThroughTheExitScreen() throws InterruptedException {
        // Consumed keys return true. MENU and BACK go on to native code, while an unhandled key
        // such as A is refused below.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(view.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));

        List<String> calls = nativeCalls();
        assertTrue(calls.contains("nativeOnKeyCodeMenu(KEYCODE_MENU) = 0"));
        // The back key returns 1 and leads to the exit request, whose empty account appears as
        // empty parentheses.
        assertTrue(calls.contains("nativeOnKeyCodeBack(KEYCODE_BACK) = 1"));
        assertTrue(calls.contains("nativeSDKOnExitCallback()"));
        // The exit answer alone does not finish the activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void callNativeMethodsReachNativeCodeWithTheirArguments() throws InterruptedException {
        view.callNativeBuyTheDiamondCallback(1, "T1");
        view.callNativeOnGetLocationCallback("广东");
        view.callNativeOnShareCallback(7);
        view.callNativeLoginToWeChatCallback("open", "nick", "head", "ok");
        view.callNativeLoginToWeChatFailedCallback(-2);
        view.callNativeLoginOnKeyCodeBack("BACK");
        view.callNativeAppDataWeChatCallback("open", "token");
        view.callNativeOnExit("bye");
        view.callNativeHandlePushData("data");
        view.callNativeHandlePushId("pid");
        view.callNativeBuyTypeAlipayCallback("g1", "p1", 1);
        view.callNativeBuyTypeWXCallback("g2", "p2", 2);
        view.callNativeBuyTypeSDKCallback("g3", "p3", 3);
        view.callNativeShowSDKLoginLayerCallback("sdk");
        view.callNativeLoginOutCallback("u1");
        view.callNativeSDKOnExitCallback("u2");
        view.callNativeShowAdsCallback("ad");

        List<String> calls = nativeCalls();
        // callNativeLoginOnKeyCodeBack("BACK") logs as nativeOnKeyCodeBack(BACK) = 1, because the
        // log line names the native method that was called.
        String[] expected = {"nativeBuyTheDiamondCallback(1, T1)", "nativeOnGetLocationCallback(广东)",
                "nativeOnShareCallback(7)", "nativeLoginToWeChatCallback(open, nick, head, ok)",
                "nativeLoginToWeChatFailedCallback(-2)", "nativeOnKeyCodeBack(BACK) = 1",
                "nativeAppDataWeChatCallback(open, token)", "nativeOnExit(bye)", "nativeHandlePushData(data)",
                "nativeHandlePushId(pid)", "nativeBuyTypeAlipayCallback(g1, p1, 1)",
                "nativeBuyTypeWXCallback(g2, p2, 2)", "nativeBuyTypeSDKCallback(g3, p3, 3)",
                "nativeShowSDKLoginLayerCallback(sdk)", "nativeLoginOutCallback(u1)",
                "nativeSDKOnExitCallback(u2)", "nativeShowAdsCallback(ad)"};
        // Only presence is checked, not order.
        for (String call : expected) {
            assertTrue(call, calls.contains(call));
        }
    }

    @Test
    public void handlerAnswersNativeRequests() throws InterruptedException {
        // These are the entry points native code calls. Their answers appear only after the main
        // looper has run the Handler.
        LuaCocos2dxRenderer.ShowAds(2);
        LuaCocos2dxRenderer.SDKsetPlayerExtData(1, 30, 1700000000, 1700003600, "玩家");
        LuaCocos2dxRenderer.buyTypeAlipay("101", "6.00", "钻石", "60 钻石");
        LuaCocos2dxRenderer.buyTypeWX("102", "6.00", "钻石", "60 钻石");
        LuaCocos2dxRenderer.buyTypeSDK("103", "6.00", "钻石", "60 钻石");
        LuaCocos2dxRenderer.showSDKLoginLayer();
        LuaCocos2dxRenderer.SDKonLogout();
        LuaCocos2dxRenderer.clickReturnBtn();
        LuaCocos2dxRenderer.hideNavigationBarimpl();

        List<String> calls = nativeCalls();
        // showAd answers NO_AD for every type, here 2.
        assertTrue(calls.contains("nativeShowAdsCallback(" + ChannelSdk.NO_AD + ")"));
        // Order numbers only need to be digits. Status 0 is ChannelSdk.PAY_UNPAID.
        assertTrue(hasCall(calls, "nativeBuyTypeAlipayCallback\\(101, \\d+, 0\\)"));
        assertTrue(hasCall(calls, "nativeBuyTypeWXCallback\\(102, \\d+, 0\\)"));
        assertTrue(hasCall(calls, "nativeBuyTypeSDKCallback\\(103, \\d+, 0\\)"));
        // Login and logout answer the empty account, which shows as empty parentheses.
        assertTrue(calls.contains("nativeShowSDKLoginLayerCallback()"));
        assertTrue(calls.contains("nativeLoginOutCallback()"));
        assertTrue(calls.contains("nativeSDKOnExitCallback()"));
        // ON_SDK_INFO stored the five values in ChannelSdk's player Bundle, which is read back
        // here.
        Bundle player = ChannelSdk.getPlayerExtData();
        assertEquals(30, player.getInt("level"));
        assertEquals(1700003600, player.getInt("level_up_time"));
        assertEquals("玩家", player.getString("name"));
        // Only HIDE_NAVIGATION is checked among the flags set on the decor view.
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        assertTrue((flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
    }

    @Test
    public void shareAnswersWhetherWeChatTookTheRequest() throws Exception {
        // A real 8x8 PNG gives the first share a thumbnail. The second share names a file that
        // does not exist, so it goes without one.
        File thumb = new File(activity.getFilesDir(), "thumb.png");
        FileOutputStream out = new FileOutputStream(thumb);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Return ids 5 and 6 are passed, but a share that is not taken answers -1 instead.
        LuaCocos2dxRenderer.sendToTimeline("标题", "描述", "http://localhost/", thumb.getPath(), 5);
        LuaCocos2dxRenderer.AppDataShareToSceneSession("标题", "描述", "room=1", "missing.png", 6);

        // WeChat is not installed here, so it takes neither request.
        List<String> calls = nativeCalls();
        // Exactly two -1 answers, one for each share.
        assertEquals(2, Collections.frequency(calls, "nativeOnShareCallback(-1)"));
    }
}
