package abs.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Bitmaps {

    private Bitmaps() {}

    /**
     * Decodes the image at path scaled down by a power of two to about width x height, as JPEG
     * bytes.
     */
    public static byte[] decodeBytesFromPath(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height)
            sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap == null ? null : bitmap2Bytes(bitmap);
    }

    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * Writes bitmap to a JPEG temp file (Android keeps these in the app's cache folder) and returns
     * its path, or null when it fails.
     */
    public static String bitmap2Temp(Bitmap bitmap) {
        File file = null;
        try {
            file = File.createTempFile("bitmap", ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(bitmap2Bytes(bitmap));
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            LG.e(e);
            if (file != null) file.delete();
            return null;
        }
    }

    public static Uri pathToUri(Context context, String path) {
        return Uri.fromFile(new File(path));
    }
}
