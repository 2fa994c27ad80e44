/*
 * ButterKnife binder for BonusView. bind looks up each of the nine annotated views by resource id
 * in the source, casts it and assigns it to the matching package-visible field of the target.
 * unbind clears those same fields. The two methods cover the same set of fields, so after
 * unbinding the target keeps none of the views bound here.
 */
package com.cyvetor.spot.view;

import android.view.View;

import butterknife.ButterKnife;

import com.cyvetor.spot.R;

public class BonusView$$ViewBinder<T extends BonusView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.bonus_unopen_cancel, "field 'bonusUnopenCancel'");
        target.bonusUnopenCancel = finder.castView(view, R.id.bonus_unopen_cancel, "field 'bonusUnopenCancel'");
        view = finder.findRequiredView(source, R.id.bonus_unopen_layout, "field 'bonusUnopenLayout'");
        target.bonusUnopenLayout = finder.castView(view, R.id.bonus_unopen_layout, "field 'bonusUnopenLayout'");
        view = finder.findRequiredView(source, R.id.bonus_unopen_message, "field 'bonusUnopenMessage'");
        target.bonusUnopenMessage = finder.castView(view, R.id.bonus_unopen_message, "field 'bonusUnopenMessage'");
        view = finder.findRequiredView(source, R.id.bonus_unopen_open, "field 'bonusUnopenOpen'");
        target.bonusUnopenOpen = finder.castView(view, R.id.bonus_unopen_open, "field 'bonusUnopenOpen'");
        view = finder.findRequiredView(source, R.id.bonus_open_effect, "field 'bonusOpenEffect'");
        target.bonusOpenEffect = finder.castView(view, R.id.bonus_open_effect, "field 'bonusOpenEffect'");
        view = finder.findRequiredView(source, R.id.bonus_open_layout, "field 'bonusOpenLayout'");
        target.bonusOpenLayout = finder.castView(view, R.id.bonus_open_layout, "field 'bonusOpenLayout'");
        view = finder.findRequiredView(source, R.id.bonus_open_content, "field 'bonusOpenContent'");
        target.bonusOpenContent = finder.castView(view, R.id.bonus_open_content, "field 'bonusOpenContent'");
        view = finder.findRequiredView(source, R.id.bonus_open_hint, "field 'bonusOpenHint'");
        target.bonusOpenHint = finder.castView(view, R.id.bonus_open_hint, "field 'bonusOpenHint'");
        view = finder.findRequiredView(source, R.id.bonus_open_close, "field 'bonusOpenClose'");
        target.bonusOpenClose = finder.castView(view, R.id.bonus_open_close, "field 'bonusOpenClose'");
    }

    /**
     * Sets every bound field to null so the target holds no reference to these views after
     * unbinding.
     */
    @Override public void unbind(T target) {
        target.bonusUnopenCancel = null;
        target.bonusUnopenLayout = null;
        target.bonusUnopenMessage = null;
        target.bonusUnopenOpen = null;
        target.bonusOpenEffect = null;
        target.bonusOpenLayout = null;
        target.bonusOpenContent = null;
        target.bonusOpenHint = null;
        target.bonusOpenClose = null;
    }
}
