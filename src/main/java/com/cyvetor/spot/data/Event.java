package com.cyvetor.spot.data;

/**
 * An official event on the home page.
 */
public class Event {
    public String id;
    public String type;
    public String name;
    public String des;
    public String thumb;
}
