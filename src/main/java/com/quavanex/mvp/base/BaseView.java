package com.quavanex.mvp.base;

import android.content.Context;

/**
 * View接口，统一请求相关的基本操作
 **/

public interface BaseView {
    /**
     * 显示错误信息
     *
     * @param msg 消息内容
     */
    void showError(String msg);

    /**
     *
     * @return 获取Context
     */
    Context getContext();

}
