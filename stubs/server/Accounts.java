/*
 * Part of the backend stand-in (see SpotServer): system and account services: update check, ads, sign-in, SMS codes, sign-up, sign-out, user info, password reset, third-party sign-in; and the image uploads.
 * Tables: updates, ads, adClicks, users (uid, userTel, userPwd and the fields of Sign and User; tokenId while signed in),
 * smsCodes, smsTokens, otherBinds (uid, regFrom, openId), userSigns (uid, signDt: the daily points sign-ins). The SMS gateway is this console: each code is printed.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registers the account services on the server as handlers that read the request's parameter map
 * and either return an answer (null for none) or throw SpotServer.Fail with a message. Answers
 * about a user are deep copies of the users row with the password removed, plus counts from other
 * tables. SMS sign-up takes three calls: tis_user_reg_sms_apply stores a six-digit code per phone,
 * tis_user_reg_sms_validate trades it for a one-use smsValidateToken, and creating an account or
 * resetting a password spends that token. Third-party accounts link to a user through otherBinds
 * rows keyed by openId and regFrom. upload parses a multipart body by hand.
 */
class Accounts {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(SpotServer server) {
        // Answers the updates row whose model equals the request's model, an absent model being
        // looked up as the empty string; when nothing matches, the first row of updates answers
        // instead.
        server.service("tis_clt_update", p -> {
            JsonObject update = server.find("updates", "model", p.getOrDefault("model", ""));
            return update != null ? update : server.table("updates").get(0);
        });
        server.service("tis_ad_list", p -> SpotServer.list(server.filter("ads", "code", p.get("code")), p));
        // Records one ad click per call with the time in milliseconds; backParam is required,
        // while a missing ip is stored as JSON null.
        server.service("tis_ad_syn", p -> {
            JsonObject click = new JsonObject();
            click.addProperty("backParam", SpotServer.need(p, "backParam", "缺少广告参数"));
            click.addProperty("ip", p.get("ip"));
            click.addProperty("time", System.currentTimeMillis());
            server.table("adClicks").add(click);
            return null;
        });

        server.service("tis_user_login", p -> {
            // An unknown phone and a wrong password give the same code 100001 and message, so the
            // answer does not tell which check failed.
            JsonObject user = server.find("users", "userTel", p.getOrDefault("userTel", ""));
            if (user == null || !user.get("userPwd").getAsString().equals(p.get("userPwd"))) {
                throw new SpotServer.Fail(100001, "手机号或密码错误");
            }
            return signIn(server, user);
        });
        // Answers the signed-in user's Sign data without starting a new session, unlike signIn.
        server.service("tis_user_bhv_dtl", p -> sign(server, server.user(p)));
        server.service("tis_user_logout", p -> {
            // Signing out only drops the tokenId from the stored user; the row itself stays.
            server.user(p).remove("tokenId");
            return null;
        });

        server.service("tis_user_sign", p -> {
            JsonObject user = server.user(p);
            String day = SpotServer.need(p, "signDt", "缺少签到日期");
            // signDt is compared as exact text with the user's earlier rows, so a second call with
            // the same text fails, while the same day written another way would count again.
            for (JsonObject signed : server.filter("userSigns", "uid", user.get("uid").getAsString())) {
                if (signed.get("signDt").getAsString().equals(day)) {
                    throw new SpotServer.Fail("今天已签到");
                }
            }
            JsonObject signed = new JsonObject();
            signed.addProperty("uid", user.get("uid").getAsString());
            signed.addProperty("signDt", day);
            server.table("userSigns").add(signed);
            // Each success adds 5 to scoreNum, a missing scoreNum counting as 0, e.g. 10 becomes
            // 15.
            int score = 5;
            user.addProperty("scoreNum", (user.has("scoreNum") ? user.get("scoreNum").getAsInt() : 0) + score);
            JsonObject answer = new JsonObject();
            answer.addProperty("score", score);
            return answer;
        });

