package com.store.storec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.store.devin.mvp.view.LoginActivity;
import com.store.devin.mvp.view.NewActivity;
import com.zhouyou.http.EasyHttp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import okhttp3.HttpUrl;

/**
 * The plain bridge commands and their error replies.
 */
public class BridgeCommandsTest extends AppTestBase {

    /**
     * Opens the main screen before each test, so main and webView are ready for navigate and the
     * shadow checks.
     */
    @Before
    public void open() {
        startMain();
    }

    /**
     * Idles first so any queued work that starts an activity has run before the application shadow
     * is read. A null result means no activity was started.
     */
    private Intent started() {
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void appInformationForThePage() {
        navigate("app://getVersion");
        // contains is used instead of equals because the full reply also carries fields, such as
        // the package path value, that are not fixed here.
        assertTrue(reply().contains("\"packageName\":\"com.store.storec\",\"packagePath\""));
        assertTrue(reply().contains("\"versionCode\":1,\"isSystem\":false},\"msg\":\"成功\",\"status\":true"));
        navigate("app://environment");
        // This reply puts its JSON as an escaped string inside msg rather than as a data object,
        // so the whole text is matched with its escaped quotes.
        assertEquals("javascript:callJS({\"msg\":\"{\\\"name\\\":\\\"androidYl\\\"}\",\"status\":true})", reply());
        navigate("app://getStatusBarHeight");
        // The height is only checked to be a whole number, because it depends on the emulated
        // screen.
        assertTrue(reply().matches("javascript:callJS\\(\\{\"data\":\\d+,\"msg\":\"成功\",\"status\":true}\\)"));
    }

    @Test
    public void statusBarModes() {
        navigate("app://statusBar?mode=1");
        View decor = main.getWindow().getDecorView();
        // mode=1 sets the light status bar flag and makes the bar colour transparent.
        assertNotEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        assertEquals(Color.TRANSPARENT, main.getWindow().getStatusBarColor());
        navigate("app://statusBar?mode=0");
        // mode=0 clears the light flag but keeps the layout-fullscreen flag, so the decor still
        // lays out under the bar.
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        assertNotEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        navigate("app://statusBar");
        assertTrue(reply().contains("\"msg\":\"参数错误\",\"status\":false"));
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        navigate("app://copy?text=ABC123");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ABC123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", toast());
        navigate("app://copy");
        // Without text, the error message names the missing content as null.
        assertTrue(reply().contains("参数错误：内容null"));
    }

    @Test
    public void goBackThenExit() {
        // The shadow reports page history, so goBack steps back in the page and the screen stays
        // open.
        shadowOf(webView).setCanGoBack(true);
        navigate("app://goBack");
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(main.isFinishing());
        navigate("app://exit");
        assertTrue(main.isFinishing());
    }

    @Test
    public void goBackWithoutHistoryLeaves() {
        // The shadow reports no history by default, so goBack finishes the screen just as exit
        // does.
        navigate("app://goBack");
        assertTrue(main.isFinishing());
    }

    @Test
    public void openRefreshSwitchesPullToRefresh() {
        navigate("app://openRefresh?open=0");
        // open=0 disables pull-to-refresh and open=1 enables it again; any other absence of the
        // value is a parameter error.
        assertFalse(main.findViewById(R.id.swipeToLoad).isEnabled());
        navigate("app://openRefresh?open=1");
        assertTrue(main.findViewById(R.id.swipeToLoad).isEnabled());
        navigate("app://openRefresh");
        assertTrue(reply().contains("参数错误"));
    }

    @Test
    public void callPhoneNeedsANumberAndThePermission() {
        navigate("app://callPhone");
        assertTrue(reply().contains("参数错误"));
        // With a number but without the CALL_PHONE permission, the call is refused before any
        // intent starts.
        navigate("app://callPhone?phone=10086");
        assertTrue(reply().contains("获取权限失败"));
        grant(Manifest.permission.CALL_PHONE);
        navigate("app://callPhone?phone=10086");
        // After the grant, the phone value becomes a tel: URI on an ACTION_CALL intent.
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
    }

    @Test
    public void startIntentViewsTheAddress() {
        // The url parameter keeps its own query (?id=1) intact in the view intent's data.
        navigate("app://startIntent?url=http://www.storec.example/x?id=1");
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.storec.example/x?id=1", view.getDataString());
        navigate("app://startIntent");
        assertTrue(reply().contains("参数错误"));
    }

    @Test
    public void startActivityOpensANewScreenWithTheTitleAndPage() {
        navigate("app://startActivity?action=http://www.storec.example/itemtitle=详情");
        // The shadow only records the started intent, so a real NewActivity is built from it to
        // check what it shows.
        NewActivity screen = Robolectric.buildActivity(NewActivity.class, started()).setup().get();
        assertEquals("详情", screen.getTitle().toString());
        // The loaded page is the WebView that is the first child of the content frame.
        WebView page = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://www.storec.example/item", shadowOf(page).getLastLoadedUrl());
        navigate("app://startActivity");
        assertTrue(reply().contains("参数错误"));
    }

    @Test
    public void signOffHandsThePageCookiesToTheHttpClient() {
        CookieManager.getInstance().setCookie("http://www.storec.example", "sid=abc");
        navigate("app://SignOff");
        // After SignOff, the HTTP client's cookie jar returns the sid cookie set in the WebView
        // for the same host. Requests made through EasyHttp therefore carry the page's session.
        assertEquals("abc", EasyHttp.getCookieJar().loadForRequest(HttpUrl.parse("http://www.storec.example/")).get(0).value());
    }

    @Test
    public void callAppPageOpensTheLoginScreen() {
        navigate("app://callAppPage?pageType=login");
        // pageType=login starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        navigate("app://callAppPage");
        // Without pageType the reply is a different message that asks for a target page, not the
        // generic parameter error.
        assertTrue(reply().contains("请设置跳转页面"));
    }
}
