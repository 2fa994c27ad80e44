/*
 * Wraps the WeChat SDK behind one shared instance that shares text, images, web pages, music and
 * video, starts in-app payments, and runs the OAuth login that ends with a user profile. The
 * constructor reads the app id, secret, partner id and key from the application's manifest
 * meta-data and registers the app with the SDK. Each share, pay or auth call stores its callback
 * in a single field before sending a request, and the package-private notify methods report the
 * result to that most recent callback. Login is two-step: auth sends the authorization request,
 * then setTokenCode exchanges the returned code for a token over HTTP, caches it in
 * SharedPreferences as JSON, and fetches the user. Payment calls either take a ready signature or
 * build an MD5 signature locally from the configured key.
 */
package abs.social;

import abs.wechat.BuildConfig;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXMusicObject;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@hide}
 * <br>配置：<meta-data android:name="WeChat.Id" android:value="###" />
 * <br>配置：<meta-data android:name="WeChat.Secret" android:value="###" />
 * <br>配置：<meta-data android:name="WeChat.PartnerId" android:value="wp###" />
 * <br>配置：<meta-data android:name="WeChat.Key" android:value="###" />
 */
public class WeChat {
    private static final String TAG = "WeChat";

    /**
     * Holds the single instance; volatile so a thread that reads it outside the lock sees a fully
     * constructed object.
     */
    private static volatile WeChat sWeChat;
    private Context context;
    /**
     * Credentials loaded from meta-data. Only the id is required at construction; the secret is
     * checked by checkOAuth and the partner id and key by checkPay, so a missing value fails only
     * when the feature that needs it is used.
     */
    protected String wcId;
    protected String wcSecret;
    /**
     * Required prefix on the partner id meta-data value; it is stripped before the id is put into
     * a pay request.
     */
    public static final String WECHAT_PARTNER_ID_START = "wp";
    protected String wcPartnerId;
    protected String wcKey;
    /**
     * Edge length in pixels of the square thumbnails built from full images; the aspect ratio is
     * not kept.
     */
    private static final int WECHAT_THUMB_SIZE = 150;
    protected IWXAPI wcApi;
    /**
     * Callback of the latest share only; each share call overwrites it, including with null.
     */
    private Callback<Value> shareCallback;

    /* -------------------------- 支付参数 ------------------------------ */
    private Callback<Pay> onWxPayListener;

    /**
     * 获取一个用于微信的辅助工具对象
     *
     * @param context 建议传递 ApplicationContext ,因为它会一直保存并被使用
     */
    public static synchronized WeChat get(Context context) {
        // The first call creates the instance with the given context and keeps that context for
        // the process lifetime; later calls return the same instance and ignore their argument.
        if (sWeChat == null) {
            synchronized (WeChat.class) {
                if (sWeChat == null) {
                    sWeChat = new WeChat(context);
                }
            }
        }
        return sWeChat;
    }

    /**
     * Throws a RuntimeException when the package info cannot be read or WeChat.Id is empty, so get
     * fails rather than returning a half-configured helper.
     */
    protected WeChat(Context context) {
        this.context = context;

        Bundle metaData = null;
        try {
            // GET_META_DATA is needed, otherwise the metaData bundle of ApplicationInfo is not
            // filled in.
            metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e.getMessage());
        }

        // 获取微信参数
        wcId = metaData.getString("WeChat.Id");
        // Bundle.getString returns null for an absent key, and isEmpty treats null like an empty
        // value.
        wcSecret = metaData.getString("WeChat.Secret");
        wcPartnerId = metaData.getString("WeChat.PartnerId");
        wcKey = metaData.getString("WeChat.Key");
        // Only the id and partner id are logged, and only in debug builds.
        if (BuildConfig.DEBUG)
            Log.e(TAG, "WeChat>>Id:" + wcId + ";PartnerId:" + wcPartnerId);
        // isEmpty also rejects the literal text "null", so a value written as "null" counts as
        // missing.
        if (isEmpty(wcId)) {
            throw new RuntimeException("您需要在 AndroidManifest.xml application节点下配置 微信 Id ,例：<meta-data android:name=\"WeChat.Id\" android:value=\"a1b2c3d4e5\" />");
        }

