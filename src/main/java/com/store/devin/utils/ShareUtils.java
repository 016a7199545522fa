/*
 * Opens share sheets: text goes through Umeng's UMShareAPI as a plain-text ACTION_SEND intent
 * whose text is the given text and URL combined by join, and picked photos go to the system
 * chooser as content URIs from the app's FileProvider.
 */
package com.store.devin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.blankj.utilcode.util.StringUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareUtils {

    /**
     * 分享网页传来的 title、text、url（image 作为链接附在后面）
     */
    public static void openShare(Activity activity, Uri uri, UMShareListener listener) {
        share(activity, uri.getQueryParameter("title"), uri.getQueryParameter("text"),
                join(uri.getQueryParameter("url"), uri.getQueryParameter("image")), listener);
    }

    public static void share(Activity activity, String title, String text, String url, UMShareListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, join(text, url));
        UMShareAPI.get(activity).doShare(activity, intent, listener);
    }

    /**
     * 系统分享多张图片
     */
    public static void originalShareImage(Context context, List<PhotoInfo> list) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (PhotoInfo info : list) {
            // Needs a FileProvider registered under the authority packageName + ".fileprovider"
            // that covers each photo's path.
            uris.add(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(info.getPhotoPath())));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // Lets the receiving app read the content URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, null);
        // Starting an activity from a context that is not an Activity needs a new task.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    // 用空格连接非空的部分
    private static String join(String first, String second) {
        // Null and empty both count as missing: join("", "x") gives "x", join("a", null) gives
        // "a", and when both are missing the second value comes back as it is.
        if (StringUtils.isEmpty(first)) {
            return second;
        }
        return StringUtils.isEmpty(second) ? first : first + " " + second;
    }
}
