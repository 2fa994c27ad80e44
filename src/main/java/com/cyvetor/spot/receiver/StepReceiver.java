/*
 * Keeps a TextView showing the current step count: register() listens for the
 * "receiver:step_action" broadcast on the view's context, and each broadcast rereads the stored
 * count under Tools.genStepKey() and rewrites the view.
 */
package com.cyvetor.spot.receiver;

import abs.util.Util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.cyvetor.spot.util.Tools;

/**
 * 定义一种广播, 当刷新步数时, 使这个广播刷新UI
 */
public class StepReceiver extends BroadcastReceiver {
    public TextView stepCount;
    /**
     * true shows the number with a " 步" suffix; false shows the bare number.
     */
    private boolean flag = true;    //9999 步

    public StepReceiver(TextView stepCount) {
        this(stepCount, true);
    }

    public StepReceiver(TextView stepCount, boolean flag) {
        this.stepCount = stepCount;
        this.flag = flag;
    }

    public void register() {
        IntentFilter intent = new IntentFilter();
        intent.addAction("receiver:step_action");
        // unregister() must be called on the same context, and only after register(), because
        // unregisterReceiver throws for a receiver that is not registered.
        stepCount.getContext().registerReceiver(this, intent);
    }

    public void unregister() {
        stepCount.getContext().unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The broadcast's content is ignored and the count comes from storage; a stored 1234 shows
        // "1234 步" when flag is true and "1234" when it is false.
        if (flag)
            stepCount.setText(Util.getInt(Tools.genStepKey()) + " 步");
        else
            stepCount.setText("" + Util.getInt(Tools.genStepKey()));
    }
}
