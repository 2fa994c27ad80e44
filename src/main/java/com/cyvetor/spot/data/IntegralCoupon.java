package com.cyvetor.spot.data;

/**
 * A coupon that points buy.
 */
public class IntegralCoupon {
    public String id;
    public String name;
    public String url;
    public int score;
}
