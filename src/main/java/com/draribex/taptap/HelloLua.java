/*
 * Hosts the game. A static initializer loads the engine library, and onCreate publishes the
 * activity in a static field and shows the GL view with its renderer. A main-thread Handler maps
 * request codes to channel SDK calls and hands each result back to native code through the view's
 * callNative methods. The three purchase requests share one pay helper. sendToWeChat is static: it
 * reaches the activity and view only through their static references, so an activity must have
 * been created first.
 */
package com.draribex.taptap;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.channel.sdk.ChannelSdk;
import com.draribex.taptap.util.Mylog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The launcher activity: shows the engine's view and handles the requests that native code sends
 * through LuaCocos2dxRenderer, answering through the view's callNative methods.
 */
public class HelloLua extends Activity {
    /**
     * Set in onCreate. The static sendToWeChat reads it, and DeviceIdentifierTest clears it to get
     * the answers given before any activity exists.
     */
    public static Context mainActivityContext = null;
    private LuaGLSurfaceView mGLView;

    static {
        // Runs once, when the class is loaded, so the engine's native methods can link before
        // onCreate builds the view.
        System.loadLibrary("cocos2dlua");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivityContext = this;
        mGLView = new LuaGLSurfaceView(this);
        mGLView.setCocos2dxRenderer(new LuaCocos2dxRenderer(this));
        setContentView(mGLView);
        Mylog.d("HelloLua", "onCreate: game view shown");
    }

    /**
     * The field initializer runs on the thread that creates the activity, so this no-argument
     * Handler handles messages on the main looper. msg.what is a string resource id used only as a
     * request code, and codes with no case are ignored.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            switch (msg.what) {
                // A missing "type" key reads as 0, as Bundle.getInt does for absent keys.
                case R.string.SHOW_ADS:
                    mGLView.callNativeShowAdsCallback(ChannelSdk.showAd(data.getInt("type")));
                    break;
                case R.string.ON_SDK_INFO:
                    ChannelSdk.setPlayerExtData(data.getInt("dataType"), data.getInt("level"),
                            data.getInt("create_time"), data.getInt("level_up_time"), data.getString("name"));
                    break;
                // The three purchase cases differ only in which callback gets the goods id, the
                // order number and the status.
                case R.string.ON_BUY_Alipay: {
                    ChannelSdk.Order order = pay(data);
                    mGLView.callNativeBuyTypeAlipayCallback(data.getString("id"), order.number, order.status);
                    break;
                }
                case R.string.ON_BUY_WX: {
                    ChannelSdk.Order order = pay(data);
                    mGLView.callNativeBuyTypeWXCallback(data.getString("id"), order.number, order.status);
                    break;
                }
                case R.string.ON_BUY_SDK: {
                    ChannelSdk.Order order = pay(data);
                    mGLView.callNativeBuyTypeSDKCallback(data.getString("id"), order.number, order.status);
                    break;
                }
                case R.string.ON_LOGIN_SDK:
                    mGLView.callNativeShowSDKLoginLayerCallback(ChannelSdk.login());
                    break;
                case R.string.ON_SDK_LOGOUT:
                    mGLView.callNativeLoginOutCallback(ChannelSdk.logout());
                    break;
                // Native code gets the exit answer, and the activity itself is not finished here.
                case R.string.KEYCODE_BACK:
                    mGLView.callNativeSDKOnExitCallback(ChannelSdk.exit());
                    break;
                // HIDE_NAVIGATION alone is cleared by the first touch. IMMERSIVE_STICKY keeps the
                // bar hidden after a swipe shows it briefly, and LAYOUT_HIDE_NAVIGATION lays the
                // view out as if the bar were gone, so the view does not jump.
                case R.string.ON_YINCANG:
                    // 隐藏虚拟按键
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Missing keys come through as null. The values go to ChannelSdk.pay in the order id, price,
     * tempName, description.
     */
    private static ChannelSdk.Order pay(Bundle data) {
        Mylog.d("HelloLua", "pay: " + data.getString("id") + " " + data.getString("tempName") + " " + data.getString("price"));
        return ChannelSdk.pay(data.getString("id"), data.getString("price"), data.getString("tempName"),
                data.getString("description"));
    }

    /**
     * Shares to WeChat: a web page at url for scene 0 (timeline) and 1 (session), the app data in url
     * for scene 3 (session); the image at filename, where it exists, is the thumbnail. Native code gets
     * returnId back when WeChat took the request, and -1 when it did not.
     */
    public static void sendToWeChat(String title, String description, String url, String filename, int scene, int returnId) {
        // Each share creates and registers a new API object, using the same app id for both steps.
        String appId = mainActivityContext.getString(R.string.wechat_app_id);
        IWXAPI api = WXAPIFactory.createWXAPI(mainActivityContext, appId, true);
        api.registerApp(appId);
        WXMediaMessage message;
        if (scene == 3) {
            WXAppExtendObject appData = new WXAppExtendObject();
            appData.extInfo = url;
            message = new WXMediaMessage(appData);
        } else {
            message = new WXMediaMessage(new WXWebpageObject(url));
        }
        message.title = title;
        message.description = description;
        // decodeFile gives null for a missing or undecodable file, and the message then goes
        // without a thumbnail.
        Bitmap thumb = BitmapFactory.decodeFile(filename);
        if (thumb != null) {
            message.setThumbImage(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time tags the request, so two shares made in the same millisecond carry the
        // same transaction.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        // Only scene 0 goes to the timeline. 1, 3 and any other value go to the session.
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // sendReq tells only whether WeChat accepted the request, not whether the user finished
        // sharing. It is false when WeChat is not installed.
        boolean sent = api.sendReq(req);
        Mylog.d("HelloLua", "sendToWeChat scene " + scene + " sent: " + sent);
        ((LuaGLSurfaceView) LuaGLSurfaceView.getInstance()).callNativeOnShareCallback(sent ? returnId : -1);
    }
}
