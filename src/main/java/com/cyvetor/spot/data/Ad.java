package com.cyvetor.spot.data;

/**
 * An ad of an ad position (code); type "url" opens url. backParam goes back with a click.
 */
public class Ad {
    public int code;
    public String type;
    public String imgBig;
    public String url;
    /** Seconds that each ad of the position shows. */
    public int interval;
    public String backParam;
}
