/*
 * Pairs a steps string with a date read from dateCd. The one-argument constructor sets date and
 * leaves steps null.
 */
package com.cyvetor.spot.data;

import com.google.gson.annotations.SerializedName;

public class SportHistory {
    @SerializedName("steps")
    public String steps;
    @SerializedName("dateCd")
    public String date;

    public SportHistory(){}

    public SportHistory(String date) { this.date = date; }
}
