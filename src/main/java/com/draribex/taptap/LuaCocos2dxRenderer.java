/*
 * Bridges native game code and Java. Static entry points called from native code pack their
 * arguments into a Bundle and post a Message to the mHandler of the HelloLua activity captured by
 * the constructor. The message code is a string resource ID, and the work runs on the handler's
 * thread. Instance callNative methods pass results back to matching native methods unchanged. The
 * static methods that post messages rely on a renderer having been constructed first, since only
 * the constructor sets activity.
 */
package com.draribex.taptap;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.draribex.taptap.util.Mylog;

import org.cocos2dx.lib.Cocos2dxRenderer;

class LuaCocos2dxRenderer extends Cocos2dxRenderer{
    /**
     * Shared by all static methods; each new renderer overwrites it with its own activity.
     */
    private static HelloLua activity = null;
    public LuaCocos2dxRenderer(Activity context)
    {
        super();
        // The cast requires the Activity passed in to be a HelloLua; any other type throws
        // ClassCastException here.
        activity = (HelloLua)context;
    }

    /**
     * Posts SHOW_ADS with the ad type stored under the key "type".
     */
    public static void ShowAds(int type)
    {
        Mylog.d("HelloLua", "ShowAds: 道盟退出界面.进入java 层 ");
        // obtainMessage takes a pooled Message whose what field is the resource ID, which is how
        // the handler tells requests apart.
        Message msg = activity.mHandler.obtainMessage(R.string.SHOW_ADS);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        msg.setData(bundle);
        activity.mHandler.sendMessage(msg);
    }

    public static void SDKgetuserInfo(String id,int vip_level,int server_id,String server_name,int balance){
    }

    /**
     * Posts ON_SDK_INFO with each argument stored under a key matching its parameter name.
     */
    public static void SDKsetPlayerExtData(int dataType,int level,int create_time,int level_up_time,String name){
        Message msg = activity.mHandler.obtainMessage(R.string.ON_SDK_INFO);

        Bundle bundle = new Bundle();
        bundle.putInt("dataType",dataType);
        bundle.putInt("level",level);
        bundle.putInt("create_time",create_time);
        bundle.putInt("level_up_time",level_up_time);
        bundle.putString("name",name);
        msg.setData(bundle);
        activity.mHandler.sendMessage(msg);
    }

    /**
     * The three buy methods post the same four string keys: id, price, tempName and description.
     * They differ only in the message code, so the handler picks the payment route from msg.what.
     */
    public static void buyTypeAlipay(String id,String price,String tempName,String description){
        Message msg = activity.mHandler.obtainMessage(R.string.ON_BUY_Alipay);

        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("price", price);
        bundle.putString("tempName",tempName);
        bundle.putString("description",description);
        msg.setData(bundle);
        activity.mHandler.sendMessage(msg);
    }

    /**
     * Java code hands a purchase result back to the native layer through wrappers like this one,
     * with the arguments passed through in order.
     */
    public void callNativeBuyTypeAlipayCallback(String resultNumber,String productId,int statusCode){
        nativeBuyTypeAlipayCallback(resultNumber,productId,statusCode);
    }

    private static native void nativeBuyTypeAlipayCallback(String resultNumber,String productId,int statusCode);

    public static void buyTypeWX(String id,String price,String tempName,String description){
        Message msg = activity.mHandler.obtainMessage(R.string.ON_BUY_WX);

        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("price", price);
        bundle.putString("tempName",tempName);
        bundle.putString("description",description);
        msg.setData(bundle);
        activity.mHandler.sendMessage(msg);
    }

    public void callNativeBuyTypeWXCallback(String resultNumber,String productId,int statusCode){
        nativeBuyTypeWXCallback(resultNumber,productId,statusCode);
    }

    private static native void nativeBuyTypeWXCallback(String resultNumber,String productId,int statusCode);

