/*
 * Coupon picker screen. It copies its own "intent:other" extra into a MineCouponGoodsFM argument
 * bundle and adds that fragment to fm_content. The chosen coupon is returned through the
 * fragment's setResult and finish.
 */
package com.cyvetor.spot.ui;

import abs.ui.AbsUI;
import abs.widget.Titlebar;

import android.os.Bundle;

import com.cyvetor.spot.R;

/**
 * 线上商城优惠卷
 */
public class MineCouponOnlineUI extends AbsUI {

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder builder) {
        return builder.title("请选择优惠券").build();
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_mine_coupon_onlie;
    }

    @Override
    public void bindUIValue(Bundle icicle) {
        MineCouponGoodsFM fm = new MineCouponGoodsFM();
        Bundle bundle = new Bundle();
        bundle.putString("intent:other", getIntent().getStringExtra("intent:other"));
        fm.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.fm_content, fm).commit();
    }
}
