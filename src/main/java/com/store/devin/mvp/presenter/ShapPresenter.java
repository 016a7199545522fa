/*
 * Checks for an app update on start by fetching version info from the model. When the server's
 * version number is higher than the installed version code, it shows an update dialog whose title,
 * download link and content come from that info. Fetch errors are shown as a toast. For a
 * compulsory update, it registers a force-update listener that finishes all activities.
 */
package com.store.devin.mvp.presenter;

import android.support.annotation.Nullable;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.store.devin.contract.Contract;
import com.store.devin.entity.VersionInfo;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

public class ShapPresenter extends Contract.ShapPresenter {

    @Override
    public void checkVersion() {
        mModel.getVersion().subscribe(new BaseSubscriber<VersionInfo>() {
            @Override
            public void onError(ApiException e) {
                ToastUtils.showShort(e.getMessage());
            }

            @Override
            public void onNext(VersionInfo versionInfo) {
                super.onNext(versionInfo);

                // Example: installed code 5 and server number 6 leads to a dialog, while 6 and 6
                // does nothing.
                if (AppUtils.getAppVersionCode()<versionInfo.getVersionNo()){
                    DownloadBuilder builder= AllenVersionChecker
                            .getInstance()
                            .requestVersion()
                            .setRequestUrl("http://www.baidu.com")
                            .request(new RequestVersionListener() {
                                @Override
                                @Nullable
                                public UIData onRequestVersionSuccess(String result) {
                                    UIData uiData = UIData.create();
                                    uiData.setTitle("发现新版本");
                                    uiData.setDownloadUrl(versionInfo.getLinkUrl());
                                    uiData.setContent(versionInfo.getContent());


                                    return uiData;
                                }

                                @Override
                                public void onRequestVersionFailure(String message) {

                                }
                            });

                    if (versionInfo.isCompulsionUpdate()) {
                        builder.setForceUpdateListener(ActivityUtils::finishAllActivities);

                    }

                    // Runs the check with the view's context, which must be available at this
                    // point.
                    builder.excuteMission(mView.getContext());

                }

            }
        });
    }

    @Override
    public void onStart() {
        // Starting the presenter immediately triggers the version check.
        checkVersion();
    }
}
