/*
 * Tests the Sqlite helper under Robolectric. The first test registers an observer and stores three
 * SearchHistory rows. It then reads them with where, order and limit, replaces, updates, deletes
 * and counts, and checks the observer calls after the main looper runs. The second test checks
 * that a MallGoods field left out of storage has no table column and reads back as 1 rather than
 * the 5 that was set.
 */
package abs.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import abs.data.sql.select.Observer;

import com.cyvetor.spot.data.MallGoods;
import com.cyvetor.spot.data.SearchHistory;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A data class is stored, read, updated, deleted and counted through Sqlite, Table and Execute. */
@RunWith(RobolectricTestRunner.class)
public class SqliteTest {

    @Before
    public void setUp() {
        Sqlite.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void storesReadsUpdatesDeletesAndTellsObservers() {
        final List<Class> changes = new ArrayList<>();
        Observer observer = new Observer() {
            @Override
            public void onChange(Class clazz) {
                changes.add(clazz);
            }
        };
        Sqlite.addObserver(observer, SearchHistory.class);
        // Deleting all rows first makes the counts below independent of earlier runs.
        Sqlite.delete(SearchHistory.class);

        Sqlite.insert(Arrays.asList(new SearchHistory("tea", true, 1), new SearchHistory("cup", true, 3),
                new SearchHistory("hill", false, 2)), "");
        // Only tea (times 1) and cup (times 3) have goods true, and ordering by times descending
        // puts cup first.
        List<SearchHistory> goods = Sqlite.select(SearchHistory.class).where("goods = ?", "true").order("times desc").list();
        assertEquals(2, goods.size());
        assertEquals("cup", goods.get(0).name);
        assertEquals(3, goods.get(0).times);
        assertTrue(goods.get(0).goods);
        // Ascending by times with a limit of 1 gives tea, whose times is 1.
        assertEquals("tea", Sqlite.select(SearchHistory.class).order("times").limit(1).list().get(0).name);

        // A where on insert replaces the rows it matches.
        Sqlite.insert(new SearchHistory("tea", true, 9), "name = 'tea' and goods = 'true'");
        // The matching tea row is replaced, not added, so the count stays at three.
        assertEquals(3, Sqlite.select(SearchHistory.class).count());
        Sqlite.update(SearchHistory.class, "times = 7", "name = 'hill'");
        assertEquals(7, Sqlite.select(SearchHistory.class).where("name = 'hill'").get().times);

        Sqlite.delete(SearchHistory.class, "goods = 'true'");
        // Both goods rows, tea and cup, are gone, which leaves only hill.
        assertEquals(1, Sqlite.select(SearchHistory.class).count());
        assertNull(Sqlite.select(SearchHistory.class).where("name = 'cup'").get());

        // Running the main looper's queued tasks first lets any observer calls posted there arrive
        // before counting.
        ShadowLooper.idleMainLooper();
        // One call on registering, then one for each of the five changes.
        assertEquals(6, changes.size());
        assertEquals(SearchHistory.class, changes.get(5));
        Sqlite.removeObserver(observer);
        Sqlite.delete(SearchHistory.class);
        // After removeObserver, the delete is not reported, so the count stays at six.
        assertEquals(6, changes.size());
    }

    @Test
    public void ignoredFieldsAreNotStored() {
        MallGoods goods = new MallGoods();
        goods.id = "g1";
        goods.sn = 5;
        Sqlite.insert(goods, "");
        Cursor cursor = Sqlite.select("select * from MallGoods");
        assertEquals(-1, cursor.getColumnIndex("sn"));
        assertTrue(cursor.getColumnIndex("id") >= 0);
        cursor.close();
        // After the close, the select below still finds the stored row.
        Sqlite.close();
        assertEquals(1, Sqlite.select(MallGoods.class).get().sn);
    }
}
