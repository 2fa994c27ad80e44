/*
 * Holds one coupon from Gson, with money, dates and conditions kept as strings, and flattens all
 * eleven fields into a Parcel and back.
 */
package com.cyvetor.spot.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MineCoupon implements Parcelable {

	@SerializedName("couponId")
	public String id;
	@SerializedName("couponName")
	public String name;
	/**
	 * money comes from couponTag as a String, so any arithmetic on it must parse it first.
	 */
	@SerializedName("couponTag")
	public String money;
	@SerializedName("couponUrl")
	public String thumb;
	@SerializedName("exchCode")
	public String code;
	@SerializedName("couponCond")
	public String conditions;
	public String type;
	
	@SerializedName("expireDt")
	public String endDate;
	@SerializedName("verifDt")
	public String useDate;
	
	@SerializedName("startDt")
	public String startDt;
	
	public String uid;

	public MineCoupon(){}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.name);
		dest.writeString(this.money);
		dest.writeString(this.thumb);
		dest.writeString(this.endDate);
		dest.writeString(this.startDt);
		dest.writeString(this.conditions);
		dest.writeString(this.code);
		dest.writeString(this.useDate);
		dest.writeString(this.type);
		dest.writeString(this.uid);
	}
	
	/**
	 * Every readString here matches the writeString at the same position. Reading in declaration
	 * order instead would put dates into the condition and code fields.
	 */
	protected MineCoupon(Parcel in) {
		this.id = in.readString();
		this.name = in.readString();
		this.money = in.readString();
		this.thumb = in.readString();
		this.endDate = in.readString();
		this.startDt = in.readString();
		this.conditions = in.readString();
		this.code = in.readString();
		this.useDate = in.readString();
		this.type = in.readString();
		this.uid = in.readString();
	}
	
	public static final Creator<MineCoupon> CREATOR = new Creator<MineCoupon>() {
		@Override
		public MineCoupon createFromParcel(Parcel source) {
			return new MineCoupon(source);
		}
		
		@Override
		public MineCoupon[] newArray(int size) {
			return new MineCoupon[size];
		}
	};
}
