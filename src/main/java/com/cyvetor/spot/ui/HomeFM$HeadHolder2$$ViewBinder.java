/*
 * Finds the timeline RecyclerView of the second home header by id and stores it in
 * HeadHolder2.homeTimelineRecycler, which the holder's constructor then configures. unbind sets
 * that field back to null.
 */
package com.cyvetor.spot.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.cyvetor.spot.R;

/**
 * 注解生产类，用于处理View与注解关系的类
 */
public class HomeFM$HeadHolder2$$ViewBinder<T extends HomeFM.HeadHolder2> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T t, Object source) {
        View view1 = finder.findRequiredView(source, R.id.home_timeline_recycler, "field 'homeTimelineRecycler'");
        t.homeTimelineRecycler = finder.castView(view1, R.id.home_timeline_recycler, "field 'homeTimelineRecycler'");
    }

    @Override
    public void unbind(T t) {
        t.homeTimelineRecycler = null;
    }
}
