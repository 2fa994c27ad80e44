/*
 * Runs the sprite's animator only while the view is attached and shown, and draws the sprite each
 * frame; update() starts or stops it whenever attachment or visibility changes.
 */
package abs.widget.loading;

import abs.widget.loading.sprite.CircleSprite;
import abs.widget.loading.style.Pulse;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Spinner view: a pulsing circle (Pulse) that runs only while the view is attached and shown.
 */
public class Loading extends View {

    private final CircleSprite sprite = new Pulse();
    private ValueAnimator animator;

    public Loading(Context context) {
        this(context, null);
    }

    public Loading(Context context, AttributeSet attrs) {
        super(context, attrs);
        sprite.setColor(0xFF2E9AE6);
        // With the view as callback and verifyDrawable accepting the sprite, each invalidateSelf
        // from the sprite redraws this view.
        sprite.setCallback(this);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == sprite || super.verifyDrawable(who);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The circle is laid out inside the padding.
        sprite.setBounds(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
    }

    /**
     * Without a set size the spinner is 30 dp square.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int side = (int) (30 * getResources().getDisplayMetrics().density);
        // At density 3 the default side is 90 px.
        setMeasuredDimension(resolveSize(side, widthMeasureSpec), resolveSize(side, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        sprite.draw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        update();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelled and dropped, so a later attach starts a new one through update().
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Visibility changes of this view or of an ancestor both land here.
        update();
    }

    private void update() {
        // isShown also checks the ancestors' visibility, so a hidden parent stops the spinner too.
        boolean run = isAttachedToWindow() && isShown();
        if (run && animator == null) {
            // A new animator is taken from the sprite each time the spinner starts.
            animator = sprite.getAnimation();
            animator.start();
        } else if (!run && animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
