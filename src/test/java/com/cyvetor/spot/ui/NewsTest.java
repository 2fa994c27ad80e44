/*
 * Adds the home fragment to a signed-out host activity, then checks the header widgets, the advert
 * slider with click tracking, paged news loading and refresh, and a news item's detail with its
 * body and comments. Setup seeds one scenic spot locally and waits until the first page holds 10
 * items, so both tests start from the same list.
 */
package com.cyvetor.spot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import abs.util.Util;

import com.cyvetor.spot.Backend;
import com.cyvetor.spot.R;
import com.cyvetor.spot.data.News;
import com.cyvetor.spot.data.Spot;
import com.cyvetor.spot.util.Tools;
import com.cyvetor.spot.view.slider.SliderLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.SpotServer;

/**
 * The home tab pages its news under its headers; a news item opens its detail with comments.
 * HomeFM is hosted in MineIssuedUI, as MainUI's double Dexter request is awkward under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    private SpotServer server;
    private MineIssuedUI host;
    private HomeFM home;

    /**
     * The spot row is inserted before the fragment is added so the header can show its name. idle
     * runs the delayed first load before the wait for 10 items.
     */
    @Before
    public void setUp() {
        server = PostsEnv.start(false);
        Spot spot = new Spot();
        spot.id = "TSMP00000000000000001";
        spot.name = "观音阁";
        abs.data.Sqlite.insert(spot);
        host = Robolectric.buildActivity(MineIssuedUI.class).setup().get();
        home = new HomeFM();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        PostsEnv.idle();
        Backend.await(() -> home.getRecyclerAdapter().size() == 10);
    }

    private String text(int id) {
        return ((TextView) home.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void homePagesNewsUnderItsHeaders() {
        // The header reads the step count stored under the generated step key, and the broadcast
        // makes it read the value again.
        Util.put(Tools.genStepKey(), 1234);
        host.sendBroadcast(new Intent("receiver:step_action"));
        PostsEnv.idle();
        assertEquals("1234 步", text(R.id.home_step_count));
        assertEquals("观音阁", text(R.id.home_spot_title));
        Backend.await(() -> "摄影大赛".equals(text(R.id.home_event_official_title)));

        // The slider's first child is its pager. Clicking the first advert opens the web screen
        // with the advert image URL and reports a click, which the server records with its back
        // parameter.
        ViewPager ads = (ViewPager) ((SliderLayout) home.getView().findViewById(R.id.home_ad_pager_1)).getChildAt(0);
        Backend.await(() -> ads.getAdapter().getCount() == 2 && ads.getChildCount() > 0);
        ads.getChildAt(0).performClick();
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(WebUI.class.getName(), web.getComponent().getClassName());
        assertEquals(server.url() + "files/ad_home_1.png", web.getStringExtra("web:url"));
        Backend.await(() -> server.find("adClicks", "backParam", "ad-3-1") != null);

        // Loading more appends a second page of 2 items, giving 12. A refresh replaces the list
        // with the first page again, so the count returns to 10 and index 9 is the last item of
        // page one.
        home.getRefreshView().moreing();
        Backend.await(() -> home.getRecyclerAdapter().size() == 12);
        home.getRefreshView().autoRefreshing(false);
        Backend.await(() -> home.getRecyclerAdapter().size() == 10);
        assertEquals("湖畔夜景", home.getRecyclerAdapter().data().get(9).title);
    }

    @Test
    public void newsOpensDetailWithBodyAndComments() {
        home.getRefreshView().moreing();
        Backend.await(() -> home.getRecyclerAdapter().size() == 12);
        News news = home.getRecyclerAdapter().data().get(11);
        assertEquals("古镇春色", news.title);
        // itemClick is called directly with a null view; the test needs only the intent it starts.
        home.itemClick(null, news, 11, false);
        NewsDetailUI detail = Robolectric.buildActivity(NewsDetailUI.class, shadowOf(host).getNextStartedActivity()).setup().get();
        PostsEnv.idle();
        TextView content = (TextView) detail.findViewById(R.id.news_content);
        Backend.await(() -> content.getText().toString().contains("古镇的春天来得早"));
        Backend.await(() -> detail.getRecyclerAdapter().size() > 0);
        assertTrue(detail.getRecyclerAdapter().data().stream().anyMatch(c -> "写得真好,下个月就去".equals(c.content)));
    }
}
