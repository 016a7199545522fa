package cn.finalteam.galleryfinal;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the GalleryFinal picture picker (not served by a registry). The picking screen and
 * the camera are a device, so pictures are taken without UI from the device's pictures folder:
 * camera = the newest picture, single = the first by name, multi = the first ones by name up to
 * the max size. The result arrives later on the main thread, as a picker's would.
 */
public class GalleryFinal {
    public static void init(CoreConfig config) {
    }

    public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        List<File> pictures = pictures();
        if (!pictures.isEmpty()) {
            pictures = Collections.singletonList(Collections.max(pictures, (a, b) -> Long.compare(a.lastModified(), b.lastModified())));
        }
        deliver(requestCode, pictures, callback);
    }

    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        List<File> pictures = pictures();
        deliver(requestCode, pictures.subList(0, Math.min(1, pictures.size())), callback);
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        List<File> pictures = pictures();
        deliver(requestCode, pictures.subList(0, Math.min(config.getMaxSize(), pictures.size())), callback);
    }

    // The image files of the pictures folder, sorted by name.
    private static List<File> pictures() {
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .listFiles((dir, name) -> name.toLowerCase(Locale.ROOT).matches(".+\\.(jpe?g|png|webp)"));
        List<File> list = files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
        Collections.sort(list);
        return list;
    }

    private static void deliver(int requestCode, List<File> files, OnHanlderResultCallback callback) {
        List<PhotoInfo> result = new ArrayList<>();
        for (File file : files) {
            PhotoInfo info = new PhotoInfo();
            info.setPhotoPath(file.getAbsolutePath());
            result.add(info);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (result.isEmpty()) {
                callback.onHanlderFailure(requestCode, "没有图片");
            } else {
                callback.onHanlderSuccess(requestCode, result);
            }
        });
    }

    public interface OnHanlderResultCallback {

        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}
