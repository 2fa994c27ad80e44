/*
 * A Glide transformation that draws the bitmap, at its own size, through a shader into a rounded
 * rectangle inset by a margin on every side. With CornerType.TOP a plain rectangle is painted over
 * the bottom part, so only the upper corners stay round. getId folds every setting into the cache
 * key.
 */
package com.cyvetor.spot.util.trans;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**Glide变换:圆角图片,radius为圆角半径,margin为四周留白(像素),cornerType为哪些角是圆的**/
public class CornerTrans extends BitmapTransformation {

    public enum CornerType {
        ALL, TOP
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public CornerTrans(Context context, int radius, int margin) {
        this(context, radius, margin, CornerType.ALL);
    }

    public CornerTrans(Context context, int radius, int margin, CornerType cornerType) {
        super(context);
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        Canvas canvas = new Canvas(result);
        // The drawn area runs from margin to size minus margin; a 200x100 image with margin 10
        // fills 10..190 across and 10..90 down.
        float right = width - margin, bottom = height - margin;
        canvas.drawRoundRect(new RectF(margin, margin, right, bottom), radius, radius, paint);
        // The square patch covers the lowest radius of the height, clamped at the top margin; for
        // example, bottom 90 and radius 20 cover 70..90.
        if (cornerType == CornerType.TOP)//下面两个角画成直角
            canvas.drawRect(new RectF(margin, Math.max(margin, bottom - radius), right, bottom), paint);
        return result;
    }

    @Override
    public String getId() {
        // The id holds the radius, margin and corner type, so cached results made with different
        // settings stay apart.
        return getClass().getName() + "(" + radius + "," + margin + "," + cornerType + ")";
    }
}
