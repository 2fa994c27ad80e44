/*
 * Carries one event record that Gson fills from JSON, and that Android can flatten into a Parcel
 * and rebuild. Each @SerializedName maps a response key onto a field. writeToParcel writes the
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order. The two lists form one contract: a field added, removed or moved must change at
 * the same position in both, or every later value lands in the wrong field.
 */
package com.cyvetor.spot.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Invite implements Parcelable {

	/**
	 * The empty-string defaults here and on the date, place, contact and sign-up fields below
	 * apply only when the JSON lacks that key.
	 */
	@SerializedName("cvtId")
	public String id = "";
	@SerializedName("tplId")
	public String tId;
	@SerializedName("pubCate")
	public String tName;
	@SerializedName("cvtName")
	public String name;
	@SerializedName("cvtContent")
	public String content;
	@SerializedName("cvtPics")
	public String thumbs;
	@SerializedName("cvtPubDtLbl")
	public String dtString;
	@SerializedName("cvtPubSts")
	public String state;
	@SerializedName("cvtApvSts")
	public String sp;
	/**
	 * Ints such as commentNum stay 0 when their key is absent. They are written with writeInt, so
	 * the read side must use readInt at the same spot.
	 */
	@SerializedName("cvtCmtNum")
	public int commentNum;
	
	@SerializedName("cvtStartDt")
	public String startDT = "";
	@SerializedName("cvtEndDt")
	public String endDT = "";
	@SerializedName("cvtPlace")
	public String address = "";
	@SerializedName("contcvtUser")
	public String contactName = "";
	@SerializedName("contcvtPhone")
	public String contactPhone = "";
	@SerializedName("signUpTotalCnt")
	public String applyLimit = "";
	@SerializedName("signUpEndDt")
	public String applyStopDT = "";
	@SerializedName("cvtLogoPic")
	public String oThumbs;
	
	@SerializedName("signUpCnt")
	public int applyNum;
	@SerializedName("signUpFlag")
	public int canApply;
	@SerializedName("isSign")
	public int isApply;
	@SerializedName("signId")
	public String applyId;
	
	@SerializedName("iSNotice")
	public String isFocus;
	@SerializedName("cvtUserId")
	public String uId;
	@SerializedName("cvtUserName")
	public String uName;
	@SerializedName("cvtHeadPic")
	public String uThumb;
	/**
	 * uId2, uName2 and uThumb2 come from the pub-prefixed keys, separate from the cvt-prefixed
	 * uId, uName and uThumb, so the two sets can hold different users.
	 */
	@SerializedName("pubUserId")
	public String uId2;
	@SerializedName("cvtPubUserName")
	public String uName2;
	@SerializedName("cvtPubHeadPic")
	public String uThumb2;
	@SerializedName("linkUrl")
	public String link;
	/**
	 * shareTitle, shareContent and shareUrl have no SerializedName, so Gson maps them by field
	 * name. All three are written to the parcel and read back after unparcelling.
	 */
	public String shareTitle;
	public String shareContent;
	public String shareUrl;
	
	public String type;
	
	public Invite(){}
	
    @Override
	public int describeContents() {
		return 0;
	}
	
    @Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.tId);
		dest.writeString(this.tName);
		dest.writeString(this.name);
		dest.writeString(this.content);
		dest.writeString(this.thumbs);
		dest.writeString(this.dtString);
		dest.writeString(this.state);
		dest.writeString(this.sp);
		dest.writeInt(this.commentNum);
		dest.writeString(this.startDT);
		dest.writeString(this.endDT);
		dest.writeString(this.address);
		dest.writeString(this.contactName);
		dest.writeString(this.contactPhone);
		dest.writeString(this.applyLimit);
		dest.writeString(this.applyStopDT);
		dest.writeInt(this.applyNum);
		dest.writeInt(this.canApply);
		dest.writeInt(this.isApply);
		dest.writeString(this.applyId);
		dest.writeString(this.isFocus);
		dest.writeString(this.uId);
		dest.writeString(this.uName);
		dest.writeString(this.uThumb);
		dest.writeString(this.uId2);
		dest.writeString(this.uName2);
		dest.writeString(this.uThumb2);
		dest.writeString(this.link);
		dest.writeString(this.oThumbs);
		dest.writeString(this.type);
		dest.writeString(this.shareTitle);
		dest.writeString(this.shareContent);
		dest.writeString(this.shareUrl);
	}
    
	/**
	 * Field initializers run before this body, but each is overwritten by a read. A field written
	 * as null therefore comes back null rather than as its default empty string.
	 */
	protected Invite(Parcel in) {
		this.id = in.readString();
		this.tId = in.readString();
		this.tName = in.readString();
		this.name = in.readString();
		this.content = in.readString();
		this.thumbs = in.readString();
		this.dtString = in.readString();
		this.state = in.readString();
		this.sp = in.readString();
		this.commentNum = in.readInt();
		this.startDT = in.readString();
		this.endDT = in.readString();
		this.address = in.readString();
		this.contactName = in.readString();
		this.contactPhone = in.readString();
		this.applyLimit = in.readString();
		this.applyStopDT = in.readString();
		this.applyNum = in.readInt();
		this.canApply = in.readInt();
		this.isApply = in.readInt();
		this.applyId = in.readString();
		this.isFocus = in.readString();
		this.uId = in.readString();
		this.uName = in.readString();
		this.uThumb = in.readString();
		this.uId2 = in.readString();
		this.uName2 = in.readString();
		this.uThumb2 = in.readString();
		this.link = in.readString();
		this.oThumbs = in.readString();
		this.type = in.readString();
		this.shareTitle = in.readString();
		this.shareContent = in.readString();
		this.shareUrl = in.readString();
	}
    
	/**
	 * Android finds this static CREATOR field by name when rebuilding an Invite from a Parcel.
	 * newArray only allocates an array of nulls.
	 */
	public static final Parcelable.Creator<Invite> CREATOR = new Parcelable.Creator<Invite>() {
		
		@Override
		public Invite createFromParcel(Parcel source) {
			return new Invite(source);
		}
		
		@Override
		public Invite[] newArray(int size) {
			return new Invite[size];
		}
	};

}
