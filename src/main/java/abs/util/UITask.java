/*
 * Keeps a static list of open AbsUI screens in the order add was called, so screens can be
 * finished back to a chosen one or all at once. back and backJump walk the list and finish each
 * screen listed after the first one whose class name matches. backJump then starts an intent with
 * the Context stored by init, and exit finishes every listed screen and ends the process.
 */
package abs.util;

import abs.ui.AbsUI;

import android.content.Context;
import android.content.Intent;

import java.util.LinkedList;
import java.util.List;

public class UITask {

    private static List<AbsUI> uis = new LinkedList<>();
    private static Context sContext;

    private UITask() {}

    static synchronized void init(Context context) {
        sContext = context;
    }

    // Finishes every screen opened after the given one
    public static void back(Class ui) {
        // The flag is raised by the first exact class-name match and stays raised, so a later
        // screen of the same class is finished too; with no match nothing is finished.
        boolean flag = false;
        for (AbsUI tmp : uis) {
            if (flag && tmp != null) {
                tmp.finish();
            }
            if (ui.getName().equals(tmp.getClass().getName())) {
                flag = true;
            }
        }
    }

    // Finishes every screen opened after the given one, then starts the intent
    public static void backJump(Class ui, Intent intent) {
        boolean flag = false;
        for (AbsUI tmp : uis) {
            if (flag && tmp != null) {
                tmp.finish();
            }
            if (ui.getName().equals(tmp.getClass().getName())) {
                flag = true;
            }
        }
        sContext.startActivity(intent);
    }

    public static void add(AbsUI ui) {
        uis.add(ui);
    }

    public static void remove(AbsUI ui) {
        uis.remove(ui);
    }

    public static void exit() {
        try {
            // Iterates over a copy, so changes to uis during finish calls do not touch the loop.
            List<AbsUI> tmps = new LinkedList<>();
            tmps.addAll(uis);
            for (AbsUI tmp : tmps) {
                if (tmp != null) {
                    tmp.finish();
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            System.exit(0);
        }
    }

}
