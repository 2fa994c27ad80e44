/*
 * Part of the backend stand-in (see SpotServer): activities and official activities. Rows of the
 * "invites" table carry the fields that com.cyvetor.spot.data.Invite reads (tplId TPL002 for
 * users' activities, TPL001 for official ones); "inviteApplies" holds the sign-ups. The run state,
 * the sign-up and comment counts, whether the caller may still sign up and follows the publisher
 * are worked out on each answer.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Invites {

    static final String PERSONAL = "TPL002";
    static final String OFFICIAL = "TPL001";

    static void register(final SpotServer server) {
        // lists: the square ("0"), another user's, mine, those I joined, and the official ones
        server.service("tis_other_pub_cvt_list", params -> {
            String other = params.getOrDefault("otherUserId", "0");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : server.filter("invites", "tplId", PERSONAL)) {
                if ("0".equals(other) ? "1".equals(text(row, "cvtApvSts")) || owner(row, params)
                        : other.equals(text(row, "cvtUserId")) && "1".equals(text(row, "cvtApvSts"))) {
                    rows.add(row);
                }
            }
            return page(server, rows, params);
        });
        server.service("tis_user_pub_cvt_list", params -> {
            server.user(params);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : server.filter("invites", "tplId", PERSONAL)) {
                if (owner(row, params)) {
                    rows.add(row);
                }
            }
            return page(server, rows, params);
        });
        server.service("tis_user_join_user_cvt_list", params -> page(server, joined(server, params, PERSONAL), params));
        server.service("tis_user_join_cvt_list", params -> page(server, joined(server, params, OFFICIAL), params));
        server.service("tis_plat_cvt_list", params -> page(server, server.filter("invites", "tplId", OFFICIAL), params));

        server.service("tis_cvt_dtl", params -> {
            JsonObject row = invite(server, params);
            JsonObject answer = answer(server, row, params);
            answer.addProperty("pubUserId", text(row, "cvtUserId"));
            answer.addProperty("cvtPubUserName", text(row, "cvtUserName"));
            answer.addProperty("cvtPubHeadPic", text(row, "cvtHeadPic"));
            return answer;
        });

        // publish (1), edit (2), delete (3), pause (4), resume (5)
        server.service("tis_cvt_mgr", params -> {
            JsonObject user = server.user(params);
            String oper = params.get("oper");
            if ("1".equals(oper)) {
                SpotServer.need(params, "cvtName", "请输入活动标题");
                JsonObject row = new JsonObject();
                row.addProperty("cvtId", server.nextId("invites", "cvtId"));
                row.addProperty("tplId", PERSONAL);
                row.addProperty("cvtUserId", text(user, "uid"));
                row.addProperty("cvtUserName", text(user, "userName"));
                row.addProperty("cvtHeadPic", text(user, "headPic"));
                row.addProperty("cvtPubDtLbl", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                // no one reviews activities here: a published one is approved at once
                row.addProperty("cvtApvSts", "1");
                edit(row, params);
                server.table("invites").add(row);
                return null;
            }
            JsonObject row = invite(server, params);
            if (!owner(row, params)) {
                throw new SpotServer.Fail("只能管理自己发布的活动");
            }
            if ("2".equals(oper)) {
                edit(row, params);
            } else if ("3".equals(oper)) {
                server.table("invites").remove(row);
                for (JsonObject apply : server.filter("inviteApplies", "cvtId", text(row, "cvtId"))) {
                    server.table("inviteApplies").remove(apply);
                }
            } else if ("4".equals(oper) || "5".equals(oper)) {
                row.addProperty("paused", "4".equals(oper));
            } else {
                throw new SpotServer.Fail("未知的操作");
            }
            return null;
        });

        // sign up (1), remove a sign-up of my activity (3), leave (4)
        server.service("tis_cvt_signup_mgr", params -> {
            JsonObject user = server.user(params);
            JsonObject row = invite(server, params);
            String oper = params.get("oper");
            String uid = text(user, "uid");
            if ("1".equals(oper)) {
                if (apply(server, row, uid) != null) {
                    throw new SpotServer.Fail("您已报名此活动");
                }
                String state = state(row);
                if (!"1".equals(state) && !"2".equals(state) || before(text(row, "signUpEndDt"))) {
                    throw new SpotServer.Fail("报名已截止");
                }
                int num = Math.max(1, number(params.get("signUserNum")));
                int limit = number(text(row, "signUpTotalCnt"));
                if (limit >= 0 && count(server, row) + num > limit) {
                    throw new SpotServer.Fail("报名人数已满");
                }
                JsonObject apply = new JsonObject();
                apply.addProperty("signId", server.nextId("inviteApplies", "signId"));
                apply.addProperty("cvtId", text(row, "cvtId"));
                apply.addProperty("userId", uid);
                apply.addProperty("userName", empty(params.get("cmtUserName")) ? text(user, "userName") : params.get("cmtUserName"));
                apply.addProperty("userTel", params.get("cmtUserTel"));
                apply.addProperty("userNum", num);
                server.table("inviteApplies").add(apply);
                return apply;
            }
            JsonObject apply = server.find("inviteApplies", "signId", params.getOrDefault("signId", ""));
            if ("4".equals(oper) && apply == null) {
                apply = apply(server, row, uid);
            }
            if (apply == null || !text(row, "cvtId").equals(text(apply, "cvtId"))) {
                throw new SpotServer.Fail("报名不存在");
            }
            if ("3".equals(oper) ? !owner(row, params) : !uid.equals(text(apply, "userId"))) {
                throw new SpotServer.Fail("无权操作此报名");
            }
            server.table("inviteApplies").remove(apply);
            return apply;
        });

        server.service("tis_cvt_signup_dtl", params -> {
            server.user(params);
            JsonObject row = invite(server, params);
            if (!owner(row, params)) {
                throw new SpotServer.Fail("只能查看自己活动的报名");
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("cvtId", text(row, "cvtId"));
            answer.put("cvtName", text(row, "cvtName"));
            answer.put("showPics", text(row, "cvtPics"));
            answer.put("signUpCnt", count(server, row));
            answer.put("signUpTotalCnt", number(text(row, "signUpTotalCnt")));
            answer.put("signUpList", server.filter("inviteApplies", "cvtId", text(row, "cvtId")));
            return answer;
        });
    }

    /**
     * Takes the form's fields; an empty sign-up limit means none (-1). A share takes the title, the content and the
     * first picture (the placeholder without one).
     */
    static void edit(JsonObject row, Map<String, String> params) {
        for (String field : new String[]{"cvtName", "cvtContent", "cvtPics", "signUpEndDt", "cvtPlace", "cvtStartDt",
                "cvtEndDt", "contcvtUser", "contcvtPhone"}) {
            if (params.get(field) != null) {
                row.addProperty(field, params.get(field));
            }
        }
        row.addProperty("shareTitle", text(row, "cvtName"));
        row.addProperty("shareContent", text(row, "cvtContent"));
        row.addProperty("shareUrl", empty(text(row, "cvtPics")) ? "{base}files/invite.png" : text(row, "cvtPics").split(";")[0]);
        String limit = params.get("signUpTotalCnt");
        row.addProperty("signUpTotalCnt", empty(limit) ? "-1" : limit);
    }

    static JsonObject invite(SpotServer server, Map<String, String> params) {
        JsonObject row = server.find("invites", "cvtId", params.getOrDefault("cvtId", ""));
        if (row == null) {
            throw new SpotServer.Fail("活动不存在");
        }
        return row;
    }

    /** The activities of this template that the caller signed up to. */
    static List<JsonObject> joined(SpotServer server, Map<String, String> params, String template) {
        String uid = text(server.user(params), "uid");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject apply : server.filter("inviteApplies", "userId", uid)) {
            JsonObject row = server.find("invites", "cvtId", text(apply, "cvtId"));
            if (row != null && template.equals(text(row, "tplId")) && !rows.contains(row)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Newest first, one page, each row answered with the caller's view of it. */
    static Map<String, Object> page(SpotServer server, List<JsonObject> rows, Map<String, String> params) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        Collections.reverse(sorted);
        List<JsonObject> answers = new ArrayList<>();
        for (JsonObject row : sorted) {
            answers.add(answer(server, row, params));
        }
        return SpotServer.list(answers, params);
    }

    static JsonObject answer(SpotServer server, JsonObject row, Map<String, String> params) {
        JsonObject answer = row.deepCopy();
        String state = state(row);
        int count = count(server, row);
        int limit = number(text(row, "signUpTotalCnt"));
        JsonObject apply = apply(server, row, params.getOrDefault("userId", ""));
        answer.remove("paused");
        answer.addProperty("cvtPubSts", state);
        answer.addProperty("signUpCnt", count);
        answer.addProperty("signUpFlag", ("1".equals(state) || "2".equals(state)) && !before(text(row, "signUpEndDt"))
                && (limit < 0 || count < limit) ? 1 : 0);
        answer.addProperty("isSign", apply == null ? 0 : 1);
        answer.addProperty("signId", apply == null ? "" : text(apply, "signId"));
        answer.addProperty("iSNotice", "" + Profiles.focus(server, params.getOrDefault("userId", ""), text(row, "cvtUserId")));
        int comments = 0;
        for (JsonObject comment : server.filter("comments", "cmtType", "3")) {
            comments += text(row, "cvtId").equals(text(comment, "cmtTarget")) ? 1 : 0;
        }
        answer.addProperty("cvtCmtNum", comments);
        return answer;
    }

    /** 1 not started, 2 started, 3 ended, 4 paused, by today's date against the activity's days. */
    static String state(JsonObject row) {
        JsonElement paused = row.get("paused");
        if (paused != null && paused.getAsBoolean()) {
            return "4";
        }
        String today = today();
        if (today.compareTo(text(row, "cvtStartDt")) < 0) {
            return "1";
        }
        return before(text(row, "cvtEndDt")) ? "3" : "2";
    }

    /** Whether a day (yyyy-MM-dd) is already past; an empty one never is. */
    static boolean before(String day) {
        return !empty(day) && day.compareTo(today()) < 0;
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static int count(SpotServer server, JsonObject row) {
        int count = 0;
        for (JsonObject apply : server.filter("inviteApplies", "cvtId", text(row, "cvtId"))) {
            count += number(text(apply, "userNum"));
        }
        return count;
    }

    static JsonObject apply(SpotServer server, JsonObject row, String uid) {
        for (JsonObject apply : server.filter("inviteApplies", "cvtId", text(row, "cvtId"))) {
            if (!empty(uid) && uid.equals(text(apply, "userId"))) {
                return apply;
            }
        }
        return null;
    }

    static boolean owner(JsonObject row, Map<String, String> params) {
        String uid = params.getOrDefault("userId", "");
        return !empty(uid) && uid.equals(text(row, "cvtUserId"));
    }

    static String text(JsonObject row, String field) {
        JsonElement value = row == null ? null : row.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static boolean empty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
