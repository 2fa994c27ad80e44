/*
 * Stand-in for the BRT beacon SDK (com.brtbeacon.sdk), a device that can't be had: one beacon seen
 * by the BRTBeaconManager stand-in, with its MAC address and signal strength.
 */
package com.brtbeacon.sdk;

public class BRTBeacon {
    private final String macAddress;
    private final int rssi;

    public BRTBeacon(String macAddress, int rssi) {
        this.macAddress = macAddress;
        this.rssi = rssi;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getRssi() {
        return rssi;
    }
}
