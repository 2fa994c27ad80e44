/*
 * Tests the start of the app under Robolectric: WelcomeUI, GuideUI on a first run, and MainUI with
 * its tabs, drawer, daily points sign-in and update offer. Before each test, setUp starts the
 * Backend server and clears the Ad rows, the Sign rows and the Splite store. It also sets a device
 * id, reads it once, and answers Dexter's permission screen. After each test, every MainUI opened
 * through main() is paused, stopped and destroyed. startMain sets up WelcomeUI first, gives MainUI
 * the LightBlueService binder for its bind, and answers Dexter again for MainUI's own request.
 */
package com.cyvetor.spot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import abs.data.Splite;
import abs.data.Sqlite;
import abs.util.Util;

import android.Manifest;
import android.app.DownloadManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.cyvetor.spot.Backend;
import com.cyvetor.spot.R;
import com.cyvetor.spot.data.Ad;
import com.cyvetor.spot.data.Sign;
import com.cyvetor.spot.service.LightBlueService;
import com.google.gson.JsonObject;
import com.karumi.dexter.DexterActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The start: splash, first-run guide, main screen with its tabs and drawer, the daily points sign-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        Backend.start();
        // Clearing the ads, the sign-in and the Splite store keeps a test from seeing what an
        // earlier one stored. The first-run test expects GuideUI after this reset.
        Sqlite.delete(Ad.class);
        Sqlite.delete(Sign.class);
        Splite.get(RuntimeEnvironment.getApplication()).clear();
        // The phone's id, asked for once (GuideUI on a first run), so that MainUI asks only for storage.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("860000000000001");
        Util.requestImei();
        answerDexter();
    }

    private Intent next(android.app.Activity screen) {
        // Runs tasks posted up to four seconds ahead on the main looper, so a delayed start of the
        // next screen has happened before it is read. The result is null if the screen started
        // nothing.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Every MainUI controller made through main(), in order of creation. tearDown destroys each
     * one.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void tearDown() {
        answerDexter();
        // closes the screens, so that they leave the event bus for the tests that follow
        for (ActivityController<?> screen : screens) {
            // setup() left each controller resumed, so pause, stop and destroy walk it down the
            // lifecycle in order.
            screen.pause().stop().destroy();
        }
    }

    /** Grants what Dexter's screen asks for, as the user does, and lets that screen answer. */
    private static void answerDexter() {
        // Both permissions are granted on the application before DexterActivity is set up, so that
        // screen finds them already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(DexterActivity.class).setup();
    }

    /** MainUI after WelcomeUI (which seeds the featured spot), with the beacon service that it binds, as the system hands it over. */
    static ActivityController<MainUI> startMain() {
        Robolectric.buildActivity(WelcomeUI.class).setup();
        // Registers the binder of a LightBlueService set up by Robolectric for that component, so
        // MainUI's bindService receives it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), LightBlueService.class),
                Robolectric.setupService(LightBlueService.class).onBind(null));
        ActivityController<MainUI> main = Robolectric.buildActivity(MainUI.class).setup();
        // MainUI asks for storage during its setup. Answering Dexter again here lets that request
        // complete.
        answerDexter();
        return main;
    }

    /**
     * Unlike startMain, this records the controller so tearDown destroys it.
     */
    private MainUI main() {
        ActivityController<MainUI> main = startMain();
        screens.add(main);
        return main.get();
    }

    @Test
    public void firstRunShowsTheGuideThenMainAndLaterRunsGoStraightToMain() {
        WelcomeUI welcome = Robolectric.buildActivity(WelcomeUI.class).setup().get();
        // The welcome ad arrives from the server later, so the test waits for a code 1 row before
        // checking its big image path.
        Backend.await(() -> Sqlite.select(Ad.class).where("code = 1").count() > 0);
        assertTrue(Sqlite.select(Ad.class).where("code = 1").get().imgBig.endsWith("files/ad_welcome.png"));
        Intent guide = next(welcome);
        assertEquals(GuideUI.class.getName(), guide.getComponent().getClassName());

        GuideUI guideUI = Robolectric.buildActivity(GuideUI.class, guide).setup().get();
        guideUI.findViewById(R.id.guide_jump).performClick();
        // The guide's skip button leads straight to MainUI.
        assertEquals(MainUI.class.getName(), shadowOf(guideUI).getNextStartedActivity().getComponent().getClassName());

        // A second WelcomeUI in the same test skips the guide, because nothing was cleared since
        // the first run.
        WelcomeUI again = Robolectric.buildActivity(WelcomeUI.class).setup().get();
        assertEquals(MainUI.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void mainSwitchesTabsAndTheDrawerAsksForSignInFirst() {
        MainUI main = main();
        // Taps each bottom tab, ending on home. After a second of looper time, the tapped tab must
        // be selected.
        for (int tab : new int[]{R.id.main_menu_audio, R.id.main_menu_found, R.id.main_menu_mall, R.id.main_menu_home}) {
            main.findViewById(tab).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertTrue(main.findViewById(tab).isSelected());
        }
        // After all four tabs have been visited, exactly four fragments of the tab types are
        // attached, one for each tab.
        assertEquals(4, main.getSupportFragmentManager().getFragments().stream().filter(fm -> fm instanceof HomeFM
                || fm instanceof AudioFM || fm instanceof FoundFM || fm instanceof MallFM).count());

        // With no Sign row, the drawer's order entry opens SignInUI instead of the orders.
        main.findViewById(R.id.mine_order).performClick();
        assertEquals(SignInUI.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Sqlite.insert(Backend.signIn("13800000001", "123456"), "");
        // Inserting the Sign row signs the user in. The looper is idled so posted work runs before
        // the same entry is tapped again.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.mine_order).performClick();
        assertEquals(MineOrderUI.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.mine_event_official).performClick();
        assertEquals(InviteOfficialUI.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dailyPointsSignInAddsPointsOnceADay() {
        // Signs in as a second user, 13800000002, whose server data gives the drawer counts
        // checked below.
        Sign sign = Backend.signIn("13800000002", "654321");
        Sqlite.insert(sign, "");
        MainUI main = main();
        // bindSignValue is called directly with this sign, so the drawer shows this user's values.
        main.bindSignValue(sign);
        // the drawer counts 阿景's follow of 小游 and the two system messages she has not read
        assertEquals("1", ((TextView) main.findViewById(R.id.mine_follower_num)).getText().toString());
        assertEquals("2", ((TextView) main.findViewById(R.id.mine_message_num)).getText().toString());
        int before = Sqlite.select(Sign.class).get().integral;

        main.findViewById(R.id.mine_sign).performClick();
        // The first tap counts once the stored points rise, and after it the sign button is
        // disabled.
        Backend.await(() -> Sqlite.select(Sign.class).get().integral > before);
        assertFalse(main.findViewById(R.id.mine_sign).isEnabled());

        // A second tap the same day only brings a toast. Points of before + 5 after two taps show
        // that only the first tap added points, and that it added 5.
        main.findViewById(R.id.mine_sign).performClick();
        Backend.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(before + 5, Sqlite.select(Sign.class).get().integral);
    }

    /** The start offers a newer version from the server; 升级 hands its file to the system's downloads. */
    @Test
    public void newerVersionIsOfferedAndDownloaded() {
        server.SpotServer server = Backend.start();
        JsonObject update = server.table("updates").get(0).getAsJsonObject();
        // A client version of 1.0.1 on the server's first update row makes the app offer an
        // update. The finally block puts 1.0.0 back, so later tests get no offer.
        update.addProperty("clientVer", "1.0.1");
        // Bluetooth on: else its dialog, a second later, takes the update's place on the screen
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        try {
            MainUI main = main();
            Backend.await(() -> ShadowDialog.getLatestDialog() != null && "发现新版本".equals(
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(abs.R.id.abs_dialog_title)).getText().toString()));
            ShadowDialog.getLatestDialog().findViewById(abs.R.id.abs_dialog_button_sure).performClick();
            DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
            // Tapping the sure button must give exactly one request to the system's
            // DownloadManager.
            assertEquals(1, shadowOf(downloads).getRequestCount());
            // The app keeps the enqueued id in Splite under "key:download:id". The request with
            // that id must point at files/spot.apk on the test server.
            long id = Long.parseLong(Splite.getString("key:download:id", ""));
            assertEquals(server.url() + "files/spot.apk", shadowOf(shadowOf(downloads).getRequest(id)).getUri().toString());
        } finally {
            update.addProperty("clientVer", "1.0.0");
        }
    }
}
