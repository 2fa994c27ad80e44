package com.cyvetor.spot.data;

/**
 * What an opened gift packet held.
 */
public class BonusOpen {
    public String name;
    /** HTML. */
    public String des;
}
