/*
 * Binds the phone, code and password inputs and the code-request and reset buttons of a
 * ResetPwdUI, and nulls all five fields on unbind. Both buttons get a DebouncingOnClickListener
 * that forwards to target.click, which tells them apart by view id; target is final so these
 * listeners can capture it. Each lookup is required, so a missing id fails at bind time with the
 * field named in the message.
 */
package com.cyvetor.spot.ui;

import abs.widget.ClearEditText;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvetor.spot.R;

public class ResetPwdUI$$ViewBinder<T extends ResetPwdUI> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.reset_phone, "field 'resetPhone'");
    target.resetPhone = finder.castView(view, R.id.reset_phone, "field 'resetPhone'");
    view = finder.findRequiredView(source, R.id.reset_code, "field 'resetCode'");
    target.resetCode = finder.castView(view, R.id.reset_code, "field 'resetCode'");
    view = finder.findRequiredView(source, R.id.reset_code_apply, "field 'resetCodeApply' and method 'click'");
    target.resetCodeApply = finder.castView(view, R.id.reset_code_apply, "field 'resetCodeApply'");
    // Debouncing ignores rapid repeat taps, so a double tap calls click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reset_pwd, "field 'resetPwd'");
    target.resetPwd = finder.castView(view, R.id.reset_pwd, "field 'resetPwd'");
    view = finder.findRequiredView(source, R.id.reset, "field 'reset' and method 'click'");
    target.reset = finder.castView(view, R.id.reset, "field 'reset'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.resetPhone = null;
    target.resetCode = null;
    target.resetCodeApply = null;
    target.resetPwd = null;
    target.reset = null;
  }
}
