/*
 * Wraps the Tencent QQ SDK for login with a user-info lookup, and for sharing to QQ and Qzone,
 * configured from the app manifest. One shared instance holds the SDK object created from the
 * Tencent.Id meta-data, plus the Activity most recently passed to get, which every share and login
 * call uses. auth first installs a listener in authListener and then starts login. The host
 * Activity must forward its results through activityResult or authResult so that listener runs. On
 * a successful login the listener stores the token and openid on the SDK, requests user info, and
 * hands the caller's Callback a parsed User or a coded failure.
 */
package abs.social;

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
     * Prefix required on Tencent.Id. It is stripped before createInstance, so "ti123456" gives the
     * SDK app id "123456".
     */
    public static final String TENCENT_ID_START = "ti";

    protected String tencentId;
    protected String tencentKey;
    protected com.tencent.tauth.Tencent tencentApi;
    
    /**
     * Shared instance, public and volatile, managed by get.
     */
    public static volatile Tencent sTencent;

    /**
     * Creates the instance on the first call and otherwise swaps in the given Activity. Later
     * share and login calls therefore run against the most recent caller's Activity.
     */
    public static synchronized Tencent get(Activity activity)
    {
        if(sTencent == null)
            synchronized (Tencent.class)
            {
                if(sTencent == null)
                    sTencent = new Tencent(activity);
                else
                    sTencent.setActivity(activity);
            }
        else
            sTencent.setActivity(activity);
        return sTencent;
    }

    private Activity activity;
    /**
     * Throws RuntimeException if package info is missing, or if Tencent.Id is empty or lacks the
     * "ti" prefix. Tencent.Key is read but not checked.
     */
    protected Tencent(Activity activity)
    {
        this.activity = activity;
        
        Bundle meta = null;
        try
        {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(
                    activity.getPackageName(), PackageManager.GET_META_DATA);
            meta = info.metaData;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            throw new RuntimeException(e.getMessage());
        }

        tencentId = meta.getString("Tencent.Id");
        if(isEmpty(tencentId))
            throw new RuntimeException("您需要在 AndroidManifest.xml application节点下配置 腾讯 Id (ti 开头，ti 为固定值,meta-data只支持int大小的数据，为了变成String）),"
                    + "例：<meta-data android:name=\"Tencent.Id\" android:value=\"ti123456\" />");
        if(!tencentId.startsWith(TENCENT_ID_START))
            throw new RuntimeException("您需要在 AndroidManifest.xml application节点下配置 腾讯 Id ("
                    + "（ti 开头，ti 为固定值,meta-data只支持int大小的数据，为了变成String）),"
                    + "例：<meta-data android:name=\"Tencent.Id\" android:value=\"ti123456\" />");
        
        tencentKey = meta.getString("Tencent.Key");

        if(BuildConfig.DEBUG)
            Log.e(TAG, "Tencent>>Id:"+tencentId);
        
        // replace drops every "ti" in the id, not only the leading one.
        tencentApi =  com.tencent.tauth.Tencent.createInstance(tencentId.replace(TENCENT_ID_START, ""), activity);
    }
    
    private void setActivity(Activity activity)
    {
        this.activity = activity;
    }
    
    public com.tencent.tauth.Tencent getApi()
    {
        return tencentApi;
    }
    
    /**
     * Routes activity results to authListener. That field is set only by auth, so login results
     * reach the callback only after auth has run.
     */
    public void activityResult(int requestCode, int resultCode, Intent data)
    {
        com.tencent.tauth.Tencent.onActivityResultData(requestCode, resultCode, data, authListener);
    }
    
    /**
     * Shares a local image file, sending just the path and req_type 5.
     */
    public void image(String localPath, IUiListener listener)
    {
        Bundle params = new Bundle();
        params.putString("imageLocalUrl", localPath);
        params.putInt("req_type", 5);
        share2QQ(params, listener);
    }
    
    /**
     * imgUrl must be non-null here. A value starting with "http" is sent as the remote imageUrl,
     * and anything else as the local imageLocalUrl.
     */
    public void music(String url, String imgUrl, String title, String des, IUiListener listener)
    {
        Bundle params = new Bundle();
        params.putString("audio_url", url);
        if(imgUrl.startsWith("http"))
            params.putString("imageUrl", imgUrl);
        else
            params.putString("imageLocalUrl", imgUrl);
        params.putString("title", title);
        params.putString("summary", des);
        params.putInt("req_type", 2);
        share2QQ(params, listener);
    }
    
    public void web(String url, String imgUrl, String title, String des, IUiListener listener)
    {
        Bundle params = new Bundle();
        params.putString("targetUrl", url);
        // Unlike music, a null or empty imgUrl simply leaves the image out.
        if(!TextUtils.isEmpty(imgUrl))
        {
            if(imgUrl.startsWith("http"))
                params.putString("imageUrl", imgUrl);
            else
                params.putString("imageLocalUrl", imgUrl);
        }
        params.putString("title", title);
        params.putString("summary", des);
        params.putInt("req_type", 1);
        share2QQ(params, listener);
    }
    
    private void share2QQ(Bundle params, IUiListener listener)
    {
        // Every QQ share gets cflag 0 before the SDK call, which uses the Activity most recently
        // given to get.
        params.putInt("cflag", 0);
        tencentApi.shareToQQ(activity, params, listener);
    }
    
    /**
     * Qzone takes a remote image as a one-item string list under imageUrl, while a local path
     * stays a single string. share2Qzone adds no cflag.
     */
    public void web2Qzone(String url, String imgUrl, String title, String des, IUiListener listener)
    {
        Bundle params = new Bundle();
        params.putString("targetUrl", url);
        if(!TextUtils.isEmpty(imgUrl))
        {
            if(imgUrl.startsWith("http"))
            {
                ArrayList<String> images = new ArrayList<String>();
                images.add(imgUrl);
                params.putStringArrayList("imageUrl", images);
            }
            else
                params.putString("imageLocalUrl", imgUrl);
        }
        params.putString("title", title);
        params.putString("summary", des);
        params.putInt("req_type", 1);
        share2Qzone(params, listener);
    }
    
    private void share2Qzone(Bundle params, IUiListener listener)
    {
        tencentApi.shareToQzone(activity, params, listener);
    }
    
    /**
     * Result code and message, where code 0 means success. The codes set in this class are 1000
     * and 1001 for failures and 1002 for cancel.
     */
    public static class Value {
        protected int code;
        protected String msg;
        
        public Value(int code, String msg)
        {
            this.code = code;
            this.msg = msg;
        }
        
        public boolean success()
        {
            return this.code == 0;
        }
        
        public String msg()
        {
            return msg;
        }
        
        public int code()
        {
            return code;
        }
    }
    
    public static class User extends Value {
        public String token;
        public String openId;

        public String 
            figureurl,
            figureurl_1,
            figureurl_2,
            figureurl_qq_1,
            figureurl_qq_2,
            nickname,
            gender,
            province,
            city,
            is_lost,
            vip,
            level,
            is_yellow_vip,
            is_yellow_year_vip,
            yellow_vip_level;
        
        public User(int code, String msg)
        {
            super(code, msg);
        }
        
        /**
         * Returns null, not a User, when the text is not valid JSON.
         */
        public static User parse(String jsonString)
        {
            User user = null;
            try
            {
                JSONObject jsonObject = new JSONObject(jsonString);
                user = parse(jsonObject);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            return user;
        }
        
        /**
         * A null object yields code 0 with the failure message. Otherwise the code comes from
         * "ret" and the message from "msg", and optString turns each missing profile field into an
         * empty string.
         */
        public static User parse(JSONObject jsonObject)
        {
            User user;
            if(jsonObject == null)
                user = new User(0, "获取用户信息失败");
            else
            {
                user = new User(jsonObject.optInt("ret"), jsonObject.optString("msg"));

                user.nickname = jsonObject.optString("nickname");
                user.gender = jsonObject.optString("gender");
                user.province = jsonObject.optString("province");
                user.city = jsonObject.optString("city");
                user.figureurl = jsonObject.optString("figureurl");
                user.figureurl_1 = jsonObject.optString("figureurl_1");
                user.figureurl_2 = jsonObject.optString("figureurl_2");
                user.figureurl_qq_1 = jsonObject.optString("figureurl_qq_1");
                user.figureurl_qq_2 = jsonObject.optString("figureurl_qq_2");
                user.is_lost = jsonObject.optString("is_lost");
                user.vip = jsonObject.optString("vip");
                user.level = jsonObject.optString("level");
                user.is_yellow_vip = jsonObject.optString("is_yellow_vip");
                user.is_yellow_year_vip = jsonObject.optString("is_yellow_year_vip");
                user.yellow_vip_level = jsonObject.optString("yellow_vip_level");
            }
            
            return user;
        }
    }
    
    public interface Callback<T extends Value> {
        void completed(T Value);
    }
    
    private IUiListener authListener;
    /**
     * Only builds the listener and stores it in the field. Forwarded activity results are
     * delivered to whatever listener the latest auth call installed.
     */
    private void checkAuth(final Callback<User> cb)
    {
        authListener = new IUiListener()
        {
            @Override
            public void onComplete(Object response)
            {
                try {
                  // A null response or an empty JSON object reports code 1000.
                  if (response == null) {
                      cb.completed(new User(1000, "授权失败"));
                      return;
                  }
                  
                  JSONObject jsonResponse = (JSONObject) response;
                  if (jsonResponse != null && jsonResponse.length() == 0) {
                      cb.completed(new User(1000, "授权失败"));
                      return;
                  }
                  
                  // getString throws JSONException when a key is missing, and the outer catch
                  // turns that into code 1000.
                  final String token = jsonResponse.getString("access_token");
                  final String expires = jsonResponse.getString("expires_in");
                  final String openId = jsonResponse.getString("openid");
                  // The token and openid reach the SDK only when all three values are non-empty.
                  // Otherwise the user-info request runs with whatever token the SDK already
                  // holds.
                  if(!isEmpty(token)
                          && !isEmpty(expires)
                          && !isEmpty(openId)) {
                      tencentApi.setAccessToken(token, expires);
                      tencentApi.setOpenId(openId);
                  }
                  
                  // Requests the profile with the SDK's current QQ token. The parsed User then
                  // gets openId and token copied from the SDK, so the caller receives credentials
                  // together with the profile.
                  UserInfo mInfo = new UserInfo(activity, tencentApi.getQQToken());
                  mInfo.getUserInfo(new IUiListener() {

                      @Override
                      public void onComplete(Object o)
                      {
                          try
                          {
                              JSONObject response = (JSONObject) o;
                              
                              User user = User.parse(response);
                              user.openId = tencentApi.getOpenId();
                              user.token = tencentApi.getAccessToken();
                              
                              cb.completed(user);
                          }
                          catch(Exception e)
                          {
                              // A failed cast or parse still hands back the credentials, with code
                              // 0 and the failure message.
                              User user = new User(0, "获取用户信息失败");
                              user.openId = tencentApi.getOpenId();
                              user.token = tencentApi.getAccessToken();
                              cb.completed(user);
                          }
                      }
                      
                      @Override
                      public void onError(UiError uiError)
                      {
                          // A profile-request error reports 1000, while a login error reports
                          // 1001.
                          cb.completed(new User(1000, "授权失败:"+uiError.errorMessage));
                      }
                      
                      @Override
                      public void onCancel()
                      {
                          cb.completed(new User(1002, "授权取消"));
                      }
                  });
                }
                catch (JSONException e) {
                    cb.completed(new User(1000, "授权失败"));
                }
            }
            
            @Override
            public void onError(UiError e)
            {
                cb.completed(new User(1001, "授权失败:"+e.errorMessage));
            }
            
            @Override
            public void onCancel()
            {
                cb.completed(new User(1002, "授权取消"));
            }
        };
    }
    
    /**
     * checkAuth must run before login so results forwarded through activityResult or authResult
     * reach cb. The requested scope is get_user_info and add_t.
     */
    public void auth(final Callback<User> cb)
    {
        checkAuth(cb);
        tencentApi.login(activity, "get_user_info,add_t", authListener);
    }
    
    /**
     * Same routing as activityResult, but it takes only the result Intent.
     */
    public void authResult(Intent resultIntent)
    {
        com.tencent.tauth.Tencent.handleResultData(resultIntent, authListener);
    }
    
    /**
     * Treats null, "" and the literal text "null" as empty.
     */
    private boolean isEmpty(String text)
    {
        return text == null || text.length() == 0 || text.equals("null");
    }
}
