/*
 * Shows the outcome of a mall order payment and offers a way back to the main screen or on to the
 * order list. The title bar step reads the success flag and the order from the intent. bindUIValue
 * then fills either the delivery and amount details or the failure texts, and paints the title
 * bar, its divider and the result header in one colour picked by outcome. Both the title bar back
 * action and the hardware back key finish the screen with RESULT_OK.
 */
package com.cyvetor.spot.ui;

import abs.ui.AbsUI;
import abs.util.UITask;
import abs.widget.Titlebar;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvetor.spot.R;
import com.cyvetor.spot.data.MineOrder;

public class MallOrderPayResultUI extends AbsUI {

  @Bind(R.id.result_title) TextView     resultTitle;
  @Bind(R.id.result_des)   TextView     resultDes;
  @Bind(R.id.result_icon)  ImageView    resultIcon;
  @Bind(R.id.result_layout) LinearLayout resultLayout;

  @Bind(R.id.address_name) TextView       addressName;
  @Bind(R.id.address_tel)  TextView       addressTel;
  @Bind(R.id.address_addr) TextView       addressAddr;
  @Bind(R.id.pay_money)    TextView       payMoney;
  @Bind(R.id.success_info) LinearLayout   successInfo;

  private boolean success;
  private MineOrder mineOrder;

  @Override public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder builder) {
    // Defaults to false, so an intent without this extra shows the failure view; bindUIValue reads
    // both fields set here.
    success = getIntent().getBooleanExtra("intent:other", false);
    mineOrder = getIntent().getParcelableExtra("intent:item");
    return builder.title("支付结果").backDrawable(R.drawable.sport_back);
  }

  @Override public int bindUILayout() {
    return R.layout.ui_mall_order_pay_result;
  }

  @Override public void bindUIValue(Bundle savedInstanceState) {
    ButterKnife.bind(this);
    getTitlebar().getTitleView().setTextColor(0xffffffff);
    int color;
    if (success) {
      color = Color.parseColor("#ff7d00");
      // On success mineOrder must be present, since its fields are read without a check; the
      // header keeps whatever title, text and icon the layout gives it.
      addressName.setText("收货人："+mineOrder.deliName);
      addressTel.setText(mineOrder.deliTel);
      addressAddr.setText("收货人地址："+mineOrder.deliAddr);
      // The amount comes as a ready-made string in the "intent:title" extra, not from mineOrder.
      payMoney.setText(getIntent().getStringExtra("intent:title"));

    } else {
      color = Color.parseColor("#576b95");
      resultTitle.setText("支付失败!");
      resultDes.setText("付款过程中遇到问题");
      resultIcon.setImageResource(R.drawable.pay_failure);
      // Failure hides the whole delivery and amount block.
      successInfo.setVisibility(View.GONE);
    }
    getTitlebar().setBackgroundColor(color);
    resultLayout.setBackgroundColor(color);
    // The divider gets the same colour so no line shows between the title bar and the header.
    getTitlebar().findViewById(R.id.abs_titlebar_divider).setBackgroundColor(color);
  }

  @OnClick({ R.id.back_2_mall, R.id.back_2_order }) void dothings(View view) {
    switch (view.getId()) {
      case R.id.back_2_mall:
        UITask.back(MainUI.class);
        break;
      case R.id.back_2_order:
        UITask.back(MainUI.class);
        // After stepping back to MainUI, this button also opens the order list.
        startActivity(new Intent(this, MineOrderUI.class));
        break;
    }
  }

  @Override public void onBackClick() {
    // RESULT_OK is set whatever the payment outcome was.
    setResult(RESULT_OK);
    finish();
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean key = false;
    // The back key is consumed and sent through onBackClick so it returns the same result as the
    // title bar back action.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      onBackClick();
      key = true;
    } else {
      key = super.onKeyDown(keyCode, event);
    }
    return key;
  }
}
