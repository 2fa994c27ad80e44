/*
 * Connects MineIntegralUI to its layout. bind finds the required view with id integral_value,
 * casts it and stores it in integralValue. unbind clears that field again.
 */
package com.cyvetor.spot.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvetor.spot.R;

public class MineIntegralUI$$ViewBinder<T extends MineIntegralUI> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.integral_value, "field 'integralValue'");
    target.integralValue = finder.castView(view, R.id.integral_value, "field 'integralValue'");
  }

  @Override public void unbind(T target) {
    target.integralValue = null;
  }
}
