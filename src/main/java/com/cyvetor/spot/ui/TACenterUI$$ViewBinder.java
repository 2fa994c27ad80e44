/*
 * Fills the view fields of a TACenterUI from its layout by id and wires a click on the ta_focus
 * view to the target's facus method. Each lookup is required, and castView converts the found view
 * to the field's type. unbind clears the same six fields, so bind must run before the screen reads
 * them.
 */
package com.cyvetor.spot.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.cyvetor.spot.R;

public class TACenterUI$$ViewBinder<T extends TACenterUI> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ta_thumb, "field 'taThumb'");
    target.taThumb = finder.castView(view, R.id.ta_thumb, "field 'taThumb'");
    view = finder.findRequiredView(source, R.id.ta_name, "field 'taName'");
    target.taName = finder.castView(view, R.id.ta_name, "field 'taName'");
    view = finder.findRequiredView(source, R.id.ta_sign, "field 'taSign'");
    target.taSign = finder.castView(view, R.id.ta_sign, "field 'taSign'");
    // The description names both the field and the method because this one view feeds the taFocus
    // field and also gets the click handler below.
    view = finder.findRequiredView(source, R.id.ta_focus, "field 'taFocus' and method 'facus'");
    target.taFocus = finder.castView(view, R.id.ta_focus, "field 'taFocus'");
    // At this point view still holds the ta_focus view, so the listener is attached before view is
    // reused for the tab lookup. The debouncing listener merges taps in quick succession into a
    // single facus call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.facus();
      }
    });
    view = finder.findRequiredView(source, R.id.ta_fm_tab, "field 'taFmTab'");
    target.taFmTab = finder.castView(view, R.id.ta_fm_tab, "field 'taFmTab'");
    view = finder.findRequiredView(source, R.id.ta_fm_pager, "field 'taFmPager'");
    target.taFmPager = finder.castView(view, R.id.ta_fm_pager, "field 'taFmPager'");
  }

  /**
   * Clears the fields so the target stops holding views after release. The click listener set on
   * ta_focus is not removed here.
   */
  @Override public void unbind(T target) {
    target.taThumb = null;
    target.taName = null;
    target.taSign = null;
    target.taFocus = null;
    target.taFmTab = null;
    target.taFmPager = null;
  }
}
