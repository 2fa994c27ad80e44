/*
 * Connects MineOrderDetailUI's sixteen view fields to the views of the inflated layout and lets
 * them go again. bind looks up each field by resource id through the ButterKnife Finder and stores
 * the cast view on the target. The order_pay view also gets a click listener that calls the
 * target's changePay. unbind sets the same fields back to null, so target code must not use them
 * between unbind and the next bind.
 */
package com.cyvetor.spot.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvetor.spot.R;

public class MineOrderDetailUI$$ViewBinder<T extends MineOrderDetailUI> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with an error naming the quoted field when the id is missing
   * from source, so a layout that drops any of these ids breaks binding instead of leaving a null
   * field. castView then converts the view to the field's declared type, for example order_goods
   * into a RecyclerView.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_hint, "field 'orderHint'");
    target.orderHint = finder.castView(view, R.id.order_hint, "field 'orderHint'");
    view = finder.findRequiredView(source, R.id.order_no, "field 'orderNo'");
    target.orderNo = finder.castView(view, R.id.order_no, "field 'orderNo'");
    view = finder.findRequiredView(source, R.id.order_address_name, "field 'orderAddressName'");
    target.orderAddressName = finder.castView(view, R.id.order_address_name, "field 'orderAddressName'");
    view = finder.findRequiredView(source, R.id.order_address_tel, "field 'orderAddressTel'");
    target.orderAddressTel = finder.castView(view, R.id.order_address_tel, "field 'orderAddressTel'");
    view = finder.findRequiredView(source, R.id.order_address_addr, "field 'orderAddressAddr'");
    target.orderAddressAddr = finder.castView(view, R.id.order_address_addr, "field 'orderAddressAddr'");
    view = finder.findRequiredView(source, R.id.order_store_name, "field 'orderStoreName'");
    target.orderStoreName = finder.castView(view, R.id.order_store_name, "field 'orderStoreName'");
    view = finder.findRequiredView(source, R.id.order_goods, "field 'orderGoods'");
    target.orderGoods = finder.castView(view, R.id.order_goods, "field 'orderGoods'");
    view = finder.findRequiredView(source, R.id.order_pay_way, "field 'orderPayWay'");
    target.orderPayWay = finder.castView(view, R.id.order_pay_way, "field 'orderPayWay'");
    // The description names both a field and a method because this one view backs the orderPay
    // field and the changePay click handler; the cast below reuses the same view object.
    view = finder.findRequiredView(source, R.id.order_pay, "field 'orderPay' and method 'changePay'");
    target.orderPay = finder.castView(view, R.id.order_pay, "field 'orderPay'");
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // rapid double tap calls changePay once. Android also delivers no clicks while the view is
    // disabled, and the activity controls that state.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.changePay();
      }
    });
    view = finder.findRequiredView(source, R.id.order_goods_money, "field 'orderGoodsMoney'");
    target.orderGoodsMoney = finder.castView(view, R.id.order_goods_money, "field 'orderGoodsMoney'");
    view = finder.findRequiredView(source, R.id.order_freight, "field 'orderFreight'");
    target.orderFreight = finder.castView(view, R.id.order_freight, "field 'orderFreight'");
    view = finder.findRequiredView(source, R.id.order_coupon_money, "field 'orderCouponMoney'");
    target.orderCouponMoney = finder.castView(view, R.id.order_coupon_money, "field 'orderCouponMoney'");
    view = finder.findRequiredView(source, R.id.order_money, "field 'orderMoney'");
    target.orderMoney = finder.castView(view, R.id.order_money, "field 'orderMoney'");
    view = finder.findRequiredView(source, R.id.order_time, "field 'orderTime'");
    target.orderTime = finder.castView(view, R.id.order_time, "field 'orderTime'");
    view = finder.findRequiredView(source, R.id.order_button_1, "field 'orderButton1'");
    target.orderButton1 = finder.castView(view, R.id.order_button_1, "field 'orderButton1'");
    view = finder.findRequiredView(source, R.id.order_button_2, "field 'orderButton2'");
    target.orderButton2 = finder.castView(view, R.id.order_button_2, "field 'orderButton2'");
  }

  @Override
  public void unbind(T target) {
    target.orderHint = null;
    target.orderNo = null;
    target.orderAddressName = null;
    target.orderAddressTel = null;
    target.orderAddressAddr = null;
    target.orderStoreName = null;
    target.orderGoods = null;
    target.orderPayWay = null;
    target.orderPay = null;
    target.orderGoodsMoney = null;
    target.orderFreight = null;
    target.orderCouponMoney = null;
    target.orderMoney = null;
    target.orderTime = null;
    target.orderButton1 = null;
    target.orderButton2 = null;
  }
}
