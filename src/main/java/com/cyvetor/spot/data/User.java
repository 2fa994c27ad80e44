/*
 * Holds another user's profile as Gson maps it. Here isAttention is read as an int, whereas
 * Timeline reads the same key as a string. gender comes from the sex key as an int, so a missing
 * key leaves 0.
 */
package com.cyvetor.spot.data;

import com.google.gson.annotations.SerializedName;

public class User {
    @SerializedName("userName")
    public String name;
    public String uid;
    @SerializedName("headPic")
    public String thumb;
    @SerializedName("isAttention")
    public int isFocus;
    @SerializedName("sex")
    public int gender;
    @SerializedName("birth")
    public String birthday;
    @SerializedName("userTel")
    public String phone;
    @SerializedName("introduce")
    public String introduce;
    @SerializedName("showFlag")
    public String privacy;
}
