/*
 * Builds bottom-anchored popups that show a goods item or a shop with a share button: each show
 * method inflates its layout, fills texts and Glide images from the entity, opens the popup
 * through show, then wires the share button to call ShareUtils.share and dismiss the popup. The
 * WebView overloads pass a null share listener.
 */
package com.store.devin.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.store.devin.R;
import com.store.devin.entity.Goods;
import com.store.devin.entity.ShopEntity;
import com.umeng.socialize.UMShareListener;

/**
 * 商品、店铺弹窗，带分享按钮
 */
public class PopupWindowUtils {

    public static void showGoods(WebView view, Goods goods) {
        showGoods(view, goods, null);
    }

    public static void showGoods(View anchor, Goods goods, UMShareListener listener) {
        View content = LayoutInflater.from(anchor.getContext()).inflate(R.layout.popup_goods, null);
        setText(content, R.id.title, goods.getTitle());
        setText(content, R.id.text, goods.getText());
        setText(content, R.id.price, goods.getPrice());
        setText(content, R.id.unit, goods.getUnit());
        setText(content, R.id.label, goods.getLabel());
        setText(content, R.id.shopName, goods.getShopName());
        loadImage(content, R.id.image, goods.getImage());
        PopupWindow popup = show(anchor, content);
        content.findViewById(R.id.share).setOnClickListener(v -> {
            // The anchor's context is cast to Activity, so the anchor must live in an Activity's
            // window.
            ShareUtils.share((Activity) anchor.getContext(), goods.getTitle(), goods.getText(), goods.getUri(), listener);
            popup.dismiss();
        });
    }

    public static void showShop(WebView view, ShopEntity entity) {
        showShop(view, entity, null);
    }

    public static void showShop(View anchor, ShopEntity entity, UMShareListener listener) {
        View content = LayoutInflater.from(anchor.getContext()).inflate(R.layout.popup_shop, null);
        setText(content, R.id.name, entity.getName());
        loadImage(content, R.id.logo, entity.getLogo());
        loadImage(content, R.id.image, entity.getImage());
        PopupWindow popup = show(anchor, content);
        content.findViewById(R.id.share).setOnClickListener(v -> {
            // A shop has no separate description, so its name is shared as both subject and text,
            // and ShareUtils appends its URL to the text.
            ShareUtils.share((Activity) anchor.getContext(), entity.getName(), entity.getName(), entity.getUrl(), listener);
            popup.dismiss();
        });
    }

    private static PopupWindow show(View anchor, View content) {
        // Full width, height wrapping the content; focusable is true, so the popup takes touch and
        // key focus and the back key dismisses it.
        PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Touches outside the popup dismiss it.
        popup.setOutsideTouchable(true);
        // Placed at the bottom of the anchor's window with no offset; the anchor only supplies the
        // window.
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        return popup;
    }

    /**
     * The id must name a TextView in the inflated layout; a null text leaves the view empty.
     */
    private static void setText(View content, int id, String text) {
        ((TextView) content.findViewById(id)).setText(text);
    }

    private static void loadImage(View content, int id, String url) {
        Glide.with(content.getContext()).load(url).into((ImageView) content.findViewById(id));
    }
}
