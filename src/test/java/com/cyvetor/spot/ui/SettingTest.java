/*
 * Exercises the settings screen against the backend and local stores. The cache row sizes the
 * photo cache and clears it after a dialog. Feedback typed into a dialog lands in the server's
 * feedback table, and About shows the version. Signing out posts one Sign event with no uid and
 * copies the stored step count to the signed-out key.
 */
package com.cyvetor.spot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import abs.data.Sqlite;
import abs.util.Util;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvetor.spot.Backend;
import com.cyvetor.spot.R;
import com.cyvetor.spot.data.Sign;
import com.cyvetor.spot.util.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.SpotServer;

/** Settings clear the cache, send feedback, open About and sign out. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    Application app;
    SpotServer server;
    /**
     * Filled by the subscriber below, only while the sign-out test is registered with EventBus.
     */
    final List<Sign> signs = new ArrayList<>();

    @Before
    public void init() {
        app = RuntimeEnvironment.getApplication();
        server = Backend.start();
        Sqlite.init(app);
        // The signed-in user is stored locally so the screen opens in a signed-in state.
        Sqlite.insert(Backend.signIn("13800000001", "123456"), "");
        // ButterKnife's click guard is static; a click of an earlier test may have left it shut
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Subscribe
    public void signed(Sign sign) {
        signs.add(sign);
    }

    /**
     * Builds a fresh settings screen for each test so that no state carries over between them.
     */
    SettingUI open() {
        return Robolectric.buildActivity(SettingUI.class, new Intent(app, SettingUI.class)).setup().get();
    }

    static String text(SettingUI ui, int id) {
        return ((TextView) ui.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search for the first EditText at or under a view, returning null when there is
     * none. It finds the feedback dialog's input without its id.
     */
    static EditText edit(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText edit = edit(((ViewGroup) view).getChildAt(i));
            if (edit != null) return edit;
        }
        return null;
    }

    /**
     * Confirms whichever dialog was shown last, using the shared dialog layout's sure button.
     */
    static void sure() {
        ShadowDialog.getLatestDialog().findViewById(abs.R.id.abs_dialog_button_sure).performClick();
    }

    @Test
    public void clearsTheCacheAfterConfirming() throws Exception {
        File dir = Glide.getPhotoCacheDir(app);
        // A 2048-byte file makes the label read 2KB. After clearing it reads 0KB, and a second
        // click only shows a toast that there is nothing to clear.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "photo.0"))) {
            out.write(new byte[2048]);
        }
        SettingUI ui = open();
        assertEquals("2KB", text(ui, R.id.setting_cache_size));
        ui.findViewById(R.id.setting_cache_layout).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定清除本地缓存的2KB吗？", ((TextView) dialog.findViewById(abs.R.id.abs_dialog_message)).getText().toString());
        sure();
        Backend.await(() -> "0KB".equals(text(ui, R.id.setting_cache_size)));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        ui.findViewById(R.id.setting_cache_layout).performClick();
        assertEquals("当前没有缓存可以清理哦~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() {
        SettingUI ui = open();
        ui.findViewById(R.id.setting_feedback).performClick();
        // Confirming with the input empty is refused with a toast. The same latest dialog is then
        // filled in and confirmed again.
        sure();
        assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());
        int before = server.table("feedbacks").size();
        edit(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("讲解很清楚");
        sure();
        Backend.await(() -> server.table("feedbacks").size() == before + 1);
        // The new row is appended at index before, with the text stored under cmtContent.
        assertEquals("讲解很清楚", server.table("feedbacks").get(before).getAsJsonObject().get("cmtContent").getAsString());
    }

    @Test
    public void opensAboutAndSignsOut() {
        SettingUI ui = open();
        ui.findViewById(R.id.setting_about).performClick();
        Intent about = shadowOf(ui).getNextStartedActivity();
        AboutUI aboutUI = Robolectric.buildActivity(AboutUI.class, about).setup().get();
        assertEquals("1.0.0", ((TextView) aboutUI.findViewById(R.id.about_version)).getText().toString());

        // A step count stored under the signed-in key must be copied to the signed-out key by
        // sign-out. The unregister in finally keeps a failing click from leaving the test
        // subscribed.
        Util.put(Tools.genStepKey(), 1200);
        EventBus.getDefault().register(this);
        try {
            ui.findViewById(R.id.setting_sign_out).performClick();
            sure();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, signs.size());
        assertTrue(Util.isEmpty(signs.get(0).uid));
        assertEquals(1200, Util.getInt(Tools.genStepKeyNuSign()));
        assertTrue(ui.isFinishing());
    }
}
