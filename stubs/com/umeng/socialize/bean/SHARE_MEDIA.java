package com.umeng.socialize.bean;

/**
 * Stand-in for the share service's targets (not served by a registry). MORE is the system chooser.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, MORE
}
