/*
 * Gson model of an event's sign-up summary, whose list holds one ApplyUser per sign-up with that
 * person's id, number, name and phone.
 */
package com.cyvetor.spot.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InviteApplyDetail {
	
	@SerializedName("cvtId")
	public String id;
	@SerializedName("cvtName")
	public String name;
	@SerializedName("showPics")
	public String thumbs;
	@SerializedName("signUpCnt")
	public int applyNum;
	/**
	 * applyLimit is an int here, while Invite reads the same signUpTotalCnt key into a String.
	 */
	@SerializedName("signUpTotalCnt")
	public int applyLimit;
	@SerializedName("signUpList")
	public List<ApplyUser> list;
	
	public static class ApplyUser {
		
		@SerializedName("signId")
		public String sId;
		@SerializedName("userNum")
		public String uNum;
		@SerializedName("userName")
		public String uName;
		@SerializedName("userTel")
		public String uTel;
	}
}
