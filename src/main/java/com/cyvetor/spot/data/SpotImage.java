/*
 * Holds one picture URL, which Gson reads from the tsmpPic key.
 */
package com.cyvetor.spot.data;

import com.google.gson.annotations.SerializedName;

public class SpotImage {
    @SerializedName("tsmpPic")
    public String url;
}
