/*
 * Wires the goods_top view in a MallStoreDetailUI to its top() method through a debounced click
 * listener.
 */
package com.cyvetor.spot.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvetor.spot.R;

public class MallStoreDetailUI$$ViewBinder<T extends MallStoreDetailUI> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.goods_top, "method 'top'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.top();
      }
    });
  }

  /**
   * Empty because bind assigns no fields on the target; it only attaches the click listener.
   */
  @Override public void unbind(T target) {
  }
}
