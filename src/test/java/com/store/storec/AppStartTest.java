/*
 * Each test builds SplashActivity from the launch intent that AppTestBase.launch returns and reads
 * the next started activity from its shadow; the first test then drives MainActivity with that
 * intent and checks the URL its WebView loaded last.
 */
package com.store.storec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.store.devin.mvp.view.ShapActivity;
import com.store.devin.mvp.view.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The manifest's launcher through the Application to the main screen (release) or the URL screen (debug).
 */
public class AppStartTest extends AppTestBase {

    @Test
    public void launcherReachesMainActivityWhichLoadsTheMainUrl() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch()).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The same fixed URL that StorecApp.baseMain returns.
        assertEquals("http://www.storec.example", shadowOf(main.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void debugBuildReachesTheUrlScreen() {
        // Marks the installed package debuggable before the splash starts; the splash is then
        // expected to start ShapActivity instead of MainActivity.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.store.storec").applicationInfo.flags
                |= ApplicationInfo.FLAG_DEBUGGABLE;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch()).setup().get();
        assertEquals(ShapActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
