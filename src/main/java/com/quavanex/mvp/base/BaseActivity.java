/*
 * Base activity that sets the content view, registers with EventBus and wires a presenter to a
 * model before subclass views are built. onCreate picks the layout, registers, then init obtains
 * presenter and model through TUtil and attaches them only when the activity implements BaseView;
 * onDestroy unregisters and detaches.
 */
package com.quavanex.mvp.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.quavanex.mvp.entity.BaseEvent;
import com.quavanex.mvp.utils.TUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("unchecked")
public abstract class BaseActivity<T extends BasePresenter, E extends BaseModel> extends AppCompatActivity {

    public T mPresenter;

    public E mModel;

    protected Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setView() is called again for setContentView, so the view actually used comes from the
        // second call.
        if (null == setView()){
            setContentView(getLayoutId());
        }else{
            setContentView(setView());
        }

        // The guard avoids EventBus's error on registering the same subscriber twice;
        // onMessageEvent gives this class the @Subscribe method that register requires.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init(savedInstanceState);
    }

    /**
     * 创建Presenter，绑定 V与BaseModel ，这里获取到实体类供子类访问
     */
    private void init(Bundle savedInstanceState) {
        mContext = this;
        mPresenter = TUtil.getT(this, 0);
        mModel = TUtil.getT(this, 1);
        // Without BaseView the presenter is never attached, so its onStart does not run and its
        // view stays unset.
        if (this instanceof BaseView) {
            mPresenter.attachVM(this, mModel);
        }
        //初始化控件
        initView(savedInstanceState);
    }


    /**
     * 接受eventbus发出的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent baseEvent) {
        //接收事件
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (null != mPresenter) mPresenter.detachVM();
    }

    /**
     * 设置自定义的View，不用时返回空即可
     */
    protected View setView() {
        return null;
    }

    /**
     * 设置布局，返回view的id
     *
     * @return view的id
     */
    public abstract int getLayoutId();


    /**
     * 初始化布局以及View控件
     */
    public abstract void initView(Bundle savedInstanceState);


    /**
     * 显示toast
     *
     * @param msg 消息
     */
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }



}
