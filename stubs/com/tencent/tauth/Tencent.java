/*
 * Stand-in for the QQ SDK (com.tencent.tauth), which no registry serves. It plays the QQ app of this
 * device, signed in as the QQ user OPEN_ID (the backend stand-in's data knows it): a sign-in answers its
 * listener at once with a token for that user, and a share with an address or an image succeeds.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    /** The QQ user signed in on this device. */
    public static final String OPEN_ID = "qq-openid-1001";
    public static final String NICKNAME = "QQ游客";

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        try {
            JSONObject answer = new JSONObject();
            answer.put("ret", 0);
            answer.put("openid", OPEN_ID);
            answer.put("access_token", UUID.randomUUID().toString());
            answer.put("expires_in", "7776000");
            listener.onComplete(answer);
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), null));
        }
        return 0;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public String getAccessToken() {
        return token.getAccessToken();
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public QQToken getQQToken() {
        return token;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    private void share(Bundle params, IUiListener listener) {
        if (listener == null) return;
        if (params.get("targetUrl") == null && params.get("imageLocalUrl") == null) {
            listener.onError(new UiError(-6, "传入参数有误", null));
        } else {
            listener.onComplete(new JSONObject());
        }
    }

    /** Sign-ins answer at once (see login), so no activity result carries one. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public static void handleResultData(Intent data, IUiListener listener) {
    }
}
