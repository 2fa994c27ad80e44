/*
 * A frame holding one ViewPager that pages through image slides and moves to the next one every
 * duration milliseconds, wrapping from the last to the first. startAutoCycle removes any pending
 * cycle before posting a new one, so at most one is queued, and none is posted with fewer than two
 * slides. A touch stops the cycle and, if an outer RMRecyclerView was given, locks it until the
 * finger lifts or the gesture is cancelled. The cycle restarts then and on attach, and it stops on
 * detach or when the slides are cleared.
 */
package com.cyvetor.spot.view.slider;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyvetor.spot.view.slider.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

import abs.widget.refresh.RMRecyclerView;


/**自动轮播的图片:每隔duration毫秒翻到下一页,拖动时锁住外层的下拉刷新**/
public class SliderLayout extends FrameLayout {
    private final List<BaseSliderView> sliders = new ArrayList<>();
    private final ViewPager pager;
    private final SliderAdapter adapter = new SliderAdapter();
    private RMRecyclerView rmRecyclerView;
    private long duration = 4000;
    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            // The modulo wraps the index: with three slides, page 2 goes to page 0.
            if (sliders.size() > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % sliders.size(), true);
            // Reposting from inside the run keeps the cycle repeating.
            startAutoCycle();
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setAdapter(adapter);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addSlider(BaseSliderView slider) {
        sliders.add(slider);
        adapter.notifyDataSetChanged();
        startAutoCycle();
    }

    public void removeAllSliders() {
        sliders.clear();
        adapter.notifyDataSetChanged();
        removeCallbacks(cycle);
    }

    /**自动翻页的间隔,毫秒;不到500毫秒时保留默认**/
    public void setDuration(long duration) {
        // Shorter values are ignored, but the cycle is still restarted with the current duration.
        if (duration >= 500) this.duration = duration;
        startAutoCycle();
    }

    /**外层的列表:拖动轮播图时不下拉刷新**/
    public void setRMRecyclerView(RMRecyclerView rmRecyclerView) {
        this.rmRecyclerView = rmRecyclerView;
    }

    private void startAutoCycle() {
        removeCallbacks(cycle);
        if (sliders.size() > 1) postDelayed(cycle, duration);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(cycle);
            if (rmRecyclerView != null) rmRecyclerView.lock(true);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (rmRecyclerView != null) rmRecyclerView.lock(false);
            startAutoCycle();
        }
        // The touch handling only watches the gesture; the event still goes on to the pager.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }

    private class SliderAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return sliders.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = sliders.get(position).getView();
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so added
            // or cleared slides show up.
            return POSITION_NONE;
        }
    }
}
