/*
 * Connects the account-binding sign-in screen's fields to its views. bind looks up and casts six
 * required views in order and gives three of them, the password-visibility icon, the sign-in
 * button and the reset-password link, a debounced listener that calls the target's doThings.
 * unbind nulls the six fields.
 */
package com.cyvetor.spot.ui;

import abs.widget.ClearEditText;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvetor.spot.R;

public class SignBindInUI$$ViewBinder<T extends com.cyvetor.spot.ui.SignBindInUI> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.sign_hint, "field 'signHint'");
        target.signHint = finder.castView(view, R.id.sign_hint, "field 'signHint'");
        view = finder.findRequiredView(source, R.id.sign_phone, "field 'signPhone'");
        target.signPhone = finder.castView(view, R.id.sign_phone, "field 'signPhone'");
        view = finder.findRequiredView(source, R.id.sign_pwd, "field 'signPwd'");
        target.signPwd = finder.castView(view, R.id.sign_pwd, "field 'signPwd'");
        // The tap handler receives the clicked view; doThings switches on its id to tell the three
        // actions apart.
        view = finder.findRequiredView(source, R.id.sign_pwd_see, "field 'signPwdSee' and method 'doThings'");
        target.signPwdSee = finder.castView(view, R.id.sign_pwd_see, "field 'signPwdSee'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doThings(p0);
            }
        });
                // The debounce also limits double taps on sign-in before doThings disables the
                // button.
                view = finder.findRequiredView(source, R.id.sign_in, "field 'signIn' and method 'doThings'");
                target.signIn = finder.castView(view, R.id.sign_in, "field 'signIn'");
                view.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.doThings(p0);
                    }
                });
                        view = finder.findRequiredView(source, R.id.sign_reset_pwd, "field 'signResetPwd' and method 'doThings'");
                        target.signResetPwd = finder.castView(view, R.id.sign_reset_pwd, "field 'signResetPwd'");
                        view.setOnClickListener(new DebouncingOnClickListener() {
                            @Override
                            public void doClick(View p0) {
                                target.doThings(p0);
                            }
                        });
                            }

    @Override
    public void unbind(T target) {
        target.signHint = null;
        target.signPhone = null;
        target.signPwd = null;
        target.signPwdSee = null;
        target.signIn = null;
        target.signResetPwd = null;
    }
}
