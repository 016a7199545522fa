package com.umeng.message;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the push service (not served by a registry): registration gives a generated device token,
 * a pushed message goes to getMessageHandler().getNotification(...), and an alias is accepted once registered.
 */
public class PushAgent {
    private static PushAgent instance;
    private String deviceToken;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setResourcePackageName(String resourcePackageName) {
    }

    public void register(IUmengRegisterCallback callback) {
        deviceToken = UUID.randomUUID().toString().replace("-", "");
        callback.onSuccess(deviceToken);
    }

    public void setMessageHandler(UmengMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void onAppStart() {
    }

    public void setAlias(String alias, String type, UTrack.ICallBack callback) {
        if (deviceToken == null) {
            callback.onMessage(false, "device not registered");
        } else {
            callback.onMessage(true, "alias " + alias + " set");
        }
    }
}
