/*
 * Binds the image pager and the page-counter text view into a FullImageUI by id. Each view must
 * exist and be castable to its field's type, or binding fails.
 */
package com.cyvetor.spot.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvetor.spot.R;

public class FullImageUI$$ViewBinder<T extends com.cyvetor.spot.ui.FullImageUI> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_pager, "field 'imagePager'");
    target.imagePager = finder.castView(view, R.id.image_pager, "field 'imagePager'");
    view = finder.findRequiredView(source, R.id.image_hint, "field 'imageHint'");
    target.imageHint = finder.castView(view, R.id.image_hint, "field 'imageHint'");
  }

  /**
   * Clears both view references so the screen no longer holds its views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.imagePager = null;
    target.imageHint = null;
  }
}
