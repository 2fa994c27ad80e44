/*
 * Tab screen for the user's coupons: a mall tab backed by MineCouponOnlineFM and an electronic tab
 * backed by MineCouponOfflineFM. The first tab titles count the locally stored rows of type 1 and
 * type 2. The fragments later replace those titles with server totals through refreshTitle, at
 * indexes 0 and 1 in this order.
 */
package com.cyvetor.spot.ui;

import abs.data.Sqlite;
import abs.widget.Titlebar;

import android.os.Bundle;

import com.cyvetor.spot.data.MineCoupon;
import com.cyvetor.spot.service.LightBlueService;
import com.cyvetor.spot.view.FMPagerItem;

/**
 * 优惠卷
 */
public class MineCouponUI extends AbpUI {

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder builder) {
        return builder.title("优惠券").build();
    }

    @Override
    public void bindUIValue(Bundle icicle) {
        LightBlueService.showUnOpenBonus();
        super.bindUIValue(icicle);
    }

    @Override
    public FMPagerItem[] bindPMItems() {
        // The "type" values 0 and 1 are the tab positions, not the stored coupon types 1 and 2.
        Bundle typeOnline = new Bundle();
        typeOnline.putInt("type", 0);
        Bundle typeOffline = new Bundle();
        typeOffline.putInt("type", 1);

        return new FMPagerItem[]{
                FMPagerItem.create("商城优惠券(" + Sqlite.select(MineCoupon.class).where("type = 1").count() + ")", MineCouponOnlineFM.class, typeOnline),
                FMPagerItem.create("电子优惠券(" + Sqlite.select(MineCoupon.class).where("type = 2").count() + ")", MineCouponOfflineFM.class, typeOffline),
        };
    }
}
