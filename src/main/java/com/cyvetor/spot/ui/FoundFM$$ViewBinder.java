/*
 * Looks up the title bar, the SmartTabLayout and the ViewPager in FoundFM's layout by id and casts
 * them into its fields; findRequiredView fails when an id is absent. unbind sets the fields back
 * to null, as FoundFM requests through ButterKnife.unbind in onDestroyView.
 */
package com.cyvetor.spot.ui;

import abs.widget.Titlebar;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.cyvetor.spot.R;

public class FoundFM$$ViewBinder<T extends FoundFM> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.found_titlebar, "field 'foundTitlebar'");
    target.foundTitlebar = (Titlebar) finder.castView(view, R.id.found_titlebar, "field 'foundTitlebar'");
    view = (View) finder.findRequiredView(source, R.id.found_fm_tab, "field 'foundFmTab'");
    target.foundFmTab = (SmartTabLayout) finder.castView(view, R.id.found_fm_tab, "field 'foundFmTab'");
    view = (View) finder.findRequiredView(source, R.id.found_fm_pager, "field 'foundFmPager'");
    target.foundFmPager = (ViewPager) finder.castView(view, R.id.found_fm_pager, "field 'foundFmPager'");
  }

  @Override public void unbind(T target) {
    target.foundTitlebar = null;
    target.foundFmTab = null;
    target.foundFmPager = null;
  }
}
