/*
 * Makes an activity draw under a fully transparent status bar; both public methods share one
 * helper, and the second adds the light-status-bar flag so the bar's icons turn dark.
 */
package com.quavanex.mvp.utils.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏：内容延伸到透明的状态栏下
 */
public class Eyes {

    public static void translucentStatusBar(Activity activity) {
        translucent(activity, 0);
    }

    /**
     * 透明状态栏，深色图标（浅色背景用）
     */
    public static void translucentLightStatusBar(Activity activity) {
        translucent(activity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    private static void translucent(Activity activity, int flags) {
        Window window = activity.getWindow();
        // The translucent flag makes the system draw its own tint, so it is cleared; the
        // draws-backgrounds flag is needed for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | flags);
    }
}
