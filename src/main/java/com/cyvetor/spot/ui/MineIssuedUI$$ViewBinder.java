/*
 * Connects MineIssuedUI to its layout. bind looks up five required views by id: the user
 * thumbnail, the name text, the sign text, the tab strip and the pager. It casts each view to its
 * field's type and fails with the quoted field name if one is missing. unbind nulls the same five
 * fields so the activity no longer holds the views.
 */
package com.cyvetor.spot.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.cyvetor.spot.R;

public class MineIssuedUI$$ViewBinder<T extends MineIssuedUI> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.issued_user_thumb, "field 'issuedUserThumb'");
    target.issuedUserThumb = finder.castView(view, R.id.issued_user_thumb, "field 'issuedUserThumb'");
    view = finder.findRequiredView(source, R.id.issued_user_name, "field 'issuedUserName'");
    target.issuedUserName = finder.castView(view, R.id.issued_user_name, "field 'issuedUserName'");
    view = finder.findRequiredView(source, R.id.issued_user_sign, "field 'issuedUserSign'");
    target.issuedUserSign = finder.castView(view, R.id.issued_user_sign, "field 'issuedUserSign'");
    view = finder.findRequiredView(source, R.id.issued_fm_tab, "field 'issuedFmTab'");
    target.issuedFmTab = finder.castView(view, R.id.issued_fm_tab, "field 'issuedFmTab'");
    view = finder.findRequiredView(source, R.id.issued_fm_pager, "field 'issuedFmPager'");
    target.issuedFmPager = finder.castView(view, R.id.issued_fm_pager, "field 'issuedFmPager'");
  }

  /**
   * Clears exactly the fields that bind set, so any field added to bind needs a matching line
   * here.
   */
  @Override public void unbind(T target) {
    target.issuedUserThumb = null;
    target.issuedUserName = null;
    target.issuedUserSign = null;
    target.issuedFmTab = null;
    target.issuedFmPager = null;
  }
}
