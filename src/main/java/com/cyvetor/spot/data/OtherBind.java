/*
 * Holds a third-party account binding: a uid, an openId, and the regFrom key stored as type.
 */
package com.cyvetor.spot.data;

import com.google.gson.annotations.SerializedName;

/**
 * Describe:第三方绑定
 */

public class OtherBind {
    public String uid;
    @SerializedName("openId")
    public String openId;
    @SerializedName("regFrom")
    public String type;
}
