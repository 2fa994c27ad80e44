/*
 * Connects MineOrderLogisticsUI's two text fields and its copy method to the views with those ids;
 * findRequiredView fails when a view is missing and names the field or method in its message.
 */
package com.cyvetor.spot.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvetor.spot.R;

public class MineOrderLogisticsUI$$ViewBinder<T extends MineOrderLogisticsUI> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.logistics_name, "field 'logisticsName'");
    target.logisticsName = finder.castView(view, R.id.logistics_name, "field 'logisticsName'");
    view = finder.findRequiredView(source, R.id.logistics_no, "field 'logisticsNo'");
    target.logisticsNo = finder.castView(view, R.id.logistics_no, "field 'logisticsNo'");
    view = finder.findRequiredView(source, R.id.logistics_copy, "method 'copy'");
    // ButterKnife's debouncing listener drops a click that follows another too closely before it
    // calls copy.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.copy();
      }
    });
  }

  /**
   * Only the two fields are cleared; the click listener stays on its view.
   */
  @Override public void unbind(T target) {
    target.logisticsName = null;
    target.logisticsNo = null;
  }
}
