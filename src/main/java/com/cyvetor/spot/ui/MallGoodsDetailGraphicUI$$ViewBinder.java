/*
 * Connects MallGoodsDetailGraphicUI's view fields and click handler to its layout: the parent
 * binder runs first, then back_top, detail_phone, detail_add_cart and detail_buy_now are looked up
 * and cast, and unbind clears the same fields after the parent's unbind.
 */
package com.cyvetor.spot.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvetor.spot.R;

public class MallGoodsDetailGraphicUI$$ViewBinder<T extends com.cyvetor.spot.ui.MallGoodsDetailGraphicUI> extends Abp2UI$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the id is absent, so all four views must exist in the layout.
    view = finder.findRequiredView(source, R.id.back_top, "field 'backTop' and method 'backTop'");
    target.backTop = finder.castView(view, R.id.back_top, "field 'backTop'");
    // The debouncing listener drops clicks that follow too quickly, so backTop runs once per burst
    // of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.backTop();
      }
    });
    view = finder.findRequiredView(source, R.id.detail_phone, "field 'detailPhone'");
    target.detailPhone = finder.castView(view, R.id.detail_phone, "field 'detailPhone'");
    view = finder.findRequiredView(source, R.id.detail_add_cart, "field 'detailAddCart'");
    target.detailAddCart = finder.castView(view, R.id.detail_add_cart, "field 'detailAddCart'");
    view = finder.findRequiredView(source, R.id.detail_buy_now, "field 'detailBuyNow'");
    target.detailBuyNow = finder.castView(view, R.id.detail_buy_now, "field 'detailBuyNow'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.backTop = null;
    target.detailPhone = null;
    target.detailAddCart = null;
    target.detailBuyNow = null;
  }
}
