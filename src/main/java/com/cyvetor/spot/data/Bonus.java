package com.cyvetor.spot.data;

/**
 * A gift packet (red packet) of a beacon event; cName and cDes tell what it held once opened.
 */
public class Bonus {
    public String id;
    /** The tab it is listed in: 0 not taken, 1 taken, 2 expired. */
    public int type;
    public String name;
    public String des;
    public String endDate;
    public String eventName;
    public String cName;
    public String cDes;
    public String cEndDate;
}
