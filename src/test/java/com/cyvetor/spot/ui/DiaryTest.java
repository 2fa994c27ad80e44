/*
 * One test that writes a diary in DiaryEditUI with a title, the privacy picked in the popup, a
 * text and a photo from AlbumUI's result. Saving must close the screen, and the server row then
 * has to hold each field. The diary must then show in the first tab of MineIssuedUI, and its
 * detail screen, opened from the tapped row, must show its text.
 */
package com.cyvetor.spot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvetor.spot.Backend;
import com.cyvetor.spot.R;
import com.cyvetor.spot.data.Diary;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.SpotServer;

/** A diary is written with text, a photo and the privacy chosen in PopDiaryPrivacy; my list and its detail show it. */
@RunWith(RobolectricTestRunner.class)
public class DiaryTest {

    @Test
    public void writesWithPhotoAndPrivacy() throws Exception {
        SpotServer server = PostsEnv.start(true);
        DiaryEditUI ui = Robolectric.buildActivity(DiaryEditUI.class, new Intent()).setup().get();
        ui.diaryTitle.setText("湖畔漫步");
        ui.diaryPrivacy.performClick();
        // The third option of the popup is the one saved as privateSet "2", as checked below.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_opt_2).performClick();
        PostsEnv.idle();
        ui.diaryPhoto.performClick();
        // The photo tap only starts AlbumUI; its result is fed back below.
        Intent album = shadowOf(ui).getNextStartedActivity();
        ((EditText) ui.findViewById(R.id.foot_content)).setText("傍晚的湖边很安静");
        shadowOf(ui).receiveResult(album, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(PostsEnv.photo()))));
        // The title bar's menu action saves, and the screen finishes once the server has answered.
        ui.onMenuClick();
        Backend.await(ui::isFinishing);
        JsonObject diary = server.find("diaries", "diaryName", "湖畔漫步");
        assertEquals("2", diary.get("privateSet").getAsString());
        assertEquals("傍晚的湖边很安静", diary.get("diarySmy").getAsString());
        // The picture points at a file on the stub server, so the photo was uploaded.
        assertTrue(diary.get("diaryPic").getAsString().startsWith(server.url() + "files/"));

        MineIssuedUI issued = Robolectric.buildActivity(MineIssuedUI.class).setup().get();
        // The first tab of the pager holds the diary list.
        DiaryFM list = (DiaryFM) PostsEnv.tab(issued.issuedFmPager, 0);
        PostsEnv.idle();
        Backend.await(() -> list.getRecyclerAdapter().size() > 0);
        // Waits until every row is in the adapter and laid out, so row 0 can be read and clicked.
        List<Diary> rows = InvitesTest.awaitRows(list.getRecyclerView(), list.getRecyclerAdapter().size());
        assertEquals("湖畔漫步", rows.get(0).name);
        InvitesTest.click(InvitesTest.child(list.getRecyclerView(), 0));
        // The row tap records an intent, from which the detail screen is built.
        DiaryDetailUI detail = Robolectric.buildActivity(DiaryDetailUI.class, shadowOf(issued).getNextStartedActivity()).setup().get();
        TextView content = (TextView) detail.findViewById(R.id.detail_content);
        // The content loads asynchronously, so the test waits for the text.
        Backend.await(() -> content.getText().toString().contains("傍晚的湖边很安静"));
        assertEquals("湖畔漫步", ((TextView) detail.findViewById(R.id.detail_title)).getText().toString());
    }
}
