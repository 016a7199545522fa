package com.zhouyou.http.callback;

import com.zhouyou.http.model.ApiResult;

import java.lang.reflect.Type;

/**
 * Part of the EasyHttp stand-in: names the type R that the envelope T's data is parsed into.
 */
public abstract class CallClazzProxy<T extends ApiResult<R>, R> {
    private final Type type;

    public CallClazzProxy(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
