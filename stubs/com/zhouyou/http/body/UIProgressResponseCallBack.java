package com.zhouyou.http.body;

import android.os.Handler;
import android.os.Looper;

/**
 * Part of the EasyHttp stand-in: upload progress, reported on the main thread each time the percentage moves.
 */
public abstract class UIProgressResponseCallBack {
    private int lastPercent = -1;

    public void onResponseProgress(long bytesWritten, long contentLength, boolean done) {
        int percent = contentLength > 0 ? (int) (bytesWritten * 100 / contentLength) : 0;
        if (percent == lastPercent && !done) {
            return;
        }
        lastPercent = percent;
        new Handler(Looper.getMainLooper()).post(() -> onUIResponseProgress(bytesWritten, contentLength, done));
    }

    public abstract void onUIResponseProgress(long bytesRead, long contentLength, boolean done);
}
