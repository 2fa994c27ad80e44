/*
 * Connects MallOrderPayResultUI's widget fields and its click handler to the views of a given
 * source. bind looks up each view by id, casts it to the field's type and stores it on the target.
 * It then makes both the back-to-mall and back-to-order buttons call the same dothings method, and
 * unbind later clears the nine field references.
 */
package com.cyvetor.spot.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvetor.spot.R;

public class MallOrderPayResultUI$$ViewBinder<T extends MallOrderPayResultUI> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout lacking any of these ids fails here, with the
   * quoted text naming the field or method in the error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.result_title, "field 'resultTitle'");
    target.resultTitle = finder.castView(view, R.id.result_title, "field 'resultTitle'");
    view = finder.findRequiredView(source, R.id.result_des, "field 'resultDes'");
    target.resultDes = finder.castView(view, R.id.result_des, "field 'resultDes'");
    view = finder.findRequiredView(source, R.id.result_icon, "field 'resultIcon'");
    target.resultIcon = finder.castView(view, R.id.result_icon, "field 'resultIcon'");
    view = finder.findRequiredView(source, R.id.result_layout, "field 'resultLayout'");
    target.resultLayout = finder.castView(view, R.id.result_layout, "field 'resultLayout'");
    view = finder.findRequiredView(source, R.id.address_name, "field 'addressName'");
    target.addressName = finder.castView(view, R.id.address_name, "field 'addressName'");
    view = finder.findRequiredView(source, R.id.address_tel, "field 'addressTel'");
    target.addressTel = finder.castView(view, R.id.address_tel, "field 'addressTel'");
    view = finder.findRequiredView(source, R.id.address_addr, "field 'addressAddr'");
    target.addressAddr = finder.castView(view, R.id.address_addr, "field 'addressAddr'");
    view = finder.findRequiredView(source, R.id.pay_money, "field 'payMoney'");
    target.payMoney = finder.castView(view, R.id.pay_money, "field 'payMoney'");
    view = finder.findRequiredView(source, R.id.success_info, "field 'successInfo'");
    target.successInfo = finder.castView(view, R.id.success_info, "field 'successInfo'");
    view = finder.findRequiredView(source, R.id.back_2_mall, "method 'dothings'");
    // The listener passes the click on through doClick, handing over the clicked view so dothings
    // can tell the two buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.dothings(p0);
      }
    });
    // Same handler as the back_2_mall button; dothings switches on the view id to choose what to
    // do.
    view = finder.findRequiredView(source, R.id.back_2_order, "method 'dothings'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.dothings(p0);
      }
    });
  }

  /**
   * Only the nine fields are nulled; the click listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.resultTitle = null;
    target.resultDes = null;
    target.resultIcon = null;
    target.resultLayout = null;
    target.addressName = null;
    target.addressTel = null;
    target.addressAddr = null;
    target.payMoney = null;
    target.successInfo = null;
  }
}
