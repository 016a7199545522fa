/*
 * Both shouldOverrideUrlLoading overloads end in overrideUrl, which lets the WebView load web and
 * file URLs itself and hands every other scheme to the listener as handled; page start and finish
 * show and hide the progress bar.
 */
package com.store.devin.wight.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * http/https/file 在页面内打开，其它协议交给监听者（页面调用原生的桥）
 */
public class WebViewClient extends android.webkit.WebViewClient {

    private ProgressBar progressBar;
    /**
     * Must be set before any non-web URL arrives, as overrideUrl calls it without a null check.
     */
    private webViewClientListener listener;

    public WebViewClient(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setWebViewClientListener(webViewClientListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return overrideUrl(view, Uri.parse(url));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return overrideUrl(view, request.getUrl());
    }

    private boolean overrideUrl(WebView view, Uri uri) {
        String scheme = uri.getScheme();
        // Returning false lets the WebView load the URL itself; a URL with no scheme gives null
        // here and goes to the listener.
        if ("http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme)) return false;
        listener.overrideUrlLoadingListener(view, uri);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        progressBar.setVisibility(View.GONE);
    }

    public interface webViewClientListener {
        void overrideUrlLoadingListener(WebView view, Uri url);
    }
}
