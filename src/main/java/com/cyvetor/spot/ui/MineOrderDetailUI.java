/*
 * Shows one of the user's orders and lets the user act on it according to its status. The screen
 * first shows the id, store name and time from the MineOrder passed in the intent. It then asks
 * the server for the full order, replaces the order field with the reply and calls
 * bindOrderDetail, which fills the address, payment and money rows and then calls bindButton and
 * bindGoods. The order field is shared by every handler: pay, cancel, confirm receipt, refund and
 * delete read it at click time, and the payment picker writes its payType. Successful actions
 * update or delete the cached row through Sqlite and then finish the screen.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Sqlite;
import abs.data.ask.Callback;
import abs.social.Alipay;
import abs.social.AlipayResult;
import abs.social.WeChat;
import abs.ui.AbsUI;
import abs.ui.adapter.AbrAdapter;
import abs.ui.adapter.ItemHolder;
import abs.util.Dialog;
import abs.util.Toast;
import abs.util.UIThread;
import abs.util.Util;
import abs.widget.Titlebar;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abl;
import com.cyvetor.spot.data.Abs;
import com.cyvetor.spot.data.MallGoods;
import com.cyvetor.spot.data.MineOrder;
import com.cyvetor.spot.data.Pay;
import com.cyvetor.spot.data.PayWay;

import java.util.ArrayList;
import java.util.List;

public class MineOrderDetailUI extends AbsUI {
    /**
     * Starts as the parcel from the intent and is replaced by the server copy once the detail
     * request succeeds. Handlers built later read this field when clicked, so they always see the
     * latest copy and any payType the picker set.
     */
    private MineOrder order;
    @Bind(R.id.order_hint) TextView orderHint;//提示
    @Bind(R.id.order_no) TextView orderNo;//订单号
    @Bind(R.id.order_address_name) TextView orderAddressName;//收货人
    @Bind(R.id.order_address_tel) TextView orderAddressTel;//电话号码
    @Bind(R.id.order_address_addr) TextView orderAddressAddr;//地址
    @Bind(R.id.order_store_name) TextView orderStoreName;//店铺名称
    @Bind(R.id.order_goods) RecyclerView orderGoods;//商品
    @Bind(R.id.order_pay_way) TextView orderPayWay;//支付方式
    @Bind(R.id.order_pay) LinearLayout orderPay;//更改支付方式按钮
    @Bind(R.id.order_goods_money) TextView orderGoodsMoney;//商品总价
    @Bind(R.id.order_freight) TextView orderFreight;//运费
    @Bind(R.id.order_coupon_money) TextView orderCouponMoney;//优惠券金额
    @Bind(R.id.order_money) TextView orderMoney;//实际付款
    @Bind(R.id.order_time) TextView orderTime;//下单时间
    /**
     * The two action buttons have no fixed role; bindButton gives them their text, background and
     * click handler for each order status.
     */
    @Bind(R.id.order_button_1) TextView orderButton1;
    @Bind(R.id.order_button_2) TextView orderButton2;

    @Override
    public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder titleBuilder) {
        return titleBuilder.title("订单详情").build();
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_mine_order_detail;
    }

    @Override
    public void bindUIValue(Bundle savedInstanceState) {
        // Must run first, because every later line uses the injected views.
        ButterKnife.bind(this);

        // Starts disabled, and a disabled view gets no clicks. This keeps changePay from running
        // before the detail arrives and bindButton enables it for an unpaid order.
        orderPay.setEnabled(false);

        // The caller must put a MineOrder under this key; a missing extra leaves order null, and
        // the next line then throws NullPointerException.
        order = getIntent().getParcelableExtra("intent:item");
        orderNo.setText("订单号：" + order.id);
        orderStoreName.setText(order.storeName);
        orderTime.setText("下单时间" + order.time);

        // The loading dialog is dismissed on both the success and the failure path of this
        // request.
        Dialog.loading(this);
        Api.self(SpotAsk.class).mineOrderDetail(order.id)
                .enqueue(new Callback<Abs<MineOrder>>() {
                    @Override
                    public void success(Abs<MineOrder> mineOrderAbs) {
                        // The reply replaces the intent's order completely, so everything bound
                        // from here on, including the address, goods and status, comes from the
                        // server copy.
                        order = mineOrderAbs.data();
                        bindOrderDetail();

                        Dialog.dismiss(MineOrderDetailUI.this);
                    }

                    @Override
                    public void failure(int code, String message) {
                        // On failure only the toast appears. The rows filled from the intent stay,
                        // the other rows stay as laid out, and orderPay remains disabled.
                        Dialog.dismiss(MineOrderDetailUI.this);
                        Toast.error("加载失败");
                    }
                });
    }

    /**
     * Expects order to hold the server copy. A payType other than alipay or weixin leaves the
     * pay-way row as laid out. Amounts are joined to the currency sign as given, so a couponMny of
     * 5 shows as -￥5.
     */
    public void bindOrderDetail() {
        orderAddressName.setText(order.deliName);
        orderAddressTel.setText(order.deliTel);
        orderAddressAddr.setText(order.deliAddr);

        if ("alipay".equals(order.payType)) {
            orderPayWay.setText("支付宝");
            orderPayWay.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pay_alipay, 0, 0, 0);
        } else if ("weixin".equals(order.payType)) {
            orderPayWay.setText("微信");
            orderPayWay.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pay_wechat, 0, 0, 0);
        }

        orderGoodsMoney.setText("￥" + order.prodTotalMny);
        orderFreight.setText("+￥" + order.storeCourier);
        orderCouponMoney.setText("-￥" + order.couponMny);
        orderMoney.setText("￥" + order.payMny);

        // bindButton sets the status-specific buttons and hint, and it also decides whether
        // orderPay becomes clickable; bindGoods then fills and sizes the goods list.
        bindButton();
        bindGoods();
    }

    //更改支付方式
    @OnClick(R.id.order_pay)
    void changePay() {
        // Pay ways are fetched once per screen and cached in payWays, keeping only entries whose
        // valid field equals "1". If the reply holds no valid entry, the list stays empty and the
        // next tap asks the server again. A failed request is silent, so the tap then does nothing
        // visible.
        if (payWays.size() == 0) {
            Api.self(SpotAsk.class).payWays(order.storeId)
                    .enqueue(new Callback<Abl<List<PayWay>>>() {
                        @Override
                        public void success(Abl<List<PayWay>> listAbl) {
                            for (PayWay payWay : listAbl.data()) {
                                if ("1".equals(payWay.valid)) {
                                    payWays.add(payWay);
                                }
                            }
                            showPayWay();
                        }

                        @Override
                        public void failure(int code, String message) {}
                    });
        } else {
            showPayWay();
        }
    }

    /**
     * Filled by changePay and read by showPayWay. It holds only valid entries, so its size is the
     * number of usable pay ways.
     */
    List<PayWay> payWays = new ArrayList<>();

    public void showPayWay() {
        // The picker opens only when at least two valid pay ways exist. With one or none the user
        // is told that no other way is supported, since there is nothing to switch to.
        if (payWays != null && payWays.size() > 1) {
            new ArrayList<>();

            View view = getLayoutInflater().inflate(R.layout.dialog_pay_type, null);
            // Both options start disabled with the muted text color. The loop below enables an
            // option only if a matching valid pay way exists, and a disabled view ignores taps, so
            // an option missing from payWays cannot be picked.
            final View alipay = view.findViewById(R.id.order_pay_alipay);
            alipay.setEnabled(false);
            ((TextView) alipay.findViewWithTag("name")).setTextColor(getResources().getColor(R.color.text_des_main));
            alipay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog.dismiss(MineOrderDetailUI.this);
                    // The tag is the pay-way id set by the loop below, so this writes "alipay"
                    // into payType. The change stays local until the pay button sends payType to
                    // the server.
                    order.payType = "" + v.getTag();
                    orderPayWay.setText("支付宝");
                    orderPayWay.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pay_alipay, 0, 0, 0);
                }
            });
            final View wechat = view.findViewById(R.id.order_pay_wechat);
            wechat.setEnabled(false);
            wechat.setEnabled(false);
            ((TextView) wechat.findViewWithTag("name")).setTextColor(getResources().getColor(R.color.text_des_main));
            wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog.dismiss(MineOrderDetailUI.this);
                    // Same as the Alipay option: the tag set by the loop gives "weixin", and only
                    // the local order and label change.
                    order.payType = "" + v.getTag();
                    orderPayWay.setText("微信");
                    orderPayWay.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pay_wechat, 0, 0, 0);
                }
            });

            // Ids other than alipay and weixin match neither branch and are skipped. For example,
            // two valid entries with other ids still open the dialog, but with both options
            // disabled.
            for (PayWay p : payWays) {
                if ("alipay".equals(p.id) && "1".equals(p.valid)) {
                    alipay.setEnabled(true);
                    alipay.setTag(p.id);
                    ((TextView) alipay.findViewWithTag("name")).setTextColor(getResources().getColor(R.color.text_title_main));
                } else if ("weixin".equals(p.id) && "1".equals(p.valid)) {
                    wechat.setEnabled(true);
                    wechat.setTag(p.id);
                    ((TextView) wechat.findViewWithTag("name")).setTextColor(getResources().getColor(R.color.text_title_main));
                }
            }

            Dialog.with(this)
                    .title("更改支付方式")
                    .custom(view)
                    .goneIcon()
                    .show();
        } else {
            Toast.info("不支持其他支付方式");
        }
    }

    //商品
    public void bindGoods() {
        // Each call creates a new layout manager and adapter, replacing any earlier ones on the
        // list.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        orderGoods.setLayoutManager(manager);
        GoodsAdapter adapter = new GoodsAdapter(this, manager);
        orderGoods.setAdapter(adapter);
        adapter.data(order.goodses);

        // The list height is the item count times Util.dip2px(101), so three goods give three
        // times that value. It is computed after adapter.data, so getItemCount already counts
        // order.goodses.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(101) * adapter.getItemCount());
        orderGoods.setLayoutParams(llp);
    }

    /**
     * Binds one MineOrder.OrderGoods per row. As an inner class it reads the activity's order for
     * the status check and for the extras passed to the refund screen.
     */
    public class GoodsAdapter extends AbrAdapter<MineOrder.OrderGoods> {
        public GoodsAdapter(Context context, RecyclerView.LayoutManager manager) {
            super(context, manager);
        }

        @Override
        public int bindItemLayout(int position) {
            return R.layout.list_item_mine_order_detail_goods;
        }

        @Override
        public void bindItemValue(ItemHolder itemHolder, final MineOrder.OrderGoods goods) {
            // Opens the goods page with a MallGoods whose only field set here is the id of this
            // row's goods.
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MineOrderDetailUI.this, MallGoodsDetailUI.class);
                    MallGoods mallGoods = new MallGoods();
                    mallGoods.id = goods.id;
                    intent.putExtra("intent:item", mallGoods);
                    startActivity(intent);
                }
            });

            itemHolder.setImage(R.id.order_goods_thumb, Glide.with(MineOrderDetailUI.this).load(goods.logoPic));
            itemHolder.setText(R.id.order_goods_name, goods.name);
            itemHolder.setText(R.id.order_goods_spec, goods.specDesc );
            itemHolder.setText(R.id.order_goods_price, "￥" + goods.price);
            itemHolder.setText(R.id.order_goods_num, "x" + goods.num);

            // Every branch below sets the label, background and listener again, because
            // RecyclerView reuses row views and would otherwise keep another row's handler or
            // text.
            TextView help = (TextView) itemHolder.getView(R.id.order_help);
            {
                help.setPadding(Util.dip2px(15), Util.dip2px(7), Util.dip2px(15), Util.dip2px(7));

                // After-sales is offered only for order status 5 or 6. Other statuses hide the
                // control with INVISIBLE, which keeps its space in the row.
                if ("5".equals(order.status) || "6".equals(order.status)) {
                    help.setVisibility(View.VISIBLE);

                    // "0" means no request yet and offers to start one. "2", "7" and "8" count as
                    // finished, "-1" shows a blank label, and any other value, including null,
                    // shows as in progress.
                    if ("0".equals(goods.refundStatus)) {
                        help.setText("  申请售后  ");
                        help.setBackgroundResource(R.drawable.order_button);
                        help.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The refund screen gets the order id, this row's goods, the store
                                // phone and the whole order. Its result comes back to
                                // onActivityResult under request code 101.
                                Intent intent = new Intent(MineOrderDetailUI.this, MineOrder2RefundUI.class);
                                intent.putExtra("intent:id", order.id);
                                intent.putExtra("intent:item", goods);
                                intent.putExtra("intent:other", order.storePhone);
                                intent.putExtra("order", order);
                                startActivityForResult(intent, 101);
                            }
                        });
                    } else if ("2".equals(goods.refundStatus)
                            || "7".equals(goods.refundStatus)
                            || "8".equals(goods.refundStatus)) {
                        help.setText("售后完成");
                        help.setBackgroundColor(0);
                        help.setOnClickListener(null);
                    } else if ("-1".equals(goods.refundStatus)) {
                        help.setText("");
                        help.setBackgroundColor(0);
                        help.setOnClickListener(null);
                    } else {
                        help.setText("售后中");
                        help.setBackgroundColor(0);
                        help.setOnClickListener(null);
                    }
                } else {
                    help.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Both buttons are hidden first, so status 5 and any status without a case show neither
     * button. order.status must not be null, because a switch on a null String throws
     * NullPointerException. Only status 1 makes orderPay clickable.
     */
    public void bindButton() {
        orderButton1.setVisibility(View.GONE);
        orderButton2.setVisibility(View.GONE);
        switch (order.status) {
            case "1"://待支付
                orderPay.setEnabled(true);//更改支付方式
                orderHint.setVisibility(View.VISIBLE);
                // invalidDt is shown as the server sent it, followed by the auto-cancel notice.
                orderHint.setText(order.invalidDt + "后自动取消订单，请及时付款");

                orderButton1.setVisibility(View.VISIBLE);
                orderButton1.setText("取消订单");
                orderButton1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Dialog.with(MineOrderDetailUI.this)
                                .title("确认取消")
                                .info("是否确认取消订单？")
                                .button("取消", "确定", new Dialog.OnButtonClick() {
                                    @Override
                                    public void onClick(Dialog dialog, boolean confirmed) {
                                        dialog.dismiss();
                                        // Pressing the cancel button of the dialog only closes it.
                                        if (confirmed) {
                                            Api.self(SpotAsk.class).mineOrderCancel(order.id)
                                                    .enqueue(new Callback<Abs>(){
                                                        @Override
                                                        public void success(Abs result) {
                                                            Toast.success("取消订单成功");
                                                            // Marks the cached row with status 3, the cancelled
                                                            // code handled below, before leaving the screen.
                                                            Sqlite.update(MineOrder.class, "status = 3", idClause(order.id));
                                                            finish();
                                                        }

                                                        @Override
                                                        public void failure(int code, String message) {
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

                orderButton2.setVisibility(View.VISIBLE);
                orderButton2.setText("去支付");
                orderButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Dialog.loading(MineOrderDetailUI.this);
                        // Sends the current payType, which the picker may have changed. The type
                        // in the server's reply, not payType, decides which SDK handles the
                        // payment.
                        Api.self(SpotAsk.class).pay(order.id, order.payType)
                                .enqueue(new Callback<Abs<Pay>>() {
                                    @Override
                                    public void success(Abs<Pay> payAbs) {
                                        // The loading dialog opened above stays up until the SDK
                                        // reports back; every outcome below dismisses it.
                                        if ("alipay".equals(payAbs.data().type)) {
                                            Alipay.get(MineOrderDetailUI.this).pay(payAbs.data().url, new Alipay.AlipayPayCallback() {
                                                @Override
                                                public void completed(final AlipayResult alipayResult) {
                                                    // The Alipay result is handled through
                                                    // UIThread.runOnMainThreadSync before the dialog,
                                                    // toast and Sqlite update run.
                                                    UIThread.runOnMainThreadSync(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Dialog.dismiss(MineOrderDetailUI.this);
                                                            if (alipayResult.success()) {
                                                                Toast.success("支付成功");
                                                                // A successful payment writes status 5 locally, the
                                                                // same value onActivityResult writes for request
                                                                // code 104.
                                                                Sqlite.update(MineOrder.class, "status = 5 ", idClause(order.id));
                                                                finish();
                                                            } else {
                                                                Toast.error("支付失败");
                                                            }
                                                        }
                                                    });
                                                }
                                            });
                                        } else if ("weixin".equals(payAbs.data().type)) {
                                            Pay.Params params = payAbs.data().params;
                                            WeChat.get(MineOrderDetailUI.this).pay(params.prepayid, params.packageX, params.timestamp, params.noncestr, "",
                                                    params.sign, new WeChat.Callback<WeChat.Pay>() {
                                                        @Override
                                                        public void completed(WeChat.Pay pay) {
                                                            // The WeChat result is handled directly in the
                                                            // callback, without the main-thread hop used for
                                                            // Alipay.
                                                            Dialog.dismiss(MineOrderDetailUI.this);
                                                            if (pay.success()) {
                                                                Toast.success("支付成功");
                                                                Sqlite.update(MineOrder.class, "status = 5 ", idClause(order.id));
                                                                finish();
                                                            } else {
                                                                Toast.error("支付失败");
                                                            }
                                                        }
                                                    });
                                        } else {
                                            // Any other type is only reported, and the loading
                                            // dialog is closed.
                                            Toast.error("暂不支持" + payAbs.data().type + "方式支付");
                                            Dialog.dismiss(MineOrderDetailUI.this);
                                        }
                                    }

                                    @Override
                                    public void failure(int code, String message) {
                                        Dialog.dismiss(MineOrderDetailUI.this);
                                        Toast.error("支付失败");
                                    }
                                });
                    }
                });
                break;
            // Statuses 2, 3, 4 and 7 all get the same single delete button, styled with the delete
            // background.
            case "2":
                orderButton2.setVisibility(View.VISIBLE);
                orderButton2.setText("删除订单");
                orderButton2.setBackgroundResource(R.drawable.order_button_delete);
                orderButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete(order.id);
                    }
                });
                break;
            case "3"://已取消
                orderButton2.setVisibility(View.VISIBLE);
                orderButton2.setText("删除订单");
                orderButton2.setBackgroundResource(R.drawable.order_button_delete);
                orderButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete(order.id);
                    }
                });
                break;
            case "4":
                orderButton2.setVisibility(View.VISIBLE);
                orderButton2.setText("删除订单");
                orderButton2.setBackgroundResource(R.drawable.order_button_delete);
                orderButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete(order.id);
                    }
                });
                break;
            case "5":
                // Shows no buttons; the goods rows still offer after-sales, because bindGoods
                // checks for status 5.
                break;
            case "6":
                orderHint.setVisibility(View.VISIBLE);
                // Only status 6 shows this receipt notice and the logistics and confirm buttons
                // together.
                orderHint.setText("下单之后15天自动确认收货，确认后不在申请售后！");

                orderButton1.setVisibility(View.VISIBLE);
                orderButton1.setText("物流单号");
                orderButton1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MineOrderDetailUI.this, MineOrderLogisticsUI.class);
                        intent.putExtra("intent:item", order);
                        // Uses request code 101, like the refund screen, so a RESULT_OK from the
                        // logistics screen also finishes this one.
                        startActivityForResult(intent, 101);
                    }
                });

                orderButton2.setVisibility(View.VISIBLE);
                orderButton2.setText("确认收货");
                orderButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Dialog.with(MineOrderDetailUI.this)
                                .title("确认收货")
                                .info("是否确认收货？")
                                .button("取消", "确定", new Dialog.OnButtonClick() {
                                    @Override
                                    public void onClick(Dialog dialog, boolean confirmed) {
                                        dialog.dismiss();
                                        if (confirmed) {
                                            Api.self(SpotAsk.class).mineOrderConfirm(order.id)
                                                    .enqueue(new Callback<Abs>(){
                                                        @Override
                                                        public void success(Abs result) {
                                                            Toast.success("确认收货成功");
                                                            // Confirmed receipt writes status 7 locally, the
                                                            // status whose case offers deletion.
                                                            Sqlite.update(MineOrder.class, "status = 7", idClause(order.id));
                                                            finish();
                                                        }

                                                        @Override
                                                        public void failure(int code, String message) {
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
                orderButton2.setVisibility(View.VISIBLE);
                orderButton2.setText("删除订单");
                orderButton2.setBackgroundResource(R.drawable.order_button_delete);
                orderButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete(order.id);
                    }
                });
                break;
        }
    }

    /**
     * Deletes on the server only after the dialog is confirmed, then removes the cached row
     * matched by idClause and finishes. On failure the screen and the cache stay unchanged.
     */
    public void delete(final String orderId) {
        Dialog.with(this)
                .title("确认删除")
                .info("是否删除订单？")
                .button("取消", "确认", new Dialog.OnButtonClick() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirmed) {
                        dialog.dismiss();
                        if (confirmed) {
                            Api.self(SpotAsk.class).mineOrderDelete(orderId)
                                    .enqueue(new Callback<Abs>(){
                                        @Override
                                        public void success(Abs result) {
                                            Toast.success("删除成功");
                                            Sqlite.delete(MineOrder.class, idClause(orderId));
                                            finish();
                                        }

                                        @Override
                                        public void failure(int code, String message) {
                                            Toast.error("删除失败");
                                        }
                                    });
                        }
                    }
                })
                .goneIcon()
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning screen closes a loading dialog if one is showing; only RESULT_OK goes
        // further.
        Dialog.dismiss(this);
        if (resultCode == RESULT_OK) {
            // Request code 104 also writes status 5 to the cached row. Every RESULT_OK, whatever
            // its code, is passed to the caller before this screen finishes.
            if (requestCode == 104) {
                Sqlite.update(MineOrder.class, "status = 5 ", idClause(order.id));
            }
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Builds the WHERE clause with the id quoted by DatabaseUtils.sqlEscapeString, which doubles
     * single quotes, so an id of A'1 gives id = 'A''1'. A null id passes through String.valueOf as
     * the text null and is quoted the same way.
     */
    private static String idClause(String id) {
        return "id = " + DatabaseUtils.sqlEscapeString(String.valueOf(id));
    }
}
