/*
 * Sends debug messages to Android's log, all under one fixed tag.
 */
package com.quavanex.mvp.utils;

import android.util.Log;

public class LogUs {
    private static final String TAG = "LogUs";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
