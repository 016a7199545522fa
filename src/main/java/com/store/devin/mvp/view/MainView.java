/*
 * A view contract on top of BaseView that exposes a WebView, query and URL posting, refresh state
 * and an OtherModel callback.
 */
package com.store.devin.mvp.view;

import android.webkit.WebView;

import com.quavanex.mvp.base.BaseView;
import com.store.devin.entity.OtherModel;

public interface MainView extends BaseView{

    void query();

    void postView(String url);

    void setRefresh(boolean refresh);

    void getOtherParme(OtherModel other);


    WebView  getWebView();
}