        server.service("tis_user_reg_sms_apply", p -> {
            String tel = phone(p);
            boolean used = server.find("users", "userTel", tel) != null;
            // operType 1 demands a phone with no account and 2 one with an account; any other
            // operType skips both checks.
            if ("1".equals(p.get("operType")) && used) {
                throw new SpotServer.Fail("该手机号已注册");
            }
            if ("2".equals(p.get("operType")) && !used) {
                throw new SpotServer.Fail("该手机号未注册");
            }
            // nextInt(1000000) gives 0 to 999999 and %06d pads to six digits, e.g. 42 becomes
            // 000042.
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            // Earlier codes of this phone are dropped first, so only the newest code validates.
            server.filter("smsCodes", "userTel", tel).forEach(server.table("smsCodes")::remove);
            JsonObject sms = new JsonObject();
            sms.addProperty("userTel", tel);
            sms.addProperty("smsCode", code);
            server.table("smsCodes").add(sms);
            System.out.println("SMS to " + tel + ": 验证码 " + code);
            return null;
        });
        server.service("tis_user_reg_sms_validate", p -> {
            String tel = phone(p);
            JsonObject sms = server.find("smsCodes", "userTel", tel);
            // A wrong code leaves the stored code in place for another try; a matching one is
            // removed, so each code works once.
            if (sms == null || !sms.get("smsCode").getAsString().equals(p.get("smsCode"))) {
                throw new SpotServer.Fail("验证码错误");
            }
            server.table("smsCodes").remove(sms);
            JsonObject token = new JsonObject();
            token.addProperty("userTel", tel);
            token.addProperty("smsValidateToken", UUID.randomUUID().toString());
            server.table("smsTokens").add(token);
            // The answer is the new token row itself, holding the phone and smsValidateToken,
            // which create and the password reset later spend.
            return token;
        });
        server.service("tis_user_fast_reg", p -> {
            // phone has checked 11 digits, so substring(7) is the last four, e.g. 13800138000
            // gives the name 用户8000; create then needs userPwd and the phone's SMS token.
            create(server, p, "用户" + phone(p).substring(7), "");
            return null;
        });

        server.service("tis_user_Info", p -> info(server, server.user(p), p.get("userId")));
        server.service("tis_other_user_Info", p -> {
            // threeUserId, when present, names the user to show and userId the viewer; without it
            // userId is both, so isAttention is asked of the user about itself.
            String target = p.containsKey("threeUserId") ? p.get("threeUserId") : p.get("userId");
            JsonObject user = server.find("users", "uid", target == null ? "" : target);
            if (user == null) {
                throw new SpotServer.Fail("用户不存在");
            }
            return info(server, user, p.get("userId"));
        });
        server.service("tis_user_mgr", p -> {
            // mgrField is a comma list, e.g. userName,sex, and each name is applied from the
            // request parameter of that name.
            String[] fields = SpotServer.need(p, "mgrField", "缺少修改字段").split(",");
            JsonObject user;
            // With an SMS token this is a password reset without sign-in: the account is found by
            // phone before the token is spent, so an unknown phone fails without using it up;
            // without a token the signed-in user is changed.
            if (p.containsKey("smsValidateToken")) {
                user = server.find("users", "userTel", phone(p));
                if (user == null) {
                    throw new SpotServer.Fail("该手机号未注册");
                }
                useToken(server, p);
            } else {
                user = server.user(p);
            }
            for (String field : fields) {
                // userPwd must be present, sex is parsed as an int with 0 when absent, and
                // userTel, uid and tokenId are never changed here; any other field is copied, a
                // missing parameter becoming JSON null.
                if (field.equals("userPwd")) {
                    user.addProperty("userPwd", SpotServer.need(p, "userPwd", "请输入密码"));
                } else if (field.equals("sex")) {
                    user.addProperty("sex", Integer.parseInt(p.getOrDefault("sex", "0")));
                } else if (!field.equals("userTel") && !field.equals("uid") && !field.equals("tokenId")) {
                    user.addProperty(field, p.get(field));
                }
            }
            return null;
        });

        server.service("tis_other_user_login", p -> {
            // The otherBinds row for this openId and regFrom leads to the user, who then gets a
            // new session.
            JsonObject bind = bind(server, p);
            if (bind == null) {
                throw new SpotServer.Fail("该账号尚未绑定");
            }
            return signIn(server, server.find("users", "uid", bind.get("uid").getAsString()));
        });
        server.service("tis_user_other_bind_list", p -> SpotServer.list(
                server.filter("otherBinds", "uid", server.user(p).get("uid").getAsString()), p));
        server.service("tis_user_other_unbind", p -> {
            JsonObject bind = bind(server, p);
            // The bind must exist and belong to the signed-in user; another user's bind of the
            // same openId is refused with the same message.
            if (bind == null || !bind.get("uid").getAsString().equals(server.user(p).get("uid").getAsString())) {
                throw new SpotServer.Fail("未绑定该账号");
            }
            server.table("otherBinds").remove(bind);
            return null;
        });
        server.service("tis_user_other_reg", p -> {
            // bindable runs first, so an openId that is already bound fails before create checks
            // the phone and spends its SMS token.
            bindable(server, p);
            // The new account takes nickName and headPic from the request, empty when absent.
            JsonObject user = create(server, p, p.getOrDefault("nickName", ""), p.getOrDefault("headPic", ""));
            addBind(server, user, p);
            return signIn(server, user);
        });
        server.service("tis_user_other_bind", p -> {
            // Links the openId to an existing account proven by phone and password, the same check
            // as tis_user_login.
            bindable(server, p);
            JsonObject user = server.find("users", "userTel", phone(p));
            if (user == null || !user.get("userPwd").getAsString().equals(p.get("userPwd"))) {
                throw new SpotServer.Fail("手机号或密码错误");
            }
            addBind(server, user, p);
            return signIn(server, user);
        });
    }

