/*
 * Hosts a WebView page and connects it to native features through the presenter and model. The
 * page URL comes from the "url" extra or, when that is empty, from DevinApp.getMain_url(). URL
 * loads caught by the WebViewClient go to the presenter's JsJava, and replies come back as
 * JavaScript strings through postView. Results from the crop and upload-other screens, and push
 * messages received through EventBus, are turned into presenter uploads or page calls.
 * initView(Bundle) must run before any method that touches webView.
 */
package com.store.storec;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.quavanex.mvp.base.BaseActivity;
import com.store.devin.DevinApp;
import com.store.devin.entity.BaseBean;
import com.store.devin.entity.OtherModel;
import com.store.devin.mvp.model.MainModel;
import com.store.devin.mvp.presenter.MainPresenter;
import com.store.devin.mvp.view.MainView;
import com.store.devin.mvp.view.UploadOtherActivity;
import com.store.devin.utils.ToolGson;
import com.store.devin.wight.AlertAdapter;
import com.store.devin.wight.DragFloatActionButton;
import com.store.devin.wight.webview.MyWebView;
import com.store.devin.wight.webview.WebChromeClient;
import com.store.devin.wight.webview.WebViewClient;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.UMShareAPI;
import com.yalantis.ucrop.UCrop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity<MainPresenter, MainModel> implements MainView, WebViewClient.webViewClientListener {

    /**
     * Request code for UploadOtherActivity, matched in onActivityResult to send the returned
     * images to the page.
     */
    private static final int REQUEST_OTHER = 1001;

    public int getLayoutId() {
        return R.layout.activity_main;
    }

    MyWebView webView;
    DragFloatActionButton actionButton;
    FrameLayout mainLayout;
    ProgressBar progressBar;

    private SwipeToLoadLayout swipeToLoad;

    /**
     * Binds the views and wires the WebView clients; the callers below assume these fields are
     * non-null afterwards.
     */
    private void initView() {
        swipeToLoad = findViewById(R.id.swipeToLoad);
        webView = findViewById(R.id.swipe_target);
        actionButton = findViewById(R.id.actionButton);
        mainLayout = findViewById(R.id.mainLayout);
        progressBar = findViewById(R.id.progress);

        // Registering this activity as listener makes every URL load the client reports reach
        // overrideUrlLoadingListener.
        WebViewClient webViewClient = new WebViewClient(progressBar);
        webViewClient.setWebViewClientListener(this);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient(mainLayout, progressBar));

        // 下拉刷新
        swipeToLoad.setRefreshEnabled(true);
        // Only pull-down refresh is used; load-more stays off.
        swipeToLoad.setLoadMoreEnabled(false);
        swipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
                // The spinner is closed after a fixed 1000 ms, not when the reload finishes, so it
                // can stop before the page is loaded.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeToLoad.setRefreshing(false);
                    }
                }, 1000);

            }
        });
    }

    /**
     * Entry point called by the base activity; it calls initView() first so the fields below are
     * set.
     */
    public void initView(Bundle savedInstanceState) {
        PushAgent.getInstance(this).onAppStart();
        initView();

        // Starting tag; onBackPressed replaces it with "back" before going back.
        webView.setTag("ONE");

        // 历史记录
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds one title/url map per back-forward entry, with index 0 being the oldest
                // page.
                List<Map<String, String>> urls = new ArrayList<>();
                for (int i = 0; i < webView.copyBackForwardList().getSize(); i++) {
                    Map<String, String> map = new HashMap<>();
                    map.put("title", webView.copyBackForwardList().getItemAtIndex(i).getTitle());
                    map.put("url", webView.copyBackForwardList().getItemAtIndex(i).getUrl());
                    urls.add(map);
                }
                new AlertDialog.Builder(v.getContext())
                        .setTitle("历史记录")
                        .setAdapter(new AlertAdapter(urls), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setCancelable(true)
                        .create()
                        .show();
            }
        });
        // The history button is hidden at startup.
        actionButton.setVisibility(View.GONE);
        String url = getIntent().getStringExtra("url");

        // A null or empty extra falls back to the main URL; for example, ShapActivity passes the
        // address the user typed.
        webView.loadUrl(StringUtils.isEmpty(url) ? DevinApp.getMain_url() : url);
    }


    @Override
    protected void onDestroy() {
        // The WebView is blanked, its history cleared and it is detached from its parent before
        // destroy(), then the field is cleared.
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first; the activity closes only when there is no
        // earlier page.
        if (webView.canGoBack()) {
            webView.setTag("back");
            webView.goBack();// 返回前一个页面
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to the share API first, whatever its request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // 上传图片
        if (resultCode == RESULT_OK) {
            if (requestCode == UCrop.REQUEST_CROP) {
                List<PhotoInfo> photoList = new ArrayList<>();
                PhotoInfo photoInfo = new PhotoInfo();
                // A crop result becomes a one-item PhotoInfo list holding the output file path,
                // which the presenter uploads.
                photoInfo.setPhotoPath(UCrop.getOutput(data).getPath());
                photoList.add(photoInfo);
                mPresenter.upload(photoList);
            } else if (requestCode == REQUEST_OTHER) {
                // The "image" list is wrapped as a successful BaseBean, serialized, turned into a
                // page call by the model and run in the WebView.
                postView(mModel.getParmeter(ToolGson.toJson(new BaseBean<>(true, data.getParcelableArrayListExtra("image")))));
            }
        }
    }

    @Override
    public void postView(final String json) {
        // Posting to the WebView queues the script on the UI thread, so callers on other threads
        // can use this method.
        webView.post(new Runnable() {
            @Override
            public void run() {
                // From API 19 the script runs through evaluateJavascript and its return value is
                // ignored; older versions load the string as a URL, which runs script only for a
                // javascript: URL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript(json, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                } else {
                    webView.loadUrl(json);
                }

            }
        });
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void overrideUrlLoadingListener(WebView view, Uri url) {
        mPresenter.JsJava(url);
    }

    @Subscribe
    public void getUMessage(UMessage uMessage) {
        // The call name is stored on the model before getParmeter builds the string from the
        // message wrapped as a successful BaseBean.
        mModel.setCallJS("getUMessage(uMessage)");
        String json = mModel.getParmeter(ToolGson.toJson(new BaseBean<>(true, uMessage)));
        postView(json);
    }

    @Override
    public void setRefresh(boolean isOpen) {
        // Lets the page turn pull-to-refresh on or off.
        swipeToLoad.setRefreshEnabled(isOpen);
    }

    @Override
    public void query() {
        mPresenter.queryOrder();
    }

    @Override
    public void getOtherParme(OtherModel other) {
        // The OtherModel travels under the "model" extra, and the screen's result returns under
        // REQUEST_OTHER.
        Intent intent = new Intent(this, UploadOtherActivity.class);
        intent.putExtra("model", other);
        startActivityForResult(intent, REQUEST_OTHER);
    }
}
