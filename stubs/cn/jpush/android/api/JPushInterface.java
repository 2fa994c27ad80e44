/*
 * Stand-in for JPush (cn.jpush.android.api), a push service that is not rebuilt. It holds the
 * actions and extras of the broadcasts that the push service sends to the app's receiver
 * (receiver.PushReceiver), and the calls the app makes: init sends the registration broadcast;
 * stopPush, resumePush and setAlias have nothing to do here.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static void init(Context context) {
        Intent intent = new Intent(ACTION_REGISTRATION_ID);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_REGISTRATION_ID, "stand-in-" + context.getPackageName());
        context.sendBroadcast(intent);
    }

    /** No push service runs here, so there is no delivery to stop. */
    public static void stopPush(Context context) {
    }

    public static void resumePush(Context context) {
    }

    /** The alias only addresses pushes on the service side. */
    public static void setAlias(Context context, String alias, Object callback) {
    }
}