        // The API object is created and registered once here; every later share, pay and auth
        // request goes through it.
        wcApi = WXAPIFactory.createWXAPI(context, wcId);
        wcApi.registerApp(wcId);
    }

    public boolean isInstalled() {
        return wcApi.isWXAppInstalled();
    }

    public boolean isSupport() {
        return wcApi.isWXAppSupportAPI();
    }

    /**
     * Lets the activity that receives the SDK's result intent forward it to a handler, which then
     * drives the notify methods.
     */
    public void handleIntent(Intent intent, IWXAPIEventHandler iHandler) {
        wcApi.handleIntent(intent, iHandler);
    }

    /**
     * 当前客户端版本是否支持分享到朋友圈
     */
    public boolean isSupportMoment() {
        // Timeline sharing needs the app installed, API support, and a reported API level at least
        // WECHAT_TIMELINE_SUPPORTED_VERSION; the checks short-circuit in that order.
        return wcApi.isWXAppInstalled() && wcApi.isWXAppSupportAPI() && wcApi.getWXAppSupportAPI() >= WECHAT_TIMELINE_SUPPORTED_VERSION;
    }

    /**
     * 主动通知结果
     *
     * @param code 0成功，不0为失败
     * @param msg  结果信息
     */
    void notifyShare(int code, String msg) {
        // Does nothing when the latest share was sent without a callback. Code 0 means success, as
        // Value.success shows.
        if (shareCallback != null) {
            shareCallback.completed(new Value(code, msg));
        }
    }

    /**
     * Minimum API level compared with getWXAppSupportAPI in isSupportMoment.
     */
    private static final int WECHAT_TIMELINE_SUPPORTED_VERSION = 0x21020001;

    /**
     * 分享文本
     *
     * @param text     文本内容
     * @param timeLine 是否分享朋友圈
     */
    public boolean text(String text, boolean timeLine) {
        // Same as the three-argument form with no callback; the boolean only says whether the
        // request was handed to the SDK.
        return text(text, timeLine, null);
    }

    /**
     * 分享文本
     *
     * @param text     文本内容
     * @param timeLine 是否分享朋友圈
     */
    public boolean text(String text, boolean timeLine, final Callback<Value> cb) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        WXMediaMessage msg = new WXMediaMessage(textObj);
        // The description repeats the text because a text message carries no other caption.
        msg.description = text;
        return share(msg, timeLine, cb);
    }

    /**
     * 通过系统分享把图片和文字发到朋友圈
     *
     * @param uri            图片路径
     * @param previewMessage 图片下的文字
     */
	public void graphic2Moment(Uri uri, String previewMessage) {
		// Bypasses the SDK and starts the app's timeline share activity directly with a send
		// intent, so no result reaches any callback and isInstalled is not checked first;
		// startActivity throws ActivityNotFoundException when that component is absent.
		Intent intent = new Intent();
		ComponentName comp = new ComponentName("com.tencent.mm",
				"com.tencent.mm.ui.tools.ShareToTimeLineUI");
		intent.setComponent(comp);
		intent.setAction(android.content.Intent.ACTION_SEND);
		intent.setType("image/*");
		// NEW_TASK is needed because the stored context may not be an Activity; the read-URI grant
		// lets the target open the image behind the uri.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// The caption goes in the "Kdescription" extra, which the target activity reads.
		intent.putExtra("Kdescription", previewMessage);
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		context.startActivity(intent);
	}
    
    /**
     * 分享图片
     *
     * @param image    图片对象，请自行确保图片不能过大
     * @param timeLine 是否分享朋友圈
     */
    public boolean image(Bitmap image, boolean timeLine) {
        // No callback; the caller's bitmap is compressed but not recycled.
        return image(image, timeLine, null);
    }

    /**
     * 分享图片
     *
     * @param image    图片对象，请自行确保图片不能过大
     * @param timeLine 是否分享朋友圈
     */
    public boolean image(Bitmap image, boolean timeLine, Callback<Value> cb) {
        WXImageObject imgObj = new WXImageObject();
        // The full image is encoded as PNG and left alive, since it belongs to the caller.
        imgObj.imageData = bitmap2Bytes(image, false);

        WXMediaMessage msg = new WXMediaMessage(imgObj);

        // A 150 by 150 thumbnail is scaled from the image and recycled inside bitmap2Bytes right
        // after encoding.
        Bitmap thumb = Bitmap.createScaledBitmap(image, WECHAT_THUMB_SIZE, WECHAT_THUMB_SIZE, true);
        msg.thumbData = bitmap2Bytes(thumb, true);
        return share(msg, timeLine, cb);
    }

    /**
     * 分享图片
     *
     * @param image    图片路径或图片Url
     * @param timeLine 是否分享朋友圈
     */
    public void image(final String image, final boolean timeLine) {
        // Runs asynchronously with no callback, so failures are silent.
        image(image, timeLine, null);
    }

    /**
     * 分享图片
     *
     * @param image    图片路径或图片Url
     * @param timeLine 是否分享朋友圈
     */
    public void image(final String image, final boolean timeLine, final Callback<Value> cb) {
        // Work runs on a new thread because it may download or decode a file; any callback is
        // invoked on that thread, not on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    WXImageObject imgObj = new WXImageObject();
                    Bitmap thumb = null;
                    // Any string starting with "http", including https, is treated as a URL;
                    // everything else is treated as a local file path.
                    if (image.startsWith("http")) {// 图片网址
                        // The URL is passed to WeChat as is, but the image is still downloaded
                        // here to build the thumbnail that the message needs.
                        imgObj.imageUrl = image;

                        InputStream in = new URL(image).openStream();
                        Bitmap bmp;
                        try {
                            bmp = BitmapFactory.decodeStream(in);
                        } finally {
                            // The stream is closed in finally so a decode failure does not leak
                            // the connection.
                            in.close();
                        }
                        thumb = Bitmap.createScaledBitmap(bmp, WECHAT_THUMB_SIZE, WECHAT_THUMB_SIZE, true);
                        // createScaledBitmap may return its source when no scaling is needed, so
                        // the source is recycled only when it is a different object from the
                        // thumbnail.
                        if (bmp != thumb) bmp.recycle();
                    } else {
                        // For a file path only the path is sent; the file is decoded just to make
                        // the thumbnail.
                        imgObj.imagePath = image;
                        // 图片地址

                        Bitmap bmp = BitmapFactory.decodeFile(image);
                        thumb = Bitmap.createScaledBitmap(bmp, WECHAT_THUMB_SIZE, WECHAT_THUMB_SIZE, true);
                        if (bmp != thumb) bmp.recycle();
                    }

                    WXMediaMessage msg = new WXMediaMessage(imgObj);
                    // bitmap2Bytes recycles the thumbnail after encoding it.
                    msg.thumbData = bitmap2Bytes(thumb, true); // 设置缩略图
                    share(msg, timeLine, cb);
                } catch (Exception e) {
                    // Any failure, such as a network error or a null bitmap from an unreadable
                    // source, is reported as code 3. The share's own result still comes later
                    // through notifyShare.
                    if (cb != null) cb.completed(new Value(3, "分享图片失败"));
                }
            }
        }).start();
    }

    /**
     * 分享网页
     *
     * @param url      链接地址
     * @param thumb    缩略图，请自行确保图片不要太大
     * @param title    标题
     * @param content  分享内容
     * @param timeLine 是否分享朋友圈
     */
    public boolean web(String url, Bitmap thumb, String title, String content, boolean timeLine) {
        // The Bitmap overload converts the thumbnail to PNG bytes and recycles it, so the caller
        // must not use it afterwards.
        return web(url, bitmap2Bytes(thumb, true), title, content, timeLine, null);
    }

    /**
     * 分享网页
     *
     * @param url      链接地址
     * @param thumb    缩略图，请自行确保图片不要太大
     * @param title    标题
     * @param content  分享内容
     * @param timeLine 是否分享朋友圈
     */
    public boolean web(String url, byte[] thumb, String title, String content, boolean timeLine, Callback<Value> cb) {
        // The "web" string selects the webpage object in media.
        return media(url, "web", thumb, title, content, timeLine, cb);
    }

    /**
     * 分享音乐
     *
     * @param url      音乐地址
     * @param thumb    缩略图
     * @param title    标题
     * @param content  分享内容
     * @param timeLine 是否分享朋友圈
     */
    public boolean music(String url, Bitmap thumb, String title, String content, boolean timeLine) {
        // Recycles thumb after encoding; no callback.
        return music(url, bitmap2Bytes(thumb, true), title, content, timeLine, null);
    }

    /**
     * @param url      音乐地址
     * @param thumb    缩略图
     * @param title    标题
     * @param content  分享内容
     * @param timeLine 是否分享朋友圈
     */
    public boolean music(String url, Bitmap thumb, String title, String content, boolean timeLine, Callback<Value> cb) {
        // Recycles thumb after encoding before delegating to the byte-array form.
        return music(url, bitmap2Bytes(thumb, true), title, content, timeLine, cb);
    }

    /**
     * 分享音乐
     *
     * @param url      音乐地址
     * @param thumb    缩略图
     * @param title    标题
     * @param content  分享内容
     * @param timeLine 是否分享朋友圈
     */
    public boolean music(String url, byte[] thumb, String title, String content, boolean timeLine) {
        // The thumbnail bytes are sent as given, with no size check.
        return media(url, "music", thumb, title, content, timeLine, null);
    }

    /**
     * 分享音乐
     *
     * @param url      音乐地址
     * @param thumb    缩略图
     * @param title    标题
     * @param content  分享内容
     * @param timeLine 是否分享朋友圈
     */
    public boolean music(String url, byte[] thumb, String title, String content, boolean timeLine, Callback<Value> cb) {
        return media(url, "music", thumb, title, content, timeLine, cb);
    }

    /**
     * 分享视频
     *
     * @param url      视频地址
     * @param thumb    缩略图
     * @param title    标题
     * @param content  分享内容
     * @param timeLine 是否分享朋友圈
     */
    public boolean video(String url, Bitmap thumb, String title, String content, boolean timeLine) {
        // Recycles thumb after encoding; no callback.
        return video(url, bitmap2Bytes(thumb, true), title, content, timeLine, null);
    }

    /**
     * 分享视频
     *
     * @param url      视频地址
     * @param thumb    缩略图
     * @param title    标题
     * @param content  分享内容
     * @param timeLine 是否分享朋友圈
     */
    public boolean video(String url, Bitmap thumb, String title, String content, boolean timeLine, Callback<Value> cb) {
        // Recycles thumb after encoding before delegating to the byte-array form.
        return video(url, bitmap2Bytes(thumb, true), title, content, timeLine, cb);
    }

    /**
     * 分享视频
     *
     * @param url      视频地址
     * @param thumb    缩略图
     * @param title    标题
     * @param content  分享内容
     * @param timeLine 是否分享朋友圈
     */
    public boolean video(String url, byte[] thumb, String title, String content, boolean timeLine) {
        return media(url, "video", thumb, title, content, timeLine, null);
    }

    /**
     * 分享视频
     *
     * @param url      视频地址
     * @param thumb    缩略图
     * @param title    标题
     * @param content  分享内容
     * @param timeLine 是否分享朋友圈
     */
    public boolean video(String url, byte[] thumb, String title, String content, boolean timeLine, Callback<Value> cb) {
        return media(url, "video", thumb, title, content, timeLine, cb);
    }

    /**
     * Builds a message around one URL-carrying object chosen by type: "web" sets webpageUrl,
     * "music" sets musicUrl, "video" sets videoUrl. Any other type throws, but only the public
     * methods above call it, and each passes one of these three.
     */
    private boolean media(String url, String type, byte[] thumb, String title, String content, boolean timeLine, Callback<Value> cb) {
        WXMediaMessage msg;
        if ("web".equals(type)) {
            WXWebpageObject webObj = new WXWebpageObject();
            webObj.webpageUrl = url;
            msg = new WXMediaMessage(webObj);
        } else if ("music".equals(type)) {
            WXMusicObject musicObj = new WXMusicObject();
            musicObj.musicUrl = url;
            msg = new WXMediaMessage(musicObj);
        } else if ("video".equals(type)) {
            WXVideoObject videoObj = new WXVideoObject();
            videoObj.videoUrl = url;
            msg = new WXMediaMessage(videoObj);
        } else {
            throw new RuntimeException("type:'" + type + "' is not support,only support 'web','music','video'");
        }

        // Title, description and thumbnail are shared by all three kinds of message.
        msg.title = title;
        msg.description = content;
        msg.thumbData = thumb;
        return share(msg, timeLine, cb);
    }

    /**
     * Common send path for every SDK share. The callback is stored before sending, so a second
     * share before the first completes redirects the first result to the second callback.
     */
    private boolean share(WXMediaMessage wxMsg, boolean timeLine, Callback<Value> cb) {
        shareCallback = cb;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag joins the message type and the current time in milliseconds; type 2
        // at time 1234 gives "21234".
        req.transaction = "" + wxMsg.getType() + System.currentTimeMillis();
        req.message = wxMsg;
        // true selects the timeline scene; false selects a chat session.
        req.scene = timeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // The return value tells only whether the SDK accepted the request; the share outcome
        // arrives through notifyShare.
        return wcApi.sendReq(req);
    }

    /* ----------------------- 检查购买参数 ------------------------ */
    private void checkPay(boolean checkKey) {
        // Both pay paths need a partner id written with the prefix, such as "wp12345678".
        if (isEmpty(wcPartnerId)) {
            throw new RuntimeException("您需要在 AndroidManifest.xml application节点下配置 微信 支付商家账号 （wp开头，wp为固定值,meta-data只支持int大小的数据，为了变成String）,例：<meta-data android:name=\"WeChat.PartnerId\" android:value=\"wp12345678\" />");
        }
        if (!wcPartnerId.startsWith(WECHAT_PARTNER_ID_START)) {
            throw new RuntimeException("您需要在 AndroidManifest.xml application节点下配置 微信 支付商家账号 （" + WECHAT_PARTNER_ID_START + "开头，" + WECHAT_PARTNER_ID_START + " 为固定值,meta-data只支持int大小的数据，为了变成String）,例：<meta-data android:name=\"WeChat.PartnerId\" android:value=\"wp12345678\" />");
        }
        // The key is needed only when the signature is built locally; pre-signed payments pass
        // false.
        if (checkKey && isEmpty(wcKey)) {
            throw new RuntimeException("您需要在 AndroidManifest.xml application节点下配置 微信 支付迷匙 ,例：<meta-data android:name=\"WeChat.Key\" android:value=\"12345678\" />");
        }
    }

    /**
     * 发起支付，不附带扩展数据，签名在本地生成
     *
     * @param prepayId   预订单号
     * @param onWxPayLis 完成回调
     */
    public void pay(String prepayId, Callback<Pay> onWxPayLis) {
        // Equivalent to the extData form with null, so the signature omits extdata and the key
        // must be configured.
        pay(prepayId, null, onWxPayLis);
    }

    /**
     * 使用已签名的参数发起支付
     *
     * @param prepayId   预订单号
     * @param pcValue    package 值
     * @param timeStamp  System.currentTimeMillis()/1000
     * @param nonceStr   随机字符串
     * @param extData    扩展字段，商家按自己需求填写
     * @param sign       签名
     * @param onWxPayLis 完成回调
     */
    public void pay(String prepayId, String pcValue, String timeStamp, String nonceStr, String extData, String sign, Callback<Pay> onWxPayLis) {
        // The caller supplies the signature, so the key is not required.
        checkPay(false);

        PayReq req = new PayReq();
        req.appId = wcId;
        // replace drops each occurrence of "wp"; "wp12345678" becomes "12345678".
        req.partnerId = wcPartnerId.replace(WECHAT_PARTNER_ID_START, "");
        req.packageValue = pcValue;
        req.timeStamp = timeStamp;
        req.nonceStr = nonceStr;
        req.prepayId = prepayId;
        req.extData = extData;
        req.sign = sign;

        // Stored before sending so notifyPay can find it; a later pay call replaces it.
        this.onWxPayListener = onWxPayLis;// 设置支付回调
        wcApi.sendReq(req);
    }

    /**
     * 发起支付，签名在本地生成
     * <br>sign=appid=###&extdata=###&noncestr=###&package=Sign=WXPay&partnerid=###&prepayid=###&timestamp=###&key=###
     *
     * @param prepayId   预订单号
     * @param extData    扩展字段，商家按自己需求填写
     * @param onWxPayLis 完成回调
     */
    public void pay(String prepayId, String extData, Callback<Pay> onWxPayLis) {
        // Local signing needs the key as well as the partner id.
        checkPay(true);

        PayReq req = new PayReq();
        req.appId = wcId;
        req.partnerId = wcPartnerId.replace(WECHAT_PARTNER_ID_START, "");
        // Fixed package value for this flow; it also goes into the signed string.
        req.packageValue = "Sign=WXPay";
        // Timestamp in whole seconds, not milliseconds.
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        // Nonce is the 32-character lowercase MD5 hex of a random integer from 0 to 9999 written
        // as decimal text.
        req.nonceStr = genMessageDigest(String.valueOf(new Random().nextInt(10000)).getBytes());
        req.prepayId = prepayId;
        req.extData = extData;

        // Parameters are added in ascending key order because genPaySign joins them in list order;
        // extdata is left out entirely when empty, so it is neither signed nor assumed present.
        List<Param> values = new LinkedList<>();
        values.add(new Param("appid", req.appId));
        if (!isEmpty(req.extData))
            values.add(new Param("extdata", req.extData));
        values.add(new Param("noncestr", req.nonceStr));
        values.add(new Param("package", req.packageValue));
        values.add(new Param("partnerid", req.partnerId));
        values.add(new Param("prepayid", req.prepayId));
        values.add(new Param("timestamp", req.timeStamp));

        // The signature covers exactly the fields set above, so changing any of them after this
        // line would make it invalid.
        req.sign = genPaySign(values);

        this.onWxPayListener = onWxPayLis;// 设置支付回调
        wcApi.sendReq(req);
    }

    /**
     * Pay result; extData, prepayId and returnKey stay null when built with the two-argument
     * constructor.
     */
    public static class Pay extends Value {
        public String extData;
        public String prepayId;
        public String returnKey;

        public Pay(int code, String msg) {
            super(code, msg);
        }

        public Pay(int errorCode, String errMsg, String extData, String prepayId, String returnKey) {
            super(errorCode, errMsg);
            this.extData = extData;
            this.prepayId = prepayId;
            this.returnKey = returnKey;
        }
    }

    /**
     * 支付结果回调
     *
     * @param errorCode 成功为0
     * @param errMsg    错误信息
     * @param extData   支付请求时附带的扩展数据
     */
    void notifyPay(int errorCode, String errMsg, String extData, String prepayId, String returnKey) {
        // Must follow a pay call, since the listener is dereferenced without a null check.
        onWxPayListener.completed(new Pay(errorCode, errMsg, extData, prepayId, returnKey));
    }

    /**
     * Joins key=value pairs with '&', appends key=<wcKey>, and upper-cases the MD5 hex; appid=A
     * and noncestr=N with key K hash "appid=A&noncestr=N&key=K".
     */
    private String genPaySign(List<Param> params) {
        StringBuilder sign = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            sign.append(params.get(i).key).append('=').append(params.get(i).value).append('&');
        }
        sign.append("key=").append(wcKey);

        String appSign = genMessageDigest(sign.toString().getBytes()).toUpperCase();
        return appSign;
    }

    /**
     * Ordered key/value pair used only to build the signing string.
     */
    private static class Param {
        public String key;
        public String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * Returns the lowercase hex MD5 of the bytes, or null if the digest fails; a 16-byte digest
     * gives 32 characters.
     */
    private String genMessageDigest(byte[] buffer) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        String s = null;
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(buffer);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is promoted to a signed int, so the mask keeps only the high nibble:
                // 0xAB (-85) >>> 4 & 0xf is 0xA, giving 'a', and the low nibble gives 'b'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            s = new String(str);

        } catch (Exception e) {
            // nothing to do
        }
        return s;
    }
    /* ---------------------------- 微信授权 ------------------------------ */

    private OkHttpClient okHttpClient;
    /**
     * Receives the login result; set by auth and used by notifyAuth and by the HTTP callbacks of
     * setTokenCode and getOAuthUser.
     */
    private Callback<User> userCallback;
    private SharedPreferences sharedPreferences;
    /**
     * Preference key holding the cached token as the JSON from Token.toString; an empty string
     * marks it cleared.
     */
    private static final String WECHAT_ACCESS_TOKEN = "WeChat_access_token";

    /**
     * Base result carrying a code, where 0 means success, and a message.
     */
    public static class Value {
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

    /**
     * Token endpoint response, plus accessMs, the local time the request started, used to compute
     * expiry.
     */
    public static class Token extends Value {
        /* errcode int  错误码 */
        /* errmsg String  错误信息 */
        /* access_token 接口调用凭证 */
        public String access_token;
        /* expires_in access_token接口调用凭证超时时间，单位（秒） */
        public int expires_in;
        /* refresh_token 用户刷新access_token */
        public String refresh_token;
        /* openid 授权用户唯一标识 */
        public String openid;
        /* scope 用户授权的作用域 */
        public String scope;

        /**
         * 获取Token时的时间（毫秒）
         */
        public long accessMs;

        public Token(int code, String msg) {
            super(code, msg);
        }

        /**
         * Joins lines with no separator, which JSON parsing tolerates; returns null on a read
         * error.
         */
        public static Token parse(Reader reader) {
            try {
                BufferedReader in = new BufferedReader(reader);
                StringBuffer buffer = new StringBuffer();
                String line = "";
                while ((line = in.readLine()) != null) {
                    buffer.append(line);
                }
                return parse(buffer.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Returns null when the text is not a JSON object.
         */
        public static Token parse(String jsonString) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                return parse(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * opt getters fill defaults, so a missing errcode reads as 0 (success) and missing strings
         * as "". accessMs is read back so a cached token keeps its original time.
         */
        public static Token parse(JSONObject jsonObject) {
            if (jsonObject == null) return null;

            Token user = new Token(jsonObject.optInt("errcode"), jsonObject.optString("errmsg"));
            user.access_token = jsonObject.optString("access_token");
            user.expires_in = jsonObject.optInt("expires_in");
            user.refresh_token = jsonObject.optString("refresh_token");
            user.openid = jsonObject.optString("openid");
            user.scope = jsonObject.optString("scope");
            user.accessMs = jsonObject.optLong("accessMs");
            return user;
        }

        @Override
        public String toString() {
            JSONObject json = new JSONObject();
            try {
                json.put("errcode", code);
                json.put("errmsg", msg);
                json.put("access_token", access_token);
                json.put("expires_in", expires_in);
                json.put("refresh_token", refresh_token);
                json.put("openid", openid);
                json.put("scope", scope);
                json.put("accessMs", accessMs);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json.toString();
        }
    }

    /**
     * User profile response; code and msg come from errcode and errmsg, so a missing errcode means
     * success.
     */
    public static class User extends Value {
        public String openid;            // 用户的唯一标识
        public String nickname;          // 用户昵称
        public int sex;                    // 用户的性别
        public String province;          // 用户个人资料填写的省份
        public String city;              // 用户个人资料填写的城市
        public String country;           // 国家
        public String headimgurl;        // 用户头像地址
        public List<String> privilege;   // 用户特权信息
        public String unionid;

        public User(int code, String msg) {
            super(code, msg);
        }

        /**
         * Joins lines with no separator; returns null on a read error.
         */
        public static User parse(Reader reader) {
            try {
                BufferedReader in = new BufferedReader(reader);
                StringBuffer buffer = new StringBuffer();
                String line = "";
                while ((line = in.readLine()) != null) {
                    buffer.append(line);
                }
                return parse(buffer.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Returns null when the text is not a JSON object.
         */
        public static User parse(String jsonString) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                return parse(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Missing string fields become "" and a missing sex becomes 0.
         */
        public static User parse(JSONObject jsonObject) {
            if (jsonObject == null) return null;

            User user = new User(jsonObject.optInt("errcode"), jsonObject.optString("errmsg"));
            user.openid = jsonObject.optString("openid");
            user.nickname = jsonObject.optString("nickname");
            user.headimgurl = jsonObject.optString("headimgurl");
            user.sex = jsonObject.optInt("sex");
            user.country = jsonObject.optString("country");
            user.province = jsonObject.optString("province");
            user.city = jsonObject.optString("city");
            user.unionid = jsonObject.optString("unionid");
            try {
                // getJSONArray throws when privilege is absent; the exception is caught, so
                // privilege stays null then and also when the array is empty.
                JSONArray pArray = jsonObject.getJSONArray("privilege");
                if (pArray != null && pArray.length() > 0) {
                    user.privilege = new ArrayList<>();
                    for (int i = 0; i < pArray.length(); i++) {
                        user.privilege.add(pArray.getString(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return user;
        }
    }

    /**
     * Single-method result listener; network-driven results are delivered on a background thread.
     */
    public interface Callback<T extends Value> {
        void completed(T value);
    }

    /**
     * Login prerequisites: throws without a secret, then builds the HTTP client and opens the
     * preferences the token cache uses.
     */
    private void checkOAuth() {
        if (isEmpty(wcSecret)) {
            throw new RuntimeException("您需要在 AndroidManifest.xml application节点下配置 微信 Secret ,例：<meta-data android:name=\"WeChat.Secret\" android:value=\"a1b2c3d4e5\" />");
        }
        okHttpClient = new OkHttpClient();
        // Rebuilds the client with a 60-second connect timeout; other timeouts stay at the library
        // defaults.
        okHttpClient = okHttpClient.newBuilder().connectTimeout(60, TimeUnit.SECONDS).build();
        // Preferences file named after the class, shared by all token reads and writes.
        sharedPreferences = context.getSharedPreferences(WeChat.class.getSimpleName(), Context.MODE_APPEND);
    }

    /**
     * Sends a GET asynchronously; the callback runs on the HTTP client's thread.
     */
    private Call enqueue(String url, okhttp3.Callback responseCallback) {
        // When the spot.url system property is set, its value replaces the API host prefix in
        // every request URL.
        String base = System.getProperty("spot.url"); // 设置时微信接口指向替身服务
        if (base != null) url = url.replace("https://api.weixin.qq.com/", base);
        // Lazy setup lets the token helpers work without auth having been called, but it also
        // throws when the secret is missing.
        if (okHttpClient == null) checkOAuth();
        Call call = okHttpClient.newCall(new Request.Builder().url(url).build());
        call.enqueue(responseCallback);
        return call;
    }

    /**
     * 微信授权登录（默认state="abs"）
     *
     * @param onWeChatAuthLis 验证完可以获取用户信息
     */
    public void auth(Callback<User> onWeChatAuthLis) {
        // Uses "abs" as the state echoed back by WeChat.
        auth("abs", onWeChatAuthLis);
    }

    /**
     * 微信授权登录
     *
     * @param state           字符串原样返回，可用于存储
     * @param onWeChatAuthLis 验证完可以获取用户信息
     */
    public void auth(String state, Callback<User> onWeChatAuthLis) {
        // Validates the secret and rebuilds the client and preferences on every login.
        checkOAuth();
        this.userCallback = onWeChatAuthLis;
        final SendAuth.Req req = new SendAuth.Req();
        // This scope lets the resulting token read the user profile through getOAuthUser.
        req.scope = "snsapi_userinfo";
        req.state = state;
        wcApi.sendReq(req);
    }

    /**
     * 主动通知结果
     *
     * @param code 0成功，不0为失败
     * @param msg  结果信息
     */
    void notifyAuth(int code, String msg) {
        // Must follow an auth call, since userCallback is dereferenced without a null check.
        this.userCallback.completed(new User(code, msg));
    }

    /**
     * 获取 access_token
     */
    public Token getOAuthToken() {
        // Returns the cached token without checking expiry, or null when none is stored or it was
        // cleared to "".
        if (sharedPreferences == null) checkOAuth();
        String accessData = sharedPreferences.getString(WECHAT_ACCESS_TOKEN, null);
        return isEmpty(accessData) ? null : Token.parse(accessData);
    }

    /**
     * 设置授权码，之后获取用户信息
     *
     * @param code 微信授权返回的 code
     */
    public void setTokenCode(String code) {
        // Exchanges the authorization code for a token and then loads the user, unless a cached
        // token is still valid. It reads sharedPreferences directly, so auth or another lazy setup
        // must have run first.
        String url;
        url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + wcId + "&secret=" + wcSecret + "&code=" + code + "&grant_type=authorization_code";
        boolean tokenSuccess = false;

        // Captured before the request so expiry counts from the request start.
        final long accessMs = System.currentTimeMillis();

        String accessData = sharedPreferences.getString(WECHAT_ACCESS_TOKEN, null);
        if (!isEmpty(accessData)) {
            Token token = Token.parse(accessData);
            // A token stored with accessMs 1000 and expires_in 7200 is valid until 1000 + 7200000
            // ms. In that case the new code is ignored and the cached token is reused.
            if (System.currentTimeMillis() < token.accessMs + token.expires_in * 1000) {// 如果token 没有过期
                tokenSuccess = true;
                getOAuthUser(token.access_token, token.openid);
            } else
                sharedPreferences.edit().putString(WECHAT_ACCESS_TOKEN, "").commit();
        }
        if (!tokenSuccess) {
            enqueue(url, new okhttp3.Callback() {
                public void onFailure(Call call, IOException e) {
                    userCallback.completed(new User(3, "获取Token失败"));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {// 请求网络接口成功
                    if (response.isSuccessful()) {
                        Token token = Token.parse(response.body().charStream());
                        token.accessMs = accessMs;
                        if (token.success()) {
                            // The token is cached only on success, so failed exchanges leave
                            // nothing stored.
                            sharedPreferences.edit().putString(WECHAT_ACCESS_TOKEN, token.toString()).commit();
                            getOAuthUser(token.access_token, token.openid);
                        } else
                            userCallback.completed(new User(token.code(), token.msg()));
                    } else
                        userCallback.completed(new User(3, "获取Token失败"));
                }
            });
        }
    }

    /**
     * 刷新或续期 access_token 使用
     *
     * @param refreshToken 用于刷新的 refresh_token
     * @param cb           完成回调
     */
    public void renewalToken(String refreshToken, final Callback<Token> cb) {
        // The refresh request carries only the app id and refresh token, not the secret.
        String url = "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=" + wcId + "&grant_type=refresh_token&refresh_token=" + refreshToken;
        // New accessMs for the refreshed token, taken before the request.
        final long accessMs = System.currentTimeMillis();
        enqueue(url, new okhttp3.Callback() {
            public void onFailure(Call call, IOException e) {
                cb.completed(new Token(3, "检验微信Token失败"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {// 请求网络接口成功
                if (response.isSuccessful()) {
                    Token token = Token.parse(response.body().charStream());
                    // A refreshed token replaces the cache; an error clears it. The parsed token
                    // reaches cb either way, so cb must check success.
                    if (token.success()) {
                        token.accessMs = accessMs;
                        sharedPreferences.edit().putString(WECHAT_ACCESS_TOKEN, token.toString()).commit();
                    } else {
                        sharedPreferences.edit().putString(WECHAT_ACCESS_TOKEN, "").commit();
                    }
                    cb.completed(token);
                } else
                    cb.completed(new Token(3, "检验微信Token失败"));
            }
        });
    }

    /**
     * 检验授权凭证 access_token 是否有效
     *
     * @param accessToken 授权凭证
     * @param openId      授权用户唯一标识
     * @param cb          完成回调
     */
    public void isTokenInvalid(String accessToken, String openId, final Callback<Token> cb) {
        // The parsed response reaches cb as is; only errcode and errmsg are meaningful, and 0
        // means the token is valid. The cache is not touched.
        String url = "https://api.weixin.qq.com/sns/auth?access_token=" + accessToken + "&openid=" + openId;
        enqueue(url, new okhttp3.Callback() {
            public void onFailure(Call call, IOException e) {
                cb.completed(new Token(3, "检验微信Token失败"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {// 请求网络接口成功
                if (response.isSuccessful()) {
                    Token token = Token.parse(response.body().charStream());
                    cb.completed(token);
                } else
                    cb.completed(new Token(3, "检验微信Token失败"));
            }
        });
    }

    /**
     * Final login step; the result goes to userCallback.
     */
    private void getOAuthUser(String accessToken, String openId) {
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openId;
        enqueue(url, new okhttp3.Callback() {
            public void onFailure(Call call, IOException e) {
                userCallback.completed(new User(3, "获取微信用户信息失败"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {// 请求网络接口成功
                if (response.isSuccessful()) {
                    User weChatUser = User.parse(response.body().charStream());
                    // A profile error clears the cached token, so the next setTokenCode requests a
                    // new one instead of reusing it.
                    if (!weChatUser.success()) {
                        sharedPreferences.edit().putString(WECHAT_ACCESS_TOKEN, "").commit();
                    }
                    userCallback.completed(weChatUser);
                } else
                    userCallback.completed(new User(3, "获取微信用户信息失败"));
            }
        });
    }

    /* ---------------------------- 辅助方法 ------------------------------ */

    /**
     * Bitmap转Bytes
     *
     * @param bmp         图片
     * @param needRecycle 是否回收掉bitmap
     */
    protected byte[] bitmap2Bytes(Bitmap bmp, boolean needRecycle) {
        // Encodes as PNG, which is lossless, so the quality value 100 has no effect; closing a
        // ByteArrayOutputStream releases nothing.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling happens only after compress, since a recycled bitmap cannot be encoded.
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private boolean isEmpty(String string) {
        // Treats null, "" and the literal text "null" as empty.
        return string == null || string.length() == 0 || string.equals("null");
    }

}
