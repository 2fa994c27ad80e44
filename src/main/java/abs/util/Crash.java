package abs.util;

import abs.ui.CrashUI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The uncaught-exception handler: logs the error, opens CrashUI, which offers to restart the given
 * screen, and ends the broken process.
 */
public class Crash implements Thread.UncaughtExceptionHandler {

    private static final String EXTRA_RESTART_UI = "crash:restart_ui";
    private static final String EXTRA_ERROR = "crash:error";

    private final Context context;
    private final Class<? extends Activity> restartUIClass;

    private Crash(Context context, Class<? extends Activity> restartUIClass) {
        this.context = context;
        this.restartUIClass = restartUIClass;
    }

    /**
     * Called from the Application. With a null restartUIClass CrashUI only closes.
     */
    public static void install(Context context, Class<? extends Activity> restartUIClass) {
        Thread.setDefaultUncaughtExceptionHandler(new Crash(context.getApplicationContext(), restartUIClass));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter error = new StringWriter();
        ex.printStackTrace(new PrintWriter(error));
        LG.e(error);
        Intent intent = new Intent(context, CrashUI.class);
        intent.putExtra(EXTRA_RESTART_UI, restartUIClass);
        intent.putExtra(EXTRA_ERROR, error.toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        Process.killProcess(Process.myPid());
    }

    public static Class<? extends Activity> getRestartUIClassFromIntent(Intent intent) {
        return (Class<? extends Activity>) intent.getSerializableExtra(EXTRA_RESTART_UI);
    }

    /**
     * True when the intent carries the error's stack trace.
     */
    public static boolean isShowErrorDetailsFromIntent(Intent intent) {
        return intent.getStringExtra(EXTRA_ERROR) != null;
    }
}
