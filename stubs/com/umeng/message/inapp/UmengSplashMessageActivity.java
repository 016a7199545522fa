package com.umeng.message.inapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the push service's splash screen (not served by a registry): runs onCustomPretreatment(),
 * opens the activity named by InAppMessageManager.setMainActivityPath and finishes.
 */
public class UmengSplashMessageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCustomPretreatment();
        startActivity(new Intent().setClassName(this, InAppMessageManager.getInstance(this).getMainActivityPath()));
        finish();
    }

    public boolean onCustomPretreatment() {
        return false;
    }
}
