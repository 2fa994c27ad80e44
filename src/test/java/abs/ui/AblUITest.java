/*
 * Tests AbsUI and AblUI screens under Robolectric. TitleUI checks the title bar texts, that the
 * bar's height is added to the layout's top padding, and that the back text finishes the screen.
 * ListUI takes its pages from the static pages queue and records each requested page number in
 * asked. drag() sends a vertical swipe to the refresh view and settle() steps the main looper, so
 * tests can pull down to refresh and pull up to load more. The list tests check paging, refresh,
 * and the empty, error and retry states.
 */
package abs.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import abs.R;
import abs.data.sql.select.Execute;
import abs.ui.adapter.ItemHolder;
import abs.util.Util;
import abs.widget.Titlebar;
import abs.widget.refresh.RMRecyclerView;

import com.cyvetor.spot.data.Abl;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/** A screen on AbsUI shows its title bar and layout; an AblUI list pages, refreshes and shows its states. */
@RunWith(RobolectricTestRunner.class)
public class AblUITest {

    /** A screen on AbsUI with a title, a back text and a menu text. */
    public static class TitleUI extends AbsUI {
        @Override
        public int bindUILayout() {
            return R.layout.abs_crash;
        }

        @Override
        public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder builder) {
            return builder.title("Title").menuText("Menu").backText("Back");
        }

        @Override
        public void bindUIValue(Bundle savedInstanceState) {
        }
    }

    /** Pages of the list, answered from memory: a list is a page, null a failure. */
    static final LinkedList<List<String>> pages = new LinkedList<>();
    /**
     * Every page number requestNetwork receives, in call order, so tests can check which requests
     * were made.
     */
    static final List<Integer> asked = new ArrayList<>();

    public static class ListUI extends AblUI<String, Abl<List<String>>> {
        @Override
        public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder builder) {
            return builder.title("List").build();
        }

        @Override
        public int bindPageLimit() {
            // Three items make a full page here, so the two-item page in the paging test is short.
            return 3;
        }

        @Override
        public Execute<String> requestSqlite() {
            return null;
        }

        @Override
        public int bindItemLayout(int itemType) {
            return R.layout.abs_dialog_item_string;
        }

        @Override
        public void bindItemValue(ItemHolder item, String data) {
            item.setText(R.id.item_text, data);
        }

        @Override
        public void itemClick(View view, String data, int index, boolean longClick) {
        }

        @Override
        public void requestNetwork(int page, int limit) {
            asked.add(page);
            // poll removes the head, so each request uses up one queued page. An empty queue gives
            // null and so a failure, the same as a queued null.
            List<String> list = pages.poll();
            if (list == null) failure(500, "down");
            else {
                Abl<List<String>> abl = new Abl<>();
                abl.data = new Abl.Data<>();
                abl.data.list = new ArrayList<>(list);
                success(abl);
            }
        }
    }

    @Before
    public void init() {
        Util.init(RuntimeEnvironment.getApplication());
        // Clearing the static queue and record keeps one test's leftovers out of the next.
        pages.clear();
        asked.clear();
    }

    @Test
    public void screenShowsTitleBarAboveItsLayout() {
        TitleUI ui = Robolectric.buildActivity(TitleUI.class).setup().get();
        Titlebar bar = ui.getTitlebar();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("Title", bar.getTitleView().getText().toString());
        assertEquals("Back", bar.getBackView().getText().toString());
        assertEquals("Menu", bar.getMenuView().getText().toString());
        // The builder set no spare entry, so that view stays hidden.
        assertEquals(View.GONE, bar.getSpareView().getVisibility());
        View content = ui.findViewById(R.id.abs_crash_restart);
        // The layout's own 24dp top padding grows by the bar's 48dp.
        assertEquals(Util.dip2px(24) + Util.dip2px(48), ((View) content.getParent()).getPaddingTop());
        bar.getBackView().performClick();
        assertEquals(true, ui.isFinishing());
    }

    private static void drag(View view, float fromY, float toY) {
        // All events share one down time t, and the moves are 10 ms apart over ten steps. For
        // example, from 60 to 400 the moves land at 94, 128 and so on up to 400.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
        // Settling after the up event gives the posted frames and loads time to run before the
        // assertions.
        settle();
    }

    /** RMIndicator reposts each frame at once, so the clock moves on between the frames. */
    private static void settle() {
        // 100 rounds of 10 ms move the clock one full second, running one task per round.
        for (int i = 0; i < 100; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    private static ListUI launch() {
        ListUI ui = Robolectric.buildActivity(ListUI.class).setup().get();
        // Running the main looper for 300 ms lets the first load, made on launch, finish before
        // the test looks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return ui;
    }

    @Test
    public void listLoadsRefreshesAndLoadsMore() {
        pages.addAll(Arrays.asList(Arrays.asList("a", "b", "c"), Arrays.asList("a", "b", "c"), Arrays.asList("d", "e")));
        ListUI ui = launch();
        RMRecyclerView refresh = ui.getRefreshView();
        assertEquals(3, ui.getRecyclerAdapter().size());

        // Dragging down from 60 to 400 refreshes: page 1 is asked again, and the second a b c
        // replaces the list rather than adding to it, so the size stays 3.
        drag(refresh, 60, 400);
        assertEquals(Arrays.asList(1, 1), asked);
        assertEquals(3, ui.getRecyclerAdapter().size());

        // Dragging up loads more: page 2 returns d and e, which are appended after a b c.
        drag(refresh, 400, 60);
        assertEquals(Arrays.asList(1, 1, 2), asked);
        assertEquals(Arrays.asList("a", "b", "c", "d", "e"), ui.getRecyclerAdapter().data());
        // A short page ends the paging: a further pull-up asks nothing.
        drag(refresh, 400, 60);
        assertEquals(Arrays.asList(1, 1, 2), asked);
    }

    @Test
    public void listShowsEmptyAndErrorStatesAndRetries() {
        // An empty list is a successful page with no items, so the empty-state text shows.
        pages.add(new ArrayList<String>());
        ListUI ui = launch();
        TextView text = (TextView) ui.findViewById(R.id.abs_load_text);
        assertEquals("暂无数据", text.getText().toString());
        assertEquals(true, text.isShown());

        // The queued null makes the retry fail, so the retry text shows.
        pages.add(null);
        ui.findViewById(R.id.abs_load_op).performClick();
        assertEquals("点击重试", text.getText().toString());
        assertEquals(true, text.isShown());

        pages.add(Arrays.asList("a"));
        ui.findViewById(R.id.abs_load_op).performClick();
        // All three loads asked for page 1: the launch and both retries.
        assertEquals(Arrays.asList(1, 1, 1), asked);
        assertEquals(1, ui.getRecyclerAdapter().size());
        assertEquals(false, text.isShown());
    }
}
