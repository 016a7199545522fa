package com.zhouyou.http.model;

import java.util.LinkedHashMap;

/**
 * Part of the EasyHttp stand-in: headers sent with every request.
 */
public class HttpHeaders {
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        headersMap.put(key, value);
    }

    public void putAll(HttpHeaders headers) {
        headersMap.putAll(headers.headersMap);
    }
}
