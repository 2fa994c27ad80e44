/*
 * Covers the audio features against SpotServer: the spot list and map tab inside MainUI, playback
 * in AudioDetailUI through AudioPlayService, and the image gallery. init fills the Sqlite Spot
 * table by running the spots request and waiting for three rows. It also gives each spot's audio a
 * five-second duration in ShadowMediaPlayer, empties AudioPlayService's static queue and creates
 * the service, which stop destroys. Anything that depends on time, such as a track ending, is
 * reached by advancing the main looper's clock rather than by real waiting.
 */
package com.cyvetor.spot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import abs.data.Api;
import abs.data.Sqlite;
import abs.util.Util;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyvetor.spot.Backend;
import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.data.Spot;
import com.cyvetor.spot.service.AudioPlayService;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import server.SpotServer;

/** The spot list and map, a spot's detail, playing its audio, and its images. */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    Application app;
    SpotServer server;
    List<Spot> spots;
    /**
     * Created in init and destroyed in stop, so each test gets its own player.
     */
    ServiceController<AudioPlayService> player;

    @Before
    public void init() {
        app = RuntimeEnvironment.getApplication();
        server = Backend.start();
        Sqlite.init(app);
        // where MainUI keeps the audio once it may write it
        Util.put("key:audio_root", app.getExternalFilesDir("Music").getAbsolutePath());
        // the spot list as AudioFM loads it
        Sqlite.delete(Spot.class);
        // The answer is not read here; the test instead waits for the Spot table to reach three
        // rows.
        Api.self(SpotAsk.class).spots();
        Backend.await(() -> Sqlite.select(Spot.class).count() == 3);
        // Only rows with state 1 are kept, ordered by orderNum; the tests index into this list.
        spots = Sqlite.select(Spot.class).where("state = 1").order("orderNum").list();
        // the device's decoder: each spot's audio lasts five seconds
        for (Spot spot : spots) {
            // MediaInfo(5000, 0) gives each source a duration of 5000 ms and no preparation delay,
            // and the five-second idle later on depends on this.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(spot.audio), new ShadowMediaPlayer.MediaInfo(5000, 0));
        }
        // AudioPlayService keeps its queue in a static list, which would otherwise carry over from
        // an earlier test.
        AudioPlayService.spots = new ArrayList<>();
        player = Robolectric.buildService(AudioPlayService.class).create();
    }

    @After
    public void stop() {
        // lets ButterKnife's click guard open again
        shadowOf(Looper.getMainLooper()).idle();
        // Pairs with create in init.
        player.destroy();
    }

    /** The intent that a row of AudioFM sends. */
    Intent detail(Spot spot) {
        // intent:title carries isOneAudio for this spot, evaluated at the moment the intent is
        // built.
        return new Intent(app, AudioDetailUI.class).putExtra("intent:item", spot).putExtra("intent:other", false)
                .putExtra("intent:title", AudioPlayService.isOneAudio(spot.id));
    }

    /** The audio tab lists the spots, flips to the map, and a row or the map's bridge call opens a spot. */
    @Test
    public void listFlipsToTheMapAndASpotOpensFromARowOrTheMap() throws Exception {
        // MainUI, as the start opens it with the phone's id from the first run, hosts the audio tab
        Util.put("util:imei", "860000000000001");
        // startMain returns the controller, so the test can take MainUI down at the end.
        ActivityController<MainUI> main = StartTest.startMain();
        main.get().findViewById(R.id.main_menu_audio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AudioFM audio = (AudioFM) main.get().getSupportFragmentManager().getFragments().stream()
                .filter(fm -> fm instanceof AudioFM).findFirst().get();
        // init loaded three spots, so the list shows three rows.
        assertEquals(3, audio.audioList.getAdapter().getItemCount());
        // The row at position 1 must show the second spot of the list filtered by state and
        // ordered by orderNum.
        View row = audio.audioList.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(spots.get(1).name, ((TextView) row.findViewById(R.id.item_title)).getText().toString());
        // Dexter's permission screen was started first
        shadowOf(app).clearNextStartedActivities();
        // With the queue cleared, the next started activity is the detail screen that this row
        // opens.
        row.performClick();
        // The detail intent carries the Spot as a parcelable under intent:item.
        assertEquals(spots.get(1).id, ((Spot) shadowOf(main.get()).getNextStartedActivity().getParcelableExtra("intent:item")).id);

        // The title bar's spare view switches between the list and the map.
        audio.audioTitlebar.getSpareView().performClick();
        // Advancing the clock by one second lets any delayed work of the flip run before the
        // visibilities are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, audio.audioList.getVisibility());
        assertEquals(View.VISIBLE, audio.audioWeb.getVisibility());
        // the switch now offers the list back
        assertEquals(R.drawable.audio_list, shadowOf(audio.audioTitlebar.getSpareView().getCompoundDrawables()[0]).getCreatedFromResId());
        // the map page's tap on a spot, as its script hands it to the bridge
        Object bridge = shadowOf(audio.audioWeb).getJavascriptInterface(BridgeWebView.BRIDGE);
        // callHandler is found by reflection and made accessible, then called with the handler
        // name "click", the spot id and a callback id, three strings as the page script would pass
        // them.
        Method call = bridge.getClass().getMethod("callHandler", String.class, String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, "click", spots.get(2).id, "cb_1");
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(AudioDetailUI.class.getName(), intent.getComponent().getClassName());
        assertEquals(spots.get(2).id, ((Spot) intent.getParcelableExtra("intent:item")).id);
        // The handler replies to the page through evaluated JavaScript that contains "back".
        assertTrue(shadowOf(audio.audioWeb).getLastEvaluatedJavascript().contains("\"back\""));
        // Takes MainUI through pause, stop and destroy.
        main.pause().stop().destroy();
    }

    @Test
    public void detailPlaysPausesAndGoesOnToTheNewestSpot() {
        AudioDetailUI ui = Robolectric.buildActivity(AudioDetailUI.class, detail(spots.get(0))).setup().get();
        // The content becomes visible once the spot's data arrives, so the test waits for it.
        Backend.await(() -> ui.findViewById(R.id.detail_content).getVisibility() == View.VISIBLE);
        assertEquals("观音阁是景区的第1个景点。", ((TextView) ui.findViewById(R.id.spot_des)).getText().toString());

        // The first click starts this spot's audio in the service.
        ui.findViewById(R.id.spot_audio_state).performClick();
        assertTrue(AudioPlayService.isPlaying());
        assertTrue(AudioPlayService.isOneAudio(spots.get(0).id));
        // The play is counted on the server, whose playNums for the spot must reach 11.
        Backend.await(() -> "11".equals(server.find("spots", "tsmpId", spots.get(0).id).get("playNums").getAsString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After a second of playback the time row is shown.
        assertEquals(View.VISIBLE, ui.findViewById(R.id.spot_audio_time_layout).getVisibility());

        // The same button toggles: this click pauses, and after the looper is drained the next
        // click resumes.
        ui.findViewById(R.id.spot_audio_state).performClick();
        assertFalse(AudioPlayService.isPlaying());
        shadowOf(Looper.getMainLooper()).idle();
        ui.findViewById(R.id.spot_audio_state).performClick();
        assertTrue(AudioPlayService.isPlaying());

        // a spot that comes while one plays waits; when the playing one ends, the newest plays
        EventBus.getDefault().post(spots.get(1));
        EventBus.getDefault().post(spots.get(2));
        assertTrue(AudioPlayService.isOneAudio(spots.get(0).id));
        // Five seconds is the duration set in init, so the first track ends and the service moves
        // on to spots.get(2), skipping spots.get(1).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(AudioPlayService.isOneAudio(spots.get(2).id));
        assertTrue(AudioPlayService.isPlaying());
    }

    @Test
    public void imagesOfTheSpotOpenFullScreen() {
        AudioDetailUI detail = Robolectric.buildActivity(AudioDetailUI.class, detail(spots.get(0))).setup().get();
        // Tapping the photo starts the image screen, whose intent is read from the detail
        // activity's shadow.
        detail.findViewById(R.id.spot_photo).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        AudioImageUI ui = Robolectric.buildActivity(AudioImageUI.class, intent).setup().get();
        RecyclerView grid = ui.findViewById(R.id.spot_image);
        // the spot's two thumbs, then the stand-in's three images
        Backend.await(() -> grid.getAdapter().getItemCount() == 3);
        // Draining the looper lays out the rows, so the view holder at position 1 can be found.
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent full = shadowOf(ui).getNextStartedActivity();
        assertEquals(FullImageUI.class.getName(), full.getComponent().getClassName());
        // The full-screen viewer receives the tapped position, 1, as intent:other.
        assertEquals(1, full.getIntExtra("intent:other", -1));
        // Entry 1 of intent:list is the second image's absolute URL on the server.
        assertEquals(server.url() + "files/spot1_b.png", ((List<?>) full.getSerializableExtra("intent:list")).get(1));
    }
}
