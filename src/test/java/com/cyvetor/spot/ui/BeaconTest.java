/*
 * Robolectric tests of the beacon flow and the gift box, run against the stub server from
 * Backend.start and a fresh Sqlite store. init signs in, reloads the three spots and registers
 * each spot's audio with the shadow MediaPlayer, so AudioPlayService can play it; stop clears the
 * beacon property and destroys the player. The first test feeds two beacon readings through a
 * system property, puts the app in the foreground and binds LightBlueService, then checks playback
 * and the packet overlay. The second seeds a taken packet on the server and checks BonusUI's tabs
 * and its help screen.
 */
package com.cyvetor.spot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import abs.data.Api;
import abs.data.Sqlite;
import abs.util.Util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyvetor.spot.Backend;
import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Sign;
import com.cyvetor.spot.data.Spot;
import com.cyvetor.spot.service.AudioPlayService;
import com.cyvetor.spot.service.LightBlueService;
import com.cyvetor.spot.view.BonusView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import server.SpotServer;

/** The nearest beacon plays its spot and brings a gift packet; the packets' tabs. */
@RunWith(RobolectricTestRunner.class)
public class BeaconTest {
    Application app;
    /**
     * Handle to the stub server; the tests read and change its tables directly.
     */
    SpotServer server;
    /**
     * Built in init and destroyed in stop, so each test gets its own AudioPlayService.
     */
    ServiceController<AudioPlayService> player;

    @Before
    public void init() {
        app = RuntimeEnvironment.getApplication();
        server = Backend.start();
        Sqlite.init(app);
        // Stores the Sign returned for this phone and password; stop deletes it again.
        Sqlite.insert(Backend.signIn("13800000001", "123456"), "");
        // Emptying the spots first means the wait below passes only once the spots call has stored
        // them again.
        Sqlite.delete(Spot.class);
        Api.self(SpotAsk.class).spots();
        // The spots call answers asynchronously, so the test polls until all three rows are in the
        // table.
        Backend.await(() -> Sqlite.select(Spot.class).count() == 3);
        for (Spot spot : Sqlite.select(Spot.class).list()) {
            // Without registered info the shadow MediaPlayer knows nothing of the URL; each entry
            // gives a 5000 ms duration and a 0 ms preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(spot.audio), new ShadowMediaPlayer.MediaInfo(5000, 0));
        }
        // The playlist is static and outlives a test, so it is replaced with an empty one before
        // the service is created.
        AudioPlayService.spots = new ArrayList<>();
        player = Robolectric.buildService(AudioPlayService.class).create();
    }

    @After
    public void stop() {
        // Clears the fake beacon readings so they don't reach a later test.
        System.clearProperty("spot.beacons");
        // Runs what is still queued on the main looper before the service goes.
        shadowOf(Looper.getMainLooper()).idle();
        player.destroy();
        Sqlite.delete(Sign.class);
    }

    @Test
    public void nearestBeaconPlaysItsSpotAndItsGiftPacketOpens() {
        // two beacons in range; the one of the first spot is nearer
        System.setProperty("spot.beacons", "AA:BB:CC:DD:EE:02=-80;AA:BB:CC:DD:EE:01=-55");
        // a screen of the app is in front
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // The shadow ActivityManager reports only the processes given to setProcesses, so setting
        // the importance alone would have no effect.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(process));
        // MainUI binds the service
        ServiceController<LightBlueService> beacons = Robolectric.buildService(LightBlueService.class).create().bind();
        // One simulated second lets the service read the beacons and start the audio.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Of the two readings, the one at -55 is stronger than the one at -80, so the first spot's
        // audio is expected to play.
        assertTrue(AudioPlayService.isOneAudio("TSMP00000000000000001"));
        assertTrue(AudioPlayService.isPlaying());

        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The shadow of the window manager keeps every added view, which is how the overlay is
        // found.
        ShadowWindowManagerImpl windows = Shadow.extract(wm);
        // The packet comes from the server asynchronously, so the test waits until the BonusView
        // has been added.
        Backend.await(() -> windows.getViews().stream().anyMatch(v -> v instanceof BonusView));
        View bonus = windows.getViews().stream().filter(v -> v instanceof BonusView).findFirst().get();
        assertEquals("观音阁红包", ((TextView) bonus.findViewById(R.id.bonus_unopen_message)).getText().toString());
        bonus.findViewById(R.id.bonus_unopen_open).performClick();
        // Opening asks the server, and the content text changes only when the answer arrives.
        Backend.await(() -> "10积分".equals(((TextView) bonus.findViewById(R.id.bonus_open_content)).getText().toString()));
        // A further simulated second passes before the open layout is checked for visibility.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, bonus.findViewById(R.id.bonus_open_layout).getVisibility());

        // the packet is the user's now, and the spot's visit counts for today
        assertEquals("1", server.filter("bonuses", "userId", "USER00000000000000001").get(0).get("state").getAsString());
        beacons.unbind().destroy();
    }

    @Test
    public void bonusTabsListThePackets() {
        // the drawer's gift box: the packet the beacon gave, taken, under the second tab
        server.table("bonuses").add(server.filter("beaconBonuses", "ibcId", "AA:BB:CC:DD:EE:01").get(0).deepCopy());
        // The copy appended above is the last element; it becomes a new packet of user 1 with its
        // own id, state 1 and eventId "taken". The deep copy leaves the beaconBonuses row as it
        // was.
        com.google.gson.JsonObject packet = server.table("bonuses").get(server.table("bonuses").size() - 1).getAsJsonObject();
        packet.addProperty("id", server.nextId("bonuses", "id"));
        packet.addProperty("userId", "USER00000000000000001");
        packet.addProperty("state", "1");
        packet.addProperty("eventId", "taken");
        BonusUI ui = Robolectric.buildActivity(BonusUI.class, new Intent(app, BonusUI.class)).setup().get();
        // Each tab title carries a count in parentheses, and the pattern needs a positive one for
        // the second tab: "已领取(1)" passes, "已领取(0)" does not.
        Backend.await(() -> ui.adapter.getPageTitle(1).toString().matches("已领取\\([1-9]\\d*\\)"));
        assertTrue(ui.adapter.getPageTitle(0).toString().startsWith("未领取("));
        assertTrue(ui.adapter.getPageTitle(2).toString().startsWith("已过期("));
        // the help opens the agreement screen with its text
        ui.getTitlebar().getMenuView().performClick();
        // The help tap only records the intent, so the agreement screen is built from it by hand.
        Intent help = shadowOf(ui).getNextStartedActivity();
        AgreementUI agreement = Robolectric.buildActivity(AgreementUI.class, help).setup().get();
        assertEquals("礼品盒帮助", agreement.getTitlebar().getTitleView().getText().toString());
        assertTrue(((TextView) agreement.findViewById(R.id.agreement_text)).getText().toString().startsWith("1.什么是红包"));
    }
}
