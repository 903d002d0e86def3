/*
 * Hosts the game's GL surface and carries events from the Android UI thread over to the engine's
 * render thread. A global layout listener measures how much of the root view the window's visible
 * frame leaves uncovered and reports that to the engine as the keyboard height. Menu and back key
 * presses, and results from payment, login, location, sharing, push and ad code, are each wrapped
 * in a Runnable and queued with queueEvent so the renderer handles them on the GL thread. Most of
 * them go through mRender, so setCocos2dxRenderer must run before they fire.
 */
package com.draribex.taptap;

import android.app.Activity;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;

import com.draribex.taptap.util.Mylog;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;

class LuaGLSurfaceView extends Cocos2dxGLSurfaceView {

    /**
     * Set only by setCocos2dxRenderer; the cast there means the renderer handed in must be a
     * LuaCocos2dxRenderer, or a ClassCastException is thrown.
     */
    private LuaCocos2dxRenderer mRender;
    private Activity activity;
    /**
     * Written on the UI thread by the layout listener and read later on the GL thread by the
     * queued runnable, so the engine receives whatever values the latest layout pass stored.
     */
    private int keyboardHeight;//额外键盘高度
    private int screenHeight;//根视图高度

    public LuaGLSurfaceView(Activity context) {
        super(context);
        activity = context;
        // Runs on every global layout pass, including each time the soft keyboard opens or closes,
        // and reports to the engine each time without checking whether the height changed.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Keyboard height is the root height minus the visible frame height: a root of 1920
            // with a frame from 0 to 1200 gives 1920 - 1200 = 720, while a frame covering the
            // whole root gives 0.
            public void onGlobalLayout() {
                /*
             *根据窗口可见区域计算键盘高度，并通知到引擎
			 */

                Rect r = new Rect();
// get the screen size of the app
                LuaGLSurfaceView.getInstance().getWindowVisibleDisplayFrame(r);
// get the screen height
                screenHeight = LuaGLSurfaceView.getInstance().getRootView().getHeight();
// calculate the keyboard heights
                keyboardHeight = screenHeight - (r.bottom - r.top);
                Mylog.d("Keyboard Size", "Keyboard height: " + keyboardHeight +", screen height:" + screenHeight );
                Mylog.d("Keyboard Size", "r.bottom: " + r.top + "r.bottom: " + r.bottom);
                LuaGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        // Static engine call, so it does not depend on mRender having been set.
                        LuaCocos2dxRenderer.callNativeKeyboardEvent(keyboardHeight,screenHeight);
                    
                   }
                });

            }



        });
    }
    @Override
    public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
        // Kept so the queued callbacks below can reach the Lua-side renderer; the superclass still
        // receives the same renderer for drawing.
        mRender =  (LuaCocos2dxRenderer)renderer;
        super.setCocos2dxRenderer(renderer);
    }
    /**
     * Consumes only menu and back: each is queued to the renderer and true is returned at once,
     * before the engine has handled it; any other key returns false without calling the superclass
     * handler.
     */
    @Override
    public boolean onKeyDown(int pKeyCode, KeyEvent pKeyEvent) {
        Mylog.d("退出逻辑 :", "进入 onKeyDown函数 ");
        boolean ret = true;
        switch (pKeyCode) {
            case KeyEvent.KEYCODE_MENU:
                queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        mRender.callKeycodeMenu();
                    }
                });
                break;
            case KeyEvent.KEYCODE_BACK:
                queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        mRender.callKeycodeBack();
                    }
                });
                break;
            default:
                ret = false;
                break;
        }
        return ret;
    }

    /**
     * Each callback below captures its final arguments in a Runnable, so the values travel with
     * the queued task to the GL thread, where the renderer passes them on.
     */
    public void callNativeBuyTheDiamondCallback(final int statusCode,  final String outTradeNo) {
        this.queueEvent(new Runnable() {
            public void run() {
                mRender.callNativeBuyTheDiamondCallback(statusCode, outTradeNo);
            }
        });
    }

    public void callNativeOnGetLocationCallback(final String province) {
        this.queueEvent(new Runnable() {
            public void run() {
                mRender.callNativeOnGetLocationCallback(province);
            }
        });
    }

    public void callNativeOnShareCallback(final int result) {
        this.queueEvent(new Runnable() {
            public void run() {
                mRender.callNativeOnShareCallback(result);
            }
        });
    }

    public void callNativeLoginToWeChatCallback(final String openid, final String nickname, final String headimgurl,  final String loginResultMesages) {
        this.queueEvent(new Runnable() {
            public void run() {
                mRender.callNativeLoginToWeChatCallback(openid, nickname, headimgurl,loginResultMesages);
            }
        });
    }

    /**
     * Unlike most callbacks here, this one and callNativeLoginOnKeyCodeBack call static renderer
     * methods, so they work even before setCocos2dxRenderer has run.
     */
    public void callNativeLoginToWeChatFailedCallback(final int statusCode) {
        this.queueEvent(new Runnable() {
            public void run() {
                LuaCocos2dxRenderer.nativeLoginToWeChatFailedCallback(statusCode);
            }
        });
    }

    public void callNativeLoginOnKeyCodeBack(final String value) {
        this.queueEvent(new Runnable() {
            public void run() {
                LuaCocos2dxRenderer.nativeOnKeyCodeBack(value);
            }
        });
    }

    public void callNativeAppDataWeChatCallback(final String openId,  final String accessToken) {
        this.queueEvent(new Runnable() {
            public void run() {
                mRender.callNativeAppDataWeChatCallback(openId, accessToken);
            }
        });
    }

    public void callNativeOnExit(final String description) {
        this.queueEvent(new Runnable() {
            public void run() {
                mRender.callNativeOnExit(description);
            }
        });
    }

    public void callNativeHandlePushData(final String pushData) {
        this.queueEvent(new Runnable() {
            public void run() {
                mRender.callNativeHandlePushData(pushData);
            }
        });
    }

    public void callNativeHandlePushId(final String pushId) {
        this.queueEvent(new Runnable() {
            public void run() {
                mRender.callNativeHandlePushId(pushId);
            }
        });
    }

    public void callNativeBuyTypeAlipayCallback(final String goodsNum, final String productID, final int pay_status) {
        this.queueEvent(new Runnable() {
            public void run() {
                mRender.callNativeBuyTypeAlipayCallback(goodsNum, productID, pay_status);
            }
        });
    }

    public void callNativeBuyTypeWXCallback(final String goodsNum, final String productID, final int pay_status) {
        this.queueEvent(new Runnable() {
            public void run() {
                mRender.callNativeBuyTypeWXCallback(goodsNum, productID, pay_status);
            }
        });
    }
    public void callNativeBuyTypeSDKCallback(final String goodsNum, final String productID, final int pay_status) {
        this.queueEvent(new Runnable() {
            public void run() {
                mRender.callNativeBuyTypeSDKCallback(goodsNum,productID,pay_status);
            }
        });
    }

    public void callNativeShowSDKLoginLayerCallback(final String sdkid) {
        this.queueEvent(new Runnable() {
            public void run() {
                mRender.callNativeShowSDKLoginLayerCallback(sdkid);
            }
        });
    }

    public void callNativeLoginOutCallback(final String uid) {
        this.queueEvent(new Runnable() {
            public void run() {
                mRender.callNativeLoginOutCallback(uid);
            }
        });
    }

    public void callNativeSDKOnExitCallback(final String uid) {
        this.queueEvent(new Runnable() {
            public void run() {
                mRender.callNativeSDKOnExitCallback(uid);
            }
        });
    }

    public void callNativeShowAdsCallback(final String ads_id) {
        this.queueEvent(new Runnable() {
            public void run() {
                mRender.callNativeShowAdsCallback(ads_id);
            }
        });
    }
}
