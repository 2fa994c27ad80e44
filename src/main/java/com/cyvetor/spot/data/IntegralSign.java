package com.cyvetor.spot.data;

/**
 * The points that a daily sign-in gives.
 */
public class IntegralSign {
    public int score;
}
