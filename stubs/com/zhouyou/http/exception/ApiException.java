package com.zhouyou.http.exception;

/**
 * Part of the EasyHttp stand-in: a failed request, with the server's code and message, or an HTTP or network error.
 */
public class ApiException extends Exception {
    public static final int ERROR_NETWORK = 1002;
    public static final int ERROR_PARSE = 1001;
    public static final int ERROR_UNKNOWN = 1000;
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
