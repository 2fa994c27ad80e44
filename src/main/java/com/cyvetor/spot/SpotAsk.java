/*
 * Builds every request the client sends to one backend proxy. Each public method fills a string
 * map, and encryption wraps that map with a service name and the user and device ids into JSON,
 * then passes it through DesBase64Tool.encryptDES. The nested Ask interface posts that string as
 * the form field jsonRequest, always to the same path, so the service name inside the payload
 * selects the operation and the Ask return type decides how the reply is parsed. An interceptor
 * appends a token query to each request. Most methods return the Call unstarted; a few enqueue it
 * themselves and store or ignore the result.
 */
package com.cyvetor.spot;

import abs.data.Splite;
import abs.data.Sqlite;
import abs.data.ask.Call;
import abs.data.ask.Callback;
import abs.util.LG;
import abs.util.Util;

import android.database.DatabaseUtils;
import android.os.Build;

import com.google.gson.Gson;
import com.cyvetor.spot.data.Abl;
import com.cyvetor.spot.data.Abs;
import com.cyvetor.spot.data.Ad;
import com.cyvetor.spot.data.Bonus;
import com.cyvetor.spot.data.BonusOpen;
import com.cyvetor.spot.data.Cart;
import com.cyvetor.spot.data.CodeToken;
import com.cyvetor.spot.data.Comment;
import com.cyvetor.spot.data.Diary;
import com.cyvetor.spot.data.Download;
import com.cyvetor.spot.data.FFUser;
import com.cyvetor.spot.data.Focus;
import com.cyvetor.spot.data.GoodsLike;
import com.cyvetor.spot.data.HomeBox;
import com.cyvetor.spot.data.IBeancon;
import com.cyvetor.spot.data.IntegralCoupon;
import com.cyvetor.spot.data.IntegralSign;
import com.cyvetor.spot.data.Invite;
import com.cyvetor.spot.data.InviteApply;
import com.cyvetor.spot.data.InviteApplyDetail;
import com.cyvetor.spot.data.MallClassify;
import com.cyvetor.spot.data.MallGoods;
import com.cyvetor.spot.data.MallGoodsParam;
import com.cyvetor.spot.data.MallLogistics;
import com.cyvetor.spot.data.MallStore;
import com.cyvetor.spot.data.MineAddress;
import com.cyvetor.spot.data.MineAddressArea;
import com.cyvetor.spot.data.MineCoupon;
import com.cyvetor.spot.data.MineMessage;
import com.cyvetor.spot.data.MineOrder;
import com.cyvetor.spot.data.MineOrderRefund;
import com.cyvetor.spot.data.MineOrderRefundDetail;
import com.cyvetor.spot.data.News;
import com.cyvetor.spot.data.OrderCoupon;
import com.cyvetor.spot.data.OtherBind;
import com.cyvetor.spot.data.Pay;
import com.cyvetor.spot.data.PayWay;
import com.cyvetor.spot.data.SOS;
import com.cyvetor.spot.data.Say;
import com.cyvetor.spot.data.Sign;
import com.cyvetor.spot.data.SportHistory;
import com.cyvetor.spot.data.SportRank;
import com.cyvetor.spot.data.SportSpot;
import com.cyvetor.spot.data.Spot;
import com.cyvetor.spot.data.SpotImage;
import com.cyvetor.spot.data.Update;
import com.cyvetor.spot.data.User;
import com.cyvetor.spot.util.DesBase64Tool;
import com.cyvetor.spot.util.Tools;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * api
 */
public class SpotAsk extends abs.data.ask.Ask<SpotAsk.Ask> {
    @Override
    protected String bindUrl() {
        // This is the base URL for the Retrofit client: the system property spot.url when it is
        // set, otherwise the built-in address. Every Ask method uses an absolute path that starts
        // with a slash, and Retrofit resolves such a path against the host, so only the scheme,
        // host and port of this value reach the final request URLs.
        return System.getProperty("spot.url", "http://203.0.113.1:8500//tis/service/proxy/");
    }

