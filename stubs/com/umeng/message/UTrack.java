package com.umeng.message;

/**
 * Stand-in for the push service's alias result (not served by a registry).
 */
public class UTrack {
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
