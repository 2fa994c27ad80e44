/*
 * Holds the signed-in user's profile and counters as Gson maps them from keys such as userId,
 * tokenId and noticeNum. name starts as an empty string, and the one-argument constructor sets
 * only name.
 */
package com.cyvetor.spot.data;

import com.google.gson.annotations.SerializedName;

public class Sign {
    @SerializedName("userId")
    public String uid;
    @SerializedName("tokenId")
    public String token;
    @SerializedName("headPic")
    public String thumb;
    public String phone;
    @SerializedName("userName")
    public String name = "";
    @SerializedName("noticeNum")
    public int follower;//关注我的人数
    @SerializedName("funNum")
    public int fans;
    @SerializedName("msgNum")
    public int message;//未读消息
    @SerializedName("couponNum")
    public int coupon;
    @SerializedName("giftNum")
    public int redEnvelope;
    /**
     * isSign and the counts are primitives, so keys absent from the JSON leave false or 0 rather
     * than null.
     */
    @SerializedName("isSign")
    public boolean isSign;
    @SerializedName("scoreNum")
    public int integral;
    public String pwd;
    @SerializedName("pubActNum")
    public int eventIssued;
    @SerializedName("joinActNum")
    public int eventJoin;
    @SerializedName("birth")
    public String birthday;
    @SerializedName("sex")
    public int gender;
    @SerializedName("showFlag")
    public String privacy;

    public Sign(){}

    public Sign(String name){this.name = name;}
}
