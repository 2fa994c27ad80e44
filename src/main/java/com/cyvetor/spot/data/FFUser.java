package com.cyvetor.spot.data;

/**
 * A user in my follows (fansModel false) or my fans (true); uid is mine, id theirs.
 */
public class FFUser {
    public String id;
    public String uid;
    public boolean fansModel;
    public String name;
    public String thumb;
    public String introduce;
    /** "1" when we follow each other. */
    public String eachOther;
}
