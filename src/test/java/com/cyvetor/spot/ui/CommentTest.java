package com.cyvetor.spot.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.cyvetor.spot.Backend;
import com.cyvetor.spot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Issue 8, job 3: in AbcUI a signed-in user comments; an empty comment and a signed-out user are refused. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    private static NewsDetailUI open(String id) {
        NewsDetailUI ui = Robolectric.buildActivity(NewsDetailUI.class,
                new Intent().putExtra("intent:id", id)).setup().get();
        PostsEnv.idle();
        return ui;
    }

    @Test
    public void signedInUserCommentsOthersAreSentToSignIn() {
        PostsEnv.start(false);
        NewsDetailUI ui = open("2");
        ui.findViewById(R.id.detail_comment).performClick();
        assertEquals(SignInUI.class.getName(), shadowOf(ui).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, ui.findViewById(R.id.detail_comment_layout).getVisibility());

        Backend.signIn("13800000001", "123456");
        ui.findViewById(R.id.detail_comment).performClick();
        assertEquals(View.VISIBLE, ui.findViewById(R.id.detail_comment_layout).getVisibility());
        TextView content = (TextView) ui.findViewById(R.id.detail_comment_content);
        ui.onEditorAction(content, EditorInfo.IME_ACTION_SEND, null);
        assertEquals("说点什么吧", ShadowToast.getTextOfLatestToast());

        content.setText("好文章");
        ui.onEditorAction(content, EditorInfo.IME_ACTION_SEND, null);
        Backend.await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        PostsEnv.idle();
        Backend.await(() -> ui.getRecyclerAdapter().size() > 0 && "好文章".equals(ui.getRecyclerAdapter().item(1).content));
    }
}
