/*
 * Part of the backend stand-in (see SpotServer): spots and audio, beacons and gift packets, sport, feedback and settings.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

class Spots {

    static void register(SpotServer server) {
        // spots: every spot (isValid "0" ones tell the app to drop them) and the list's version
        server.service("tis_tsmp_list", params -> list(server.filter("spots", "tsmpId", null), params,
                "version", server.table("spotVersion").size() > 0
                        ? server.table("spotVersion").get(0).getAsString() : "1"));
        server.service("tis_tsmp_dtl", params -> spot(server, params));
        server.service("tis_tsmp_pic_list", params -> list(server.filter("spotImages", "tsmpId",
                spot(server, params).get("tsmpId").getAsString()), params));
        server.service("tis_tsmp_play_add", params -> {
            JsonObject spot = spot(server, params);
            spot.addProperty("playNums", "" + (count(spot, "playNums") + 1));
            return null;
        });
        server.service("tis_ibc_upload", params -> beacon(server, params));
        server.service("tis_redpkg_list", params -> bonuses(server, params));
        server.service("tis_redpkg_exch", params -> {
            JsonObject user = server.user(params);
            JsonObject bonus = server.find("bonuses", "id", SpotServer.need(params, "redPackId", "请选择红包"));
            if (bonus == null || !bonus.get("userId").getAsString().equals(user.get("uid").getAsString())) {
                throw new SpotServer.Fail("红包不存在");
            }
            if ("1".equals(bonus.get("state").getAsString())) {
                throw new SpotServer.Fail(100001, "红包已领取");
            }
            if (!"0".equals(bonus.get("state").getAsString())) {
                throw new SpotServer.Fail("红包已过期");
            }
            bonus.addProperty("state", "1");
            bonus.addProperty("getDate", today("yyyy-MM-dd"));
            JsonObject open = new JsonObject();
            open.add("name", bonus.get("cName"));
            open.add("des", bonus.get("cDes"));
            return open;
        });
        server.service("tis_my_sport_upload", params -> {
            JsonObject day = sportDay(server, server.user(params), params.get("dateCd").replace("-", ""));
            // the app reports the count it has; the day keeps the highest
            day.addProperty("steps", "" + Math.max(count(day, "steps"), Integer.parseInt(params.get("steps"))));
            return null;
        });
        server.service("tis_sport_rank_list", params -> {
            List<JsonObject> days = server.filter("sports", "dateCd", today("yyyyMMdd"));
            days.sort(Comparator.comparingInt((JsonObject d) -> count(d, "steps")).reversed());
            List<JsonObject> ranks = new ArrayList<>();
            for (JsonObject day : days) {
                JsonObject user = server.find("users", "uid", day.get("userId").getAsString());
                JsonObject rank = new JsonObject();
                rank.addProperty("steps", day.get("steps").getAsString());
                rank.add("headPic", user == null ? null : user.get("headPic"));
                rank.add("nickName", user == null ? null : user.get("userName"));
                rank.addProperty("tsmpNum", "" + day.getAsJsonArray("tsmpIds").size());
                ranks.add(rank);
            }
            return list(ranks, params);
        });
        server.service("tis_my_sport_info", params -> {
            JsonObject user = server.user(params);
            JsonArray visited = new JsonArray();
            for (JsonObject day : server.filter("sports", "userId", user.get("uid").getAsString())) {
                for (JsonElement id : day.getAsJsonArray("tsmpIds")) {
                    JsonObject spot = server.find("spots", "tsmpId", id.getAsString());
                    if (spot != null && !visited.contains(spot)) {
                        visited.add(spot);
                    }
                }
            }
            JsonObject mine = new JsonObject();
            mine.addProperty("tsmpTotalResults", "" + visited.size());
            mine.addProperty("todaySteps", count(sportDay(server, user, today("yyyyMMdd")), "steps"));
            mine.add("tsmpList", visited);
            return mine;
        });
        server.service("tis_my_his_sport_list", params -> {
            List<JsonObject> days = server.filter("sports", "userId", server.user(params).get("uid").getAsString());
            days.sort(Comparator.comparing((JsonObject d) -> d.get("dateCd").getAsString()).reversed());
            List<JsonObject> history = new ArrayList<>();
            for (JsonObject day : days) {
                JsonObject item = new JsonObject();
                item.add("steps", day.get("steps"));
                item.add("dateCd", day.get("dateCd"));
                history.add(item);
            }
            return list(history, params);
        });
        server.service("tis_feedback_mgr", params -> {
            JsonObject feedback = new JsonObject();
            feedback.addProperty("cmtContent", SpotServer.need(params, "cmtContent", "请输入反馈内容"));
            feedback.addProperty("userId", params.get("userId"));
            feedback.addProperty("ucode", params.get("ucode"));
            server.table("feedbacks").add(feedback);
            System.out.println("feedback: " + feedback);
            return null;
        });
        server.service("tis_sys_prop", params -> server.table("sos").get(0));
    }

    /** The data of an Abl (one page of the rows) with the extra fields given as name, value pairs. */
    static Map<String, Object> list(List<JsonObject> rows, Map<String, String> params, Object... extra) {
        Map<String, Object> data = SpotServer.list(rows, params);
        for (int i = 0; i + 1 < extra.length; i += 2) {
            data.put((String) extra[i], extra[i + 1]);
        }
        return data;
    }

    static JsonObject spot(SpotServer server, Map<String, String> params) {
        JsonObject spot = server.find("spots", "tsmpId", SpotServer.need(params, "tsmpId", "请选择景点"));
        if (spot == null) {
            throw new SpotServer.Fail("景点不存在");
        }
        return spot;
    }

    static int count(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() || value.getAsString().isEmpty() ? 0 : Integer.parseInt(value.getAsString());
    }

    static String today(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }

    /** The user's sport row of the day (yyyyMMdd), made when missing. */
    static JsonObject sportDay(SpotServer server, JsonObject user, String date) {
        String uid = user.get("uid").getAsString();
        for (JsonObject day : server.filter("sports", "userId", uid)) {
            if (day.get("dateCd").getAsString().equals(date)) {
                return day;
            }
        }
        JsonObject day = new JsonObject();
        day.addProperty("userId", uid);
        day.addProperty("dateCd", date);
        day.addProperty("steps", "0");
        day.add("tsmpIds", new JsonArray());
        server.table("sports").add(day);
        return day;
    }

    /**
     * A beacon heard by the app: counts a visit of its spot for a signed-in user, and hands the
     * user each gift packet of the beacon that the user has not had yet.
     */
    static Object beacon(SpotServer server, Map<String, String> params) {
        String mac = SpotServer.need(params, "ibcId", "未知的信标");
        JsonObject spot = null;
        for (JsonElement row : server.table("spots")) {
            JsonArray items = row.getAsJsonObject().getAsJsonArray("ibcList");
            for (JsonElement item : items == null ? new JsonArray() : items) {
                if (mac.equals(item.getAsJsonObject().get("ibcId").getAsString())) {
                    spot = row.getAsJsonObject();
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("playNums", spot == null ? "" : spot.get("playNums").getAsString());
        JsonArray given = new JsonArray();
        JsonObject user = server.find("users", "uid", params.getOrDefault("userId", ""));
        if (user != null) {
            String uid = user.get("uid").getAsString();
            if (spot != null) {
                JsonArray visited = sportDay(server, user, today("yyyyMMdd")).getAsJsonArray("tsmpIds");
                if (!visited.contains(spot.get("tsmpId"))) {
                    visited.add(spot.get("tsmpId"));
                }
            }
            for (JsonObject packet : server.filter("beaconBonuses", "ibcId", mac)) {
                boolean had = false;
                for (JsonObject bonus : server.filter("bonuses", "userId", uid)) {
                    had |= packet.get("eventId").equals(bonus.get("eventId"));
                }
                if (!had) {
                    JsonObject bonus = packet.deepCopy();
                    bonus.remove("ibcId");
                    bonus.addProperty("id", server.nextId("bonuses", "id"));
                    bonus.addProperty("userId", uid);
                    bonus.addProperty("state", "0");
                    server.table("bonuses").add(bonus);
                    given.add(bonus);
                }
            }
        }
        answer.add("bonuses", given);
        return answer;
    }

    /** The user's gift packets of one kind (operType 0 unopened, 1 opened, 2 expired) and the count of each. */
    static Object bonuses(SpotServer server, Map<String, String> params) {
        String uid = server.user(params).get("uid").getAsString();
        String today = today("yyyy-MM-dd");
        int[] counts = new int[3];
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject bonus : server.filter("bonuses", "userId", uid)) {
            String state = bonus.get("state").getAsString();
            if ("0".equals(state) && bonus.get("endDate").getAsString().compareTo(today) < 0) {
                bonus.addProperty("state", state = "2");
            }
            counts[Integer.parseInt(state)]++;
            if (state.equals(params.get("operType"))) {
                rows.add(bonus);
            }
        }
        return list(rows, params, "bonun1", "" + counts[0], "bonun2", "" + counts[1],
                "bonun3", "" + counts[2]);
    }
}
