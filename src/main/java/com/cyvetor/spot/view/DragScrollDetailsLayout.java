package com.cyvetor.spot.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Two stacked pages, each as tall as this layout: the upper one (the goods) and the lower one (its
 * details). Pulling up at the bottom of the upper page moves to the lower one; pulling down at the
 * top of the lower page moves back. The listener hears each change of page.
 */
public class DragScrollDetailsLayout extends LinearLayout {

    public enum CurrentTargetIndex {
        UPSTAIRS, DOWNSTAIRS
    }

    public interface OnSlideFinishListener {
        void onStatueChanged(CurrentTargetIndex status);
    }

    private OnSlideFinishListener listener;
    private CurrentTargetIndex current = CurrentTargetIndex.UPSTAIRS;
    private final int touchSlop;
    private float downY;

    public DragScrollDetailsLayout(Context context) {
        this(context, null);
    }

    public DragScrollDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideDetailsListener(OnSlideFinishListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, top, r - l, top + (b - t));
            top += b - t;
        }
    }

    /** The page shown now: its child can scroll on in the direction of the drag. */
    private boolean canPageScroll(float dy) {
        View page = getChildAt(current == CurrentTargetIndex.UPSTAIRS ? 0 : 1);
        return page != null && ViewCompat.canScrollVertically(page, dy < 0 ? 1 : -1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) < touchSlop || canPageScroll(dy)) return false;
                return current == CurrentTargetIndex.UPSTAIRS ? dy < 0 : dy > 0;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        int base = current == CurrentTargetIndex.UPSTAIRS ? 0 : getHeight();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollTo(0, Math.max(0, Math.min(getHeight(), (int) (base - dy))));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A drag toward the other page past a sixth of the height turns the page; any other springs back.
                if (Math.abs(dy) > getHeight() / 6f && (current == CurrentTargetIndex.UPSTAIRS ? dy < 0 : dy > 0)) {
                    current = current == CurrentTargetIndex.UPSTAIRS ? CurrentTargetIndex.DOWNSTAIRS
                            : CurrentTargetIndex.UPSTAIRS;
                    if (listener != null) listener.onStatueChanged(current);
                }
                scrollTo(0, current == CurrentTargetIndex.UPSTAIRS ? 0 : getHeight());
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
