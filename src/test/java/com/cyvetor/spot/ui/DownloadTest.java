/*
 * Tests of downloading spot audio in DownloadUI. init points the audio root at the app's external
 * Music folder and aims spot 2 at a missing file and spot 3 at a socket that never answers. It
 * then loads the spots, which makes one Download row per spot, so the three rows take three paths:
 * spot 1 completes, spot 2 fails and spot 3 stays running until cancelled. stop puts back the spot
 * URLs this class changed and closes the socket. The helpers read a row's stored state and the row
 * views, idling the main looper so the holders are bound.
 */
package com.cyvetor.spot.ui;

import static org.junit.Assert.assertEquals;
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
import com.cyvetor.spot.data.Download;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.SpotServer;

/** Downloading spot audio, and managing the downloads. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    Application app;
    SpotServer server;
    File root;
    /** An address that takes the request and never answers, so a download stays running. */
    ServerSocket slow;

    @Before
    public void init() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = Backend.start();
        Sqlite.init(app);
        // Downloads are written under this folder, where the first test looks for the finished
        // file.
        root = app.getExternalFilesDir("Music");
        Util.put("key:audio_root", root.getAbsolutePath());
        // Port 0 lets the system pick a free port.
        slow = new ServerSocket(0);
        // The file "gone.mp3" is not on the server, so this spot's download fails.
        server.find("spots", "tsmpId", "TSMP00000000000000002").addProperty("tsmpVideoUrl", server.url() + "files/gone.mp3");
        server.find("spots", "tsmpId", "TSMP00000000000000003").addProperty("tsmpVideoUrl",
                "http://127.0.0.1:" + slow.getLocalPort() + "/spot3.mp3");
        // the spot list makes a download row for each spot's audio
        Api.self(SpotAsk.class).spots();
        // One Download row per spot, three in all, before any test starts.
        Backend.await(() -> Sqlite.select(Download.class).count() == 3);
    }

    @After
    public void stop() throws Exception {
        // Resets all three URLs, including spot 1's, which the first test changes, to the "{base}"
        // form they started with.
        server.find("spots", "tsmpId", "TSMP00000000000000001").addProperty("tsmpVideoUrl", "{base}files/spot1.mp3");
        server.find("spots", "tsmpId", "TSMP00000000000000002").addProperty("tsmpVideoUrl", "{base}files/spot2.mp3");
        server.find("spots", "tsmpId", "TSMP00000000000000003").addProperty("tsmpVideoUrl", "{base}files/spot3.mp3");
        slow.close();
        // lets ButterKnife's click guard open again
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String state(String id) {
        // Reads the stored state from the Download row with this id.
        return Sqlite.select(Download.class).where("id = ?", id).get().state;
    }

    static View row(RecyclerView list, int index) {
        // A holder exists only once the list is laid out, so the main looper runs first; otherwise
        // findViewHolderForAdapterPosition can return null.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(index).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits until the row shows the state: the list reloads off the main thread. */
    static void shows(RecyclerView list, int index, String state) {
        Backend.await(() -> state.equals(text(row(list, index), R.id.item_state)));
    }

    @Test
    public void downloadsPausesResumesFailsAndDeletes() {
        // SettingUI's "my downloads"
        DownloadUI ui = Robolectric.buildActivity(DownloadUI.class, new Intent(app, DownloadUI.class)).setup().get();
        RecyclerView list = ui.findViewById(R.id.download_list);
        // Each row starts out pending.
        assertEquals("待下载", text(row(list, 0), R.id.item_state));

        row(list, 0).performClick();
        shows(list, 0, "下载完成");
        // The saved file must be as long as the stub's file on disk.
        assertEquals(new File("stubs/server/files/spot1.mp3").length(), new File(root, "spot1.mp3").length());
        assertEquals("3.26KB", text(row(list, 0), R.id.item_progress));
        // the spot's audio changes: the next spot list offers it to download again
        server.find("spots", "tsmpId", "TSMP00000000000000001").addProperty("tsmpVideoUrl", "{base}files/spot1_v2.mp3");
        Api.self(SpotAsk.class).spots();
        // With the audio URL changed, the row turns pending again.
        shows(list, 0, "待下载");

        row(list, 1).performClick();
        // The missing file ends in the failed state, which offers a retry.
        shows(list, 1, "下载失败,点击重试");

        // a running download stops on a tap and goes on with the next
        row(list, 2).performClick();
        shows(list, 2, "正在下载");
        row(list, 2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Cancelling happens off the main thread, so a simulated second passes before the polling.
        shows(list, 2, "已取消");
        // The cancelled state is stored as "4".
        assertEquals("4", state("TSMP00000000000000003"));
        row(list, 2).performClick();
        // A tap on a cancelled row starts it again, and a second tap cancels it once more.
        shows(list, 2, "正在下载");
        row(list, 2).performClick();
        shows(list, 2, "已取消");

        // edit: pick the first one and delete it
        ui.getTitlebar().getMenuView().performClick();
        // The title bar's menu puts the list in edit mode, which shows the delete button.
        assertEquals(View.VISIBLE, ui.findViewById(R.id.download_delete).getVisibility());
        // In edit mode a tap picks the row for deletion.
        row(list, 0).performClick();
        ui.findViewById(R.id.download_delete).performClick();
        // The table shrinks at once, while the list catches up when it reloads, hence the wait.
        assertEquals(2, Sqlite.select(Download.class).count());
        Backend.await(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void deleteWithNothingPickedIsRefused() {
        DownloadUI ui = Robolectric.buildActivity(DownloadUI.class, new Intent(app, DownloadUI.class)).setup().get();
        ui.getTitlebar().getMenuView().performClick();
        ui.findViewById(R.id.download_delete).performClick();
        // With nothing picked, all three rows remain.
        assertEquals(3, Sqlite.select(Download.class).count());
        // Either check passes, so the test holds whether or not another toast came after this one.
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("请至少选择一项")
                || "请至少选择一项".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }
}
