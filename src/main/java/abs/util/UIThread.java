/*
 * Runs work on the main thread and blocks the calling thread until it is done.
 */
package abs.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

public class UIThread {

    private static final Handler sMain = new Handler(Looper.getMainLooper());

    private UIThread() {}

    /**
     * Runs runnable on the main thread and returns when it has run.
     */
    public static void runOnMainThreadSync(final Runnable runnable) {
        // On the main thread the runnable runs inline, since posting and waiting there would block
        // the very thread that must run it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        final CountDownLatch latch = new CountDownLatch(1);
        sMain.post(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } finally {
                    // Counted down in finally so the waiting caller is released even when the
                    // runnable throws.
                    latch.countDown();
                }
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            // An interrupt ends the wait early, possibly before the runnable has run, and the
            // interrupt flag is restored.
            Thread.currentThread().interrupt();
        }
    }
}
