/*
 * Hosts the user's orders as five swipe pages under a tab strip. Four pages are `MineOrderFM`,
 * each given a different "type" value, and the last page is the refund list `MineOrderRefundFM`.
 * The pager adapter is built from `bindPMItems` and must be set before the tab strip is linked to
 * the pager.
 */
package com.cyvetor.spot.ui;

import abs.ui.AbsUI;
import abs.widget.Titlebar;

import android.os.Bundle;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.cyvetor.spot.R;
import com.cyvetor.spot.view.FMPagerAdapter;
import com.cyvetor.spot.view.FMPagerItem;
import com.cyvetor.spot.view.NoScrollViewPager;

public class MineOrderUI extends AbsUI {
    @Bind(R.id.abs_fm_tab)
    SmartTabLayout absFmTab;
    @Bind(R.id.abs_fm_pager)
    NoScrollViewPager absFmPager;
    /**
     * Public and kept after `bindUIValue`, so other code can reach the page fragments through it.
     */
    public FMPagerAdapter adapter;

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder titleBuilder) {
        return titleBuilder.title("我的订单").build();
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_mine_order;
    }

    @Override
    public void bindUIValue(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        absFmPager.setAdapter(adapter = new FMPagerAdapter.Builder(this).add(bindPMItems()).build());
        // The tab strip builds its tabs from the pager's current adapter, so this call has to come
        // after `setAdapter`.
        absFmTab.setViewPager(absFmPager);
    }

    /**
     * Tab order equals the type values: all = 0, awaiting payment = 1, awaiting delivery = 2,
     * completed = 3. The refund tab gets no bundle because its fragment reads no arguments here.
     */
    public FMPagerItem[] bindPMItems() {
        Bundle bundle0 = new Bundle();
        bundle0.putInt("type", 0);
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 1);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 2);
        Bundle bundle3 = new Bundle();
        bundle3.putInt("type", 3);
        return new FMPagerItem[]{
                FMPagerItem.create("全部", MineOrderFM.class, bundle0),
                FMPagerItem.create("待付款", MineOrderFM.class, bundle1),
                FMPagerItem.create("待收货", MineOrderFM.class, bundle2),
                FMPagerItem.create("已完成", MineOrderFM.class, bundle3),
                FMPagerItem.create("退货/售后", MineOrderRefundFM.class)
        };
    }

}
