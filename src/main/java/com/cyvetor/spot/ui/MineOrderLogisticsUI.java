/*
 * Shows the courier name and tracking number of one order, fetched from the server, and copies the
 * number to the clipboard on request. The order is read from the intent in bindUITitleBar and used
 * in bindUIValue, so the title bar must be bound first.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.ask.Callback;
import abs.ui.AbsUI;
import abs.util.Dialog;
import abs.util.Toast;
import abs.util.Util;
import abs.widget.Titlebar;

import android.content.ClipboardManager;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abs;
import com.cyvetor.spot.data.MallLogistics;
import com.cyvetor.spot.data.MineOrder;

/**
 * 物流界面
 */
public class MineOrderLogisticsUI extends AbsUI {

    @Bind(R.id.logistics_name)
    TextView logisticsName;

    @Bind(R.id.logistics_no)
    TextView logisticsNo;

    private MineOrder mineOrder;

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder builder) {
        mineOrder = getIntent().getParcelableExtra("intent:item");
        return builder.title("查看物流").build();
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_mine_order_logistics;
    }

    @Override
    public void bindUIValue(Bundle bundle) {
        // Views are bound before the request so the success callback can fill them; the loading
        // dialog stays up until either callback dismisses it.
        ButterKnife.bind(this);
        Dialog.loading(this);
        Api.self(SpotAsk.class).mineOrderLogistics(mineOrder.id).enqueue(new Callback<Abs<MallLogistics>>() {
            @Override
            public void success(Abs<MallLogistics> mallLogisticsAbs) {
                Dialog.dismiss(MineOrderLogisticsUI.this);
                logisticsName.setText(mallLogisticsAbs.data().name);
                logisticsNo.setText(mallLogisticsAbs.data().num);
            }

            @Override
            public void failure(int i, String s) {
                Dialog.dismiss(MineOrderLogisticsUI.this);
                Toast.error("获取物流信息失败");
                // The screen closes without setting a result, so MineOrderFM, which started it
                // with code 101, does not refresh.
                finish();
            }
        });
    }

    @OnClick(R.id.logistics_copy)
    void copy(){
        // The text is turned into a String and copied only when it is non-empty, so nothing is
        // copied before the number has loaded.
        String no = "" + logisticsNo.getText();
        if(!Util.isEmpty(no)){
            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            cmb.setText("" + logisticsNo.getText());
            Toast.success("已复制到剪切板");
        }
    }
}
