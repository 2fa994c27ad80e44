/*
 * Looks up the sign view in the source, casts it to the field's type and stores it on the target;
 * unbind sets the field back to null.
 */
package com.cyvetor.spot.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.cyvetor.spot.R;

public class MineProfileSignUI$$ViewBinder<T extends MineProfileSignUI> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sign, "field 'sign'");
    target.sign = finder.castView(view, R.id.sign, "field 'sign'");
  }

  @Override public void unbind(T target) {
    target.sign = null;
  }
}
