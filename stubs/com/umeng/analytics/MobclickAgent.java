package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics service (not served by a registry): nothing is sent; the signed-in profile is kept.
 */
public class MobclickAgent {
    public enum EScenarioType { E_UM_NORMAL }

    public static String profileProvider;
    public static String profileId;

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void onProfileSignIn(String provider, String id) {
        profileProvider = provider;
        profileId = id;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
