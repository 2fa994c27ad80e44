/*
 * Stand-in for the QQ SDK (com.tencent.connect), which no registry serves: the profile of the QQ user
 * signed in on this device (see com.tencent.tauth.Tencent), given to a valid token only.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (!token.isSessionValid() || !Tencent.OPEN_ID.equals(token.getOpenId())) {
            listener.onError(new UiError(100030, "用户未授权", null));
            return;
        }
        try {
            JSONObject user = new JSONObject();
            user.put("ret", 0);
            user.put("msg", "");
            user.put("nickname", Tencent.NICKNAME);
            user.put("gender", "男");
            user.put("figureurl_2", "");
            user.put("figureurl_qq_2", "");
            listener.onComplete(user);
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), null));
        }
    }
}
