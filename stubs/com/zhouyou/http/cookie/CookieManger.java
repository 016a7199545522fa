/*
 * Saves each cookie's text under host|name, replacing same-named ones; loading returns the request
 * host's stored cookies that parse, are unexpired and match the URL.
 */
package com.zhouyou.http.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Part of the EasyHttp stand-in: the app's cookie store, kept in its SharedPreferences by host and name.
 */
public class CookieManger implements CookieJar {
    private final SharedPreferences preferences;

    public CookieManger(Context context) {
        preferences = context.getSharedPreferences("easy_http_cookies", Context.MODE_PRIVATE);
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Cookie cookie : cookies) {
            editor.putString(url.host() + "|" + cookie.name(), cookie.toString());
        }
        editor.apply();
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            Cookie cookie = Cookie.parse(url, String.valueOf(entry.getValue()));
            if (entry.getKey().startsWith(url.host() + "|") && cookie != null
                    && cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }
}
