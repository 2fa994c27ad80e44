/*
 * Stand-in for the BRT beacon SDK (com.brtbeacon.sdk), a device that can't be had: an error of the
 * beacon service.
 */
package com.brtbeacon.sdk;

public class BRTThrowable extends Exception {

    public BRTThrowable(String message) {
        super(message);
    }
}
