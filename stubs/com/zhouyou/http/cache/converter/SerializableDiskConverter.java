package com.zhouyou.http.cache.converter;

/**
 * Part of the EasyHttp stand-in: the disk cache's converter. The stand-in keeps no cache.
 */
public class SerializableDiskConverter {
}
