/*
 * Shows a decoded image in a zoomable ImageViewTouch and draws a shaded overlay with a bordered
 * frame of the crop size's aspect on top. setImage decodes into source, and setOrientation rotates
 * it into shown. onDraw and getCropImage both recompute the frame from the view size with
 * updateFrame. getCropImage maps shown through the view's current image matrix, so the crop
 * matches what sits inside the frame. setCropSize must run first; before that no frame is drawn
 * and getCropImage does nothing.
 */
package abs.widget.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import java.io.InputStream;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * Zoomable, pannable image (ImageViewTouch) under a crop frame of the crop size's aspect, centred
 * in the view. getCropImage() hands the callback the part of the image inside the frame, scaled to
 * the crop size.
 */
public class ZoomImageView extends ImageViewTouch {

    /**
     * Each side of the decoded bitmap is kept at or below this by a power-of-two sample size.
     */
    private static final int MAX_SIDE = 2048;

    private final Paint shade = new Paint();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF frame = new RectF();
    private final Path path = new Path();

    /**
     * shown is source itself at orientation 0 and a rotated copy otherwise; every recycle checks
     * shown != source so one bitmap is never recycled twice.
     */
    private Bitmap source;
    private Bitmap shown;
    private int orientation;
    private int cropWidth, cropHeight;
    private OnCropImageCallback callback;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shade.setColor(0x99000000);
        border.setColor(0xFFFFFFFF);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2);
        setDisplayType(DisplayType.FIT_TO_SCREEN);
    }

    public void setTileBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setDebug(boolean debug) {
        DEBUG = debug;
    }

    public void setCropSize(int cropWidth, int cropHeight, OnCropImageCallback callback) {
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        this.callback = callback;
        invalidate();
    }

    /**
     * Reads the image, scaled down to at most MAX_SIDE pixels a side; an unreadable one leaves the
     * view empty.
     */
    public void setImage(ImageSource imageSource) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size into outWidth and outHeight; the stream is
            // reopened afterwards because this decode has consumed it.
            options.inJustDecodeBounds = true;
            InputStream in = getContext().getContentResolver().openInputStream(imageSource.getUri());
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            // Doubles the sample until the longest side fits. For 5000x3000: 5000 > 2048 gives 2,
            // 2500 > 2048 gives 4, 1250 fits, so the bitmap is decoded at about 1250x750.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE)
                options.inSampleSize *= 2;
            options.inJustDecodeBounds = false;
            in = getContext().getContentResolver().openInputStream(imageSource.getUri());
            bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
        } catch (Exception e) {
        }
        // Any failure above leaves bitmap null, so the old image is released and the view ends up
        // empty; a new image always starts unrotated.
        recycle();
        source = bitmap;
        orientation = 0;
        show();
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Shows the image turned clockwise by the given degrees (0, 90, 180 or 270).
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        show();
    }

    private void show() {
        // The previous rotated copy is freed unless it is source itself.
        if (shown != null && shown != source) shown.recycle();
        shown = null;
        if (source != null) {
            Matrix rotate = new Matrix();
            rotate.postRotate(orientation);
            // Rotation always starts from source, so turning to 90 and then to 180 gives 180, not
            // 270.
            shown = orientation == 0 ? source
                    : Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), rotate, true);
        }
        setImageBitmap(shown, null, -1, -1);
    }

    /**
     * Crops what the frame shows into a cropWidth x cropHeight bitmap and hands it to the callback
     * (null when no image is shown).
     */
    public void getCropImage() {
        if (callback == null) return;
        if (shown == null || cropWidth <= 0 || cropHeight <= 0) {
            callback.onCrop(null);
            return;
        }
        // Recomputed here because the view may have changed size since the last draw.
        updateFrame();
        Bitmap crop = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888);
        // Works on a copy of the view's image matrix, which maps bitmap pixels to view
        // coordinates. The translate puts the frame's top-left at 0,0 and the scale stretches the
        // frame to the crop size: a 900x600 frame at (90,200) with a 300x200 crop scales by 1/3,
        // so view point (990,800) lands at (300,200).
        Matrix matrix = new Matrix(getImageViewMatrix());
        matrix.postTranslate(-frame.left, -frame.top);
        matrix.postScale(cropWidth / frame.width(), cropHeight / frame.height());
        new Canvas(crop).drawBitmap(shown, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        callback.onCrop(crop);
    }

    public void recycle() {
        // The view lets go of the bitmap before it is recycled.
        setImageBitmap(null, null, -1, -1);
        if (shown != null && shown != source) shown.recycle();
        if (source != null) source.recycle();
        shown = source = null;
    }

    /**
     * The largest frame of the crop aspect that fits in nine tenths of the view.
     */
    private void updateFrame() {
        float w = getWidth() * 0.9f, h = getHeight() * 0.9f;
        if (cropWidth > 0 && cropHeight > 0) {
            // Trims the relatively wider side to the crop aspect. For a 1000x1600 view and a 1:1
            // crop: 900x1440, 900/1440 < 1, so h becomes 900 and the frame is (50,350)-(950,1250).
            if (w / h > (float) cropWidth / cropHeight) w = h * cropWidth / cropHeight;
            else h = w * cropHeight / cropWidth;
        }
        frame.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after the image so the overlay lies on top; nothing is drawn until a crop size is
        // set.
        if (cropWidth <= 0 || cropHeight <= 0) return;
        updateFrame();
        path.reset();
        // With even-odd filling, the frame rectangle inside the full-view rectangle becomes a
        // hole, so shade covers only the area around the frame.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.addRect(frame, Path.Direction.CW);
        canvas.drawPath(path, shade);
        canvas.drawRect(frame, border);
    }

    public interface OnCropImageCallback {
        void onCrop(Bitmap bitmap);
    }
}
