/*
 * Lists the user's orders for one status tab and renders each order as a card with a horizontal
 * strip of goods thumbnails and buttons that depend on the order's status. It reads cached rows
 * from the local SQLite store and requests pages from the server. The tab number, read from the
 * fragment arguments, drives both the local where-clause and the server query. Cancelling, paying,
 * confirming receipt and deleting each call the server and, on success, update or delete the
 * matching local row to mirror the new status. The pay flow stores the order id in a field so that
 * asynchronous payment callbacks and onActivityResult know which row to mark as paid.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Sqlite;
import abs.data.ask.Callback;
import abs.data.sql.select.Execute;
import abs.social.Alipay;
import abs.social.AlipayResult;
import abs.social.WeChat;
import abs.ui.AblFM;
import abs.ui.adapter.AbrAdapter;
import abs.ui.adapter.ItemHolder;
import abs.util.Dialog;
import abs.util.Toast;
import abs.util.UIThread;
import abs.util.Util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abl;
import com.cyvetor.spot.data.Abs;
import com.cyvetor.spot.data.MineOrder;
import com.cyvetor.spot.data.Pay;

import java.util.List;

public class MineOrderFM extends AblFM<MineOrder, Abl<List<MineOrder>>> {
    /**
     * Tab selector read from the "type" argument: 1 keeps unpaid orders, 2 orders awaiting
     * shipment or receipt, 3 completed orders, and any other value every order with a positive
     * status; it is also sent unchanged to the server.
     */
    int type = 0;
    /**
     * Set when the pay button is tapped and read later by the payment callbacks and
     * onActivityResult; they read it when they complete, so they mark whichever order was tapped
     * last.
     */
    String payOderId;//支付订单id

    @Override
    public int bindFMLayout() {
        // type keeps its default 0 (every order with a positive status) until this runs, and
        // bindWhere and requestNetwork depend on it having run.
        type = getArguments().getInt("type", 0);
        return super.bindFMLayout();
    }

    public String bindWhere() {
        // Status filter for the local cache; for example type 2 yields "status = 5 or status = 6",
        // matching the awaiting-shipment and awaiting-receipt labels in bindItemValue, while type
        // 0 or an unknown value falls to "status > 0".
        String where;
        switch (type) {
            case 1:
                where = "status = 1";
                break;
            case 2:
                where = "status = 5 or status = 6";
                break;
            case 3:
                where = " status = 7 ";
                break;
            default:
                where = "status > 0";
                break;
        }
        return where;
    }

    @Override
    public Drawable bindDividerDrawable() {
        // Transparent, so the 15dp gap from bindDividerHeight separates cards without a drawn
        // line.
        return new ColorDrawable(Color.TRANSPARENT);
    }

    @Override
    public int bindDividerHeight() {
        return Util.dip2px(15.0F);
    }

    @Override
    public Execute<MineOrder> requestSqlite() {
        // Cached orders for the current tab, newest first by time, using the same filter as
        // bindWhere.
        return Sqlite.select(MineOrder.class).where(bindWhere()).order("time desc");
    }

    @Override
    public void requestNetwork(int page, int size) {
        // The fragment itself is passed as the callback, so the base class handles the paged
        // response; the server receives the tab number rather than the where-clause.
        Api.self(SpotAsk.class).mineOrders(type, page, size).enqueue(this);
    }


    @Override
    public int bindItemLayout(int position) {
        return R.layout.list_item_mine_order;
    }

    @Override
    public void bindItemValue(ItemHolder itemHolder, final MineOrder mineOrder) {
        itemHolder.setText(R.id.item_store_name, mineOrder.storeName);
        itemHolder.setText(R.id.item_money, "￥" + mineOrder.payMny);
        itemHolder.setText(R.id.item_num, mineOrder.prodNum + "");
        itemHolder.setText(R.id.item_courier, "(含运费" + mineOrder.storeCourier + "元)");

        // A fresh horizontal layout manager and adapter are created on every bind, so a recycled
        // holder never keeps the previous order's goods.
        RecyclerView goodsList = itemHolder.getView(R.id.item_goods);
        LinearLayoutManager manager = new LinearLayoutManager(getUI(), LinearLayoutManager.HORIZONTAL, false);
        goodsList.setLayoutManager(manager);
        GoodsAdapter adapter = new GoodsAdapter(getUI(), manager);
        goodsList.setAdapter(adapter);
        adapter.refresh(mineOrder.goodses);

        // An order whose goodses is null or empty shows no thumbnail row at all.
        if (mineOrder.goodses != null && mineOrder.goodses.size() > 0) {
            goodsList.setVisibility(View.VISIBLE);
        } else {
            goodsList.setVisibility(View.GONE);
        }


        TextView state = itemHolder.getView(R.id.item_state);
        TextView button1 = itemHolder.getView(R.id.item_button_1);
        TextView button2 = itemHolder.getView(R.id.item_button_2);

        // Holders are recycled, so both buttons are hidden and button2's background is restored on
        // every bind: otherwise the delete style set for statuses 2, 3, 4 and 7 would carry over
        // to another card, and status 5, which shows no buttons, would display stale ones.
        button1.setVisibility(View.GONE);
        button2.setVisibility(View.GONE);
        button2.setBackgroundResource(R.drawable.button_bg);
        // Each case sets the label for one status and the buttons that status allows; values other
        // than "1" to "7" show no buttons.
        switch (mineOrder.status) {
            case "1":
                state.setText("待支付");

                button1.setVisibility(View.VISIBLE);
                button1.setText("取消订单");
                button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Dialog.with(getUI())
                                .title("确认取消")
                                .info("是否确认取消订单？")
                                .button("取消", "确定", new Dialog.OnButtonClick() {
                                    @Override
                                    public void onClick(Dialog dialog, boolean confirm) {
                                        dialog.dismiss();
                                        if (confirm) {
                                            // The local row moves to status 3, the cancelled
                                            // label, only after the server confirms; on failure a
                                            // toast is shown and the cache is left as it was.
                                            Api.self(SpotAsk.class).mineOrderCancel(mineOrder.id).enqueue(new Callback<Abs>() {
                                                @Override
                                                public void success(Abs abs) {
                                                    Toast.success("取消订单成功");
                                                    Sqlite.update(MineOrder.class, "status = 3", "id = '" + mineOrder.id + "'");
                                                }

                                                @Override
                                                public void failure(int i, String s) {
                                                    Toast.error("取消订单失败");
                                                }
                                            });
                                        }
                                    }
                                })
                                .goneIcon()
                                .show();
                    }
                });

                button2.setVisibility(View.VISIBLE);
                button2.setText("去支付");
                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The loading dialog shown here is dismissed in each outcome below: Alipay
                        // or WeChat completion, an unsupported payment type, or a request failure.
                        Dialog.loading(getUI());
                        // Kept in the field rather than only captured, so onActivityResult can
                        // also use it.
                        payOderId = mineOrder.id;
                        Api.self(SpotAsk.class).pay(payOderId).enqueue(new Callback<Abs<Pay>>() {
                            @Override
                            public void success(Abs<Pay> payAbs) {
                                // The server picks the channel: "alipay" supplies a URL for the
                                // Alipay SDK, "weixin" supplies the signed parameters for WeChat,
                                // and any other type is reported as unsupported.
                                if ("alipay".equals(payAbs.data().type)) {
                                    Alipay.get(getUI()).pay(payAbs.data().url, new Alipay.AlipayPayCallback() {
                                        @Override
                                        public void completed(final AlipayResult alipayResult) {
                                            // The Alipay result is posted to the main thread
                                            // before the dialog and toast are touched.
                                            UIThread.runOnMainThreadSync(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Dialog.dismiss(getUI());
                                                    if (alipayResult.success()) {
                                                        Toast.success("支付成功");
                                                        // Status 5 is the awaiting-shipment label, so the
                                                        // cached row leaves the type 1 filter and matches
                                                        // type 2.
                                                        Sqlite.update(MineOrder.class, "status = 5 ", "id = '" + payOderId + "'");
                                                    } else {
                                                        Toast.error("支付失败");
                                                    }
                                                }
                                            });
                                        }
                                    });
                                } else if ("weixin".equals(payAbs.data().type)) {
                                    Pay.Params params = payAbs.data().params;
                                    WeChat.get(getUI()).pay(params.prepayid, params.packageX, params.timestamp, params.noncestr, "", params.sign, new WeChat.Callback<WeChat.Pay>() {
                                        @Override
                                        public void completed(WeChat.Pay pay) {
                                            Dialog.dismiss(getUI());
                                            if (pay.success()) {
                                                Toast.success("支付成功");
                                                Sqlite.update(MineOrder.class, "status = 5 ", "id = '" + payOderId + "'");
                                            } else {
                                                Toast.error("支付失败");
                                            }
                                        }
                                    });
                                } else {
                                    Toast.error("暂不支持" + payAbs.data().type + "方式支付");
                                    Dialog.dismiss(getUI());
                                }
                            }

                            @Override
                            public void failure(int i, String s) {
                                Dialog.dismiss(getUI());
                                Toast.error("支付失败");
                            }
                        });
                    }
                });
                break;
            // Expired, cancelled, return-completed and completed orders (statuses 2, 3, 4 and 7)
            // all offer only deletion, with the delete background.
            case "2":
                state.setText("已过期");

                button2.setVisibility(View.VISIBLE);
                button2.setText("删除订单");
                button2.setBackgroundResource(R.drawable.order_button_delete);
                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete(mineOrder.id);
                    }
                });
                break;
            case "3":
                state.setText("已取消");
                button2.setVisibility(View.VISIBLE);
                button2.setText("删除订单");
                button2.setBackgroundResource(R.drawable.order_button_delete);
                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete(mineOrder.id);
                    }
                });
                break;
            case "4":
                state.setText("退货完成");
                button2.setVisibility(View.VISIBLE);
                button2.setText("删除订单");
                button2.setBackgroundResource(R.drawable.order_button_delete);
                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete(mineOrder.id);
                    }
                });
                break;
            // Awaiting shipment offers no action, so both buttons stay hidden from the reset
            // above.
            case "5":
                state.setText("待发货");
                break;
            case "6":
                state.setText("待收货");

                button1.setVisibility(View.VISIBLE);
                button1.setText("物流单号");
                button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The order travels as a parcel under "intent:item", the key
                        // MineOrderLogisticsUI reads; request code 101 makes onActivityResult
                        // refresh the list if that screen returns RESULT_OK.
                        Intent intent = new Intent(getUI(), MineOrderLogisticsUI.class);
                        intent.putExtra("intent:item", mineOrder);
                        startActivityForResult(intent, 101);
                    }
                });

                button2.setVisibility(View.VISIBLE);
                button2.setText("确认收货");
                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Dialog.with(getUI())
                                .title("确认收货")
                                .info("是否确认收货？")
                                .button("取消", "确定", new Dialog.OnButtonClick() {
                                    @Override
                                    public void onClick(Dialog dialog, boolean confirm) {
                                        dialog.dismiss();
                                        if (confirm) {
                                            // Confirmed receipt moves the cached row to status 7,
                                            // the completed label, only after the server succeeds.
                                            Api.self(SpotAsk.class).mineOrderConfirm(mineOrder.id).enqueue(new Callback<Abs>() {
                                                @Override
                                                public void success(Abs abs) {
                                                    Toast.success("确认收货成功");
                                                    Sqlite.update(MineOrder.class, "status = 7", "id = '" + mineOrder.id + "'");
                                                }

                                                @Override
                                                public void failure(int i, String s) {
                                                    Toast.error("确认收货失败");
                                                }
                                            });
                                        }
                                    }
                                })
                                .goneIcon()
                                .show();
                    }
                });
                break;
            case "7":
                state.setText("已完成");
                button2.setVisibility(View.VISIBLE);
                button2.setText("删除订单");
                button2.setBackgroundResource(R.drawable.order_button_delete);
                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete(mineOrder.id);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation, then deletes the order on the server and, only on success, removes
     * the cached row; every status that shows a delete button calls this.
     */
    public void delete(final String orderId) {
        Dialog.with(getUI())
                .title("确认删除")
                .info("是否删除订单？")
                .button("取消", "确认", new Dialog.OnButtonClick() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                Dialog.dismiss(getUI());
                                if (confirm) {
                                    Api.self(SpotAsk.class).mineOrderDelete(orderId).enqueue(new Callback<Abs>() {
                                        @Override
                                        public void success(Abs abs) {
                                            Toast.success("删除成功");
                                            // Removing the row drops the order from every tab's
                                            // local query, since all tabs filter this same table.
                                            Sqlite.delete(MineOrder.class, "id = '" + orderId + "'");
                                        }

                                        @Override
                                        public void failure(int i, String s) {
                                            Toast.error("删除失败");
                                        }
                                    });
                                }
                            }
                        }
                )
                .goneIcon()
                .show();
    }

    @Override
    public void itemClick(View view, MineOrder mineOrder, int position, boolean isLong) {
        // Opens the detail screen with the whole order under the same "intent:item" key used for
        // the logistics screen.
        Intent intent = new Intent(getUI(), MineOrderDetailUI.class);
        intent.putExtra("intent:item", mineOrder);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any loading dialog is dismissed first, whatever the result. Case by case: RESULT_OK with
        // code 104 marks the order in payOderId as status 5; RESULT_OK with any other code, such
        // as 101 from the logistics screen, refreshes the list; a non-OK result refreshes only for
        // code 104, and does nothing otherwise.
        Dialog.dismiss(getUI());
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 104) {
                Sqlite.update(MineOrder.class, "status = 5 ", "id = '" + payOderId + "'");
            } else {
                getRefreshView().refreshing();
            }
        } else {
            if (requestCode == 104) {
                getRefreshView().refreshing();
            }
        }
    }


    /**
     * Inner, non-static adapter, so it can call the fragment's getUI() for Glide; each goods item
     * shows only its logoPic thumbnail.
     */
    public class GoodsAdapter extends AbrAdapter<MineOrder.OrderGoods> {

        public GoodsAdapter(Context context, RecyclerView.LayoutManager layoutManager) {
            super(context, layoutManager);
        }

        @Override
        public int bindItemLayout(int position) {
            return R.layout.list_item_mine_order_goods;
        }

        @Override
        public void bindItemValue(ItemHolder itemHolder, MineOrder.OrderGoods orderGoods) {
            itemHolder.setImage(R.id.item_thumb, Glide.with(getUI()).load(orderGoods.logoPic));
        }
    }
}
