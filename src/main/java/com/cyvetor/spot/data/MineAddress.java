/*
 * Holds one delivery address from Gson and parcels all seven of its fields.
 */
package com.cyvetor.spot.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MineAddress implements Parcelable {

	/**
	 * Every field except deliArea maps to a JSON key of its own name; deliArea reads deliAreaAddr.
	 */
	public String deliId;
	public String deliName;
	public String deliTel;
	@SerializedName("deliAreaAddr")
	public String deliArea;
	public String deliAddr;
	/**
	 * defaultDeli is an int, left 0 when its key is absent, and is parcelled with writeInt and
	 * readInt as the sixth value.
	 */
	public int defaultDeli;
	public String deliDtlAddr;
	
	public MineAddress(){}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.deliId);
		dest.writeString(this.deliName);
		dest.writeString(this.deliTel);
		dest.writeString(this.deliArea);
		dest.writeString(this.deliAddr);
		dest.writeInt(this.defaultDeli);
		dest.writeString(this.deliDtlAddr);
	}
	
	/**
	 * Reads in the order writeToParcel writes. A mismatch would read the int slot as part of a
	 * string, or the reverse.
	 */
	protected MineAddress(Parcel in) {
		this.deliId = in.readString();
		this.deliName = in.readString();
		this.deliTel = in.readString();
		this.deliArea = in.readString();
		this.deliAddr = in.readString();
		this.defaultDeli = in.readInt();
		this.deliDtlAddr = in.readString();
	}
	
	public static final Creator<MineAddress> CREATOR = new Creator<MineAddress>() {
		@Override
		public MineAddress createFromParcel(Parcel source) {
			return new MineAddress(source);
		}
		
		@Override
		public MineAddress[] newArray(int size) {
			return new MineAddress[size];
		}
	};
	
}
