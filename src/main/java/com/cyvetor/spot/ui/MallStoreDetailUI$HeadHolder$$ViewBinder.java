/*
 * Connects a HeadHolder to the views of the store header. bind looks up each required view by id,
 * casts it to the holder field's type and stores it, then attaches debounced click listeners for
 * the phone icon and the four sort layouts. All four sort listeners call orderSwitch with the
 * clicked view, so HeadHolder tells them apart by view id. unbind clears every field that bind
 * set.
 */
package com.cyvetor.spot.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvetor.spot.R;

public class MallStoreDetailUI$HeadHolder$$ViewBinder<T extends MallStoreDetailUI.HeadHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails, naming the field or method in its message, when the id is not found
   * under source. castView then casts the view to the field's declared type, so a layout that
   * changes a view's class fails here rather than later in HeadHolder.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.store_thumbs, "field 'storeThumbs'");
    target.storeThumbs = finder.castView(view, R.id.store_thumbs, "field 'storeThumbs'");
    view = finder.findRequiredView(source, R.id.store_logo, "field 'storeLogo'");
    target.storeLogo = finder.castView(view, R.id.store_logo, "field 'storeLogo'");
    view = finder.findRequiredView(source, R.id.store_name, "field 'storeName'");
    target.storeName = finder.castView(view, R.id.store_name, "field 'storeName'");
    view = finder.findRequiredView(source, R.id.store_des, "field 'storeDes'");
    target.storeDes = finder.castView(view, R.id.store_des, "field 'storeDes'");
    view = finder.findRequiredView(source, R.id.store_address, "field 'storeAddress'");
    target.storeAddress = finder.castView(view, R.id.store_address, "field 'storeAddress'");
    // The phone icon is both a field and a click target; phone() later reads the number from this
    // view's tag, which bindValue sets.
    view = finder.findRequiredView(source, R.id.store_phone, "field 'storePhone' and method 'phone'");
    target.storePhone = finder.castView(view, R.id.store_phone, "field 'storePhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phone();
      }
    });
    // Each sort option is a group of four views: a label, an ascending arrow, a descending arrow,
    // and the enclosing layout that takes the click.
    view = finder.findRequiredView(source, R.id.goods_order_default, "field 'goodsOrderDefault'");
    target.goodsOrderDefault = finder.castView(view, R.id.goods_order_default, "field 'goodsOrderDefault'");
    view = finder.findRequiredView(source, R.id.goods_order_default_asc, "field 'goodsOrderDefaultAsc'");
    target.goodsOrderDefaultAsc = finder.castView(view, R.id.goods_order_default_asc, "field 'goodsOrderDefaultAsc'");
    view = finder.findRequiredView(source, R.id.goods_order_default_desc, "field 'goodsOrderDefaultDesc'");
    target.goodsOrderDefaultDesc = finder.castView(view, R.id.goods_order_default_desc, "field 'goodsOrderDefaultDesc'");
    // The listener passes the clicked view p0, and orderSwitch switches on its id to pick this
    // group; the sale, price and new groups below follow the same pattern.
    view = finder.findRequiredView(source, R.id.goods_order_default_layout, "field 'goodsOrderDefaultLayout' and method 'orderSwitch'");
    target.goodsOrderDefaultLayout = finder.castView(view, R.id.goods_order_default_layout, "field 'goodsOrderDefaultLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderSwitch(p0);
      }
    });
    // Sale group, which orderSwitch maps to sort field 2.
    view = finder.findRequiredView(source, R.id.goods_order_sale, "field 'goodsOrderSale'");
    target.goodsOrderSale = finder.castView(view, R.id.goods_order_sale, "field 'goodsOrderSale'");
    view = finder.findRequiredView(source, R.id.goods_order_sale_asc, "field 'goodsOrderSaleAsc'");
    target.goodsOrderSaleAsc = finder.castView(view, R.id.goods_order_sale_asc, "field 'goodsOrderSaleAsc'");
    view = finder.findRequiredView(source, R.id.goods_order_sale_desc, "field 'goodsOrderSaleDesc'");
    target.goodsOrderSaleDesc = finder.castView(view, R.id.goods_order_sale_desc, "field 'goodsOrderSaleDesc'");
    view = finder.findRequiredView(source, R.id.goods_order_sale_layout, "field 'goodsOrderSaleLayout' and method 'orderSwitch'");
    target.goodsOrderSaleLayout = finder.castView(view, R.id.goods_order_sale_layout, "field 'goodsOrderSaleLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderSwitch(p0);
      }
    });
    // Price group, which orderSwitch maps to sort field 1.
    view = finder.findRequiredView(source, R.id.goods_order_price, "field 'goodsOrderPrice'");
    target.goodsOrderPrice = finder.castView(view, R.id.goods_order_price, "field 'goodsOrderPrice'");
    view = finder.findRequiredView(source, R.id.goods_order_price_asc, "field 'goodsOrderPriceAsc'");
    target.goodsOrderPriceAsc = finder.castView(view, R.id.goods_order_price_asc, "field 'goodsOrderPriceAsc'");
    view = finder.findRequiredView(source, R.id.goods_order_price_desc, "field 'goodsOrderPriceDesc'");
    target.goodsOrderPriceDesc = finder.castView(view, R.id.goods_order_price_desc, "field 'goodsOrderPriceDesc'");
    view = finder.findRequiredView(source, R.id.goods_order_price_layout, "field 'goodsOrderPriceLayout' and method 'orderSwitch'");
    target.goodsOrderPriceLayout = finder.castView(view, R.id.goods_order_price_layout, "field 'goodsOrderPriceLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderSwitch(p0);
      }
    });
    // New group, which orderSwitch maps to sort field 3.
    view = finder.findRequiredView(source, R.id.goods_order_new, "field 'goodsOrderNew'");
    target.goodsOrderNew = finder.castView(view, R.id.goods_order_new, "field 'goodsOrderNew'");
    view = finder.findRequiredView(source, R.id.goods_order_new_asc, "field 'goodsOrderNewAsc'");
    target.goodsOrderNewAsc = finder.castView(view, R.id.goods_order_new_asc, "field 'goodsOrderNewAsc'");
    view = finder.findRequiredView(source, R.id.goods_order_new_desc, "field 'goodsOrderNewDesc'");
    target.goodsOrderNewDesc = finder.castView(view, R.id.goods_order_new_desc, "field 'goodsOrderNewDesc'");
    view = finder.findRequiredView(source, R.id.goods_order_new_layout, "field 'goodsOrderNewLayout' and method 'orderSwitch'");
    target.goodsOrderNewLayout = finder.castView(view, R.id.goods_order_new_layout, "field 'goodsOrderNewLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderSwitch(p0);
      }
    });
  }

  /**
   * Nulls the same fields that bind assigned, in the same order; the click listeners set in bind
   * are not removed here.
   */
  @Override public void unbind(T target) {
    target.storeThumbs = null;
    target.storeLogo = null;
    target.storeName = null;
    target.storeDes = null;
    target.storeAddress = null;
    target.storePhone = null;
    target.goodsOrderDefault = null;
    target.goodsOrderDefaultAsc = null;
    target.goodsOrderDefaultDesc = null;
    target.goodsOrderDefaultLayout = null;
    target.goodsOrderSale = null;
    target.goodsOrderSaleAsc = null;
    target.goodsOrderSaleDesc = null;
    target.goodsOrderSaleLayout = null;
    target.goodsOrderPrice = null;
    target.goodsOrderPriceAsc = null;
    target.goodsOrderPriceDesc = null;
    target.goodsOrderPriceLayout = null;
    target.goodsOrderNew = null;
    target.goodsOrderNewAsc = null;
    target.goodsOrderNewDesc = null;
    target.goodsOrderNewLayout = null;
  }
}
