/*
 * Holds one sign-up decoded by Gson: its signId and an int userNum count.
 */
package com.cyvetor.spot.data;

import com.google.gson.annotations.SerializedName;

public class InviteApply {
	
	@SerializedName("signId")
	public String id;
	@SerializedName("userNum")
	public int num;
	
}
