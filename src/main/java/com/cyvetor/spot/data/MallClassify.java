/*
 * Holds one category entry with first-level and second-level ids, names and pictures, plus a link
 * type and URL. It is filled by Gson or built directly, and can be flattened into a Parcel and
 * rebuilt through CREATOR.
 */
package com.cyvetor.spot.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MallClassify implements Parcelable {

	@SerializedName("firstCateId")
	public String id;
	@SerializedName("firstCateName")
	public String name;
	@SerializedName("firstCatePicUrl")
	public String thumb;
	/**
	 * sId is "-1" unless the JSON carries secondCateId or the three-argument constructor sets it.
	 */
	@SerializedName("secondCateId")
	public String sId = "-1";
	@SerializedName("secondCateName")
	public String sName;
	@SerializedName("secondCatePicUrl")
	public String sThumb;
	@SerializedName("linkType")
	public String type;
	@SerializedName("linkUrl")
	public String link;
	public String other;
	
	public MallClassify(){}
	
	/**
	 * Sets only the two ids and the second-level name; name, thumb, sThumb, type and link stay
	 * null.
	 */
	public MallClassify(String id, String sId, String sName) {
		this.id = id;
		this.sId = sId;
		this.sName = sName;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.name);
		dest.writeString(this.thumb);
		dest.writeString(this.sId);
		dest.writeString(this.sName);
		dest.writeString(this.sThumb);
		dest.writeString(this.type);
		dest.writeString(this.link);
	}
	
	protected MallClassify(Parcel in) {
		this.id = in.readString();
		this.name = in.readString();
		this.thumb = in.readString();
		this.sId = in.readString();
		this.sName = in.readString();
		this.sThumb = in.readString();
		this.type = in.readString();
		this.link = in.readString();
	}
	
	public static final Creator<MallClassify> CREATOR = new Creator<MallClassify>() {
		
		@Override
		public MallClassify createFromParcel(Parcel source) {
			return new MallClassify(source);
		}
		
		@Override
		public MallClassify[] newArray(int size) {
			return new MallClassify[size];
		}
	};

}
