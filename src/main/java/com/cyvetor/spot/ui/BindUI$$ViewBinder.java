/*
 * Connects BindUI's view fields to its layout. bind looks up each of the seven ids in the source
 * through the ButterKnife finder, casts the view to the field's type and stores it on the target.
 * unbind clears the same fields. BindUI calls ButterKnife.bind(this) before it touches any of
 * these views.
 */
package com.cyvetor.spot.ui;

import abs.widget.SwitchView;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvetor.spot.R;

public class BindUI$$ViewBinder<T extends BindUI> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is absent from the layout,
   * so every id here must exist in ui_bind. bindRoot is the only field kept as a plain View,
   * without a cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bind_root, "field 'bindRoot'");
    target.bindRoot = view;
    view = finder.findRequiredView(source, R.id.bind_tencent_state, "field 'bindTencentState'");
    target.bindTencentState = finder.castView(view, R.id.bind_tencent_state, "field 'bindTencentState'");
    view = finder.findRequiredView(source, R.id.bind_tencent_switch, "field 'bindTencentSwitch'");
    target.bindTencentSwitch = finder.castView(view, R.id.bind_tencent_switch, "field 'bindTencentSwitch'");
    view = finder.findRequiredView(source, R.id.bind_weibo_state, "field 'bindWeiboState'");
    target.bindWeiboState = finder.castView(view, R.id.bind_weibo_state, "field 'bindWeiboState'");
    view = finder.findRequiredView(source, R.id.bind_weibo_switch, "field 'bindWeiboSwitch'");
    target.bindWeiboSwitch = finder.castView(view, R.id.bind_weibo_switch, "field 'bindWeiboSwitch'");
    view = finder.findRequiredView(source, R.id.bind_wechat_state, "field 'bindWechatState'");
    target.bindWechatState = finder.castView(view, R.id.bind_wechat_state, "field 'bindWechatState'");
    view = finder.findRequiredView(source, R.id.bind_wechat_switch, "field 'bindWechatSwitch'");
    target.bindWechatSwitch = finder.castView(view, R.id.bind_wechat_switch, "field 'bindWechatSwitch'");
  }

  /**
   * Nulls every field that bind set, so the target no longer holds references to the views.
   */
  @Override public void unbind(T target) {
    target.bindRoot = null;
    target.bindTencentState = null;
    target.bindTencentSwitch = null;
    target.bindWeiboState = null;
    target.bindWeiboSwitch = null;
    target.bindWechatState = null;
    target.bindWechatSwitch = null;
  }
}
