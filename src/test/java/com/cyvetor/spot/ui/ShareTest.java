/*
 * Runs InviteDetailUI under Robolectric with one invite from InvitesTest, taps its share button
 * and then the WeChat entry in the popShare window, and expects the popup to close. It then takes
 * the next activity the application was asked to start. That activity must be WXEntryActivity
 * carrying a response intent, and the entry screen must finish itself right after setup.
 */
package com.cyvetor.spot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cyvetor.spot.R;
import com.cyvetor.spot.feiwu.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An activity's detail shares itself to WeChat through PopShare; WeChat's answer comes back. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void sharesActivityToWeChat() {
        PostsEnv.start(true);
        // The invite with id "1" is passed under the "intent:item" extra.
        InviteDetailUI detail = Robolectric.buildActivity(InviteDetailUI.class,
                new Intent(InvitesTest.app(), InviteDetailUI.class).putExtra("intent:item", InvitesTest.invite("1"))).setup().get();
        InvitesTest.click(detail.findViewById(R.id.detail_share));
        assertTrue(detail.popShare.isShowing());
        InvitesTest.click(detail.popShare.getContentView().findViewById(R.id.pop_wechat));
        assertEquals(false, detail.popShare.isShowing());

        // the WeChat stand-in answers through the app's wxapi entry screen, which hands the answer on
        Intent answer = shadowOf(InvitesTest.app()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals(2, answer.getIntExtra("_wxapi_command_type", -1));
        assertEquals(0, answer.getIntExtra("_wxapi_baseresp_errcode", -1));
        // setup() runs onCreate with the response intent, and the entry screen must already be
        // finishing at that point rather than staying open.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
    }
}
