/*
 * Exercises the bridge commands that reach device and third-party services: location, share, goods
 * and shop popups, image sharing, push alias and messages, and payment. Replies are read with
 * replyWith, which waits for a reply containing the given text, or with reply when the answer is
 * immediate. Payment polling runs on RxJava's computation scheduler. The pay helper swaps that
 * scheduler for a TestScheduler, so the polling runs only when a test advances the clock, and each
 * payment test resets the plugins afterwards.
 */
package com.store.storec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Location, share, push and payment, from the page's bridge.
 */
public class ServicesTest extends AppTestBase {

    /** The device's geocoder knows one address. */
    @Implements(Geocoder.class)
    public static class KnownPlace {
        /**
         * Ignores the coordinates and maxResults and always returns the same single address, with
         * one address line and a city. This makes the reply text predictable.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, "广东省深圳市南山区科技园");
            address.setLocality("深圳市");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = KnownPlace.class)
    public void getLongLatSendsTheNetworkLocationsAddress() {
        startMain();
        // Without a location permission, the command fails with status false.
        navigate("app://getLongLat");
        assertTrue(replyWith("获取权限失败").contains("\"status\":false"));

        grant(Manifest.permission.ACCESS_COARSE_LOCATION);
        // With the permission but no last known network location, the reply is the
        // location-failure message.
        navigate("app://getLongLat");
        replyWith("定位失败");
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(22.54);
        location.setLongitude(113.95);
        // A last known network fix is what the command reads for its coordinates.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        navigate("app://getLongLat?javascript=onPlace(str)");
        navigate("app://webview");
        assertTrue(replyWith("科技园").startsWith("javascript:onPlace("));
        // The address line and the city in the reply come straight from the geocoder shadow.
        assertTrue(reply().contains("\"address\":\"广东省深圳市南山区科技园\",\"city\":\"深圳市\""));
    }

    /** The user picks a target in the share chooser (OK) or backs out of it. */
    private Intent chooseShare(int result) {
        // Idles until the chooser has been started for result, then answers it with the given
        // code. It returns the share intent that the chooser carries in EXTRA_INTENT.
        idle();
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(chooser.intent, result, null);
        return chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareReportsTheChoosersResultToThePage() {
        startMain();
        navigate("app://share?title=T&text=Hello&url=http://www.storec.example/s");
        // The shared text joins the text and url parameters with a single space.
        assertEquals("Hello http://www.storec.example/s", chooseShare(Activity.RESULT_OK).getStringExtra(Intent.EXTRA_TEXT));
        replyWith("分享成功");
        navigate("app://share?title=T");
        // A cancelled chooser gives the share-cancelled reply.
        chooseShare(Activity.RESULT_CANCELED);
        replyWith("分享取消");
    }

    @Test
    public void goodsAndShopPopupsShareWhatTheyShow() {
        startMain();
        navigate("app://goods?title=Tea");
        // Without both storage permissions, the goods popup is refused.
        replyWith("权限不足");

        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        navigate("app://goods?title=Tea&price=9.9&unit=件&uri=http://www.storec.example/g");
        // The goods command shows a PopupWindow whose title view holds the given title.
        View goods = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("Tea", ((TextView) goods.findViewById(com.store.devin.R.id.title)).getText().toString());
        goods.findViewById(com.store.devin.R.id.share).performClick();
        // The popup's share button shares text containing the goods uri.
        assertTrue(chooseShare(Activity.RESULT_OK).getStringExtra(Intent.EXTRA_TEXT).contains("http://www.storec.example/g"));
        replyWith("分享成功");

        navigate("app://showShop?name=Shop&url=http://www.storec.example/shop");
        PopupWindow shop = shadowOf(app).getLatestPopupWindow();
        assertEquals("Shop", ((TextView) shop.getContentView().findViewById(com.store.devin.R.id.name)).getText().toString());
        shop.getContentView().findViewById(com.store.devin.R.id.share).performClick();
        // The shop popup works the same way and shares its url.
        assertTrue(chooseShare(Activity.RESULT_OK).getStringExtra(Intent.EXTRA_TEXT).contains("/shop"));
    }

    @Test
    public void shareImagesSharesThePickedPictures() throws Exception {
        // the device's pictures folder lies on its external storage
        ShadowEnvironment.setExternalStorageDirectory(UploadTest.picture("a.jpg").getParentFile().getParentFile().toPath());
        UploadTest.picture("b.jpg");
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startMain();
        navigate("app://shareImages");
        // Sharing starts asynchronously, so the test polls until an activity has been started.
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // Both pictures in the folder, a.jpg and b.jpg, are sent in one ACTION_SEND_MULTIPLE
        // intent.
        assertEquals(2, send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void anAliasSignsInAndSetsThePushAlias() {
        startMain();
        navigate("app://setUmengAlias?alias=u100&javascript=onAlias(str)");
        // Setting the alias also signs the analytics profile in under the same alias.
        assertEquals("u100", MobclickAgent.profileProvider);
        assertEquals("javascript:onAlias({\"msg\":\"alias u100 set\",\"status\":true})", reply());

        navigate("app://setUmengAlias");
        // The missing-alias error is delivered from a posted task, so one main-looper task runs
        // before the evaluated script is read.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("参数错误"));
    }

    @Test
    public void aPushedMessageReachesThePage() {
        startMain();
        UMessage message = new UMessage();
        message.title = "新订单";
        message.text = "您有一个新订单";
        // The push handler turns a notification into a getUMessage call carrying its title and
        // text.
        PushAgent.getInstance(app).getMessageHandler().getNotification(app, message);
        assertEquals("javascript:getUMessage({\"data\":{\"title\":\"新订单\",\"text\":\"您有一个新订单\"},\"msg\":\"成功\",\"status\":true})", reply());
    }

    private void pay(TestScheduler clock, String orderCode) {
        // Every computation-scheduled action now waits for this clock, so polls happen only when
        // the test triggers or advances it.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        startMain();
        navigate("app://payment?jsonData=" + Uri.encode("{\"orderCode\":\"" + orderCode + "\",\"payChannel\":\"alipay\"}"));
        List<UnifyPayRequest> sent = UnifyPayPlugin.getInstance(app).sent;
        // The request goes out asynchronously, so the test waits for the last sent request to
        // carry this order's code.
        until(() -> !sent.isEmpty() && sent.get(sent.size() - 1).payData.contains(orderCode));
        // The alipay channel becomes the plugin channel code 02.
        assertEquals("02", sent.get(sent.size() - 1).payChannel);
        assertFalse("the loading dialog closes", ShadowDialog.getLatestDialog().isShowing());
        // Runs the actions due now. The first poll finds the order unpaid, replies WAIT_BUYER_PAY
        // and sets pay status 1.
        clock.triggerActions();
        replyWith("WAIT_BUYER_PAY");
        assertEquals(1, main.mPresenter.getPayStatus());
        // The backend reports the order paid only from here on, so only the next poll sees it.
        backend.markPaid(orderCode);
    }

    @Test
    public void paymentPollsTheOrderUntilAFinalCode() {
        TestScheduler clock = new TestScheduler();
        try {
            pay(clock, "A1");
            // Three seconds later the next poll sees the paid order, replies TRADE_SUCCESS and
            // sets status 2.
            clock.advanceTimeBy(3, TimeUnit.SECONDS);
            replyWith("TRADE_SUCCESS");
            assertEquals(2, main.mPresenter.getPayStatus());
            navigate("app://webview");
            // TRADE_SUCCESS is a final code, so polling has stopped. Another three seconds bring
            // no new reply, and the last reply stays the webview one.
            clock.advanceTimeBy(3, TimeUnit.SECONDS);
            settle();
            assertEquals("javascript:callJS({\"msg\":\"成功\",\"status\":true})", reply());

            // Without jsonData the payment command is a parameter error.
            navigate("app://payment");
            assertTrue(reply().contains("参数错误"));
        } finally {
            // Restores the default schedulers so other tests are not left on the test clock.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void payEndStopsThePolling() {
        TestScheduler clock = new TestScheduler();
        try {
            pay(clock, "A2");
            navigate("app://payEnd");
            // payEnd stopped the polling, so a paid order brings no new reply, and the last reply
            // still holds WAIT_BUYER_PAY.
            clock.advanceTimeBy(3, TimeUnit.SECONDS);
            settle();
            assertTrue(reply().contains("WAIT_BUYER_PAY"));
        } finally {
            RxJavaPlugins.reset();
        }
    }
}
