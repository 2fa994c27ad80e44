/*
 * Finds the cart screen's edit bar and its select-all and delete buttons in the bound source,
 * stores them on the target, and sends clicks on both buttons to the target's doThings; unbind
 * clears those references.
 */
package com.cyvetor.spot.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvetor.spot.R;

public class MallCartUI$$ViewBinder<T extends MallCartUI> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.cart_edit_layout, "field 'cartAllLayout'");
    target.cartAllLayout = view;
    view = (View) finder.findRequiredView(source, R.id.cart_all, "field 'cartAll' and method 'doThings'");
    target.cartAll = (TextView) finder.castView(view, R.id.cart_all, "field 'cartAll'");
    // The debouncing listener drops rapid repeat clicks, and both buttons share one handler that
    // tells them apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doThings(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.cart_delete, "field 'cartDelete' and method 'doThings'");
    target.cartDelete = (TextView) finder.castView(view, R.id.cart_delete, "field 'cartDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doThings(p0);
      }
    });
  }

  /**
   * Only the three fields are cleared here; the click listeners set in bind remain on the views.
   */
  @Override public void unbind(T target) {
    target.cartAllLayout = null;
    target.cartAll = null;
    target.cartDelete = null;
  }
}
