/*
 * Handles JPush broadcasts by branching on the intent action. The registration id, custom message
 * and notification-received actions are only logged. When a notification is opened, the JSON in
 * its extra field picks a target screen by jpType and starts it. The rich-push and
 * connection-change actions do nothing.
 */
package com.cyvetor.spot.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.cyvetor.spot.data.Spot;
import com.cyvetor.spot.ui.AudioDetailUI;
import com.cyvetor.spot.ui.BonusUI;
import com.cyvetor.spot.ui.MineMessageDetailUI;

import org.json.JSONObject;

/**
 * 接收自定义消息
 */
public class PushReceiver extends BroadcastReceiver {
    /**
     * Log tag shared by every branch below.
     */
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            Intent i = new Intent();
            // Copies all the push extras onto the launch intent, so the target screen receives
            // them along with the keys added below.
            i.putExtras(bundle);
            try {
                // If EXTRA_EXTRA is missing or is not valid JSON, the exception is caught and no
                // screen is opened.
                String str = bundle.getString(JPushInterface.EXTRA_EXTRA);
                JSONObject jsonObject = new JSONObject(str);
                int type = jsonObject.getInt("jpType"); //1私信 2红包 3公告 4景点更新
                // targetId is read for every type, type 2 included; if it is absent, getString
                // throws and nothing is opened.
                String id = jsonObject.getString("targetId");
                switch (type) {
                    case 1:
                        i.setClass(context, MineMessageDetailUI.class);
                        i.putExtra("intent:id", id);
                        break;
                    case 2:
                        i.setClass(context, BonusUI.class);
                        break;
                    case 3:
                        // Type 3 returns here, so no activity is started for it.
                        return;
                    case 4:
                        i.setClass(context, AudioDetailUI.class);
                        Spot spot = new Spot();
                        spot.id = id;
                        // The Spot carries only its id; AudioDetailUI gets the rest from
                        // elsewhere.
                        i.putExtra("intent:item", spot);
                        break;
                }
                // NEW_TASK is needed because the receiver's context is not an Activity; CLEAR_TOP
                // reuses an existing instance of the target and drops the screens above it.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            } catch (Exception e) {

            }

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {

        }
    }
}
