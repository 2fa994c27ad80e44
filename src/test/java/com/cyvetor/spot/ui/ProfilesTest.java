/*
 * Exercises the profile editor and the follow screens while signed in as user 1, checking results
 * on the server's tables. The profile test feeds each sub-screen's result back by hand: album and
 * crop for the avatar, then signature and privacy. It saves everything with one menu action and
 * restores the seed fields afterwards. The follow test follows from another user's page, checks
 * the mutual state in a fresh page and in the follows list, unfollows there, and checks the fans
 * list.
 */
package com.cyvetor.spot.ui;

import static com.cyvetor.spot.ui.AccountsTest.click;
import static com.cyvetor.spot.ui.AccountsTest.open;
import static com.cyvetor.spot.ui.AccountsTest.signIn;
import static com.cyvetor.spot.ui.AccountsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import abs.ui.AlbumUI;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cyvetor.spot.Backend;
import com.cyvetor.spot.R;
import com.cyvetor.spot.data.FFUser;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.SpotServer;

/** My profile, and following users, from the screens that open them, signed in as user 1. */
@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {
    private SpotServer server;
    private Application app;

    @Before
    public void start() {
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
        signIn("13800000001", "123456");
    }

    /** Opens a screen for a result, lets it answer and hands the answer back. */
    static void answer(Activity caller, Activity screen) {
        // Takes the caller's pending for-result intent and delivers the screen's result intent to
        // it with RESULT_OK. This lets the caller's result handling run as it would after the
        // screen finishes.
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(started, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
    }

    @Test
    public void editAvatarNameSignatureAndPrivacy() throws Exception {
        // deepCopy keeps the seed values apart from the live server row that the edits below
        // change.
        JsonObject seed = server.find("users", "uid", "USER00000000000000001").deepCopy();
        MineProfileUI profile = open(MineProfileUI.class, new Intent(app, MineProfileUI.class));
        Backend.await(() -> "小游".equals(((TextView) profile.findViewById(R.id.profile_name)).getText().toString()));

        // The avatar takes two result round trips. The album returns a path list under
        // select_result, then the crop intent returns a 150 by 150 bitmap under data. The thumb's
        // url tag becomes an http address once the upload is done.
        click(profile, R.id.profile_thumb_layout);
        Intent album = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(AlbumUI.class.getName(), album.getComponent().getClassName());
        File photo = File.createTempFile("photo", ".jpg");
        shadowOf(profile).receiveResult(album, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
        Backend.await(() -> String.valueOf(profile.findViewById(R.id.profile_thumb).getTag(R.id.url_tag)).startsWith("http"));

        click(profile, R.id.profile_sign);
        // peek leaves the started intent queued, so answer can still take it from the caller once
        // the signature screen has set its result.
        Intent signIntent = shadowOf(profile).peekNextStartedActivityForResult().intent;
        MineProfileSignUI sign = open(MineProfileSignUI.class, signIntent);
        type(sign, R.id.sign, "新的简介");
        sign.onMenuClick();
        answer(profile, sign);

        click(profile, R.id.profile_privacy);
        MineProfilePrivacyUI privacy = open(MineProfilePrivacyUI.class, shadowOf(profile).peekNextStartedActivityForResult().intent);
        // Toggling the phone switch and going back makes the privacy screen return its flag as the
        // item extra, which is later compared with the server's showFlag.
        click(privacy, R.id.privacy_phone_switch);
        privacy.onBackClick();
        answer(profile, privacy);

        // The name is typed last and saved by the menu action. The profile finishes only after the
        // server holds the name, signature, privacy flag and uploaded avatar asserted below.
        type(profile, R.id.profile_name, "小游游");
        profile.onMenuClick();
        Backend.await(profile::isFinishing);
        JsonObject user = server.find("users", "uid", "USER00000000000000001");
        assertEquals("小游游", user.get("userName").getAsString());
        assertEquals("新的简介", user.get("introduce").getAsString());
        assertEquals(shadowOf(privacy).getResultIntent().getStringExtra("intent:item"), user.get("showFlag").getAsString());
        assertTrue(user.get("headPic").getAsString().contains("/files/upload_"));
        for (String field : new String[]{"userName", "introduce", "showFlag", "headPic"}) {
            user.add(field, seed.get(field)); // the seed, for the other tests
        }
    }

    @Test
    public void followFromTACenterUnfollowInMyFollowsThenSeeMyFans() {
        // The is-focus extra says not following. The label must still reach the mutual state after
        // the click and in a fresh page built from the same intent, so it is read from the server
        // rather than from that extra.
        TACenterUI center = open(TACenterUI.class, new Intent(app, TACenterUI.class).putExtra(TACenterUI.TA_ID, "USER00000000000000002")
                .putExtra(TACenterUI.TA_NAME, "阿景").putExtra(TACenterUI.TA_IS_FOCUS, "0"));
        assertEquals(3, ((ViewPager) center.findViewById(R.id.ta_fm_pager)).getAdapter().getCount());
        TextView focus = center.findViewById(R.id.ta_focus);
        Backend.await(() -> "加关注".equals(focus.getText().toString()));
        click(center, R.id.ta_focus);
        Backend.await(() -> "互相关注".equals(focus.getText().toString()));
        TextView again = open(TACenterUI.class, center.getIntent()).findViewById(R.id.ta_focus);
        Backend.await(() -> "互相关注".equals(again.getText().toString()));

        // The other-extra false opens the list of users being followed; the intent without it,
        // further down, opens the fans list.
        MineFFUI follows = open(MineFFUI.class, new Intent(app, MineFFUI.class).putExtra("intent:other", false));
        RecyclerView list = MineTest.recycler(follows);
        assertEquals("阿景", InvitesTest.<FFUser>awaitRows(list, 1).get(0).name);
        TextView button = InvitesTest.child(list, 0).findViewById(R.id.item_button);
        assertEquals("互相关注", button.getText().toString());
        button.performClick();
        // Unfollowing needs the confirm popup. Afterwards no attention row with user 1 as follower
        // is left on the server.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_confirm).performClick();
        Backend.await(() -> server.find("attentions", "userId", "USER00000000000000001") == null);

        RecyclerView fans = MineTest.recycler(open(MineFFUI.class, new Intent(app, MineFFUI.class)));
        // The other user still follows user 1, so they remain among the fans, now with the plain
        // follow label.
        assertEquals("阿景", InvitesTest.<FFUser>awaitRows(fans, 1).get(0).name);
        assertEquals("加关注", ((TextView) InvitesTest.child(fans, 0).findViewById(R.id.item_button)).getText().toString());
    }
}
