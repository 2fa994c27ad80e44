/*
 * Connects the detail screen to its layout. bind looks up each required view by id in the source,
 * casts it and stores it in the matching field of the target. On the spec, phone, add-to-cart and
 * buy-now views it also sets debounced click listeners: the spec view calls spec(), and the other
 * three pass the clicked view to doThings. unbind sets the same 21 fields back to null, so bind
 * must run before the screen reads any of them.
 */
package com.cyvetor.spot.ui;

import abs.widget.LoadView;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvetor.spot.R;
import com.cyvetor.spot.view.DragLayout;
import com.cyvetor.spot.view.slider.SliderLayout;

/**
 * The type parameter lets the same binder serve the screen class or a subclass, because it only
 * touches fields and methods declared on MallGoodsDetailUI2.
 */
public class MallGoodsDetailUI2$$ViewBinder<T extends MallGoodsDetailUI2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup, because each view is needed only until it is cast
    // into its field or given a listener.
    View view;
    view = finder.findRequiredView(source, R.id.detail_root, "field 'detailRoot'");
    target.detailRoot = finder.castView(view, R.id.detail_root, "field 'detailRoot'");
    view = finder.findRequiredView(source, R.id.loading, "field 'loading'");
    target.loading = finder.castView(view, R.id.loading, "field 'loading'");
    view = finder.findRequiredView(source, R.id.detail_content, "field 'detailContent'");
    target.detailContent = finder.castView(view, R.id.detail_content, "field 'detailContent'");
    view = finder.findRequiredView(source, R.id.detail_drag, "field 'detailDrag'");
    target.detailDrag = finder.castView(view, R.id.detail_drag, "field 'detailDrag'");
    view = finder.findRequiredView(source, R.id.detail_images, "field 'detailImages'");
    target.detailImages = finder.castView(view, R.id.detail_images, "field 'detailImages'");
    view = finder.findRequiredView(source, R.id.detail_name, "field 'detailName'");
    target.detailName = finder.castView(view, R.id.detail_name, "field 'detailName'");
    view = finder.findRequiredView(source, R.id.detail_present_price, "field 'detailPresentPrice'");
    target.detailPresentPrice = finder.castView(view, R.id.detail_present_price, "field 'detailPresentPrice'");
    view = finder.findRequiredView(source, R.id.detail_original_price, "field 'detailOriginalPrice'");
    target.detailOriginalPrice = finder.castView(view, R.id.detail_original_price, "field 'detailOriginalPrice'");
    view = finder.findRequiredView(source, R.id.detail_inventory, "field 'detailInventory'");
    target.detailInventory = finder.castView(view, R.id.detail_inventory, "field 'detailInventory'");
    view = finder.findRequiredView(source, R.id.detail_sales_out, "field 'detailSalesOut'");
    target.detailSalesOut = finder.castView(view, R.id.detail_sales_out, "field 'detailSalesOut'");
    view = finder.findRequiredView(source, R.id.detail_courier, "field 'detailCourier'");
    target.detailCourier = finder.castView(view, R.id.detail_courier, "field 'detailCourier'");
    view = finder.findRequiredView(source, R.id.detail_no, "field 'detailNo'");
    target.detailNo = finder.castView(view, R.id.detail_no, "field 'detailNo'");
    // The description names both the field and the method because this one view is stored and also
    // wired to a click handler, so a lookup error points at both uses.
    view = finder.findRequiredView(source, R.id.detail_spec, "field 'detailSpec' and method 'spec'");
    target.detailSpec = finder.castView(view, R.id.detail_spec, "field 'detailSpec'");
    // The debouncing listener drops rapid repeat taps, which keeps a double tap from opening the
    // spec popup twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The final target is captured by the listener, so clicks keep calling the same screen
        // until the view itself is released.
        target.spec();
      }
    });
    view = finder.findRequiredView(source, R.id.detail_store_logo, "field 'detailStoreLogo'");
    target.detailStoreLogo = finder.castView(view, R.id.detail_store_logo, "field 'detailStoreLogo'");
    view = finder.findRequiredView(source, R.id.detail_store_name, "field 'detailStoreName'");
    target.detailStoreName = finder.castView(view, R.id.detail_store_name, "field 'detailStoreName'");
    view = finder.findRequiredView(source, R.id.detail_store_des, "field 'detailStoreDes'");
    target.detailStoreDes = finder.castView(view, R.id.detail_store_des, "field 'detailStoreDes'");
    view = finder.findRequiredView(source, R.id.detail_store_look, "field 'detailStoreLook'");
    target.detailStoreLook = finder.castView(view, R.id.detail_store_look, "field 'detailStoreLook'");
    view = finder.findRequiredView(source, R.id.detail_hint, "field 'detailHint'");
    target.detailHint = finder.castView(view, R.id.detail_hint, "field 'detailHint'");
    // Phone, add-to-cart and buy-now all route to doThings with the clicked view, and doThings
    // tells them apart by calling getId on that view.
    view = finder.findRequiredView(source, R.id.detail_phone, "field 'detailPhone' and method 'doThings'");
    target.detailPhone = finder.castView(view, R.id.detail_phone, "field 'detailPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed on because doThings later reads its tag, which holds the store
        // phone, and its id.
        target.doThings(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.detail_add_cart, "field 'detailAddCart' and method 'doThings'");
    target.detailAddCart = finder.castView(view, R.id.detail_add_cart, "field 'detailAddCart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doThings(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.detail_buy_now, "field 'detailBuyNow' and method 'doThings'");
    target.detailBuyNow = finder.castView(view, R.id.detail_buy_now, "field 'detailBuyNow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doThings(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.detailRoot = null;
    target.loading = null;
    target.detailContent = null;
    target.detailDrag = null;
    target.detailImages = null;
    target.detailName = null;
    target.detailPresentPrice = null;
    target.detailOriginalPrice = null;
    target.detailInventory = null;
    target.detailSalesOut = null;
    target.detailCourier = null;
    target.detailNo = null;
    target.detailSpec = null;
    target.detailStoreLogo = null;
    target.detailStoreName = null;
    target.detailStoreDes = null;
    target.detailStoreLook = null;
    target.detailHint = null;
    target.detailPhone = null;
    target.detailAddCart = null;
    target.detailBuyNow = null;
  }
}
