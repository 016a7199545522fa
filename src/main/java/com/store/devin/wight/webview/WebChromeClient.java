/*
 * Mirrors load progress on a progress bar and hosts a page's full-screen view: the view handed to
 * onShowCustomView is kept with its callback until onHideCustomView removes it from mainLayout and
 * reports it hidden.
 */
package com.store.devin.wight.webview;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 显示加载进度；页面的全屏视图（如视频）加到 mainLayout 上
 */
public class WebChromeClient extends android.webkit.WebChromeClient {

    private FrameLayout mainLayout;
    private ProgressBar progressBar;
    private View customView;
    private CustomViewCallback customViewCallback;

    public WebChromeClient(FrameLayout mainLayout, ProgressBar progressBar) {
        this.mainLayout = mainLayout;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
        progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        customView = view;
        customViewCallback = callback;
        mainLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onHideCustomView() {
        // A hide with nothing shown does nothing, so a repeated hide is harmless.
        if (customView == null) return;
        mainLayout.removeView(customView);
        // The callback tells the WebView the full-screen view is gone; both references are then
        // cleared for the next show.
        customViewCallback.onCustomViewHidden();
        customView = null;
        customViewCallback = null;
    }
}
