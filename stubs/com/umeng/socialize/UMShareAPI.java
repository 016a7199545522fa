package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for the share service (not served by a registry): shares through the system chooser and reports
 * the chooser's result to the listener.
 */
public class UMShareAPI {
    public static final int REQUEST_SHARE = 0x5348;
    private static UMShareAPI instance;
    private UMShareListener listener;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Unlike the real share service, which sends to the chosen platform such as WeChat or QQ, this
     * opens the system chooser and always reports MORE.
     */
    public void doShare(Activity activity, Intent share, UMShareListener listener) {
        this.listener = listener;
        if (listener != null) {
            listener.onStart(SHARE_MEDIA.MORE);
        }
        try {
            activity.startActivityForResult(Intent.createChooser(share, null), REQUEST_SHARE);
        } catch (ActivityNotFoundException e) {
            this.listener = null;
            if (listener != null) {
                listener.onError(SHARE_MEDIA.MORE, e);
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SHARE || listener == null) {
            return;
        }
        UMShareListener current = listener;
        listener = null;
        if (resultCode == Activity.RESULT_OK) {
            current.onResult(SHARE_MEDIA.MORE);
        } else {
            current.onCancel(SHARE_MEDIA.MORE);
        }
    }
}
