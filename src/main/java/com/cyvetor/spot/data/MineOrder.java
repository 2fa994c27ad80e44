/*
 * Holds one order with its money totals, coupon, invoice, payment, delivery and shop details and a
 * list of OrderGoods, filled by Gson and parcelled as a whole. writeToParcel writes the order's
 * strings, then the goods list through writeTypedList, which calls each OrderGoods' own
 * writeToParcel. The Parcel constructor reads back in the same order, using createTypedArrayList
 * with OrderGoods.CREATOR. Both classes must keep their own write and read orders in step, or the
 * whole order record misreads.
 */
package com.cyvetor.spot.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MineOrder implements Parcelable {

	@SerializedName("orderId")
	public String id;
	@SerializedName("orderDt")
	public String time;
	@SerializedName("orderStatus")
	public String status;
	/**
	 * All money amounts are Strings, not numbers, so any arithmetic needs parsing first.
	 */
	@SerializedName("totalMny")
	public String totalMny;
	//商品总额
	public String prodTotalMny;
	//优惠金额
	public String couponMny;
	//应付金额
	@SerializedName("payMny")
	public String payMny;
	//商品数量
	@SerializedName("prodNum")
	public String prodNum;
	//商品列表
	@SerializedName("prodList")
	public List<OrderGoods> goodses;
	public String couponId = "";
	public String couponName = "";
	//发票类型
	public String invoiceType;
	//发票抬头
	public String invoiceTitle = "";
	//发票内容
	public String invoiceContent = "";
	//支付类型
	public String payType;
	//收货人
	public String deliName;
	//收货电话
	public String deliTel;
	//收货地址
	public String deliAddr;
	public String invalidDt;
	//商家ID
	@SerializedName("shopId")
	public String storeId;
	//商家名
	@SerializedName("shopName")
	public String storeName;
	/**
	 * storePhone and storeCourier read cusSrvTele and postageMny here, while MallGoods reads its
	 * storeCourier from deliMny.
	 */
	@SerializedName("cusSrvTele")
	public String storePhone;
	@SerializedName("postageMny")
	public String storeCourier;
    //是否评论
	@SerializedName("isCmt")
	public String isCmt;

	public MineOrder() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.prodTotalMny);
		dest.writeString(this.couponId);
		dest.writeString(this.couponName);
		dest.writeString(this.couponMny);
		dest.writeString(this.invoiceType);
		dest.writeString(this.invoiceTitle);
		dest.writeString(this.invoiceContent);
		dest.writeString(this.payType);
		dest.writeString(this.deliName);
		dest.writeString(this.deliTel);
		dest.writeString(this.deliAddr);
		dest.writeString(this.invalidDt);
		dest.writeString(this.id);
		dest.writeString(this.time);
		dest.writeString(this.status);
		dest.writeString(this.payMny);
		dest.writeString(this.prodNum);
		dest.writeString(this.totalMny);
		// A null goodses is written as a length of -1, which createTypedArrayList turns back into
		// null.
		dest.writeTypedList(this.goodses);
		dest.writeString(this.isCmt);
		dest.writeString(this.storeId);
		dest.writeString(this.storeName);
		dest.writeString(this.storePhone);
        dest.writeString(this.storeCourier);
	}

	protected MineOrder(Parcel in) {
		this.prodTotalMny = in.readString();
		this.couponId = in.readString();
		this.couponName = in.readString();
		this.couponMny = in.readString();
		this.invoiceType = in.readString();
		this.invoiceTitle = in.readString();
		this.invoiceContent = in.readString();
		this.payType = in.readString();
		this.deliName = in.readString();
		this.deliTel = in.readString();
		this.deliAddr = in.readString();
		this.invalidDt = in.readString();
		this.id = in.readString();
		this.time = in.readString();
		this.status = in.readString();
		this.payMny = in.readString();
		this.prodNum = in.readString();
		this.totalMny = in.readString();
		// createTypedArrayList builds a new ArrayList and calls OrderGoods.CREATOR once per
		// element, so it consumes exactly what writeTypedList wrote.
		this.goodses = in.createTypedArrayList(OrderGoods.CREATOR);
		this.isCmt = in.readString();
		this.storeId = in.readString();
		this.storeName = in.readString();
		this.storePhone = in.readString();
		this.storeCourier = in.readString();
	}

	public static final Creator<MineOrder> CREATOR = new Creator<MineOrder>() {
		@Override
		public MineOrder createFromParcel(Parcel source) {
			return new MineOrder(source);
		}

		@Override
		public MineOrder[] newArray(int size) {
			return new MineOrder[size];
		}
	};

	/**
	 * OrderGoods holds one line of an order. Fields other than sid and price map from keys of
	 * their own names, and price comes from mny as a String.
	 */
	public static class OrderGoods implements Parcelable {

		public String oid;
		@SerializedName("sid")
		public String sid;
		@SerializedName("mny")
		public String price;
		public String id;
		public String name;
		public String num;
		public String specDesc;
		public String logoPic;
		public String refundStatus;
		public String promotionTag;

		public OrderGoods() {
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.oid);
			dest.writeString(this.id);
			dest.writeString(this.num);
			dest.writeString(this.name);
			dest.writeString(this.sid);
			dest.writeString(this.promotionTag);
			dest.writeString(this.specDesc);
			dest.writeString(this.logoPic);
			dest.writeString(this.price);
		}

		protected OrderGoods(Parcel in) {
			this.oid = in.readString();
			this.id = in.readString();
			this.num = in.readString();
			this.name = in.readString();
			this.sid = in.readString();
			this.promotionTag = in.readString();
			this.specDesc = in.readString();
			this.logoPic = in.readString();
			this.price = in.readString();
		}

		public static final Parcelable.Creator<OrderGoods> CREATOR = new Parcelable.Creator<OrderGoods>() {
			@Override
			public OrderGoods createFromParcel(Parcel source) {
				return new OrderGoods(source);
			}

			@Override
			public OrderGoods[] newArray(int size) {
				return new OrderGoods[size];
			}

		};

	}
}
