package com.zxy.tiny;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.zxy.tiny.callback.FileBatchCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the Tiny image compressor (not served by a registry): re-encodes each picture as
 * JPEG, lowering the quality until it is at most options.size KB, into new files in the app's
 * cache dir. Works on a background thread; the callback runs on the main thread.
 */
public class Tiny {
    private static final Tiny INSTANCE = new Tiny();

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public BatchFileCompressor source(String[] paths) {
        return new BatchFileCompressor(paths);
    }

    public static class FileCompressOptions {
        // target size in KB
        public float size;
    }

    public static class BatchFileCompressor {
        private final String[] paths;
        private FileCompressOptions options = new FileCompressOptions();

        private BatchFileCompressor(String[] paths) {
            this.paths = paths;
        }

        public BatchFileCompressor batchAsFile() {
            return this;
        }

        public BatchFileCompressor withOptions(FileCompressOptions options) {
            this.options = options;
            return this;
        }

        public void batchCompress(FileBatchCallback callback) {
            Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                String[] outfile = compress();
                main.post(() -> callback.callback(outfile != null, outfile));
            }).start();
        }

        // The new files' paths, or null when a picture can't be read or written.
        private String[] compress() {
            File dir = Utils.getApp().getCacheDir();
            String[] outfile = new String[paths.length];
            for (int i = 0; i < paths.length; i++) {
                Bitmap bitmap = BitmapFactory.decodeFile(paths[i]);
                if (bitmap == null) {
                    return null;
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                int quality = 90;
                do {
                    bytes.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
                    quality -= 10;
                } while (bytes.size() > options.size * 1024 && quality >= 10);
                bitmap.recycle();
                File file = new File(dir, "tiny_" + System.currentTimeMillis() + "_" + i + ".jpg");
                try (FileOutputStream stream = new FileOutputStream(file)) {
                    bytes.writeTo(stream);
                } catch (IOException e) {
                    return null;
                }
                outfile[i] = file.getAbsolutePath();
            }
            return outfile;
        }
    }
}
