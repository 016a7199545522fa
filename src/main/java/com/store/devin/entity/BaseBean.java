/*
 * Generic result wrapper holding a status flag, a message and optional data, with no accessors.
 */
package com.store.devin.entity;

public class BaseBean<T> {
    private T data;
    private String msg;
    private boolean status;

    public BaseBean(boolean status) {
        this.status = status;
        if (status) {
            msg = "成功";
        } else {
            msg = "失败";
        }
    }

    public BaseBean(boolean status, T data) {
        this.status = status;
        this.data = data;
        if (status) {
            msg = "成功";
        } else {
            msg = "失败";
        }
    }

    /**
     * Only this constructor keeps a caller-supplied message; the others pick a fixed success or
     * failure text from status.
     */
    public BaseBean(boolean status, String msg) {
        this.status = status;
        this.msg = msg;
    }
}
