/*
 * Copies the WebView's cookies for a URL into EasyHttp's cookie jar, so later HTTP requests send
 * them.
 */
package com.store.devin.utils;

import android.webkit.CookieManager;

import com.zhouyou.http.EasyHttp;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class CookiesUtils {

    /**
     * 把网页在url下的cookie存进网络请求的cookie库
     */
    public static void saveCokies(String url) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        String cookies = httpUrl == null ? null : CookieManager.getInstance().getCookie(url);
        // Returns without saving when url is null, does not parse as an HTTP URL, or has no
        // WebView cookies.
        if (cookies == null) {
            return;
        }
        List<Cookie> list = new ArrayList<>();
        // The WebView joins name=value pairs with semicolons, so "a=1; b=2" gives two cookies;
        // pairs that Cookie.parse rejects are skipped.
        for (String pair : cookies.split(";")) {
            Cookie cookie = Cookie.parse(httpUrl, pair.trim());
            if (cookie != null) {
                list.add(cookie);
            }
        }
        EasyHttp.getCookieJar().saveFromResponse(httpUrl, list);
    }
}
