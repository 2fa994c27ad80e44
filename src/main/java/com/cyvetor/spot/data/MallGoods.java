/*
 * Describes one product as Gson decodes it, including nested lists of spec values, spec variants
 * and promotions, and can be flattened into a Parcel. The Parcel round trip carries only id, no,
 * name, thumb, both prices, discount, tag, the sale figures, focusNum and type. After
 * unparcelling, the store fields, thumbs, des, shareLink and the lists are null, while sn is 1.
 */
package com.cyvetor.spot.data;

import abs.data.sql.Ignore;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MallGoods implements Parcelable {
	
	@SerializedName("prodId")
	public String id;
	@SerializedName("prodCode")
	public String no;
	@SerializedName("prodName")
	public String name;
	@SerializedName("prodLogoPicUrl")
	public String thumb;
	@SerializedName("prodPicUrlList")
	public String thumbs;
	@SerializedName("prodDesc")
	public String des;
	/**
	 * Prices are floats decoded from curMny and orgMny. They travel through the Parcel with
	 * writeFloat and readFloat at the same position.
	 */
	@SerializedName("curMny")
	public float price;
	@SerializedName("orgMny")
	public float priceOld;
	@SerializedName("discount")
	public String discount;
	@SerializedName("promotionTag")
	public String tag;
	@SerializedName("saledNum")
	public int saleNum;
	@SerializedName("saledTag")
	public String saleTag;
	@SerializedName("attentionNum")
	public int focusNum;
	@SerializedName("shopId")
	public String storeId;
	@SerializedName("shopName")
	public String storeName;
	@SerializedName("shopLogo")
	public String storeLogo;
	@SerializedName("shopSmy")
	public String storeDes;
	@SerializedName("deliMny")
	public String storeCourier;
	@SerializedName("cusSrvTele")
	public String storePhone;
	@SerializedName("storeNum")
	public int storeNum;
	@SerializedName("shareUrl")
	public String shareLink;
	
	@SerializedName("specProdPropList")
	@Ignore
	public List<SpecProd> specProds;
	@SerializedName("specList")
	@Ignore
	public List<SpecTag> specTags;
	@SerializedName("promotionList")
	@Ignore
	public List<SalesTag> salesTags;
	public String type;
	
	/**
	 * sn starts at 1 in every constructor, the Parcel one included, because field initializers run
	 * before any constructor body.
	 */
	@Ignore
	public int sn = 1;
	
	public MallGoods(){}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.no);
		dest.writeString(this.name);
		dest.writeString(this.thumb);
		dest.writeFloat(this.price);
		dest.writeFloat(this.priceOld);
		dest.writeString(this.discount);
		dest.writeString(this.tag);
		dest.writeInt(this.saleNum);
		dest.writeString(this.saleTag);
		dest.writeInt(this.focusNum);
		dest.writeString(this.type);
	}
	
	protected MallGoods(Parcel in) {
		this.id = in.readString();
		this.no = in.readString();
		this.name = in.readString();
		this.thumb = in.readString();
		this.price = in.readFloat();
		this.priceOld = in.readFloat();
		this.discount = in.readString();
		this.tag = in.readString();
		this.saleNum = in.readInt();
		this.saleTag = in.readString();
		this.focusNum = in.readInt();
		this.type = in.readString();
	}
	
	public static final Creator<MallGoods> CREATOR = new Creator<MallGoods>() {
		@Override
		public MallGoods createFromParcel(Parcel source) {
			return new MallGoods(source);
		}
		
		@Override
		public MallGoods[] newArray(int size) {
			return new MallGoods[size];
		}
	};
	
	/**
	 * SpecTag is an inner class, so every instance is tied to an enclosing MallGoods.
	 * selectedIndex starts at -1, below any valid list index, until code assigns it.
	 */
	public class SpecTag {
		
		@SerializedName("specLabel")
		public String name;
		@SerializedName("specValue")
		public String value;
		public List<String> values;
		public int selectedIndex = -1;
		@SerializedName("saledTag")
		public int saledTag;
	}
	
	public static class SpecProd {
		
		public List<String> specs;
		@SerializedName("prodPicUrlList")
		public String thumbs;
		public float orgMny;
		public String curMny;
		public int storeNum;
		public int actStoreNum;
		public int limitCnt = -1;
		public String discount;
		public String specDesc;
	}
	
	public static class SalesTag {

		@SerializedName("promotionId")
		public String id;
		@SerializedName("promotionName")
		public String name;
		@SerializedName("promotionTag")
		public String tag;
	}
}
