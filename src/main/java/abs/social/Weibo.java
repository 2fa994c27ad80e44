/*
 * Weibo login and web-page sharing through one shared instance. get creates that instance once,
 * reading the app key from manifest meta-data. Later calls only swap in the newest activity, which
 * is then used for the SDK calls, the UI-thread callbacks and sharing. auth runs SSO and, with a
 * valid token, fetches the user profile over OkHttp. Each outcome reaches the callback on the UI
 * thread: user data, code 1 for a failed login, 2 for a cancel, 3 for a failed fetch.
 */
package abs.social;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博登录与分享
 * <br>配置：<meta-data android:name="Weibo.Key" android:value="###" />
 */
public class Weibo {
    private static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    private static final String SCOPE = "all";
    private static final int THUMB_SIZE = 150;

    /**
     * volatile together with the synchronized get makes the instance built by one thread visible
     * to the others.
     */
    private static volatile Weibo sWeibo;

    private Activity activity;
    protected String weiboKey;
    protected AuthInfo authInfo;
    protected IWeiboShareAPI shareApi;

    public interface WeiboUserCallback {
        void completed(WeiboUser weiboUser);
    }

    public static synchronized Weibo get(Activity activity) {
        if (sWeibo == null) {
            sWeibo = new Weibo(activity);
        } else {
            // Only the activity is replaced. authInfo and shareApi stay as they were built with
            // the first activity.
            sWeibo.activity = activity;
        }
        return sWeibo;
    }

    protected Weibo(Activity activity) {
        this.activity = activity;
        Bundle metaData;
        try {
            metaData = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e.getMessage());
        }
        weiboKey = metaData.getString("Weibo.Key");
        // A missing or empty key throws from the constructor, so get throws too. sWeibo then stays
        // null, and the next get tries again.
        if (weiboKey == null || weiboKey.length() == 0) {
            throw new RuntimeException("您需要在 AndroidManifest.xml application节点下配置 微博 Key ,例：<meta-data android:name=\"Weibo.Key\" android:value=\"a1b2c3d4e5\" />");
        }
        authInfo = new AuthInfo(activity, weiboKey, REDIRECT_URL, SCOPE);
        shareApi = WeiboShareSDK.createWeiboAPI(activity, weiboKey);
        // The key is registered with the Weibo client here so later share requests can be sent.
        shareApi.registerApp();
    }

    /**
     * 微博授权登录，之后获取用户信息（在主线程回调）
     */
    public void auth(final WeiboUserCallback cb) {
        new SsoHandler(activity, authInfo).authorize(new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle values) {
                Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
                // An invalid token is reported as login failure code 1, without any network call.
                if (token.isSessionValid()) {
                    user(token, cb);
                } else {
                    completed(cb, new WeiboUser(1, "授权失败"));
                }
            }

            @Override
            public void onWeiboException(WeiboException e) {
                completed(cb, new WeiboUser(1, "授权失败:" + e.getMessage()));
            }

            @Override
            public void onCancel() {
                completed(cb, new WeiboUser(2, "授权取消"));
            }
        });
    }

    private void user(Oauth2AccessToken token, final WeiboUserCallback cb) {
        String url = "https://api.weibo.com/2/users/show.json?access_token=" + token.getToken() + "&uid=" + token.getUid();
        // When the system property spot.url is set, it replaces the API host prefix. For example,
        // a base of "B/" turns the URL into "B/2/users/show.json?access_token=...". The base
        // therefore needs a trailing slash.
        String base = System.getProperty("spot.url");
        if (base != null) url = url.replace("https://api.weibo.com/", base);
        // OkHttp runs these callbacks on a background thread, which is why every outcome goes
        // through completed.
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                completed(cb, new WeiboUser(3, "获取微博用户信息失败"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The HTTP status is not checked, so any body is parsed. A body that is not
                    // JSON, or fails to read, ends as code 3.
                    completed(cb, WeiboUser.parse(new JSONObject(response.body().string())));
                } catch (JSONException e) {
                    completed(cb, new WeiboUser(3, "获取微博用户信息失败"));
                } catch (IOException e) {
                    completed(cb, new WeiboUser(3, "获取微博用户信息失败"));
                }
            }
        });
    }

    private void completed(final WeiboUserCallback cb, final WeiboUser user) {
        // The activity is read when the result arrives, so it may be a newer one set by a later
        // get call. runOnUiThread runs the callback at once when already on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cb.completed(user);
            }
        });
    }

    /**
     * 分享网页
     *
     * @param url     链接地址
     * @param thumb   缩略图，可为空
     * @param title   标题
     * @param content 分享内容
     */
    public boolean shareWeb(String url, Bitmap thumb, String title, String content) {
        WebpageObject web = new WebpageObject();
        web.actionUrl = url;
        web.title = title;
        web.description = content;
        if (thumb != null) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // The thumbnail is stretched to 150x150 whatever its aspect ratio. PNG is lossless, so
            // the quality of 100 has no effect.
            Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true).compress(Bitmap.CompressFormat.PNG, 100, output);
            web.thumbData = output.toByteArray();
        }
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.mediaObject = web;
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // A millisecond timestamp serves as the request's transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = message;
        // Returns the SDK's answer to whether the request was sent, not whether the share was
        // completed.
        return shareApi.sendRequest(activity, request);
    }
}
