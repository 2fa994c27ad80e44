/*
 * Connects the sign-up screen to its layout. bind looks up each required view by id in source,
 * casts it into the matching SignUpUI field and attaches click listeners that forward to
 * click(View) or agreement(). unbind nulls those fields so the target no longer holds its views.
 */
package com.cyvetor.spot.ui;

import abs.widget.ClearEditText;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvetor.spot.R;

public class SignUpUI$$ViewBinder<T extends SignUpUI> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description goes into the error ButterKnife reports when a required view is
    // missing, so every id here must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.sign_phone, "field 'signPhone'");
    target.signPhone = finder.castView(view, R.id.sign_phone, "field 'signPhone'");
    view = finder.findRequiredView(source, R.id.sign_code, "field 'signCode'");
    target.signCode = finder.castView(view, R.id.sign_code, "field 'signCode'");
    view = finder.findRequiredView(source, R.id.sign_code_apply, "field 'signCodeApply' and method 'click'");
    target.signCodeApply = finder.castView(view, R.id.sign_code_apply, "field 'signCodeApply'");
    // DebouncingOnClickListener drops taps that come in quick succession, so a double tap on the
    // code button reaches click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.click(view);
      }
    });
    view = finder.findRequiredView(source, R.id.sign_pwd, "field 'signPwd'");
    target.signPwd = finder.castView(view, R.id.sign_pwd, "field 'signPwd'");
    view = finder.findRequiredView(source, R.id.sign_up, "field 'signUp' and method 'click'");
    target.signUp = finder.castView(view, R.id.sign_up, "field 'signUp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.click(view);
      }
    });
    view = finder.findRequiredView(source, R.id.sign_agreed, "field 'signAgreed'");
    target.signAgreed = finder.castView(view, R.id.sign_agreed, "field 'signAgreed'");
    view = finder.findRequiredView(source, R.id.sign_agreement, "field 'signAgreement' and method 'agreement'");
    target.signAgreement = finder.castView(view, R.id.sign_agreement, "field 'signAgreement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.agreement();
      }
    });
    // sign_in_with_pwd is bound only for its click and fills no field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.sign_in_with_pwd, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.click(view);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.signPhone = null;
    target.signCode = null;
    target.signCodeApply = null;
    target.signPwd = null;
    target.signUp = null;
    target.signAgreed = null;
    target.signAgreement = null;
  }
}
