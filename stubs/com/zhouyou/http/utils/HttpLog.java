package com.zhouyou.http.utils;

import android.util.Log;

/**
 * Part of the EasyHttp stand-in: the request log, on when debug is set.
 */
public class HttpLog {
    private static String tag = "EasyHttp";
    private static boolean debug;

    public static void setDebug(String logTag, boolean isDebug) {
        tag = logTag;
        debug = isDebug;
    }

    public static void i(String message) {
        if (debug) {
            Log.i(tag, message);
        }
    }
}
