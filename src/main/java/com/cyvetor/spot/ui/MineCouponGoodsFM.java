/*
 * Lists the order coupons the server returns for the value passed in as the "intent:other"
 * argument, one page at a time, and lets the user pick one to send back to the calling screen.
 * bindFMValue stores that argument, requestNetwork sends it with the page numbers, and success
 * stamps each coupon with the current user id before passing the page on. bindItemValue formats
 * each row. Taps are enabled only when the argument is non-empty, and requestSqlite supplies no
 * local query.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Splite;
import abs.data.sql.select.Execute;
import abs.ui.AblFM;
import abs.ui.adapter.ItemHolder;
import abs.util.Toast;
import abs.util.Util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abl;
import com.cyvetor.spot.data.OrderCoupon;

import java.util.List;

/**
 * 线上商城优惠卷
 */
public class MineCouponGoodsFM extends AblFM<OrderCoupon, Abl<List<OrderCoupon>>> {

    /**
     * Value of the "intent:other" argument. It is both the server query parameter and the switch
     * that turns item taps on.
     */
    private String other;

    @Override
    public void bindFMValue(View root, Bundle bundle) {
        // Set before calling super, so the value is already there for any request the base setup
        // starts.
        other = getArguments().getString("intent:other");
        super.bindFMValue(root, bundle);
    }

    @Override
    public Execute<OrderCoupon> requestSqlite() {
        return null;
    }

    @Override
    public void requestNetwork(int page, int pageSize) {
        Api.self(SpotAsk.class).orderCoupons(other, page, pageSize).enqueue(this);
    }

    @Override
    public void success(Abl<List<OrderCoupon>> data) {
        for (OrderCoupon coupon : data.data()) {
            // Each coupon gets the current user id before the base class handles the page.
            coupon.uid = Splite.uid();
        }
        super.success(data);
    }

    @Override
    public int bindItemLayout(int viewType) {
        return R.layout.list_item_mine_coupon_online;
    }

    @Override
    public void bindItemValue(ItemHolder item, OrderCoupon ui) {
        item.setText(R.id.item_name, ui.name);
        item.setText(R.id.item_des, ui.conditions);
        try {
            // Keeps only the date before the first space and turns dashes into dots, so a value
            // shaped yyyy-MM-dd HH:mm shows as yyyy.MM.dd.
            item.setText(R.id.item_date, "有效期：" + ui.startDt2.split(" ")[0].replace("-", ".") + "-" + ui.endDt2.split(" ")[0].replace("-", "."));
        } catch (Exception e) {
            // Reached when a date is null and split throws. The raw strings are then shown
            // unformatted.
            item.setText(R.id.item_date, "有效期：" + ui.startDt2 + "-" + ui.endDt2);
        }

        TextView name = (TextView) item.getView(R.id.item_name);
        // State "1" gets the main title colour. Every other state, including null, gets the muted
        // colour.
        if ("1".equals(ui.state)) {
            name.setTextColor(getResources().getColor(R.color.text_title_main));
        } else {
            name.setTextColor(getResources().getColor(R.color.text_des_main));
        }

        //3打折
        String value;
        // Type "3" is a discount, so the amount is multiplied by 10 before the discount suffix is
        // added (0.8 × 10 = 8). Other types print the amount unchanged.
        if ("3".equals(ui.type)) {
            value = ui.money * 10 + "折";
        } else {
            value = ui.money + "";
        }
        item.setText(R.id.item_money, value);
    }

    @Override
    public boolean[] hasItemClick() {
        // The first entry enables item clicks only when "intent:other" was given. The second entry
        // is always false.
        return new boolean[]{!Util.isEmpty(other), false};
    }

    @Override
    public void itemClick(View view, OrderCoupon ui, int position, boolean isLongClick) {
        // Only coupons with state "1" are returned: the coupon goes in "intent:item", RESULT_OK is
        // set and the host activity finishes. Any other state only shows a toast.
        if ("1".equals(ui.state)) {
            Intent intent = new Intent();
            intent.putExtra("intent:item", ui);
            getUI().setResult(Activity.RESULT_OK, intent);
            getUI().finish();
        } else {
            Toast.info("优惠卷不可用", false);
        }

    }
}
