/*
 * Holds two text fields of a product, content from prodDesc and des from cusSrvDtl, and flattens
 * them into a Parcel as two strings.
 */
package com.cyvetor.spot.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MallGoodsParam implements Parcelable {
	
	@SerializedName("prodDesc")
	public String content;
	@SerializedName("cusSrvDtl")
	public String des;
	
	public MallGoodsParam() {
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.content);
		dest.writeString(this.des);
	}
	
	/**
	 * Reads content then des, the order writeToParcel writes them; swapping either side swaps the
	 * two values after unparcelling.
	 */
	protected MallGoodsParam(Parcel in) {
		this.content = in.readString();
		this.des = in.readString();
	}
	
	public static final Parcelable.Creator<MallGoodsParam> CREATOR = new Parcelable.Creator<MallGoodsParam>() {
		
		@Override
		public MallGoodsParam createFromParcel(Parcel source) {
			return new MallGoodsParam(source);
		}
		
		@Override
		public MallGoodsParam[] newArray(int size) {
			return new MallGoodsParam[size];
		}
	};
}
