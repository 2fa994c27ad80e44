/*
 * Shows one refund's progress. It reads the refund passed in the intent, fetches its detail from
 * the server, and then fills the text, up to three photos, the action buttons and a timeline list.
 * The "fill in tracking number" button opens `MineOrderRefundWriteUI` for a result. When that
 * screen returns OK, the local cached refund row is marked status "5" and this screen closes.
 * `bindValue` relies on both `mineOrderRefund` and `mineOrderRefundDetail` being set first.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Sqlite;
import abs.ui.AbsUI;
import abs.ui.adapter.AbrAdapter;
import abs.ui.adapter.ItemHolder;
import abs.util.Dialog;
import abs.util.Toast;
import abs.util.Util;
import abs.widget.Titlebar;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abs;
import com.cyvetor.spot.data.MineOrderRefund;
import com.cyvetor.spot.data.MineOrderRefundDetail;
import com.cyvetor.spot.view.ReadMoreTextView;

public class MineOrderRefundDetailUI extends AbsUI {
    @Bind(R.id.refund_no)
    TextView refundNo;
    @Bind(R.id.refund_type)
    TextView refundType;
    @Bind(R.id.refund_money)
    TextView refundMoney;
    @Bind(R.id.refund_des)
    ReadMoreTextView refundDes;
    @Bind(R.id.refund_progress)
    RecyclerView refundProgress;
    @Bind(R.id.refund_button_1)
    TextView refundButton1;
    @Bind(R.id.refund_button_2)
    TextView refundButton2;
    @Bind({R.id.refund_photo_1, R.id.refund_photo_2, R.id.refund_photo_3})
    ImageView[] refundPhotos;
    /**
     * The list item received through the "intent:item" extra. Its orderId, sid and prodId key the
     * detail request, and it is forwarded to the write screen.
     */
    private MineOrderRefund mineOrderRefund;
    /**
     * Set only in the network success callback; every use in `bindValue` and in the click
     * listeners depends on it being non-null.
     */
    private MineOrderRefundDetail mineOrderRefundDetail;

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder titleBuilder) {
        return titleBuilder.title("查询进度").build();
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_mine_order_refund_detail;
    }

    @Override
    public void bindUIValue(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        // Nothing in this method checks the extra for null, so the caller must always put
        // "intent:item"; `MineOrderRefundFM.itemClick` does.
        mineOrderRefund = getIntent().getParcelableExtra("intent:item");
        // The loading dialog is dismissed in both callbacks, so exactly one of `success` or
        // `failure` must run for it to close.
        Dialog.loading(this);
        Api.self(SpotAsk.class)
                .mineOrderRefundDetail(mineOrderRefund.orderId, mineOrderRefund.sid, mineOrderRefund.prodId)
                .enqueue(new abs.data.ask.Callback<Abs<MineOrderRefundDetail>>() {
                    @Override
                    public void success(Abs<MineOrderRefundDetail> result) {
                        Dialog.dismiss(MineOrderRefundDetailUI.this);
                        mineOrderRefundDetail = result.data();
                        bindValue();
                    }

                    @Override
                    public void failure(int errno, String errmsg) {
                        Dialog.dismiss(MineOrderRefundDetailUI.this);
                        Toast.error(errmsg);
                        // Without the detail there is nothing to show, so a failed request closes
                        // the screen after showing the server's message.
                        finish();
                    }
                });
    }

    public void bindValue() {
        // The response is asynchronous and may arrive after the user has left; skipping the
        // binding avoids writing to a screen that is going away.
        if (isFinishing()) return;
        refundNo.setText("订单号:" + mineOrderRefundDetail.orderId);
        // Only the exact string "1" shows the refund-only label; any other value, null included,
        // shows the return-and-refund label.
        refundType.setText("1".equals(mineOrderRefundDetail.refundType) ? "仅退款" : "退货退款");
        refundMoney.setText("￥" + mineOrderRefundDetail.refundMny);
        refundDes.setText("退货原因:    " + mineOrderRefundDetail.refundDesc);
        // Pictures are one ';'-separated string of URLs. For "a;b;c;d" `split` gives 4 parts,
        // `max` becomes 3 and "d" is dropped, because only three image views exist. For "a" only
        // slot 0 is made visible.
        if (!Util.isEmpty(mineOrderRefundDetail.refundPics)) {
            String[] ps = mineOrderRefundDetail.refundPics.split(";");
            int max = ps.length <= 3 ? ps.length : 3;
            for (int i = 0; i < max; i++) {
                refundPhotos[i].setVisibility(View.VISIBLE);
                Glide.with(this).load(ps[i]).into(refundPhotos[i]);
            }
        }
        View.OnClickListener call = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Dexter.checkPermission(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {
                            try {
                                String tel = mineOrderRefundDetail.refundPhone;
                                // When the number contains "-1", only the text before the first
                                // ';' is dialled. For example, "0571-1234;0571-5678" becomes
                                // "0571-1234". Otherwise the whole string is used.
                                if (tel.indexOf("-1") != -1) tel = tel.split(";")[0];
                                Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                                // `ACTION_CALL` needs CALL_PHONE at the moment `startActivity`
                                // runs. The check is repeated here, and if it fails the click
                                // silently does nothing.
                                if (ActivityCompat.checkSelfPermission(MineOrderRefundDetailUI.this, Manifest.permission.CALL_PHONE)
                                        == PackageManager.PERMISSION_GRANTED) {
                                    startActivity(i);
                                }
                            } catch (Exception e) {
                                Toast.error("无法拨打客服电话");
                            }
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {
                            Toast.error("您拒绝了");
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                            // Continuing the token lets the system permission dialog appear
                            // without showing an explanation first.
                            token.continuePermissionRequest();
                        }
                    }, Manifest.permission.CALL_PHONE);
                } catch (Exception e) {
                }
            }
        };
        View.OnClickListener write = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MineOrderRefundDetailUI.this, MineOrderRefundWriteUI.class);
                i.putExtra("intent:item", mineOrderRefund);
                // `onActivityResult` looks only at the result code, not at this request code 101.
                startActivityForResult(i, 101);
            }
        };
        // In status "3" both buttons show: call support and fill in the tracking number. In any
        // other status only button 2 shows, restyled and wired to call support, and button 1 keeps
        // its layout state.
        if ("3".equals(mineOrderRefundDetail.refundStatus)) {
            refundButton1.setVisibility(View.VISIBLE);
            refundButton1.setText("联系客服");
            refundButton1.setOnClickListener(call);
            refundButton2.setVisibility(View.VISIBLE);
            refundButton2.setText("填写单号");
            refundButton2.setOnClickListener(write);
        } else {
            refundButton2.setBackgroundResource(R.drawable.order_button);
            refundButton2.setTextColor(getResources().getColor(R.color.text_title_main));
            refundButton2.setVisibility(View.VISIBLE);
            refundButton2.setText("联系客服");
            refundButton2.setOnClickListener(call);
        }
        LinearLayoutManager llm = new LinearLayoutManager(this);
        refundProgress.setLayoutManager(llm);
        ProgressAdapter adapter = new ProgressAdapter(this, llm);
        refundProgress.setAdapter(adapter);
        // The adapter draws the first entry of `process` as the current step, so the list must
        // arrive newest-first for the highlight to be right.
        adapter.refresh(mineOrderRefundDetail.process);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result means `MineOrderRefundWriteUI` submitted tracking info. Status "5" is the
        // value the refund list shows as returned, so the cached row matches the server without a
        // reload.
        if (resultCode == RESULT_OK) {
            // quotes are doubled so the values cannot break out of the SQL literals
            Sqlite.update(MineOrderRefund.class, "refundStatus = '5'",
                    "orderId = '" + String.valueOf(mineOrderRefund.orderId).replace("'", "''")
                            + "' and sid = '" + String.valueOf(mineOrderRefund.sid).replace("'", "''") + "' ");
            finish();
        }
    }

    /**
     * Draws each progress entry as a timeline row whose connector line and dot depend on whether
     * the row is at position 0.
     */
    public class ProgressAdapter extends AbrAdapter<MineOrderRefundDetail.Progress> {

        public ProgressAdapter(Context context, RecyclerView.LayoutManager lm) {
            super(context, lm);
        }

        @Override
        public int bindItemLayout(int viewType) {
            return R.layout.list_item_mine_order_refund_progress;
        }

        @Override
        public void bindItemValue(ItemHolder holder, MineOrderRefundDetail.Progress item) {
            View top = holder.getView(R.id.item_top_line);
            ImageView point = (ImageView) holder.getView(R.id.item_point);
            TextView tv_action = (TextView) holder.getView(R.id.item_action);
            TextView tv_times = (TextView) holder.getView(R.id.item_times);
            TextView tv_des = (TextView) holder.getView(R.id.item_des);
            // The top row hides its upper connector and gives it a fixed 2px × 20dp box, so the
            // row keeps its spacing. Its dot and texts use the highlight colour. Every other row
            // shows a connector that stretches by weight 1 to fill the space above its dot.
            if (holder.getPosition() == 0) {
                top.setLayoutParams(new LinearLayout.LayoutParams(
                        2, (int) Util.dip2px(20.0F)));
                top.setVisibility(View.INVISIBLE);
                point.setImageResource(R.drawable.refund_progress_current);
                tv_action.setTextColor(MineOrderRefundDetailUI.this.getResources().getColor(R.color.main_menu_selected));
                tv_times.setTextColor(MineOrderRefundDetailUI.this.getResources().getColor(R.color.main_menu_selected));
            } else {
                LinearLayout.LayoutParams llp =
                        new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.MATCH_PARENT);
                llp.weight = 1f;
                top.setLayoutParams(llp);
                top.setVisibility(View.VISIBLE);
                point.setImageResource(R.drawable.refund_progress_old);
                tv_action.setTextColor(MineOrderRefundDetailUI.this.getResources().getColor(R.color.text_des_main));
                tv_times.setTextColor(MineOrderRefundDetailUI.this.getResources().getColor(R.color.text_des_main));
            }
            // Both branches set visibility because holders are reused; a row without a description
            // must hide a view that an earlier row made visible.
            if (!Util.isEmpty(item.desc)) {
                tv_des.setVisibility(View.VISIBLE);
                tv_des.setText(item.desc);
            } else {
                tv_des.setVisibility(View.GONE);
            }
            tv_action.setText(item.action);
            tv_times.setText(item.dt);
        }
    }

}
