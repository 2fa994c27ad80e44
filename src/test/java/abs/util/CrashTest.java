/*
 * Checks the crash path from end to end under Robolectric. After Util.init and Crash.install, an
 * exception thrown on a worker thread must start CrashUI. CrashUI's restart button must then start
 * the activity class that was given to install, and CrashUI must finish. The test changes the
 * JVM-wide default uncaught handler, so a finally block puts the earlier one back.
 */
package abs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import abs.R;
import abs.ui.CrashUI;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An uncaught exception goes through Crash to CrashUI, whose button restarts the given screen. */
@RunWith(RobolectricTestRunner.class)
public class CrashTest {

    @Test
    public void uncaughtErrorOpensCrashUIWhichRestarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Util.init(app);
        // Saved so that the finally block can restore the process-wide default handler, which
        // later tests in the same JVM would otherwise inherit.
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        try {
            Crash.install(app, Activity.class);
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    throw new IllegalStateException("boom");
                }
            });
            thread.start();
            // join returns only after the thread has died, which is after its uncaught handler has
            // run, so the start of CrashUI is already recorded when the assertions read it.
            thread.join();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CrashUI.class.getName(), intent.getComponent().getClassName());

        // CrashUI is built from the exact intent that Crash sent, so whatever that intent carries
        // reaches the screen.
        CrashUI ui = Robolectric.buildActivity(CrashUI.class, intent).setup().get();
        Button restart = (Button) ui.findViewById(R.id.abs_crash_restart);
        assertEquals(app.getString(R.string.abs_crash_restart), restart.getText().toString());
        restart.performClick();
        assertEquals(Activity.class.getName(), shadowOf(ui).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ui.isFinishing());
    }
}
