/*
 * Gives a cubic Bezier ease-in-out curve that starts and ends slowly, fastest mid-way.
 */
package abs.widget.loading.anim.interpolator;

import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.animation.Interpolator;

public class Ease {

    public static Interpolator inOut() {
        return PathInterpolatorCompat.create(0.42f, 0f, 0.58f, 1f);
    }
}
