/*
 * Binds Abp2UI's tab strip and pager fields to abs_fm_tab and abs_fm_pager through ButterKnife's
 * finder, and clears both fields in unbind.
 */
package com.cyvetor.spot.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.cyvetor.spot.R;

public class Abp2UI$$ViewBinder<T extends Abp2UI> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = (View) finder.findRequiredView(source, R.id.abs_fm_tab, "field 'absFmTab'");
        target.absFmTab = (SmartTabLayout) finder.castView(view, R.id.abs_fm_tab, "field 'absFmTab'");
        View view2 = (View) finder.findRequiredView(source, R.id.abs_fm_pager, "field 'absFmPager'");
        target.absFmPager = (ViewPager) finder.castView(view2, R.id.abs_fm_pager, "field 'absFmPager'");
    }

    @Override
    public void unbind(T target) {
        target.absFmTab = null;
        target.absFmPager = null;
    }
}
