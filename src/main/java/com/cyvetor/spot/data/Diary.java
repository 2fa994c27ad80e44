/*
 * Maps a diary from the server's JSON, using the keys named in the SerializedName annotations, and
 * passes it between screens as a Parcelable. The Parcel constructor and writeToParcel handle all
 * sixteen fields in one fixed order. Item describes the pieces that content lists; each of its
 * three constructors sets key.
 */
package com.cyvetor.spot.data;

import abs.data.ask.Call;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A diary: content is a JSON list of Items, texts and images in order; des is the plain text.
 */
public class Diary implements Parcelable {
    /**
     * id starts as an empty string rather than null, and keeps that value when the object comes
     * from the no-arg constructor and nothing sets it.
     */
    @SerializedName("diaryId")
    public String id = "";
    public String type;
    @SerializedName("diaryName")
    public String name;
    @SerializedName("diaryDesc")
    public String content;
    @SerializedName("diarySmy")
    public String des;
    @SerializedName("diaryDtLbl")
    public String dtString;
    @SerializedName("diaryPic")
    public String thumb;
    @SerializedName("diaryUserId")
    public String uId;
    @SerializedName("diaryUserName")
    public String uName;
    @SerializedName("diaryUserType")
    public String uType;
    @SerializedName("diaryHeadPic")
    public String uThumb;
    /**
     * isFocus and isPraise are kept as the strings the server sends, while the two counts are
     * ints.
     */
    @SerializedName("iSNotice")
    public String isFocus;
    @SerializedName("cmtNum")
    public int commentNum;
    @SerializedName("iSUpvote")
    public String isPraise;
    @SerializedName("upvoteNum")
    public int praiseNum;
    @SerializedName("privateSet")
    public String privacy;

    public Diary() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, with ints at the two count
     * positions; reordering either side shifts every later field.
     */
    protected Diary(Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
        this.name = in.readString();
        this.content = in.readString();
        this.des = in.readString();
        this.dtString = in.readString();
        this.thumb = in.readString();
        this.uId = in.readString();
        this.uName = in.readString();
        this.uType = in.readString();
        this.uThumb = in.readString();
        this.isFocus = in.readString();
        this.commentNum = in.readInt();
        this.isPraise = in.readString();
        this.praiseNum = in.readInt();
        this.privacy = in.readString();
    }

    public static final Creator<Diary> CREATOR = new Creator<Diary>() {
        @Override
        public Diary createFromParcel(Parcel source) { return new Diary(source); }

        @Override
        public Diary[] newArray(int size) { return new Diary[size]; }
    };

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeString(this.name);
        dest.writeString(this.content);
        dest.writeString(this.des);
        dest.writeString(this.dtString);
        dest.writeString(this.thumb);
        dest.writeString(this.uId);
        dest.writeString(this.uName);
        dest.writeString(this.uType);
        dest.writeString(this.uThumb);
        dest.writeString(this.isFocus);
        dest.writeInt(this.commentNum);
        dest.writeString(this.isPraise);
        dest.writeInt(this.praiseNum);
        dest.writeString(this.privacy);
    }

    /**
     * One part of a diary or a photo of a post: key "txt" with its text, "img" with the image's
     * address (local until uploaded) and its size "width*height", or "add", the tile that adds
     * photos. call is the running upload.
     */
    public static class Item {
        public String key;
        public String val;
        public String prop;
        /**
         * Because they are transient, local and call are left out of Gson's JSON, so only key, val
         * and prop go into a diary's content.
         */
        public transient String local;
        public transient Call call;

        /**
         * The add tile has no val or prop.
         */
        public Item() {
            key = "add";
        }

        public Item(String txt) {
            key = "txt";
            val = txt;
        }

        /**
         * val and local both start as the same path; prop is the "width*height" size.
         */
        public Item(String path, String prop) {
            key = "img";
            val = path;
            local = path;
            this.prop = prop;
        }
    }
}
