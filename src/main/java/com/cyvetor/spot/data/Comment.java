package com.cyvetor.spot.data;

import com.google.gson.annotations.SerializedName;

/**
 * A comment on a news item, post, diary or activity (type, tId); thumbs are ";"-separated.
 */
public class Comment {
    @SerializedName("cmtId")
    public String id;
    public String type;
    public String tId;
    @SerializedName("cmtContent")
    public String content;
    @SerializedName("cmtPicUrl")
    public String thumbs;
    @SerializedName("cmtDtLbl")
    public String dtString;
    @SerializedName("cmtUserId")
    public String uId;
    @SerializedName("cmtUserName")
    public String uName;
    @SerializedName("cmtHeadPic")
    public String uThumb;
}
