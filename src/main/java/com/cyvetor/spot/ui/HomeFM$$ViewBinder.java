/*
 * Stores the view with id home_titlebar in the fragment's homeTitlebar field when bind runs,
 * casting it to the field's type, and sets that field back to null in unbind.
 */
package com.cyvetor.spot.ui;

import abs.widget.Titlebar;

import android.view.View;

import butterknife.ButterKnife;

import com.cyvetor.spot.R;

/**
 * 注解生产类，用于处理View与注解关系的类
 */
public class HomeFM$$ViewBinder<T extends HomeFM> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T t, Object source) {
        View view1 = finder.findRequiredView(source, R.id.home_titlebar, "field 'homeTitlebar'");
        t.homeTitlebar = finder.castView(view1, R.id.home_titlebar, "field 'homeTitlebar'");
    }

    @Override
    public void unbind(T t) {
        t.homeTitlebar = null;
    }
}
