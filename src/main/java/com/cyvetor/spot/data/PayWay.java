/*
 * Plain holder for one payment option, with name, desc, pic and id strings and the valid listing
 * flag.
 */
package com.cyvetor.spot.data;

public class PayWay {
    public String name;
    public String desc;
    public String pic;
    public String id;
    public String valid;//是否上架
}