    public static void buyTypeSDK(String id,String price,String tempName,String description){
        Message msg = activity.mHandler.obtainMessage(R.string.ON_BUY_SDK);

        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("price", price);
        bundle.putString("tempName",tempName);
        bundle.putString("description",description);
        msg.setData(bundle);
        activity.mHandler.sendMessage(msg);
    }

    public void callNativeBuyTypeSDKCallback(String resultNumber,String productId,int statusCode){
        nativeBuyTypeSDKCallback(resultNumber,productId,statusCode);
    }

    private static native void nativeBuyTypeSDKCallback(String resultNumber,String productId,int statusCode);

    /**
     * Posts ON_LOGIN_SDK with no data; the login result returns through
     * callNativeShowSDKLoginLayerCallback.
     */
    public static void showSDKLoginLayer() {
        Mylog.d("HelloLua", "showSDKLoginLayer: 道盟登陆按钮.进入java 层 ");
        Message msg = activity.mHandler.obtainMessage(R.string.ON_LOGIN_SDK);
        activity.mHandler.sendMessage(msg);
    }

    /**
     * Posts the same KEYCODE_BACK code that callKeycodeBack sends after native code approves.
     */
    public static void clickReturnBtn() {
        Mylog.d("HelloLua", "clickReturnBtn: 道盟退出界面.进入java 层 ");
        Message msg = activity.mHandler.obtainMessage(R.string.KEYCODE_BACK);
        activity.mHandler.sendMessage(msg);
    }

    public void callNativeShowSDKLoginLayerCallback(String accountNo)
    {
        Mylog.d("HelloLua", "showSDKLoginLayer: callNativehowSDKLoginLayerCallback: ");
        nativeShowSDKLoginLayerCallback(accountNo);
    }

    public void callNativeLoginOutCallback(String accountNo)
    {
        Mylog.d("HelloLua", "LoginOutCallback: callNativeLoginOutCallback: ");
        nativeLoginOutCallback(accountNo);
    }

    public void callNativeSDKOnExitCallback(String accountNo)
    {
        Mylog.d("HelloLua", "LoginOutCallback: callNativeLoginOutCallback: ");
        nativeSDKOnExitCallback(accountNo);
    }

    public void callNativeShowAdsCallback(String resultNumber)
    {
        Mylog.d("HelloLua", "ShowAdsCallback: callNativeShowAdsCallbackk: ");
        nativeShowAdsCallback(resultNumber);
    }

    /**
     * Posts ON_YINCANG with no data attached.
     */
    public static void  hideNavigationBarimpl() {
        Mylog.d("HelloLua", "hideNavigationBar() 隐藏虚拟按键.进入java 层 ");
        Message msg = activity.mHandler.obtainMessage(R.string.ON_YINCANG);
        activity.mHandler.sendMessage(msg);
    }

    public static void SDKonLogout()
    {
        Mylog.d("HelloLua", "游戏退出登录逻辑 用于执行SDK注销");

        // Carries no data, so the handler needs no bundle for logout.
        Message msg = activity.mHandler.obtainMessage(R.string.ON_SDK_LOGOUT);
        activity.mHandler.sendMessage(msg);
    }

    private static native void nativeShowSDKLoginLayerCallback(String accountNo);

    private static native void nativeLoginOutCallback(String accountNo);

    private static native void nativeSDKOnExitCallback(String accountNo);

    private static native void nativeShowAdsCallback(String resultNumber);

    /* 回调 */
    public void callNativeOnShareCallback(int result)
    {
        nativeOnShareCallback(result);
    }

    private static native void nativeOnShareCallback(int result);

    public void callNativeLoginToWeChatCallback(String code,String token,String nickName, String sex)
    {
        nativeLoginToWeChatCallback(code,token,nickName,sex);
    }

    private static native void nativeLoginToWeChatCallback(String code,String token, String nickName,String sex);

    public static native void nativeLoginToWeChatFailedCallback(int statuscode);

    public void callNativeAppDataWeChatCallback(String token, String channelId)
    {
        nativeAppDataWeChatCallback(token,channelId);
    }

