package com.umeng.socialize;

/**
 * Stand-in for the share service's platform keys (not served by a registry): keeps them.
 */
public class PlatformConfig {
    public static String weixinId;
    public static String weixinKey;
    public static String qqId;
    public static String qqKey;

    public static void setWeixin(String id, String key) {
        weixinId = id;
        weixinKey = key;
    }

    public static void setQQZone(String id, String key) {
        qqId = id;
        qqKey = key;
    }
}
