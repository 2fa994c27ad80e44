/*
 * One test of commenting in NewsDetailUI, which the PostsEnv helpers start and let settle. Signed
 * out, the comment button starts SignInUI and leaves the input hidden. Signed in, an empty send is
 * refused with a toast. A photo is then picked through AlbumUI's result and sent with text, and
 * the new comment shows with a thumb served from the stub's upload files. A tap on praise ends the
 * test, checked both on the screen and on the server.
 */
package com.cyvetor.spot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.cyvetor.spot.Backend;
import com.cyvetor.spot.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import abs.ui.AlbumUI;
import server.SpotServer;

/**
 * In AbcUI a signed-in user comments with a photo and likes; an empty comment and a signed-out user are
 * refused. AbcUI offers no reply to a comment (SpotAsk.comment always sends an empty replyCmtId).
 */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    /**
     * Builds the screen with the news id under "intent:id" and lets PostsEnv run what it queued,
     * so the first loads have settled.
     */
    private static NewsDetailUI open(String id) {
        NewsDetailUI ui = Robolectric.buildActivity(NewsDetailUI.class,
                new Intent().putExtra("intent:id", id)).setup().get();
        PostsEnv.idle();
        return ui;
    }

    @Test
    public void signedInUserCommentsWithPhotoAndLikesOthersAreSentToSignIn() throws Exception {
        SpotServer server = PostsEnv.start(false);
        NewsDetailUI ui = open("2");
        RecyclerView list = MineTest.recycler(ui);
        // The header row must be shorter than the list itself.
        assertTrue("the news header wraps its content", list.getChildAt(0).getHeight() < list.getHeight());
        ui.findViewById(R.id.detail_comment).performClick();
        // Signed out, the tap only starts SignInUI, and the input row stays hidden.
        assertEquals(SignInUI.class.getName(), shadowOf(ui).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, ui.findViewById(R.id.detail_comment_layout).getVisibility());

        Backend.signIn("13800000001", "123456");
        ui.findViewById(R.id.detail_comment).performClick();
        assertEquals(View.VISIBLE, ui.findViewById(R.id.detail_comment_layout).getVisibility());
        TextView content = (TextView) ui.findViewById(R.id.detail_comment_content);
        // Sending with the field still empty gives the toast checked next.
        ui.onEditorAction(content, EditorInfo.IME_ACTION_SEND, null);
        assertEquals("说点什么吧", ShadowToast.getTextOfLatestToast());

        ui.findViewById(R.id.detail_comment_add_image).performClick();
        ViewGroup images = (ViewGroup) ui.findViewById(R.id.detail_comment_image_layout);
        // The photo slot opens AlbumUI instead of picking anything itself.
        images.getChildAt(0).findViewById(R.id.item_photo).performClick();
        Intent album = shadowOf(ui).getNextStartedActivity();
        assertEquals(AlbumUI.class.getName(), album.getComponent().getClassName());
        // The album's answer is faked: the picked paths go back under "select_result", as AlbumUI
        // returns them.
        shadowOf(ui).receiveResult(album, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(PostsEnv.photo()))));
        assertEquals(2, images.getChildCount());
        content.setText("好文章");
        ui.onEditorAction(content, EditorInfo.IME_ACTION_SEND, null);
        Backend.await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        PostsEnv.idle();
        // The new comment is read at adapter item 1, and the size check first keeps item from
        // reading an empty list.
        Backend.await(() -> ui.getRecyclerAdapter().size() > 0 && "好文章".equals(ui.getRecyclerAdapter().item(1).content));
        // The thumb points at an upload on the stub server, which shows the photo was uploaded
        // along with the comment.
        assertTrue(ui.getRecyclerAdapter().item(1).thumbs.startsWith(server.url() + "files/upload_"));

        View praise = ui.findViewById(R.id.detail_praise);
        praise.performClick();
        // The praise counts only once the server has answered, which marks the view as selected.
        Backend.await(praise::isSelected);
        assertEquals("1", ((TextView) ui.findViewById(R.id.news_praise)).getText().toString());
        // The server has stored a praise aimed at news 2.
        assertNotNull(server.find("praises", "upvoteTarget", "2"));
    }
}
