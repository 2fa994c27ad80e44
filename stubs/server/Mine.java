/*
 * Part of the backend stand-in (see SpotServer): addresses, coupons, points and messages. Tables:
 * "addresses" (one row per address, by userId), "areas" (provinces with their cities and
 * districts), "coupons" (a user's coupons: operType 1 for the mall, 2 electronic), "integralCoupons"
 * (what points buy), "messages" (msgType 1 system, to everyone when userId is empty, 2 activity)
 * and "messageStates" (a user's read (1) or deleted (2) mark on a message).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Mine {

    static void register(final SpotServer server) {
        server.service("tis_deli_addr_list", params -> {
            String uid = Invites.text(server.user(params), "uid");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : server.filter("addresses", "userId", uid)) {
                rows.add("1".equals(Invites.text(row, "defaultDeli")) ? 0 : rows.size(), address(row));
            }
            return SpotServer.list(rows, params);
        });
        server.service("tis_deli_default_addr_dtl", params -> {
            List<JsonObject> rows = server.filter("addresses", "userId", Invites.text(server.user(params), "uid"));
            for (JsonObject row : rows) {
                if ("1".equals(Invites.text(row, "defaultDeli"))) {
                    return address(row);
                }
            }
            if (rows.isEmpty()) {
                throw new SpotServer.Fail("暂无收货地址");
            }
            return address(rows.get(0));
        });
        // add (1), update (2), delete (3)
        server.service("tis_deli_addr_mgr", params -> {
            String uid = Invites.text(server.user(params), "uid");
            String oper = params.get("oper");
            JsonObject row;
            if ("1".equals(oper)) {
                row = new JsonObject();
                row.addProperty("deliId", server.nextId("addresses", "deliId"));
                row.addProperty("userId", uid);
            } else {
                row = server.find("addresses", "deliId", params.getOrDefault("deliId", ""));
                if (row == null || !uid.equals(Invites.text(row, "userId"))) {
                    throw new SpotServer.Fail("地址不存在");
                }
                if ("3".equals(oper)) {
                    server.table("addresses").remove(row);
                    return null;
                }
            }
            for (String field : new String[]{"deliName", "deliTel", "deliAreaAddr", "deliAddr"}) {
                row.addProperty(field, SpotServer.need(params, field, "请填写完整的收货地址"));
            }
            boolean first = server.filter("addresses", "userId", uid).isEmpty();
            if ("1".equals(params.get("defaultDeli")) || first) {
                for (JsonObject other : server.filter("addresses", "userId", uid)) {
                    other.addProperty("defaultDeli", 0);
                }
                row.addProperty("defaultDeli", 1);
            } else if (!row.has("defaultDeli")) {
                row.addProperty("defaultDeli", 0);
            }
            if ("1".equals(oper)) {
                server.table("addresses").add(row);
            }
            return null;
        });
        server.service("tis_mult_area_list", params -> {
            List<JsonObject> rows = server.filter("areas", null, null);
            return SpotServer.list(rows, params);
        });

        server.service("tis_coupon_list", params -> {
            String uid = Invites.text(server.user(params), "uid");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : server.filter("coupons", "userId", uid)) {
                if (Invites.text(row, "operType").equals(params.get("operType"))) {
                    rows.add(row);
                }
            }
            return SpotServer.list(rows, params);
        });
        // the mall coupons an order (its goods in prodList) can use (couponStatus 1), the others 2
        server.service("tis_mycoupon_list", params -> {
            String uid = Invites.text(server.user(params), "uid");
            float total = 0;
            for (JsonElement goods : new JsonParser().parse(params.getOrDefault("prodList", "[]")).getAsJsonArray()) {
                total += Float.parseFloat(Invites.text(goods.getAsJsonObject(), "price"))
                        * Invites.number(Invites.text(goods.getAsJsonObject(), "num"));
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : server.filter("coupons", "userId", uid)) {
                if ("1".equals(Invites.text(row, "operType"))) {
                    JsonObject coupon = row.deepCopy();
                    coupon.addProperty("couponStatus", usable(row, total) ? "1" : "2");
                    rows.add(coupon);
                }
            }
            return SpotServer.list(rows, params);
        });

        server.service("tis_score_mall_list", params -> {
            List<JsonObject> rows = server.filter("integralCoupons", null, null);
            return SpotServer.list(rows, params);
        });
        // buys an electronic coupon with points
        server.service("tis_score_exch", params -> {
            JsonObject user = server.user(params);
            JsonObject offer = server.find("integralCoupons", "id", params.getOrDefault("couponId", ""));
            if (offer == null) {
                throw new SpotServer.Fail("优惠券不存在");
            }
            int score = Invites.number(Invites.text(user, "scoreNum"));
            int price = Invites.number(Invites.text(offer, "score"));
            if (score < price) {
                throw new SpotServer.Fail("积分不足");
            }
            user.addProperty("scoreNum", score - price);
            JsonObject coupon = new JsonObject();
            String id = server.nextId("coupons", "couponId");
            coupon.addProperty("couponId", id);
            coupon.addProperty("userId", Invites.text(user, "uid"));
            coupon.addProperty("operType", "2");
            coupon.addProperty("couponName", Invites.text(offer, "name"));
            coupon.addProperty("couponTag", Invites.text(offer, "couponTag"));
            coupon.addProperty("couponUrl", Invites.text(offer, "url"));
            coupon.addProperty("couponCond", Invites.text(offer, "couponCond"));
            coupon.addProperty("exchCode", String.format("EX%08d", Integer.parseInt(id)));
            coupon.addProperty("startDt", Invites.today());
            coupon.addProperty("expireDt", Invites.text(offer, "expireDt"));
            server.table("coupons").add(coupon);
            return SpotServer.list(new ArrayList<>(), params);
        });

        server.service("tis_msg_list", params -> {
            String uid = params.getOrDefault("userId", "");
            List<JsonObject> rows = new ArrayList<>();
            int unread = 0;
            for (JsonObject row : server.filter("messages", "msgType", params.get("msgType"))) {
                String to = Invites.text(row, "userId");
                int state = state(server, row, uid);
                if ((to.isEmpty() || to.equals(uid)) && state != 2) {
                    JsonObject message = row.deepCopy();
                    message.addProperty("msgSts", state);
                    rows.add(0, message);
                    unread += state == 0 ? 1 : 0;
                }
            }
            Map<String, Object> answer = SpotServer.list(rows, params);
            answer.put("msgCount", unread);
            return answer;
        });
        server.service("tis_msg_dtl", params -> {
            JsonObject row = server.find("messages", "msgId", params.getOrDefault("msgId", ""));
            String uid = params.getOrDefault("userId", "");
            if (row == null || !Invites.text(row, "userId").isEmpty() && !Invites.text(row, "userId").equals(uid)) {
                throw new SpotServer.Fail("消息不存在");
            }
            JsonObject message = row.deepCopy();
            message.addProperty("msgSts", state(server, row, uid));
            return message;
        });
        // delete (3; msgId 0 deletes every message of the type), mark read (4)
        server.service("tis_msg_mgr", params -> {
            String uid = Invites.text(server.user(params), "uid");
            String oper = params.get("operType");
            if (!"3".equals(oper) && !"4".equals(oper)) {
                throw new SpotServer.Fail("未知的操作");
            }
            String id = params.getOrDefault("msgId", "");
            for (JsonObject row : server.filter("messages", "msgType", params.get("msgType"))) {
                String to = Invites.text(row, "userId");
                if ((to.isEmpty() || to.equals(uid)) && ("0".equals(id) || id.equals(Invites.text(row, "msgId")))
                        && state(server, row, uid) != 2) {
                    JsonObject mark = new JsonObject();
                    mark.addProperty("msgId", Invites.text(row, "msgId"));
                    mark.addProperty("userId", uid);
                    mark.addProperty("msgSts", "3".equals(oper) ? 2 : 1);
                    server.table("messageStates").add(mark);
                }
            }
            return null;
        });
    }

    /** Whether a coupon is unused, in date, and its condition (满N元可用) reached by goods worth total. */
    static boolean usable(JsonObject coupon, float total) {
        String today = Invites.today();
        Matcher least = Pattern.compile("满(\\d+)").matcher(Invites.text(coupon, "couponCond"));
        return Invites.empty(Invites.text(coupon, "verifDt"))
                && today.compareTo(Invites.text(coupon, "startDt")) >= 0
                && today.compareTo(Invites.text(coupon, "expireDt")) <= 0
                && (!least.find() || total >= Integer.parseInt(least.group(1)));
    }

    static JsonObject address(JsonObject row) {
        JsonObject address = row.deepCopy();
        address.addProperty("deliDtlAddr", Invites.text(row, "deliAreaAddr") + Invites.text(row, "deliAddr"));
        return address;
    }

    /** 0 unread, 1 read, 2 deleted: the user's latest mark on the message. */
    static int state(SpotServer server, JsonObject message, String uid) {
        int state = 0;
        for (JsonObject mark : server.filter("messageStates", "msgId", Invites.text(message, "msgId"))) {
            if (!uid.isEmpty() && uid.equals(Invites.text(mark, "userId"))) {
                state = Math.max(state, Invites.number(Invites.text(mark, "msgSts")));
            }
        }
        return state;
    }
}
