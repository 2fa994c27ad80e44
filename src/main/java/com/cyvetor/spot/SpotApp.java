package com.cyvetor.spot;

import abs.data.Sqlite;
import abs.util.Crash;
import abs.util.Util;

import android.app.Application;

import com.brtbeacon.sdk.BRTBeaconManager;
import com.cyvetor.spot.ui.WelcomeUI;
import com.karumi.dexter.Dexter;

/**
 * The app: sets up the settings, the local tables, the crash screen, permissions and the beacon
 * manager before any screen opens.
 */
public class SpotApp extends Application {

    private BRTBeaconManager beaconManager;

    @Override
    public void onCreate() {
        super.onCreate();
        Util.init(this);
        Sqlite.init(this);
        Crash.install(this, WelcomeUI.class);
        Dexter.initialize(this);
        beaconManager = BRTBeaconManager.getInstance(this);
        beaconManager.startService();
    }

    public BRTBeaconManager getBRTBeaconManager() {
        return beaconManager;
    }
}