    /** A new session of the user: a new token, and the user as Sign reads it. */
    private static JsonObject signIn(SpotServer server, JsonObject user) {
        // Replaces any earlier tokenId on the stored user row before the copy is made, so the
        // answer carries the new one.
        user.addProperty("tokenId", UUID.randomUUID().toString());
        return sign(server, user);
    }

    /** The user as Sign reads it, with the counts of follows, fans, published activities and unread messages. */
    private static JsonObject sign(SpotServer server, JsonObject user) {
        // Works on a deep copy, so removing the password and adding counts leave the stored row
        // unchanged; tokenId stays in the copy.
        JsonObject sign = user.deepCopy();
        sign.remove("userPwd");
        String uid = user.get("uid").getAsString();
        sign.addProperty("userId", uid);
        // noticeNum counts attentions rows whose userId is this user, funNum those whose
        // attentionTarget is; pubActNum counts invites with this user as cvtUserId.
        sign.addProperty("noticeNum", server.filter("attentions", "userId", uid).size());
        sign.addProperty("funNum", server.filter("attentions", "attentionTarget", uid).size());
        sign.addProperty("pubActNum", server.filter("invites", "cvtUserId", uid).size());
        int unread = 0;
        for (JsonObject message : server.filter("messages", "msgId", null)) {
            String to = Invites.text(message, "userId");
            // A message counts as unread when its userId text is empty or this user's and
            // Mine.state gives 0 for this user.
            unread += (to.isEmpty() || to.equals(uid)) && Mine.state(server, message, uid) == 0 ? 1 : 0;
        }
        sign.addProperty("msgNum", unread);
        return sign;
    }

    /** The user as User reads it, for the viewer: isAttention as Profiles.focus tells it. */
    private static JsonObject info(SpotServer server, JsonObject user, String viewer) {
        JsonObject info = user.deepCopy();
        info.remove("userPwd");
        // Unlike sign, tokenId is removed too, since this answer can describe a user other than
        // the caller; a missing viewer is passed as the empty string.
        info.remove("tokenId");
        info.addProperty("isAttention", Profiles.focus(server, viewer == null ? "" : viewer, user.get("uid").getAsString()));
        return info;
    }

    private static String phone(Map<String, String> p) {
        String tel = SpotServer.need(p, "userTel", "请输入手机号码");
        // Eleven digits starting with 1: 13800138000 passes, while 23800138000 and the ten-digit
        // 1380013800 fail.
        if (!tel.matches("1\\d{10}")) {
            throw new SpotServer.Fail("请输入正确的手机号码");
        }
        return tel;
    }

    /** Spends the SMS token of the phone, or fails. */
    private static void useToken(SpotServer server, Map<String, String> p) {
        JsonObject token = server.find("smsTokens", "smsValidateToken", p.getOrDefault("smsValidateToken", ""));
        // The token must exist and have been issued for this same phone; it is removed on success,
        // so each token serves one create or reset.
        if (token == null || !token.get("userTel").getAsString().equals(phone(p))) {
            throw new SpotServer.Fail("验证码已失效，请重新获取");
        }
        server.table("smsTokens").remove(token);
    }

    /** A new account for a phone that no account has, with an SMS token of that phone. */
    private static JsonObject create(SpotServer server, Map<String, String> p, String name, String thumb) {
        String tel = phone(p);
        // The duplicate phone and the password are checked before useToken, so those failures
        // leave the SMS token unspent.
        if (server.find("users", "userTel", tel) != null) {
            throw new SpotServer.Fail("该手机号已注册");
        }
        String pwd = SpotServer.need(p, "userPwd", "请输入密码");
        useToken(server, p);
        JsonObject user = new JsonObject();
        // uid is USER followed by the row count plus one padded to 17 digits, e.g. with two users
        // the third gets USER00000000000000003.
        user.addProperty("uid", String.format("USER%017d", server.table("users").size() + 1));
        user.addProperty("userTel", tel);
        user.addProperty("userPwd", pwd);
        user.addProperty("userName", name);
        user.addProperty("headPic", thumb);
        user.addProperty("sex", 0);
        user.addProperty("scoreNum", 0);
        server.table("users").add(user);
        return user;
    }

