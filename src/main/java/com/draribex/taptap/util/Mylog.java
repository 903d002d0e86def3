/*
 * Passes each tag and message unchanged to android.util.Log at verbose, debug or error level.
 */
package com.draribex.taptap.util;

import android.util.Log;

/**
 * Log helpers that write through android.util.Log.
 */
public class Mylog {
    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
