/*
 * Wires the linked-account sign-up screen's views into its fields and routes their clicks. bind
 * looks up each required view by id in source, casts it to the field's type and stores it on the
 * target. The code-request and sign-up buttons get debounced listeners that call click with the
 * tapped view, and the agreement text calls agreement. unbind only clears the eight fields.
 */
package com.cyvetor.spot.ui;

import abs.widget.ClearEditText;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvetor.spot.R;

public class SignBindUpUI$$ViewBinder<T extends SignBindUpUI> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is missing from source, and its message uses the quoted
   * description. A layout without one of these ids therefore fails here rather than leaving a null
   * field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sign_hint, "field 'signHint'");
    target.signHint = finder.castView(view, R.id.sign_hint, "field 'signHint'");
    view = finder.findRequiredView(source, R.id.sign_phone, "field 'signPhone'");
    target.signPhone = finder.castView(view, R.id.sign_phone, "field 'signPhone'");
    view = finder.findRequiredView(source, R.id.sign_code, "field 'signCode'");
    target.signCode = finder.castView(view, R.id.sign_code, "field 'signCode'");
    view = finder.findRequiredView(source, R.id.sign_code_apply, "field 'signCodeApply' and method 'click'");
    target.signCodeApply = finder.castView(view, R.id.sign_code_apply, "field 'signCodeApply'");
    // The debouncing listener drops a click that follows too closely on an earlier one, so a quick
    // double tap sends only one request.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
       @Override public void doClick(
         View p0
       ) {
        // Passing the clicked view lets click tell the two buttons apart by their id.
        target.click(p0);
       }
      });
    view = finder.findRequiredView(source, R.id.sign_pwd, "field 'signPwd'");
    target.signPwd = finder.castView(view, R.id.sign_pwd, "field 'signPwd'");
    view = finder.findRequiredView(source, R.id.sign_up, "field 'signUp' and method 'click'");
    target.signUp = finder.castView(view, R.id.sign_up, "field 'signUp'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
       @Override public void doClick(
         View p0
       ) {
        target.click(p0);
       }
      });
    view = finder.findRequiredView(source, R.id.sign_agreed, "field 'signAgreed'");
    target.signAgreed = finder.castView(view, R.id.sign_agreed, "field 'signAgreed'");
    view = finder.findRequiredView(source, R.id.sign_agreement, "field 'signAgreement' and method 'agreement'");
    target.signAgreement = finder.castView(view, R.id.sign_agreement, "field 'signAgreement'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
       @Override public void doClick(
         View p0
       ) {
        target.agreement();
       }
      });
  }

  /**
   * Clearing the references lets the screen's views be released, and calling bind again fills them
   * back in.
   */
  @Override public void unbind(T target) {
    target.signHint = null;
    target.signPhone = null;
    target.signCode = null;
    target.signCodeApply = null;
    target.signPwd = null;
    target.signUp = null;
    target.signAgreed = null;
    target.signAgreement = null;
  }
}