    private static JsonObject bind(SpotServer server, Map<String, String> p) {
        // An absent openId is looked up as the empty string; the first row of that openId whose
        // regFrom equals the request's is the bind, else null.
        for (JsonObject row : server.filter("otherBinds", "openId", p.getOrDefault("openId", ""))) {
            if (row.get("regFrom").getAsString().equals(p.get("regFrom"))) {
                return row;
            }
        }
        return null;
    }

    private static void bindable(SpotServer server, Map<String, String> p) {
        // openId is required, and an openId already bound for this regFrom is refused whichever
        // user holds it.
        SpotServer.need(p, "openId", "缺少第三方账号");
        if (bind(server, p) != null) {
            throw new SpotServer.Fail("该第三方账号已绑定");
        }
    }

    private static void addBind(SpotServer server, JsonObject user, Map<String, String> p) {
        // The user's earlier rows of this regFrom are removed before the new row is added, so
        // binding again replaces rather than adds.
        for (JsonObject row : server.filter("otherBinds", "uid", user.get("uid").getAsString())) {
            if (row.get("regFrom").getAsString().equals(p.get("regFrom"))) {
                server.table("otherBinds").remove(row);
            }
        }
        JsonObject bind = new JsonObject();
        bind.addProperty("uid", user.get("uid").getAsString());
        bind.addProperty("regFrom", p.get("regFrom"));
        bind.addProperty("openId", p.get("openId"));
        server.table("otherBinds").add(bind);
    }

    /** Answers a multipart upload of UploadAsk as an Abs of Upload. */
    static Object upload(SpotServer server, String contentType, byte[] body) {
        // The boundary may be quoted or not and ends at a quote or semicolon, e.g.
        // multipart/form-data; boundary=abc gives abc; without one the body is refused.
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!boundary.find()) {
            throw new SpotServer.Fail("不是图片上传");
        }
        Map<String, String> fields = new LinkedHashMap<>();
        byte[] image = null;
        // ISO-8859-1 maps each char to one byte, so the boundary bytes match the body byte for
        // byte.
        for (byte[] part : split(body, ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1))) {
            // A blank line (CRLF CRLF) ends a part's headers; a part without one, or without a
            // name, is skipped.
            int end = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            if (end < 0) {
                continue;
            }
            String head = new String(part, 0, end, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            // The value runs from after that blank line to before the CRLF that precedes the next
            // boundary, e.g. a part h CRLF CRLF ab CRLF of 9 bytes has end 1 and gives bytes 5 to
            // 6, ab.
            byte[] value = Arrays.copyOfRange(part, end + 4, part.length - 2);
            // Any part with a filename is taken as the image, a later one replacing an earlier;
            // other parts become text fields by name.
            if (head.contains("filename=")) {
                image = value;
            } else {
                fields.put(name.group(1), text(new String(value, StandardCharsets.UTF_8)));
            }
        }
        // The uid form field must name an existing user before the image is checked or stored.
        if (server.find("users", "uid", fields.getOrDefault("uid", "")) == null) {
            throw new SpotServer.Fail("请先登录");
        }
        if (image == null || image.length == 0) {
            throw new SpotServer.Fail("请选择图片");
        }
        // The file name joins the count of stored files and the current milliseconds; the answer
        // is built as maps with code 0 and the stored address as picPath.
        String url = server.store("upload_" + server.files.size() + "_" + System.currentTimeMillis() + ".jpg", image);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("picPath", url);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 0);
        answer.put("msg", "上传成功");
        answer.put("data", data);
        return answer;
    }

    /** A form value: Retrofit's Gson converter sends a String part as a JSON string. */
    private static String text(String value) {
        // Only a value starting with a quote is parsed as JSON, so a quoted abc gives abc; a plain
        // value stays as sent.
        if (value.startsWith("\"")) {
            JsonElement json = new JsonParser().parse(value);
            return json.isJsonNull() ? "" : json.getAsString();
        }
        return value;
    }

    /** The parts between the boundaries, each starting after the boundary line's CRLF. */
    private static List<byte[]> split(byte[] body, byte[] boundary) {
        List<byte[]> parts = new ArrayList<>();
        // Text before the first boundary is dropped, and the loop ends at the last boundary, which
        // has no later one, so the closing -- never becomes a part; e.g. --b CRLF P1 CRLF --b CRLF
        // P2 CRLF --b-- gives P1 CRLF and P2 CRLF.
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            // The 2 skips the CRLF that ends the boundary line.
            int start = at + boundary.length + 2;
            int next = indexOf(body, boundary, start);
            if (next < 0) {
                break;
            }
            parts.add(Arrays.copyOfRange(body, start, next));
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        // Plain search from position from: the first offset where every byte of pattern matches,
        // or -1 when none does, including when pattern is longer than what remains.
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
