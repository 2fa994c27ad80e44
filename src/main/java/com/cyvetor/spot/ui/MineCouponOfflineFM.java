/*
 * Pages through the user's electronic coupons (type 2). The local query filters by user id and
 * type, and the server fetch uses the same type. success stamps each coupon with the user id and
 * type so it matches that filter, updates the second tab title of the host with the server total,
 * and then hands the page to the base class. Rows show a used or unused label, and a tap opens
 * MineCouponOfflineDetailUI for that coupon.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Splite;
import abs.data.Sqlite;
import abs.data.sql.select.Execute;
import abs.ui.AblFM;
import abs.ui.adapter.ItemHolder;
import abs.util.Util;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abl;
import com.cyvetor.spot.data.MineCoupon;

import java.util.List;

/**
 * 电子优惠卷
 */
public class MineCouponOfflineFM extends AblFM<MineCoupon, Abl<List<MineCoupon>>> {

    //线上1线下2
    private int type = 2;

    @Override
    public void bindFMValue(View root, Bundle bundle) {
        super.bindFMValue(root, bundle);
    }

    @Override
    public Execute<MineCoupon> requestSqlite() {
        // Matches rows on the current user id and type 2, the same values success writes into each
        // coupon.
        return Sqlite.select(MineCoupon.class).where("uid = '" + Splite.uid() + "' and type =" + type).build();
    }

    @Override
    public void requestNetwork(int page, int pageSize) {
        Api.self(SpotAsk.class).coupons(type, page, pageSize).enqueue(this);
    }

    @Override
    public void success(Abl<List<MineCoupon>> data) {
        // Each coupon gets the user id and the type as text ("2"), so it matches the requestSqlite
        // filter. The cast below assumes the host is MineCouponUI, where index 1 is the electronic
        // coupon tab.
        for (MineCoupon coupon : data.data()) {
            coupon.uid = Splite.uid();
            coupon.type = "" + type;
        }
        ((MineCouponUI) getUI()).refreshTitle(1, "电子优惠券(" + data.data.total + ")");
        super.success(data);
    }

    @Override
    public int bindItemLayout(int viewType) {
        return R.layout.list_item_mine_coupon_offline;
    }

    @Override
    public void bindItemValue(ItemHolder item, MineCoupon ui) {
        item.setImage(R.id.item_thumb, Glide.with(getUI()).load(ui.thumb));
        item.setText(R.id.item_name, ui.name);
        item.setText(R.id.item_des, "￥" + ui.money);

        TextView state = (TextView) item.getView(R.id.item_state);

        // Uses the same rule as the detail screen: a non-empty useDate means the coupon is used.
        if (!Util.isEmpty(ui.useDate)) {
            state.setTextColor(getResources().getColor(R.color.main_menu_selected));
            state.setText("已使用");
        } else {
            state.setTextColor(getResources().getColor(R.color.text_des_main));
            state.setText("未使用");
        }
    }

    @Override
    public boolean[] hasItemClick() {
        // Item clicks are always on. The second entry is always false.
        return new boolean[]{true, false};
    }

    @Override
    public void itemClick(View view, MineCoupon ui, int position, boolean isLongClick) {
        Intent intent = new Intent(getUI(), MineCouponOfflineDetailUI.class);
        // Passed as "intent:item", the extra that MineCouponOfflineDetailUI reads in its title bar
        // step.
        intent.putExtra("intent:item",ui);
        startActivity(intent);
    }
}
