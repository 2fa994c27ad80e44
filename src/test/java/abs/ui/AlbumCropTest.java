/*
 * Tests the album picker and the crop screen under Robolectric. Media is registered under
 * MediaStore's authority and answers every query with the same three paths. The album test opens
 * AlbumUI in multi-select with a limit of two and the camera cell on, clicks three cells, and
 * checks that only the first two picks are returned. The crop test writes a 300×200 PNG to the
 * cache, opens CropUI for a 100×50 crop, rotates, confirms, and checks that the result names an
 * existing file.
 */
package abs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import abs.R;
import abs.util.Util;
import abs.widget.zoom.ImageSource;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** AlbumUI picks up to the given number of the device's images; CropUI crops one into a file. */
@RunWith(RobolectricTestRunner.class)
public class AlbumCropTest {

    /** The device's images: MediaStore's provider, holding three paths. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has the requested columns, but each row carries only one value, the path.
            // The query is therefore expected to ask for a single column, and rows come in the
            // order c, b, a.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : new String[] { "/sdcard/DCIM/c.jpg", "/sdcard/DCIM/b.jpg", "/sdcard/DCIM/a.jpg" })
                cursor.addRow(new Object[] { path });
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void init() {
        Util.init(RuntimeEnvironment.getApplication());
        // Registering under MediaStore.AUTHORITY sends the screen's media queries to Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    @Test
    public void albumReturnsUpToMaxPickedPaths() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumUI.class);
        intent.putExtra("select_count_mode", 1);
        intent.putExtra("max_select_count", 2);
        intent.putExtra("show_camera", true);
        AlbumUI ui = Robolectric.buildActivity(AlbumUI.class, intent).setup().get();
        GridView grid = (GridView) ui.findViewById(R.id.abs_album_grid);
        // Four cells: the camera cell plus the three images.
        assertEquals(4, grid.getAdapter().getCount());
        // With the camera at cell 0, cell 1 is c.jpg and cell 3 is a.jpg.
        grid.performItemClick(null, 1, 0);
        grid.performItemClick(null, 3, 0);
        // The third pick, b.jpg at cell 2, is over the limit of two, so the count stays at 2/2.
        grid.performItemClick(null, 2, 0);
        assertEquals("完成(2/2)", ui.getTitlebar().getMenuView().getText().toString());
        ui.getTitlebar().getMenuView().performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(ui).getResultCode());
        // The paths come back in pick order, c then a.
        assertEquals(Arrays.asList("/sdcard/DCIM/c.jpg", "/sdcard/DCIM/a.jpg"),
                shadowOf(ui).getResultIntent().getStringArrayListExtra("select_result"));
    }

    @Test
    public void cropReturnsTheCroppedFile() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        FileOutputStream out = new FileOutputStream(image);
        // A blank 300×200 bitmap is enough, since the end of the test checks only that the result
        // file exists.
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropUI.class);
        intent.putExtra(CropUI.CROP_WIDTH, 100);
        intent.putExtra(CropUI.CROP_HEIGHT, 50);
        intent.putExtra(CropUI.CROP_SOURCE, ImageSource.uri(Uri.fromFile(image)));
        CropUI ui = Robolectric.buildActivity(CropUI.class, intent).setup().get();
        ui.findViewById(R.id.abs_crop_rotate).performClick();
        ui.findViewById(R.id.abs_crop_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(ui).getResultCode());
        Object result = shadowOf(ui).getResultIntent().getExtras().get(CropUI.CROP_BITMAP);
        // The result extra holds the path of the written file, read through String.valueOf.
        assertTrue(new File(String.valueOf(result)).isFile());
    }
}
