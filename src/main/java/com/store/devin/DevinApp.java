/*
 * Abstract Application base that starts the app's shared services. In onCreate it asks the
 * subclass for its two URLs and its ApiKey, keeps them and itself in static fields, and builds a
 * gallery theme. It then configures Umeng analytics, sharing and push, and after that the EasyHttp
 * client. The static getters expose this state for the life of the process. initUmeng needs
 * appIdApi and initHttp needs base_url, so both must run after the hooks that fill them.
 */
package com.store.devin;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.graphics.Color;

import cn.finalteam.galleryfinal.ThemeConfig;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.store.devin.listener.ApiKey;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.message.inapp.InAppMessageManager;
import com.umeng.socialize.PlatformConfig;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.converter.SerializableDiskConverter;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.cookie.CookieManger;
import com.zhouyou.http.model.HttpHeaders;

import org.greenrobot.eventbus.EventBus;

import retrofit2.converter.gson.GsonConverterFactory;

public abstract class DevinApp extends Application {
    private static DevinApp mApp;
    private static ApiKey appIdApi;
    private static String main_url;
    private static String base_url;
    private ThemeConfig theme;

    @Override
    public void onCreate() {
        Utils.init(this);
        super.onCreate();
        LogUtils.getConfig().setGlobalTag("zxw").setLogSwitch(AppUtils.isAppDebug());
        // The three subclass hooks run before mApp is assigned, so they must not depend on
        // getInstance(). initAppId must return a non-null ApiKey because initUmeng dereferences
        // it.
        main_url = baseMain();
        base_url = setBaseUrl();
        appIdApi = initAppId();
        mApp = this;
        // getThemeConfig returns null until this line has run.
        theme = new ThemeConfig.Builder()
                .setTitleBarBgColor(Color.parseColor("#FF1A81C8"))
                .setCheckSelectedColor(Color.parseColor("#FF1A81C8"))
                .build();
        initUmeng();

        initHttp();
    }

    private void initHttp() {
        EasyHttp.init(this);
        //初始化Rxhttp
        HttpHeaders headers = new HttpHeaders();
        headers.put("Content-Type", "application/json");
        // Read, write and connect timeouts are each 10 * 1000 = 10,000 ms, and the disk cache
        // limit is 100 * 1024 * 1024 = 104,857,600 bytes.
        EasyHttp.getInstance()
                .setBaseUrl(base_url)
                .debug("zxw", AppUtils.isAppDebug())
                .setReadTimeOut(10 * 1000)
                .setWriteTimeOut(10 * 1000)
                .setConnectTimeout(10 * 1000)
                .setRetryCount(1)//网络不好自动重试1次
                .setRetryDelay(500)//每次延时500ms重试
                .setRetryIncreaseDelay(500)//每次延时叠加500ms
                .setCacheMode(CacheMode.NO_CACHE)//默认缓存使用策略
                .setCacheTime(-1)//默认缓存时间
                .setCacheDiskConverter(new SerializableDiskConverter())//默认缓存使用序列化转化
                .setCacheMaxSize(100 * 1024 * 1024)//默认缓存最大大小100M
                .setCacheVersion(1)//默认缓存版本号
                .setCertificates()//https支持
                .addConverterFactory(GsonConverterFactory.create(new Gson()))//默认使用Gson解析
                .addCommonHeaders(headers)//设置全局公共头
                .setCookieStore(new CookieManger(this));//cookie持久化存储
    }

    public ThemeConfig getThemeConfig() {
        return theme;
    }

    /**
     * Returns the instance stored in onCreate, or null before that.
     */
    public static synchronized DevinApp getInstance() {
        return mApp;
    }

    protected abstract ApiKey initAppId();

    /**
     * Returns the ApiKey from initAppId, or null until onCreate has run.
     */
    public static ApiKey getAppIdApi() {
        return appIdApi;
    }

    //【友盟】
    private void initUmeng() {
        // The analytics key, channel and secret all come from the subclass's ApiKey, and a null
        // value is passed on unchanged.
        UMConfigure.init(this, appIdApi.AppKey(), appIdApi.channel(), UMConfigure.DEVICE_TYPE_PHONE, appIdApi.secret());
        UMConfigure.setLogEnabled(AppUtils.isAppDebug());
        //使用普通方式发送日志
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        //设置微信
        PlatformConfig.setWeixin(appIdApi.wxId(), appIdApi.wxKey());
        //设置qq
        PlatformConfig.setQQZone(appIdApi.qqId(), appIdApi.qqKey());


        // Registration is asynchronous: the callback only logs the device token or the two failure
        // strings, and nothing keeps the token.
        PushAgent mPushAgent = PushAgent.getInstance(this);
        final String pack = AppUtils.getAppPackageName();
        mPushAgent.setResourcePackageName(pack);
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                LogUtils.d("推送注册成功：" + deviceToken + "");
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtils.d("推送注册失败：" + s + "----" + s1);
            }
        });
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            /**
             * 收到通知时把消息转发到EventBus
             */
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // Posting before the default notification is built lets EventBus subscribers see
                // each push message, while the SDK still gets the unchanged default notification.
                EventBus.getDefault().post(msg);
                return super.getNotification(context, msg);
            }
        };
        //使用自定义的消息处理
        mPushAgent.setMessageHandler(messageHandler);
        //应用内消息调试模式
        InAppMessageManager.getInstance(this).setInAppMsgDebugMode(AppUtils.isAppDebug());
    }

    public static String getMain_url() {
        return main_url;
    }

    public static void setMain_url(String main_url) {
        DevinApp.main_url = main_url;
    }

    public static String getBase_url() {
        return base_url;
    }

    /**
     * This only updates the field; EasyHttp keeps the base URL it was given in initHttp.
     */
    public static void setBase_url(String base_url) {
        DevinApp.base_url = base_url;
    }

    /**
     * Supplies the base URL handed to EasyHttp; onCreate calls it right after baseMain.
     */
    public abstract String setBaseUrl();

    public abstract String baseMain();
}
