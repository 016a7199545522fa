/*
 * Holds a view and model pair and supplies a progress dialog for them. attachVM stores both,
 * installs an IProgressDialog that lazily builds one ZLoadingDialog from the view's Context, and
 * ends by calling onStart; detachVM cancels that dialog if it exists and clears both references.
 */
package com.quavanex.mvp.base;

import android.app.Dialog;
import android.graphics.Color;

import com.quavanex.mvp.entity.BaseEvent;
import com.zhouyou.http.subsciber.IProgressDialog;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BasePresenter<M,T> {

    protected IProgressDialog mDialog;

    public T mView;
    public M mModel;

    private ZLoadingDialog dialog;


    public BasePresenter() {
    }


    /**
     * 将 V 与 Model 绑定，并开始Present的业务
     *
     * @param v 绑定的V
     * @param m 绑定的Model
     */
    public void attachVM(T v, M m) {
        mView = v;
        mModel = m;
        // 设置自定义的dialog
        mDialog = new IProgressDialog() {
            @Override
            public Dialog getDialog() {
                if (dialog == null) {
                    // mView is cast to BaseView here, so getDialog throws ClassCastException for a
                    // view of another type; the builder is kept and reused, while create() runs on
                    // every getDialog call.
                    dialog = new ZLoadingDialog(((BaseView) mView).getContext())
                            .setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置样式
                            .setLoadingColor(Color.parseColor("#008aff"))//颜色
                            .setHintText("Loading...")
                            .setHintTextColor(Color.GRAY)  // 设置字体颜色
                    ;
                }
                return dialog.create();
            }
        };
        onStart();
    }

    /**
     * 在Presenter内部分离视图，清空数据
     */
    public void detachVM() {
        if (null != dialog) dialog.cancel();
        mView = null;
        mModel = null;
    }

    /**
     * 绑定后开始Present的业务
     */
    public abstract void onStart();


    /**
     * 接受eventbus发出的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent baseEvent) {
        //接收事件
    }
}
