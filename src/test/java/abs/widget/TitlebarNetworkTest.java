/*
 * Drives connectivity changes into a titled activity and checks how the title bar reacts. The
 * network helper sets the shadow ConnectivityManager's active network, broadcasts
 * CONNECTIVITY_ACTION and drains the main looper, so registered receivers have run before the
 * assertions. With showNoNetworkOnTitle on, losing the network replaces the title with a
 * no-network text that opens system settings when clicked. Regaining Wi-Fi restores the title and
 * the activity's network flags.
 */
package abs.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import abs.ui.AblUITest;
import abs.util.Util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The title bar hears the network go away and come back (NetworkReceiver). */
@RunWith(RobolectricTestRunner.class)
public class TitlebarNetworkTest {

    private void network(ConnectivityManager manager, NetworkInfo info) {
        shadowOf(manager).setActiveNetworkInfo(info);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcast receivers run on the main looper, so it is drained before the caller asserts
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void titleShowsNoNetworkAndBack() {
        Util.init(RuntimeEnvironment.getApplication());
        AblUITest.TitleUI ui = Robolectric.buildActivity(AblUITest.TitleUI.class).setup().get();
        Titlebar bar = ui.getTitlebar();
        bar.showNoNetworkOnTitle(true);
        ConnectivityManager manager = (ConnectivityManager) ui.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null active network means no connection at all.
        network(manager, null);
        assertEquals(ui.getString(abs.R.string.abs_no_network), bar.getTitleView().getText().toString());
        assertFalse(ui.isHasNetwork());
        bar.getTitleView().performClick();
        assertEquals("android.settings.SETTINGS", shadowOf(ui).getNextStartedActivity().getAction());

        // A connected network of type Wi-Fi, the case after which isFast is expected to be true.
        network(manager, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("Title", bar.getTitleView().getText().toString());
        assertTrue(ui.isHasNetwork());
        assertTrue(ui.isFast());
    }
}
