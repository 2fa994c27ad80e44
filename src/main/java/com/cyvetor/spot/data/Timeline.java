/*
 * Holds one highlights entry from JSON and converts it into a Say or a Diary. Each conversion
 * copies id, thumbs, the user fields and isFocus, and sets content to an empty string. mode, type
 * and every other target field are not copied and keep their defaults.
 */
package com.cyvetor.spot.data;

import com.google.gson.annotations.SerializedName;

public class Timeline {
    @SerializedName("highlightsId")
    public String id;
    @SerializedName("highlightsType")
    public String mode;
    public String type;
    @SerializedName("highlightsPics")
    public String thumbs;
    @SerializedName("userId")
    public String userId;
    @SerializedName("nickName")
    public String userName;
    @SerializedName("headPic")
    public String userThumb;
    @SerializedName("isAttention")
    public String isFocus;

    public Say toSay() {
        Say say = new Say();
        say.id = id;
        say.content = "";
        say.thumbs = thumbs;
        say.uId = userId;
        say.uName = userName;
        say.uThumb = userThumb;
        say.isFocus = isFocus;
        return say;
    }

    /**
     * In the Diary, thumbs is written to the thumb field.
     */
    public Diary toDiary() {
        Diary diary = new Diary();
        diary.id = id;
        diary.content = "";
        diary.thumb = thumbs;
        diary.uId = userId;
        diary.uName = userName;
        diary.uThumb = userThumb;
        diary.isFocus = isFocus;
        return diary;
    }
}
