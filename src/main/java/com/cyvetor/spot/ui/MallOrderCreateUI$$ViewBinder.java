/*
 * Connects the order screen's layout to its activity. For each id it finds a required view, casts
 * it and stores it in the matching field. It also gives the address, coupon, payment and create
 * views click listeners that call the activity's handlers. bind() must run before the activity
 * reads any of these fields. unbind() later clears the same fields.
 */
package com.cyvetor.spot.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvetor.spot.R;

/**
 * T is bounded by MallOrderCreateUI, so the binder can write that class's package-private fields
 * and call its handlers directly.
 */
public class MallOrderCreateUI$$ViewBinder<T extends MallOrderCreateUI> implements ButterKnife.ViewBinder<T> {
  /**
   * ButterKnife's findRequiredView throws when an id is absent from the source layout, so a
   * missing view fails here rather than as a later null field; the quoted description only labels
   * that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_address_name, "field 'orderAddressName'");
    // castView converts the found View to the declared field type, so here the field receives the
    // TextView directly.
    target.orderAddressName = finder.castView(view, R.id.order_address_name, "field 'orderAddressName'");
    view = finder.findRequiredView(source, R.id.order_address_tel, "field 'orderAddressTel'");
    target.orderAddressTel = finder.castView(view, R.id.order_address_tel, "field 'orderAddressTel'");
    view = finder.findRequiredView(source, R.id.order_address_addr, "field 'orderAddressAddr'");
    target.orderAddressAddr = finder.castView(view, R.id.order_address_addr, "field 'orderAddressAddr'");
    // The address card and the empty placeholder both call address(), so the user reaches the
    // address picker whether or not an address is shown yet.
    view = finder.findRequiredView(source, R.id.order_address_layout, "field 'orderAddressLayout' and method 'address'");
    target.orderAddressLayout = finder.castView(view, R.id.order_address_layout, "field 'orderAddressLayout'");
    // ButterKnife's DebouncingOnClickListener drops a second click that arrives before the first
    // has been handled, which keeps a double tap from opening the picker twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.address();
        }
      });
    view = finder.findRequiredView(source, R.id.order_address_empty, "field 'orderAddressEmpty' and method 'address'");
    target.orderAddressEmpty = finder.castView(view, R.id.order_address_empty, "field 'orderAddressEmpty'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.address();
        }
      });
    view = finder.findRequiredView(source, R.id.order_store_name, "field 'orderStoreName'");
    target.orderStoreName = finder.castView(view, R.id.order_store_name, "field 'orderStoreName'");
    view = finder.findRequiredView(source, R.id.order_goods, "field 'orderGoods'");
    target.orderGoods = finder.castView(view, R.id.order_goods, "field 'orderGoods'");
    view = finder.findRequiredView(source, R.id.order_goods_num, "field 'orderGoodsNum'");
    target.orderGoodsNum = finder.castView(view, R.id.order_goods_num, "field 'orderGoodsNum'");
    view = finder.findRequiredView(source, R.id.order_total_money, "field 'orderTotalMoney'");
    target.orderTotalMoney = finder.castView(view, R.id.order_total_money, "field 'orderTotalMoney'");
    view = finder.findRequiredView(source, R.id.order_courier, "field 'orderCourier'");
    target.orderCourier = finder.castView(view, R.id.order_courier, "field 'orderCourier'");
    view = finder.findRequiredView(source, R.id.order_coupon, "field 'orderCoupon'");
    target.orderCoupon = finder.castView(view, R.id.order_coupon, "field 'orderCoupon'");
    view = finder.findRequiredView(source, R.id.order_coupon_layout, "field 'orderCouponLayout' and method 'coupon'");
    target.orderCouponLayout = finder.castView(view, R.id.order_coupon_layout, "field 'orderCouponLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.coupon();
        }
      });
    // Both payment rows call the same payType handler and pass the clicked view, so the activity
    // tells Alipay and WeChat apart by the view's id.
    view = finder.findRequiredView(source, R.id.order_pay_alipay, "field 'orderPayAlipay' and method 'payType'");
    target.orderPayAlipay = finder.castView(view, R.id.order_pay_alipay, "field 'orderPayAlipay'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.payType(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.order_pay_wechat, "field 'orderPayWechat' and method 'payType'");
    target.orderPayWechat = finder.castView(view, R.id.order_pay_wechat, "field 'orderPayWechat'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.payType(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.order_pay_money, "field 'orderPayMoney'");
    target.orderPayMoney = finder.castView(view, R.id.order_pay_money, "field 'orderPayMoney'");
    // The create button is the only trigger for pay(), which sends the order request.
    view = finder.findRequiredView(source, R.id.order_create, "field 'orderCreate' and method 'pay'");
    target.orderCreate = finder.castView(view, R.id.order_create, "field 'orderCreate'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.pay();
        }
      });
  }

  /**
   * unbind only nulls the field references; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.orderAddressName = null;
    target.orderAddressTel = null;
    target.orderAddressAddr = null;
    target.orderAddressLayout = null;
    target.orderAddressEmpty = null;
    target.orderStoreName = null;
    target.orderGoods = null;
    target.orderGoodsNum = null;
    target.orderTotalMoney = null;
    target.orderCourier = null;
    target.orderCoupon = null;
    target.orderCouponLayout = null;
    target.orderPayAlipay = null;
    target.orderPayWechat = null;
    target.orderPayMoney = null;
    target.orderCreate = null;
  }
}
