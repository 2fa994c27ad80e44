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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import server.SpotServer;

/** Issue 9 jobs 1 and 2: a spot's detail, playing its audio, and its images. */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    Application app;
    SpotServer server;
    List<Spot> spots;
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
        Api.self(SpotAsk.class).spots();
        Backend.await(() -> Sqlite.select(Spot.class).count() == 3);
        spots = Sqlite.select(Spot.class).where("state = 1").order("orderNum").list();
        // the device's decoder: each spot's audio lasts five seconds
        for (Spot spot : spots) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(spot.audio), new ShadowMediaPlayer.MediaInfo(5000, 0));
        }
        AudioPlayService.spots = new ArrayList<>();
        player = Robolectric.buildService(AudioPlayService.class).create();
    }

    @After
    public void stop() {
        // lets ButterKnife's click guard open again
        shadowOf(Looper.getMainLooper()).idle();
        player.destroy();
    }

    /** The intent that a row of AudioFM sends. */
    Intent detail(Spot spot) {
        return new Intent(app, AudioDetailUI.class).putExtra("intent:item", spot).putExtra("intent:other", false)
                .putExtra("intent:title", AudioPlayService.isOneAudio(spot.id));
    }

    @Test
    public void detailPlaysPausesAndGoesOnToTheNewestSpot() {
        AudioDetailUI ui = Robolectric.buildActivity(AudioDetailUI.class, detail(spots.get(0))).setup().get();
        Backend.await(() -> ui.findViewById(R.id.detail_content).getVisibility() == View.VISIBLE);
        assertEquals("观音阁是景区的第1个景点。", ((TextView) ui.findViewById(R.id.spot_des)).getText().toString());

        ui.findViewById(R.id.spot_audio_state).performClick();
        assertTrue(AudioPlayService.isPlaying());
        assertTrue(AudioPlayService.isOneAudio(spots.get(0).id));
        Backend.await(() -> "11".equals(server.find("spots", "tsmpId", spots.get(0).id).get("playNums").getAsString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, ui.findViewById(R.id.spot_audio_time_layout).getVisibility());

        ui.findViewById(R.id.spot_audio_state).performClick();
        assertFalse(AudioPlayService.isPlaying());
        shadowOf(Looper.getMainLooper()).idle();
        ui.findViewById(R.id.spot_audio_state).performClick();
        assertTrue(AudioPlayService.isPlaying());

        // a spot that comes while one plays waits; when the playing one ends, the newest plays
        EventBus.getDefault().post(spots.get(1));
        EventBus.getDefault().post(spots.get(2));
        assertTrue(AudioPlayService.isOneAudio(spots.get(0).id));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(AudioPlayService.isOneAudio(spots.get(2).id));
        assertTrue(AudioPlayService.isPlaying());
    }

    @Test
    public void imagesOfTheSpotOpenFullScreen() {
        AudioDetailUI detail = Robolectric.buildActivity(AudioDetailUI.class, detail(spots.get(0))).setup().get();
        detail.findViewById(R.id.spot_photo).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        AudioImageUI ui = Robolectric.buildActivity(AudioImageUI.class, intent).setup().get();
        RecyclerView grid = ui.findViewById(R.id.spot_image);
        // the spot's two thumbs, then the stand-in's three images
        Backend.await(() -> grid.getAdapter().getItemCount() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent full = shadowOf(ui).getNextStartedActivity();
        assertEquals(FullImageUI.class.getName(), full.getComponent().getClassName());
        assertEquals(1, full.getIntExtra("intent:other", -1));
        assertEquals(server.url() + "files/spot1_b.png", ((List<?>) full.getSerializableExtra("intent:list")).get(1));
    }
}
