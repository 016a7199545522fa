package com.store.storec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.store.devin.mvp.view.ShapActivity;
import com.store.devin.mvp.view.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J1: the manifest's launcher through the Application to the main screen (release) or the URL screen (debug).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    static Intent launch() {
        return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.store.storec");
    }

    @Test
    public void launcherReachesMainActivityWhichLoadsTheMainUrl() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch()).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("http://www.storec.example", shadowOf(main.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void debugBuildReachesTheUrlScreen() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.store.storec").applicationInfo.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch()).setup().get();
        assertEquals(ShapActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
