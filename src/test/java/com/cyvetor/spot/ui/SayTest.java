/*
 * Drives the short-post editor, started for a result from the own-posts menu. It must refuse an
 * empty post with a toast. With text and an album photo it publishes under the signed-in user with
 * an uploaded picture URL, and sending the result back makes the list reload. A second test
 * returns nine album paths at once and checks the grid.
 */
package com.cyvetor.spot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cyvetor.spot.Backend;
import com.cyvetor.spot.R;
import com.cyvetor.spot.data.Diary;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import abs.ui.AlbumUI;
import server.SpotServer;

/** A post is published with a photo from AlbumUI and shows in my list; an empty one is refused. */
@RunWith(RobolectricTestRunner.class)
public class SayTest {

    @Test
    public void publishesWithPhoto() throws Exception {
        SpotServer server = PostsEnv.start(true);
        MineIssuedUI issued = Robolectric.buildActivity(MineIssuedUI.class).setup().get();
        // The list is loaded first so that its reload after the editor's result can be seen.
        SayFM list = (SayFM) PostsEnv.tab(issued.issuedFmPager, 1);
        PostsEnv.idle();
        Backend.await(() -> list.getRecyclerAdapter().size() > 0);
        issued.onMenuClick();
        issued.pop.getContentView().findViewById(R.id.issued_say).performClick();
        ShadowActivity.IntentForResult started = shadowOf(issued).getNextStartedActivityForResult();
        SayEditUI ui = Robolectric.buildActivity(SayEditUI.class, started.intent).setup().get();
        // Saving with no text is stopped locally with a toast, before any upload.
        ui.onMenuClick();
        assertEquals("说点什么", ShadowToast.getTextOfLatestToast());

        ui.sayContent.setText("湖边的晚霞");
        // idle lets the photo grid bind its first child, the add tile, before the test clicks it.
        PostsEnv.idle();
        ui.sayPhotos.getChildAt(0).findViewById(R.id.item_photo).performClick();
        Intent album = shadowOf(ui).getNextStartedActivity();
        assertEquals(AlbumUI.class.getName(), album.getComponent().getClassName());
        // The album hands paths back in the select_result list; one PNG written to the cache
        // directory serves as the photo.
        shadowOf(ui).receiveResult(album, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(PostsEnv.photo()))));
        ui.onMenuClick();
        Backend.await(ui::isFinishing);
        // The editor finishes with RESULT_OK only after the server has stored the post, which is
        // then found by its text.
        assertEquals(Activity.RESULT_OK, shadowOf(ui).getResultCode());
        JsonObject say = server.find("says", "sayDesc", "湖边的晚霞");
        assertEquals("USER00000000000000001", say.get("sayUserId").getAsString());
        assertTrue(say.get("sayPics").getAsString().startsWith(server.url() + "files/"));

        // the editor's answer reaches the list, which reloads with the new post
        shadowOf(issued).receiveResult(started.intent, Activity.RESULT_OK, null);
        Backend.await(() -> list.getRecyclerAdapter().data().stream().anyMatch(s -> "湖边的晚霞".equals(s.content)));
    }

    /** Nine photos picked at once fill the grid: all nine stay and the add tile goes. */
    @Test
    public void nineNewPhotosFillTheGrid() throws Exception {
        PostsEnv.start(true);
        // The editor is built directly; no list is needed because only the grid's adapter data is
        // checked.
        SayEditUI ui = Robolectric.buildActivity(SayEditUI.class).setup().get();
        PostsEnv.idle();
        ui.sayPhotos.getChildAt(0).findViewById(R.id.item_photo).performClick();
        // Nine copies of one path count as nine items. The grid's nine slots are filled exactly,
        // so every item is an image and the add tile is gone.
        ArrayList<String> nine = new ArrayList<>(Collections.nCopies(9, PostsEnv.photo()));
        shadowOf(ui).receiveResult(shadowOf(ui).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", nine));
        List<Diary.Item> items = ((SayEditUI.PhotoAdapter) ui.sayPhotos.getAdapter()).data();
        assertEquals(9, items.size());
        assertTrue(items.stream().allMatch(item -> "img".equals(item.key)));
    }
}
