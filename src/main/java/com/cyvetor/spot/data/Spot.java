/*
 * Describes one tsmp entry with its pictures, audio and web link, its play details, and a list of
 * nested Item records. Gson fills it, and Parcelable lets it pass between Android components.
 * writeToParcel and the Parcel constructor share a layout of sixteen strings, one int, a typed
 * list of Items and one byte for flag. Items are parcelled through Item.CREATOR, so the nested
 * class must also keep its write and read order in step.
 */
package com.cyvetor.spot.data;

import abs.data.sql.Ignore;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Spot implements Parcelable {
    @SerializedName("tsmpId")
    public String id;
    @SerializedName("tsmpName")
    public String name;
    /**
     * sub, audioSize and playNum start as empty strings. Gson uses the public no-argument
     * constructor, so these defaults remain when their keys are missing from the JSON.
     */
    @SerializedName("tsmpSmy")
    public String sub = "";
    @SerializedName("tsmpDesc")
    public String des;
    @SerializedName("tsmpPic")
    public String thumbs;
    @SerializedName("picNum")
    public String thumbCount;
    @SerializedName("tsmpLogoPic")
    public String logo;
    @SerializedName("tsmpVideoUrl")
    public String audio;
    @SerializedName("tsmpVideoSize")
    public String audioSize = "";
    @SerializedName("tsmpPvsaUrl")
    public String webLink;
    @SerializedName("isValid")
    public String state;
    @SerializedName("playNums")
    public String playNum = "";
    @SerializedName("orderNum")
    public int orderNum;
    @SerializedName("playTimesLen")
    public String timeLength;
    @SerializedName("playTimes")
    public String timeRange;
    @SerializedName("playPlan")
    public String plan;
    @SerializedName("tipsPic")
    public String tips;
    @SerializedName("ibcList")
    public List<Item> items;

    /**
     * flag starts true, is annotated with Ignore from abs.data.sql, and is the last value in the
     * parcel layout.
     */
    @Ignore
    public boolean flag = true;

    public Spot() {
    }

    /**
     * Restores the fields in the order writeToParcel wrote them. The initial flag = true is
     * replaced by the byte read at the end, so the restored flag matches the written one.
     */
    protected Spot(Parcel in) {
        flag = true;
        this.id = in.readString();
        this.name = in.readString();
        this.sub = in.readString();
        this.des = in.readString();
        this.thumbs = in.readString();
        this.thumbCount = in.readString();
        this.logo = in.readString();
        this.audio = in.readString();
        this.audioSize = in.readString();
        this.webLink = in.readString();
        this.state = in.readString();
        this.playNum = in.readString();
        this.orderNum = in.readInt();
        this.timeLength = in.readString();
        this.timeRange = in.readString();
        this.plan = in.readString();
        this.tips = in.readString();
        // createTypedArrayList rebuilds the list with Item.CREATOR. A null list written by
        // writeTypedList comes back as null, and an empty list comes back empty.
        this.items = in.createTypedArrayList(Item.CREATOR);
        // Any nonzero byte reads as true, while writeToParcel only ever writes 1 or 0.
        this.flag = in.readByte() != 0;
    }

    public static final Creator<Spot> CREATOR = new Creator<Spot>() {
        @Override
        public Spot createFromParcel(Parcel source) {
            return new Spot(source);
        }

        @Override
        public Spot[] newArray(int size) {
            return new Spot[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.sub);
        dest.writeString(this.des);
        dest.writeString(this.thumbs);
        dest.writeString(this.thumbCount);
        dest.writeString(this.logo);
        dest.writeString(this.audio);
        dest.writeString(this.audioSize);
        dest.writeString(this.webLink);
        dest.writeString(this.state);
        dest.writeString(this.playNum);
        dest.writeInt(this.orderNum);
        dest.writeString(this.timeLength);
        dest.writeString(this.timeRange);
        dest.writeString(this.plan);
        dest.writeString(this.tips);
        dest.writeTypedList(this.items);
        dest.writeByte(this.flag ? (byte) 1 : (byte) 0);
    }

    /**
     * Item holds the ibcId and ibcInfoMinValue strings and writes and reads them in the same
     * order. Spot parcels a list of Items inline within its own layout.
     */
    public static class Item implements Parcelable {
        @SerializedName("ibcId")
        public String id;
        @SerializedName("ibcInfoMinValue")
        public String minRss;

        public static final Creator<Item> CREATOR = new Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel source) {
                return new Item(source);
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };

        public Item() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.minRss);
        }

        protected Item(Parcel in) {
            this.id = in.readString();
            this.minRss = in.readString();
        }
    }
}
