/*
 * Part of the backend stand-in (see SpotServer): profile and follow services: follows and fans, the cart's
 * user; and, under spot.url, the addresses of WeChat's sign-in (/sns/) and Weibo's user (/2/users/show.json)
 * that the app calls, answering for the identities of the "wechat" and "weibo" tables.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class Profiles {

    static void register(SpotServer server) {
        server.service("tis_attention_list", params -> {
            String me = server.user(params).get("uid").getAsString();
            return SpotServer.list(ffUsers(server, "userId", me, "attentionTarget"), params);
        });
        server.service("tis_fun_list", params -> {
            String me = server.user(params).get("uid").getAsString();
            return SpotServer.list(ffUsers(server, "attentionTarget", me, "userId"), params);
        });
        server.service("tis_attention_mgr", params -> {
            String me = server.user(params).get("uid").getAsString();
            String target = SpotServer.need(params, "attentionTarget", "请选择要关注的人");
            if (target.equals(me)) throw new SpotServer.Fail("不能关注自己");
            if (server.find("users", "uid", target) == null) throw new SpotServer.Fail("用户不存在");
            JsonObject follow = follow(server, me, target);
            if ("1".equals(params.get("operType"))) {
                if (follow == null) {
                    follow = new JsonObject();
                    follow.addProperty("userId", me);
                    follow.addProperty("attentionTarget", target);
                    server.table("attentions").add(follow);
                }
            } else if (follow != null) {
                server.table("attentions").remove(follow);
            }
            Map<String, Object> focus = new HashMap<>();
            focus.put("focus", focus(server, me, target));
            return focus;
        });
        server.service("tis_cart_user_syn", params -> {
            JsonObject user = server.user(params);
            user.addProperty("cartUserName", params.get("userName"));
            user.addProperty("cartUserTel", params.get("userTel"));
            return null;
        });
    }

    /** The follow of me to target, or null. */
    static JsonObject follow(SpotServer server, String me, String target) {
        for (JsonObject row : server.filter("attentions", "userId", me)) {
            if (row.get("attentionTarget").getAsString().equals(target)) return row;
        }
        return null;
    }

    /** 0: I don't follow the user, 1: I do, 2: we follow each other. */
    static int focus(SpotServer server, String me, String other) {
        return follow(server, me, other) == null ? 0 : follow(server, other, me) == null ? 1 : 2;
    }

    /** The users on the other side of my follows (newest first), with whether we follow each other. */
    static List<Map<String, Object>> ffUsers(SpotServer server, String mine, String me, String theirs) {
        List<Map<String, Object>> users = new ArrayList<>();
        for (JsonObject row : server.filter("attentions", mine, me)) {
            JsonObject user = server.find("users", "uid", row.get(theirs).getAsString());
            if (user == null) continue;
            Map<String, Object> ff = new HashMap<>();
            ff.put("id", user.get("uid"));
            ff.put("name", user.get("userName"));
            ff.put("thumb", user.get("headPic"));
            ff.put("introduce", user.get("introduce"));
            ff.put("eachOther", focus(server, me, user.get("uid").getAsString()) == 2 ? "1" : "0");
            users.add(ff);
        }
        Collections.reverse(users);
        return users;
    }

    /** Serves WeChat's and Weibo's addresses that spot.url points here. */
    static void open(SpotServer server) {
        server.http.createContext("/sns/", exchange -> answer(server, exchange, weChat(server, exchange)));
        server.http.createContext("/2/users/show.json", exchange -> answer(server, exchange, weibo(server, query(exchange))));
    }

    /** WeChat's code for a token (the code the WeChat stand-in grants starts with the openid), a token for the user. */
    static Map<String, Object> weChat(SpotServer server, HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        Map<String, Object> answer = new HashMap<>();
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/sns/oauth2/access_token")) {
            String code = query.getOrDefault("code", "");
            // A code can be traded for a token any number of times here, while WeChat accepts each
            // authorization code only once.
            JsonObject user = server.find("wechat", "openid", code.contains(".") ? code.substring(0, code.indexOf('.')) : "");
            if (user == null) {
                answer.put("errcode", 40029);
                answer.put("errmsg", "invalid code");
            } else {
                // The token is never expired here, although the answer gives expires_in 7200
                // seconds, unlike WeChat, where an access_token stops working after that time. The
                // refresh_token is not stored, and WeChat's other /sns/ paths, such as refreshing
                // a token, get the invalid url answer here.
                String token = UUID.randomUUID().toString();
                user.addProperty("access_token", token);
                answer.put("access_token", token);
                answer.put("expires_in", 7200);
                answer.put("refresh_token", UUID.randomUUID().toString());
                answer.put("openid", user.get("openid").getAsString());
                answer.put("scope", "snsapi_userinfo");
            }
        } else if (path.equals("/sns/userinfo")) {
            JsonObject user = server.find("wechat", "access_token", query.getOrDefault("access_token", ""));
            if (user == null || !user.get("openid").getAsString().equals(query.get("openid"))) {
                answer.put("errcode", 40001);
                answer.put("errmsg", "invalid credential, access_token is invalid");
            } else {
                for (Map.Entry<String, JsonElement> field : user.entrySet()) {
                    if (!field.getKey().equals("access_token")) answer.put(field.getKey(), field.getValue());
                }
            }
        } else {
            answer.put("errcode", 40066);
            answer.put("errmsg", "invalid url");
        }
        return answer;
    }

    /** Weibo's user of a token and uid. */
    static Map<String, Object> weibo(SpotServer server, Map<String, String> query) {
        Map<String, Object> answer = new HashMap<>();
        JsonObject user = server.find("weibo", "idstr", query.getOrDefault("uid", ""));
        // Any non-empty access_token passes here, unlike Weibo, which checks the token itself. The
        // user is looked up only by uid, while Weibo also takes screen_name.
        if (query.getOrDefault("access_token", "").isEmpty()) {
            answer.put("error_code", 21301);
            answer.put("error", "auth faild!");
        } else if (user == null) {
            answer.put("error_code", 20003);
            answer.put("error", "User does not exists!");
        } else {
            for (Map.Entry<String, JsonElement> field : user.entrySet()) answer.put(field.getKey(), field.getValue());
        }
        return answer;
    }

    static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }

    static void answer(SpotServer server, HttpExchange exchange, Map<String, Object> answer) throws IOException {
        String json = server.gson.toJson(answer).replace("{base}", server.url());
        SpotServer.send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }
}
