/*
 * Shows a two-column grid of coupons that can be bought with points, with the user's points
 * balance above it. The base AblUI drives the list: requestNetwork queues each page request with
 * this screen as its callback, and bindItemValue fills one grid cell per coupon. bindUIValue reads
 * the balance from the stored Sign row and keeps it in score. After an exchange succeeds, the
 * exchange callback lowers score, writes it back to the database and shows it again. This keeps
 * the stored value, the field and the label in step without reloading.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Sqlite;
import abs.ui.AblUI;
import abs.ui.adapter.ItemHolder;
import abs.util.Dialog;
import abs.util.Toast;
import abs.util.Util;
import abs.widget.Titlebar;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abl;
import com.cyvetor.spot.data.IntegralCoupon;
import com.cyvetor.spot.data.Sign;
import com.cyvetor.spot.util.trans.CornerTrans;

import java.util.List;

public class MineIntegralUI extends AblUI<IntegralCoupon, Abl<List<IntegralCoupon>>> {

    @Bind(R.id.integral_value)
    TextView integralValue;
    /**
     * Side length in pixels of each square thumbnail, set once in bindUIValue to half of the
     * screen width minus 30dp. If dip2px(30) gives 90 on a 1080 px wide screen, the size is (1080
     * - 90) / 2 = 495.
     */
    private int thumbSize;
    /**
     * Points balance shown in integralValue. It is loaded from Sign in bindUIValue and lowered
     * after each successful exchange.
     */
    private int score;

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder builder) {
        return builder.title("积分商城").build();
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_mine_integral;
    }

    @Override
    public void bindUIValue(Bundle bun) {
        // Views are bound first, so integralValue is set before the label is filled below.
        ButterKnife.bind(this);
        super.bindUIValue(bun);
        thumbSize = (Util.pixelsWidth() - Util.dip2px(30)) / 2;
        // Takes the balance from the first stored Sign row. The label only ever shows this local
        // copy, not a value from the coupon request.
        score = Sqlite.select(Sign.class).get().integral;
        integralValue.setText(score + "");
    }

    @Override
    public RecyclerView.LayoutManager bindLayoutManager() {
        // Two columns, which is why thumbSize is half of the usable width.
        return new GridLayoutManager(this, 2);
    }

    @Override
    public int bindDividerHeight() {
        return Util.dip2px(10);
    }

    @Override
    public void requestNetwork(final int page, int size) {
        // page and size come from the base list, and the response goes to this screen's inherited
        // callback methods.
        Api.self(SpotAsk.class).integralCoupons(page, size).enqueue(this);
    }

    @Override
    public int bindItemLayout(int type) {
        return R.layout.grid_item_integral;
    }

    @Override
    public void bindItemValue(ItemHolder holder, final IntegralCoupon integralCoupon) {
        ImageView thumb = holder.getView(R.id.item_thumb);
        // Forces the thumbnail to a thumbSize square, replacing the layout params the item layout
        // gave it.
        thumb.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
        // Rounds only the top corners by 4dp. The default image is shown both while loading and
        // when the load fails.
        Glide.with(this).load(integralCoupon.url).asBitmap().transform(new CornerTrans(this, Util.dip2px(4), 0, CornerTrans.CornerType.TOP)).placeholder(R.drawable.default_thumb).error(R.drawable.default_thumb).into(thumb);
        holder.setText(R.id.item_name, integralCoupon.name);
        TextView value = holder.getView(R.id.item_score);
        // The font tag colors only the point count; the fixed suffix text keeps the default color.
        value.setText(Html.fromHtml("<font color = '#ffa800'>" + integralCoupon.score + "</font>积分"));
        holder.getView(R.id.item_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An exchange needs confirmation. The dialog text names the cost and the coupon,
                // and ok tells which of the two buttons was pressed.
                Dialog.with(MineIntegralUI.this).title("确认兑换").info("是否使用" + integralCoupon.score + "积分兑换 " + integralCoupon.name).button("取消", "确定", new Dialog.OnButtonClick() {
                    @Override
                    public void onClick(Dialog dialog, boolean ok) {
                        // The dialog closes for either button; only a confirmed choice goes on to
                        // the request.
                        dialog.dismiss();
                        if (ok) {
                            // The loading dialog stays up until success or failure dismisses it.
                            Dialog.loading(MineIntegralUI.this);
                            Api.self(SpotAsk.class).integralCouponExch(integralCoupon.id).enqueue(new abs.data.ask.Callback<Abl<List<IntegralCoupon>>>() {
                                @Override
                                public void success(Abl<List<IntegralCoupon>> listAbl) {
                                    Dialog.dismiss(MineIntegralUI.this);
                                    Toast.success(listAbl.msg());
                                    // The balance is lowered locally by the coupon's price rather
                                    // than read again from the server. For example, 500 points
                                    // minus a 120-point coupon leaves 380.
                                    score = score - integralCoupon.score;
                                    // Stores the new balance in Sign, so the next bindUIValue
                                    // reads the lowered value.
                                    Sqlite.update(Sign.class, "integral = " + score);
                                    integralValue.setText(score + "");
                                }

                                @Override
                                public void failure(int code, String expt) {
                                    Dialog.dismiss(MineIntegralUI.this);
                                    // Shows the server's error text. score and the stored balance
                                    // stay unchanged.
                                    Toast.error(expt);
                                }
                            });
                        }
                    }
                }).goneIcon().show();
            }
        });
    }

    @Override
    public boolean[] hasItemClick() {
        // Both flags are false and itemClick below has no body. The exchange action lives only on
        // each item's button.
        return new boolean[]{false, false};
    }

    @Override
    public void itemClick(View v, IntegralCoupon integralCoupon, int p, boolean c) {

    }
}
