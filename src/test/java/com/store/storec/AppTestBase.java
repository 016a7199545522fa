package com.store.storec;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.store.backend.StoreBackend;
import com.store.devin.DevinApp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Test base: the app as the manifest starts it, the backend stand-in on a free port as its base URL, and helpers for
 * background work that posts to the main thread, the page's replies and toasts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application app;
    protected StoreBackend backend;
    protected MainActivity main;
    protected WebView webView;

    @Before
    public void startBackend() throws IOException {
        app = RuntimeEnvironment.getApplication();
        backend = new StoreBackend(0);
        DevinApp.setBase_url("http://localhost:" + backend.getPort() + "/");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    static Intent launch() {
        return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.store.storec");
    }

    protected MainActivity startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = main.getWebView();
        return main;
    }

    protected void grant(String... permissions) {
        shadowOf(app).grantPermissions(permissions);
    }

    /** The bridge: the page navigates to a command URL. */
    protected void navigate(String url) {
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last script the app ran in the page. */
    protected String reply() {
        idle();
        return String.valueOf(shadowOf(webView).getLastEvaluatedJavascript());
    }

    /** Waits for the app's reply to the page that contains the text. */
    protected String replyWith(String text) {
        try {
            until(() -> reply().contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no reply with " + text + "; last: " + reply());
        }
        return reply();
    }

    /** Runs the main looper until the condition holds. */
    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets background work run a while, for checks that nothing happened. */
    static void settle() {
        long end = System.currentTimeMillis() + 800;
        until(() -> System.currentTimeMillis() > end);
    }

    /** utilcode's toasts show their text in their own view. */
    static String toast() {
        idle();
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }
}
