package com.store.devin.entity;

/**
 * The server's latest version: versionNo is compared with the app's versionCode.
 */
public class VersionInfo {
    private int versionNo;
    private String linkUrl;
    private String content;
    private boolean compulsionUpdate;

    public int getVersionNo() {
        return versionNo;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getContent() {
        return content;
    }

    public boolean isCompulsionUpdate() {
        return compulsionUpdate;
    }
}
