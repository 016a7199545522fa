package com.umeng.socialize;

/**
 * Stand-in for the share service's platform keys (not served by a registry): takes them; nothing is sent.
 */
public class PlatformConfig {

    public static void setWeixin(String id, String key) {
    }

    public static void setQQZone(String id, String key) {
    }
}
