package com.umeng.message.inapp;

import android.content.Context;

/**
 * Stand-in for the push service's in-app messages (not served by a registry): keeps the debug flag and the
 * name of the activity the splash screen opens.
 */
public class InAppMessageManager {
    private static InAppMessageManager instance;
    private boolean debugMode;
    private String mainActivityPath;

    public static synchronized InAppMessageManager getInstance(Context context) {
        if (instance == null) {
            instance = new InAppMessageManager();
        }
        return instance;
    }

    public void setInAppMsgDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setMainActivityPath(String className) {
        mainActivityPath = className;
    }

    public String getMainActivityPath() {
        return mainActivityPath;
    }
}
