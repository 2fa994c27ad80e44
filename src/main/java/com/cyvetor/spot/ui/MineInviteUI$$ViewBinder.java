/*
 * Connects MineInviteUI to its layout. bind finds the required views mine_fm_tab and
 * mine_fm_pager, casts each to its field's type and stores them in mineFmTab and mineFmPager.
 * unbind sets both fields back to null so the views are no longer held.
 */
package com.cyvetor.spot.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.cyvetor.spot.R;

public class MineInviteUI$$ViewBinder<T extends MineInviteUI> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mine_fm_tab, "field 'mineFmTab'");
    target.mineFmTab = finder.castView(view, R.id.mine_fm_tab, "field 'mineFmTab'");
    view = finder.findRequiredView(source, R.id.mine_fm_pager, "field 'mineFmPager'");
    target.mineFmPager = finder.castView(view, R.id.mine_fm_pager, "field 'mineFmPager'");
  }

  @Override public void unbind(T target) {
    target.mineFmTab = null;
    target.mineFmPager = null;
  }
}
