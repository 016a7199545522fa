/*
 * Sets up the in-app message manager at launch and picks the screen that follows the splash. Debug
 * mode follows the app's debug flag.
 */
package com.store.storec;

import com.blankj.utilcode.util.AppUtils;
import com.umeng.message.inapp.InAppMessageManager;
import com.umeng.message.inapp.UmengSplashMessageActivity;

public class SplashActivity extends UmengSplashMessageActivity {
    @Override
    public boolean onCustomPretreatment() {
        InAppMessageManager mInAppMessageManager = InAppMessageManager.getInstance(this);
        //调试模式跟随应用的debug状态
        mInAppMessageManager.setInAppMsgDebugMode(AppUtils.isAppDebug());
        // Debug builds go to the address-entry screen; release builds go straight to MainActivity
        // with its default URL.
        if (AppUtils.isAppDebug()) {
            mInAppMessageManager.setMainActivityPath("com.store.storec.ShapActivity");
        } else {
            mInAppMessageManager.setMainActivityPath("com.store.storec.MainActivity");
        }
        return super.onCustomPretreatment();
    }
}
