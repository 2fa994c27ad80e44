package abs.widget.refresh;

import abs.widget.rm.RMExecutor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Pull-to-refresh frame: the refresh header above the content, the load-more footer below it and
 * the load overlay (loading, empty, failure) over it. RMIndicator turns the finger's drag into an
 * offset that moves header, content and footer together; a release past the header starts a
 * refresh, past the footer a load-more (when more is enabled). The subclass supplies the content,
 * tells whether it is at its top or bottom, loads in invoke(refresh) and reports the outcome
 * through success(), empty() or failure(), which call reset().
 */
public abstract class RMLayout extends FrameLayout {

    protected ILoad load;
    protected IExecutor refreshExecutor;
    protected IExecutor moreExecutor;
    RMLoad.RMLoadShow emptyShow;
    RMLoad.RMLoadShow failureShow;

    private RMIndicator indicator;
    private View contentView;
    private RMExecutor.State state = RMExecutor.State.NORMAL;
    private boolean moreEnable;
    private boolean dragging;

    public RMLayout(Context context) {
        super(context);
        bindView();
    }

    public RMLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindView();
    }

    public RMLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindView();
    }

    private void bindView() {
        indicator = new RMIndicator(this, LinearLayout.VERTICAL);
        refreshExecutor = new RMRefresh(getContext());
        moreExecutor = new RMMore(getContext());
        load = new RMLoad(getContext(), this);
        contentView = bindContentView();
        addView(refreshExecutor.view(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(moreExecutor.view(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(load.view(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refreshExecutor.reset();
        moreExecutor.reset();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int pad = getPaddingTop(), offset = indicator.getCurrentOffset() + pad;
        int width = right - left, height = bottom - top - pad;
        View refresh = refreshExecutor.view(), more = moreExecutor.view();
        refresh.layout(0, offset - refresh.getMeasuredHeight(), width, offset);
        contentView.layout(0, offset, width, height + offset);
        more.layout(0, height + offset, width, height + offset + more.getMeasuredHeight());
        load.view().layout(0, pad, width, height + pad);
        indicator.setRefreshSide(refresh.getMeasuredHeight());
        indicator.setMoreSide(more.getMeasuredHeight());
    }

    /**
     * Moves header, content and footer by dy; back at rest the header and footer texts reset.
     */
    public void moveOffset(int dy) {
        refreshExecutor.view().offsetTopAndBottom(dy);
        contentView.offsetTopAndBottom(dy);
        moreExecutor.view().offsetTopAndBottom(dy);
        refreshExecutor.move();
        moreExecutor.move();
        if (indicator.getCurrentOffset() == 0 && isNormal()) {
            refreshExecutor.reset();
            moreExecutor.reset();
        }
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                indicator.abortIfWorking();
                indicator.down(ev.getX(), ev.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                indicator.move(ev.getX(), ev.getY());
                int offset = indicator.moveOffset();
                if (offset != 123456789 && (offset != 0 || indicator.hasLeftOffset())) {
                    moveOffset(offset);
                    if (!dragging) {
                        // The content stops handling the gesture once the frame moves.
                        dragging = true;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (indicator.hasLeftOffset()) indicator.release();
                if (dragging) {
                    dragging = false;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Starts a refresh unless one is running: with anim the header slides into view, without it
     * the load overlay shows its spinner (used while the list is empty).
     */
    public void autoRefreshing(boolean anim) {
        if (!isNormal()) return;
        state = RMExecutor.State.REFRESHING;
        refreshExecutor.executing();
        if (anim) {
            indicator.go2Refresh();
        } else {
            load.visible();
            loading();
        }
        invoke(true);
    }

    /**
     * Called when a pull is released past the header.
     */
    public void refreshing() {
        if (!isNormal()) return;
        state = RMExecutor.State.REFRESHING;
        refreshExecutor.executing();
        invoke(true);
    }

    /**
     * Called when a pull-up is released past the footer.
     */
    public void moreing() {
        if (!isNormal() || !moreEnable) return;
        state = RMExecutor.State.MOREING;
        moreExecutor.executing();
        invoke(false);
    }

    /**
     * Ends a running refresh or load-more, slides the header or footer away and shows the load
     * overlay for the outcome (the subclass hides it again when the list has items).
     */
    public void reset() {
        if (isRefreshing()) refreshExecutor.complete();
        else if (isMoreing()) moreExecutor.complete();
        state = RMExecutor.State.NORMAL;
        load.visible();
        if (indicator.getCurrentOffset() > 0) indicator.back2Top();
        else if (indicator.getCurrentOffset() < 0) indicator.back2Bottom();
    }

    public boolean isNormal() {
        return state == RMExecutor.State.NORMAL;
    }

    public boolean isRefreshing() {
        return state == RMExecutor.State.REFRESHING;
    }

    public boolean isMoreing() {
        return state == RMExecutor.State.MOREING;
    }

    public boolean isMoreEnable() {
        return moreEnable;
    }

    public void setMoreEnable(boolean moreEnable) {
        this.moreEnable = moreEnable;
    }

    public void bindEmptyShow(RMLoad.RMLoadShow emptyShow) {
        this.emptyShow = emptyShow;
    }

    public void bindFailureShow(RMLoad.RMLoadShow failureShow) {
        this.failureShow = failureShow;
    }

    public abstract View bindContentView();

    public abstract boolean isTop();

    public abstract boolean isBottom();

    public abstract void autoRefreshing();

    public abstract void loading();

    public abstract void success();

    public abstract void empty();

    public abstract void failure();

    /**
     * Loads data: page 1 on refresh, the next page otherwise.
     */
    protected abstract void invoke(boolean refresh);

    /**
     * The load overlay over the content (RMLoad).
     */
    public interface ILoad {
        View view();

        void loading();

        void success();

        void failure();

        void empty();

        void gone();

        void visible();
    }

    /**
     * The refresh header and load-more footer (RMRefresh, RMMore).
     */
    public interface IExecutor {
        View view();

        void reset();

        void prepare();

        void executing();

        void complete();

        void move();
    }
}
