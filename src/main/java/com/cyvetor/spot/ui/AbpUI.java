/*
 * Base screen for a tab strip over a ViewPager, using layout abs_pm. Subclasses supply the title
 * bar and the page items. bindUIValue binds the views, builds the adapter from bindPMItems, links
 * the strip to the pager, and registers the screen as its own page listener.
 */
package com.cyvetor.spot.ui;

import abs.ui.AbsUI;
import abs.widget.Titlebar;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.cyvetor.spot.R;
import com.cyvetor.spot.view.FMPagerAdapter;
import com.cyvetor.spot.view.FMPagerItem;

/**
 * 文件描述：abstract-page-manager 页面管理
 */
public abstract class AbpUI extends AbsUI implements
        ViewPager.OnPageChangeListener {

    @Bind(R.id.abs_fm_tab)
    SmartTabLayout absFmTab;
    @Bind(R.id.abs_fm_pager)
    ViewPager absFmPager;

    public FMPagerAdapter adapter;

    @Override
    public abstract Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder builder);

    @Override
    public int bindUILayout() {
        return R.layout.abs_pm;
    }

    @Override
    public void bindUIValue(Bundle saveInstanceState) {
        ButterKnife.bind(this);
        absFmTab.setDistributeEvenly(hasDistributeEvenly());
        // The adapter is stored while it is set, so refreshTitle can reach it. refreshTitle
        // therefore needs bindUIValue to have run first.
        absFmPager.setAdapter(adapter = new FMPagerAdapter.Builder(this).add(bindPMItems()).build());
        absFmTab.setViewPager(absFmPager);
        // Returning 0 keeps the pager's default limit. The default of 5 keeps up to five pages on
        // each side of the current one alive.
        if(bindLimit()!=0)
        absFmPager.setOffscreenPageLimit(bindLimit());
        absFmPager.addOnPageChangeListener(this);
    }

    public boolean hasDistributeEvenly() {
        return true;
    }

    /**
     * Setting the pager again makes the tab strip rebuild its tabs, so the new title appears.
     */
    public void refreshTitle(int index, String title) {
        adapter.refreshTitle(index, title);
        absFmTab.setViewPager(absFmPager);
    }

    public int bindLimit() {
        return 5;
    }

    // abstract method
    public abstract FMPagerItem[] bindPMItems();

    /**
     * The page listener hooks are empty so that subclasses can override only the ones they need.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {


    }
}
