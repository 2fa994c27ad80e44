/*
 * Connects the eight detail views of MineCouponOfflineDetailUI to its fields, and clears them
 * again. bind looks up each id in the given source, casts the view to the field's type and assigns
 * it. The description string names the field in the error ButterKnife raises when a view is
 * missing or has the wrong type. unbind sets every field back to null, so the target no longer
 * holds views after teardown.
 */
package com.cyvetor.spot.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvetor.spot.R;

public class MineCouponOfflineDetailUI$$ViewBinder<T extends com.cyvetor.spot.ui.MineCouponOfflineDetailUI> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable, reused for every lookup.
    View view;
    // findRequiredView fails instead of returning null, so a layout without this id stops binding
    // here.
    view = finder.findRequiredView(source, R.id.detail_thumb, "field 'detailThumb'");
    target.detailThumb = (ImageView) finder.castView(view, R.id.detail_thumb, "field 'detailThumb'");
    view = finder.findRequiredView(source, R.id.detail_name, "field 'detailName'");
    target.detailName = (TextView) finder.castView(view, R.id.detail_name, "field 'detailName'");
    view = finder.findRequiredView(source, R.id.detail_money, "field 'detailMoney'");
    target.detailMoney = (TextView) finder.castView(view, R.id.detail_money, "field 'detailMoney'");
    view = finder.findRequiredView(source, R.id.detail_state, "field 'detailState'");
    target.detailState = (TextView) finder.castView(view, R.id.detail_state, "field 'detailState'");
    view = finder.findRequiredView(source, R.id.detail_state_time, "field 'detailStateTime'");
    target.detailStateTime = (TextView) finder.castView(view, R.id.detail_state_time, "field 'detailStateTime'");
    view = finder.findRequiredView(source, R.id.detail_code, "field 'detailCode'");
    target.detailCode = (TextView) finder.castView(view, R.id.detail_code, "field 'detailCode'");
    view = finder.findRequiredView(source, R.id.detail_datetime, "field 'detailDatetime'");
    target.detailDatetime = (TextView) finder.castView(view, R.id.detail_datetime, "field 'detailDatetime'");
    view = finder.findRequiredView(source, R.id.detail_rule, "field 'detailRule'");
    target.detailRule = (TextView) finder.castView(view, R.id.detail_rule, "field 'detailRule'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields that bind fills. A view added to bind must also be nulled here.
    target.detailThumb = null;
    target.detailName = null;
    target.detailMoney = null;
    target.detailState = null;
    target.detailStateTime = null;
    target.detailCode = null;
    target.detailDatetime = null;
    target.detailRule = null;
  }
}
