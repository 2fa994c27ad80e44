/*
 * Shows a single store's cart as an order to confirm and lets the user create and pay for it.
 * bindUIValue works out the goods total and shipping from the passed Cart and fills in a default
 * address. It then starts three independent requests, for the address (when none is stored
 * locally), the payment methods and the usable coupons. The address and coupon pickers report back
 * through onActivityResult, which updates mineOrder and the payable amount. pay() needs an address
 * and a payment type before it creates the order. It then hands off to Alipay or WeChat and opens
 * the result screen with the outcome.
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
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abl;
import com.cyvetor.spot.data.Abs;
import com.cyvetor.spot.data.Cart;
import com.cyvetor.spot.data.MineAddress;
import com.cyvetor.spot.data.MineOrder;
import com.cyvetor.spot.data.OrderCoupon;
import com.cyvetor.spot.data.Pay;
import com.cyvetor.spot.data.PayWay;

import java.text.DecimalFormat;
import java.util.List;

public class MallOrderCreateUI extends AbsUI
{
	@Bind(R.id.order_address_name)
	TextView    orderAddressName;
	@Bind(R.id.order_address_tel)
	TextView    orderAddressTel;
	@Bind(R.id.order_address_addr)
	TextView    orderAddressAddr;
	@Bind(R.id.order_address_empty)
	TextView    orderAddressEmpty;
	@Bind(R.id.order_address_layout)
	LinearLayout orderAddressLayout;
	@Bind(R.id.order_store_name)
	TextView    orderStoreName;
	@Bind(R.id.order_goods)
	RecyclerView orderGoods;
	@Bind(R.id.order_goods_num)
	TextView    orderGoodsNum;
	@Bind(R.id.order_total_money)
	TextView    orderTotalMoney;
	@Bind(R.id.order_courier)
	TextView    orderCourier;
	@Bind(R.id.order_coupon)
	TextView    orderCoupon;
	@Bind(R.id.order_coupon_layout)
	LinearLayout orderCouponLayout;
	@Bind(R.id.order_pay_alipay)
	LinearLayout orderPayAlipay;
	@Bind(R.id.order_pay_wechat)
	LinearLayout orderPayWechat;
	@Bind(R.id.order_pay_money)
	TextView    orderPayMoney;
	@Bind(R.id.order_create)
	TextView    orderCreate;

	/**
	 * cart comes from the launching intent; mineOrder collects store, address and coupon data
	 * until pay() sends it.
	 */
	private Cart cart;
	private MineOrder mineOrder;
	/**
	 * gTotal is the sum of price times quantity; courier holds the parsed shipping fee and stays 0
	 * if parsing fails.
	 */
	private float     gTotal;
	private float     courier;
	/**
	 * payType holds the tag of the chosen payment row and stays null until a method is set, which
	 * pay() refuses.
	 */
	private String    payType;

	@Override
	public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder titleBuilder)
	{
		return titleBuilder.title("确认订单").build();
	}

	@Override
	public int bindUILayout()
	{
		return R.layout.ui_mall_order_create;
	}

	@Override
	public void bindUIValue(Bundle savedInstanceState)
	{
		// Views must be bound before the lines below call setText or setAdapter on them.
		ButterKnife.bind(MallOrderCreateUI.this);
		cart = getIntent().getParcelableExtra("intent:item");

		mineOrder = new MineOrder();
		mineOrder.storeId = cart.id;
		mineOrder.storeName = cart.name;
		mineOrder.storeCourier = cart.courier;

		// 设置商品列表
		LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		orderGoods.setLayoutManager(manager);
		GoodsAdapter adapter = new GoodsAdapter(this, manager);
		orderGoods.setAdapter(adapter);
		adapter.refresh(cart.goodses);

		// With goods (3.5, ×2) and (10, ×1), gTotal becomes 17 and num becomes 3; a courier of "5"
		// then shows a payable amount of 22.0.
		int num = 0;
		for(Cart.Goods goods : cart.goodses)
		{
			gTotal += goods.price * goods.num;
			num += goods.num;
		}
		orderGoodsNum.setText(num + "");
		orderStoreName.setText(cart.name);
		orderCourier.setText("快递" + cart.courier + "元");
		orderTotalMoney.setText("￥" + gTotal);
		try
		{
			courier = Float.parseFloat(cart.courier);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		float tmp = gTotal + courier;
		orderPayMoney.setText("￥" + tmp);

		// A locally stored default address is used first, and the server is asked only when none
		// exists.
		MineAddress address = (MineAddress) Sqlite.select(MineAddress.class).where("defaultDeli = 1").get();
		if(address == null)
		{
			Api.self(SpotAsk.class).addressDefault().enqueue(new Callback<Abs<MineAddress>>()
			{
				@Override
				public void success(Abs<MineAddress> mineAddressAbs)
				{
					bindAddress(mineAddressAbs.data);
				}

				@Override
				public void failure(int code, String msg)
				{

				}
			});
		}
		else
		{
			bindAddress(address);
		}

		// 获取支付方式
		Api.self(SpotAsk.class).payWays(cart.id).enqueue(new Callback<Abl<List<PayWay>>>()
		{
			@Override
			public void success(Abl<List<PayWay>> listAbl)
			{
				for(PayWay payWay : listAbl.data())
				{
					// Each recognised row gets its id as its tag, and payType() ignores rows
					// without a tag.
					if("alipay".equals(payWay.id)) // 支付宝
					{
						orderPayAlipay.setEnabled("1".equals(payWay.valid));
						orderPayAlipay.setSelected("1".equals(payWay.valid));
						orderPayAlipay.setTag(payWay.id);
						// Alipay becomes the default choice whenever the server lists it as valid.
						if("1".equals(payWay.valid)) MallOrderCreateUI.this.payType = payWay.id;
					}
					else if("weixin".equals(payWay.id)) // 微信
					{
						orderPayWechat.setEnabled("1".equals(payWay.valid));
						orderPayWechat.setTag(payWay.id);
					}
				}
			}

			@Override
			public void failure(int code, String msg)
			{
				orderPayAlipay.setEnabled(false);
				orderPayWechat.setEnabled(false);
			}
		});

		// 查询是否有可使用的优惠券
		Api.self(SpotAsk.class).orderCoupons(new Gson().toJson(this.cart.goods2Coupons()), 1, 1).enqueue(new Callback<Abl<List<OrderCoupon>>>()
		{
			@Override
			public void success(Abl<List<OrderCoupon>> listAbl)
			{
				for(OrderCoupon coupon : listAbl.data())
				{
					if("1".equals(coupon.state))
					{
						orderCoupon.setHint("有优惠券可抵扣，请选择优惠券");
						break;
					}
				}
			}

			@Override
			public void failure(int code, String msg)
			{

			}
		});
	}

	@OnClick(R.id.order_create)
	void pay()
	{
		// bindAddress is what fills deliName, so this blocks ordering until an address has been
		// loaded or picked.
		if(Util.isEmpty(mineOrder.deliName))
		{
			Toast.info("请选择收货地址", false);
			return;
		}

		if(Util.isEmpty(payType))
		{
			Toast.info("请选择支付方式", false);
			return;
		}

		// The loading dialog is dismissed on every callback path, and onResume also dismisses it
		// after returning from the payment app.
		Dialog.loading(this);
		Api.self(SpotAsk.class).orderCreate(mineOrder.storeId, new Gson().toJson(cart.goods2Create()), mineOrder.couponId, payType, mineOrder.deliName, mineOrder.deliTel, mineOrder.deliAddr).enqueue(new Callback<Abs<Pay>>()
		{
			@Override
			public void success(Abs<Pay> payAbs)
			{
				if("alipay".equals(payAbs.data().type))
				{
					Alipay.get(MallOrderCreateUI.this).pay(payAbs.data().url, new Alipay.AlipayPayCallback()
					{
						@Override
						public void completed(final AlipayResult alipayResult)
						{
							// The Alipay result is moved onto the main thread before the dialog
							// and the next screen are touched.
							UIThread.runOnMainThreadSync(new Runnable()
							{
								@Override
								public void run()
								{
									Dialog.dismiss(MallOrderCreateUI.this);
									if(alipayResult.success())
									{
										MallOrderCreateUI.this.paySuccess();
									}
									else
									{
										MallOrderCreateUI.this.payFailure();
									}
								}
							});
						}
					});
				}
				else if("weixin".equals(payAbs.data().type))
				{
					Pay.Params params = payAbs.data().params;
					WeChat.get(MallOrderCreateUI.this).pay(params.prepayid, params.packageX, params.timestamp, params.noncestr, "", params.sign, new WeChat.Callback<WeChat.Pay>()
					{
						@Override
						public void completed(WeChat.Pay pay)
						{
							Dialog.dismiss(MallOrderCreateUI.this);
							if(pay.success())
							{
								MallOrderCreateUI.this.paySuccess();
							}
							else
							{
								MallOrderCreateUI.this.payFailure();
							}
						}
					});
				}
				else
				{
					Toast.error("暂不支持" + payAbs.data().type + "方式支付");
					Dialog.dismiss(MallOrderCreateUI.this);
				}
			}

			@Override
			public void failure(int code, String msg)
			{
				Dialog.dismiss(MallOrderCreateUI.this);
				// A positive code gets a generic message; otherwise the callback's own msg is
				// shown.
				if(code > 0)
				{
					Toast.error("创建订单失败");
				}
				else
				{
					Toast.error(msg);
				}
			}
		});
	}

	@OnClick({R.id.order_pay_alipay, R.id.order_pay_wechat})
	void payType(View v)
	{
		// A null tag means the payment-way response has not marked this row, so the click does
		// nothing.
		if(v.getTag() == null) return;
		if(R.id.order_pay_alipay == v.getId()) // 支付宝支付
		{
			// Selection is shown on the child tagged "selected" inside each row.
			this.orderPayAlipay.findViewWithTag("selected").setSelected(true);
			this.orderPayWechat.findViewWithTag("selected").setSelected(false);
		}
		else // 微信支付
		{
			// Switching to WeChat needs the app to be installed; if it is missing, the previous
			// choice is kept.
			if(!WeChat.get(this).isInstalled())
			{
				Toast.error("未安装微信");
				return;
			}

			this.orderPayAlipay.findViewWithTag("selected").setSelected(false);
			this.orderPayWechat.findViewWithTag("selected").setSelected(true);
		}

		this.payType = v.getTag() + "";
	}

	@OnClick({R.id.order_address_empty, R.id.order_address_layout})
	void address()
	{
		Intent intent = new Intent(this, MineAddressUI.class);
		intent.putExtra("intent:other", true);
		// Request code 102 is matched in onActivityResult to read back the picked address.
		startActivityForResult(intent, 102);
	}

	@OnClick(R.id.order_coupon_layout)
	void coupon()
	{
		Intent intent = new Intent(this, MineCouponOnlineUI.class);
		// The picker receives the same goods JSON that was used for the coupon query, and it
		// replies under request code 103.
		intent.putExtra("intent:other", new Gson().toJson(this.cart.goods2Coupons()));
		startActivityForResult(intent, 103);
	}

	public class GoodsAdapter extends AbrAdapter<Cart.Goods>
	{
		public GoodsAdapter(Context context, RecyclerView.LayoutManager lm)
		{
			super(context, lm);
		}

		@Override
		public int bindItemLayout(int viewType)
		{
			return R.layout.list_item_mine_order_goods;
		}

		@Override
		public void bindItemValue(ItemHolder itemHolder, Cart.Goods goods)
		{
			// Each horizontal item shows only the goods thumbnail.
			itemHolder.setImage(R.id.item_thumb, Glide.with(getUI()).load(goods.thumb));
		}
	}

	public void bindAddress(MineAddress address)
	{
		// Null input is ignored, so a failed or empty address response leaves the screen
		// unchanged.
		if(this.mineOrder == null || address == null) return;
		this.mineOrder.deliName = address.deliName;
		this.mineOrder.deliTel = address.deliTel;
		this.mineOrder.deliAddr = address.deliDtlAddr;

		this.orderAddressName.setText(this.mineOrder.deliName);
		this.orderAddressTel.setText(this.mineOrder.deliTel);
		this.orderAddressAddr.setText(this.mineOrder.deliAddr);

		// The first address bound swaps the empty placeholder for the filled card, and later calls
		// only update the text.
		if(this.orderAddressEmpty.getVisibility() == View.VISIBLE)
		{
			this.orderAddressEmpty.setVisibility(View.GONE);
			this.orderAddressLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK (-1) is handled, so a cancelled picker changes nothing.
		if(-1 == resultCode)
		{
			if(requestCode == 102)
			{
				bindAddress(data.<MineAddress>getParcelableExtra("intent:item"));
			}
			else if(requestCode == 103) // 优惠券
			{
				OrderCoupon coupon = data.<OrderCoupon>getParcelableExtra("intent:item");

				this.orderCoupon.setText(this.mineOrder.couponName = coupon.name);
				this.mineOrder.couponMny = coupon.money + "";
				this.mineOrder.couponId = coupon.id;

				// 计算使用优惠券后的应付款
				double temp = 0;
				// Types 1 and 2 subtract a fixed amount and type 3 multiplies the goods total. For
				// example, with gTotal 17 and courier 5, a money of 10 gives 12.00, a factor of
				// 0.8 gives 18.60, and any other type leaves temp at 0.
				if("1".equals(coupon.type) || "2".equals(coupon.type))
				{
					temp = gTotal + courier - coupon.money;
				}
				else if("3".equals(coupon.type))
				{
					temp = gTotal * coupon.money + courier;
				}

				// A coupon worth more than the total, such as 30 against 22, is shown as 0.00
				// rather than a negative amount.
				if(temp < 0) temp = 0;

				this.orderPayMoney.setText("￥" + new DecimalFormat("#0.00").format(temp));

			}
			else
			{
				// Any other request code with an OK result closes the dialog and leaves the
				// screen.
				Dialog.dismiss(this);
				finish();
			}
		}
	}

	public void paySuccess()
	{
		Intent intent = new Intent(this, MallOrderPayResultUI.class);
		intent.putExtra("intent:item", this.mineOrder);
		intent.putExtra("intent:other", true);
		// The title extra carries the amount currently displayed, including any coupon discount.
		intent.putExtra("intent:title", orderPayMoney.getText() + "");
		startActivity(intent);
	}

	public void payFailure()
	{
		Intent intent = new Intent(this, MallOrderPayResultUI.class);
		intent.putExtra("intent:item", this.mineOrder);
		// This is the same as paySuccess except that the boolean extra is false, which marks the
		// outcome as failed.
		intent.putExtra("intent:other", false);
		intent.putExtra("intent:title", orderPayMoney.getText() + "");
		startActivity(intent);
	}

	@Override
	public void onResume()
	{
		super.onResume();

		Dialog.dismiss(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret = false;
		// Back is routed to onBackClick and the event is consumed, so the default key handling is
		// skipped.
		if(KeyEvent.KEYCODE_BACK == keyCode)
		{
			onBackClick();
			ret = true;
		}
		else ret = super.onKeyDown(keyCode, event);

		return ret;
	}
}
