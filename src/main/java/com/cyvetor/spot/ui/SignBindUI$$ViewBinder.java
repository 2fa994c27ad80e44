/*
 * Wires SignBindUI's five views from the given source into its fields and routes clicks on the two
 * sign buttons to its bindSign method. Each view is looked up as required, then cast to its
 * field's type, and both buttons share that one handler. bind must run before the target reads
 * those fields; unbind clears them again.
 */
package com.cyvetor.spot.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvetor.spot.R;

public class SignBindUI$$ViewBinder<T extends SignBindUI>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target,
            Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.bind_thumb, "field 'bindThumb'");
        target.bindThumb = finder.castView(view, R.id.bind_thumb, "field 'bindThumb'");
        view = (View) finder.findRequiredView(source, R.id.bind_name_hint, "field 'bindNameHint'");
        target.bindNameHint = finder.castView(view, R.id.bind_name_hint, "field 'bindNameHint'");
        view = (View) finder.findRequiredView(source, R.id.bind_name, "field 'bindName'");
        target.bindName = finder.castView(view, R.id.bind_name, "field 'bindName'");
        // The description names both the field and the method, so an error for a missing button
        // points at both uses.
        view = (View) finder.findRequiredView(source, R.id.bind_sign_up, "field 'bindSignUp' and method 'bindSign'");
        target.bindSignUp = finder.castView(view, R.id.bind_sign_up, "field 'bindSignUp'");
        // The debouncing listener ignores a click that comes before the previous one has been
        // handled, so a double tap opens the next screen only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.bindSign(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.bind_sign_in, "field 'bindSignIn' and method 'bindSign'");
        target.bindSignIn = finder.castView(view, R.id.bind_sign_in, "field 'bindSignIn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.bindSign(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulling every bound field drops the target's references to the views once they are no
        // longer in use.
        target.bindThumb = null;
        target.bindNameHint = null;
        target.bindName = null;
        target.bindSignUp = null;
        target.bindSignIn = null;
    }
}