    @Override
    public Interceptor bindOtherInterceptor() {
        // The interceptor rebuilds each outgoing request with the same method and body but a
        // longer URL. Every call made through Ask therefore carries the t and v query parameters,
        // and no Ask method has to declare them.
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();

                Request.Builder builder = original.newBuilder()
                        .method(original.method(), original.body());

                // ANDROID is only a placeholder in this template. replace swaps it for whatever
                // Splite.getString returns for key:token with default android. Example: if that
                // call returns abc, the request URL gains ?t=abc&v=1 at its end. The value is
                // inserted exactly as returned.
                String param = "?t=ANDROID&v=1";
                String url = original.url().toString() + param.replace("ANDROID", Splite.getString("key:token", "android"));

                // 设置url
                builder.url(url);

                // The rebuilt request replaces the original for the rest of the chain.
                // chain.proceed sends it on and returns the server response unchanged to the
                // caller.
                Request request = builder.build();
                return chain.proceed(request);
            }
        };
    }

    /**
     * This timeout value goes to the base Ask client, and the base class decides how it is
     * applied.
     */
    @Override
    public int bindTimeout() {
        return 40000;
    }

    /**
     * Turns a service name and its parameters into the single string that every Ask method sends
     * as jsonRequest. The JSON holds serviceName, a fixed callType, and params built from the map.
     * The map is changed in place, so callers that keep it will see the added entries. Any
     * exception is printed and swallowed. In that case the method returns null, and the caller
     * still builds a Call with that null value.
     */
    protected String encryption(String serverName, Map<String, String> param) {
        String data = null;
        try {
            JSONObject json = new JSONObject();
            json.put("serviceName", serverName);
            json.put("callType", "001");

            // userInfo targets another user and sets userId itself. containsKey keeps that value
            // instead of replacing it with Splite.uid(). A key that is present with a null value
            // also counts as set, so it is not filled.
            if (!param.containsKey("userId")) {
                param.put("userId", Splite.uid());
            }

            // ucode is written unconditionally. feedback and the two third-party bind methods
            // already put ucode into their maps, and this line overwrites it with the same
            // Util.imei() call.
            param.put("ucode", Util.imei());

            // Each map entry becomes a string member of params. Values that are themselves JSON
            // text, such as the Gson-serialized prodList of the cart methods, stay escaped strings
            // inside params and are not nested arrays.
            json.put("params", new JSONObject(param));

            // 只记录服务名，参数中可能含有密码等敏感信息
            LG.e("--->>>>" + serverName);
            // Encryption runs on the finished envelope text, so it must come after all params are
            // filled. If it throws, data keeps its initial null, and that null is what the method
            // returns.
            data = DesBase64Tool.encryptDES(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 检查更新
     *
     * @return call
     */
    public Call<Abs<Update>> checkUpdate() {
        // Only fixed literals are sent for model, channel and current version. The signed-in
        // userId and the device ucode come from encryption, so the server sees the same values
        // whatever the app state.
        Map<String, String> params = new HashMap<>();
        params.put("model", "11");
        params.put("channelId", "100");
        params.put("curVer", "1");
        return ask().checkUpdate(encryption("tis_clt_update", params));
    }

    /**
     * 广告列表
     *
     * @param code 广告位编码
     * @return call
     */
    public Call<Abl<List<Ad>>> ads(int code) {
        Map<String, String> params = new HashMap<>();
        params.put("channel", "0001015");
        // The int code is sent as its decimal text, for example 3 becomes "3". channel is a fixed
        // literal that every ad list request uses.
        params.put("code", "" + code);
        return ask().ads(encryption("tis_ad_list", params));
    }

    /**
     * 广告点击
     *
     * @param backParam 回传参数
     */
    public void adClick(String backParam) {
        // This call is fire-and-forget: it is enqueued here and both callbacks are empty. The
        // caller gets nothing back, and a failed click is lost with no retry. Device details go
        // with the click: Util.ip(), the word Android followed by Build.VERSION.RELEASE, and an
        // empty phone number.
        Map<String, String> params = new HashMap<>();
        params.put("backParam", backParam);
        params.put("ip", Util.ip());
        params.put("areaCode", "500000");
        params.put("phoneVer", "Android");
        params.put("phoneSysVer", "Android " + Build.VERSION.RELEASE);
        params.put("phoneNum", "");

        ask().adClick(encryption("tis_ad_syn", params)).enqueue(new Callback<Abs>() {
            @Override
            public void success(Abs abs) {
            }

            @Override
            public void failure(int response, String error) {
            }
        });
    }

    /**
     * 登录
     *
     * @param name 手机号
     * @param pwd  密码
     * @return call
     */
    public Call<Abs<Sign>> signIn(String name, String pwd) {
        // Phone and password travel only inside the encrypted body. The map has no userId, so
        // encryption adds the value of Splite.uid() as well.
        Map<String, String> params = new HashMap<>();
        params.put("userTel", name);
        params.put("userPwd", pwd);
        return ask().signIn(encryption("tis_user_login", params));
    }

    /**
     * 登录获取用户信息
     *
     * @return call
     */
    public Call<Abs<Sign>> user() {
        // The map is empty, so the server gets only the userId and ucode that encryption adds. The
        // reply is parsed through the same signIn Ask method as a password login, giving a Sign.
        Map<String, String> params = new HashMap<>();
        return ask().signIn(encryption("tis_user_bhv_dtl", params));
    }

    /**
     * 获取短信验证码
     *
     * @param tel      手机号
     * @param codeType 验证码类型
     * @return call
     */
    public Call<Abs> signApplyCode(String tel, String codeType) {
        // codeType is forwarded unchanged as operType. No check on its value is made here, so any
        // string reaches the server.
        Map<String, String> params = new HashMap<>();
        params.put("userTel", tel);
        params.put("operType", codeType);
        return ask().signApplyCode(encryption("tis_user_reg_sms_apply", params));
    }

    /**
     * 校验短信验证码
     *
     * @param tel  手机号
     * @param code 验证码
     * @return call
     */
    public Call<Abs<CodeToken>> signValidateCode(String tel, String code) {
        // The phone and code are sent exactly as typed, with no trimming or format check. The
        // reply is parsed into a CodeToken.
        Map<String, String> params = new HashMap<>();
        params.put("userTel", tel);
        params.put("smsCode", code);
        return ask().signValidateCode(encryption("tis_user_reg_sms_validate", params));
    }

    /**
     * 注册
     *
     * @param tel   手机号
     * @param pwd   密码
     * @param token 短信验证token
     * @return call
     */
    public Call<Abs> signUp(String tel, String pwd, String token) {
        // Uses the singUp Ask method, which returns a bare Abs. Registration therefore brings back
        // no typed payload; the caller can only see success or failure through the Call.
        Map<String, String> params = new HashMap<>();
        params.put("userTel", tel);
        params.put("userPwd", pwd);
        params.put("smsValidateToken", token);
        return ask().singUp(encryption("tis_user_fast_reg", params));
    }


    /**
     * 退出登录
     *
     * @return call
     */
    public Call<Abs> signOut() {
        // Shares singUp with registration and userUpdate. The three calls differ only in the
        // service name inside the payload, because every Ask method posts to the same path.
        Map<String, String> params = new HashMap<>();
        return ask().singUp(encryption("tis_user_logout", params));
    }

    /**
     * 用户详情
     *
     * @param uid 用户id
     * @return call
     */
    public Call<Abs<User>> userInfo(String uid) {
        // Picks the service by comparing the target uid with Splite.uid(). If it is your own id,
        // or no id is stored, it calls tis_user_Info with userId = uid. For anyone else it calls
        // tis_other_user_Info with threeUserId = uid and overwrites userId with the signed-in id.
        // Example: signed in as 7, userInfo("9") sends threeUserId 9 and userId 7, while
        // userInfo("7") sends only userId 7. userId is always present, so encryption keeps it.
        Map<String, String> params = new HashMap<>();
        params.put("userId", uid);
        String sn = "tis_user_Info";
        if (Splite.uid() != null && !Splite.uid().equals(uid)) {
            sn = "tis_other_user_Info";
            params.put("threeUserId", uid);
            params.put("userId", Splite.uid());
        }
        return ask().userInfo(encryption(sn, params));

    }

    /**
     * 他的详情
     *
     * @param uid 他的id
     * @return call
     */
    public Call<Abs<User>> taUserInfo(String uid) {
        // Unlike userInfo, this always uses the other-user service. It leaves userId to
        // encryption, so that field is filled from Splite.uid(). Passing the signed-in id still
        // goes through tis_other_user_Info.
        Map<String, String> params = new HashMap<>();
        params.put("threeUserId", uid);
        return ask().userInfo(encryption("tis_other_user_Info", params));
    }


    /**
     * 修改用户
     *
     * @return call
     */
    public Call<Abs> userUpdate(Map<String, String> params) {
        // The caller's map is sent as it is, and encryption then modifies it in place: it adds
        // userId when that key is missing and always sets ucode. A caller that reuses the map
        // afterwards will find those two entries in it.
        return ask().singUp(encryption("tis_user_mgr", params));
    }

    /**
     * 我的User红包
     *
     * @param page 页码
     * @param size 数目
     * @param type 红包类型
     * @return call
     */
    public Call<Abl<List<Bonus>>> bonus(int page, int size, int type) {
        Map<String, String> params = new HashMap<>();
        // type, page and size are sent as decimal strings with no range check, so zero or negative
        // values reach the server unchanged. This applies to every paged list call in this class.
        params.put("operType", "" + type);
        params.put("currentPage", "" + page);
        params.put("pageSize", "" + size);
        return ask().bonus(encryption("tis_redpkg_list", params));
    }

    /**
     * User红包领取
     *
     * @param bid 红包id
     * @return call
     */
    public Call<Abs<BonusOpen>> bonusGet(String bid) {
        Map<String, String> params = new HashMap<>();
        // bid is forwarded unchanged. The reply is parsed as a BonusOpen, which is a different
        // type from the Bonus entries returned by the list call.
        params.put("redPackId", bid);
        return ask().bonusGet(encryption("tis_redpkg_exch", params));
    }

    /**
     * User消息
     *
     * @param type 消息类型
     * @param page 页码
     * @param size 数目
     * @return call
     */
    public Call<Abl<List<MineMessage>>> messages(int type, int page, int size) {
        Map<String, String> params = new HashMap<>();
        // cityId and partId are always 0. Only the message type, page and page size change from
        // one call to the next.
        params.put("msgType", "" + type);
        params.put("cityId", "0");
        params.put("partId", "0");
        params.put("pageSize", "" + size);
        params.put("currentPage", "" + page);
        return ask().messages(encryption("tis_msg_list", params));
    }

    /**
     * User消息详情
     *
     * @param mId 消息id
     * @return call
     */
    public Call<Abs<MineMessage>> messageDetail(String mId) {
        Map<String, String> params = new HashMap<>();
        // "" + mId turns a null id into the four-character text null instead of leaving the value
        // null.
        params.put("msgId", "" + mId);
        return ask().messageDetail(encryption("tis_msg_dtl", params));
    }

    /**
     * 消息操作接口
     *
     * @param mId  消息id
     * @param opt  操作类型
     * @param type 消息类型
     * @return call
     */
    public Call<Abs> message2Opt(String mId, int opt, String type) {
        Map<String, String> params = new HashMap<>();
        // The operation code goes as decimal text, while the message type is a string passed
        // through unchanged. The reply carries no typed payload.
        params.put("msgId", mId);
        params.put("operType", "" + opt);
        params.put("msgType", type);
        return ask().message2Opt(encryption("tis_msg_mgr", params));
    }

    /**
     * 地址列表
     *
     * @param page 页码
     * @param size 数目
     * @return call
     */
    public Call<Abl<List<MineAddress>>> addresses(int page, int size) {
        Map<String, String> params = new HashMap<>();
        // This uses the same paging pair as every list call: currentPage and pageSize as text.
        // Page numbering is whatever the caller passes.
        params.put("pageSize", "" + size);
        params.put("currentPage", "" + page);
        return ask().addresses(encryption("tis_deli_addr_list", params));
    }

    /**
     * 默认地址
     *
     * @return call
     */
    public Call<Abs<MineAddress>> addressDefault() {
        // No parameters are sent beyond those that encryption adds. The reply is parsed as a
        // single MineAddress.
        Map<String, String> params = new HashMap<>();
        return ask().addressDefault(encryption("tis_deli_default_addr_dtl", params));
    }

    /**
     * 地址添加/修改
     *
     * @param id     地址Id
     * @param name   名称
     * @param tel    手机号
     * @param txt    区域描述信息
     * @param detail 详细地址
     * @param tag    是否默认地址
     * @return call
     */
    public Call<Abs> addressAddOrUpdate(String id, String name, String tel, String txt, String detail, boolean tag) {
        Map<String, String> params = new HashMap<>();
        // When Util.isEmpty(id) is true, the call sends oper 1; otherwise it sends oper 2. One
        // method therefore covers adding and editing, and addressDelete uses oper 3 on the same
        // service. deliId is put even when empty. Example: id "" with tag true sends oper 1,
        // deliId "" and defaultDeli 1.
        params.put("oper", Util.isEmpty(id) ? "1" : "2");
        params.put("deliId", id);
        params.put("deliName", name);
        params.put("deliTel", tel);
        params.put("deliAddr", detail);
        params.put("deliAreaAddr", txt);
        params.put("defaultDeli", tag ? "1" : "0");
        return ask().addressManager(encryption("tis_deli_addr_mgr", params));
    }

    /**
     * 删除地址
     *
     * @param id 地址Id
     * @return call
     */
    public Call<Abs> addressDelete(String id) {
        Map<String, String> params = new HashMap<>();
        // Only oper 3 and deliId are sent. The name, phone and address keys that
        // addressAddOrUpdate fills are absent from this request.
        params.put("oper", "3");
        params.put("deliId", id);
        return ask().addressManager(encryption("tis_deli_addr_mgr", params));
    }

    /**
     * 地址区域
     *
     * @return call
     */
    public Call<Abl<List<MineAddressArea>>> addressArea() {
        Map<String, String> params = new HashMap<>();
        params.put("showGd", "0");
        // pageSize is set far beyond any realistic count, so one request for page 1 asks for every
        // area at once. This method does no paging.
        params.put("pageSize", "10000000");
        params.put("currentPage", "1");
        return ask().addressArea(encryption("tis_mult_area_list", params));
    }

    /**
     * 我的User优惠券
     *
     * @param type 优惠券类型
     * @param page 页码
     * @param size 数目
     * @return call
     */
    public Call<Abl<List<MineCoupon>>> coupons(int type, int page, int size) {
        Map<String, String> params = new HashMap<>();
        // The coupon type goes as operType in decimal text, next to the usual paging pair.
        params.put("operType", "" + type);
        params.put("pageSize", "" + size);
        params.put("currentPage", "" + page);
        return ask().coupons(encryption("tis_coupon_list", params));
    }

    /**
     * 排行列表
     *
     * @param page 页码
     * @param size 数目
     * @return call
     */
    public Call<Abl<List<SportRank>>> sportRanks(int page, int size) {
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", "" + size);
        params.put("currentPage", "" + page);
        return ask().sportRanks(encryption("tis_sport_rank_list", params));
    }

    /**
     * 我的排名
     *
     * @return call
     */
    public Call<Abs<SportSpot>> sportMine() {
        Map<String, String> params = new HashMap<>();
        // No parameters are sent; the server identifies the user only by the userId and ucode that
        // encryption adds.
        return ask().sportMine(encryption("tis_my_sport_info", params));
    }

    /**
     * 上报步数
     *
     * @param steps 步数
     * @return call
     */
    public Call<Abs> sportReport(int steps) {
        Map<String, String> params = new HashMap<>();
        params.put("steps", "" + steps);
        // dateCd is today's date as yyyy-MM-dd in the device's default time zone. It is taken when
        // the Call is built, not when it runs, so a Call created just before midnight and run
        // after it still reports the earlier day. A new SimpleDateFormat is made on each call.
        params.put("dateCd", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        return ask().sportReport(encryption("tis_my_sport_upload", params));
    }

    /**
     * 历史排名
     *
     * @param page 页码
     * @param size 数目
     * @return call
     */
    public Call<Abl<List<SportHistory>>> sportHistory(int page, int size) {
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", "" + size);
        params.put("currentPage", "" + page);
        return ask().sportHistory(encryption("tis_my_his_sport_list", params));
    }

    /**
     * 景区景点
     */
    public void spots() {
        // Runs an incremental sync that it enqueues itself. It sends the version last stored under
        // key:audio_version, with an empty string as the default. On success, each returned spot
        // either removes its local rows or is stored, and the new version is saved so the next
        // sync sends it. Failures are ignored, so the old version stays.
        Map<String, String> params = new HashMap<>();
        params.put("curTsmpVer", Util.getString("key:audio_version", ""));
        ask().spots(encryption("tis_tsmp_list", params)).enqueue(new Callback<Abl<List<Spot>>>() {
            @Override
            public void success(Abl<List<Spot>> listAbl) {
                for (Spot spot : listAbl.data()) {
                    // The escaped clause is built once and used for both tables, so a spot's Spot
                    // row and Download row are matched on the same id value.
                    String where = idWhere(spot.id);
                    // A state of "0" deletes both the Spot row and the Download row for that id.
                    // Any other value, including null, takes the insert branch, because
                    // "0".equals(null) is false.
                    if ("0".equals(spot.state)) {
                        Sqlite.delete(Spot.class, where);
                        Sqlite.delete(Download.class, where);
                    } else {
                        Sqlite.insert(spot, where);

                        // Tools.hasUpdate receives the spot id and its audio value. Only a result
                        // of 0 or more writes a Download row built from the spot, with that number
                        // stored as text in state. A negative result leaves any existing Download
                        // row as it was.
                        int state = Tools.hasUpdate(spot.id, spot.audio);
                        if (state > -1) {
                            Download download = Download.fromSpot(spot);
                            download.state = "" + state;
                            Sqlite.insert(download, where);
                        }
                    }
                }
                // The version is written after the loop. If handling a spot throws first, the
                // previous version stays stored, and the next sync asks again from that version.
                Util.put("key:audio_version", listAbl.data.version);
            }

            @Override
            public void failure(int response, String error) {
            }
        });
    }

    /**
     * Builds a WHERE clause on the id column. sqlEscapeString wraps the text in single quotes and
     * doubles any quote inside it, so the id a'b becomes id = 'a''b' and stays one literal.
     * String.valueOf turns a null id into the text null, which gives id = 'null'.
     */
    private static String idWhere(String id) {
        return "id = " + DatabaseUtils.sqlEscapeString(String.valueOf(id));
    }

    /**
     * 景点详情
     *
     * @param id 景点id
     * @return call
     */
    public Call<Abs<Spot>> spotDetail(String id) {
        Map<String, String> params = new HashMap<>();
        // "" + id means a null id is sent as the text null instead of being left out.
        params.put("tsmpId", "" + id);
        return ask().spotDetail(encryption("tis_tsmp_dtl", params));
    }

    /**
     * 景点图片
     *
     * @param id 景点id
     * @return call
     */
    public Call<Abl<List<SpotImage>>> spotImage(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("tsmpId", "" + id);
        return ask().spotImage(encryption("tis_tsmp_pic_list", params));
    }

    /**
     * 签到
     *
     * @return call
     */
    public Call<Abs<IntegralSign>> userSign() {
        Map<String, String> params = new HashMap<>();
        // signDt is today's date in yyyy-MM-dd form in the default time zone, taken when the Call
        // is built, the same way sportReport does it.
        params.put("signDt", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        return ask().userSign(encryption("tis_user_sign", params));
    }

    /**
     * 首页其他信息
     *
     * @return call
     */
    public Call<Abs<HomeBox>> homeOther() {
        Map<String, String> params = new HashMap<>();
        return ask().homeOther(encryption("tis_index_info", params));
    }

    /**
     * 发现列表
     *
     * @param page 页码
     * @param size 数目
     * @return call
     */
    public Call<Abl<List<News>>> news(int page, int size) {
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", "" + size);
        params.put("currentPage", "" + page);
        params.put("cateId", "");//不传分类
        return ask().news(encryption("tis_pub_list", params));
    }

    /**
     * 发现详情
     *
     * @param id 发现id
     * @return call
     */
    public Call<Abs<News>> newsDetail(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("pubId", id);
        return ask().newsDetail(encryption("tis_pub_dtl", params));
    }

    /**
     * iBeacon上报
     *
     * @param beancon iBeancon
     * @param obj     对象
     * @return call
     */
    public Call<Abs<IBeancon>> ibeaconReport(String beancon, String obj) {
        Map<String, String> params = new HashMap<>();
        // ibcPowerValue is always 0, and only the beacon id and obj vary. The reply is parsed as
        // an IBeancon.
        params.put("ibcId", beancon);
        params.put("ibcInfoValue", obj);
        params.put("ibcPowerValue", "0");
        return ask().ibeaconReport(encryption("tis_ibc_upload", params));
    }

    /**
     * Audio Statistics
     *
     * @param sid 景点id
     */
    public void audioPlayReport(String sid) {
        // This works like adClick: the call is enqueued here and its outcome is ignored, so a play
        // report that fails to send is lost without a retry.
        Map<String, String> params = new HashMap<>();
        params.put("tsmpId", sid);

        ask().audioPlayReport(encryption("tis_tsmp_play_add", params)).enqueue(new Callback<Abs>() {

            @Override
            public void success(Abs abs) {
            }

            @Override
            public void failure(int response, String error) {
            }
        });
    }

    /**
     * 留言
     *
     * @param txt 内容
     * @return call
     */
    public Call<Abs> feedback(String txt) {
        Map<String, String> params = new HashMap<>();
        // All fields are sent to the feedback service, most of them as empty literals. ucode is
        // set here and then set again by encryption to the same Util.imei() value.
        params.put("oper", "1");//操作
        params.put("cmtType", "9");//评价类型
        params.put("cmtId", "");// ''
        params.put("cmtContent", txt);//评价内容
        params.put("cmtTarget", "0");//评价目标
        params.put("replyCmtId", "");//回复评价id ''
        params.put("contact", "");//联系方式
        params.put("ucode", Util.imei());//设备标识
        params.put("soundUrl", "");//音频URL
        params.put("picUrl", "");//图片URL

        return ask().feedback(encryption("tis_feedback_mgr", params));
    }

    /**
     * 第三方登录
     *
     * @param from   登录来源
     * @param openId openId
     * @return call
     */
    public Call<Abs<Sign>> signInWithOther(String from, String openId) {
        // Reuses the signIn Ask method, so a third-party login yields the same Sign payload as a
        // password login. Only the service name and the identity fields differ.
        Map<String, String> params = new HashMap<>();
        params.put("regFrom", from);
        params.put("openId", openId);
        return ask().signIn(encryption("tis_other_user_login", params));
    }

    /**
     * 第三方绑定列表
     *
     * @return call
     */
    public Call<Abl<List<OtherBind>>> otherBinds() {
        Map<String, String> params = new HashMap<>();
        return ask().otherBinds(encryption("tis_user_other_bind_list", params));
    }

    /**
     * 第三方取消绑定
     *
     * @param from   登录来源
     * @param openId openId
     * @return call
     */
    public Call<Abs> otherBindCancel(String from, String openId) {
        Map<String, String> params = new HashMap<>();
        // The binding to remove is named by both regFrom and openId. The reply has no typed
        // payload.
        params.put("regFrom", from);
        params.put("openId", openId);
        return ask().otherBindCancel(encryption("tis_user_other_unbind", params));
    }

    /**
     * 第三方新Account绑定
     *
     * @param from   登录来源
     * @param openId openId
     * @param tel    手机号
     * @param pwd    密码
     * @param token  短信验证token
     * @param name   昵称
     * @param thumb  头像
     * @return call
     */
    public Call<Abs<Sign>> otherBindUp(String from, String openId, String tel, String pwd, String token, String name, String thumb) {
        // Registers a new account tied to a third-party identity and parses the reply as a Sign,
        // so the caller gets back the same kind of result as a login. appVer and channelId are
        // fixed literals. ip comes from getLocalIpAddress and is null when no non-loopback address
        // is found.
        Map<String, String> params = new HashMap<>();
        params.put("userTel", tel);
        params.put("userPwd", pwd);
        params.put("smsValidateToken", token);
        params.put("appVer", "1.0.0");
        params.put("ucode", Util.imei());
        params.put("ip", getLocalIpAddress());
        params.put("phoneVer", "Android");
        params.put("phoneSysVer", "Android " + Build.VERSION.RELEASE);
        params.put("channelId", "100");
        params.put("openId", openId);
        params.put("regFrom", from);
        params.put("nickName", name);
        params.put("headPic", thumb);

        return ask().signIn(encryption("tis_user_other_reg", params));
    }

    /**
     * 第三方老Account绑定
     *
     * @param from   登录来源
     * @param openId openId
     * @param tel    手机号
     * @param pwd    密码
     * @return call
     */
    public Call<Abs<Sign>> otherBindIn(String from, String openId, String tel, String pwd) {
        // Sends the same device fields as otherBindUp, but links the identity to an existing
        // account by phone and password. It sends an empty rcmCode and no SMS token, nickname or
        // avatar.
        Map<String, String> params = new HashMap<>();
        params.put("userTel", tel);
        params.put("userPwd", pwd);
        params.put("appVer", "1.0.0");
        params.put("ucode", Util.imei());
        params.put("ip", getLocalIpAddress());
        params.put("phoneVer", "Android");
        params.put("phoneSysVer", "Android " + Build.VERSION.RELEASE);
        params.put("channelId", "100");
        params.put("rcmCode", "");
        params.put("openId", openId);
        params.put("regFrom", from);

        return ask().signIn(encryption("tis_user_other_bind", params));
    }

    /**
     * 我的关注
     *
     * @param page 页码
     * @param size 每页数目
     * @return call
     */
    public Call<Abl<List<FFUser>>> mineFocus(int page, int size) {
        Map<String, String> params = new HashMap<>();
        // Shares mineFFuser and the FFUser list type with mineFans, and both fix attentionType at
        // 1. Only the service name decides whether the list is of follows or of fans.
        params.put("attentionType", "1");
        params.put("currentPage", "" + page);
        params.put("pageSize", "" + size);

        return ask().mineFFuser(encryption("tis_attention_list", params));
    }

    /**
     * 关注操作
     *
     * @param uid  uid
     * @param type 操作类型
     * @return call
     */
    public Call<Abs<Focus>> mineFocusMar(String uid, String type) {
        Map<String, String> params = new HashMap<>();
        // type is forwarded as operType, so this one call serves whatever follow operation the
        // caller selects. The reply is parsed as a Focus.
        params.put("attentionType", "1");
        params.put("attentionTarget", uid);
        params.put("operType", type);

        return ask().focus(encryption("tis_attention_mgr", params));
    }

    /**
     * 我的粉丝
     *
     * @param page 页码
     * @param size 每页大小
     * @return call
     */
    public Call<Abl<List<FFUser>>> mineFans(int page, int size) {
        Map<String, String> params = new HashMap<>();
        params.put("attentionType", "1");
        params.put("currentPage", "" + page);
        params.put("pageSize", "" + size);

        return ask().mineFFuser(encryption("tis_fun_list", params));
    }

    /**
     * 积分商城
     *
     * @param page 页码
     * @param size 每页数目
     * @return call
     */
    public Call<Abl<List<IntegralCoupon>>> integralCoupons(int page, int size) {
        Map<String, String> params = new HashMap<>();
        params.put("currentPage", "" + page);
        params.put("pageSize", "" + size);

        return ask().integralCoupons(encryption("tis_score_mall_list", params));
    }

    /**
     * 积分兑换
     *
     * @param id 兑换id
     * @return call
     */
    public Call<Abl<List<IntegralCoupon>>> integralCouponExch(String id) {
        Map<String, String> params = new HashMap<>();
        // The exchange reuses the integralCoupons Ask method, so its reply is parsed as a coupon
        // list even though it sends only a couponId.
        params.put("couponId", id);

        return ask().integralCoupons(encryption("tis_score_exch", params));
    }

    /**
     * 足迹列表
     *
     * @param uid  "0" 或 "1"：按类型查询  其他：用户uid
     * @param page 页码
     * @param size 每页数目
     * @return call
     */
    public Call<Abl<List<Diary>>> diaries(String uid, int page, int size) {
        Map<String, String> params = new HashMap<>();

        String sn;
        // uid doubles as a selector. "0" or "1" lists the signed-in user's diaries, with operType
        // set to that value. Any other string lists that user's diaries through otherUserId.
        // Example: diaries("1",1,20) sends operType 1, while diaries("42",1,20) sends otherUserId
        // 42. A null uid falls into the other-user branch.
        if ("0".equals(uid) || "1".equals(uid)) {
            sn = "tis_diary_list";
            params.put("operType", uid);
        } else {
            sn = "tis_other_diary_list";
            params.put("otherUserId", uid);
        }

        params.put("currentPage", "" + page);
        params.put("pageSize", "" + size);

        return ask().diaries(encryption(sn, params));
    }

    /**
     * 足迹详情
     *
     * @param id diary id
     * @return call
     */
    public Call<Abs<Diary>> diaryDetail(String id) {
        Map<String, String> params = new HashMap<>();
        // "" + id sends a null id as the text null.
        params.put("diaryId", "" + id);

        return ask().diaryDetail(encryption("tis_diary_dtl", params));
    }

    /**
     * Shared body of diaryDelete and diarySave. Every field is sent even when empty, and the reply
     * comes through the generic abs method. Oper 3 deletes; saves send 1 when the diary has no id
     * yet and 2 otherwise.
     */
    private Call<Abs> diaryMgr(int oper, String id, String name, String txt, String privacy) {
        Map<String, String> params = new HashMap<>();
        params.put("oper", "" + oper);
        params.put("diaryId", id);
        params.put("diaryName", name);
        params.put("diaryDesc", txt);
        params.put("privateSet", privacy);

        return ask().abs(encryption("tis_diary_mgr", params));
    }

    /**
     * 删除足迹
     *
     * @param id 足迹id
     * @return call
     */
    public Call<Abs> diaryDelete(String id) {
        // Deleting needs only the id. The name, content and privacy keys still go out, as empty
        // strings.
        return diaryMgr(3, id, "", "", "");
    }

    /**
     * 保存足迹
     *
     * @param diary 足迹
     * @return call
     */
    public Call<Abs> diarySave(Diary diary) {
        // The id alone decides between oper 1 and oper 2. A Diary must carry its server id to be
        // updated; without one, it is created again.
        return diaryMgr(Util.isEmpty(diary.id) ? 1 : 2, diary.id, diary.name, diary.content, diary.privacy);
    }

    /**
     * 心情列表
     *
     * @param uid  "0" 或 "1"：按类型查询  其他：用户uid
     * @param page 页码
     * @param size 每页数目
     * @return call
     */
    public Call<Abl<List<Say>>> saies(String uid, int page, int size) {
        Map<String, String> params = new HashMap<>();
        String sn;
        // Uses the same selector rule as diaries: "0" or "1" becomes operType for your own list,
        // and anything else is sent as otherUserId.
        if ("0".equals(uid) || "1".equals(uid)) {
            sn = "tis_say_list";
            params.put("operType", uid);
        } else {
            sn = "tis_other_say_list";
            params.put("otherUserId", uid);
        }
        params.put("currentPage", "" + page);
        params.put("pageSize", "" + size);

        return ask().saies(encryption(sn, params));
    }

    /**
     * 心情详情
     *
     * @param id Say id
     * @return call
     */
    public Call<Abs<Say>> sayDetail(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("sayId", id);

        return ask().sayDetail(encryption("tis_say_dtl", params));
    }

    /**
     * Works the same way as diaryMgr for the say service. thumbs is one string sent as sayPics and
     * is not split or serialized here.
     */
    private Call<Abs> sayMgr(int oper, String id, String txt, String thumbs, String privacy) {
        Map<String, String> params = new HashMap<>();
        params.put("oper", "" + oper);
        params.put("sayId", id);
        params.put("sayDesc", txt);
        params.put("sayPics", thumbs);
        params.put("privateSet", privacy);

        return ask().abs(encryption("tis_say_mgr", params));
    }

    /**
     * 删除心情
     *
     * @param id 心情id
     * @return call
     */
    public Call<Abs> sayDelete(String id) {
        return sayMgr(3, id, "", "", "");
    }

    /**
     * 保存心情
     *
     * @param say 心情
     * @return call
     */
    public Call<Abs> saySave(Say say) {
        // As with diarySave, an empty id yields oper 1 and an existing id yields oper 2.
        return sayMgr(Util.isEmpty(say.id) ? 1 : 2, say.id, say.content, say.thumbs, say.privacy);
    }

    /**
     * 活动列表
     *
     * @param uid  "1"、"3"：按类型查询  其他：用户uid
     * @param page 页码
     * @param size 每页数量
     * @return call
     */
    public Call<Abl<List<Invite>>> invites(String uid, int page, int size) {
        Map<String, String> params = new HashMap<>();
        String sn;
        // Three services come from one argument. "1" and "3" select the signed-in user's lists and
        // send no user field. Any other value lists another user's invites through otherUserId.
        // Unlike diaries and saies, "0" is treated here as a user id.
        if ("1".equals(uid)) {
            sn = "tis_user_pub_cvt_list";
        } else if ("3".equals(uid)) {
            sn = "tis_user_join_user_cvt_list";
        } else {
            sn = "tis_other_pub_cvt_list";
            params.put("otherUserId", uid);
        }
        params.put("currentPage", "" + page);
        params.put("pageSize", "" + size);

        return ask().invites(encryption(sn, params));
    }

    /**
     * 官方活动
     *
     * @param page 页
     * @param size 每页数目
     * @return call
     */
    public Call<Abl<List<Invite>>> inviteOfficials(int page, int size) {
        Map<String, String> params = new HashMap<>();
        // cateId and cvtPubSts are fixed at 0, and only the paging changes between calls.
        params.put("cateId", "0");
        params.put("cvtPubSts", "0");
        params.put("currentPage", "" + page);
        params.put("pageSize", "" + size);

        return ask().invites(encryption("tis_plat_cvt_list", params));
    }

    /**
     * 我参加的活动
     *
     * @param page 页码
     * @param size 数目
     * @return call
     */
    public Call<Abl<List<Invite>>> mineOfficials(int page, int size) {
        Map<String, String> params = new HashMap<>();
        params.put("currentPage", "" + page);
        params.put("pageSize", "" + size);

        return ask().invites(encryption("tis_user_join_cvt_list", params));
    }

    /**
     * Shared by inviteOper and inviteSave. Every field is sent, unused ones as empty strings, and
     * cateId 0 and tplId TPL002 are fixed. Every invite saved here therefore goes out with the
     * TPL002 template value.
     */
    private Call<Abs> inviteMgr(int oper, String id, String name, String txt, String thumbs, String applyDate, String applyNum, String address, String startDate, String endDate, String contactName, String contactTel) {
        Map<String, String> params = new HashMap<>();
        params.put("oper", "" + oper);
        params.put("cvtId", id);
        params.put("cvtName", name);
        params.put("cvtContent", txt);
        params.put("cateId", "0");
        params.put("cvtPics", thumbs);
        params.put("signUpEndDt", applyDate);
        params.put("signUpTotalCnt", applyNum);
        params.put("cvtPlace", address);
        params.put("cvtStartDt", startDate);
        params.put("cvtEndDt", endDate);
        params.put("contcvtUser", contactName);
        params.put("contcvtPhone", contactTel);
        params.put("tplId", "TPL002");
        return ask().abs(encryption("tis_cvt_mgr", params));
    }

    /**
     * 活动操作接口
     *
     * @param oper 操作类型
     * @param id   活动id
     * @return call
     */
    public Call<Abs> inviteOper(int oper, String id) {
        // Any oper code the caller passes is forwarded. The content fields are all empty, so only
        // the oper, the id and the fixed fields carry information.
        return inviteMgr(oper, id, "", "", "", "", "", "", "", "", "", "");
    }

    /**
     * 保存活动
     *
     * @param invite 活动
     * @return call
     */
    public Call<Abs> inviteSave(Invite invite) {
        // As with the other save methods, an empty id yields oper 1 and an existing id yields oper
        // 2. Every Invite field is sent in a fixed order to inviteMgr.
        return inviteMgr(Util.isEmpty(invite.id) ? 1 : 2, invite.id, invite.name, invite.content, invite.thumbs, invite.applyStopDT, invite.applyLimit, invite.address, invite.startDT, invite.endDT, invite.contactName, invite.contactPhone);
    }

    /**
     * 活动详情
     *
     * @param id  活动id
     * @param tid 模板id
     * @return call
     */
    public Call<Abs<Invite>> inviteDetail(String id, String tid) {
        Map<String, String> params = new HashMap<>();
        params.put("cvtId", id);
        // tid is passed through unchanged. Elsewhere this class sends TPL002 for simple sign-ups
        // and TPL001 for complex ones.
        params.put("tplId", tid);

        return ask().inviteDetail(encryption("tis_cvt_dtl", params));
    }

    /**
     * 报名
     *
     * @param id     活动id
     * @param name   参与人名字
     * @param tel    参与人电话
     * @param num    报名参加人数
     * @param simple true:简单报名   false:复杂活动
     * @return call
     */
    public Call<Abs<InviteApply>> inviteApplyAdd(String id, String name, String tel, String num, boolean simple) {
        // Adds a sign-up with oper 1. No sign-up id exists yet, so signId goes out as an empty
        // string.
        return inviteApplyMgr(1, id, "", name, tel, num, simple);
    }

    /**
     * 删除报名
     *
     * @param id     活动id
     * @param sid    报名id
     * @param simple true:简单报名   false:复杂活动
     * @return call
     */
    public Call<Abs<InviteApply>> inviteApplyDelete(String id, String sid, boolean simple) {
        // Delete uses oper 3 and exit uses oper 4. Both need the sign-up id, but neither needs
        // participant details.
        return inviteApplyMgr(3, id, sid, "", "", "", simple);
    }

    /**
     * 退出报名
     *
     * @param id     活动id
     * @param sid    报名id
     * @param simple true:简单报名   false:复杂活动
     * @return call
     */
    public Call<Abs<InviteApply>> inviteApplyExit(String id, String sid, boolean simple) {
        return inviteApplyMgr(4, id, sid, "", "", "", simple);
    }

    /**
     * simple selects both the signup type and the template. true sends signupType 1 with TPL002,
     * and false sends 2 with TPL001. Example: inviteApplyExit("a","s",false) sends oper 4, cvtId
     * a, signId s, signupType 2 and tplId TPL001, plus an empty name, phone and count. Every call
     * gets an InviteApply reply.
     */
    private Call<Abs<InviteApply>> inviteApplyMgr(int oper, String id, String sid, String name, String tel, String num, boolean simple) {
        Map<String, String> params = new HashMap<>();
        params.put("oper", "" + oper);//操作类型
        params.put("cvtId", id);//活动id
        params.put("signId", sid);//报名id
        params.put("cmtUserName", name);//参与人名字
        params.put("cmtUserTel", tel);//联系电话
        params.put("signUserNum", num);//报名参加人数
        if (simple) {
            params.put("signupType", "1");
            params.put("tplId", "TPL002");
        } else {
            params.put("signupType", "2");
            params.put("tplId", "TPL001");
        }

        return ask().inviteApply(encryption("tis_cvt_signup_mgr", params));
    }

    /***
     * 报名人员的列表
     *
     * @param id 活动id
     * @return call
     */
    public Call<Abs<InviteApplyDetail>> inviteApplyDetail(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("cvtId", id);
        // Always asks with TPL002, the template the simple sign-up path uses, however the
        // activity's sign-ups were made.
        params.put("tplId", "TPL002");

        return ask().inviteApplyDetail(encryption("tis_cvt_signup_dtl", params));
    }

    /**
     * 评论列表
     *
     * @param cmtType       评论类型
     * @param cmtTarget     评论目标id
     * @param cmtTargetProp 评论目标-子属性
     * @param all           是否全部评论
     * @param page          页码
     * @param size          数目
     * @return call
     */
    public Call<Abl<List<Comment>>> comments(String cmtType, String cmtTarget, String cmtTargetProp, boolean all, int page, int size) {
        Map<String, String> params = new HashMap<>();
        params.put("cmtType", cmtType);
        params.put("cmtTarget", cmtTarget);
        params.put("cmtTargetProp", cmtTargetProp);
        // all true sends reqType 0, and false sends 1. cmtTargetProp is passed through as given.
        params.put("reqType", all ? "0" : "1");
        params.put("currentPage", "" + page);
        params.put("pageSize", "" + size);

        return ask().comments(encryption("tis_cmt_list", params));
    }

    /**
     * 评论
     *
     * @param type  评论类型
     * @param id    评论目标id
     * @param txt   评论内容
     * @param thumb 评论图片
     * @return call
     */
    public Call<Abs> comment(String type, String id, String txt, String thumb) {
        Map<String, String> params = new HashMap<>();
        // Posts a new comment with oper 1 and a fixed score of 5, leaving the reply and property
        // fields empty. Rating and replying cannot be set through this method.
        params.put("oper", "1");// 操作
        params.put("cmtType", type);// 评论类型
        params.put("cmtTarget", id);// 评论目标id
        params.put("cmtContent", txt);// 评论内容
        params.put("cmtPicUrl", thumb);// 评论图片Url
        params.put("cmtId", "");// 评论id ''
        params.put("replyCmtId", "");// 回复评论id ''
        params.put("cmtScore", "5");// 评分
        params.put("cmtTargetProp", "");// 评论目标-属性 ''

        return ask().abs(encryption("tis_cmt_mgr", params));
    }

    /***
     * 点赞
     *
     * @param type 类型
     * @param tid  目标id
     * @param oper 操作类型
     * @return call
     */
    public Call<Abs> praise(String type, String tid, String oper) {
        Map<String, String> params = new HashMap<>();
        // All three values are strings passed unchanged. The same call covers whatever upvote
        // operation oper names.
        params.put("upvoteType", type);//点赞类型
        params.put("upvoteTarget", tid);//点赞目标id
        params.put("operType", oper);//操作类型

        return ask().abs(encryption("tis_upvote_mgr", params));
    }

    /**
     * 猜你喜欢的goods
     *
     * @param page 页码
     * @param size 每页数量
     * @return call
     */
    public Call<Abl<List<GoodsLike>>> goodsLikes(int page, int size) {
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", "" + size);
        params.put("currentPage", "" + page);

        return ask().goodsLikes(encryption("tis_rcm_prod_list", params));
    }

    /**
     * 商城分类
     *
     * @return call
     */
    public Call<Abl<List<MallClassify>>> mallClassify() {
        Map<String, String> params = new HashMap<>();
        // A very large pageSize with page 1 asks for every first-level category in a single reply.
        params.put("pageSize", "100000");
        params.put("currentPage", "1");

        return ask().mallClassify(encryption("tis_first_categroy_list", params));
    }

    /**
     * 推荐商店
     *
     * @return call
     */
    public Call<Abl<List<MallStore>>> mallStoreGood() {
        Map<String, String> params = new HashMap<>();
        // Asks for at most five recommended stores, always from page 1.
        params.put("pageSize", "5");
        params.put("currentPage", "1");

        return ask().mallStore(encryption("tis_shop_rcmd_list", params));
    }

    /**
     * 二级分类列表
     *
     * @return call
     */
    public Call<Abl<List<MallClassify>>> mallSecondClassify() {
        Map<String, String> params = new HashMap<>();
        // firstCateId is fixed at 0 and one large page is requested, so a single request covers
        // whatever list the server returns for that value.
        params.put("firstCateId", "0");//1级分类id
        params.put("currentPage", "1");
        params.put("pageSize", "1000000");

        return ask().mallSecondClassify(encryption("tis_second_categroy_list", params));
    }

    /**
     * Common builder for every goods listing. Each public wrapper fills only its own filter and
     * passes empty strings or "0" for the rest. Example: mallStoreGoods("s1","f","v",2,10) sends
     * firstCateId 0, an empty secondCateId, shopId s1, no keyword, page 2 and size 10.
     */
    private Call<Abl<List<MallGoods>>> mallGoods(String fid, String sid, String storeId, String keyword, String orderField, String orderValue, int page, int size) {
        Map<String, String> params = new HashMap<>();
        params.put("firstCateId", fid);//1级分类id
        params.put("secondCateId", sid);//2级分类id
        params.put("shopId", storeId);//商家id
        params.put("prodKeyword", keyword);//商品关键字
        params.put("orderField", orderField);//排序字段
        params.put("orderValue", orderValue);//排序方式
        params.put("currentPage", "" + page);
        params.put("pageSize", "" + size);

        return ask().mallGoods(encryption("tis_prod_list", params));
    }

    /**
     * 商品过滤
     *
     * @param fid        1级分类id
     * @param orderField 排序字段
     * @param orderValue 排序方式
     * @param page       页码
     * @param size       一页数目
     * @return call
     */
    public Call<Abl<List<MallGoods>>> mallFirstGoods(String fid, String orderField, String orderValue, int page, int size) {
        return mallGoods(fid, "", "", "", orderField, orderValue, page, size);
    }

    /**
     * 商品过滤
     *
     * @param sid        2级分类id
     * @param orderField 排序字段
     * @param orderValue 排序方式
     * @param page       页码
     * @param size       一页数目
     * @return call
     */
    public Call<Abl<List<MallGoods>>> mallSecondGoods(String sid, String orderField, String orderValue, int page, int size) {
        return mallGoods("", sid, "", "", orderField, orderValue, page, size);
    }

    /**
     * 商品过滤
     *
     * @param sid        商店id
     * @param orderField 排序字段
     * @param orderValue 排序方式
     * @param page       页码
     * @param size       一页数目
     * @return call
     */
    public Call<Abl<List<MallGoods>>> mallStoreGoods(String sid, String orderField, String orderValue, int page, int size) {
        // Store listings send firstCateId "0", while mallSecondGoods sends an empty string. The
        // filter values sent differ between these two wrappers.
        return mallGoods("0", "", sid, "", orderField, orderValue, page, size);
    }

    /**
     * 商品过滤
     *
     * @param key 关键字
     * @return call
     */
    public Call<Abl<List<MallGoods>>> mallSearchGoods(String key) {
        // Search fixes both ordering values at "0" and fetches page 1 with up to 1000 results, so
        // keyword results are not paged.
        return mallGoods("0", "", "", key, "0", "0", 1, 1000);
    }

    /**
     * 商城商品detail
     *
     * @param gId 商品id
     * @return call
     */
    public Call<Abs<MallGoods>> mallGoodsDetail(String gId) {
        Map<String, String> params = new HashMap<>();
        params.put("prodId", gId);

        return ask().mallGoodsDetail(encryption("tis_prod_dtl", params));
    }

    /**
     * This private four-argument overload sits behind both public mallStore variants. The category
     * variant sends an empty keyword and the caller's paging. The keyword variant sends an empty
     * category and page 1 of 1000.
     */
    private Call<Abl<List<MallStore>>> mallStore(String fid, String keyword, int page, int size) {
        Map<String, String> params = new HashMap<>();
        params.put("firstCateId", fid);
        params.put("shopKeyword", keyword);//商家关键字
        params.put("pageSize", "" + size);
        params.put("currentPage", "" + page);

        return ask().mallStore(encryption("tis_shop_list", params));
    }

    /**
     * 获取商家列表
     *
     * @param cid  分类id
     * @param page 页数
     * @param size 一页数目
     * @return call
     */
    public Call<Abl<List<MallStore>>> mallStore(String cid, int page, int size) {
        return mallStore(cid, "", page, size);
    }

    /**
     * 获商家列表
     *
     * @param keyword 关键字
     * @return call
     */
    public Call<Abl<List<MallStore>>> mallStore(String keyword) {
        return mallStore("", keyword, 1, 1000);
    }

    /**
     * 商品额外参数
     *
     * @param gId 商品Id
     * @return call
     */
    public Call<Abs<MallGoodsParam>> mallGoodsParam(String gId) {
        Map<String, String> params = new HashMap<>();
        // The product id is forwarded as prodId, and the reply is parsed as a MallGoodsParam.
        params.put("prodId", gId);

        return ask().mallGoodsParam(encryption("tis_prod_cusSrv_dtl", params));
    }

    /* 同步购物车数据 */
    public void cartSyn() {
        Map<String, String> params = new HashMap<>();
        // Reads the first locally stored Sign. When one exists, its name and phone are sent, and a
        // phone that fails Util.isPhone is sent as an empty string. With no stored Sign, the
        // request still goes out carrying only what encryption adds. The reply is ignored, like
        // the other enqueued calls.
        Sign p = Sqlite.select(Sign.class).get();
        if (p != null) {
            params.put("userName", p.name);
            params.put("userTel", Util.isPhone(p.phone) ? p.phone : "");
        }

        ask().abs(encryption("tis_cart_user_syn", params)).enqueue(new Callback<Abs>() {
            @Override
            public void success(Abs abs) {
            }

            @Override
            public void failure(int response, String error) {
            }
        });
    }

    /**
     * 购物车列表
     *
     * @return call
     */
    public Call<Abl<List<Cart>>> carts() {
        Map<String, String> params = new HashMap<>();
        // Sends shopId 0 and asks for 1000 items on page 1, so the whole cart comes back in one
        // request.
        params.put("shopId", "0");
        params.put("currentPage", "1");
        params.put("pageSize", "1000");

        return ask().carts(encryption("tis_cart_list", params));
    }

    /**
     * 购物车操作
     *
     * @param oper  1: 添加  2: 更新 3: 删除
     * @param goods 商品操作
     * @return call
     */
    public Call<Abs> cartOpt(int oper, List<Cart.Oper> goods) {
        Map<String, String> params = new HashMap<>();
        params.put("oper", "" + oper);

        // Gson serializes goods into a JSON array string that becomes the prodList value, so the
        // Cart.Oper fields define the keys the server sees. An empty list sends [].
        params.put("prodList", new Gson().toJson(goods));

        return ask().abs(encryption("tis_cart_prod_mgr", params));
    }

    /**
     * Adds one item with oper 1 and no cart id. The reply is parsed through carts, so the caller
     * receives a cart list instead of a bare result.
     */
    public Call<Abl<List<Cart>>> cartAdd(String gid, String sid, String spec, String num) {
        Map<String, String> params = new HashMap<>();
        params.put("oper", "1");

        List<Cart.Oper> goods = new ArrayList<>();
        Cart.Oper oper = new Cart.Oper();
        oper.gId = gid;
        oper.sId = sid;
        oper.spec = spec;
        oper.num = num;
        goods.add(oper);

        params.put("prodList", new Gson().toJson(new ArrayList<>(goods)));

        return ask().carts(encryption("tis_cart_prod_mgr", params));
    }

    /**
     * 更新购物车商品数量
     *
     * @param cid  购物车id
     * @param gid  商品id
     * @param sid  商店id
     * @param spec 参数
     * @param num  数量
     * @return call
     */
    public Call<Abs> cartUpdateNum(String cid, String gid, String sid, String spec, String num) {
        Map<String, String> params = new HashMap<>();
        // Same payload as cartUpdateAll, but the reply is parsed as a bare Abs. cartUpdateAll is
        // the variant that returns the updated cart list.
        params.put("oper", "2");

        List<Cart.Oper> goods = new ArrayList<>();
        Cart.Oper oper = new Cart.Oper();
        oper.cId = cid;
        oper.gId = gid;
        oper.sId = sid;
        oper.spec = spec;
        oper.num = num;
        goods.add(oper);

        params.put("prodList", new Gson().toJson(new ArrayList<>(goods)));

        return ask().abs(encryption("tis_cart_prod_mgr", params));
    }

    /**
     * 更新购物车商品并返回购物车列表
     *
     * @param cid  购物车id
     * @param gid  商品id
     * @param sid  商店id
     * @param spec 参数
     * @param num  数量
     * @return call
     */
    public Call<Abl<List<Cart>>> cartUpdateAll(String cid, String gid, String sid, String spec, String num) {
        // Sends exactly the request cartUpdateNum builds. Only the Ask method differs, and with it
        // the reply type, which here is the cart list.
        Map<String, String> params = new HashMap<>();
        params.put("oper", "2");

        List<Cart.Oper> goods = new ArrayList<>();
        Cart.Oper oper = new Cart.Oper();
        oper.cId = cid;
        oper.gId = gid;
        oper.sId = sid;
        oper.spec = spec;
        oper.num = num;
        goods.add(oper);

        params.put("prodList", new Gson().toJson(new ArrayList<>(goods)));

        return ask().carts(encryption("tis_cart_prod_mgr", params));
    }

    /**
     * 删除购物车商品
     *
     * @param sid    商店id
     * @param deleds 删除商品
     * @return call
     */
    public Call<Abs> cartDelete(String sid, List<Cart.Goods> deleds) {
        Map<String, String> params = new HashMap<>();
        params.put("oper", "3");

        List<Cart.Oper> goods = new ArrayList<>();
        // Builds one Cart.Oper for each item to delete, all sharing the given store id. num is
        // turned into text with + "". An empty list sends oper 3 with prodList [].
        for (Cart.Goods g : deleds) {
            Cart.Oper oper = new Cart.Oper();
            oper.cId = g.cId;
            oper.gId = g.gId;
            oper.sId = sid;
            oper.spec = g.spec;
            oper.num = g.num + "";
            goods.add(oper);
        }

        params.put("prodList", new Gson().toJson(new ArrayList<>(goods)));

        return ask().abs(encryption("tis_cart_prod_mgr", params));
    }

    /**
     * 支付渠道
     *
     * @param shopId 商店id
     * @return call
     */
    public Call<Abl<List<PayWay>>> payWays(String shopId) {
        Map<String, String> params = new HashMap<>();
        // shopId is forwarded, and the reply is parsed as a list of PayWay entries.
        params.put("shopId", shopId);

        return ask().payWays(encryption("tis_order_pay_type", params));
    }

    /**
     * 获可用的优惠券
     *
     * @param goodsInfo 购买商品信息
     * @param page      页码
     * @param size      页面数目
     * @return call
     */
    public Call<Abl<List<OrderCoupon>>> orderCoupons(String goodsInfo, int page, int size) {
        Map<String, String> params = new HashMap<>();
        // goodsInfo is already text and is not serialized here, unlike prodList in the cart
        // methods. "" + goodsInfo turns a null into the text null.
        params.put("prodList", "" + goodsInfo);
        params.put("pageSize", "" + size);
        params.put("currentPage", "" + page);

        return ask().orderCoupons(encryption("tis_mycoupon_list", params));
    }

    /**
     * 创建订单
     *
     * @param shopId     商店ID
     * @param goodsInfo  购买商品信息
     * @param couponId   优惠券ID
     * @param payType    支付渠道
     * @param deliName   收件人
     * @param deliTel    收件人电话
     * @param deliDetail 收件人地址
     * @return call
     */
    public Call<Abs<Pay>> orderCreate(String shopId, String goodsInfo, String couponId, String payType, String deliName, String deliTel, String deliDetail) {
        Map<String, String> params = new HashMap<>();
        // orderFrom is always android. The other values are forwarded as given. The reply is a
        // Pay, the type the two pay methods also return, because all three share the pay Ask
        // method.
        params.put("shopId", shopId);
        params.put("prodList", goodsInfo);
        params.put("couponId", couponId);
        params.put("payType", payType);
        params.put("deliName", deliName);
        params.put("deliTel", deliTel);
        params.put("deliAddr", deliDetail);
        params.put("orderFrom", "android");

        return ask().pay(encryption("tis_order_create", params));
    }

    /**
     * 订单列表
     *
     * @param type 订单类型
     * @param page 页码
     * @param size 每页数目
     * @return call
     */
    public Call<Abl<List<MineOrder>>> mineOrders(int type, int page, int size) {
        Map<String, String> params = new HashMap<>();
        params.put("statusType", "" + type);
        params.put("pageSize", "" + size);
        params.put("currentPage", "" + page);

        return ask().mineOrders(encryption("tis_order_list", params));
    }

    /**
     * 取消订单
     *
     * @param orderId 订单号
     * @return call
     */
    public Call<Abs> mineOrderCancel(String orderId) {
        Map<String, String> params = new HashMap<>();
        // "" + orderId sends a null order number as the text null.
        params.put("orderId", "" + orderId);

        return ask().abs(encryption("tis_order_cancel", params));
    }

    /**
     * 物流明细
     *
     * @param orderId 订单号
     * @return call
     */
    public Call<Abs<MallLogistics>> mineOrderLogistics(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", "" + orderId);

        return ask().mineOrderLogistics(encryption("tis_order_logis_dtl", params));
    }

    /**
     * 支付
     *
     * @param orderId 订单号
     * @return call
     */
    public Call<Abs<Pay>> pay(String orderId) {
        // This overload sends only orderId. The next one adds payType, and both use
        // tis_order_pay_req.
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);

        return ask().pay(encryption("tis_order_pay_req", params));
    }

    /**
     * 支付
     *
     * @param orderId     订单号
     * @param payWayValue 支付渠道ID
     * @return call
     */
    public Call<Abs<Pay>> pay(String orderId, String payWayValue) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("payType", payWayValue);

        return ask().pay(encryption("tis_order_pay_req", params));
    }

    /**
     * 确认收货
     *
     * @param orderId 订单号
     * @return call
     */
    public Call<Abs> mineOrderConfirm(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);

        return ask().abs(encryption("tis_order_deli_confirm", params));
    }

    /**
     * 删除订单
     *
     * @param orderId 订单号
     * @return call
     */
    public Call<Abs> mineOrderDelete(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);

        return ask().abs(encryption("tis_order_del", params));
    }

    /**
     * 订单详情
     *
     * @param orderId 订单号
     * @return call
     */
    public Call<Abs<MineOrder>> mineOrderDetail(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);

        return ask().mineOrderDetail(encryption("tis_order_dtl", params));
    }

    /**
     * 申请退款/换货
     *
     * @param orderId    orderId
     * @param sId        商店Id
     * @param gId        商品Id
     * @param num        商品数量
     * @param type       类型
     * @param txt        描述
     * @param refundMny  退款金额
     * @param refundUrl  图片URL
     * @return call
     */
    public Call<Abs> orderRefund(String orderId, String sId, String gId, String num, int type, String txt, String refundMny, String refundUrl) {
        Map<String, String> params = new HashMap<>();
        // type goes as decimal text. The amount and picture URL are strings passed through
        // unchanged, and the store id is sent under the key sid.
        params.put("orderId", orderId);
        params.put("sid", sId);
        params.put("prodId", gId);
        params.put("type", "" + type);
        params.put("desc", txt);
        params.put("mny", refundMny);
        params.put("picUrl", refundUrl);
        params.put("refundProdNum", num);

        return ask().abs(encryption("tis_order_refund_apply", params));
    }

    /**
     * 退换货列表
     *
     * @param page 页码
     * @param size 数目
     * @return call
     */
    public Call<Abl<List<MineOrderRefund>>> mineOrderRefunds(int page, int size) {
        Map<String, String> params = new HashMap<>();
        params.put("currentPage", "" + page);
        params.put("pageSize", "" + size);

        return ask().mineOrderRefunds(encryption("tis_order_refund_prod_list", params));
    }

    /**
     * 退货物流信息
     *
     * @param orderId  orderId
     * @param sId      商店Id
     * @param gId      商品Id
     * @param logisName 物流公司
     * @param logisNum  物流号
     * @return call
     */
    public Call<Abs> mineOrderRefundLogis(String orderId, String sId, String gId, String logisName, String logisNum) {
        Map<String, String> params = new HashMap<>();
        // Uses the same orderId, sid and prodId keys as orderRefund and mineOrderRefundDetail to
        // identify one product of an order, and adds the logistics name and number.
        params.put("orderId", orderId);
        params.put("sid", sId);
        params.put("prodId", gId);
        params.put("logisName", logisName);
        params.put("logisNum", logisNum);

        return ask().abs(encryption("tis_order_refund_prod_rtn", params));
    }

    /**
     * 退换货详情
     *
     * @param orderId orderId
     * @param sId     商店Id
     * @param gId     商品Id
     * @return call
     */
    public Call<Abs<MineOrderRefundDetail>> mineOrderRefundDetail(String orderId, String sId, String gId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("sid", sId);
        params.put("prodId", gId);

        return ask().mineOrderRefundDetail(encryption("tis_order_refund_dtl", params));
    }

    /**
     * sos
     */
    public void sos() {
        Map<String, String> params = new HashMap<>();

        // The call is enqueued here. On success, the phone in the SOS payload is stored under
        // sos:phone. A failure leaves any earlier stored value in place.
        ask().sos(encryption("tis_sys_prop", params)).enqueue(new Callback<Abs<SOS>>() {
            @Override
            public void success(Abs<SOS> sosAbs) {
                Util.put("sos:phone", sosAbs.data().phone);
            }

            @Override
            public void failure(int response, String error) {
            }
        });
    }

    /**
     * Walks every network interface and its addresses in enumeration order and returns the first
     * address that is not loopback, as text. Depending on that order, the result may be IPv4 or
     * IPv6. It returns null when none is found or when listing the interfaces throws
     * SocketException, and the two third-party bind calls then send a null ip.
     */
    public String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            LG.e(ex.toString());
        }
        return null;
    }

    /**
     * Retrofit interface that the base class turns into the client. Every method is a form-encoded
     * POST to the same path with one field, jsonRequest, holding the string from encryption. Only
     * the generic return type differs between methods. Several outer methods therefore share one
     * entry, such as singUp, signIn, abs, pay, carts and integralCoupons, because the service name
     * in the payload selects the operation.
     */
    public interface Ask {
        // SYSTEM

        /**
         * 检查更新
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abs<Update>> checkUpdate(@Field("jsonRequest") String data);

        /**
         * 广告列表
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abl<List<Ad>>> ads(@Field("jsonRequest") String data);

        /**
         * 广告点击
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abs> adClick(@Field("jsonRequest") String data);

        /* USER */

        /**
         * 登录
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abs<Sign>> signIn(@Field("jsonRequest") String data);

        /**
         * 获取短信验证码
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abs> signApplyCode(@Field("jsonRequest") String data);

        /**
         * 校验短信验证码
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abs<CodeToken>> signValidateCode(@Field("jsonRequest") String data);

        /**
         * 注册/退出/修改用户
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abs> singUp(@Field("jsonRequest") String data);

        /**
         * 用户详情
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abs<User>> userInfo(@Field("jsonRequest") String data);

        /**
         * 我的关注/粉丝
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abl<List<FFUser>>> mineFFuser(@Field("jsonRequest") String data);

        /**
         * 关注(取消关注)
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abs<Focus>> focus(@Field("jsonRequest") String data);

        /**
         * 第三方绑定列表
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abl<List<OtherBind>>> otherBinds(@Field("jsonRequest") String data);

        /**
         * 取消绑定
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abs> otherBindCancel(@Field("jsonRequest") String data);

        /**
         * 我的消息
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abl<List<MineMessage>>> messages(@Field("jsonRequest") String data);

        /**
         * 消息详情
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abs<MineMessage>> messageDetail(@Field("jsonRequest") String data);

        /**
         * 消息操作
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abs> message2Opt(@Field("jsonRequest") String data);

        /*  COUPON */

        /**
         * 我的优惠券
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abl<List<MineCoupon>>> coupons(@Field("jsonRequest") String data);

        /* RANK */

        /**
         * 排行列表
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abl<List<SportRank>>> sportRanks(@Field("jsonRequest") String data);

        /**
         * 个人排名
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abs<SportSpot>> sportMine(@Field("jsonRequest") String data);

        /**
         * 步数上报
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abs> sportReport(@Field("jsonRequest") String data);

        /**
         * 历史排名
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abl<List<SportHistory>>> sportHistory(@Field("jsonRequest") String data);

        /* SPOT */

        /**
         * 景点列表
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abl<List<Spot>>> spots(@Field("jsonRequest") String data);

        /**
         * 景点详情
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abs<Spot>> spotDetail(@Field("jsonRequest") String data);

        /**
         * 景点图片
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abl<List<SpotImage>>> spotImage(@Field("jsonRequest") String data);

        /**
         * 签到
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abs<IntegralSign>> userSign(@Field("jsonRequest") String data);

        /* HOME */

        /**
         * 首页其他信息
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abs<HomeBox>> homeOther(@Field("jsonRequest") String data);

        /* DISCOVERY */

        /**
         * 发现列表
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abl<List<News>>> news(@Field("jsonRequest") String data);

        /**
         * 发现详情
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abs<News>> newsDetail(@Field("jsonRequest") String data);

        /* IBEACON */

        /**
         * iBeacon 上报
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abs<IBeancon>> ibeaconReport(@Field("jsonRequest") String data);

        /**
         * 音频播放统计
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abs> audioPlayReport(@Field("jsonRequest") String data);

        /**
         * 反馈
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abs> feedback(@Field("jsonRequest") String data);

        /**
         * 地址列表
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abl<List<MineAddress>>> addresses(@Field("jsonRequest") String data);

        /**
         * 默认地址
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abs<MineAddress>> addressDefault(@Field("jsonRequest") String data);

        /**
         * 地址 add/update/delete
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abs> addressManager(@Field("jsonRequest") String data);

        /**
         * 地址区域
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abl<List<MineAddressArea>>> addressArea(@Field("jsonRequest") String data);

        /**
         * 领红包
         */
		 @FormUrlEncoded
		 @POST("/tis/service/proxy/")
		 Call<Abs<BonusOpen>> bonusGet(@Field("jsonRequest") String data);

        /**
         * 我的红包
         */
		 @FormUrlEncoded
		 @POST("/tis/service/proxy/")
		 Call<Abl<List<Bonus>>> bonus(@Field("jsonRequest") String data);

        /**
         * 积分商城/积分兑换
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abl<List<IntegralCoupon>>> integralCoupons(@Field("jsonRequest") String data);

        /**
         * 足迹列表
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abl<List<Diary>>> diaries(@Field("jsonRequest") String data);

        /**
         * 足迹详情
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abs<Diary>> diaryDetail(@Field("jsonRequest") String data);

        /**
         * 通用请求
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abs> abs(@Field("jsonRequest") String data);

        /**
         * 心情列表
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abl<List<Say>>> saies(@Field("jsonRequest") String data);

        /**
         * 心情详情
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abs<Say>> sayDetail(@Field("jsonRequest") String data);

        /**
         * 活动列表
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abl<List<Invite>>> invites(@Field("jsonRequest") String data);

        /**
         * 活动详情
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abs<Invite>> inviteDetail(@Field("jsonRequest") String data);

        /**
         * 报名操作
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abs<InviteApply>> inviteApply(@Field("jsonRequest") String data);

        /**
         * 报名详情
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abs<InviteApplyDetail>> inviteApplyDetail(@Field("jsonRequest") String data);

        /**
         * 评论列表
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abl<List<Comment>>> comments(@Field("jsonRequest") String data);

        /**
         * 猜你喜欢列表
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abl<List<GoodsLike>>> goodsLikes(@Field("jsonRequest") String data);

        /**
         * 商城一级分类列表
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abl<List<MallClassify>>> mallClassify(@Field("jsonRequest") String data);

        /**
         * 商城二级分类列表
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abl<List<MallClassify>>> mallSecondClassify(@Field("jsonRequest") String data);

        /**
         * 商城商铺列表
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abl<List<MallStore>>> mallStore(@Field("jsonRequest") String data);

        /**
         * 商城商品列表
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abl<List<MallGoods>>> mallGoods(@Field("jsonRequest") String data);

        /**
         * 商城商品detail
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abs<MallGoods>> mallGoodsDetail(@Field("jsonRequest") String data);

        /**
         * 商城商品Param
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abs<MallGoodsParam>> mallGoodsParam(@Field("jsonRequest") String data);

        /**
         * 购物车列表
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abl<List<Cart>>> carts(@Field("jsonRequest") String data);

        /**
         * 订单支付type
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abl<List<PayWay>>> payWays(@Field("jsonRequest") String data);

        /**
         * 订单可用优惠券
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abl<List<OrderCoupon>>> orderCoupons(@Field("jsonRequest") String data);

        /**
         * 创建订单/支付
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abs<Pay>> pay(@Field("jsonRequest") String data);

        /**
         * 订单列表
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abl<List<MineOrder>>> mineOrders(@Field("jsonRequest") String data);

        /**
         * 订单详情
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abs<MineOrder>> mineOrderDetail(@Field("jsonRequest") String data);

        /**
         * 退换货列表
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abl<List<MineOrderRefund>>> mineOrderRefunds(@Field("jsonRequest") String data);

        /**
         * 退换货详情
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abs<MineOrderRefundDetail>> mineOrderRefundDetail(@Field("jsonRequest") String data);

        /**
         * 物流详情
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abs<MallLogistics>> mineOrderLogistics(@Field("jsonRequest") String data);

        /**
         * sos
         */
        @FormUrlEncoded
        @POST("/tis/service/proxy/")
        Call<Abs<SOS>> sos(@Field("jsonRequest") String data);
    }
}
