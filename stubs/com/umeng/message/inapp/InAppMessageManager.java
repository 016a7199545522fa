package com.umeng.message.inapp;

import android.content.Context;

/**
 * Stand-in for the push service's in-app messages (not served by a registry): keeps the
 * name of the activity the splash screen opens.
 */
public class InAppMessageManager {
    private static InAppMessageManager instance;
    private String mainActivityPath;

    public static synchronized InAppMessageManager getInstance(Context context) {
        if (instance == null) {
            instance = new InAppMessageManager();
        }
        return instance;
    }

    public void setInAppMsgDebugMode(boolean debugMode) {
    }

    public void setMainActivityPath(String className) {
        mainActivityPath = className;
    }

    public String getMainActivityPath() {
        return mainActivityPath;
    }
}
