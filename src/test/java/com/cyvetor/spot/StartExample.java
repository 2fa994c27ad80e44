package com.cyvetor.spot;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvetor.spot.service.LightBlueService;
import com.cyvetor.spot.ui.MainUI;
import com.cyvetor.spot.ui.WelcomeUI;
import com.karumi.dexter.DexterActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command's example (README), not a test: it does the host's part under Robolectric. With
 * the backend stand-in running, it launches SpotApp and WelcomeUI, follows the screens that each one
 * opens (GuideUI on a first run) into MainUI and its four tabs, and for each screen it shows prints
 * the visible texts and saves a PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        // the host's part: it hands MainUI the beacon service it binds, and the user grants what Dexter asks
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LightBlueService.class),
                Robolectric.setupService(LightBlueService.class).onBind(null));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        Activity screen = Robolectric.buildActivity(WelcomeUI.class).setup().get();
        show(screen);
        for (int i = 0; i < 3 && !(screen instanceof MainUI); i++) {
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            Intent next = nextScreen();
            if (next == null) {
                screen.findViewById(R.id.guide_jump).performClick();
                next = nextScreen();
            }
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            show(screen);
        }
        nextScreen();
        for (int tab : new int[]{R.id.main_menu_audio, R.id.main_menu_found, R.id.main_menu_mall, R.id.main_menu_home}) {
            screen.findViewById(tab).performClick();
            show(screen);
        }
    }

    /** The next screen of the app that was started; Dexter's screens on the way answer as the user grants. */
    private static Intent nextScreen() {
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() == null) {
                continue;
            }
            if (!DexterActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
            Robolectric.buildActivity(DexterActivity.class, next).setup();
        }
        return null;
    }

    private static int shown;

    /** Prints the screen's visible texts and saves it as target/screens/N-Name.png. */
    private static void show(Activity screen) throws Exception {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        String name = ++shown + "-" + screen.getClass().getSimpleName();
        System.out.println("== " + name);
        View root = screen.getWindow().getDecorView();
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
