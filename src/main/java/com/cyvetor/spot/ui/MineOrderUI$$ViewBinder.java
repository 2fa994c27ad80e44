/*
 * Binds the order screen's tab strip and view pager to its fields, and clears both in `unbind`.
 */
package com.cyvetor.spot.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.cyvetor.spot.R;
import com.cyvetor.spot.view.NoScrollViewPager;

public class MineOrderUI$$ViewBinder<T extends com.cyvetor.spot.ui.MineOrderUI> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing view or a view of the wrong type throws here, and the message names the field.
    view = (View) finder.findRequiredView(source, R.id.abs_fm_tab, "field 'absFmTab'");
    target.absFmTab = (SmartTabLayout) finder.castView(view, R.id.abs_fm_tab, "field 'absFmTab'");
    view = (View) finder.findRequiredView(source, R.id.abs_fm_pager, "field 'absFmPager'");
    target.absFmPager = (NoScrollViewPager) finder.castView(view, R.id.abs_fm_pager, "field 'absFmPager'");
  }

  @Override
  public void unbind(T target) {
    target.absFmTab = null;
    target.absFmPager = null;
  }
}
