/*
 * Connects MineOrder2RefundUI to its views through ButterKnife. Each of ten fields is looked up by
 * id in the source and cast into the field. Six ids get click listeners: refund_tel,
 * refund_submit, refund_type and refund_num forward to onClick, and refund_back and refund_shop
 * forward to back, which tells the two apart by id. Every lookup is required, so the layout must
 * contain all twelve ids. unbind clears the fields again.
 */
package com.cyvetor.spot.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvetor.spot.R;

public class MineOrder2RefundUI$$ViewBinder<T extends com.cyvetor.spot.ui.MineOrder2RefundUI> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field or method in the error that findRequiredView raises
    // when the id is missing from the source.
    view = finder.findRequiredView(source, R.id.refund_apply, "field 'refundApply'");
    target.refundApply = finder.castView(view, R.id.refund_apply, "field 'refundApply'");
    view = finder.findRequiredView(source, R.id.refund_ok, "field 'refundOk'");
    target.refundOk = finder.castView(view, R.id.refund_ok, "field 'refundOk'");
    view = finder.findRequiredView(source, R.id.refund_type_des, "field 'refundTypeDes'");
    target.refundTypeDes = finder.castView(view, R.id.refund_type_des, "field 'refundTypeDes'");
    view = finder.findRequiredView(source, R.id.refund_num_des, "field 'refundNumDes'");
    target.refundNumDes = finder.castView(view, R.id.refund_num_des, "field 'refundNumDes'");
    view = finder.findRequiredView(source, R.id.refund_des, "field 'refundDes'");
    target.refundDes = finder.castView(view, R.id.refund_des, "field 'refundDes'");
    view = finder.findRequiredView(source, R.id.refund_money, "field 'refundMoney'");
    target.refundMoney = finder.castView(view, R.id.refund_money, "field 'refundMoney'");
    view = finder.findRequiredView(source, R.id.refund_photo_list, "field 'refundPhotoList'");
    target.refundPhotoList = finder.castView(view, R.id.refund_photo_list, "field 'refundPhotoList'");
    view = finder.findRequiredView(source, R.id.refund_tel_des, "field 'refundTelDes'");
    target.refundTelDes = finder.castView(view, R.id.refund_tel_des, "field 'refundTelDes'");
    view = finder.findRequiredView(source, R.id.refund_tel, "field 'refundTel' and method 'onClick'");
    target.refundTel = finder.castView(view, R.id.refund_tel, "field 'refundTel'");
    // The debouncing listener filters rapid repeat clicks, so a quick double tap on call or submit
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.refund_submit, "field 'refundSubmit' and method 'onClick'");
    target.refundSubmit = finder.castView(view, R.id.refund_submit, "field 'refundSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // refund_type and refund_num get only a listener; no field holds these views.
    view = finder.findRequiredView(source, R.id.refund_type, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.refund_num, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both navigation ids share the back handler, which checks the id to choose between opening
    // the main screen and simply finishing.
    view = finder.findRequiredView(source, R.id.refund_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.refund_shop, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.refundApply = null;
    target.refundOk = null;
    target.refundTypeDes = null;
    target.refundNumDes = null;
    target.refundDes = null;
    target.refundMoney = null;
    target.refundPhotoList = null;
    target.refundTelDes = null;
    target.refundTel = null;
    target.refundSubmit = null;
  }
}
