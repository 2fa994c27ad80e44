/*
 * Holds one after-sales refund record. Gson fills the public string fields from JSON, and the
 * refundProdNum key lands in num. The Parcelable methods let an instance pass between Android
 * components. writeToParcel and the Parcel constructor handle the same fifteen strings in one
 * fixed order, so each write has a matching read at the same position.
 */
package com.cyvetor.spot.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 售后申请信息
 */

public class MineOrderRefund implements Parcelable{
    public String orderId;
    public String sid;
    public String orderDt;
    public String refundDt;
    public String totalMny;
    public String refundMny;
    public String applyMny;
    public String prodId;
    public String prodName;
    public String specDesc;
    public String logoPic;
    public String refundType;
    public String curMny;
    @SerializedName("refundProdNum")
    public String num;
    public String refundStatus;

    /**
     * CREATOR is the static field Android looks up to rebuild instances. createFromParcel hands
     * the parcel to the protected constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<MineOrderRefund> CREATOR = new Creator<MineOrderRefund>() {
        @Override
        public MineOrderRefund createFromParcel(Parcel source) {
            return new MineOrderRefund(source);
        }

        @Override
        public MineOrderRefund[] newArray(int size) {
            return new MineOrderRefund[size];
        }
    };

    /**
     * The public no-argument constructor leaves every field null, which is the state Gson starts
     * from before it copies JSON values in.
     */
    public MineOrderRefund() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the parcel layout. Adding, removing or reordering a field here without
        // the same change in the Parcel constructor shifts every later value into the wrong field.
        dest.writeString(this.orderId);
        dest.writeString(this.sid);
        dest.writeString(this.orderDt);
        dest.writeString(this.refundDt);
        dest.writeString(this.totalMny);
        dest.writeString(this.refundMny);
        dest.writeString(this.applyMny);
        dest.writeString(this.prodId);
        dest.writeString(this.prodName);
        dest.writeString(this.specDesc);
        dest.writeString(this.logoPic);
        dest.writeString(this.refundType);
        dest.writeString(this.curMny);
        dest.writeString(this.num);
        dest.writeString(this.refundStatus);
    }

    /**
     * Reads the strings back in exactly the order writeToParcel wrote them, and a field written as
     * null is read back as null.
     */
    protected MineOrderRefund(Parcel in) {
        this.orderId = in.readString();
        this.sid = in.readString();
        this.orderDt = in.readString();
        this.refundDt = in.readString();
        this.totalMny = in.readString();
        this.refundMny = in.readString();
        this.applyMny = in.readString();
        this.prodId = in.readString();
        this.prodName = in.readString();
        this.specDesc = in.readString();
        this.logoPic = in.readString();
        this.refundType = in.readString();
        this.curMny = in.readString();
        this.num = in.readString();
        this.refundStatus = in.readString();
    }
}
