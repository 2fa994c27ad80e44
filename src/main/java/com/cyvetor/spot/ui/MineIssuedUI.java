/*
 * Shows the signed-in user's profile header above three tabs of content the user has posted, plus
 * a menu button that opens a PopIssued popup. bindUIValue restyles the title bar, creates the
 * popup and binds the views. It then fills the header from the locally stored User and wires the
 * tab strip to a pager of three fragments. Results from activities started from this screen are
 * passed on to every fragment the fragment manager holds.
 */
package com.cyvetor.spot.ui;

import abs.data.Sqlite;
import abs.ui.AbsUI;
import abs.widget.Titlebar;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.cyvetor.spot.R;
import com.cyvetor.spot.data.User;
import com.cyvetor.spot.util.trans.CircleTrans;
import com.cyvetor.spot.view.FMPagerAdapter;
import com.cyvetor.spot.view.FMPagerItem;
import com.cyvetor.spot.view.PopIssued;

public class MineIssuedUI extends AbsUI {

    @Bind(R.id.issued_user_thumb)
    ImageView issuedUserThumb;
    @Bind(R.id.issued_user_name)
    TextView issuedUserName;
    @Bind(R.id.issued_user_sign)
    TextView issuedUserSign;
    @Bind(R.id.issued_fm_tab)
    SmartTabLayout issuedFmTab;
    @Bind(R.id.issued_fm_pager)
    ViewPager issuedFmPager;
    /**
     * Created in bindUIValue. onMenuClick shows it, so it must exist before the menu can be
     * pressed.
     */
    PopIssued pop;

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder builder) {
        // Sets a menu icon, whose tap leads to onMenuClick, and a custom back icon.
        return builder.title("我的发布").menuDrawable(R.drawable.mine_issued_add).backDrawable(R.drawable.sport_back);
    }

    @Override
    public void onMenuClick() {
        pop.show();
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_mine_issued;
    }

    @Override
    public void bindUIValue(Bundle bun) {
        // The bar and its divider are made transparent and the title white, so the bar adds no
        // color of its own.
        getTitlebar().setBackgroundColor(getResources().getColor(R.color.transparent));
        getTitlebar().findViewById(R.id.abs_titlebar_divider).setBackgroundColor(getResources().getColor(R.color.transparent));
        getTitlebar().getTitleView().setTextColor(Color.WHITE);
        pop=new PopIssued(this);
        ButterKnife.bind(this);
        User user = Sqlite.select(User.class).get();
        if (user == null) {
            // Without a stored user the screen is closed. The tab setup after this if-else still
            // runs on this call.
            finish();
        } else {
            Glide.with(this).load(user.thumb).asBitmap().transform(new CircleTrans(this)).placeholder(R.drawable.default_user).error(R.drawable.default_user).into(issuedUserThumb);
            issuedUserName.setText(user.name);
            // The introduction is shown after a fixed label prefix.
            issuedUserSign.setText("简介:" + user.introduce);
        }
        issuedFmTab.setDistributeEvenly(true);
        issuedFmPager.setAdapter(new FMPagerAdapter.Builder(this).add(bindPMItems()).build());
        issuedFmTab.setViewPager(issuedFmPager);
        // A limit of 3 covers every page, keeping each tab's fragment loaded.
        issuedFmPager.setOffscreenPageLimit(3);
    }

    public FMPagerItem[] bindPMItems() {
        Bundle other = new Bundle();
        // One Bundle, with intent:other set to 1, is shared by all three fragments.
        other.putString("intent:other", "1");
        return new FMPagerItem[]{
                FMPagerItem.create("日志", DiaryFM.class, other),
                FMPagerItem.create("说说", SayFM.class, other),
                FMPagerItem.create("活动", InviteFM.class, other)
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PopIssued's editors answer this screen; the lists of the tabs reload on their codes
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Every fragment receives every result, so each one must check requestCode itself.
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
