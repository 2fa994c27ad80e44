/*
 * Wraps the Tencent open SDK client behind one process-wide instance, for sharing to QQ and Qzone
 * and for QQ login. The constructor reads the app id from manifest meta-data and builds the SDK
 * client. Each share method fills a Bundle with content keys and a req_type, then hands it to
 * share2QQ or share2Qzone. Login runs in two steps. auth stores a listener in authListener and
 * starts the SDK login, and the hosting activity must forward its results through activityResult
 * or authResult so that listener fires. After login it stores the token and open id, fetches the
 * profile and reports a User to the caller's Callback.
 */
package com.cyvetor.spot.util;

import abs.tencent.BuildConfig;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final String TAG = "Tencent";
    /**
     * Prefix that the Tencent.Id meta-data value must carry so the manifest keeps it as a string;
     * it is stripped before the id reaches the SDK, so "ti123456" becomes "123456".
     */
    public static final String TENCENT_ID_START = "ti";

    /**
     * Shared instance created lazily by get; volatile so a thread reading it outside the lock sees
     * a fully built object.
     */
    public volatile static Tencent sTencent;

    /**
     * Activity used for every share, login and profile request; get replaces it on each call, so
     * it is always the activity passed most recently.
     */
    private Activity activity;

    protected com.tencent.tauth.Tencent tencentApi;

    protected String tencentId;
    protected String tencentKey;

    /**
     * Built by checkAuth and handed results by activityResult and authResult, so it stays null
     * until auth has run at least once.
     */
    private IUiListener authListener;

    /**
     * The first call creates the instance with the given activity; later calls only rebind the
     * activity and keep the SDK client built in that first constructor call.
     */
    public static synchronized Tencent get(Activity activity) {
        if (sTencent == null) {
            synchronized (Tencent.class) {
                if (sTencent == null) {
                    sTencent = new Tencent(activity);
                } else {
                    sTencent.setActivity(activity);
                }
            }
        } else {
            sTencent.setActivity(activity);
        }
        return sTencent;
    }

    /**
     * Throws RuntimeException when the package info cannot be read, or when Tencent.Id is missing,
     * empty, the text "null", or lacks the ti prefix; Tencent.Key is read but not checked.
     */
    protected Tencent(Activity activity) {
        this.activity = activity;
        Bundle bundle;
        try {
            ApplicationInfo application = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // Missing meta-data falls back to an empty Bundle, so the id check below reports the
            // problem instead of a null pointer.
            bundle = application.metaData != null ? application.metaData : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e.getMessage());
        }
        tencentId = bundle.getString("Tencent.Id");
        if (isEmpty(tencentId))
            throw new RuntimeException("您需要在 AndroidManifest.xml application节点下配置 腾讯 Id (ti 开头，ti 为固定值,meta-data只支持int大小的数据，为了变成String）),例：<meta-data android:name=\"Tencent.Id\" android:value=\"ti123456\" />");
        if (!tencentId.startsWith(TENCENT_ID_START))
            throw new RuntimeException("您需要在 AndroidManifest.xml application节点下配置 腾讯 Id (（ti 开头，ti 为固定值,meta-data只支持int大小的数据，为了变成String）),例：<meta-data android:name=\"Tencent.Id\" android:value=\"ti123456\" />");
        tencentKey = bundle.getString("Tencent.Key");
        if (BuildConfig.DEBUG) {
            Log.e(TAG, "Tencent>>Id:" + tencentId);
        }
        tencentApi = com.tencent.tauth.Tencent.createInstance(tencentId.replace(TENCENT_ID_START, ""), activity);
    }

    private void setActivity(Activity activity) {
        this.activity = activity;
    }

    public com.tencent.tauth.Tencent getApi() {
        return tencentApi;
    }


    // 返回
    public void activityResult(int requestCode, int resultCode, Intent data) {
        // Must be called from the hosting activity's onActivityResult, or the login listener never
        // receives its result.
        com.tencent.tauth.Tencent.onActivityResultData(requestCode, resultCode, data, authListener);
    }

    /**
     * Sends only a local image path, under imageLocalUrl, with request type 5.
     */
    public void image(String imageUrl, IUiListener iUiListener) {
        Bundle params = new Bundle();
        params.putString("imageLocalUrl", imageUrl);
        params.putInt("req_type", 5);
        share2QQ(params, iUiListener);
    }

    /**
     * An image starting with "http" goes under imageUrl and anything else counts as a local path;
     * there is no empty check here, so "" is sent as imageLocalUrl "".
     */
    public void music(String target, String imageUrl, String title, String description, IUiListener iUiListener) {
        Bundle params = new Bundle();
        params.putString("audio_url", target);
        if (imageUrl.startsWith("http"))
            params.putString("imageUrl", imageUrl);
        else
            params.putString("imageLocalUrl", imageUrl);
        params.putString("title", title);
        // 分享的消息摘要
        params.putString("summary", description);
        params.putInt("req_type", 2);
        share2QQ(params, iUiListener);
    }

    /**
     * @param target      地址
     * @param imageUrl    图片地址，网络地址或sd卡绝对路径
     * @param title       标题
     * @param description 描述
     */
    public void web(String target, String imageUrl, String title, String description, IUiListener iUiListener) {
        Bundle params = new Bundle();
        // 这条分享消息被好友点击后的跳转URL。
        params.putString("targetUrl", target);
        // A null or empty image is left out of the bundle, so the share carries no picture.
        if (!TextUtils.isEmpty(imageUrl)) {
            if (imageUrl.startsWith("http"))
                params.putString("imageUrl", imageUrl);
            else
                // SD卡本地文件路径
                params.putString("imageLocalUrl", imageUrl);
        }
        params.putString("title", title);
        // 分享的消息摘要
        params.putString("summary", description);
        params.putInt("req_type", 1);
        share2QQ(params, iUiListener);
    }

    /**
     * Common exit for QQ shares; it sets cflag to 0 and sends through whichever activity is held
     * at call time.
     */
    private void share2QQ(Bundle param, IUiListener iUiListener) {
        param.putInt("cflag", 0);
        tencentApi.shareToQQ(activity, param, iUiListener);
    }

    /**
     * @param target      地址
     * @param imageUrl    图片地址，网络地址或sd卡绝对路径
     * @param title       标题
     * @param description 描述
     */
    public void web2Qzone(String target, String imageUrl, String title, String description, IUiListener iUiListener) {
        Bundle params = new Bundle();
        params.putString("targetUrl", target);
        if (!TextUtils.isEmpty(imageUrl)) {
            if (imageUrl.startsWith("http")) {
                // For Qzone a network image is wrapped in a one-item list under imageUrl, while a
                // local path stays a plain string under imageLocalUrl.
                ArrayList<String> images = new ArrayList<>();
                images.add(imageUrl);
                params.putStringArrayList("imageUrl", images);
            } else
                // SD卡本地文件路径
                params.putString("imageLocalUrl", imageUrl);
        }
        params.putString("title", title);
        params.putString("summary", description);
        params.putInt("req_type", 1);
        share2Qzone(params, iUiListener);
    }

    /**
     * Sends the bundle unchanged; unlike share2QQ, no cflag is added.
     */
    private void share2Qzone(Bundle param, IUiListener iUiListener) {
        tencentApi.shareToQzone(activity, param, iUiListener);
    }

    // ==============================================授权================================

    /**
     * 授权 用户登录回调
     */
    private void checkAuth(final Callback<User> cb) {
        // Only builds and stores the listener, and each call replaces the previous one, so only
        // the latest callback gets results. Codes: 1000 for empty or unreadable login data and
        // profile errors, 1001 for login errors, 1002 for cancel at either stage.
        authListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                try {
                    if (o == null) {
                        cb.completed(new User(1000, "授权失败"));
                    } else {
                        JSONObject jsonObject = (JSONObject) o;//json格式
                        // An empty JSON object counts as failure; a missing access_token,
                        // expires_in or openid key throws JSONException, which also ends in code
                        // 1000.
                        if (jsonObject != null && jsonObject.length() == 0) {
                            cb.completed(new User(1000, "授权失败"));
                        } else {
                            String accessToken = jsonObject.getString("access_token");
                            String expiresIn = jsonObject.getString("expires_in");
                            String openId = jsonObject.getString("openid");
                            // The token is stored only if all three values are non-empty and not
                            // the text "null", yet the profile request below runs either way.
                            if (!isEmpty(accessToken) && !isEmpty(expiresIn) && !isEmpty(openId)) {
                                tencentApi.setAccessToken(accessToken, expiresIn);
                                tencentApi.setOpenId(openId);
                            }

                            // The profile request reads the token stored just above; its
                            // response's ret and msg become the User's code and msg.
                            UserInfo userInfo = new UserInfo(activity, tencentApi.getQQToken());
                            userInfo.getUserInfo(new IUiListener() {
                                @Override
                                public void onComplete(Object o) {
                                    try {
                                        JSONObject jsonObject = (JSONObject) o;
                                        // parse copies ret into code, so a response with ret 0
                                        // makes success() return true.
                                        User user = User.parse(jsonObject);
                                        user.openId = tencentApi.getOpenId();
                                        user.token = tencentApi.getAccessToken();
                                        cb.completed(user);
                                    } catch (Exception e) {
                                        User user = new User(0, "获取用户信息失败");
                                        user.openId = tencentApi.getOpenId();
                                        user.token = tencentApi.getAccessToken();
                                        cb.completed(user);
                                    }
                                }

                                // 授权失败
                                @Override
                                public void onError(UiError uiError) {
                                    cb.completed(new User(1000, "授权失败:" + uiError.errorMessage));
                                }

                                // 授权取消
                                @Override
                                public void onCancel() {
                                    cb.completed(new User(1002, "授权取消"));
                                }
                            });

                        }
                    }
                } catch (JSONException e) {
                    cb.completed(new User(1000, "授权失败"));
                }
            }

            // 授权失败
            @Override
            public void onError(UiError uiError) {
                cb.completed(new User(1001, "授权失败:" + uiError.errorMessage));
            }

            // 授权取消
            @Override
            public void onCancel() {
                cb.completed(new User(1002, "授权取消"));
            }
        };
    }

    /**
     * The listener must be built before login starts, because both login and the forwarded results
     * go to authListener; the scope asked for is "all,get_user_info,add_t".
     */
    public void auth(Callback<User> cb) {
        checkAuth(cb);
        tencentApi.login(activity, "all,get_user_info,add_t", authListener);
    }

    /**
     * Another way to forward login results, taking the result Intent instead of the request code,
     * result code and data.
     */
    public void authResult(Intent intent) {
        com.tencent.tauth.Tencent.handleResultData(intent, authListener);
    }


    /**
     * Called once when a login attempt ends, whatever the outcome; T must be a Value so success()
     * and code() are available.
     */
    public interface Callback<T extends Value> {
        void completed(T t);
    }

    //访问QQ api 后的结果
    public static class Value {
        /**
         * 0 means success; auth uses 1000, 1001 and 1002 for its own failures, and profile
         * responses supply their own ret.
         */
        protected int code;
        protected String msg;

        public Value(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public boolean success() {
            return code == 0;
        }

        public String msg() {
            return msg;
        }

        public int code() {
            return code;
        }
    }

    public static class User extends Value {

        /**
         * openId and token come from the SDK client after login; parse never sets them, so they
         * stay null until checkAuth fills them.
         */
        public String openId;
        public String token;
        public String nickname;//昵称
        public String gender;//性别
        public String province;//省
        public String city;//市
        public String figureurl;//头像路径1
        public String figureurl_1;//头像路径2
        public String figureurl_2;//头像路径3
        public String figureurl_qq_1;//头像路径4
        public String figureurl_qq_2;//头像路径5
        public String is_lost;
        public String vip;
        public String level;
        public String is_yellow_vip;
        public String is_yellow_year_vip;
        public String yellow_vip_level;

        public User(int code, String msg) {
            super(code, msg);
        }

        /**
         * Returns null, not a failure User, when the text is not valid JSON.
         */
        public static User parse(String jsonString) {

            User User = null;
            try {
                JSONObject object = new JSONObject(jsonString);
                User = parse(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return User;
        }


        /**
         * A null object gives code 0 with a failure message; missing fields become empty strings
         * through optString, and a missing ret gives code 0.
         */
        public static User parse(JSONObject jsonObject) {
            if (jsonObject == null) {
                return new User(0, "获取用户信息失败");
            } else {
                User User = new User(jsonObject.optInt("ret"), jsonObject.optString("msg"));
                User.nickname = jsonObject.optString("nickname");
                User.gender = jsonObject.optString("gender");
                User.province = jsonObject.optString("province");
                User.city = jsonObject.optString("city");
                User.figureurl = jsonObject.optString("figureurl");
                User.figureurl_1 = jsonObject.optString("figureurl_1");
                User.figureurl_2 = jsonObject.optString("figureurl_2");
                User.figureurl_qq_1 = jsonObject.optString("figureurl_qq_1");
                User.figureurl_qq_2 = jsonObject.optString("figureurl_qq_2");
                User.is_lost = jsonObject.optString("is_lost");
                User.vip = jsonObject.optString("vip");
                User.level = jsonObject.optString("level");
                User.is_yellow_vip = jsonObject.optString("is_yellow_vip");
                User.is_yellow_year_vip = jsonObject.optString("is_yellow_year_vip");
                User.yellow_vip_level = jsonObject.optString("yellow_vip_level");
                return User;
            }
        }
    }

    /**
     * Treats the literal text "null" as empty as well, for values that arrive as that string.
     */
    private boolean isEmpty(String nul) {
        return nul == null || nul.length() == 0 || nul.equals("null");
    }
}
