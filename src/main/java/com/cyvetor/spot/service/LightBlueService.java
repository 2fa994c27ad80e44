/*
 * Ranges for Bluetooth beacons in one region while a client is bound, and reacts when the first
 * beacon of an update changes. The beacon SDK's update callback hands that beacon to a main-thread
 * handler, which records its MAC in lastMac and calls onReportBeacon. That method looks up an
 * active spot whose items contain the MAC, then notifies or posts the spot on EventBus, and
 * reports the beacon to the server, whose reply may carry bonuses. Bonuses go to a shared static
 * BonusView when the app is in front and unlocked; otherwise they are notified and kept in a
 * static pending list, which the next activity resume shows. Ranging starts in onBind and stops in
 * onUnbind, and both rely on the manager that onCreate sets up.
 */
package com.cyvetor.spot.service;

import abs.data.Api;
import abs.data.Sqlite;
import abs.data.ask.Callback;
import abs.util.Util;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import com.brtbeacon.sdk.BRTBeacon;
import com.brtbeacon.sdk.BRTBeaconManager;
import com.brtbeacon.sdk.BRTRegion;
import com.brtbeacon.sdk.BRTThrowable;
import com.brtbeacon.sdk.callback.BRTBeaconManagerListener;
import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotApp;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Abs;
import com.cyvetor.spot.data.Bonus;
import com.cyvetor.spot.data.IBeancon;
import com.cyvetor.spot.data.Spot;
import com.cyvetor.spot.ui.AudioDetailUI;
import com.cyvetor.spot.ui.BonusUI;
import com.cyvetor.spot.util.Tools;
import com.cyvetor.spot.view.BonusView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LightBlueService extends Service
        implements BRTBeaconManagerListener, Application.ActivityLifecycleCallbacks {
    /**
     * Created while the service instance is built, so it uses that thread's looper and runs
     * onReportBeacon there. Messages with what 0 come from onGoneBeacon and lead to no report. Any
     * other what, such as the 1 sent by onUpdateBeacon, stores the MAC first, so a beacon that
     * stays first in later updates is not reported again.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BRTBeacon beacon = (BRTBeacon) msg.obj;
            if (msg.what != 0) {
                lastMac = beacon.getMacAddress();
                onReportBeacon(beacon);
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Sound ids returned by soundPool.load in onCreate; bonusOpenId is handed to BonusView, and
     * bonusShowId is played here when bonuses appear on screen.
     */
    private int bonusOpenId;
    private int bonusShowId;
    /**
     * Id of the spot last handled in onReportBeacon. Another beacon listed under the same spot
     * then triggers no second notification or spot post.
     */
    private String lastSpotId;
    /**
     * Static, so clearMac can reach it without an instance; it is null until the first report.
     */
    private static String lastMac;
    private BRTBeaconManager beaconManager;
    public NotificationManager notificationManager;
    private KeyguardManager keyguardManager;

    private SoundPool soundPool;

    @Override
    public void onCreate() {
        super.onCreate();

        //==============获取创建好的BeaconManager================
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
        app = (SpotApp) getApplication();
        notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        app.registerActivityLifecycleCallbacks(this);
        keyguardManager = (KeyguardManager) app
                .getSystemService(Context.KEYGUARD_SERVICE);
        bonusShowId = soundPool.load(app, R.raw.bonus_show, 0);
        bonusOpenId = soundPool.load(app, R.raw.bonus_open, 0);
        // Kept in a static field so that the static show and dismiss helpers and the activity
        // callbacks share this one view.
        bonusView = new BonusView(app, soundPool, bonusOpenId);
        beaconManager = app.getBRTBeaconManager();
        // Only beacons that match this named region are ranged; the region id string is passed
        // through as given.
        beaconManager.setRegion(new BRTRegion("spot",
                "ecb33b47-781f-4c16-8513-73fcbb7134f2", null, null, null));
        beaconManager.setRangingTime(700l);
        // Registers this service for the SDK's onNewBeacon, onUpdateBeacon, onGoneBeacon and
        // onError callbacks.
        beaconManager.setBRTBeaconManagerListener(this);

    }

    private SpotApp app;
    // 绑定接口
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        //==============开始扫描传感器信息================
        beaconManager.startRanging();
        Log.e("LightBlueService", "绑定并开始扫描>>>>>>");
        // Each bind returns a new ServiceBinder, through which a client in the same process
        // reaches this instance.
        return new ServiceBinder();
    }
    /**
     * Setting an empty string makes the next update report its first beacon again, even if it has
     * not changed. While lastMac is still null, nothing has been reported, so nothing needs
     * resetting.
     */
    public static void clearMac(){
        if(lastMac!=null){
            lastMac = "";
        }
    }

    private static BonusView bonusView;

    /**
     * Bonuses waiting to be shown. dismiss adds to this list, the background branch of a report
     * replaces it, and showUnOpenBonus drains it.
     */
    private static List<Bonus> sUnShowBonuse;

    /**
     * The list is copied before show, so the clear() that follows cannot empty the list handed to
     * the view.
     */
    public static void showUnOpenBonus() {
        if (sUnShowBonuse != null && sUnShowBonuse.size() > 0 && bonusView != null) {
            List<Bonus> bonuses = new ArrayList<>(sUnShowBonuse);
            bonusView.show(bonuses);
            sUnShowBonuse.clear();
        }
    }

    /**
     * Takes back whatever the view was showing and queues it, creating the list on first use, so
     * the next activity resume shows it again.
     */
    public static void dismiss() {
        if (bonusView != null) {
            if (sUnShowBonuse == null) {
                sUnShowBonuse = new ArrayList<>();
            }
            sUnShowBonuse.addAll(bonusView.dismiss());
        }
    }

    /**
     * Wraps the single bonus in a one-element list, because show takes a list.
     */
    public static void showOpenBonus(Bonus bonus) {
        if (bonusView != null) {
            List<Bonus> bonuses = new ArrayList<>();
            bonuses.add(bonus);
            bonusView.show(bonuses);
        }
    }

    /**
     * Unregistering is wrapped so that any exception it throws is ignored and ranging still stops.
     * The SDK service is stopped after ranging.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        Log.e("LightBlueService", "取消并停止扫描>>>>>>");
        try {
            app.unregisterActivityLifecycleCallbacks(this);
        } catch (Exception e) {
        }
        beaconManager.stopRanging();
        beaconManager.stopService();
        return super.onUnbind(intent);
    }

    // 操作类
    public class ServiceBinder extends Binder {
        public LightBlueService getService() {
            return LightBlueService.this;
        }
    }


    /**
     * Sent with what 0, for which the handler makes no report.
     */
    @Override
    public void onGoneBeacon(BRTBeacon beacon) {
        Message message = handler.obtainMessage(0);
        message.obj = beacon;
        handler.sendMessage(message);
    }

    @Override
    public void onError(BRTThrowable throwable) {

    }

    @Override
    public void onNewBeacon(BRTBeacon brtBeacon) {

    }

    /**
     * Only the first beacon of each update is considered. It is forwarded with what 1 unless its
     * MAC equals lastMac; a null lastMac never matches, so the first update is always forwarded.
     */
    @Override
    public void onUpdateBeacon(ArrayList<BRTBeacon> arrayList) {

        if (arrayList.size() > 0) {
            //获取第一个BRTBeacon
            BRTBeacon brtBeacon = arrayList.get(0);
            if (!brtBeacon.getMacAddress().equals(lastMac)) {

                Message message = handler.obtainMessage(1);
                message.obj = brtBeacon;
                handler.sendMessage(message);
            }
        }
    }

    public void onReportBeacon(BRTBeacon beacon) {
        // Finds a spot with state 1 whose items text contains the MAC. Single quotes are doubled
        // so that the MAC stays inside the SQL string literal.
        final Spot spot = Sqlite.select(Spot.class)
                .where("state = 1 and items like '%" + beacon.getMacAddress().replace("'", "''") + "%'").get();
        if (spot != null) {
            // The setting defaults to true. When it is on, a notification or spot post happens
            // once per change of spot. When it is off, only the player status is posted.
            if (Util.getBoolean("key:audio_audio", true)) {
                if (!spot.id.equals(lastSpotId)) {
                    // A system notification is used when the app is in the background or the
                    // screen is locked. Otherwise the spot is posted on EventBus for the visible
                    // UI.
                    if (!Tools.isForeground(getApplication()) ||
                            keyguardManager.inKeyguardRestrictedInputMode()) {
                        // The notification id comes from the last nine characters of the spot id
                        // with "TSMP" removed. Nine digits always fit in an int. For example,
                        // "TSMP000012345" gives "000012345", which is 12345, and "TSMP42" gives
                        // 42. A non-numeric result throws, and the id stays 0.
                        int id = 0;
                        try {
                            String rid = spot.id.replace("TSMP", "");
                            int len = rid.length();
                            id = Integer.parseInt(rid.substring(len - 9 >= 0 ? len - 9 : 0, len));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Tools.sendNotification(getApplicationContext(), "景点通知", spot.name,
                                AudioDetailUI.class, spot, id);
                    } else {
                        EventBus.getDefault().post(spot);
                    }
                    // The status is built from the spot and posted only while nothing is playing,
                    // so it does not interrupt current audio.
                    if (!AudioPlayService.isPlaying()) {
                        EventBus.getDefault().post(AudioPlayService.Status.spot2Status(spot));
                    }
                    // Set after both branches, so later beacons of the same spot are skipped until
                    // a different spot is reached.
                    lastSpotId = spot.id;
                }
            } else {
                if (!AudioPlayService.isPlaying()) {
                    EventBus.getDefault().post(AudioPlayService.Status.spot2Status(spot));
                }
            }
        }
        // Skipped once onDestroy has cleared the view. The list is final so that the reply
        // callback can fill it.
        if (bonusView != null) {
            final List<Bonus> bonuses = new ArrayList<>();
            // RSSI is sent as a string. Constructing the Report also sends a separate sport
            // report.
            Report report = new Report(beacon.getMacAddress(), "" + beacon.getRssi());
            report.start(new Callback<Abs<IBeancon>>() {
                @Override
                public void success(final Abs<IBeancon> iBeanconAbs) {
                    // The spot's play count is refreshed from the reply and posted as a status
                    // with status -1. A null spot skips this step, but bonuses are still handled.
                    if (spot != null) {
                        spot.playNum = iBeanconAbs.data().playNums;
                        AudioPlayService.Status status = AudioPlayService.Status.spot2Status(spot);
                        status.status = -1;
                        EventBus.getDefault().post(status);
                    }
                    if (iBeanconAbs.data().bonuses != null &&
                            iBeanconAbs.data().bonuses.size() > 0) {
                        bonuses.addAll(iBeanconAbs.data().bonuses);
                        // In the background or on the lock screen, there is one notification per
                        // bonus, and the whole list becomes the pending list, replacing any list
                        // held before.
                        if (!Tools.isForeground(getApplication()) ||
                                keyguardManager.inKeyguardRestrictedInputMode()) {
                            for (Bonus b : bonuses
                                    ) {
                                Tools.sendNotification(getApplicationContext(), "红包通知", b.eventName,
                                        BonusUI.class, null, 0);
                            }
                            sUnShowBonuse = bonuses;
                        } else if (bonusView != null) {
                            soundPool.play(bonusShowId, 2, 2, 0, 0, 1);
                            bonusView.show(bonuses);
                        }

                    }
                }

                // Retries happen inside Report.start, so nothing is done here.
                @Override
                public void failure(int code, String msg) {

                }
            });

        }
    }

    /**
     * Holds the MAC and RSSI so that start can resend the same report on retry.
     */
    public class Report {
        String mac;
        String rssi;

        public Report(String mac, String rssi) {
            this.mac = mac;
            this.rssi = rssi;
            // Sends the int stored under the step key; the reply is ignored.
            Api.self(SpotAsk.class).sportReport(Util.getInt(Tools.genStepKey())).enqueue(new Callback<Abs>() {
                @Override
                public void success(Abs abs) {

                }

                @Override
                public void failure(int code, String msg) {

                }
            });
        }

        /**
         * A success is passed straight to cb. cb is never told of a failure.
         */
        public void start(final Callback<Abs<IBeancon>> cb) {
            Api.self(SpotAsk.class).ibeaconReport(mac, rssi).enqueue(new Callback<Abs<IBeancon>>() {
                @Override
                public void success(Abs<IBeancon> iBeanconAbs) {
                    cb.success(iBeanconAbs);
                }

                @Override
                public void failure(int code, String msg) {
                    // Only failures with code <= 0 are retried, after 5 seconds each. num counts
                    // 0, 1 and 2, so there are at most three retries and four requests in all.
                    if (code <= 0) {
                        if (num < 3) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    start(cb);
                                }
                            }, 5000);
                            num++;
                        }
                    }
                }
            });
        }

        /**
         * Retry count for this Report only; each beacon report starts again at 0.
         */
        int num = 0;
        /**
         * Tied to the looper of the thread that builds the Report, which is the main-thread
         * handler's thread here.
         */
        private Handler handler = new Handler();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    /**
     * Any resumed activity brings back pending bonuses and cancels every notification this app has
     * posted.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        showUnOpenBonus();
        notificationManager.cancelAll();
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    /**
     * Once no activity of the app is in front, the bonuses on screen are moved to the pending
     * list.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        if (!Tools.isForeground(this)) {
            dismiss();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Nulling the static view turns the static helpers and the report path into no-ops. Releasing
     * the pool ends use of the loaded sound ids.
     */
    @Override
    public void onDestroy() {
        Log.e("LightBlueService", "销毁服务>>>>>>");
        bonusView = null;
        soundPool.release();
        super.onDestroy();
    }
}
