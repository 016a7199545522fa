/*
 * Keeps text fields and files in separate insertion-ordered maps; a repeated key replaces a text
 * value but adds another file.
 */
package com.zhouyou.http.model;

import com.zhouyou.http.body.UIProgressResponseCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Part of the EasyHttp stand-in: a request's fields and files (files make a multipart upload).
 */
public class HttpParams {
    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, List<FileWrapper>> fileParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        urlParamsMap.put(key, value);
    }

    public void put(String key, File file, String fileName, UIProgressResponseCallBack callBack) {
        if (!fileParamsMap.containsKey(key)) {
            fileParamsMap.put(key, new ArrayList<>());
        }
        fileParamsMap.get(key).add(new FileWrapper(file, fileName, callBack));
    }

    public static class FileWrapper {
        public final File file;
        public final String fileName;
        public final UIProgressResponseCallBack callBack;

        FileWrapper(File file, String fileName, UIProgressResponseCallBack callBack) {
            this.file = file;
            this.fileName = fileName;
            this.callBack = callBack;
        }
    }
}
