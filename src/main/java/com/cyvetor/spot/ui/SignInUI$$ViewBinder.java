/*
 * Connects SignInUI to its layout. bind finds each view in source, stores four of them in the
 * target's fields, and attaches click listeners. The password toggle, sign-in, reset and sign-up
 * views forward to doThings; the WeChat, QQ and Weibo views forward to signInWithOther. unbind
 * clears the stored fields. findRequiredView and castView throw with the quoted description when
 * an id is absent or its view has the wrong type, so the layout and the fields must stay in step.
 */
package com.cyvetor.spot.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvetor.spot.R;

public class SignInUI$$ViewBinder<T extends com.cyvetor.spot.ui.SignInUI> implements ButterKnife.ViewBinder<T> {
  /**
   * Each listener is a DebouncingOnClickListener, so a rapid second tap on this or another
   * debounced view is dropped instead of starting a duplicate request or activity.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View phoneView = finder.findRequiredView(source, R.id.sign_phone, "field 'signPhone'");
    target.signPhone = finder.castView(phoneView, R.id.sign_phone, "field 'signPhone'");
    View pwdView = finder.findRequiredView(source, R.id.sign_pwd, "field 'signPwd'");
    target.signPwd = finder.castView(pwdView, R.id.sign_pwd, "field 'signPwd'");
    View pwdSeeView = finder.findRequiredView(source, R.id.sign_pwd_see, "field 'signPwdSee' and method 'doThings'");
    target.signPwdSee = finder.castView(pwdSeeView, R.id.sign_pwd_see, "field 'signPwdSee'");
    pwdSeeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doThings(p0);
      }
    });
    View signInView = finder.findRequiredView(source, R.id.sign_in, "field 'signIn' and method 'doThings'");
    target.signIn = finder.castView(signInView, R.id.sign_in, "field 'signIn'");
    signInView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doThings(p0);
      }
    });
    // The reset, sign-up and social-login views have no field in SignInUI, so they are only looked
    // up and given a listener.
    View resetPwdView = finder.findRequiredView(source, R.id.sign_reset_pwd, "method 'doThings'");
    resetPwdView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doThings(p0);
      }
    });
    View signUpView = finder.findRequiredView(source, R.id.sign_up, "method 'doThings'");
    signUpView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doThings(p0);
      }
    });
    View wechatView = finder.findRequiredView(source, R.id.sign_wechat, "method 'signInWithOther'");
    wechatView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signInWithOther(p0);
      }
    });
    View qqView = finder.findRequiredView(source, R.id.sign_qq, "method 'signInWithOther'");
    qqView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signInWithOther(p0);
      }
    });
    View weiboView = finder.findRequiredView(source, R.id.sign_weibo, "method 'signInWithOther'");
    weiboView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signInWithOther(p0);
      }
    });
  }

  /**
   * Only the four field references are cleared here; the click listeners set in bind stay attached
   * to their views.
   */
  @Override
  public void unbind(T target) {
    target.signPhone = null;
    target.signPwd = null;
    target.signPwdSee = null;
    target.signIn = null;
  }
}
