/*
 * Part of the backend stand-in (see SpotServer): mall goods and stores, cart, orders, payment and after-sale.
 * Goods, categories, stores and pay ways are seeded under "mall" in data.json; each user's cart lines,
 * orders and refunds live in the tables mallCarts, mallOrders and mallRefunds. An order is made from
 * the cart's lines with the goods' prices here, less its coupon, and takes the amounts bought out of the
 * cart. Payment is not rebuilt:
 * a pay request answers the pay SDK's parameters, and the SDK stand-ins answer unpaid.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Mall {

    static void register(SpotServer server) {
        server.service("tis_rcm_prod_list", p -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : server.filter("mallGoods", "recommend", "1")) {
                JsonObject like = new JsonObject();
                like.add("id", g.get("prodId"));
                like.add("name", g.get("prodName"));
                like.add("thumb", g.get("prodLogoPicUrl"));
                like.add("curMny", g.get("curMny"));
                like.add("orgMny", g.get("orgMny"));
                rows.add(like);
            }
            return SpotServer.list(rows, p);
        });
        server.service("tis_first_categroy_list", p -> SpotServer.list(server.filter("mallClassifies", null, null), p));
        server.service("tis_second_categroy_list", p -> SpotServer.list(server.filter("mallSecondClassifies", null, null), p));
        server.service("tis_shop_rcmd_list", p -> SpotServer.list(server.filter("mallStores", "recommend", "1"), p));
        server.service("tis_shop_list", p -> {
            String cate = p.getOrDefault("firstCateId", ""), word = p.getOrDefault("shopKeyword", "");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject s : server.filter("mallStores", null, null)) {
                if ((cate.isEmpty() || cate.equals("0") || cate.equals(str(s, "firstCateId")))
                        && str(s, "shopName").contains(word)) rows.add(s);
            }
            return SpotServer.list(rows, p);
        });
        server.service("tis_prod_list", p -> {
            Map<String, Object> data = SpotServer.list(goods(server, p), p);
            JsonObject store = server.find("mallStores", "shopId", p.getOrDefault("shopId", ""));
            if (store != null) {
                data.put("shopName", str(store, "shopName"));
                data.put("shopHeadImg", str(store, "shopSecPicUrl"));
                data.put("shopSmy", str(store, "shopSmy"));
                data.put("shopContact", str(store, "phone"));
                data.put("shopAddr", str(store, "address"));
            }
            return data;
        });
        server.service("tis_prod_dtl", p -> goodsRow(server, SpotServer.need(p, "prodId", "商品不存在")));
        server.service("tis_prod_cusSrv_dtl", p -> {
            JsonObject g = goodsRow(server, SpotServer.need(p, "prodId", "商品不存在"));
            JsonObject param = new JsonObject();
            param.add("prodDesc", g.get("prodDescPicUrlList"));
            param.add("cusSrvDtl", g.get("cusSrvDtl"));
            return param;
        });
        server.service("tis_cart_list", p -> SpotServer.list(carts(server, server.user(p)), p));
        server.service("tis_cart_prod_mgr", p -> SpotServer.list(cart(server, server.user(p), p), new java.util.HashMap<>()));
        server.service("tis_order_pay_type", p -> SpotServer.list(server.filter("mallPayWays", null, null), p));
        server.service("tis_order_create", p -> orderCreate(server, server.user(p), p));
        server.service("tis_order_pay_req", p -> {
            JsonObject order = order(server, server.user(p), p);
            if (!"1".equals(str(order, "orderStatus"))) throw new SpotServer.Fail("订单不是待支付状态");
            if (p.get("payType") != null && !p.get("payType").isEmpty()) order.addProperty("payType", p.get("payType"));
            return pay(order);
        });
        server.service("tis_order_list", p -> {
            String uid = str(server.user(p), "uid"), type = p.getOrDefault("statusType", "0");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : server.filter("mallOrders", "userId", uid)) {
                String s = str(o, "orderStatus");
                if (type.equals("1") ? s.equals("1") : type.equals("2") ? s.equals("5") || s.equals("6")
                        : type.equals("3") ? s.equals("7") : !s.equals("0")) rows.add(0, o);
            }
            return SpotServer.list(rows, p);
        });
        server.service("tis_order_dtl", p -> order(server, server.user(p), p));
        server.service("tis_order_cancel", p -> status(order(server, server.user(p), p), "1", "3", "只能取消待支付的订单"));
        server.service("tis_order_deli_confirm", p -> status(order(server, server.user(p), p), "6", "7", "订单尚未发货"));
        server.service("tis_order_del", p -> {
            JsonObject order = order(server, server.user(p), p);
            String s = str(order, "orderStatus");
            if (!s.equals("3") && !s.equals("7")) throw new SpotServer.Fail("只能删除已取消或已完成的订单");
            server.table("mallOrders").remove(order);
            return null;
        });
        server.service("tis_order_logis_dtl", p -> {
            JsonObject order = order(server, server.user(p), p);
            if (!order.has("logisNum")) throw new SpotServer.Fail("暂无物流信息");
            JsonObject l = new JsonObject();
            for (String k : new String[]{"orderId", "logisName", "logisNum", "logisDt", "logisDtl"}) l.add(k, order.get(k));
            return l;
        });
        server.service("tis_order_refund_apply", p -> refundApply(server, server.user(p), p));
        server.service("tis_order_refund_prod_list", p -> {
            List<JsonObject> rows = server.filter("mallRefunds", "userId", str(server.user(p), "uid"));
            java.util.Collections.reverse(rows);
            return SpotServer.list(rows, p);
        });
        server.service("tis_order_refund_dtl", p -> refund(server, server.user(p), p));
        server.service("tis_order_refund_prod_rtn", p -> {
            JsonObject r = refund(server, server.user(p), p);
            if (!"3".equals(str(r, "refundStatus"))) throw new SpotServer.Fail("当前状态不能填写退货单号");
            r.addProperty("logisName", SpotServer.need(p, "logisName", "请填写物流公司"));
            r.addProperty("logisNum", SpotServer.need(p, "logisNum", "请填写物流单号"));
            refundStatus(server, r, "5", "已退货", "买家已寄回商品：" + p.get("logisName") + " " + p.get("logisNum"));
            return null;
        });
    }

    static String str(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Goods rows as the lists show them, without the detail-only fields. */
    static List<JsonObject> goods(List<JsonObject> rows) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : rows) {
            JsonObject item = new JsonObject();
            for (String k : new String[]{"prodId", "prodName", "prodLogoPicUrl", "prodDesc", "curMny", "orgMny",
                    "discount", "promotionTag", "saledNum", "shopId", "shopName", "storeNum"}) item.add(k, g.get(k));
            list.add(item);
        }
        return list;
    }

    /** tis_prod_list: by first or second category, store or keyword, sorted by price (1) or sales (2). */
    static List<JsonObject> goods(SpotServer server, Map<String, String> p) {
        String fid = p.getOrDefault("firstCateId", ""), sid = p.getOrDefault("secondCateId", "");
        String shop = p.getOrDefault("shopId", ""), word = p.getOrDefault("prodKeyword", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : server.filter("mallGoods", null, null)) {
            if ((fid.isEmpty() || fid.equals("0") || fid.equals(str(g, "firstCateId")))
                    && (sid.isEmpty() || sid.equals(str(g, "secondCateId")))
                    && (shop.isEmpty() || shop.equals(str(g, "shopId")))
                    && str(g, "prodName").contains(word)) rows.add(g);
        }
        String field = p.getOrDefault("orderField", "0");
        if (field.equals("1") || field.equals("2")) {
            Comparator<JsonObject> by = Comparator.comparingDouble(
                    g -> g.get(field.equals("1") ? "curMny" : "saledNum").getAsDouble());
            rows.sort("2".equals(p.get("orderValue")) ? by.reversed() : by);
        }
        return goods(rows);
    }

    static JsonObject goodsRow(SpotServer server, String id) {
        JsonObject g = server.find("mallGoods", "prodId", id);
        if (g == null) throw new SpotServer.Fail("商品不存在");
        return g;
    }

    /** The price and stock of a goods in a spec: the spec's own when the goods has it. */
    static JsonObject spec(JsonObject goods, String spec) {
        if (goods.has("specProdPropList")) {
            for (JsonElement e : goods.getAsJsonArray("specProdPropList")) {
                if (str(e.getAsJsonObject(), "specDesc").equals(spec)) return e.getAsJsonObject();
            }
            throw new SpotServer.Fail("请选择商品规格");
        }
        return goods;
    }

    /** The user's cart, one Cart a store, each with its lines at today's prices. */
    static List<JsonObject> carts(SpotServer server, JsonObject user) {
        Map<String, JsonObject> stores = new LinkedHashMap<>();
        for (JsonObject line : server.filter("mallCarts", "userId", str(user, "uid"))) {
            JsonObject g = goodsRow(server, str(line, "prodId"));
            JsonObject s = spec(g, str(line, "spec"));
            JsonObject cart = stores.get(str(g, "shopId"));
            if (cart == null) {
                cart = new JsonObject();
                cart.add("id", g.get("shopId"));
                cart.add("name", g.get("shopName"));
                cart.add("courier", g.get("deliMny"));
                cart.add("goodses", new JsonArray());
                stores.put(str(g, "shopId"), cart);
            }
            JsonObject item = new JsonObject();
            item.add("cId", line.get("cartId"));
            item.add("gId", g.get("prodId"));
            item.add("name", g.get("prodName"));
            item.add("thumb", g.get("prodLogoPicUrl"));
            item.add("spec", line.get("spec"));
            item.add("num", line.get("num"));
            item.add("price", s.get("curMny"));
            item.add("priceOld", s.get("orgMny"));
            item.add("storeNum", s.get("storeNum"));
            cart.getAsJsonArray("goodses").add(item);
        }
        return new ArrayList<>(stores.values());
    }

    /** tis_cart_prod_mgr: oper 1 adds, 2 sets the amount (and spec) of a line, 3 removes lines. */
    static List<JsonObject> cart(SpotServer server, JsonObject user, Map<String, String> p) {
        String uid = str(user, "uid"), oper = SpotServer.need(p, "oper", "参数错误");
        JsonArray lines = new JsonParser().parse(SpotServer.need(p, "prodList", "请选择商品")).getAsJsonArray();
        for (JsonElement e : lines) {
            JsonObject o = e.getAsJsonObject();
            String spec = str(o, "spec");
            if (oper.equals("3")) {
                JsonObject line = line(server, uid, str(o, "cId"));
                if (line != null) server.table("mallCarts").remove(line);
                continue;
            }
            if (str(o, "num").isEmpty()) throw new SpotServer.Fail("请选择数量");
            int num = Integer.parseInt(str(o, "num"));
            JsonObject g = goodsRow(server, str(o, "gId"));
            int stock = spec(g, spec).get("storeNum").getAsInt();
            JsonObject line = oper.equals("1") ? null : line(server, uid, str(o, "cId"));
            if (oper.equals("1")) {
                for (JsonObject l : server.filter("mallCarts", "userId", uid)) {
                    if (str(l, "prodId").equals(str(g, "prodId")) && str(l, "spec").equals(spec)) line = l;
                }
                if (line != null) num += line.get("num").getAsInt();
            } else if (line == null) {
                throw new SpotServer.Fail("购物车中没有该商品");
            }
            if (num < 1 || num > stock) throw new SpotServer.Fail("库存不足");
            if (line == null) {
                line = new JsonObject();
                line.addProperty("cartId", server.nextId("mallCarts", "cartId"));
                line.addProperty("userId", uid);
                line.add("prodId", g.get("prodId"));
                server.table("mallCarts").add(line);
            }
            line.addProperty("spec", spec);
            line.addProperty("num", num);
        }
        return carts(server, user);
    }

    static JsonObject line(SpotServer server, String uid, String cartId) {
        JsonObject line = server.find("mallCarts", "cartId", cartId);
        return line != null && str(line, "userId").equals(uid) ? line : null;
    }

    /** tis_order_create: the store's chosen cart lines become an order at this stand-in's prices. */
    static Object orderCreate(SpotServer server, JsonObject user, Map<String, String> p) {
        String uid = str(user, "uid"), shop = SpotServer.need(p, "shopId", "参数错误");
        SpotServer.need(p, "deliName", "请选择收货地址");
        SpotServer.need(p, "payType", "请选择支付方式");
        JsonArray chosen = new JsonParser().parse(SpotServer.need(p, "prodList", "请选择商品")).getAsJsonArray();
        JsonObject order = new JsonObject();
        JsonArray goods = new JsonArray();
        float total = 0, courier = 0;
        int count = 0;
        Map<JsonObject, Integer> used = new LinkedHashMap<>();
        for (JsonElement e : chosen) {
            JsonObject c = e.getAsJsonObject();
            // Buy-now sends the goods and spec just put in the cart, without the cart row.
            JsonObject line = line(server, uid, str(c, "cId"));
            for (JsonObject l : server.filter("mallCarts", "userId", uid)) {
                if (line == null && str(l, "prodId").equals(str(c, "gId")) && str(l, "spec").equals(str(c, "spec"))) line = l;
            }
            if (line == null) throw new SpotServer.Fail("购物车中没有该商品");
            JsonObject g = goodsRow(server, str(line, "prodId"));
            if (!str(g, "shopId").equals(shop)) throw new SpotServer.Fail("商品不属于该店铺");
            JsonObject s = spec(g, str(line, "spec"));
            int num = Integer.parseInt(str(c, "num"));
            if (num > s.get("storeNum").getAsInt()) throw new SpotServer.Fail("库存不足");
            float price = s.get("curMny").getAsFloat();
            JsonObject item = new JsonObject();
            item.addProperty("oid", server.nextId("mallOrders", "orderId"));
            item.add("sid", g.get("shopId"));
            item.addProperty("mny", String.valueOf(price));
            item.add("id", g.get("prodId"));
            item.add("name", g.get("prodName"));
            item.addProperty("num", String.valueOf(num));
            item.addProperty("specDesc", str(line, "spec"));
            item.add("logoPic", g.get("prodLogoPicUrl"));
            item.addProperty("refundStatus", "-1");
            goods.add(item);
            total += price * num;
            count += num;
            courier = g.get("deliMny").getAsFloat();
            used.put(line, num);
        }
        if (used.isEmpty()) throw new SpotServer.Fail("请选择商品");
        JsonObject coupon = server.find("coupons", "couponId", p.getOrDefault("couponId", ""));
        if (coupon != null && (!str(coupon, "userId").equals(uid) || !Mine.usable(coupon, total))) throw new SpotServer.Fail("优惠券不可用");
        float money = coupon == null ? 0 : coupon.get("couponMny").getAsFloat();
        // as MallOrderCreateUI: type 3 scales the goods total, the others take the amount off
        float pay = coupon == null ? total + courier : "3".equals(str(coupon, "type")) ? total * money + courier : Math.max(0, total + courier - money);
        for (Map.Entry<JsonObject, Integer> u : used.entrySet()) {
            int left = u.getKey().get("num").getAsInt() - u.getValue();
            if (left > 0) u.getKey().addProperty("num", left);
            else server.table("mallCarts").remove(u.getKey());
        }
        if (coupon != null) coupon.addProperty("verifDt", now());
        JsonObject store = server.find("mallStores", "shopId", shop);
        order.addProperty("orderId", server.nextId("mallOrders", "orderId"));
        order.addProperty("userId", uid);
        order.addProperty("orderDt", now());
        order.addProperty("orderStatus", "1");
        order.addProperty("prodTotalMny", String.valueOf(total));
        order.addProperty("postageMny", String.valueOf(courier));
        order.addProperty("couponMny", String.valueOf(total + courier - pay));
        order.addProperty("couponId", p.getOrDefault("couponId", ""));
        order.addProperty("totalMny", String.valueOf(total + courier));
        order.addProperty("payMny", String.valueOf(pay));
        order.addProperty("prodNum", String.valueOf(count));
        order.addProperty("payType", p.get("payType"));
        order.addProperty("deliName", p.get("deliName"));
        order.addProperty("deliTel", p.get("deliTel"));
        order.addProperty("deliAddr", p.get("deliAddr"));
        order.addProperty("invalidDt", new SimpleDateFormat("yyyy-MM-dd HH:mm")
                .format(new Date(System.currentTimeMillis() + 24 * 3600 * 1000L)));
        order.addProperty("shopId", shop);
        order.addProperty("shopName", store == null ? "" : str(store, "shopName"));
        order.addProperty("cusSrvTele", store == null ? "" : str(store, "phone"));
        order.addProperty("isCmt", "0");
        order.add("prodList", goods);
        server.table("mallOrders").add(order);
        return pay(order);
    }

    /** What the pay SDK needs for the order; the SDK stand-ins answer unpaid. */
    static JsonObject pay(JsonObject order) {
        JsonObject pay = new JsonObject();
        String type = str(order, "payType");
        pay.addProperty("type", type);
        pay.addProperty("orderId", str(order, "orderId"));
        if ("weixin".equals(type)) {
            JsonObject params = new JsonObject();
            // In this stub the prepay id is only "wx" plus the order id. In WeChat Pay, the
            // merchant's server gets the prepay id from WeChat's unified order request.
            params.addProperty("prepayid", "wx" + str(order, "orderId"));
            params.addProperty("package", "Sign=WXPay");
            params.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            params.addProperty("noncestr", Long.toHexString(System.nanoTime()));
            // In this stub the sign is the hex of Java's hash code of the order id joined with the
            // pay amount. In WeChat Pay, the merchant's server signs the sorted request parameters
            // with its API key.
            params.addProperty("sign", Integer.toHexString((str(order, "orderId") + str(order, "payMny")).hashCode()));
            pay.add("params", params);
        } else {
            pay.addProperty("url", "out_trade_no=\"" + str(order, "orderId") + "\"&total_fee=\"" + str(order, "payMny") + "\"");
        }
        return pay;
    }

    static JsonObject order(SpotServer server, JsonObject user, Map<String, String> p) {
        JsonObject order = server.find("mallOrders", "orderId", SpotServer.need(p, "orderId", "订单不存在"));
        if (order == null || !str(order, "userId").equals(str(user, "uid"))) throw new SpotServer.Fail("订单不存在");
        return order;
    }

    static Object status(JsonObject order, String from, String to, String message) {
        if (!from.equals(str(order, "orderStatus"))) throw new SpotServer.Fail(message);
        order.addProperty("orderStatus", to);
        return null;
    }

    /** tis_order_refund_apply: one goods of a paid or shipped order; type 1 refund only, 2 return and refund. */
    static Object refundApply(SpotServer server, JsonObject user, Map<String, String> p) {
        JsonObject order = order(server, user, p);
        String s = str(order, "orderStatus");
        if (!s.equals("5") && !s.equals("6")) throw new SpotServer.Fail("该订单不能申请售后");
        JsonObject goods = null;
        for (JsonElement e : order.getAsJsonArray("prodList")) {
            if (str(e.getAsJsonObject(), "id").equals(p.get("prodId"))) goods = e.getAsJsonObject();
        }
        if (goods == null) throw new SpotServer.Fail("商品不存在");
        if (!"0".equals(str(goods, "refundStatus"))) throw new SpotServer.Fail("该商品已申请售后");
        String desc = SpotServer.need(p, "desc", "请填写退款说明");
        float max = Float.parseFloat(str(goods, "mny")) * Integer.parseInt(str(goods, "num"));
        float mny = Float.parseFloat(SpotServer.need(p, "mny", "请填写退款金额"));
        if (mny <= 0 || mny > max) throw new SpotServer.Fail("退款金额不能超过" + max + "元");
        JsonObject r = new JsonObject();
        r.add("orderId", order.get("orderId"));
        r.addProperty("userId", str(user, "uid"));
        r.add("sid", goods.get("sid"));
        r.add("orderDt", order.get("orderDt"));
        r.addProperty("refundDt", now());
        r.add("totalMny", order.get("payMny"));
        r.addProperty("applyMny", String.valueOf(mny));
        r.addProperty("refundMny", String.valueOf(mny));
        r.add("prodId", goods.get("id"));
        r.add("prodName", goods.get("name"));
        r.add("specDesc", goods.get("specDesc"));
        r.add("logoPic", goods.get("logoPic"));
        r.add("curMny", goods.get("mny"));
        r.addProperty("refundProdNum", p.getOrDefault("refundProdNum", str(goods, "num")));
        r.addProperty("refundType", p.getOrDefault("type", "1"));
        r.addProperty("refundDesc", desc);
        r.addProperty("picUrl", p.getOrDefault("picUrl", ""));
        r.add("cusSrvTele", order.get("cusSrvTele"));
        r.add("process", new JsonArray());
        server.table("mallRefunds").add(r);
        refundStatus(server, r, "1", "申请退款", desc);
        return null;
    }

    /** Sets a refund's status, on the refund and its order's goods, and adds the step to its progress. */
    static void refundStatus(SpotServer server, JsonObject refund, String status, String action, String desc) {
        refund.addProperty("refundStatus", status);
        JsonObject step = new JsonObject();
        step.addProperty("action", action);
        step.addProperty("desc", desc);
        step.addProperty("dt", now());
        JsonArray steps = new JsonArray();
        steps.add(step);
        steps.addAll(refund.getAsJsonArray("process"));
        refund.add("process", steps);
        JsonObject order = server.find("mallOrders", "orderId", str(refund, "orderId"));
        for (JsonElement e : order.getAsJsonArray("prodList")) {
            if (str(e.getAsJsonObject(), "id").equals(str(refund, "prodId"))) e.getAsJsonObject().addProperty("refundStatus", status);
        }
    }

    static JsonObject refund(SpotServer server, JsonObject user, Map<String, String> p) {
        for (JsonObject r : server.filter("mallRefunds", "orderId", p.get("orderId"))) {
            if (str(r, "prodId").equals(p.get("prodId")) && str(r, "userId").equals(str(user, "uid"))) return r;
        }
        throw new SpotServer.Fail("售后申请不存在");
    }
}
