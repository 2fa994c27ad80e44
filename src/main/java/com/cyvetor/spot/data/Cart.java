/*
 * Holds one store's group of cart goods and carries it between screens as a Parcelable. Its two
 * converters turn each Goods into an Oper of strings for the coupon and order requests, tagged
 * with this store's id as sId. The Parcel constructor and writeToParcel must keep the same field
 * order. The Goods list travels through writeTypedList and Goods.CREATOR.
 */
package com.cyvetor.spot.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart's goods of one store (id, name, courier fee).
 */
public class Cart implements Parcelable {
    public String id;
    public String name;
    public String courier;
    public int goodsNum;
    public List<Goods> goodses;

    public Cart() {
    }

    /** The goods as the coupons of an order are asked for them. */
    public List<Oper> goods2Coupons() {
        // Makes one Oper per goods, in list order; an empty goodses gives an empty list. Only gId,
        // sId, num and price are set: num 2 and price 9.5f become "2" and "9.5".
        List<Oper> list = new ArrayList<>();
        for (Goods g : goodses) {
            Oper oper = new Oper();
            oper.gId = g.gId;
            oper.sId = id;
            oper.num = "" + g.num;
            oper.price = "" + g.price;
            list.add(oper);
        }
        return list;
    }

    /** The goods as an order is created from them. */
    public List<Oper> goods2Create() {
        List<Oper> list = new ArrayList<>();
        for (Goods g : goodses) {
            Oper oper = new Oper();
            // Unlike goods2Coupons, this also sends the cart row id and the spec string.
            oper.cId = g.cId;
            oper.gId = g.gId;
            oper.sId = id;
            oper.spec = g.spec;
            oper.num = "" + g.num;
            oper.price = "" + g.price;
            list.add(oper);
        }
        return list;
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing one without the other shifts every
     * later field.
     */
    protected Cart(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.courier = in.readString();
        this.goodsNum = in.readInt();
        // Pairs with writeTypedList below, rebuilding each entry with Goods.CREATOR.
        this.goodses = in.createTypedArrayList(Goods.CREATOR);
    }

    public static final Creator<Cart> CREATOR = new Creator<Cart>() {
        @Override
        public Cart createFromParcel(Parcel source) { return new Cart(source); }

        @Override
        public Cart[] newArray(int size) { return new Cart[size]; }
    };

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.courier);
        dest.writeInt(this.goodsNum);
        dest.writeTypedList(this.goodses);
    }

    /**
     * Goods in the cart (cId is its cart row); spec is "name:value;name:value"; selected 1 or 0.
     */
    public static class Goods implements Parcelable {
        public String cId;
        public String gId;
        public String name;
        public String thumb;
        public String spec;
        public int num;
        public float price;
        public float priceOld;
        public int storeNum;
        public int selected;

        public Goods() {
        }

        /**
         * Same order as Goods.writeToParcel, with the two prices read as floats.
         */
        protected Goods(Parcel in) {
            this.cId = in.readString();
            this.gId = in.readString();
            this.name = in.readString();
            this.thumb = in.readString();
            this.spec = in.readString();
            this.num = in.readInt();
            this.price = in.readFloat();
            this.priceOld = in.readFloat();
            this.storeNum = in.readInt();
            this.selected = in.readInt();
        }

        public static final Creator<Goods> CREATOR = new Creator<Goods>() {
            @Override
            public Goods createFromParcel(Parcel source) { return new Goods(source); }

            @Override
            public Goods[] newArray(int size) { return new Goods[size]; }
        };

        @Override
        public int describeContents() { return 0; }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.cId);
            dest.writeString(this.gId);
            dest.writeString(this.name);
            dest.writeString(this.thumb);
            dest.writeString(this.spec);
            dest.writeInt(this.num);
            dest.writeFloat(this.price);
            dest.writeFloat(this.priceOld);
            dest.writeInt(this.storeNum);
            dest.writeInt(this.selected);
        }
    }

    /**
     * One goods of a cart change or an order, as the server reads it.
     */
    public static class Oper {
        /**
         * Every value is a string; the converters turn num and price into text by string
         * concatenation.
         */
        public String cId;
        public String gId;
        public String sId;
        public String spec;
        public String num;
        public String price;
    }
}
