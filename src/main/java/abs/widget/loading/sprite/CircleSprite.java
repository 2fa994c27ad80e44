/*
 * Drawable that paints one circle centred in its bounds, sized by scale and faded by alpha; each
 * setter calls invalidateSelf so the host view redraws.
 */
package abs.widget.loading.sprite;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A filled circle centred in its bounds, drawn at its scale and alpha; a subclass animates those
 * two through getAnimation().
 */
public abstract class CircleSprite extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.GRAY;
    private int alpha = 255;
    private float scale = 1f;

    public abstract ValueAnimator getAnimation();

    public void setColor(int color) {
        this.color = color;
        invalidateSelf();
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        paint.setColor(color);
        // The sprite alpha multiplies the colour's own alpha: colour alpha 255 with alpha 128
        // gives 128, colour alpha 128 with alpha 128 gives 64.
        paint.setAlpha(Color.alpha(color) * alpha / 255);
        // Scale 1 fills the shorter side: bounds 90 x 60 give radius 30, and scale 0.5 gives 15.
        float radius = Math.min(bounds.width(), bounds.height()) / 2f * scale;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent, since the circle leaves the corners of its bounds clear.
        return PixelFormat.TRANSLUCENT;
    }
}
