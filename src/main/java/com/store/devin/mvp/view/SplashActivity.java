/*
 * Before the splash message shows, chooses the activity that opens next: ShapActivity in debug
 * builds, MainActivity otherwise. In-app message debug mode follows the same build flag.
 */
package com.store.devin.mvp.view;

import com.blankj.utilcode.util.AppUtils;
import com.umeng.message.inapp.InAppMessageManager;
import com.umeng.message.inapp.UmengSplashMessageActivity;

public class SplashActivity extends UmengSplashMessageActivity {

    @Override
    public boolean onCustomPretreatment() {

        InAppMessageManager mInAppMessageManager = InAppMessageManager.getInstance(this);
        mInAppMessageManager.setInAppMsgDebugMode(AppUtils.isAppDebug());
        if (AppUtils.isAppDebug()){
            mInAppMessageManager.setMainActivityPath("com.store.devin.mvp.view.ShapActivity");
        }else{
            mInAppMessageManager.setMainActivityPath("com.store.storec.MainActivity");
        }

        return super.onCustomPretreatment();
    }
}
