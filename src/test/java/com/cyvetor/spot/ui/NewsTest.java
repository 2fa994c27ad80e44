package com.cyvetor.spot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.cyvetor.spot.Backend;
import com.cyvetor.spot.R;
import com.cyvetor.spot.data.News;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 8, job 2: a news item of the home tab opens NewsDetailUI with its body and comments. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Test
    public void newsOpensDetailWithBodyAndComments() {
        PostsEnv.start(false);
        com.cyvetor.spot.data.Spot spot = new com.cyvetor.spot.data.Spot();
        spot.id = "TSMP00000000000000001";
        abs.data.Sqlite.insert(spot);
        MineIssuedUI host = Robolectric.buildActivity(MineIssuedUI.class).setup().get();
        HomeFM home = new HomeFM();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        PostsEnv.idle();
        Backend.await(() -> home.getRecyclerAdapter().size() == 10);
        home.getRefreshView().moreing();
        Backend.await(() -> home.getRecyclerAdapter().size() == 12);
        News news = home.getRecyclerAdapter().data().get(11);
        assertEquals("古镇春色", news.title);
        home.itemClick(null, news, 11, false);
        NewsDetailUI detail = Robolectric.buildActivity(NewsDetailUI.class, shadowOf(host).getNextStartedActivity()).setup().get();
        PostsEnv.idle();
        TextView content = (TextView) detail.findViewById(R.id.news_content);
        Backend.await(() -> content.getText().toString().contains("古镇的春天来得早"));
        Backend.await(() -> detail.getRecyclerAdapter().size() > 0);
        assertTrue(detail.getRecyclerAdapter().data().stream().anyMatch(c -> "写得真好,下个月就去".equals(c.content)));
    }
}
