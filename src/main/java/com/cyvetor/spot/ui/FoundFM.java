/*
 * Hosts three tabs, for diaries, says and invites, in a ViewPager driven by SmartTabLayout, under
 * a title bar with a centered logo. Every tab fragment receives the same Bundle with
 * "intent:other" set to "0". The back icon opens MainUI's drawer. The menu icon opens PopIssued
 * when Splite.isSign() is true and SignInUI otherwise. Activity results are passed on to every
 * child fragment.
 */
package com.cyvetor.spot.ui;

import abs.data.Splite;
import abs.ui.AbsFM;
import abs.util.Util;
import abs.widget.Titlebar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.cyvetor.spot.R;
import com.cyvetor.spot.view.FMPagerAdapter;
import com.cyvetor.spot.view.FMPagerItem;
import com.cyvetor.spot.view.PopIssued;

/**
 * Fuction: 发现
 */
public class FoundFM extends AbsFM {
    public FMPagerAdapter adapter;

    @Override
    public int bindFMLayout() {
        return R.layout.fm_found;
    }

    private PopIssued pop;
    @Bind(R.id.found_titlebar) Titlebar          foundTitlebar;
    @Bind(R.id.found_fm_tab) SmartTabLayout      foundFmTab;
    @Bind(R.id.found_fm_pager) ViewPager         foundFmPager;

    @Override
    public void bindFMValue(View v, Bundle savedInstanceState) {
        // Built before the views are bound; only the menu handler shows it.
        pop=new PopIssued(getUI());
        ButterKnife.bind(this, v);
        bindTitlebar();

        foundFmTab.setDistributeEvenly(true);
        foundFmPager.setAdapter(adapter = new FMPagerAdapter
                .Builder(getUI())
                .add(bindPMItems())
                .build(getChildFragmentManager()));
        foundFmTab.setViewPager(foundFmPager);
        // With three pages, a limit of 3 covers both neighbours of any page, so no tab fragment is
        // torn down while swiping.
        foundFmPager.setOffscreenPageLimit(3);
    }

    public FMPagerItem[] bindPMItems() {
        // A single Bundle is shared by all three items; DiaryFM reads its "0" as the type, which
        // shows follow buttons for other authors.
        Bundle bundle=new Bundle();
        bundle.putString("intent:other","0");
        return   new FMPagerItem[]{
                FMPagerItem.create("日志", DiaryFM.class,bundle),
                FMPagerItem.create("说说", SayFM.class,bundle),
                FMPagerItem.create("活动", InviteFM.class,bundle)
        };
    }

    public void bindTitlebar() {
        ImageView titile = new ImageView(getUI());
        titile.setImageResource(R.drawable.home_logo);
        titile.setScaleType(ImageView.ScaleType.CENTER);
        RelativeLayout.LayoutParams logo = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The logo gets 3dp of margin above and below and is centered in the bar.
        logo.setMargins(0, Util.dip2px(3),0, Util.dip2px(3));
        logo.addRule(RelativeLayout.CENTER_IN_PARENT);
        titile.setLayoutParams(logo);

        foundTitlebar.bindValue(new Titlebar.TitleBuilder(getUI())
                .title(titile)
                .menuDrawable(R.drawable.found_add)
                .backDrawable(R.drawable.home_sidebar));
        foundTitlebar.setOnTitleBarListener(new Titlebar.OnTitleBarListener() {
            // The cast requires the hosting activity to be MainUI; under any other host a back tap
            // throws ClassCastException.
            @Override
            public void onBackClick() {
                ((MainUI) getUI()).openDrawer();
            }

            @Override
            public void onSpareClick() {
            }

            @Override
            public void onMenuClick() {
                // Signed-out users are sent to SignInUI instead of seeing the popup.
                if (Splite.isSign()) {
                    pop.show();
                }else {
                    startActivity(new Intent(getUI(),SignInUI.class));
                }
            }

            @Override
            public void onNetwork(boolean available, boolean wifi, int type) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        // super runs before unbind, which sets the three view fields back to null.
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PopIssued's editors answer MainUI, which hands them here; the lists of the tabs reload on their codes
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            // Results are not filtered by code here; each child fragment checks its own request
            // codes.
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
