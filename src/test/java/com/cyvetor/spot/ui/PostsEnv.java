package com.cyvetor.spot.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.cyvetor.spot.Backend;
import com.cyvetor.spot.data.User;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.robolectric.RuntimeEnvironment;

import abs.data.Splite;
import abs.data.Sqlite;
import server.SpotServer;

/** What SpotApp and a sign-in do before the screens of issues 8 and 10 run, for their tests. */
final class PostsEnv {
    private PostsEnv() {
    }

    /** Starts the stand-in and the app's stores; signs in the seed user 小游 when asked, else signs out. */
    static SpotServer start(boolean signIn) {
        SpotServer server = Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        Sqlite.init(app);
        Splite.get(app).clear();
        Sqlite.delete(User.class);
        if (signIn) {
            Backend.signIn("13800000001", "123456");
            User user = new User();
            user.uid = "USER00000000000000001";
            user.name = "小游";
            Sqlite.insert(user);
        }
        return server;
    }

    /** Lets posted work (a list's first load comes 200 ms after it binds) run. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** A small photo on disk, as AlbumUI hands back. */
    static String photo() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** The fragment of a pager's tab. */
    static Fragment tab(ViewPager pager, int index) {
        pager.setCurrentItem(index);
        return (Fragment) pager.getAdapter().instantiateItem(pager, index);
    }
}
