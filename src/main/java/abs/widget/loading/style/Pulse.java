/*
 * Animates a circle sprite that grows from nothing to full size while fading from opaque to
 * transparent, once per second.
 */
package abs.widget.loading.style;

import abs.widget.loading.anim.SpriteAnimatorBuilder;
import abs.widget.loading.sprite.CircleSprite;

import android.animation.ValueAnimator;

public class Pulse extends CircleSprite {

    @Override
    public ValueAnimator getAnimation() {
        // Two keyframes, start and end, shared by scale, alpha and easing.
        float[] fractions = new float[]{0f, 1f};
        return new SpriteAnimatorBuilder(this).
                scale(fractions, 0f, 1f).
                alpha(fractions, 255, 0).
                duration(1000).
                easeInOut(fractions).
                build();
    }

}
