package com.store.storec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.store.backend.StoreBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command (not part of the test suite): the backend stand-in on the port of the app's base_url
 * setting, then the app from its manifest launcher, following each screen it starts; prints the screen it reaches
 * and the page that screen loads.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        String baseUrl = RuntimeEnvironment.getApplication().getString(R.string.base_url);
        StoreBackend backend = new StoreBackend(Uri.parse(baseUrl).getPort());
        System.out.println("backend stand-in on " + baseUrl);
        Intent intent = AppTestBase.launch();
        Activity screen = null;
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("screen: " + type.getName());
            intent = shadowOf(screen).getNextStartedActivity();
        }
        AppTestBase.settle();
        System.out.println("reached " + screen.getClass().getName());
        if (screen instanceof MainActivity) {
            System.out.println("page loaded: " + shadowOf(((MainActivity) screen).getWebView()).getLastLoadedUrl());
        }
        backend.stop();
    }
}
