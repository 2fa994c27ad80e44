/*
 * Connects MallGoodsDetailOtherFM's otherDes text view and otherRoot scroll view to the ids
 * other_des and other_root, failing if either is missing; unbind sets both fields back to null.
 */
package com.cyvetor.spot.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.cyvetor.spot.R;

public class MallGoodsDetailOtherFM$$ViewBinder<T extends com.cyvetor.spot.ui.MallGoodsDetailOtherFM> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.other_des, "field 'otherDes'");
    target.otherDes = finder.castView(view, R.id.other_des, "field 'otherDes'");
    view = finder.findRequiredView(source, R.id.other_root, "field 'otherRoot'");
    target.otherRoot = finder.castView(view, R.id.other_root, "field 'otherRoot'");
  }

  @Override public void unbind(T target) {
    target.otherDes = null;
    target.otherRoot = null;
  }
}
