/*
 * Gson reads nested lists here: p with a list c of CItem, each holding n and a list a of AItem,
 * each with one string s.
 */
package com.cyvetor.spot.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MineAddressArea {
	
	@SerializedName("p")
	public String p;
	@SerializedName("c")
	public List<CItem> c;
	
	public static class CItem {
		
		@SerializedName("n")
		public String n;
		@SerializedName("a")
		public List<AItem> a;
	}
	
	public static class AItem {
		
		@SerializedName("s")
		public String s;
	}
}
