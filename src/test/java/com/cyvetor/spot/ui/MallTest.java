/*
 * Drives the mall's browsing screens under Robolectric against the tables of a freshly started
 * SpotServer: categories, goods lists, search with its history, goods detail with spec choice and
 * add to cart, the mall tab, and stores. It also holds static helpers that MallOrderTest imports.
 * These are text, which finds a TextView by its text; open, which builds and fully starts an
 * activity; idle, which drains the main looper; and drag, which replays a short vertical touch
 * gesture. Each test signs in first and then polls with Backend.await, since the screens load
 * asynchronously.
 */
package com.cyvetor.spot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import abs.data.Sqlite;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvetor.spot.Backend;
import com.cyvetor.spot.R;
import com.cyvetor.spot.data.MallGoods;
import com.cyvetor.spot.data.SearchHistory;
import com.google.gson.JsonObject;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import server.SpotServer;

/** Categories and goods, search, goods detail with specs and cart, stores; against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

    private SpotServer server;

    @Before
    public void signIn() {
        // The server starts before sign-in, and Sqlite is initialised so that local tables such as
        // the search history can be read.
        server = Backend.start();
        Sqlite.init(RuntimeEnvironment.getApplication());
        Backend.signIn("13800000001", "123456");
    }

    /** The first TextView under the view whose text is the given one, or null. */
    static TextView text(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist and its
     * first loads have begun when it returns.
     */
    static <T extends Activity> T open(Class<T> ui, Intent intent) {
        return Robolectric.buildActivity(ui, intent).setup().get();
    }

    /** The categories list each first level with its second-level grid; a second level opens its goods. */
    @Test
    public void categoryOpensItsGoods() {
        MallClassifyUI classify = open(MallClassifyUI.class, null);
        LinearLayout root = classify.findViewById(R.id.root);
        // Two first-level categories, each with its grid, must be in place before a second level
        // is clicked.
        Backend.await(() -> root.getChildCount() == 2 && text(root, "茶叶") != null);
        assertNotNull(text(root, "特产"));
        text(root, "茶叶").performClick();

        Intent next = shadowOf(classify).getNextStartedActivity();
        assertEquals(MallGoodsUI.class.getName(), next.getComponent().getClassName());
        MallGoodsUI goods = open(MallGoodsUI.class, next);
        Backend.await(() -> goods.getRecyclerAdapter().size() == 1);
        assertEquals("龙井茶", goods.getRecyclerAdapter().item(0).name);
    }

    /** A word finds goods, and stores; each search goes into the history, which clears; nothing found shows the empty view. */
    @Test
    public void searchFindsGoodsAndStoresWithHistory() {
        MallSearchUI ui = open(MallSearchUI.class, new Intent(RuntimeEnvironment.getApplication(), MallSearchUI.class));
        EditText edit = ui.findViewById(R.id.search_edit);
        RecyclerView content = ui.findViewById(R.id.search_content_recycler);
        edit.setText("茶");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The goods search for this word returns two results.
        Backend.await(() -> content.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, ui.findViewById(R.id.search_content_layout).getVisibility());

        edit.setText("没有的东西");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.await(() -> ui.findViewById(R.id.search_content_empty).getVisibility() == View.VISIBLE);
        // Both searches went into the history, including the one that found nothing.
        assertEquals(2, Sqlite.select(SearchHistory.class).list().size());

        // Emptying the field brings the history back in place of the results.
        edit.setText("");
        RecyclerView history = ui.findViewById(R.id.search_history_recycler);
        assertEquals(View.VISIBLE, ui.findViewById(R.id.search_history_layout).getVisibility());
        // RecyclerView makes no child rows until it is measured and laid out, and text needs those
        // rows to find the clear button.
        history.measure(0, 0);
        history.layout(0, 0, 480, 2000);
        text(history, "清除搜索记录").performClick();
        assertEquals(0, Sqlite.select(SearchHistory.class).list().size());

        // With intent:other false, the same screen searches stores instead of goods.
        MallSearchUI stores = open(MallSearchUI.class, new Intent().putExtra("intent:other", false));
        EditText storeEdit = stores.findViewById(R.id.search_edit);
        storeEdit.setText("古镇");
        storeEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = stores.findViewById(R.id.search_content_recycler);
        Backend.await(() -> found.getAdapter().getItemCount() == 1);
    }

    /** A goods opens its detail, a photo its full view; PopSpec picks a spec and an amount within stock; the pull-up shows the pages; add to cart. */
    @Test
    public void goodsDetailSpecPullUpAndCart() {
        MallGoods item = new MallGoods();
        item.id = "1";
        MallGoodsDetailUI ui = open(MallGoodsDetailUI.class, new Intent().putExtra("intent:item", item));
        TextView name = ui.findViewById(R.id.detail_name);
        Backend.await(() -> "龙井茶".equals(name.getText().toString()));
        // the first of the three photos opens the full view at itself
        ((ViewGroup) ((ViewGroup) ui.findViewById(R.id.detail_images)).getChildAt(0)).getChildAt(0).performClick();
        // The photo viewer is opened at index 0, the photo that was clicked.
        assertEquals(0, shadowOf(ui).getNextStartedActivity().getIntExtra("intent:other", -1));

        ui.findViewById(R.id.detail_spec).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View spec = pop.getContentView();
        text(spec, "礼盒").performClick();
        // Five presses leave the amount at 3, its upper bound for the chosen spec.
        for (int i = 0; i < 5; i++) spec.findViewById(R.id.btn_increase).performClick();
        assertEquals("3", ((TextView) spec.findViewById(R.id.tv_amount)).getText().toString());
        // Lets ButterKnife accept the sure click.
        idle();
        spec.findViewById(R.id.pop_sure).performClick();
        assertEquals("型号:规格:礼盒 x3", ((TextView) ui.findViewById(R.id.detail_spec)).getText().toString());

        ScrollView goods = (ScrollView) ((ViewGroup) ui.findViewById(R.id.detail_drag)).getChildAt(0);
        // The goods page is scrolled to its end first, so the upward drag on detail_drag is taken
        // as a pull to the next pages.
        goods.scrollTo(0, 100000);
        drag(ui.findViewById(R.id.detail_drag), 600, 100);
        // After the pull, the hint changes to the pull-back text.
        assertEquals("下拉返回", ((TextView) ui.findViewById(R.id.detail_hint)).getText().toString());
        android.support.v4.view.ViewPager pages = ui.findViewById(R.id.abs_fm_pager);
        Backend.await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
        // The second of the two pages is the after-sales page.
        assertEquals("售后服务", pages.getAdapter().getPageTitle(1).toString());

        idle();
        ui.findViewById(R.id.detail_add_cart).performClick();
        Backend.await(() -> "加入成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject line = server.filter("mallCarts", "userId", "USER00000000000000001").get(0);
        assertEquals("规格:礼盒", line.get("spec").getAsString());
        // The cart line keeps the spec and the amount 3 chosen in the popup.
        assertEquals(3, line.get("num").getAsInt());
    }

    /** The mall tab, as MainUI opens it, pages the recommended goods under its header of ads, categories and stores. */
    @Test
    public void mallTabPagesGoodsUnderHeader() {
        // MainUI asks Dexter twice as it starts, and Dexter refuses the second while its permission screen, never opened here, waits; a mall screen hosts the tab
        MallClassifyUI host = open(MallClassifyUI.class, null);
        MallFM mall = new MallFM();
        // commitNow attaches the fragment at once, so its loads start before the wait.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mall).commitNow();
        // Three recommended goods, with the header's store and category lists filled too.
        Backend.await(() -> mall.getRecyclerAdapter() != null && mall.getRecyclerAdapter().size() == 3);
        assertEquals("龙井茶", mall.getRecyclerAdapter().data().get(0).name);
        RecyclerView stores = mall.getView().findViewById(R.id.mall_store_recycler);
        RecyclerView classify = mall.getView().findViewById(R.id.mall_classify_recycler);
        Backend.await(() -> stores.getAdapter().getItemCount() >= 2 && classify.getAdapter().getItemCount() == 2);
    }

    /** The store list opens a store, which shows its goods. */
    @Test
    public void storesOpenAStoreWithItsGoods() {
        // The store list is opened with intent:other set to 0.
        MallStoreUI ui = open(MallStoreUI.class, new Intent().putExtra("intent:other", 0));
        MallStoreFM list = InvitesTest.fragment(ui, MallStoreFM.class);
        Backend.await(() -> list.getRecyclerAdapter().size() == 2);
        RecyclerView rows = list.getRecyclerView();
        // The rows are laid out so that getChildAt returns a view to click.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        idle();
        rows.getChildAt(0).performClick();
        Intent next = shadowOf(ui).getNextStartedActivity();
        assertEquals(MallStoreDetailUI.class.getName(), next.getComponent().getClassName());
        MallStoreDetailUI store = open(MallStoreDetailUI.class, next);
        Backend.await(() -> store.getRecyclerAdapter().size() > 0);
        assertEquals("龙井茶", store.getRecyclerAdapter().data().get(0).name);
    }

    /** Runs the main looper: ButterKnife takes the next click only once the looper has run. */
    static void idle() {
        // Runs all tasks that are due now on the main looper, without moving the clock on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Replays a gesture at x = 100: a down at fromY, moves to the midpoint and then to toY, and an
     * up, with event times 10 ms apart. For example, 600 to 100 passes through 350, an upward
     * drag.
     */
    static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, toY, 0));
    }
}
