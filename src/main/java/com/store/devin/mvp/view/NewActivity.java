/*
 * A screen whose whole content is one MyWebView, created lazily in setView and then reused;
 * initView reads the intent's extras and loads the URL through a plain WebViewClient so links open
 * inside the view.
 */
package com.store.devin.mvp.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebViewClient;

import com.quavanex.mvp.base.BaseActivity;
import com.store.devin.wight.webview.MyWebView;

/**
 * 打开新页面：标题为 title，加载 action 网址
 */
public class NewActivity extends BaseActivity {

    private MyWebView webView;

    @Override
    protected View setView() {
        // BaseActivity 会调用两次，只创建一次
        if (webView == null) webView = new MyWebView(this);
        return webView;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getIntent().getStringExtra("title"));
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("action"));
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy, so the page stops while the activity is still alive.
        webView.destroy();
        super.onDestroy();
    }
}
