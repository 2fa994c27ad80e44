package com.cyvetor.spot.data;

/**
 * The follow state after following or unfollowing: 0 none, above 0 following.
 */
public class Focus {
    public int focus;
}
