/*
 * Collects the courier name and tracking number for a refund and sends them to the server with the
 * order, seller and product ids of the refund passed in the intent. A successful send returns
 * `RESULT_OK` to the caller and closes; a failure shows an error and keeps the form open so it can
 * be retried.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.ui.AbsUI;
import abs.util.Dialog;
import abs.util.Toast;
import abs.util.Util;
import abs.widget.ClearEditText;
import abs.widget.Titlebar;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abs;
import com.cyvetor.spot.data.MineOrderRefund;

public class MineOrderRefundWriteUI extends AbsUI {
    @Bind(R.id.logistics_name)
    ClearEditText logisticsName;
    @Bind(R.id.logistics_no)
    ClearEditText logisticsNo;
    @Bind(R.id.submit)
    TextView submit;
    private MineOrderRefund orderRefund;

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder titleBuilder) {
        // The refund is read here, during title-bar setup, and `submit` needs it later for its
        // ids.
        orderRefund = getIntent().getParcelableExtra("intent:item");
        return titleBuilder.title("填写单号").build();
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_mine_order_refund_write;
    }

    @Override
    public void bindUIValue(Bundle savedInstanceState) {
        ButterKnife.bind(this);
    }

    @OnClick(R.id.submit)
    void submit(View v) {
        // Appending "" converts the field's editable text into a `String`; an empty field yields
        // "" and stops here with a prompt.
        String name = logisticsName.getText() + "";
        if (Util.isEmpty(name)) {
            Toast.info("请输入物流公司名称");
            return;
        }
        String no = logisticsNo.getText() + "";
        if (Util.isEmpty(no)) {
            Toast.info("请输入货运单号");
            return;
        }
        Dialog.loading(this);
        Api.self(SpotAsk.class)
                .mineOrderRefundLogis(orderRefund.orderId, orderRefund.sid, orderRefund.prodId, name, no)
                .enqueue(new abs.data.ask.Callback<Abs>() {
                    @Override
                    public void success(Abs result) {
                        Dialog.dismiss(MineOrderRefundWriteUI.this);
                        // The result must be set before `finish` so the caller receives OK;
                        // `MineOrderRefundDetailUI` uses it to mark the refund as returned.
                        setResult(RESULT_OK);
                        finish();
                        Toast.success("填写物流信息成功");
                    }

                    @Override
                    public void failure(int errno, String errmsg) {
                        Dialog.dismiss(MineOrderRefundWriteUI.this);
                        Toast.error("填写物流信息失败");
                    }
                });
    }
}
