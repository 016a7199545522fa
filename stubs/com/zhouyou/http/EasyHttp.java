package com.zhouyou.http;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.zhouyou.http.cache.converter.SerializableDiskConverter;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.cookie.CookieManger;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.request.HttpRequest;
import com.zhouyou.http.utils.HttpLog;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Converter;

/**
 * Stand-in for the EasyHttp client library (not served by a registry): real requests over OkHttp, parsed with the
 * given Gson converter, as RxJava Observables whose results arrive on the main thread. Only the members the app calls.
 * The server answers {"code":0,"msg":..,"data":..}; see {@link HttpRequest}. No response cache is kept (the app
 * uses CacheMode.NO_CACHE), so the cache settings are accepted and have no effect.
 */
public final class EasyHttp {
    private static EasyHttp instance;
    /** The main thread, where results are delivered. */
    public static final Scheduler MAIN = Schedulers.from(command -> new Handler(Looper.getMainLooper()).post(command));

    private final OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
    private OkHttpClient client;
    private String baseUrl;
    private int retryCount;
    private long retryDelay;
    private long retryIncreaseDelay;
    private Converter.Factory converterFactory;
    private final HttpHeaders commonHeaders = new HttpHeaders();
    private CookieManger cookieJar;

    /**
     * EasyHttp's own init keeps the Application, but this ignores it and makes a fresh instance,
     * so settings made before a second init are lost.
     */
    public static void init(Application app) {
        instance = new EasyHttp();
    }

    public static EasyHttp getInstance() {
        return instance;
    }

    public static HttpRequest get(String url) {
        return new HttpRequest("GET", url);
    }

    public static HttpRequest post(String url) {
        return new HttpRequest("POST", url);
    }

    public static CookieManger getCookieJar() {
        return instance.cookieJar;
    }

    public static String getBaseUrl() {
        return instance.baseUrl;
    }

    public static int getRetryCount() {
        return instance.retryCount;
    }

    /** The wait before retry number {@code attempt} (0 based). */
    public static long getRetryDelay(int attempt) {
        return instance.retryDelay + attempt * instance.retryIncreaseDelay;
    }

    public static Converter.Factory getConverterFactory() {
        return instance.converterFactory;
    }

    public static HttpHeaders getCommonHeaders() {
        return instance.commonHeaders;
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (instance.client == null) {
            instance.client = instance.okBuilder.build();
        }
        return instance.client;
    }

    private EasyHttp changed() {
        client = null;
        return this;
    }

    public EasyHttp setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public EasyHttp debug(String tag, boolean isPrintException) {
        HttpLog.setDebug(tag, isPrintException);
        return this;
    }

    public EasyHttp setReadTimeOut(long readTimeOut) {
        okBuilder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        return changed();
    }

    public EasyHttp setWriteTimeOut(long writeTimeout) {
        okBuilder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        return changed();
    }

    public EasyHttp setConnectTimeout(long connectTimeout) {
        okBuilder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        return changed();
    }

    public EasyHttp setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public EasyHttp setRetryDelay(int retryDelay) {
        this.retryDelay = retryDelay;
        return this;
    }

    public EasyHttp setRetryIncreaseDelay(int retryIncreaseDelay) {
        this.retryIncreaseDelay = retryIncreaseDelay;
        return this;
    }

    public EasyHttp setCacheMode(CacheMode cacheMode) {
        return this;
    }

    public EasyHttp setCacheTime(long cacheTime) {
        return this;
    }

    public EasyHttp setCacheDiskConverter(SerializableDiskConverter converter) {
        return this;
    }

    public EasyHttp setCacheMaxSize(long maxSize) {
        return this;
    }

    public EasyHttp setCacheVersion(int cacheVersion) {
        return this;
    }

    /** HTTPS with the system's trusted certificates, OkHttp's default. */
    public EasyHttp setCertificates() {
        return this;
    }

    /**
     * Only the last factory given is kept, whereas Retrofit's addConverterFactory, which EasyHttp
     * passes through, adds to a list.
     */
    public EasyHttp addConverterFactory(Converter.Factory factory) {
        converterFactory = factory;
        return this;
    }

    public EasyHttp addCommonHeaders(HttpHeaders headers) {
        commonHeaders.putAll(headers);
        return this;
    }

    public EasyHttp setCookieStore(CookieManger cookieManager) {
        cookieJar = cookieManager;
        okBuilder.cookieJar(cookieManager);
        return changed();
    }
}
