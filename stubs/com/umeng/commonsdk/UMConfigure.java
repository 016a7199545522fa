package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for the push and analytics service set-up (not served by a registry): takes the keys; nothing is sent.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
