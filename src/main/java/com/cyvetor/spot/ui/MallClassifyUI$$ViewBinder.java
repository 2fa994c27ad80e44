/*
 * Finds the required view with id root in the source, casts it to LinearLayout and stores it in
 * the target's root field; unbind nulls that field again.
 */
package com.cyvetor.spot.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.cyvetor.spot.R;

public class MallClassifyUI$$ViewBinder<T extends MallClassifyUI> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = (LinearLayout) finder.castView(view, R.id.root, "field 'root'");
  }

  @Override public void unbind(T target) {
    target.root = null;
  }
}
