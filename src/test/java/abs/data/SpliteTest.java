/*
 * Tests the Splite store under Robolectric. Starting from a cleared state, it saves a user id and
 * a token and reads them back through Splite and directly from the preferences named splite. It
 * then clears again and expects the signed-out state and default values.
 */
package abs.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Splite keeps the user id and token across a new read; clearing it signs out. */
@RunWith(RobolectricTestRunner.class)
public class SpliteTest {

    @Test
    public void keepsUidAndTokenUntilCleared() {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing first removes anything an earlier test left, so isSign starts false.
        Splite.get(app).clear();
        assertFalse(Splite.isSign());

        Splite.uid("u1");
        Splite.put("key:token", "t1");

        assertEquals("u1", Splite.uid());
        assertTrue(Splite.isSign());
        assertEquals("t1", Splite.get(app).getString("key:token", "android"));
        // Reading the named preferences directly shows that Splite keeps the value under the same
        // key there.
        assertEquals("t1", app.getSharedPreferences("splite", Context.MODE_PRIVATE).getString("key:token", null));

        Splite.get(app).clear();
        assertFalse(Splite.isSign());
        assertEquals("android", Splite.getString("key:token", "android"));
    }
}
