package com.zhouyou.http.subsciber;

import com.zhouyou.http.exception.ApiException;

import io.reactivex.observers.DisposableObserver;

/**
 * Part of the EasyHttp stand-in: an observer whose errors all arrive as ApiException.
 */
public abstract class BaseSubscriber<T> extends DisposableObserver<T> {

    @Override
    public void onNext(T t) {
    }

    @Override
    public final void onError(Throwable e) {
        onError(e instanceof ApiException ? (ApiException) e : new ApiException(String.valueOf(e.getMessage())));
    }

    public abstract void onError(ApiException e);

    @Override
    public void onComplete() {
    }
}
