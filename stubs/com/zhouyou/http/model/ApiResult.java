package com.zhouyou.http.model;

/**
 * Part of the EasyHttp stand-in: the server's envelope {"code":0,"msg":..,"data":..}.
 */
public class ApiResult<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
