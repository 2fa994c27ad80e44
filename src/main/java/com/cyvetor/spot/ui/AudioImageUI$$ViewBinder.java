/*
 * Looks up the one image grid, a RecyclerView, in an AudioImageUI's layout and stores it in the
 * spotImage field, then clears that field again on unbind.
 */
package com.cyvetor.spot.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.cyvetor.spot.R;

public class AudioImageUI$$ViewBinder<T extends AudioImageUI> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.spot_image, "field 'spotImage'");
        target.spotImage = (RecyclerView) finder.castView(view, R.id.spot_image, "field 'spotImage'");
    }

    @Override
    public void unbind(T target) {
        target.spotImage = null;
    }
}
