/*
 * Bridges a web page's calls into native Android actions and posts each outcome back to the page
 * as JSON through `mView.postView(mModel.getParmeter(...))`. `JsJava` receives a URI whose
 * authority names the action. It records that URI on the model with `setCallJS`, then either
 * answers at once or answers later from a permission, location, gallery, network or share
 * callback. Picked photos go through optional cropping and then compression. They are then sent to
 * one of three upload calls, chosen by the `fileType` stored during the "uploading" request.
 * Payment hands a server-built pay string to the pay plugin, `queryOrder` polls the order status
 * every three seconds, and `payEnd` stops that poll. `onStart` compares the installed version code
 * with the server's and may show an update dialog.
 */
package com.store.devin.mvp.presenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.baidu.location.BDLocation;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.quavanex.mvp.base.BaseActivity;
import com.quavanex.mvp.utils.statusbar.Eyes;
import com.store.devin.DevinApp;
import com.store.devin.R;
import com.store.devin.contract.Contract;
import com.store.devin.entity.AppInfoEntity;
import com.store.devin.entity.BaseBean;
import com.store.devin.entity.EnvironmentVo;
import com.store.devin.entity.Goods;
import com.store.devin.entity.ImageEntity;
import com.store.devin.entity.ImageUtilsVo;
import com.store.devin.entity.OrderStatusBean;
import com.store.devin.entity.OtherModel;
import com.store.devin.entity.PayRequestParam;
import com.store.devin.entity.ShopEntity;
import com.store.devin.entity.VersionInfo;
import com.store.devin.listener.GlideImageLoader;
import com.store.devin.listener.GlidePauseOnScrollListener;
import com.store.devin.mvp.view.LoginActivity;
import com.store.devin.mvp.view.NewActivity;
import com.store.devin.utils.BdLocationUtil;
import com.store.devin.utils.CookiesUtils;
import com.store.devin.utils.JavascriptUtils;
import com.store.devin.utils.PopupWindowUtils;
import com.store.devin.utils.ShareUtils;
import com.store.devin.utils.ToolGson;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yalantis.ucrop.UCrop;
import com.zhouyou.http.body.UIProgressResponseCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;
import com.zhouyou.http.subsciber.IProgressDialog;
import com.zhouyou.http.subsciber.ProgressSubscriber;
import com.zhouyou.http.utils.HttpLog;
import com.zxy.tiny.Tiny;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * `mModel` and `mView` are inherited from the contract base class. `payStatus` is written in three
 * places: 1 once a pay request has been sent, 2 when polling sees TRADE_SUCCESS, and 3 when
 * polling fails. It is read only through `getPayStatus`.
 */
public class MainPresenter extends Contract.MainPresenter {

    //监听支付进度
    private Disposable payDisposable;
    /**
     * 0 未支付
     * 1 正在支付
     * 2 已支付
     * 3 已取消 ，返回错误原因
     */
    private int payStatus;
    /**
     * Set only by "uploading" requests that carry a non-empty isWatermark parameter: "1" gives
     * true and any other value gives false. Because it is never reset, a request without the
     * parameter keeps the value left by the previous request.
     */
    private boolean isWatermark = false;

