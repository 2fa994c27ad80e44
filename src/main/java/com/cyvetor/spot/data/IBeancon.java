package com.cyvetor.spot.data;

import java.util.List;

/**
 * The answer to a beacon report: the spot's play count and the gift packets it gives.
 */
public class IBeancon {
    public String playNums;
    public List<Bonus> bonuses;
}
