package com.cyvetor.spot.data;

import java.util.List;

/**
 * The home page's official events and timelines.
 */
public class HomeBox {
    public List<Event> events;
    public List<Timeline> timelines;
}
