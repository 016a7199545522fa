package com.zhouyou.http.subsciber;

import android.app.Dialog;

/**
 * Part of the EasyHttp stand-in: supplies the dialog a ProgressSubscriber shows while its request runs.
 */
public interface IProgressDialog {
    Dialog getDialog();
}
