package com.cyvetor.spot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Two faces stacked in one frame: the first child shows at the start, the second after flip().
 * Each flip turns the frame half a turn, swaps the faces and turns it back.
 */
public class FlipLayout extends FrameLayout {
    private static final long HALF_TURN = 150;
    private boolean flipped;

    public FlipLayout(Context context) {
        super(context);
    }

    public FlipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showFace();
    }

    public boolean isFlipped() {
        return flipped;
    }

    public void flip() {
        animate().cancel();
        animate().rotationY(90).setDuration(HALF_TURN).withEndAction(new Runnable() {
            @Override
            public void run() {
                flipped = !flipped;
                showFace();
                setRotationY(-90);
                animate().rotationY(0).setDuration(HALF_TURN).withEndAction(null);
            }
        });
    }

    private void showFace() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility((i == 1) == flipped ? View.VISIBLE : View.GONE);
        }
    }
}
