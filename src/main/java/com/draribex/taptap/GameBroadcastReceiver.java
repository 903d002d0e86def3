/*
 * Handles two custom broadcast actions for the app. The alarm action posts a notification built
 * from the intent's extras through AlarmNotification.doNotify. When the keyguard is in restricted
 * input mode, it also opens WindowDialogActivity with the same title and text. The restart action
 * relaunches the app through its launch intent; any other action is only logged.
 */
package com.draribex.taptap;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.draribex.taptap.util.Mylog;

public class GameBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Mylog.v("StaminaNotification", "GameBroadcastReceiver onReceive action : " + intent.getAction());

        if (intent.getAction().equals("com.draribex.taptap.alarm")) {
            Mylog.v("StaminaNotification", "GameBroadcastReceiver onReceive");
            // The sender must put packageName, ticker, title, text and id into the extras; a
            // missing id reads as 0.
            final Bundle extras = intent.getExtras();

            String packageName = extras.getString("packageName");
            String ticker = extras.getString("ticker");
            String title = extras.getString("title");
            String text = extras.getString("text");
            int id = extras.getInt("id");
            Mylog.v("StaminaNotification", "GameBroadcastReceiver onReceive2  title : "+title+"text : "+text);
            Mylog.v("StaminaNotification", "GameBroadcastReceiver onReceive2  packageName : "+packageName+"id : "+id);
            AlarmNotification.doNotify(context,packageName,ticker, title, text, id);



            // The dialog is started only while the lock screen restricts input; on an unlocked
            // device the notification alone is shown.
            KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            if (km.inKeyguardRestrictedInputMode()) {
                Mylog.v("StaminaNotification", "inKeyguardRestrictedInputMode show lock screen tip");
                //设备已锁定
                final Intent dialogIntent = new Intent(context, WindowDialogActivity.class);
                dialogIntent.putExtra("title", title);
                dialogIntent.putExtra("content", text);
                // A receiver's Context is not an Activity, so the new-task flag is required to
                // start one.
                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(dialogIntent);
            } else {
                Mylog.v("StaminaNotification", "not inKeyguardRestrictedInputMode");
                //设备没有锁定
            }

        }else if("com.draribex.taptap.restart".equals(intent.getAction())) {
            /* 包管理器 , 用到它对象可以去获取应用信息*/
            try {
                // getLaunchIntentForPackage can return null; the NullPointerException catch turns
                // that case into a logged no-op.
                Intent i = context.getPackageManager() //
                        .getLaunchIntentForPackage(context.getPackageName());
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
}
