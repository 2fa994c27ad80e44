/*
 * Lists the user's refund requests in pages inside the order screen's refund tab. The base `AblFM`
 * calls `requestNetwork` with a page number and size, and this fragment is passed as the callback
 * for that request. Each row shows the product, amounts and a status label mapped from the refund
 * status code. Tapping a row opens `MineOrderRefundDetailUI` with that item.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.ui.AblFM;
import abs.ui.adapter.ItemHolder;
import abs.util.Util;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abl;
import com.cyvetor.spot.data.MineOrderRefund;

import java.util.List;

public class MineOrderRefundFM extends AblFM<MineOrderRefund, Abl<List<MineOrderRefund>>> {

    @Override
    public Drawable bindDividerDrawable() {
        // A fully transparent divider together with the 20dp height leaves a blank gap between
        // cards instead of a drawn line.
        return new ColorDrawable(0x00000000);
    }

    @Override
    public int bindDividerHeight() {
        return (int) Util.dip2px(20.0F);
    }

    @Override
    public void requestNetwork(int currentPage, int pagesize) {
        // `this` is the callback, so `AblFM` receives the page result and takes care of the list
        // state.
        Api.self(SpotAsk.class).mineOrderRefunds(currentPage, pagesize).enqueue(this);
    }

    @Override
    public int bindItemLayout(int viewType) {
        return R.layout.list_item_mine_order_refund;
    }

    @Override
    public void bindItemValue(ItemHolder holder, MineOrderRefund item) {
        holder.setImage(R.id.item_goods_thumb, Glide.with(this).load(item.logoPic));
        holder.setText(R.id.item_datetime, item.refundDt);
        holder.setText(R.id.item_goods_name, item.prodName);
        holder.setText(R.id.item_spec, item.specDesc);
        holder.setText(R.id.order_goods_num, "x" + item.num);
        holder.setText(R.id.order_goods_price, "￥" + item.curMny);
        TextView tv_money = (TextView) holder.getView(R.id.item_money);
        tv_money.setText("￥" + item.refundMny);
        TextView tv_state = (TextView) holder.getView(R.id.item_state);
        // The status code is matched as a string. Both "4" and "6" show the same awaiting-refund
        // text, and "5" is the value `MineOrderRefundDetailUI` writes locally after tracking info
        // is sent. A code not listed here leaves the label's existing text unchanged.
        switch (item.refundStatus) {
            case "-1":
                tv_state.setText("不能售后");
                break;
            case "0":
                tv_state.setText("正常");
                break;
            case "1":
                tv_state.setText("申请中");
                break;
            case "2":
                tv_state.setText("拒绝退款");
                break;
            case "3":
                tv_state.setText("待退货");
                break;
            case "4":
                tv_state.setText("待退款");
                break;
            case "5":
                tv_state.setText("已退货");
                break;
            case "6":
                tv_state.setText("待退款");
                break;
            case "7":
                tv_state.setText("退款成功");
                break;
            case "8":
                tv_state.setText("退款失败");
                break;
        }
    }

    @Override
    public void itemClick(View view, MineOrderRefund item, int position, boolean isLongClick) {
        Intent intent = new Intent(getUI(), MineOrderRefundDetailUI.class);
        // The detail screen reads this parcelable back under the same "intent:item" key and
        // requires it to be present.
        intent.putExtra("intent:item", item);
        startActivity(intent);
    }

}
