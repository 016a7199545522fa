package com.zhouyou.http.callback;

import com.zhouyou.http.exception.ApiException;

/**
 * Part of the EasyHttp stand-in: a request's result or error, on the main thread. T is read from the subclass.
 */
public abstract class SimpleCallBack<T> {
    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);
}
