/*
 * Shows two tabs of activity lists under one title, with each tab a fragment page in a pager.
 * bindUIValue binds the views, builds the pager adapter from bindPMItems and only then links the
 * tab strip to the pager, because setViewPager builds its tabs from the adapter's pages.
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

public class MineInviteUI extends AbsUI {

    @Bind(R.id.mine_fm_tab)
    SmartTabLayout mineFmTab;
    @Bind(R.id.mine_fm_pager)
    ViewPager mineFmPager;

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder builder) {
        return builder.title("我的活动").build();
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_mine_invite;
    }

    @Override
    public void bindUIValue(Bundle bun) {
        ButterKnife.bind(this);
        // Tabs share the strip width equally.
        mineFmTab.setDistributeEvenly(true);
        mineFmPager.setAdapter(new FMPagerAdapter.Builder(this).add(bindPMItems()).build());
        mineFmTab.setViewPager(mineFmPager);
        // A limit of 3 exceeds the two pages, so both fragments stay loaded when switching tabs.
        mineFmPager.setOffscreenPageLimit(3);
    }

    public FMPagerItem[] bindPMItems() {
        Bundle personal = new Bundle();
        // Each page gets its own Bundle under the key intent:other. InviteOfficialFM, the first
        // tab, gets 4 and InviteFM, the second tab, gets 3.
        personal.putString("intent:other", "3");

        Bundle official = new Bundle();
        official.putString("intent:other", "4");
        return new FMPagerItem[]{
                FMPagerItem.create("官方", InviteOfficialFM.class, official),
                FMPagerItem.create("个人", InviteFM.class, personal)
        };
    }
}
