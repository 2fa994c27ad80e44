/*
 * Activity that lets the user crop an image to a width and height passed in the intent, then
 * returns the result. bindUIValue reads both sizes, closes the screen if either is not positive,
 * wires four buttons and loads an optional ImageSource from the intent into the zoom view. The
 * buttons pick another image through a content chooser, rotate by quarter turns, ask for the crop,
 * or close. The cropped bitmap comes back through onCrop, which puts the value of
 * Bitmaps.bitmap2Temp into the result intent and finishes.
 */
package abs.ui;

import abs.R;
import abs.util.Bitmaps;
import abs.util.Toast;
import abs.widget.Titlebar;
import abs.widget.zoom.ImageSource;
import abs.widget.zoom.ZoomImageView;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class CropUI extends AbsUI implements View.OnClickListener, ZoomImageView.OnCropImageCallback {

    /**
     * Intent keys: width, height and source are read on start, and the bitmap key carries the
     * result back to the caller.
     */
    public static final String CROP_BITMAP = "crop:bitmap";
    public static final String CROP_WIDTH = "crop:width";
    public static final String CROP_HEIGHT = "crop:height";
    public static final String CROP_SOURCE = "crop:source";

    private ZoomImageView absCropZoomImage;
    private ImageView absCropCancel;
    private ImageView absCropChange;
    private ImageView absCropRotate;
    private ImageView absCropDone;

    private int cropWidth;
    private int cropHeight;

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder builder) {
        return null;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public int bindUILayout() {
        return R.layout.abs_crop;
    }

    @Override
    public void bindUIValue(Bundle savedState) {

        // Missing extras default to 0, which the checks below treat as invalid, so the caller must
        // supply both sizes.
        cropWidth = getIntent().getIntExtra(CROP_WIDTH, 0);
        cropHeight = getIntent().getIntExtra(CROP_HEIGHT, 0);

        if (cropWidth <= 0) {
            Toast.error("请传入剪切宽度");
            finish();
        } else if (cropHeight <= 0) {
            Toast.error("请传入剪切高度");
            finish();
        } else {

            absCropZoomImage = (ZoomImageView) findViewById(R.id.abs_crop_zoom);
            absCropCancel = (ImageView) findViewById(R.id.abs_crop_cancel);
            absCropCancel.setOnClickListener(this);
            absCropChange = (ImageView) findViewById(R.id.abs_crop_change);
            absCropChange.setOnClickListener(this);
            absCropRotate = (ImageView) findViewById(R.id.abs_crop_rotate);
            absCropRotate.setOnClickListener(this);
            absCropDone = (ImageView) findViewById(R.id.abs_crop_done);
            absCropDone.setOnClickListener(this);

            absCropZoomImage.setTileBackgroundColor(Color.BLACK);
            absCropZoomImage.setDebug(true);
            // Passes this activity as the crop callback, so results from the zoom view arrive in
            // onCrop.
            absCropZoomImage.setCropSize(cropWidth, cropHeight, CropUI.this);

            // The source is optional; without it the view stays empty until the user picks an
            // image with the change button.
            ImageSource source = getIntent().getParcelableExtra(CROP_SOURCE);
            if (source != null)
                this.absCropZoomImage.setImage(source);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.abs_crop_change) {
            Intent diskIt = new Intent(Intent.ACTION_GET_CONTENT);
            diskIt.setType("image/*");
            startActivityForResult(diskIt, 1);
        } else if (v.getId() == R.id.abs_crop_rotate) {
            // Steps of 90 degrees wrap at 360, e.g. 270 becomes 0.
            absCropZoomImage.setOrientation((absCropZoomImage.getOrientation() + 90) % 360);
        } else if (v.getId() == R.id.abs_crop_done) {
            // Nothing is returned here; the cropped bitmap is delivered to onCrop.
            absCropZoomImage.getCropImage();
        } else {
            // Any other clicked view, the cancel button included, closes the screen without
            // setting a result.
            finish();
        }
    }

    @Override
    public void onCrop(Bitmap bitmap) {
        if (bitmap == null) {
            Toast.error("请传入剪切宽度");
        } else {
            Intent intent = new Intent();
            // The zoom view's image is released before the bitmap is written out and the screen
            // closes.
            absCropZoomImage.recycle();
            intent.putExtra(CROP_BITMAP, Bitmaps.bitmap2Temp(bitmap));
            setResult(RESULT_OK, intent);
            System.gc();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any successful pick that has data replaces the shown
        // image by its content URI.
        if (resultCode == RESULT_OK && data != null) {
            absCropZoomImage.setImage(ImageSource.uri(data.getData()));
        }
    }
}
