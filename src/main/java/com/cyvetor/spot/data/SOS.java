/*
 * Wraps a single phone number that Gson reads from the sosTel key.
 */
package com.cyvetor.spot.data;

import com.google.gson.annotations.SerializedName;

/**
 * Describe:sos相关信息
 */

public class SOS {
    @SerializedName("sosTel")
    public String phone;
}
