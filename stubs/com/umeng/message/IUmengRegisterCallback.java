package com.umeng.message;

/**
 * Stand-in for the push service's registration result (not served by a registry).
 */
public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
