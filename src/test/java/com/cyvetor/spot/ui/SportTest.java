/*
 * Tests the step counter and the sport screens under Robolectric with a user signed in. Each test
 * starts the Backend server and inits Sqlite with a Sign row for 13800000001. The @After removes
 * that row and drains the main looper so posted work does not run into the next test. The step
 * test feeds step-detector events to StepCounterService, then reads the count from Util storage
 * and from MineSportUI. After the screen is destroyed it waits for today's row in the server's
 * sports table. The rank and history tests wait on their lists to fill from the server.
 */
package com.cyvetor.spot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import abs.data.Sqlite;
import abs.util.Util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cyvetor.spot.Backend;
import com.cyvetor.spot.R;
import com.cyvetor.spot.data.Sign;
import com.cyvetor.spot.data.SportHistory;
import com.cyvetor.spot.service.StepCounterService;
import com.cyvetor.spot.util.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import server.SpotServer;

/** Steps counted, today's record and rank, and the history. */
@RunWith(RobolectricTestRunner.class)
public class SportTest {
    Application app;
    /**
     * The server from Backend.start, kept so the step test can query its sports table.
     */
    SpotServer server;

    @Before
    public void init() {
        app = RuntimeEnvironment.getApplication();
        server = Backend.start();
        Sqlite.init(app);
        // signed in as SignInUI leaves it
        Sqlite.insert(Backend.signIn("13800000001", "123456"), "");
    }

    @After
    public void stop() {
        // Removing the Sign row leaves the next test signed out unless it signs in again.
        Sqlite.delete(Sign.class);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void stepsAreCountedShownAndReported() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // A step-detector sensor is registered on the shadow SensorManager before the service is
        // created, so the service finds a sensor to listen to.
        Sensor detector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
        shadowOf(sensors).addSensor(detector);
        StepCounterService counter = Robolectric.buildService(StepCounterService.class).create().get();
        // Sets the count under Tools.genStepKey() to 0 before any event, so that three events lead
        // to exactly 3.
        Util.put(Tools.genStepKey(), 0);

        // the drawer's "my sport"
        ActivityController<MineSportUI> controller = Robolectric.buildActivity(MineSportUI.class,
                new Intent(app, MineSportUI.class)).setup();
        MineSportUI ui = controller.get();
        TextView steps = ui.findViewById(R.id.user_step);
        // Each event has the value 1, and a step detector fires once per step, so three events are
        // three steps.
        for (int i = 0; i < 3; i++) {
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(detector).setValues(new float[]{1}).build());
        }
        // Runs what the listeners posted to the main looper before the stored count and the text
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, Util.getInt(Tools.genStepKey()));
        assertEquals("3", steps.getText().toString());
        // the spots the user has been to, and today's rank with the user in it
        Backend.await(() -> "到过2个景点".equals(((TextView) ui.findViewById(R.id.user_spot)).getText().toString()));
        RecyclerView ranks = ui.findViewById(R.id.sport_user);
        Backend.await(() -> ranks.getAdapter().getItemCount() == 2);

        // The screen is destroyed first. The check after it waits for a sports row for
        // USER00000000000000001 whose dateCd is today in yyyyMMdd form and whose steps are "3".
        controller.destroy();
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        Backend.await(() -> server.filter("sports", "userId", "USER00000000000000001").stream().anyMatch(
                day -> today.equals(day.get("dateCd").getAsString()) && "3".equals(day.get("steps").getAsString())));
        // Only the service was kept, not its controller, so the test calls onDestroy directly to
        // end it.
        counter.onDestroy();
    }

    @Test
    public void rankListsTodaysUsers() {
        MineSportUI2 ui = Robolectric.buildActivity(MineSportUI2.class, new Intent(app, MineSportUI2.class)).setup().get();
        RecyclerView list = ui.getRecyclerView();
        // the header, then one row for each user with steps today
        Backend.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("小游", ui.getRecyclerAdapter().data().get(0).name);
    }

    @Test
    public void historyListsDaysUnderMonthHeaders() {
        MineSportHistoryUI ui = Robolectric.buildActivity(MineSportHistoryUI.class,
                new Intent(app, MineSportHistoryUI.class)).setup().get();
        // Waits until the server's history has put at least five entries in the adapter.
        Backend.await(() -> ui.getRecyclerAdapter().size() >= 5);
        int[] at = new int[2];
        ui.getRecyclerView().getLocationInWindow(at);
        // The window location is compared with the title bar's bottom, so a list drawn under the
        // bar fails the check.
        assertTrue("the list starts below the title bar", at[1] >= ui.getTitlebar().getBottom());
        Set<String> months = new HashSet<>(), headers = new HashSet<>();
        for (SportHistory item : ui.getRecyclerAdapter().data()) {
            // An entry with empty steps counts as a month header. The first six characters of its
            // date give the month, so a date starting 202512 gives 202512.
            if (Util.isEmpty(item.steps)) headers.add(item.date.substring(0, 6));
            else months.add(item.date.substring(0, 6));
        }
        // Equal sets mean each month with days has a header, and no header stands without days.
        assertEquals(months, headers);
        // Both months must be present, so the history spans at least two month groups.
        assertTrue(months.contains("202511") && months.contains("202512"));
    }
}
