/*
 * Bridges a WebView page to native features. The page issues a URI whose authority names an action
 * and whose query parameters carry its arguments; JstoJava dispatches on that authority, and
 * results go back by running a JavaScript callback through postView. getParameter builds that
 * callback text by splicing the JSON reply into the call. Image picking goes through GalleryFinal,
 * which initGalleryFinal configures globally before each open, and picked photos reach
 * OnHanlderResultCallback, which either crops them or hands them to the presenter. The uploading
 * action also stores the file and fileElementId values in static fields that any caller of the
 * getters shares.
 */
package com.store.devin.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.webkit.WebView;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.baidu.location.BDLocation;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.quavanex.mvp.utils.statusbar.Eyes;
import com.store.devin.DevinApp;
import com.store.devin.R;
import com.store.devin.entity.AppInfoEntity;
import com.store.devin.entity.BaseBean;
import com.store.devin.entity.EnvironmentVo;
import com.store.devin.entity.Goods;
import com.store.devin.entity.ShopEntity;
import com.store.devin.listener.GlideImageLoader;
import com.store.devin.listener.GlidePauseOnScrollListener;
import com.store.devin.mvp.presenter.MainPresenter;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class JavascriptUtils {
    /**
     * Holds the file value from the last uploading request; it is static, so it is shared across
     * all WebViews and overwritten by each new request.
     */
    private static String file;
    /**
     * Set from the same request's fileElementId parameter.
     */
    private static String fileElementId;

    public static String getFile() {
        return file;
    }

    public static void setFile(String file) {
        JavascriptUtils.file = file;
    }

    public static String getFileElementId() {
        return fileElementId;
    }

    public static void setFileElementId(String fileElementId) {
        JavascriptUtils.fileElementId = fileElementId;
    }

    /**
     * Handles one bridge request. Most branches answer asynchronously, after a permission prompt
     * or a library callback, so the method returns before the page gets its reply. Branches that
     * need a context cast view.getContext() to FragmentActivity or Activity, so the WebView must
     * be hosted directly by such an Activity.
     */
    public static void JstoJava(final WebView view, Uri uri, MainPresenter presenter) {
        String jsCallback;
        // The javascript parameter names the callback; when it is absent or empty, it falls back
        // to callJS(str), and getParameter replaces the placeholder argument with the JSON reply.
        if (StringUtils.isEmpty(uri.getQueryParameter("javascript")))
            jsCallback = "callJS(str)";
        else
            jsCallback = uri.getQueryParameter("javascript");
        switch (uri.getAuthority()) {
            case "webview":
                // A simple liveness check that replies with a success flag and no payload.
                BaseBean<String> baseBean = new BaseBean<>(true);
                String json = ToolGson.toJson(baseBean);
                postView(view, jsCallback, json);
                break;
            case "getLongLat":
                // Only coarse location permission is requested, and a reply is posted on every
                // path, including denial.
                new RxPermissions((FragmentActivity) view.getContext()).request(Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(aBoolean -> {
                    if (aBoolean)
                        BdLocationUtil.getInstance().requestLocation(bdLocation -> {
                            // Only a network-based fix counts as success; a null result or any
                            // other location type is reported as a failure.
                            if (bdLocation != null && bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                                postView(view, jsCallback, ToolGson.toJson(new BaseBean<>(true, bdLocation.getAddress())));
                            } else {
                                postView(view, jsCallback, ToolGson.toJson(new BaseBean<>(false, "定位失败")));
                            }
                        });
                    else
                        postView(view, jsCallback, ToolGson.toJson(new BaseBean<>(false, "获取权限失败")));
                });

                break;
            case "uploading":
                Map<String, String> params = new HashMap<>();

                // Copies every query parameter into a map; for a repeated key, getQueryParameter
                // returns the first value, so later duplicates are dropped.
                Set<String> collection = uri.getQueryParameterNames();
                for (String key : collection) {
                    params.put(key, uri.getQueryParameter(key));
                }

                // Overwrites the static file and fileElementId with this request's values, or with
                // null when the parameters are missing; this happens before the permission check.
                setFile(params.get("file"));
                setFileElementId(params.get("fileElementId"));

                // Initializes GalleryFinal now, before the permission prompt, so the global config
                // matches this request when a picker opens.
                FunctionConfig functionConfig = initGalleryFinal(view, jsCallback, params);
                new RxPermissions((FragmentActivity) view.getContext()).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(aBoolean -> {
                    if (aBoolean) {
                        // Values 0, 1 and 2 open the camera, a single-pick gallery and a
                        // multi-pick gallery; String.valueOf turns a missing parameter into the
                        // text null, which, like any other value, matches no case.
                        switch (String.valueOf(params.get("open"))) {
                            case "0":
                                // Each picker gets its own callback, which carries the requested
                                // crop ratio, the WebView, the reply callback and the presenter.
                                GalleryFinal.openCamera(65536, functionConfig, new OnHanlderResultCallback(params.get("ratioX"), params.get("ratioY"), view, jsCallback, presenter));
                                break;
                            case "1":
                                GalleryFinal.openGallerySingle(65537, functionConfig, new OnHanlderResultCallback(params.get("ratioX"), params.get("ratioY"), view, jsCallback, presenter));
                                break;
                            case "2":
                                GalleryFinal.openGalleryMuti(65538, functionConfig, new OnHanlderResultCallback(params.get("ratioX"), params.get("ratioY"), view, jsCallback, presenter));
                                break;
                        }
                    } else {
                        postView(view, jsCallback, ToolGson.toJson(new BaseBean<>(false, "获取权限失败")));
                    }
                });

                break;
            case "callPhone":
                String phone = uri.getQueryParameter("phone");
                // Both phone and type are required; type 0 places the call directly, and type 1
                // only opens the dialer with the number filled in.
                if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(uri.getQueryParameter("type"))) {
                    postView(view, jsCallback, ToolGson.toJson(new BaseBean<>(false, "参数错误")));
                    break;
                }

                Intent intent;
                if (uri.getQueryParameter("type").equals("0")) {
                    intent = new Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:" + phone);
                    intent.setData(data);
                } else {
                    if (uri.getQueryParameter("type").equals("1")) {
                        intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + phone);
                        intent.setData(data);
                    } else {
                        postView(view, jsCallback, ToolGson.toJson(new BaseBean<>(false, "参数错误")));
                        break;
                    }
                }
                // CALL_PHONE is requested for both types, so a denial fails even a dial request;
                // success is reported right after startActivity, not after the call connects.
                new RxPermissions((FragmentActivity) view.getContext()).request(Manifest.permission.CALL_PHONE).subscribe(aBoolean -> {
                    if (aBoolean) {
                        view.getContext().startActivity(intent);
                        postView(view, jsCallback, ToolGson.toJson(new BaseBean<>(true, "拨打成功")));
                    } else {
                        postView(view, jsCallback, ToolGson.toJson(new BaseBean<>(false, "获取权限失败")));
                    }
                });
                break;
            case "getVersion":
                // Reports the app's name, package, path, version name and code, and whether it is
                // a system app.
                AppUtils.AppInfo appInfo = AppUtils.getAppInfo();
                AppInfoEntity info = new AppInfoEntity(appInfo.getName(), appInfo.getPackageName(), appInfo.getPackagePath(), appInfo.getVersionName(), appInfo.getVersionCode(), appInfo.isSystem());
                postView(view, jsCallback, ToolGson.toJson(new BaseBean<>(true, info)));
                break;
            case "share":
                // Sharing needs an Activity context; onStart only logs, while result, error and
                // cancel each post a reply, using the throwable's message on error.
                ShareUtils.openShare((Activity) view.getContext(), uri, new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        LogUtils.d("开始分享");
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        postView(view, jsCallback, ToolGson.toJson(new BaseBean<>(true, "分享成功")));
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        postView(view, jsCallback, ToolGson.toJson(new BaseBean<>(false, throwable.getMessage())));
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        postView(view, jsCallback, ToolGson.toJson(new BaseBean<>(false, "分享取消")));
                    }
                });
                break;
            case "statusBar":
                // A missing mode posts an error; mode 0 picks the translucent status bar and any
                // other value the light variant, and neither posts a success reply.
                if (StringUtils.isEmpty(uri.getQueryParameter("mode"))) {
                    postView(view, jsCallback, ToolGson.toJson(new BaseBean<>(false, "参数错误")));
                    break;
                }

                if (uri.getQueryParameter("mode").equals("0"))
                    Eyes.translucentStatusBar((Activity) view.getContext());
                else
                    Eyes.translucentLightStatusBar((Activity) view.getContext());
                break;
            case "getStatusBarHeight":
                // The status bar height is measured in pixels and sent to the page converted to
                // dp.
                postView(view, jsCallback, ToolGson.toJson(new BaseBean<>(true, SizeUtils.px2dp(BarUtils.getStatusBarHeight()))));
                break;
            case "copy":
                // Empty text posts an error; a successful copy shows a toast and posts no reply to
                // the page.
                if (StringUtils.isEmpty(uri.getQueryParameter("text"))) {
                    postView(view, jsCallback, ToolGson.toJson(new BaseBean<>(false, "参数错误：内容null")));
                    break;
                }
                ClipboardManager cm = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", uri.getQueryParameter("text"));
                assert cm != null;
                cm.setPrimaryClip(mClipData);
                ToastUtils.showShort("复制成功");
                break;
            case "goods":
                // Builds the goods card from the query parameters as given, so missing ones stay
                // null; both storage permissions must be granted before PopupWindowUtils shows it.
                Goods goods = new Goods();
                goods.setTitle(uri.getQueryParameter("title"));
                goods.setText(uri.getQueryParameter("text"));
                goods.setPrice(uri.getQueryParameter("price"));
                goods.setUnit(uri.getQueryParameter("unit"));
                goods.setImage(uri.getQueryParameter("image"));
                goods.setUri(uri.getQueryParameter("uri"));
                goods.setLabel(uri.getQueryParameter("label"));
                LogUtils.d(goods);
                new RxPermissions((FragmentActivity) view.getContext()).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(aBoolean -> {
                    if (aBoolean)
                        PopupWindowUtils.showGoods(view, goods);
                    else
                        postView(view, jsCallback, ToolGson.toJson(new BaseBean<>(false, "权限不足")));
                });
                break;
            case "showShop":
                // Follows the same pattern as goods: the fields come straight from the query, and
                // the popup appears only once both storage permissions are granted.
                ShopEntity entity = new ShopEntity();
                entity.setName(uri.getQueryParameter("name"));
                entity.setLogo(uri.getQueryParameter("logo"));
                entity.setImage(uri.getQueryParameter("image"));
                entity.setUrl(uri.getQueryParameter("url"));
                new RxPermissions((FragmentActivity) view.getContext()).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(aBoolean -> {
                    if (aBoolean)
                        PopupWindowUtils.showShop(view, entity);
                    else
                        postView(view, jsCallback, ToolGson.toJson(new BaseBean<>(false, "权限不足")));
                });
                break;
            case "shareImages":
                // Shares up to eight images picked from the gallery, with camera, editing, crop
                // and preview off; this re-initializes GalleryFinal's global config, replacing
                // whatever an earlier uploading request set.
                ThemeConfig theme = new ThemeConfig.Builder()
                        .setTitleBarBgColor(Color.parseColor("#FF1A81C8"))
                        .setCheckSelectedColor(Color.parseColor("#FF1A81C8"))
                        .build();
                FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
                functionConfigBuilder.setMutiSelectMaxSize(8);
                functionConfigBuilder.setEnableEdit(false);
                functionConfigBuilder.setEnableCrop(false);
                functionConfigBuilder.setEnableRotate(false);
                functionConfigBuilder.setEnableCamera(false);
                functionConfigBuilder.setCropSquare(false);
                functionConfigBuilder.setEnablePreview(false);
                FunctionConfig config = functionConfigBuilder.build();
                cn.finalteam.galleryfinal.CoreConfig coreConfig = new cn.finalteam.galleryfinal.CoreConfig.Builder(view.getContext(), new GlideImageLoader(), theme)
                        .setFunctionConfig(config)
                        .setPauseOnScrollListener(new GlidePauseOnScrollListener(false, true))
                        .build();
                GalleryFinal.init(coreConfig);
                // Only write-storage permission is requested here; selected photos go straight to
                // ShareUtils.originalShareImage, with no reply to the page.
                new RxPermissions((FragmentActivity) view.getContext()).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(aBoolean -> {
                    if (aBoolean)
                        GalleryFinal.openGalleryMuti(65540, config, new GalleryFinal.OnHanlderResultCallback() {
                            @Override
                            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                                ShareUtils.originalShareImage(view.getContext(), resultList);
                            }

                            @Override
                            public void onHanlderFailure(int requestCode, String errorMsg) {

                            }
                        });
                    else
                        postView(view, jsCallback, ToolGson.toJson(new BaseBean<>(false, "获取权限失败")));
                });
                break;
            case "environment":
                // The EnvironmentVo is serialized first and then placed as a string payload, so
                // the page receives JSON text inside the outer JSON and must parse it again.
                postView(view, jsCallback, ToolGson.toJson(new BaseBean<>(true, ToolGson.toJson(new EnvironmentVo("androidYl")))));
                break;
            case "setUmengAlias":
                String alias = uri.getQueryParameter("alias");

                if (StringUtils.isEmpty(alias)) {
                    postView(view, jsCallback, ToolGson.toJson(new BaseBean<>(false, "参数错误")));
                    break;
                }
                // Registers the alias with the push service under the channel from
                // DevinApp.getAppIdApi(); whatever success flag and message come back are
                // forwarded to the page.
                PushAgent.getInstance(view.getContext()).setAlias(alias, DevinApp.getAppIdApi().channel(), (b, s) -> postView(view, jsCallback, ToolGson.toJson(new BaseBean<>(b, s))));
                break;
            default:
                // An unrecognised authority gets a failure reply.
                postView(view, jsCallback, ToolGson.toJson(new BaseBean<>(false, "头部错误")));
        }
    }

    /**
     * Builds the javascript: call text once and runs it through view.post, so the script executes
     * on the view's UI thread whichever thread the reply comes from.
     */
    public static void postView(final WebView view, String jsCallback, String json) {
        final String par = getParameter(jsCallback, json);
        LogUtils.d(par);
        view.post(new Runnable() {
            @Override
            public void run() {
                // evaluateJavascript exists from KitKat on, and its result is ignored here; older
                // versions fall back to loading the javascript: URL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    view.evaluateJavascript(par, s -> {
                    });
                } else {
                    view.loadUrl(par);
                }
            }
        });
    }

    /**
     * Inserts json as the callback's argument. Without a parenthesis, done becomes
     * javascript:done(json). With empty parentheses, done() stays javascript:done() and the json
     * is dropped. Otherwise the text between the first ( and the first ) is replaced, so
     * callJS(str) becomes javascript:callJS(json).
     */
    private static String getParameter(String jsCallback, String json) {
        String s;
        if (jsCallback.indexOf("(") < 0) {
            s = "javascript:" + jsCallback + "(" + json + ")";
        } else if ((jsCallback.indexOf("(") + 1) == (jsCallback.indexOf(")"))) {
            s = "javascript:" + jsCallback;
        } else {
            String parameter = jsCallback.substring(jsCallback.indexOf("(") + 1, jsCallback.indexOf(")"));
            s = "javascript:" + jsCallback.replace("(" + parameter + ")", "(" + json + ")");
        }
        return s;
    }

    /**
     * Receives the picker results for one uploading request and keeps the WebView, reply callback,
     * presenter and optional crop ratio that handling them needs.
     */
    private static class OnHanlderResultCallback implements GalleryFinal.OnHanlderResultCallback {
        WebView view;
        String jsCallback;
        MainPresenter presenter;
        private String ratioX;
        private String ratioY;

        public OnHanlderResultCallback(String ratioX, String ratioY, WebView view, String jsCallback, MainPresenter presenter) {
            this.view = view;
            this.jsCallback = jsCallback;
            this.presenter = presenter;
            this.ratioX = ratioX;
            this.ratioY = ratioY;
        }

        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            try {
                // Cropping happens only when both ratios are given and exactly one photo was
                // picked; ratios 16 and 9 give a 16:9 crop, written to the cache directory under a
                // yyyyMMddHHmmss.jpg name.
                if (!StringUtils.isEmpty(ratioX) && !StringUtils.isEmpty(ratioY) && resultList.size() == 1) {
                    int ratX = Integer.parseInt(ratioX);
                    int ratY = Integer.parseInt(ratioY);
                    String destination = TimeUtils.getNowString(new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())) + ".jpg";
                    UCrop.Options options = new UCrop.Options();
                    options.getOptionBundle().putInt("com.yalantis.ucrop.ToolbarColor", ContextCompat.getColor(view.getContext(), R.color.colorPrimaryDark));
                    options.getOptionBundle().putInt("com.yalantis.ucrop.StatusBarColor", ContextCompat.getColor(view.getContext(), R.color.colorPrimaryDark));
                    // UCrop is started from the host Activity, so its result goes there rather
                    // than to this callback, and the method returns without uploading.
                    UCrop.of(Uri.fromFile(new File(resultList.get(0).getPhotoPath())), Uri.fromFile(new File(view.getContext().getCacheDir(), destination)))
                            .withAspectRatio(ratX, ratY)
                            .withOptions(options)
                            .start((Activity) view.getContext());
                    return;
                }
            } catch (Exception e) {
            }
            // Reached with several photos, without both ratios, or when a ratio fails to parse,
            // since the empty catch falls through; the uncropped list goes to presenter.upload.
            presenter.upload(resultList);
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Picker failures are sent to the page with the library's error message.
            postView(view, jsCallback, ToolGson.toJson(new BaseBean<>(false, errorMsg)));
        }
    }


    /**
     * Builds and installs the GalleryFinal config for an uploading request and returns the
     * FunctionConfig that the open call needs; GalleryFinal.init is global, so the last call wins.
     */
    private static FunctionConfig initGalleryFinal(WebView view, String jsCallback, Map<String, String> map) {
        ThemeConfig theme = new ThemeConfig.Builder()
                //此处配置你需要的主题颜色
                .setTitleBarBgColor(Color.parseColor("#FF1A81C8"))
                .setCheckSelectedColor(Color.parseColor("#FF1A81C8"))
                .build();
        FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
        // The multi-select limit is read only for open 2; a missing or non-numeric
        // mutiSelectMaxSize posts an error reply, and the builder keeps its default limit.
        if ("2".equals(map.get("open"))) {
            if (StringUtils.isEmpty(map.get("mutiSelectMaxSize"))) {
                postView(view, jsCallback, ToolGson.toJson(new BaseBean<>(false, "请配置多选数量")));
            } else {
                try {
                    int i = Integer.parseInt(map.get("mutiSelectMaxSize"));
                    functionConfigBuilder.setMutiSelectMaxSize(i);
                } catch (Exception e) {
                    postView(view, jsCallback, ToolGson.toJson(new BaseBean<>(false, "多选数量格式错误")));
                }
            }
        }
        // enableCamera 1 turns the camera option on, and any other non-empty value turns it off;
        // when the parameter is absent, the builder default applies.
        if (!StringUtils.isEmpty(map.get("enableCamera"))) {
            functionConfigBuilder.setEnableCamera(map.get("enableCamera").equals("1"));
        }
        // Editing, crop and rotate stay off inside the picker, and preview is on; the only crop
        // step is the UCrop pass in OnHanlderResultCallback.
        functionConfigBuilder.setEnableEdit(false);
        functionConfigBuilder.setEnableCrop(false);
        functionConfigBuilder.setEnableRotate(false);
        functionConfigBuilder.setEnablePreview(true);

        FunctionConfig functionConfig = functionConfigBuilder.build();
        CoreConfig coreConfig = new CoreConfig.Builder(view.getContext(), new GlideImageLoader(), theme)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(new GlidePauseOnScrollListener(false, true))
                .build();
        //配置初始化
        GalleryFinal.init(coreConfig);
        return functionConfig;
    }
}
