/*
 * Binds the tracking-number screen's two input fields and submit button, and routes clicks on the
 * button to the screen's `submit(View)` method. `unbind` clears the three fields again.
 */
package com.cyvetor.spot.ui;

import abs.widget.ClearEditText;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvetor.spot.R;

public class MineOrderRefundWriteUI$$ViewBinder<T extends com.cyvetor.spot.ui.MineOrderRefundWriteUI> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.logistics_name, "field 'logisticsName'");
    target.logisticsName = (ClearEditText) finder.castView(view, R.id.logistics_name, "field 'logisticsName'");
    view = (View) finder.findRequiredView(source, R.id.logistics_no, "field 'logisticsNo'");
    target.logisticsNo = (ClearEditText) finder.castView(view, R.id.logistics_no, "field 'logisticsNo'");
    // One lookup serves both the field and the click method, so the error text names both.
    view = (View) finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit'");
    target.submit = (TextView) finder.castView(view, R.id.submit, "field 'submit'");
    // ButterKnife's debouncing listener ignores a second click that arrives before the first one
    // has finished being dispatched, which keeps a double tap from sending two submissions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.submit(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.logisticsName = null;
    target.logisticsNo = null;
    target.submit = null;
  }
}
