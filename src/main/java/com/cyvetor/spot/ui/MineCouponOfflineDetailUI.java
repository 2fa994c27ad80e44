/*
 * Shows one electronic coupon, received as the parcelable "intent:item" extra. bindUITitleBar
 * reads the coupon, and bindUIValue later binds the views with ButterKnife and fills them.
 * bindUIValue therefore relies on bindUITitleBar having run first, because that is the only place
 * mineCoupon is set. The used state depends on useDate alone, and the validity range is cut to its
 * date parts.
 */
package com.cyvetor.spot.ui;

import abs.ui.AbsUI;
import abs.util.Util;
import abs.widget.Titlebar;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cyvetor.spot.R;
import com.cyvetor.spot.data.MineCoupon;

/**
 * 电子优惠卷详情
 */
public class MineCouponOfflineDetailUI extends AbsUI {

    private MineCoupon mineCoupon;

    @Bind(R.id.detail_thumb)
    ImageView detailThumb;
    @Bind(R.id.detail_name)
    TextView detailName;
    @Bind(R.id.detail_money)
    TextView detailMoney;
    @Bind(R.id.detail_state)
    TextView detailState;
    @Bind(R.id.detail_state_time)
    TextView detailStateTime;
    @Bind(R.id.detail_code)
    TextView detailCode;
    @Bind(R.id.detail_datetime)
    TextView detailDatetime;
    @Bind(R.id.detail_rule)
    TextView detailRule;

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder builder) {
        // The coupon is read here because nothing else sets this field.
        mineCoupon = getIntent().getParcelableExtra("intent:item");
        return builder.title("电子优惠券详情").build();
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_mine_coupon_offline_detail;
    }

    @Override
    public void bindUIValue(Bundle icicle) {
        // The @Bind fields are null until this call, so it must come before any view access.
        ButterKnife.bind(this);
        //优惠券详情
        Glide.with(this).load(mineCoupon.thumb).into(detailThumb);
        detailName.setText(mineCoupon.name);
        detailMoney.setText(mineCoupon.money);
        detailCode.setText(mineCoupon.code);

        // A non-empty useDate marks the coupon as used and shows when it was used. Otherwise the
        // coupon is unused and its end date is shown as the deadline.
        if (!Util.isEmpty(mineCoupon.useDate)) {
            detailState.setTextColor(getResources().getColor(R.color.main_menu_selected));
            detailState.setText("已使用");
            detailStateTime.setText(mineCoupon.useDate + " 时使用");
        } else {
            detailState.setTextColor(getResources().getColor(R.color.text_des_main));
            detailState.setText("未使用");
            detailStateTime.setText(mineCoupon.endDate + " 前使用");
        }
        try {
            // Keeps the part of each date before the first space. If a date is null, split throws
            // and the raw values are shown instead.
            detailDatetime.setText(mineCoupon.startDt.split(" ")[0] + " 至 " + mineCoupon.endDate.split(" ")[0]);
        } catch (Exception e) {
            detailDatetime.setText(mineCoupon.startDt + " 至 " + mineCoupon.endDate);
        }
        detailRule.setText(mineCoupon.conditions);

    }
}
