/*
 * Maps a published post from JSON keys with the pub prefix onto shorter field names through Gson
 * annotations, including the poster's id, name, head picture and type.
 */
package com.cyvetor.spot.data;

import com.google.gson.annotations.SerializedName;

public class News {
    @SerializedName("pubId")
    public String id;
    @SerializedName("pubPicUrl")
    public String thumb;
    @SerializedName("pubName")
    public String title;
    @SerializedName("pubDesc")
    public String content;
    @SerializedName("pubType")
    public String type;
    @SerializedName("pubTitle")
    public String des;
    @SerializedName("pubDescPics")
    public String thumbs;
    @SerializedName("pubUserId")
    public String uId;
    @SerializedName("pubUserName")
    public String uName;
    @SerializedName("pubHeadPic")
    public String uThumb;
    @SerializedName("pubUserType")
    public String uType;
    /**
     * The upvote and comment counts are ints, so a missing key leaves 0. The upvote flag iSUpvote
     * stays a string, and the exact spelling of that key, capital S included, must match the JSON.
     */
    @SerializedName("upvoteNum")
    public int praiseNum;
    @SerializedName("cmtNum")
    public int commentNum;
    @SerializedName("pubDtLbl")
    public String dateStr;
    @SerializedName("iSUpvote")
    public String isPraise;
}
