/*
 * Represents one post whose JSON keys start with say. Gson maps those keys to shorter fields, and
 * Parcelable lets the post pass between Android components. The Parcel constructor and
 * writeToParcel share one layout of twelve strings and three ints. That layout follows a different
 * order from the field declarations and puts type last. Timeline.toSay also builds instances
 * through the public constructor.
 */
package com.cyvetor.spot.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Say implements Parcelable{
    /**
     * id starts as an empty string. A Say built with the no-argument constructor, or built by Gson
     * from JSON without sayId, therefore has "" here rather than null.
     */
    @SerializedName("sayId")
    public String id = "";
    /**
     * type has no annotation, so Gson reads it from a key named type.
     */
    public String type;
    @SerializedName("sayDesc")
    public String content;
    @SerializedName("sayDtLbl")
    public String dtString;
    @SerializedName("sayPics")
    public String thumbs;
    @SerializedName("sayUserId")
    public String uId;
    @SerializedName("sayUserName")
    public String uName;
    @SerializedName("sayUserType")
    public String uType;
    @SerializedName("sayHeadPic")
    public String uThumb;
    @SerializedName("iSNotice")
    public String isFocus;
    @SerializedName("noticeNum")
    public int focusNum;
    @SerializedName("cmtNum")
    public int commentNum;
    @SerializedName("iSUpvote")
    public String isPraise;
    @SerializedName("upvoteNum")
    public int praiseNum;
    @SerializedName("privateSet")
    public String privacy;

    public Say() {

    }

    /**
     * Reads the fields in the order writeToParcel writes them, not in declaration order. id takes
     * whatever the parcel holds, possibly null, which replaces the "" default.
     */
    protected Say(Parcel in) {
        this.id = in.readString();
        this.content = in.readString();
        this.dtString = in.readString();
        this.thumbs = in.readString();
        this.uId = in.readString();
        this.uName = in.readString();
        this.uType = in.readString();
        this.uThumb = in.readString();
        this.isFocus = in.readString();
        this.focusNum = in.readInt();
        this.commentNum = in.readInt();
        this.isPraise = in.readString();
        this.praiseNum = in.readInt();
        this.privacy = in.readString();
        this.type = in.readString();
    }

    public static final Creator<Say> CREATOR = new Creator<Say>() {
        @Override
        public Say createFromParcel(Parcel source) { return new Say(source); }

        @Override
        public Say[] newArray(int size) { return new Say[size]; }
    };

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.content);
        dest.writeString(this.dtString);
        dest.writeString(this.thumbs);
        dest.writeString(this.uId);
        dest.writeString(this.uName);
        dest.writeString(this.uType);
        dest.writeString(this.uThumb);
        dest.writeString(this.isFocus);
        // The three counts are written as ints in between the strings. Each must keep its slot,
        // because reading an int where a string was written shifts every later field.
        dest.writeInt(this.focusNum);
        dest.writeInt(this.commentNum);
        dest.writeString(this.isPraise);
        dest.writeInt(this.praiseNum);
        dest.writeString(this.privacy);
        dest.writeString(this.type);
    }
}
