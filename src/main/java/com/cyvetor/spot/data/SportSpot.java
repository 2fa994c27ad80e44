/*
 * Wraps the tsmpTotalResults string, todaySteps as an int, and the list of Spot entries from
 * tsmpList.
 */
package com.cyvetor.spot.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SportSpot {
    @SerializedName("tsmpTotalResults")
    public String num;
    @SerializedName("todaySteps")
    public int step;
    @SerializedName("tsmpList")
    public List<Spot> spots;
}
