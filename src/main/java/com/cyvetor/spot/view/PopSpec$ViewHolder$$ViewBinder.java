/*
 * Binds the PopSpec holder's fields to views in the popup layout by id and routes clicks to the
 * holder's methods. bind requires every view, so a layout missing any of these ids fails at bind
 * time; the error names the field described in the quoted string. unbind clears all nine fields so
 * the holder stops referencing the views.
 */
package com.cyvetor.spot.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvetor.spot.R;

public class PopSpec$ViewHolder$$ViewBinder<T extends PopSpec.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // pop_dismiss is stored as a plain View, so it needs no cast. Both it and pop_close route to
    // onClick, which only dismisses.
    view = finder.findRequiredView(source, R.id.pop_dismiss, "field 'popDismiss' and method 'onClick'");
    target.popDismiss = view;
    // DebouncingOnClickListener suppresses repeated clicks that arrive in quick succession, so a
    // fast double tap triggers the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pop_close, "field 'popClose' and method 'onClick'");
    target.popClose = finder.castView(view, R.id.pop_close, "field 'popClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // pop_sure goes to sure instead of onClick, so the spec choice is checked before the window
    // closes.
    view = finder.findRequiredView(source, R.id.pop_sure, "field 'popSure' and method 'sure'");
    target.popSure = finder.castView(view, R.id.pop_sure, "field 'popSure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sure(p0);
      }
    });
    // The remaining views get no listeners. castView converts each found view to the type of the
    // holder field it fills.
    view = finder.findRequiredView(source, R.id.pop_thumb, "field 'popThumb'");
    target.popThumb = finder.castView(view, R.id.pop_thumb, "field 'popThumb'");
    view = finder.findRequiredView(source, R.id.pop_price, "field 'popPrice'");
    target.popPrice = finder.castView(view, R.id.pop_price, "field 'popPrice'");
    view = finder.findRequiredView(source, R.id.pop_store_num, "field 'popStoreNum'");
    target.popStoreNum = finder.castView(view, R.id.pop_store_num, "field 'popStoreNum'");
    view = finder.findRequiredView(source, R.id.pop_spec_selected, "field 'popSpecSelected'");
    target.popSpecSelected = finder.castView(view, R.id.pop_spec_selected, "field 'popSpecSelected'");
    view = finder.findRequiredView(source, R.id.pop_spec, "field 'popSpec'");
    target.popSpec = finder.castView(view, R.id.pop_spec, "field 'popSpec'");
    view = finder.findRequiredView(source, R.id.pop_num, "field 'popNum'");
    target.popNum = finder.castView(view, R.id.pop_num, "field 'popNum'");
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.popDismiss = null;
    target.popClose = null;
    target.popSure = null;
    target.popThumb = null;
    target.popPrice = null;
    target.popStoreNum = null;
    target.popSpecSelected = null;
    target.popSpec = null;
    target.popNum = null;
  }
}
