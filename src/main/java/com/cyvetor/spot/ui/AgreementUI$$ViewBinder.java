/*
 * Binds AgreementUI's agreementText field to the agreement_text view through ButterKnife's finder,
 * failing if the view is absent, and clears the field in unbind.
 */
package com.cyvetor.spot.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvetor.spot.R;

public class AgreementUI$$ViewBinder<T extends AgreementUI> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = (View) finder.findRequiredView(source, R.id.agreement_text, "field 'agreementText'");
        target.agreementText = (TextView) finder.castView(view, R.id.agreement_text, "field 'agreementText'");
    }

    @Override
    public void unbind(T target) {
        target.agreementText = null;
    }
}
