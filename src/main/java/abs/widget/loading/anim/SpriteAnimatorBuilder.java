/*
 * Collects key fractions and values for scale and alpha; build() then makes a 0-to-1 animator
 * repeating forever whose update listener maps each frame's fraction through value() for each
 * property that was set and applies it to the sprite.
 */
package abs.widget.loading.anim;

import abs.widget.loading.anim.interpolator.Ease;
import abs.widget.loading.sprite.CircleSprite;

import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

/**
 * Builds an endlessly repeating animator of a sprite's scale and alpha. Each property takes key
 * values at key fractions of one cycle (fractions[i] gets values[i]) and runs linearly between
 * them, or eased when easeInOut was set.
 */
public class SpriteAnimatorBuilder {

    private final CircleSprite sprite;
    private float[] scaleFractions, scaleValues;
    private float[] alphaFractions;
    private int[] alphaValues;
    /**
     * One cycle lasts 2000 ms unless duration() changes it.
     */
    private long duration = 2000;
    private Interpolator ease;

    public SpriteAnimatorBuilder(CircleSprite sprite) {
        this.sprite = sprite;
    }

    /**
     * fractions must ascend and match values in length; a property never set is left alone by the
     * animator.
     */
    public SpriteAnimatorBuilder scale(float[] fractions, float... values) {
        scaleFractions = fractions;
        scaleValues = values;
        return this;
    }

    public SpriteAnimatorBuilder alpha(float[] fractions, int... values) {
        alphaFractions = fractions;
        alphaValues = values;
        return this;
    }

    public SpriteAnimatorBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    public SpriteAnimatorBuilder easeInOut(float[] fractions) {
        // The eased curve is applied within each segment between two key fractions, not over the
        // whole cycle.
        ease = Ease.inOut();
        return this;
    }

    public ValueAnimator build() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                if (scaleValues != null)
                    sprite.setScale(value(scaleFractions, scaleValues, fraction));
                if (alphaValues != null) {
                    float[] alphas = new float[alphaValues.length];
                    // Alpha keys are copied to floats so value() serves both properties; the
                    // result is truncated back to an int.
                    for (int i = 0; i < alphas.length; i++) alphas[i] = alphaValues[i];
                    sprite.setAlpha((int) value(alphaFractions, alphas, fraction));
                }
            }
        });
        return animator;
    }

    /**
     * The value at fraction f: found between the two key fractions around it.
     */
    private float value(float[] fractions, float[] values, float f) {
        for (int i = 1; i < fractions.length; i++) {
            if (f <= fractions[i]) {
                // t is the position inside the segment, from 0 to 1: with fractions {0, 0.5, 1},
                // values {1, 0, 1} and f 0.75, i is 2, t is 0.5 and the result is 0.5.
                float t = (f - fractions[i - 1]) / (fractions[i] - fractions[i - 1]);
                if (ease != null) t = ease.getInterpolation(t);
                return values[i - 1] + (values[i] - values[i - 1]) * t;
            }
        }
        // A fraction past the last key holds the last value.
        return values[values.length - 1];
    }
}
