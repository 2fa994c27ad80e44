/*
 * Pages through the user's mall coupons (type 1) from a local table and the server. It also acts
 * as a picker when a non-empty "intent:other" argument is given. In picker mode no server request
 * is sent, and a tap returns the chosen coupon to the calling activity. Otherwise the list is
 * fetched by type and taps are disabled. success tags each coupon with the user id and type, and
 * refreshes the first tab title only when the host is MineCouponUI.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Splite;
import abs.data.Sqlite;
import abs.data.sql.select.Execute;
import abs.ui.AblFM;
import abs.ui.adapter.ItemHolder;
import abs.util.Util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abl;
import com.cyvetor.spot.data.MineCoupon;

import java.util.List;

/**
 * 线上商城优惠卷
 */
public class MineCouponOnlineFM extends AblFM<MineCoupon, Abl<List<MineCoupon>>> {

    //线上1线下2
    private int type = 1;
    /**
     * A non-empty value switches the fragment into picker mode.
     */
    private String other;

    @Override
    public void bindFMValue(View root, Bundle bundle) {
        // Read before super, so picker mode is known before the base setup runs.
        other = getArguments().getString("intent:other");
        super.bindFMValue(root, bundle);
    }

    @Override
    public Execute<MineCoupon> requestSqlite() {
        // Same filter as the electronic coupon list, but with type 1.
        return Sqlite.select(MineCoupon.class).where("uid = '" + Splite.uid() + "' and type =" + type).build();
    }

    @Override
    public void requestNetwork(int page, int pageSize) {
        // In picker mode this method sends no request.
        if (Util.isEmpty(other)) {
            Api.self(SpotAsk.class).coupons(type, page, pageSize).enqueue(this);
        }
    }

    @Override
    public void success(Abl<List<MineCoupon>> data) {
        for (MineCoupon coupon : data.data()) {
            coupon.uid = Splite.uid();
            coupon.type = "" + type;
        }
        // The cast is guarded because this fragment can have another host. Index 0 is the mall tab
        // in MineCouponUI.
        if (getUI() instanceof MineCouponUI) {
            ((MineCouponUI) getUI()).refreshTitle(0, "商城优惠券(" + data.data.total + ")");
        }
        super.success(data);
    }

    @Override
    public int bindItemLayout(int viewType) {
        return R.layout.list_item_mine_coupon_online;
    }

    @Override
    public void bindItemValue(ItemHolder item, MineCoupon ui) {
        item.setText(R.id.item_name, ui.name);
        item.setText(R.id.item_des, ui.conditions);
        try {
            // Keeps the date part and swaps dashes for dots. If a date is null, split throws and
            // the raw strings are shown.
            item.setText(R.id.item_date, "有效期：" + ui.startDt.split(" ")[0].replace("-", ".") + "-" + ui.endDate.split(" ")[0].replace("-", "."));
        } catch (Exception e) {
            item.setText(R.id.item_date, "有效期：" + ui.startDt + "-" + ui.endDate);
        }
        item.setText(R.id.item_money, ui.money);
    }

    @Override
    public boolean[] hasItemClick() {
        // Taps are enabled only in picker mode.
        return new boolean[]{!Util.isEmpty(other), false};
    }

    @Override
    public void itemClick(View view, MineCoupon ui, int position, boolean isLongClick) {
        // Returns the coupon under "intent:item" with RESULT_OK and closes the host. Unlike
        // MineCouponGoodsFM, this does not check the state first.
        Intent intent = new Intent();
        intent.putExtra("intent:item", ui);
        getUI().setResult(Activity.RESULT_OK, intent);
        getUI().finish();
    }
}
