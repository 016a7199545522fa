package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for uCrop's crop screen (not served by a registry): without UI it crops the largest
 * centred rectangle of the asked ratio out of the source picture, writes it to the destination
 * (PNG when the options ask for it, else JPEG) and returns the destination's uri.
 */
public class UCropActivity extends Activity {
    private static final String TOOLBAR_COLOR = "com.yalantis.ucrop.ToolbarColor";
    private static final String COMPRESSION_FORMAT = "com.yalantis.ucrop.CompressionFormatName";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.hasExtra(TOOLBAR_COLOR) && Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(intent.getIntExtra(TOOLBAR_COLOR, 0));
        }
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT);
        // The real uCrop lets the user move and zoom the frame, but this crops the centre with no
        // UI. Its result holds only the output uri, without the ratio, size, offset or error
        // extras that uCrop adds.
        if (crop(intent, output)) {
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT, output));
        } else {
            setResult(UCrop.RESULT_ERROR);
        }
        finish();
    }

    private boolean crop(Intent intent, Uri output) {
        Uri source = intent.getParcelableExtra(UCrop.EXTRA_SOURCE);
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath());
        if (bitmap == null) {
            return false;
        }
        float ratioX = intent.getFloatExtra(UCrop.EXTRA_RATIO_X, 1);
        float ratioY = intent.getFloatExtra(UCrop.EXTRA_RATIO_Y, 1);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width * ratioY > height * ratioX) {
            width = Math.round(height * ratioX / ratioY);
        } else {
            height = Math.round(width * ratioY / ratioX);
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
        Bitmap.CompressFormat format = "PNG".equals(intent.getStringExtra(COMPRESSION_FORMAT))
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream stream = new FileOutputStream(output.getPath())) {
            return cropped.compress(format, 90, stream);
        } catch (IOException e) {
            return false;
        }
    }
}