    private static native void nativeAppDataWeChatCallback(String token, String channelId);

    public void callNativeOnGetLocationCallback(String province) {
        nativeOnGetLocationCallback(province);
    }

    private static native void nativeOnGetLocationCallback(String province);

    // 购买钻石返回码
    public void callNativeBuyTheDiamondCallback(int resultCode ,String outTradeNo){
        // resultCode and outTradeNo are forwarded in the same order.
        nativeBuyTheDiamondCallback(resultCode,outTradeNo);
    }

    private static native void nativeBuyTheDiamondCallback(int resultCode,String outTradeNo) ;

    /* 回调 */
    public void callKeycodeBack() {
        Mylog.d("退出逻辑 :", "进入 callKeycodeBack函数 ");

        // Native code decides whether back is handled: only a return of 1 forwards KEYCODE_BACK to
        // the activity's handler, and any other value only logs an error line.
        if (nativeOnKeyCodeBack("KEYCODE_BACK")==1) {
            Mylog.d("退出逻辑 :", "进入 nativeOnKeyCodeBack(\"KEYCODE_BACK\")==1 ");

            Message msg = activity.mHandler.obtainMessage(R.string.KEYCODE_BACK);
            activity.mHandler.sendMessage(msg);
        }else {
            Mylog.e("Lua call OnKeyCodeBack() ", "Lua");
        }
    }
    public static native int nativeOnKeyCodeBack(String keyCode);

    /* 回调 */
    public void callKeycodeMenu() {
        /* 运动应用菜单 */
        try {
            // The native return value is ignored, and any exception from the call is printed and
            // swallowed.
            nativeOnKeyCodeMenu("KEYCODE_MENU");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private static native int nativeOnKeyCodeMenu(String keyCode);

    /* 回调 */
    public static void sendToSceneSession(String title,String description,String url,String filename, int returnId)
    {
        // The three share methods differ only in the scene number passed on: 1 here, 0 for
        // sendToTimeline and 3 for AppDataShareToSceneSession.
        sendToWeChat(title,description,url,filename,1,returnId);
    }

    /* 回调 */
    public static void sendToTimeline(String title,String description,String url,String filename, int returnId)
    {
        sendToWeChat(title,description,url,filename,0,returnId);
    }

    /* 回调 */
    public static void AppDataShareToSceneSession(String title,String description,String app_data,String filename, int returnId)
    {
        // For app-data sharing, the app_data string travels in the url position.
        sendToWeChat(title,description,app_data,filename,3,returnId);
    }

    /* 回调 */
    public static void sendToWeChat(String title, String description, String url, String filename, int scene, int returnId) {
        // Calls HelloLua directly instead of posting through mHandler, so it runs on the caller's
        // thread.
        HelloLua.sendToWeChat(title, description, url, filename, scene, returnId);
    }

    public static void buyTheDiamond(String productId, String callBackUrl, String outTradeNo, String description, String extInfo){
    }

    /* 回调 */
    public static void callNativeOnExit(String description)
    {
        // Static, unlike most callNative wrappers, so it can be called without a renderer
        // instance.
        nativeOnExit(description);
    }
    private static native void nativeOnExit(String description);

    public static void push_bind_alise(String aliase) {
    }

    public static String push_get_id() {
        return "";
    }

    public static void callNativeHandlePushData(String pushData) {
        // Forwards the push payload unchanged to the native side.
        nativeHandlePushData(pushData);
    }
    private static native void nativeHandlePushData(String pushData);

    public static void callNativeHandlePushId(String pushId) {
        nativeHandlePushId(pushId);
    }
    private static native void nativeHandlePushId(String pushId);

    /**
    * Keyboard event
    */
    public static void callNativeKeyboardEvent(int keyboardHeigth,int screenHeight) {
        // Forwards the keyboard height and screen height unchanged, in that order.
        nativeKeyboardEvent(keyboardHeigth,screenHeight);
    }

    private static native void nativeKeyboardEvent(int keyboardHeigth,int screenHeight);
}
