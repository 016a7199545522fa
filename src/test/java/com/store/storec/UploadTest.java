/*
 * Checks picture uploads started from the page and the screen for editing an image list. Tests
 * write real JPEG files into the public Pictures folder and grant the camera and storage
 * permissions. They then send uploading commands whose file parameter chooses the upload and the
 * reply shape. The second half opens UploadOtherActivity with an OtherModel. It drives the add
 * tile, delete, and drag sorting, and reads the image urls back from the screen's result intent.
 */
package com.store.storec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.store.devin.DevinApp;
import com.store.devin.entity.OtherImage;
import com.store.devin.entity.OtherModel;
import com.store.devin.mvp.view.UploadOtherActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Picture uploads from the page, and the upload-other screen.
 */
public class UploadTest extends AppTestBase {

    /** A 400x300 photo in the device's pictures folder, where the picker looks. */
    static File picture(String name) throws IOException {
        // mkdirs is needed because the public Pictures folder may not exist yet on the emulated
        // storage.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // A solid 400x300 colour saved as JPEG at quality 100. The crop test's 300x300 result
        // follows from this size.
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    private void allowPictures() {
        // The picture flow needs both the camera and the storage permission.
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void aPickedPictureIsCompressedUploadedAndItsAddressGoesToThePage() throws IOException {
        picture("a.jpg");
        allowPictures();
        startMain();
        // open=1 with file=common uploads one picture. The data holds its filePath under files/
        // and the image server domain, which equals the base url.
        navigate("app://uploading?open=1&file=common&fileElementId=pic&javascript=onUpload(str)");
        String reply = replyWith("filePath");
        assertTrue(reply.startsWith("javascript:onUpload({\"data\":{\"filePath\":\"files/"));
        assertTrue(reply.contains("\"imageServerDomain\":\"" + DevinApp.getBase_url() + "\"},\"msg\":\"成功\",\"status\":true})"));
        // The upload's progress dialog reached 100 and then closed.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
    }

    @Test
    public void theFileParameterChoosesTheUpload() throws IOException {
        picture("a.jpg");
        picture("b.jpg");
        allowPictures();
        startMain();
        // file=goods wraps the single upload's full http url in a newOtherPicUrls list.
        navigate("app://uploading?open=0&file=goods&fileElementId=otherPics");
        assertTrue(replyWith("newOtherPicUrls").matches(".*\\{\"newOtherPicUrls\":\\[\\{\"url\":\"http://[^\"]+\"}]}.*"));
        // open=2 with mutiSelectMaxSize=2 picks both pictures. file=commonList returns a list with
        // one filePath object per picture.
        navigate("app://uploading?open=2&mutiSelectMaxSize=2&file=commonList&fileElementId=pics");
        assertTrue(replyWith("filePath").matches(".*\"data\":\\[\\{\"filePath[^}]+},\\{\"filePath[^}]+}].*"));
        // file=other replies with an empty data object.
        navigate("app://uploading?open=1&file=other");
        replyWith("{\"data\":{},\"msg\":\"成功\",\"status\":true}");
    }

    @Test
    public void uploadingErrorReplies() throws IOException {
        startMain();
        // open=2 needs a numeric mutiSelectMaxSize; a missing or a non-numeric value both give the
        // parameter error.
        navigate("app://uploading?open=2&file=common");
        assertTrue(reply().contains("参数错误"));
        navigate("app://uploading?open=2&mutiSelectMaxSize=many&file=common");
        assertTrue(reply().contains("参数错误"));
        navigate("app://uploading?open=1&file=common");
        // Without the camera and storage permissions, the pick is refused.
        assertTrue(reply().contains("获取权限失败"));

        picture("a.jpg");
        allowPictures();
        // With the backend stopped, the connection error text becomes the reply with status false.
        backend.stop();
        navigate("app://uploading?open=1&file=common&fileElementId=pic");
        assertTrue(replyWith("Failed to connect").contains("\"status\":false"));

        // nowhere to write the compressed picture
        File cache = app.getCacheDir();
        // File.delete does not remove a non-empty directory, so the cache directory is emptied
        // first. A plain file then takes its path.
        for (File file : cache.listFiles()) {
            file.delete();
        }
        cache.delete();
        cache.createNewFile();
        navigate("app://uploading?open=1&file=common&fileElementId=pic");
        replyWith("压缩失败");
    }

    @Test
    public void aRatioCropsThePictureBeforeTheUpload() throws IOException {
        picture("a.jpg");
        allowPictures();
        startMain();
        // ratioX and ratioY send the picked picture to the crop screen before the upload.
        navigate("app://uploading?open=1&file=common&fileElementId=pic&ratioX=1&ratioY=1");
        until(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        // Built from the request intent and set up, the crop screen has already set its result.
        UCropActivity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        Intent cropped = shadowOf(cropScreen).getResultIntent();
        Bitmap square = BitmapFactory.decodeFile(UCrop.getOutput(cropped).getPath());
        // A 1:1 crop of the 400x300 picture keeps the full height, so the result is 300x300.
        assertEquals(300, square.getWidth());
        assertEquals(300, square.getHeight());

        // Handing the crop result back to the main screen lets the upload go on to the filePath
        // reply.
        shadowOf(main).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), cropped);
        replyWith("filePath");
    }

    private UploadOtherActivity openScreen(String... urls) {
        // Builds an OtherModel with one OtherImage per url and opens the upload screen with it in
        // the model extra.
        OtherModel model = new OtherModel();
        model.setImage(new ArrayList<>());
        for (String url : urls) {
            model.getImage().add(new OtherImage(url));
        }
        return Robolectric.buildActivity(UploadOtherActivity.class, new Intent().putExtra("model", model)).setup().get();
    }

    private static String urls(Intent result) {
        // Joins the urls of the image list in the result intent with single spaces, so a whole
        // list can be matched as one string.
        StringBuilder urls = new StringBuilder();
        for (OtherImage image : result.<OtherImage>getParcelableArrayListExtra("image")) {
            urls.append(image.getUrl()).append(' ');
        }
        return urls.toString().trim();
    }

    @Test
    public void callAppPageOpensTheUploadScreenWhoseImagesGoBackToThePage() {
        startMain();
        navigate("app://callAppPage?pageType=uploadOther&javascript=onImages(str)");
        // Without jsonData the uploadOther page is a parameter error.
        assertTrue(reply().contains("参数错误"));
        navigate("app://callAppPage?pageType=uploadOther&javascript=onImages(str)&jsonData="
                + Uri.encode("{\"title\":\"门店照片\",\"image\":[{\"url\":\"http://localhost/a.jpg\"}]}"));
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        UploadOtherActivity screen = Robolectric.buildActivity(UploadOtherActivity.class, open.intent).setup().get();
        assertEquals("门店照片", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        // The one image plus the add tile gives two grid items.
        assertEquals(2, ((GridView) screen.findViewById(R.id.mRecyclerView)).getAdapter().getCount());

        // Back returns RESULT_OK with the image list. The main screen then turns that list into
        // the onImages reply.
        screen.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        shadowOf(main).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertEquals("javascript:onImages({\"data\":[{\"url\":\"http://localhost/a.jpg\"}],\"msg\":\"成功\",\"status\":true})", reply());
    }

    private static AlertDialog dialog() {
        // Idles so a dialog opened by a click is showing, then returns it as a support
        // AlertDialog.
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theAddTileUploadsNewImagesAndCloseDeletesOne() throws IOException {
        picture("a.jpg");
        picture("b.jpg");
        allowPictures();
        UploadOtherActivity screen = openScreen("http://localhost/old.jpg");
        GridView grid = screen.findViewById(R.id.mRecyclerView);
        // Child 1 is the add tile after the single image. The dialog's item at position 1 adds
        // both pictures, so the grid reaches 4 items: three images and the add tile.
        grid.getChildAt(1).performClick();
        AlertDialog choose = dialog();
        choose.getListView().performItemClick(choose.getListView().getChildAt(1), 1, 1);
        until(() -> grid.getAdapter().getCount() == 4);
        // the add tile, recycled for an image, no longer opens the add dialog
        View tile = grid.getAdapter().getView(3, null, grid);
        // Position 3 is the add tile. Passed back as the convert view for position 0, its click
        // must open a ProgressDialog.
        grid.getAdapter().getView(0, tile, grid).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        idle();
        // Close on the first tile, confirmed with the positive button, deletes the old image. Only
        // the two uploaded urls, with a localhost port, remain.
        grid.getChildAt(0).findViewById(R.id.close).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        screen.onBackPressed();
        String urls = urls(shadowOf(screen).getResultIntent());
        assertTrue(urls, urls.matches("http://localhost:\\d+/files/\\S+ http://localhost:\\d+/files/\\S+"));
    }

    private static void touch(View view, int action, View over) {
        // Places the event at the centre of the given child, in the grid's coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action,
                over.getLeft() + over.getWidth() / 2f, over.getTop() + over.getHeight() / 2f, 0));
    }

    @Test
    public void sortModeReordersByDrag() {
        UploadOtherActivity screen = openScreen("http://localhost/a.jpg", "http://localhost/b.jpg", "http://localhost/c.jpg");
        GridView grid = screen.findViewById(R.id.mRecyclerView);
        TextView rank = screen.findViewById(R.id.rank);
        // Sort mode changes the button text, hides the close buttons and drops the add tile,
        // leaving the three images.
        rank.performClick();
        assertEquals("完成", rank.getText().toString());
        idle();
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.close).getVisibility());

        // Dragging the first tile onto the third moves a to the end, so a, b, c becomes b, c, a.
        touch(grid, MotionEvent.ACTION_DOWN, grid.getChildAt(0));
        touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(2));
        touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(2));

        // In sort mode, back asks for confirmation. The positive button leaves sort mode without
        // closing the screen, and the second back returns the new order.
        screen.onBackPressed();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("排序", rank.getText().toString());
        screen.onBackPressed();
        assertEquals(Arrays.asList("http://localhost/b.jpg", "http://localhost/c.jpg", "http://localhost/a.jpg"),
                Arrays.asList(urls(shadowOf(screen).getResultIntent()).split(" ")));
    }
}
