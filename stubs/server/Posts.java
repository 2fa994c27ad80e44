/*
 * Part of the backend stand-in (see SpotServer): home, news, comments, posts and diaries.
 * Tables of data.json under "posts": "news" (the fields of com.cyvetor.spot.data.News), "says" (Say),
 * "diaries" (Diary, its content the JSON list of its items), "comments" and "praises". Comment and
 * like counts, whether the caller liked an item, and the home page's recommendations and official
 * event are worked out on each answer. A post's or diary's privateSet "2" shows it to its owner only.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Posts {

    static void register(final SpotServer server) {
        // home: the official event and the latest posts and diaries with photos
        server.service("tis_index_info", params -> {
            List<JsonObject> events = new ArrayList<>();
            for (JsonObject row : server.filter("invites", "tplId", "TPL001")) {
                JsonObject event = new JsonObject();
                event.addProperty("id", text(row, "cvtId"));
                event.addProperty("name", text(row, "cvtName"));
                event.addProperty("des", text(row, "cvtContent"));
                event.addProperty("thumb", text(row, "cvtPics").split(";")[0]);
                events.add(0, event);
            }
            List<JsonObject> timelines = new ArrayList<>();
            timeline(server, params, timelines, "says", "1", "sayId", "sayPics", "sayUserId", "sayUserName", "sayHeadPic");
            timeline(server, params, timelines, "diaries", "2", "diaryId", "diaryPics", "diaryUserId", "diaryUserName", "diaryHeadPic");
            Map<String, Object> box = new LinkedHashMap<>();
            box.put("events", events.isEmpty() ? events : events.subList(0, 1));
            box.put("timelines", timelines.size() > 6 ? timelines.subList(0, 6) : timelines);
            return box;
        });

        // news
        server.service("tis_pub_list", params -> page(server, server.filter("news", "pubId", null), params, "5", "pubId"));
        server.service("tis_pub_dtl", params -> counted(server, row(server, "news", "pubId", params.get("pubId"), "文章不存在"),
                params, "5", "pubId"));

        // comments and likes: cmtType / upvoteType 1 diary, 2 post, 3 and 4 activity, 5 news
        server.service("tis_cmt_list", params -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : server.filter("comments", "cmtType", params.get("cmtType"))) {
                if (text(row, "cmtTarget").equals(params.get("cmtTarget"))) {
                    rows.add(row);
                }
            }
            Collections.reverse(rows);
            return SpotServer.list(rows, params);
        });
        server.service("tis_cmt_mgr", params -> {
            JsonObject user = server.user(params);
            SpotServer.need(params, "cmtContent", "请输入评论内容");
            JsonObject row = new JsonObject();
            row.addProperty("cmtId", server.nextId("comments", "cmtId"));
            row.addProperty("cmtType", params.get("cmtType"));
            row.addProperty("cmtTarget", params.get("cmtTarget"));
            row.addProperty("cmtContent", params.get("cmtContent"));
            row.addProperty("cmtPicUrl", params.getOrDefault("cmtPicUrl", ""));
            row.addProperty("cmtUserId", text(user, "uid"));
            row.addProperty("cmtUserName", text(user, "userName"));
            row.addProperty("cmtHeadPic", text(user, "headPic"));
            row.addProperty("cmtDtLbl", now());
            server.table("comments").add(row);
            return null;
        });
        server.service("tis_upvote_mgr", params -> {
            String uid = text(server.user(params), "uid");
            JsonObject mine = praise(server, params.get("upvoteType"), params.get("upvoteTarget"), uid);
            if ("1".equals(params.get("operType")) && mine == null) {
                JsonObject row = new JsonObject();
                row.addProperty("upvoteType", params.get("upvoteType"));
                row.addProperty("upvoteTarget", params.get("upvoteTarget"));
                row.addProperty("userId", uid);
                server.table("praises").add(row);
            } else if ("0".equals(params.get("operType")) && mine != null) {
                server.table("praises").remove(mine);
            }
            return null;
        });

        // posts: everyone's ("0"), mine ("1") or another user's
        server.service("tis_say_list", params -> page(server, mine(server, params, "says", "sayUserId"), params, "2", "sayId"));
        server.service("tis_other_say_list", params -> page(server, others(server, params, "says", "sayUserId"), params, "2", "sayId"));
        server.service("tis_say_dtl", params -> counted(server, row(server, "says", "sayId", params.get("sayId"), "说说不存在"),
                params, "2", "sayId"));
        server.service("tis_say_mgr", params -> manage(server, params, "says", "say", "sayDesc", "请输入说说内容"));

        // diaries, the same way
        server.service("tis_diary_list", params -> page(server, mine(server, params, "diaries", "diaryUserId"), params, "1", "diaryId"));
        server.service("tis_other_diary_list", params -> page(server, others(server, params, "diaries", "diaryUserId"), params, "1", "diaryId"));
        server.service("tis_diary_dtl", params -> counted(server, row(server, "diaries", "diaryId", params.get("diaryId"), "日志不存在"),
                params, "1", "diaryId"));
        server.service("tis_diary_mgr", params -> manage(server, params, "diaries", "diary", "diaryName", "请输入日志标题"));
    }

    /** oper 1 adds, 2 edits and 3 deletes the caller's own post or diary. */
    static Object manage(SpotServer server, Map<String, String> params, String table, String prefix, String need, String message) {
        JsonObject user = server.user(params);
        String uid = text(user, "uid");
        String oper = params.get("oper");
        JsonObject row;
        if ("1".equals(oper)) {
            SpotServer.need(params, need, message);
            row = new JsonObject();
            row.addProperty(prefix + "Id", server.nextId(table, prefix + "Id"));
            row.addProperty(prefix + "UserId", uid);
            row.addProperty(prefix + "UserName", text(user, "userName"));
            row.addProperty(prefix + "HeadPic", text(user, "headPic"));
            row.addProperty(prefix + "UserType", "0");
            server.table(table).add(row);
        } else {
            row = row(server, table, prefix + "Id", params.get(prefix + "Id"), "内容不存在");
            if (!uid.equals(text(row, prefix + "UserId"))) {
                throw new SpotServer.Fail("只能修改自己发布的内容");
            }
            if ("3".equals(oper)) {
                server.table(table).remove(row);
                return null;
            }
            SpotServer.need(params, need, message);
        }
        row.addProperty(prefix + "DtLbl", now());
        row.addProperty("privateSet", "2".equals(params.get("privateSet")) ? "2" : "1");
        if ("say".equals(prefix)) {
            row.addProperty("sayDesc", params.get("sayDesc"));
            row.addProperty("sayPics", params.getOrDefault("sayPics", ""));
        } else {
            // the content is the JSON list of items {key: "txt" or "img", val}: its text is the
            // summary, its photos the cover and the home page's pictures
            row.addProperty("diaryName", params.get("diaryName"));
            row.addProperty("diaryDesc", params.getOrDefault("diaryDesc", ""));
            StringBuilder text = new StringBuilder();
            List<String> pics = new ArrayList<>();
            try {
                for (JsonElement item : new JsonParser().parse(params.get("diaryDesc")).getAsJsonArray()) {
                    String val = text(item.getAsJsonObject(), "val");
                    if ("img".equals(text(item.getAsJsonObject(), "key"))) {
                        pics.add(val);
                    } else {
                        text.append(val).append(' ');
                    }
                }
            } catch (RuntimeException notAList) {
                text.append(params.getOrDefault("diaryDesc", ""));
            }
            row.addProperty("diarySmy", text.toString().trim());
            row.addProperty("diaryPic", pics.isEmpty() ? "" : pics.get(0));
            row.addProperty("diaryPics", String.join(";", pics));
        }
        return null;
    }

    /** operType "0": everyone's public ones and the caller's own; "1": the caller's own. */
    static List<JsonObject> mine(SpotServer server, Map<String, String> params, String table, String owner) {
        boolean all = "0".equals(params.get("operType"));
        String uid = all ? params.getOrDefault("userId", "") : text(server.user(params), "uid");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : server.filter(table, owner, null)) {
            boolean own = !uid.isEmpty() && uid.equals(text(row, owner));
            if (own || all && !"2".equals(text(row, "privateSet"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Another user's public ones. */
    static List<JsonObject> others(SpotServer server, Map<String, String> params, String table, String owner) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : server.filter(table, owner, params.get("otherUserId"))) {
            if (!"2".equals(text(row, "privateSet"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Newest first, one page, each with its counts. */
    static Map<String, Object> page(SpotServer server, List<JsonObject> rows, Map<String, String> params, String type, String id) {
        List<JsonObject> answers = new ArrayList<>();
        for (JsonObject row : rows) {
            answers.add(0, counted(server, row, params, type, id));
        }
        return SpotServer.list(answers, params);
    }

    /** A copy of the row with its comment and like counts and whether the caller liked it. */
    static JsonObject counted(SpotServer server, JsonObject row, Map<String, String> params, String type, String id) {
        JsonObject answer = row.deepCopy();
        String target = text(row, id);
        int comments = 0;
        for (JsonObject comment : server.filter("comments", "cmtType", type)) {
            if (target.equals(text(comment, "cmtTarget"))) {
                comments++;
            }
        }
        int praises = 0;
        for (JsonObject praise : server.filter("praises", "upvoteType", type)) {
            if (target.equals(text(praise, "upvoteTarget"))) {
                praises++;
            }
        }
        answer.addProperty("cmtNum", comments);
        answer.addProperty("upvoteNum", praises);
        answer.addProperty("iSUpvote", praise(server, type, target, params.getOrDefault("userId", "")) == null ? "0" : "1");
        String owner = id.replace("Id", "UserId");
        answer.addProperty("iSNotice", "" + Profiles.focus(server, params.getOrDefault("userId", ""), text(row, owner)));
        return answer;
    }

    static void timeline(SpotServer server, Map<String, String> params, List<JsonObject> timelines, String table,
                         String mode, String id, String pics, String owner, String name, String thumb) {
        for (JsonObject row : server.filter(table, id, null)) {
            if (!"2".equals(text(row, "privateSet")) && !text(row, pics).isEmpty()) {
                JsonObject timeline = new JsonObject();
                timeline.addProperty("highlightsId", text(row, id));
                timeline.addProperty("highlightsType", mode);
                timeline.addProperty("highlightsPics", text(row, pics));
                timeline.addProperty("userId", text(row, owner));
                timeline.addProperty("nickName", text(row, name));
                timeline.addProperty("headPic", text(row, thumb));
                timeline.addProperty("isAttention", "" + Profiles.focus(server, params.getOrDefault("userId", ""), text(row, owner)));
                timelines.add(0, timeline);
            }
        }
    }

    static JsonObject praise(SpotServer server, String type, String target, String uid) {
        for (JsonObject row : server.filter("praises", "upvoteType", type)) {
            if (text(row, "upvoteTarget").equals(target) && text(row, "userId").equals(uid)) {
                return row;
            }
        }
        return null;
    }

    static JsonObject row(SpotServer server, String table, String field, String value, String missing) {
        JsonObject row = server.find(table, field, value == null ? "" : value);
        if (row == null) {
            throw new SpotServer.Fail(missing);
        }
        return row;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static String text(JsonObject row, String field) {
        JsonElement v = row.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}
