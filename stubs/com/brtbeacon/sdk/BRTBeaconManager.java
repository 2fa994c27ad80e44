/*
 * Stand-in for the BRT beacon SDK (com.brtbeacon.sdk), a device that can't be had. It reports the
 * beacons that the system property "spot.beacons" lists ("MAC=RSSI;MAC=RSSI", such as
 * "AA:BB:CC:DD:EE:01=-60"): while ranging, every ranging time it reads the setting and hands the
 * listener the beacons nearest first, and those that appeared or went away since the last time.
 */
package com.brtbeacon.sdk;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brtbeacon.sdk.callback.BRTBeaconManagerListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

public class BRTBeaconManager {
    private static BRTBeaconManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, BRTBeacon> seen = new LinkedHashMap<>();
    private BRTBeaconManagerListener listener;
    private BRTRegion region;
    private long rangingTime = 1000;
    private boolean ranging;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            range();
            if (ranging) {
                handler.postDelayed(this, rangingTime);
            }
        }
    };

    public static synchronized BRTBeaconManager getInstance(Context context) {
        if (instance == null) {
            instance = new BRTBeaconManager();
        }
        return instance;
    }

    /**
     * Empty in this stub, so ranging runs without it; the SDK's call starts the service that scans
     * for beacons.
     */
    public void startService() {
    }

    public void stopService() {
        stopRanging();
    }

    public boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void setRegion(BRTRegion region) {
        this.region = region;
    }

    public void setRangingTime(long rangingTime) {
        this.rangingTime = rangingTime;
    }

    public void setBRTBeaconManagerListener(BRTBeaconManagerListener listener) {
        this.listener = listener;
    }

    public void startRanging() {
        if (!ranging) {
            ranging = true;
            handler.postDelayed(tick, rangingTime);
        }
    }

    public void stopRanging() {
        ranging = false;
        handler.removeCallbacks(tick);
    }

    /** One ranging pass over the beacons that the setting lists. */
    void range() {
        // Unlike the SDK, which scans over Bluetooth, this pass reports beacons even when
        // Bluetooth is off, never reads the region that setRegion stores and never calls onError.
        if (listener == null) {
            return;
        }
        Map<String, BRTBeacon> now = new LinkedHashMap<>();
        for (String entry : System.getProperty("spot.beacons", "").split(";")) {
            int eq = entry.lastIndexOf('=');
            if (eq > 0) {
                String mac = entry.substring(0, eq).trim();
                now.put(mac, new BRTBeacon(mac, Integer.parseInt(entry.substring(eq + 1).trim())));
            }
        }
        for (BRTBeacon beacon : now.values()) {
            if (!seen.containsKey(beacon.getMacAddress())) {
                listener.onNewBeacon(beacon);
            }
        }
        for (BRTBeacon beacon : seen.values()) {
            if (!now.containsKey(beacon.getMacAddress())) {
                listener.onGoneBeacon(beacon);
            }
        }
        seen.clear();
        seen.putAll(now);
        ArrayList<BRTBeacon> beacons = new ArrayList<>(now.values());
        Collections.sort(beacons, new Comparator<BRTBeacon>() {
            @Override
            public int compare(BRTBeacon a, BRTBeacon b) {
                return b.getRssi() - a.getRssi();
            }
        });
        listener.onUpdateBeacon(beacons);
    }
}