    /**
     * Dispatches on the URI authority. Calling `setCallJS` first makes replies sent synchronously
     * in this call go to this request.
     */
    @Override
    public void JsJava(Uri uri) {
        mModel.setCallJS(uri);
        // A null or empty authority does nothing at all, not even the default JavaScript handler.
        if (!StringUtils.isEmpty(uri.getAuthority())) {
            switch (uri.getAuthority()) {
                case "webview":
                    // Replies with a bare success flag and no data.
                    BaseBean<String> baseBean = new BaseBean<>(true);
                    mView.postView(mModel.getParmeter(ToolGson.toJson(baseBean)));
                    break;
                case "getLongLat":
                    // The cast requires the view's context to be a `FragmentActivity`, because
                    // `RxPermissions` is built from one. Any other context throws here.
                    RxPermissions rxPermissions = new RxPermissions((FragmentActivity) mView.getContext());
                    rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(granted -> {
                        // The call target is set again here because any bridge call made while the
                        // permission dialog was open also called `setCallJS`. Without this, the
                        // reply could go to that later request.
                        mModel.setCallJS(uri);
                        if (granted) {
                            BdLocationUtil.getInstance().requestLocation(location -> {
                                mModel.setCallJS(uri);
                                // Only a network-based fix counts as success. Any other location
                                // type, or a null location, yields the failure reply even if
                                // coordinates exist.
                                if (location != null && location.getLocType() == BDLocation.TypeNetWorkLocation) {
                                    mView.postView(mModel.getParmeter(ToolGson.toJson(new BaseBean<>(true, location.getAddress()))));
                                } else {
                                    mView.postView(mModel.getParmeter(ToolGson.toJson(new BaseBean<>(false, "定位失败"))));
                                }
                            });
                        } else {
                            mView.postView(mModel.getParmeter(ToolGson.toJson(new BaseBean<>(false, "获取权限失败"))));
                        }
                    });
                    break;
                case "uploading":
                    // Copies every query parameter into a map, keeping one value per key. For
                    // example, `?file=goods&open=1` becomes {file=goods, open=1}.
                    HashMap<String, String> params = new HashMap<>();
                    Set<String> collection = uri.getQueryParameterNames();
                    for (String key : collection) {
                        params.put(key, uri.getQueryParameter(key));
                    }
                    // These are kept in fields because `upload(List)` runs later, from the gallery
                    // callback. A newer "uploading" request overwrites them before the earlier
                    // pick finishes.
                    fileType = params.get("file");
                    fileElementId = params.get("fileElementId");
                    if (!StringUtils.isEmpty(params.get("isWatermark"))) {
                        isWatermark = params.get("isWatermark").equals("1");
                    }
                    // The model builds the picker configuration from the parameters; a null result
                    // means the parameters were rejected, and the page gets a parameter error.
                    FunctionConfig functionConfig = mModel.initGalleryFinal(params);
                    if (functionConfig == null) {
                        mView.postView(mModel.getParmeter(ToolGson.toJson(new BaseBean<>(false, "参数错误"))));
                        break;
                    }
                    //配置imageloader
                    CoreConfig coreConfig = new CoreConfig.Builder(mView.getContext(), new GlideImageLoader(), DevinApp.getInstance().getThemeConfig())
                            .setFunctionConfig(functionConfig)
                            .setPauseOnScrollListener(new GlidePauseOnScrollListener(false, true))
                            .build();
                    // The gallery library is initialised globally here, so the image loader and
                    // theme must be set before any open call below.
                    GalleryFinal.init(coreConfig);
                    new RxPermissions((FragmentActivity) mView.getContext())
                            .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(aBoolean -> {
                        mModel.setCallJS(uri);
                        if (aBoolean) {
                            // `String.valueOf` turns a missing "open" into the string "null`".
                            // That matches no case, so nothing opens and no reply is sent. Only
                            // "0" (camera), "1" (single pick) and "2" (multi pick) act.
                            switch (String.valueOf(params.get("open"))) {
                                case "0":
                                    // Each mode uses its own request code. The callback receives
                                    // the same parameters so it can read the crop ratio.
                                    GalleryFinal.openCamera(65536, functionConfig, new OnHanlderResultCallback(params));
                                    break;
                                case "1":
                                    GalleryFinal.openGallerySingle(65537, functionConfig, new OnHanlderResultCallback(params));
                                    break;
                                case "2":
                                    GalleryFinal.openGalleryMuti(65538, functionConfig, new OnHanlderResultCallback(params));
                                    break;
                            }
                        } else {
                            mView.postView(mModel.getParmeter(ToolGson.toJson(new BaseBean<>(false, "获取权限失败"))));
                        }
                    });
                    break;
                case "exit":
                    // Finishes every activity of the app.
                    ActivityUtils.finishAllActivities();
                    break;
                case "goBack":
                    // Walks back through the web history first; the hosting activity is finished
                    // only when there is no page to return to.
                    if (mView.getWebView().canGoBack()) {
                        mView.getWebView().goBack();
                    } else {
                        //结束Activity
                        ((BaseActivity) mView.getContext()).finish();
                    }
                    break;
                case "callPhone":
                    // The number is taken from the "phone" query parameter; an empty value is
                    // rejected before any permission request.
                    String phone = uri.getQueryParameter("phone");
                    if (StringUtils.isEmpty(phone)) {
                        mView.postView(mModel.getParmeter(ToolGson.toJson(new BaseBean<>(false, "参数错误"))));
                        break;
                    }
                    RxPermissions rx = new RxPermissions((FragmentActivity) mView.getContext());
                    rx.request(Manifest.permission.CALL_PHONE)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                @SuppressLint("MissingPermission")
                                public void accept(Boolean aBoolean) throws Exception {
                                    mModel.setCallJS(uri);
                                    if (aBoolean) {
                                        // Places the call directly, which is why `CALL_PHONE` must
                                        // be granted first. The lint check is suppressed because
                                        // the grant is checked through `aBoolean`.
                                        PhoneUtils.call(phone);
                                    } else {
                                        mView.postView(mModel.getParmeter(ToolGson.toJson(new BaseBean<>(false, "获取权限失败"))));
                                    }
                                }
                            });
                    break;
                case "getVersion":
                    // Sends the installed app's name, package, path, version name and code, and
                    // system flag.
                    AppUtils.AppInfo appInfo = AppUtils.getAppInfo();
                    mView.postView(mModel.getParmeter(ToolGson.toJson(
                            new BaseBean<>(true, new AppInfoEntity(appInfo.getName(),
                                    appInfo.getPackageName(),
                                    appInfo.getPackagePath(),
                                    appInfo.getVersionName(),
                                    appInfo.getVersionCode(),
                                    appInfo.isSystem())))));
                    break;
                case "share":
                    // The share outcome reaches the page through `umShareListener`, not here.
                    ShareUtils.openShare((Activity) mView.getContext(), uri, umShareListener);
                    break;
                case "statusBar":
                    if (StringUtils.isEmpty(uri.getQueryParameter("mode"))) {
                        mView.postView(mModel.getParmeter(ToolGson.toJson(new BaseBean<>(false, "参数错误"))));
                        break;
                    }
                    // Mode "0" selects the plain translucent status bar; any other non-empty mode
                    // selects the light variant.
                    if (uri.getQueryParameter("mode").equals("0")) {
                        Eyes.translucentStatusBar((Activity) mView.getContext());
                    } else {
                        Eyes.translucentLightStatusBar((Activity) mView.getContext());
                    }
                    break;
                case "getStatusBarHeight":
                    // The status bar height is converted from pixels to dp before it is sent.
                    mView.postView(mModel.getParmeter(ToolGson.toJson(
                            new BaseBean<>(true, SizeUtils.px2dp(BarUtils.getStatusBarHeight())))));
                    break;
                case "copy":
                    if (StringUtils.isEmpty(uri.getQueryParameter("text"))) {
                        mView.postView(mModel.getParmeter(ToolGson.toJson(new BaseBean<>(false, "参数错误：内容null"))));
                        break;
                    }
                    // Copies the text parameter as plain text under the label "Label", then shows
                    // a short toast.
                    ClipboardManager cm = (ClipboardManager) mView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", uri.getQueryParameter("text"));
                    assert cm != null;
                    cm.setPrimaryClip(mClipData);
                    ToastUtils.showShort("复制成功");
                    break;
                case "goods":
                    // Each goods field comes from the query parameter of the same name; any
                    // missing parameter leaves that field null.
                    Goods goods = new Goods();
                    goods.setTitle(uri.getQueryParameter("title"));
                    goods.setText(uri.getQueryParameter("text"));
                    goods.setPrice(uri.getQueryParameter("price"));
                    goods.setUnit(uri.getQueryParameter("unit"));
                    goods.setImage(uri.getQueryParameter("image"));
                    goods.setUri(uri.getQueryParameter("uri"));
                    goods.setLabel(uri.getQueryParameter("label"));
                    goods.setShopName(uri.getQueryParameter("shopName"));
                    LogUtils.d(goods);
                    RxPermissions rxp = new RxPermissions((FragmentActivity) mView.getContext());
                    // Storage read and write permissions are both required before the goods popup
                    // is shown over the web view.
                    rxp.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(aBoolean -> {
                        mModel.setCallJS(uri);
                        if (aBoolean) {
                            PopupWindowUtils.showGoods(mView.getWebView(), goods, umShareListener);
                        } else {
                            mView.postView(mModel.getParmeter(ToolGson.toJson(new BaseBean<>(false, "权限不足"))));
                        }
                    });
                    break;
                case "showShop":
                    ShopEntity entity = new ShopEntity();
                    entity.setName(uri.getQueryParameter("name"));
                    entity.setLogo(uri.getQueryParameter("logo"));
                    entity.setImage(uri.getQueryParameter("image"));
                    entity.setUrl(uri.getQueryParameter("url"));
                    RxPermissions rxp1 = new RxPermissions((FragmentActivity) mView.getContext());
                    // Same flow as the goods case: both storage permissions are needed before the
                    // shop popup is shown.
                    rxp1.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(aBoolean -> {
                        mModel.setCallJS(uri);
                        if (aBoolean) {
                            PopupWindowUtils.showShop(mView.getWebView(), entity, umShareListener);
                        } else {
                            mView.postView(mModel.getParmeter(ToolGson.toJson(new BaseBean<>(false, "权限不足"))));
                        }
                    });
                    break;
                case "environment":
                    // The data field holds a JSON string rather than an object, so the page
                    // receives JSON nested inside a string.
                    mView.postView(mModel.getParmeter(ToolGson.toJson(
                            new BaseBean<>(true, ToolGson.toJson(new EnvironmentVo("androidYl"))))));
                    break;
                case "SignOff":
                    // Saves the cookies of the page currently loaded in the web view.
                    CookiesUtils.saveCokies(mView.getWebView().getUrl());
                    break;
                case "setUmengAlias":
                    // Cookies are saved before the alias is checked, so even an invalid request
                    // persists them. A valid alias also signs the analytics profile in under the
                    // app's channel.
                    CookiesUtils.saveCokies(mView.getWebView().getUrl());
                    String alias = uri.getQueryParameter("alias");
                    if (StringUtils.isEmpty(alias)) {
                        mView.postView(mModel.getParmeter(ToolGson.toJson(new BaseBean<>(false, "参数错误"))));
                        break;
                    } else {
                        MobclickAgent.onProfileSignIn(alias, DevinApp.getAppIdApi().channel());
                    }

                    // The push service's result flag and message are forwarded to the page
                    // unchanged.
                    PushAgent.getInstance(mView.getContext()).setAlias(alias, DevinApp.getAppIdApi().channel(), (b, s) -> {
                        mModel.setCallJS(uri);
                        mView.postView(mModel.getParmeter(ToolGson.toJson(new BaseBean<>(b, s))));
                    });
                    break;
                case "openRefresh":
                    String open = uri.getQueryParameter("open");
                    if (StringUtils.isEmpty(open)) {
                        mView.postView(mModel.getParmeter(ToolGson.toJson(new BaseBean<>(false, "参数错误"))));
                        break;
                    }
                    // "1" enables pull-to-refresh; any other non-empty value disables it.
                    mView.setRefresh(open.equals("1"));
                    break;
                case "startActivity":
                    // The raw URI text is split by hand instead of being read with
                    // `getQueryParameter`. For example, `?action=foo` splits into ["", "foo"]: the
                    // first part is empty and has no title, so only action "foo" is set. A URI
                    // without "?" or without "action=" throws an index exception, which the catch
                    // turns into a parameter error.
                    String path = uri.toString();
                    try {
                        String[] parm = path.split("\\?")[1].split("action=");
                        Intent intent = new Intent(ActivityUtils.getTopActivity(), NewActivity.class);
                        // When text appears before "action=", it becomes the title after "title="
                        // is removed, and everything after "action=" is the action. Otherwise a
                        // title may follow the action and is split off at "title=".
                        if (!StringUtils.isEmpty(parm[0])) {
                            intent.putExtra("title", parm[0].replace("title=", ""));
                            intent.putExtra("action", parm[1]);
                        } else {
                            if (parm[1].contains("title=")) {
                                String[] key = parm[1].split("title=");
                                intent.putExtra("title", key[1]);
                                intent.putExtra("action", key[0]);
                            } else {
                                intent.putExtra("action", parm[1]);
                            }
                        }
                        ActivityUtils.startActivity(intent);
                    } catch (Exception e) {
                        mView.postView(mModel.getParmeter(ToolGson.toJson(new BaseBean<>(false, "参数错误"))));
                    }
                    break;
                case "startIntent":
                    // The check looks only at the text between the first and second "=". The
                    // target, by contrast, is everything after the first "=", so it may contain
                    // its own "=". For example, `?u=scheme:path?k=v` opens `scheme:path?k=v`.
                    if (!uri.toString().contains("=") || StringUtils.isEmpty(uri.toString().split("=", -1)[1])) {
                        mView.postView(mModel.getParmeter(ToolGson.toJson(new BaseBean<>(false, "参数错误"))));
                    } else {
                        String action = uri.toString().split("=", 2)[1];
                        // A browsable `VIEW` intent lets whichever app handles that URI open it.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(Uri.parse(action));
                        ActivityUtils.startActivity(intent);
                    }
                    break;
                case "callAppPage":
                    String pageType = uri.getQueryParameter("pageType");
                    String jsonData = uri.getQueryParameter("jsonData");
                    // A missing pageType gets an error. "uploadOther" needs jsonData, which is
                    // parsed into `OtherModel` and handed to the view, and "login" opens the login
                    // screen. Any other pageType does nothing and sends no reply.
                    if (StringUtils.isEmpty(pageType)) {
                        mView.postView(mModel.getParmeter(ToolGson.toJson(new BaseBean<>(false, "请设置跳转页面"))));
                    } else {
                        if (pageType.equals("uploadOther")) {
                            if (StringUtils.isEmpty(jsonData)) {
                                mView.postView(mModel.getParmeter(ToolGson.toJson(new BaseBean<>(false, "参数错误"))));
                            } else {
                                OtherModel model = ToolGson.fromJson(jsonData, OtherModel.class);
                                mView.getOtherParme(model);
                            }
                        } else if (pageType.equals("login")) {
                            ActivityUtils.startActivity(LoginActivity.class);
                        }
                    }
                    break;
                case "payment":
                    String data = uri.getQueryParameter("jsonData");
                    if (StringUtils.isEmpty(data)) {
                        mView.postView(mModel.getParmeter(ToolGson.toJson(new BaseBean<>(false, "参数错误"))));
                    } else {
                        // The page's JSON becomes the request sent through `mModel.pppay`. The
                        // server's reply string is passed unchanged as the plugin's pay data.
                        PayRequestParam param = ToolGson.fromJson(data, PayRequestParam.class);
                        mModel.pppay(param).subscribe(new ProgressSubscriber<String>(mView.getContext(), mDialog, true, false) {
                            @Override
                            public void onNext(String s) {
                                super.onNext(s);
                                UnifyPayRequest msg = new UnifyPayRequest();
                                msg.payChannel = param.getPayChannel();
                                msg.payData = s;
                                UnifyPayPlugin.getInstance(mView.getContext()).sendPayRequest(msg);
                                // `payStatus` becomes 1 as soon as the request has been handed to
                                // the plugin, before any payment result is known.
                                payStatus = 1;
                                mView.query();
                            }

                            @Override
                            public void onError(ApiException e) {
                                super.onError(e);
                                // The target is set again because other bridge calls may have
                                // arrived while the network request was running.
                                mModel.setCallJS(uri);
                                mView.postView(mModel.getParmeter(ToolGson.toJson(new BaseBean<>(false, e.getMessage()))));
                            }
                        });
                    }
                    break;
                case "payEnd":
                    // Stops any running order poll without notifying the page.
                    payEnd();
                    break;
                default:
                    // Any authority not listed above is passed to the JavaScript utility along
                    // with this presenter.
                    JavascriptUtils.JstoJava(mView.getWebView(), uri, this);
                    break;
            }
        }

    }

    /**
     * 是否为商品
     */
    private String fileType;
    /**
     * Set together with `fileType` on each "uploading" request. `uploadCommon` and
     * `uploadCommonList` read this field directly, and the "goods" path passes it explicitly.
     */
    private String fileElementId;

    /**
     * Chooses the upload call from the stored `fileType`. Any value other than goods, common or
     * commonList (for example "banner") uploads with an empty element id.
     */
    @Override
    public void upload(List<PhotoInfo> infos) {
        if (fileType.equals("goods")) {
            upload(infos, fileElementId);
        } else if (fileType.equals("common")) {
            uploadCommon(infos);
        } else if (fileType.equals("commonList")) {
            uploadCommonList(infos);
        } else {
            upload(infos, "");
        }
    }

    /**
     * Disposes any earlier poll first, so at most one poll runs at a time. The interval starts at
     * zero, so the first query runs immediately and then repeats every three seconds. Because of
     * `flatMap`, a response slower than three seconds can overlap the next query. `takeUntil`
     * still delivers the final status to `onNext` before completing; any other code is posted and
     * polling goes on.
     */
    @Override
    public void queryOrder() {
        payEnd();
        payDisposable = Observable.interval(0, 3, TimeUnit.SECONDS)
                .flatMap(aLong -> mModel.queryOrder())
                .map(s -> ToolGson.fromJson(s, OrderStatusBean.class))
                .takeUntil(b -> b.getCode().equals("TRADE_SUCCESS") || b.getCode().equals("TRADE_REFUND")
                        || b.getCode().equals("TRADE_CLOSED") || b.getCode().equals("UNKNOWN") || b.getCode().equals("NO_ORDER"))
                .subscribeWith(new BaseSubscriber<OrderStatusBean>() {
                    @Override
                    public void onNext(OrderStatusBean orderStatus) {
                        super.onNext(orderStatus);
                        // Only TRADE_SUCCESS moves `payStatus` to 2. Other final codes end the
                        // poll but leave `payStatus` unchanged.
                        if (orderStatus.getCode().equals("TRADE_SUCCESS"))
                            payStatus = 2;
                        mView.postView(mModel.getParmeter(ToolGson.toJson(new BaseBean<>(true, orderStatus))));
                    }

                    @Override
                    public void onError(ApiException e) {
                        // An error ends the Rx stream, so polling stops and `payStatus` becomes 3.
                        payStatus = 3;
                        mView.postView(mModel.getParmeter(ToolGson.toJson(new BaseBean<>(false, e))));
                    }
                });
    }

    /**
     * Collects the photo paths, compresses them, then uploads them with the given element id. The
     * horizontal progress dialog is shown, and the page gets the returned `ImageEntity` or the
     * error message.
     */
    private void upload(List<PhotoInfo> infos, String fileElementId) {
        String[] path = new String[infos.size()];
        for (int i = 0; i < infos.size(); i++) {
            path[i] = infos.get(i).getPhotoPath();
        }
        lubanImageList(path, new OnLubanFinishListener() {
            @Override
            public void finish(List<File> files) {
                mModel.upload(files, fileElementId, mUIProgressResponseCallBack)
                        .subscribe(new ProgressSubscriber<ImageEntity>(mView.getContext(), mProgressDialog, true, AppUtils.isAppDebug()) {
                            @Override
                            public void onError(ApiException e) {
                                super.onError(e);
                                mView.postView(mModel.getParmeter(ToolGson.toJson(new BaseBean<>(false, e.getMessage()))));
                            }

                            @Override
                            public void onNext(ImageEntity imageEntity) {
                                super.onNext(imageEntity);
                                mView.postView(mModel.getParmeter(ToolGson.toJson(new BaseBean<>(true, imageEntity))));
                            }
                        });
            }

            @Override
            public void error() {
                mView.postView(mModel.getParmeter(ToolGson.toJson(new BaseBean<>(false, "压缩失败"))));
            }
        });
    }

    /**
     * Same compress-then-upload path, but through `mModel.common`. It replies with one
     * `ImageUtilsVo` and uses the `fileElementId` field.
     */
    private void uploadCommon(List<PhotoInfo> infos) {
        String[] path = new String[infos.size()];
        for (int i = 0; i < infos.size(); i++) {
            path[i] = infos.get(i).getPhotoPath();
        }
        lubanImageList(path, new OnLubanFinishListener() {
            @Override
            public void finish(List<File> files) {
                mModel.common(files, fileElementId, mUIProgressResponseCallBack)
                        .subscribe(new ProgressSubscriber<ImageUtilsVo>(mView.getContext(), mProgressDialog, true, AppUtils.isAppDebug()) {
                            @Override
                            public void onError(ApiException e) {
                                super.onError(e);
                                mView.postView(mModel.getParmeter(ToolGson.toJson(new BaseBean<>(false, e.getMessage()))));
                            }

                            @Override
                            public void onNext(ImageUtilsVo imageUtilsVo) {
                                super.onNext(imageUtilsVo);
                                mView.postView(mModel.getParmeter(ToolGson.toJson(new BaseBean<>(true, imageUtilsVo))));
                            }
                        });
            }

            @Override
            public void error() {
                mView.postView(mModel.getParmeter(ToolGson.toJson(new BaseBean<>(false, "压缩失败"))));
            }
        });
    }

    /**
     * Same path again through `mModel.commonList`, replying with a list of `ImageUtilsVo`.
     */
    private void uploadCommonList(List<PhotoInfo> infos) {
        String[] path = new String[infos.size()];
        for (int i = 0; i < infos.size(); i++) {
            path[i] = infos.get(i).getPhotoPath();
        }
        lubanImageList(path, new OnLubanFinishListener() {
            @Override
            public void finish(List<File> files) {
                mModel.commonList(files, fileElementId, mUIProgressResponseCallBack)
                        .subscribe(new ProgressSubscriber<List<ImageUtilsVo>>(mView.getContext(), mProgressDialog, true, AppUtils.isAppDebug()) {
                            @Override
                            public void onError(ApiException e) {
                                super.onError(e);
                                mView.postView(mModel.getParmeter(ToolGson.toJson(new BaseBean<>(false, e.getMessage()))));
                            }

                            @Override
                            public void onNext(List<ImageUtilsVo> imageUtilsVo) {
                                super.onNext(imageUtilsVo);
                                mView.postView(mModel.getParmeter(ToolGson.toJson(new BaseBean<>(true, imageUtilsVo))));
                            }
                        });
            }

            @Override
            public void error() {
                mView.postView(mModel.getParmeter(ToolGson.toJson(new BaseBean<>(false, "压缩失败"))));
            }
        });
    }

    @Override
    public void onStart() {
        // Fetches version info and shows an update dialog only when the installed version code is
        // lower than the server's `versionNo`. A failed fetch only shows a toast.
        mModel.getVersion().subscribe(new BaseSubscriber<VersionInfo>() {

            @Override
            public void onError(ApiException e) {
                ToastUtils.showShort(e.getMessage());
            }

            @Override
            public void onNext(VersionInfo versionInfo) {
                super.onNext(versionInfo);
                if (AppUtils.getAppVersionCode() < versionInfo.getVersionNo()) {
                    // The dialog content does not come from the request's result string: title,
                    // download link and text all come from the `versionInfo` already fetched. A
                    // request failure is ignored.
                    DownloadBuilder builder = AllenVersionChecker.getInstance().requestVersion().setRequestUrl("http://www.baidu.com").request(new RequestVersionListener() {
                        @Nullable
                        @Override
                        public UIData onRequestVersionSuccess(String result) {
                            UIData uiData = UIData.create();
                            uiData.setTitle("发现新版本");
                            uiData.setDownloadUrl(versionInfo.getLinkUrl());
                            // Literal backslash-n pairs in the server text become real line
                            // breaks, so "a\\nb" is shown on two lines.
                            uiData.setContent(versionInfo.getContent().replace("\\n", "\n"));
                            return uiData;
                        }

                        @Override
                        public void onRequestVersionFailure(String message) {
                        }
                    });
                    if (versionInfo.isCompulsionUpdate()) {
                        // For a compulsory update, the force-update listener closes every
                        // activity.
                        builder.setForceUpdateListener(ActivityUtils::finishAllActivities);
                    }
                    builder.excuteMission(mView.getContext());
                }
            }
        });
    }

    /**
     * Creates one horizontal dialog with a maximum of 100 on first use and returns that same
     * instance afterwards. The progress callback and every upload therefore share it.
     */
    private IProgressDialog mProgressDialog = new IProgressDialog() {
        @Override
        public Dialog getDialog() {
            if (mdialog == null) {
                mdialog = new ProgressDialog(mView.getContext());
                mdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mdialog.setMessage("正在上传...");
                mdialog.setTitle("文件上传");
                mdialog.setMax(100);
            }
            return mdialog;
        }
    };
    /**
     * Null until `getDialog` is first called.
     */
    private ProgressDialog mdialog;

    /**
     * Compresses all paths in one batch into files, using a size option of 100. On success, the
     * listener gets one `File` per output path in the library's order. If the batch fails, `error`
     * is called and nothing is uploaded.
     */
    private void lubanImageList(String[] paths, OnLubanFinishListener listener) {
        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        options.size = 100;
        Tiny.getInstance().source(paths).batchAsFile().withOptions(options).batchCompress((isSuccess, outfile) -> {
            List<File> files = new ArrayList<>();
            if (isSuccess) {
                for (String pa : outfile) {
                    files.add(new File(pa));
                }
                listener.finish(files);
            } else {
                listener.error();
            }
        });
    }

    /**
     * Carries the crop ratio from the "uploading" parameters into the gallery result.
     */
    private class OnHanlderResultCallback implements GalleryFinal.OnHanlderResultCallback {

        private String ratioX, ratioY;

        public OnHanlderResultCallback(HashMap<String, String> params) {
            ratioX = params.get("ratioX");
            ratioY = params.get("ratioY");
        }

        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            try {
                // Cropping happens only when both ratios are present and exactly one photo was
                // picked. For example, ratioX=16 and ratioY=9 on a single pick opens a 16:9 crop,
                // while a multi-photo pick is uploaded uncropped.
                if (!StringUtils.isEmpty(ratioX) && !StringUtils.isEmpty(ratioY) && resultList.size() == 1) {
                    int ratX = Integer.parseInt(ratioX);
                    int ratY = Integer.parseInt(ratioY);
                    //截取裁剪
                    String destination = TimeUtils.getNowString(new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())) + ".jpg";
                    UCrop.Options options = new UCrop.Options();
                    // 修改标题栏颜色
                    options.getOptionBundle().putInt("com.yalantis.ucrop.ToolbarColor", ContextCompat.getColor(mView.getContext(), R.color.colorPrimaryDark));
                    // 修改状态栏颜色
                    options.getOptionBundle().putInt("com.yalantis.ucrop.StatusBarColor", ContextCompat.getColor(mView.getContext(), R.color.colorPrimaryDark));
                    options.getOptionBundle().putString("com.yalantis.ucrop.CompressionFormatName", "PNG");
                    UCrop uCrop = UCrop.of(Uri.fromFile(new File(resultList.get(0).getPhotoPath())),
                            Uri.fromFile(new File(mView.getContext().getCacheDir(), destination)));
                    // The crop screen is started from the host activity. The method then returns
                    // without uploading, since the cropped file comes back to that activity rather
                    // than to this callback.
                    uCrop.withAspectRatio(ratX, ratY)
                            .withOptions(options)
                            .start((Activity) mView.getContext());
                    return;
                }
            } catch (Exception e) {
                // 裁剪失败时直接上传原图
            }
            // Reached when cropping does not apply, or when a ratio is not an integer: "a", for
            // example, throws `NumberFormatException`, which the catch swallows. In both cases the
            // original photos are uploaded.
            upload(resultList);
        }


        /**
         * A picker failure sends no reply to the page.
         */
        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    }

    private UIProgressResponseCallBack mUIProgressResponseCallBack = new UIProgressResponseCallBack() {

        @Override
        public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) {
            // The multiplication happens in long before the division and the int cast. For
            // example, 512 bytes of 2048 gives 51200 / 2048 = 25.
            int progress = (int) (100 * bytesRead / contentLength);
            HttpLog.i("progress=" + progress);
            ((ProgressDialog) mProgressDialog.getDialog()).setProgress(progress);
            // On completion, the dialog's message switches to the done text.
            if (done) {
                ((ProgressDialog) mProgressDialog.getDialog()).setMessage("上传完整");
            }
        }
    };

    /**
     * Turns share results into page replies: success true, or false with the error message or the
     * cancel text. Start sends nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            mView.postView(mModel.getParmeter(ToolGson.toJson(new BaseBean<>(true, "分享成功"))));
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            mView.postView(mModel.getParmeter(ToolGson.toJson(new BaseBean<>(false, throwable.getMessage()))));
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            mView.postView(mModel.getParmeter(ToolGson.toJson(new BaseBean<>(false, "分享取消"))));
        }
    };

    /**
     * Callback for `lubanImageList`: `finish` receives the compressed files, and `error` is called
     * when the batch fails.
     */
    public interface OnLubanFinishListener {

        void finish(List<File> files);

        void error();

    }

    /**
     * The field is not cleared after disposal; disposing an already disposed subscription again
     * has no effect.
     */
    private void payEnd() {
        if (payDisposable != null) {
            payDisposable.dispose();
        }
    }

    /**
     * Returns 0, the field's default, until a payment request has been sent.
     */
    public int getPayStatus() {
        return payStatus;
    }

}
