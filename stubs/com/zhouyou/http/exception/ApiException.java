package com.zhouyou.http.exception;

/**
 * Part of the EasyHttp stand-in: a failed request, with the server's message, or an HTTP or network error.
 */
public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
