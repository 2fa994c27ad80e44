/*
 * One ranking row, in which Gson reads steps, headPic, nickName and tsmpNum into step, thumb, name
 * and num.
 */
package com.cyvetor.spot.data;

import com.google.gson.annotations.SerializedName;

public class SportRank {
    @SerializedName("steps")
    public String step;
    @SerializedName("headPic")
    public String thumb;
    @SerializedName("nickName")
    public String name;
    @SerializedName("tsmpNum")
    public String num;
}
