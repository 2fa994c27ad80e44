/*
 * Gson model of one shipment record tied to an order, keeping the logistics name, number, time and
 * detail text as strings.
 */
package com.cyvetor.spot.data;

import com.google.gson.annotations.SerializedName;

public class MallLogistics {

	@SerializedName("orderId")
	public String orderId;
	@SerializedName("logisName")
	public String name;
	@SerializedName("logisNum")
	public String num;
	@SerializedName("logisDt")
	public String time;
	@SerializedName("logisDtl")
	public String des;
}
