/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no registry serves. It plays the Weibo app of
 * this device, signed in as the Weibo user UID (the backend stand-in's data knows it): a sign-in of an app
 * with a key answers its listener at once with a token for that user.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import java.util.UUID;

public class SsoHandler {
    /** The Weibo user signed in on this device. */
    public static final String UID = "wb-uid-1001";

    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public void authorize(WeiboAuthListener listener) {
        if (authInfo.getAppKey() == null || authInfo.getAppKey().length() == 0) {
            listener.onWeiboException(new WeiboException("appkey is empty"));
            return;
        }
        Bundle values = new Bundle();
        values.putString("uid", UID);
        values.putString("access_token", UUID.randomUUID().toString());
        values.putString("expires_in", "157679999");
        listener.onComplete(values);
    }
}
