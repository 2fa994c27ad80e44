/*
 * Checks, under Robolectric, that the screen for the signed-in user's own posts shows the user's
 * name from the local store and a three-tab pager in a fixed order. It also checks that each entry
 * of the title-bar menu's popup starts its editor for a result and then closes the popup.
 */
package com.cyvetor.spot.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.cyvetor.spot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** My posts, diaries and activities in tabs; the menu opens the three editors. */
@RunWith(RobolectricTestRunner.class)
public class MineIssuedTest {

    @Test
    public void showsMyTabsAndMenuOpensEditors() {
        // Signing in also writes the user row to the local database, which is where the header
        // name asserted below comes from.
        PostsEnv.start(true);
        MineIssuedUI ui = Robolectric.buildActivity(MineIssuedUI.class).setup().get();
        assertEquals("小游", ui.issuedUserName.getText().toString());
        assertEquals(3, ui.issuedFmPager.getAdapter().getCount());
        assertEquals("日志", ui.issuedFmPager.getAdapter().getPageTitle(0));
        assertEquals("说说", ui.issuedFmPager.getAdapter().getPageTitle(1));
        assertEquals("活动", ui.issuedFmPager.getAdapter().getPageTitle(2));
        // The tab is fetched through the pager so that its fragment exists; the third tab is built
        // with the other-argument set to the string 1.
        assertEquals("1", PostsEnv.tab(ui.issuedFmPager, 2).getArguments().getString("intent:other"));

        int[] ids = {R.id.issued_diary, R.id.issued_say, R.id.issued_invite};
        Class<?>[] editors = {DiaryEditUI.class, SayEditUI.class, InviteEditUI.class};
        // Each pass reopens the menu because an item click dismisses the popup. Index i pairs the
        // i-th button with the i-th editor and a request code of 0x385 plus i.
        for (int i = 0; i < 3; i++) {
            ui.getTitlebar().getMenuView().performClick();
            assertEquals(true, ui.pop.isShowing());
            ui.pop.getContentView().findViewById(ids[i]).performClick();
            ShadowActivity.IntentForResult started = shadowOf(ui).getNextStartedActivityForResult();
            assertEquals(editors[i].getName(), started.intent.getComponent().getClassName());
            assertEquals(0x385 + i, started.requestCode);
            assertEquals(false, ui.pop.isShowing());
        }
    }
}
