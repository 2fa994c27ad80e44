/*
 * Stores the second ad carousel, the SliderLayout with id home_ad_pager_2, in
 * HeadHolder3.homeAdPager2 so the holder's constructor can fill it, and clears the field on
 * unbind.
 */
package com.cyvetor.spot.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.cyvetor.spot.R;
import com.cyvetor.spot.view.slider.SliderLayout;

/**
 * 注解生产类，用于处理View与注解关系的类
 */
public class HomeFM$HeadHolder3$$ViewBinder<T extends HomeFM.HeadHolder3> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T t, Object source) {
        View view1 = finder.findRequiredView(source, R.id.home_ad_pager_2, "field 'homeAdPager2'");
        t.homeAdPager2 = finder.castView(view1, R.id.home_ad_pager_2, "field 'homeAdPager2'");
    }

    @Override
    public void unbind(T t) {
        t.homeAdPager2 = null;
    }
}
