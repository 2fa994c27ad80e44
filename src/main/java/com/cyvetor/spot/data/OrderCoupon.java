/*
 * Describes one coupon received from JSON, with Gson mapping the keys that start with coupon to
 * short field names. It is Parcelable so it can be passed between Android components. The parcel
 * layout is twelve strings and one float, written and read in the same sequence, and money is the
 * single float in third place.
 */
package com.cyvetor.spot.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrderCoupon implements Parcelable {
    @SerializedName("couponId")
    public String id;//优惠券id
    @SerializedName("couponName")
    public String name;//优惠券名称
    @SerializedName("couponMny")
    public float money;//优惠券金额--满足使用条件-可减免
    @SerializedName("couponPicUrl")
    public String thumb;//优惠券logo资源地址
    @SerializedName("couponEndDate")
    public String endDate;//优惠券--使用截止日期;
    @SerializedName("couponStartDate")
    public String startDt;//优惠券--开始生效时间
    @SerializedName("couponExplan")
    public String conditions;//优惠券使用条件
    @SerializedName("couponCode")
    public String code;
    @SerializedName("couponStatus")
    public String state;
    /**
     * startDt2 and endDt2 come from the couponStartDt and couponEndDt keys, which are separate
     * from couponStartDate and couponEndDate above, so both pairs are kept and parcelled.
     */
    @SerializedName("couponStartDt")
    public String startDt2;
    @SerializedName("couponEndDt")
    public String endDt2;
    @SerializedName("type")
    public String type;
    /**
     * uid has no annotation, so it is read from a JSON key named uid.
     */
    public String uid;

    /**
     * Android rebuilds instances through this CREATOR, which hands the parcel to the protected
     * constructor.
     */
    public static final Creator<OrderCoupon> CREATOR = new Creator<OrderCoupon>() {
        @Override
        public OrderCoupon createFromParcel(Parcel source) {return new OrderCoupon(source);}

        @Override
        public OrderCoupon[] newArray(int size) {return new OrderCoupon[size];}
    };

    public OrderCoupon(){}

    @Override
    public int describeContents() {return 0;}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        // writeFloat here must stay paired with readFloat at the same position in the Parcel
        // constructor. Reading a string slot as a float, or the reverse, misreads every value
        // after it.
        dest.writeFloat(this.money);
        dest.writeString(this.thumb);
        dest.writeString(this.endDate);
        dest.writeString(this.startDt);
        dest.writeString(this.conditions);
        dest.writeString(this.code);
        dest.writeString(this.state);
        dest.writeString(this.startDt2);
        dest.writeString(this.endDt2);
        dest.writeString(this.type);
        dest.writeString(this.uid);
    }

    /**
     * Mirrors writeToParcel field by field. Changing the order in one of the two methods without
     * the other corrupts the restored coupon.
     */
    protected OrderCoupon(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.money = in.readFloat();
        this.thumb = in.readString();
        this.endDate = in.readString();
        this.startDt = in.readString();
        this.conditions = in.readString();
        this.code = in.readString();
        this.state = in.readString();
        this.startDt2 = in.readString();
        this.endDt2 = in.readString();
        this.type = in.readString();
        this.uid = in.readString();
    }
}
