package com.allenliu.versionchecklib.v2.builder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

/**
 * Stand-in for the update dialog (not served by a registry): a plain dialog from the listener's UIData; the
 * update button opens the download URL, leaving any other way runs the force-update listener when set.
 */
public class DownloadBuilder {
    private final RequestVersionListener requestVersionListener;
    private ForceUpdateListener forceUpdateListener;

    DownloadBuilder(RequestVersionListener requestVersionListener) {
        this.requestVersionListener = requestVersionListener;
    }

    public DownloadBuilder setForceUpdateListener(ForceUpdateListener forceUpdateListener) {
        this.forceUpdateListener = forceUpdateListener;
        return this;
    }

    public void excuteMission(Context context) {
        UIData uiData = requestVersionListener.onRequestVersionSuccess("");
        if (uiData == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(uiData.getTitle())
                .setMessage(uiData.getContent())
                .setPositiveButton("立即更新", (dialog, which) ->
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uiData.getDownloadUrl()))))
                .setNegativeButton("取消", (dialog, which) -> leave())
                .setOnCancelListener(dialog -> leave())
                .show();
    }

    private void leave() {
        if (forceUpdateListener != null) {
            forceUpdateListener.onShouldForceUpdate();
        }
    }
}
