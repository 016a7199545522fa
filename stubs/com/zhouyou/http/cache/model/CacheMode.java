package com.zhouyou.http.cache.model;

/**
 * Part of the EasyHttp stand-in: the cache modes; the app uses NO_CACHE only.
 */
public enum CacheMode {
    NO_CACHE
}
