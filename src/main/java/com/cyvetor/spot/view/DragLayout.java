package com.cyvetor.spot.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A page that can be pulled up: a pull up past its end, when its content can scroll no further,
 * tells the listener page 1 (the details); a shorter pull springs back and tells page 0.
 */
public class DragLayout extends FrameLayout {

    public interface onPageNotifier {
        void onPage(int page);
    }

    private onPageNotifier listener;
    private final int touchSlop;
    private float downY;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPageListener(onPageNotifier listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = downY - ev.getY();
                View content = getChildAt(0);
                return dy > touchSlop && (content == null || !ViewCompat.canScrollVertically(content, 1));
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = downY - ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollTo(0, (int) Math.max(0, dy / 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollTo(0, 0);
                // A pull past a sixth of the height opens the next page.
                if (listener != null) listener.onPage(dy > getHeight() / 6f ? 1 : 0);
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
