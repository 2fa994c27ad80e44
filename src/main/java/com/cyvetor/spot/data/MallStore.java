/*
 * Holds one shop as decoded by Gson, with its name, pictures, summary and link, and can be
 * flattened into a Parcel and rebuilt through CREATOR.
 */
package com.cyvetor.spot.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MallStore implements Parcelable {

	@SerializedName("shopId")
	public String id;
	@SerializedName("shopName")
	public String name;
	@SerializedName("shopPicUrl")
	public String thumb;
	@SerializedName("shopLogo")
	public String logo;
	@SerializedName("shopSmy")
	public String des;
	@SerializedName("shopSecPicUrl")
	public String thumbs;
	@SerializedName("linkUrl")
	public String link;
	public String address = "";
	public String phone = "";
	public String type;
	
	public MallStore(){}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.name);
		dest.writeString(this.thumb);
		dest.writeString(this.logo);
		dest.writeString(this.des);
		dest.writeString(this.thumbs);
		dest.writeString(this.address);
		dest.writeString(this.phone);
		dest.writeString(this.type);
	}
	
	protected MallStore(Parcel in) {
		this.id = in.readString();
		this.name = in.readString();
		this.thumb = in.readString();
		this.logo = in.readString();
		this.des = in.readString();
		this.thumbs = in.readString();
		this.address = in.readString();
		this.phone = in.readString();
		this.type = in.readString();
	}
	public static final Parcelable.Creator<MallStore> CREATOR = new Parcelable.Creator<MallStore>() {
		
		@Override
		public MallStore createFromParcel(Parcel source) {
			return new MallStore(source);
		}
		
		@Override
		public MallStore[] newArray(int size) {
			return new MallStore[size];
		}
	};

}
