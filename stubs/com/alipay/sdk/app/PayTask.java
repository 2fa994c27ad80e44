/*
 * Stand-in for Alipay's PayTask (com.alipay.sdk.app), which no registry serves. Billing is not
 * rebuilt: every payment answers unpaid (resultStatus 6001, cancelled by the user). Only a test, by
 * code among the tests, may set paid, so that the app's own code after a payment runs.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** Whether pay answers paid; false unless a test sets it. */
    public static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /** Answers in Alipay's result form: resultStatus={...};memo={...};result={...}. */
    public String pay(String payInfo) {
        if (paid) {
            return "resultStatus={9000};memo={支付成功};result={" + payInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }

    /** No Alipay account is on this device. */
    public boolean checkAccountIfExist() {
        return false;
    }
}
