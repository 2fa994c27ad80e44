/*
 * Binds AboutUI's seven view fields, following ButterKnife's ViewBinder interface. bind looks up
 * each id in source through the finder and casts the view to the field's type. unbind sets every
 * field back to null.
 */
package com.cyvetor.spot.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvetor.spot.R;

public class AboutUI$$ViewBinder<T extends AboutUI> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView uses the quoted field description in its error when the id is absent
        // from the layout, and castView checks the view against the field's type.
        View view = (View) finder.findRequiredView(source, R.id.about_version, "field 'aboutVersion'");
        target.aboutVersion = (TextView) finder.castView(view, R.id.about_version, "field 'aboutVersion'");
        View view2 = (View) finder.findRequiredView(source, R.id.about_version_layout, "field 'aboutVersionLayout'");
        target.aboutVersionLayout = (LinearLayout) finder.castView(view2, R.id.about_version_layout, "field 'aboutVersionLayout'");
        View view3 = (View) finder.findRequiredView(source, R.id.about_cs, "field 'aboutCs'");
        target.aboutCs = (TextView) finder.castView(view3, R.id.about_cs, "field 'aboutCs'");
        View view4 = (View) finder.findRequiredView(source, R.id.about_cs_layout, "field 'aboutCsLayout'");
        target.aboutCsLayout = (LinearLayout) finder.castView(view4, R.id.about_cs_layout, "field 'aboutCsLayout'");
        View view5 = (View) finder.findRequiredView(source, R.id.about_wechat, "field 'aboutWechat'");
        target.aboutWechat = (TextView) finder.castView(view5, R.id.about_wechat, "field 'aboutWechat'");
        View view6 = (View) finder.findRequiredView(source, R.id.about_wechat_layout, "field 'aboutWechatLayout'");
        target.aboutWechatLayout = (LinearLayout) finder.castView(view6, R.id.about_wechat_layout, "field 'aboutWechatLayout'");
        View view7 = (View) finder.findRequiredView(source, R.id.about_copy_right, "field 'aboutCopyRight'");
        target.aboutCopyRight = (TextView) finder.castView(view7, R.id.about_copy_right, "field 'aboutCopyRight'");
    }

    @Override
    public void unbind(T target) {
        // Once the fields are cleared, the target no longer references its views, and any read of
        // them gives null.
        target.aboutVersion = null;
        target.aboutVersionLayout = null;
        target.aboutCs = null;
        target.aboutCsLayout = null;
        target.aboutWechat = null;
        target.aboutWechatLayout = null;
        target.aboutCopyRight = null;
    }
}
