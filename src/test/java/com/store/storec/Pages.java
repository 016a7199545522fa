package com.store.storec;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Test helpers: waiting for background work that posts to the main thread, the page's replies, toasts.
 */
final class Pages {

    /** Runs the main looper until the condition holds (requests, compression and pickers post their results). */
    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets background work run for a while, for checks that nothing happened. */
    static void settle() {
        long end = System.currentTimeMillis() + 800;
        until(() -> System.currentTimeMillis() > end);
    }

    /** The last script the app ran in the page. */
    static String reply(WebView webView) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    /** Waits for the app's next reply to the page that contains the text. */
    static String replyWith(WebView webView, String text) {
        until(() -> String.valueOf(reply(webView)).contains(text));
        return reply(webView);
    }

    /** The bridge: the page navigates to a command URL. */
    static void navigate(WebView webView, String url) {
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    /** utilcode's toasts show their text in their own view. */
    static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }
}
