/*
 * Base fragment that inflates its layout and sets up a presenter and model once the view exists.
 * onViewCreated runs a fixed sequence: presenter and model from TUtil, initUI, attach (only for
 * BaseView fragments, which also triggers the presenter's onStart), getBundle with the arguments,
 * then initData. The presenter is detached in onDestroy, not in onDestroyView.
 */
package com.quavanex.mvp.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ToastUtils;
import com.quavanex.mvp.utils.LogUs;
import com.quavanex.mvp.utils.TUtil;

@SuppressWarnings("unchecked")
public abstract class BaseFragment<T extends BasePresenter, E extends BaseModel> extends Fragment {

    public T mPresenter;

    public E mModel;

    protected Activity mActivity;

    protected Context mContext;


    @Override
    public void onAttach(Context context) {
        // The cast throws ClassCastException if the fragment is attached with a Context that is
        // not an Activity.
        mActivity = (Activity) context;
        mContext = context;
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent ignores the root's layout_ attributes; getLayoutView is
        // called twice when it returns a view.
        return (null == getLayoutView()) ? inflater.inflate(getLayoutId(), null) : getLayoutView();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // 实例化BasePresenter子类
        mPresenter = TUtil.getT(this, 0);
        // 实例化BaseModel子类
        mModel = TUtil.getT(this, 1);
        //初始化控件
        initUI( view,savedInstanceState);

        //绑定view
        if (this instanceof BaseView) {
            // initUI has already run before this attach, so the presenter has no view or model yet
            // while initUI executes.
            mPresenter.attachVM(this, mModel);
        }

        //获取默认的Bundle数据
        getBundle(getArguments());
        //处理具体的业务数据
        initData();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A presenter that was never attached still gets detachVM, which only cancels the dialog
        // if one was built and clears its fields.
        if (null != mPresenter) mPresenter.detachVM();
    }


    /**
     * 设置自定义的布局，用于一些复杂的界面
     */
    public View getLayoutView() {
        return null;
    }

    /**
     * 获取LayoutId
     *
     * @return 布局Id
     */
    public abstract int getLayoutId();

    /**
     * 初始化UI
     *
     * @param view               fragment对应的view
     * @param savedInstanceState 保存的Bundle数据
     */
    protected abstract void initUI(View view, Bundle savedInstanceState);


    /**
     * 获取Bundle里的数据
     *
     * @param bundle 默认的Bundle
     */
    public void getBundle(Bundle bundle) {

    }

    /**
     * initUI后执行，用于处理数据与赋值
     */
    public void initData() {
    }


    /**
     * 显示toast
     *
     * @param msg 消息
     */
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * 打印日志
     *
     * @param msg 消息
     */
    public void showLog(String msg) {
        LogUs.d(msg);
    }



}
