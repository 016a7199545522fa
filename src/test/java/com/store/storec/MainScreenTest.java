package com.store.storec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.store.devin.DevinApp;
import com.store.devin.mvp.view.ShapActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

/**
 * The main screen, the bridge's dispatch and the URL screen.
 */
public class MainScreenTest extends AppTestBase {

    @Test
    public void theProgressBarFollowsThePageAndPullToRefreshReloads() throws Exception {
        startMain();
        ProgressBar bar = main.findViewById(R.id.progress);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Starting a page shows the progress bar.
        client.onPageStarted(webView, "http://www.storec.example", null);
        assertEquals(View.VISIBLE, bar.getVisibility());
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        chrome.onProgressChanged(webView, 40);
        assertEquals(40, bar.getProgress());
        // Finishing the page hides the progress bar with GONE.
        client.onPageFinished(webView, "http://www.storec.example");
        assertEquals(View.GONE, bar.getVisibility());

        ViewGroup mainLayout = main.findViewById(R.id.mainLayout);
        View video = new View(main);
        // A custom view, such as full-screen video, is attached to mainLayout and detached again
        // when hidden.
        chrome.onShowCustomView(video, () -> { });
        assertEquals(mainLayout, video.getParent());
        chrome.onHideCustomView();
        assertNull(video.getParent());

        // SwipeRefreshLayout has no public getter for its listener, so reflection reads the
        // private mListener field to fire a refresh. The refresh must reload the page once.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.swipeToLoad))).onRefresh();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void backGoesBackInThePageHistoryThenLeaves() {
        startMain();
        // With history, back steps back in the page; without it, back finishes the screen.
        shadowOf(webView).setCanGoBack(true);
        main.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(main.isFinishing());
        shadowOf(webView).setCanGoBack(false);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    private static void touch(View view, int action, float x, float y) {
        // The event's down time is 0 and its time is now. The coordinates are in the button's own
        // space.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void aTapOnTheFloatingButtonListsThePageHistoryAndADragMovesIt() {
        startMain();
        shadowOf(webView).pushEntryToHistory("http://www.storec.example");
        shadowOf(webView).pushEntryToHistory("http://www.storec.example/item");
        View button = main.findViewById(R.id.actionButton);
        button.setVisibility(View.VISIBLE);
        // Moving from (5,5) to (200,200) counts as a drag, not a tap. No history dialog opens, and
        // the button leaves its starting position.
        touch(button, MotionEvent.ACTION_DOWN, 5, 5);
        touch(button, MotionEvent.ACTION_MOVE, 200, 200);
        touch(button, MotionEvent.ACTION_UP, 200, 200);
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNotEquals(0f, button.getX() + button.getY(), 0f);

        // A down and up at the same point counts as a tap. It opens the history dialog, which
        // lists the two pushed entries.
        touch(button, MotionEvent.ACTION_DOWN, 5, 5);
        touch(button, MotionEvent.ACTION_UP, 5, 5);
        idle();
        AlertDialog history = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("历史记录", shadowOf(history).getTitle().toString());
        assertEquals(2, history.getListView().getAdapter().getCount());
    }

    @Test
    public void pageCommandsReachThePresenterAndWebAddressesLoad() {
        startMain();
        // https addresses return false, so the WebView loads them itself instead of the bridge
        // handling them.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://www.storec.example/a"));
        // The javascript parameter names the callback for the reply. With or without the (str)
        // suffix, the result object goes to onReady.
        navigate("app://webview?javascript=onReady(str)");
        assertEquals("javascript:onReady({\"msg\":\"成功\",\"status\":true})", reply());
        // Without a javascript parameter the reply goes to callJS.
        navigate("app://webview");
        assertEquals("javascript:callJS({\"msg\":\"成功\",\"status\":true})", reply());
        // An unknown command gets the header-error reply with status false. When a callback is
        // named, that callback still receives the error.
        navigate("app://nothing");
        assertEquals("javascript:callJS({\"msg\":\"头部错误\",\"status\":false})", reply());
        navigate("app://webview?javascript=onReady");
        assertEquals("javascript:onReady({\"msg\":\"成功\",\"status\":true})", reply());
        navigate("app://nothing?javascript=onError");
        assertEquals("javascript:onError({\"msg\":\"头部错误\",\"status\":false})", reply());
    }

    @Test
    public void theUrlScreenSetsTheAddressesAndOpensTheMainScreen() {
        ShapActivity shap = Robolectric.buildActivity(ShapActivity.class).setup().get();
        EditText mainUrl = shap.findViewById(R.id.main_url);
        // Empty fields show the default addresses as hints.
        assertEquals("www.storec.example", mainUrl.getHint().toString());
        assertEquals("localhost:8090/", ((EditText) shap.findViewById(R.id.base_url)).getHint().toString());
        mainUrl.setText("m.storec.example");
        shap.findViewById(R.id.goBrn).performClick();
        assertEquals("http://m.storec.example", DevinApp.getMain_url());
        assertEquals(app.getString(R.string.base_url), DevinApp.getBase_url());

        Intent next = shadowOf(app).getNextStartedActivity();
        // The URL screen's next intent opens a MainActivity that loads the new address.
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("http://m.storec.example", shadowOf(opened.getWebView()).getLastLoadedUrl());

        // A second URL screen refills the field with the saved host, without the scheme.
        ShapActivity again = Robolectric.buildActivity(ShapActivity.class).setup().get();
        assertEquals("m.storec.example", ((EditText) again.findViewById(R.id.main_url)).getText().toString());
    }
}
