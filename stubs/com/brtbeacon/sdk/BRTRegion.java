/*
 * Stand-in for the BRT beacon SDK (com.brtbeacon.sdk), a device that can't be had: the region that
 * ranging looks in; null parts match any beacon.
 */
package com.brtbeacon.sdk;

public class BRTRegion {
    final String identifier;
    final String uuid;
    final Integer major;
    final Integer minor;
    final String macAddress;

    public BRTRegion(String identifier, String uuid, Integer major, Integer minor, String macAddress) {
        this.identifier = identifier;
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.macAddress = macAddress;
    }
}
