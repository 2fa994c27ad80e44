/*
 * Connects MallFM's four toolbar views to its fields and its click handler. bind looks up each
 * view by id in the source, casts it into the matching field and attaches a debouncing listener
 * that passes the tapped view to doThings. unbind sets the same four fields back to null.
 */
package com.cyvetor.spot.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvetor.spot.R;

public class MallFM$$ViewBinder<T extends MallFM> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent, and the description string names the
        // field and method in that error, so a layout missing any of these ids fails as soon as it
        // is bound.
        view = (View) finder.findRequiredView(source, R.id.mall_side, "field 'mallSide' and method 'doThings'");
        target.mallSide = (ImageView) finder.castView(view, R.id.mall_side, "field 'mallSide'");
        // The debouncing listener ignores further clicks until the first has been handled, so a
        // quick double tap does not reach doThings twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doThings(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.mall_search, "field 'mallSearch' and method 'doThings'");
        target.mallSearch = (TextView) finder.castView(view, R.id.mall_search, "field 'mallSearch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doThings(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.mall_classify, "field 'mallCalssify' and method 'doThings'");
        target.mallCalssify = (ImageView) finder.castView(view, R.id.mall_classify, "field 'mallCalssify'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doThings(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.mall_top, "field 'mallTop' and method 'doThings'");
        target.mallTop = (ImageView) finder.castView(view, R.id.mall_top, "field 'mallTop'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doThings(p0);
            }
        });
    }

    /**
     * Nulling the fields drops the fragment's references to views that no longer exist;
     * MallFM.onDestroyView reaches this through ButterKnife.unbind.
     */
    @Override
    public void unbind(T target) {
        target.mallSide = null;
        target.mallSearch = null;
        target.mallCalssify = null;
        target.mallTop = null;
    }
}
