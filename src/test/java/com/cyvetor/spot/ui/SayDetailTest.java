/*
 * Opens the second tab of the own-posts screen, picks post 2 and opens its detail, then checks the
 * title and its one comment. It then deletes the post through the fragment's option popup and the
 * confirm dialog. The test waits until neither the server table nor the list holds it.
 */
package com.cyvetor.spot.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.cyvetor.spot.Backend;
import com.cyvetor.spot.R;
import com.cyvetor.spot.data.Say;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.SpotServer;

/** A post from my list shows its comments; its owner deletes it through PopOpt and PopConfirm. */
@RunWith(RobolectricTestRunner.class)
public class SayDetailTest {

    @Test
    public void showsPostWithCommentsAndOwnerDeletesIt() {
        SpotServer server = PostsEnv.start(true);
        MineIssuedUI issued = Robolectric.buildActivity(MineIssuedUI.class).setup().get();
        // Getting the tab through the pager creates the fragment; idle then lets its delayed first
        // load run.
        SayFM fm = (SayFM) PostsEnv.tab(issued.issuedFmPager, 1);
        PostsEnv.idle();
        Backend.await(() -> fm.getRecyclerAdapter().size() > 0);
        // The post is chosen by id so the test does not depend on its position in the list.
        Say say = fm.getRecyclerAdapter().data().stream().filter(s -> "2".equals(s.id)).findFirst().get();
        fm.itemClick(null, say, 0, false);
        SayDetailUI detail = Robolectric.buildActivity(SayDetailUI.class, shadowOf(issued).getNextStartedActivity()).setup().get();
        PostsEnv.idle();
        // With one comment the adapter's size is 1, yet that comment is read at item index 1.
        Backend.await(() -> detail.getRecyclerAdapter().size() == 1);
        assertEquals("云海好壮观", detail.getRecyclerAdapter().item(1).content);
        assertEquals("山顶看云海", ((TextView) detail.findViewById(R.id.say_title)).getText().toString());

        // The option popup is opened directly with the post id; delete and the dialog's sure
        // button must remove the post on the server before the list drops it.
        fm.showOptPop("2");
        fm.popOpt.getContentView().findViewById(R.id.pop_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.abs_dialog_button_sure).performClick();
        Backend.await(() -> server.find("says", "sayId", "2") == null);
        Backend.await(() -> fm.getRecyclerAdapter().data().stream().noneMatch(s -> "2".equals(s.id)));
    }
}
