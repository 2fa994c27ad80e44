/*
 * Holds one message from Gson, with an int status and an int checked flag, and can be parcelled.
 * Count is a separate small holder for one int.
 */
package com.cyvetor.spot.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MineMessage implements Parcelable {
    
	@SerializedName("msgId")
	public String id;
	@SerializedName("msgTitle")
	public String name;
	@SerializedName("msgContent")
	public String des;
	@SerializedName("msgImg")
	public String thumb;
	@SerializedName("msgDt")
	public String datetime;
	@SerializedName("msgType")
	public String type;
	@SerializedName("msgUrl")
	public String url;
	@SerializedName("msgSts")
	public int state;
	public String cid;
	public int checked;
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.name);
		dest.writeString(this.des);
		dest.writeString(this.thumb);
		dest.writeString(this.datetime);
		dest.writeString(this.type);
		dest.writeString(this.url);
		dest.writeString(this.id);
		dest.writeInt(this.state);
		dest.writeString(this.cid);
		dest.writeInt(this.checked);
	}
	
	public MineMessage() {}
	
	protected MineMessage(Parcel in) {
		this.name = in.readString();
		this.des = in.readString();
		this.thumb = in.readString();
		this.datetime = in.readString();
		this.type = in.readString();
		this.url = in.readString();
		this.id = in.readString();
		this.state = in.readInt();
		this.cid = in.readString();
		this.checked = in.readInt();
	}
	
	public static final Creator<MineMessage> CREATOR = new Creator<MineMessage>() {
		@Override
		public MineMessage createFromParcel(Parcel source) {
			return new MineMessage(source);
		}
		
		@Override
		public MineMessage[] newArray(int size) {
			return new MineMessage[size];
		}
	};

	/**
	 * Count wraps a single int given to its constructor; the field is public and can be changed
	 * afterwards.
	 */
	public static class Count {

		public int count;

		public Count(int count) {
			this.count = count;
		}
	}
}
