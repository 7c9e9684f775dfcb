// Stand-in backend: goods, categories, skus, freight, favourites, coupons for an order, orders and the billing stand-in.
package server;

import com.google.gson.*;
import java.util.*;
import static server.ApiServer.*;

class StoreApi {
    static void register(ApiServer s) {
        s.on("app/goodsType/all", 0, c -> cats(s, null, true));
        s.on("app/goodsType/level/frist", 0, c -> cats(s, null, false));
        s.on("app/goodsType/level/seconds", 0, c -> cats(s, c.s("parentId"), false));
        s.on("app/goods/list", 1, c -> {
            String kw = c.s("keyword");
            Integer min = c.s("minValue") == null ? null : c.i("minValue", 0), max = c.s("maxValue") == null ? null : c.i("maxValue", 0);
            List<JsonObject> r = new ArrayList<>();
            for (JsonObject g : s.L("goods"))
                if (b(g, "shelf") && (kw == null || s(g, "goodsName").contains(kw.trim())) && (c.s("goodsParentType") == null || c.i("goodsParentType", 0) == i(g, "cat1"))
                        && (c.s("goodsType") == null || c.i("goodsType", 0) == i(g, "cat2")) && (min == null || d(g, "platformPrice") >= min)
                        && (max == null || max <= 0 || d(g, "platformPrice") <= max)) r.add(g);
            int ss = c.i("salesSort", 0), ps = c.i("priceSort", 0);
            if (ss > 0) r.sort(Comparator.comparingInt(g -> (ss == 1 ? 1 : -1) * i(g, "salesVolume")));
            if (ps > 0) r.sort(Comparator.comparingDouble(g -> (ps == 1 ? 1 : -1) * d(g, "platformPrice")));
            List<Object> out = new ArrayList<>();
            for (JsonObject g : r) out.add(goodsOut(s, g, c.u, false));
            return s.page(c, out);
        });
        s.on("app/goods/detail/{}", 1, c -> goodsOut(s, goods(s, c.a[0]), c.u, true));
        s.on("app/GoodsSku/skus/{}", 0, c -> {
            JsonObject g = goods(s, c.a[0]);
            JsonArray r = new JsonArray();
            for (JsonElement k : g.getAsJsonArray("skus")) r.add(sku(g, k.getAsJsonObject()));
            return m("goodsItemType", b(g, "virtual") ? 5 : 2, "skus", r);
        });
        s.on("app/goodsSku/goodsSku", 2, c -> {
            JsonObject g = goods(s, c.s("goodsId")), k = sku(s, g, c.s("skuId")), a = null;
            int n = Math.max(1, c.i("goodsNum", 1)), src = c.i("sourceType", 0);
            if (src == 1 && BoxApi.held(s, c.u, 1, s(g, "id"), null) < n) throw fail("背包中该商品数量不足");
            for (JsonObject x : UserApi.addrs(s, c.u)) if (b(x, "isDefault")) a = x;
            return m("goodsId", s(g, "id"), "skuId", s(k, "skuId"), "goodsName", s(g, "goodsName"), "goodsImg", s(k, "skuImg"), "skuTitle", s(k, "skuTitle"), "goodsNum", n,
                    "goodsType", b(g, "virtual") ? 5 : 2, "virtualRechargeType", s(g, "rechargeType") == null ? "" : s(g, "rechargeType"), "platformPrice", d(k, "platformPrice"),
                    "marketPrice", d(k, "marketPrice"), "freightAmount", freight(s, g, a), "totalAmount", src == 1 ? 0 : r2(d(k, "marketPrice") * n), "defaultAddress", a == null ? null : pub(a, "user"));
        });
        s.on("app/goodsSku/freight/{}/{}/{}", 2, c -> {
            JsonObject g = null;
            for (JsonObject x : s.L("goods")) for (JsonElement k : x.getAsJsonArray("skus")) if (c.a[0].equals(s(k.getAsJsonObject(), "skuId"))) g = x;
            if (g == null) throw fail("商品规格不存在");
            return freight(s, g, UserApi.addr(s, c.u, c.a[2]));
        });
        s.on("app/collection/collect", 2, c -> {
            JsonObject g = goods(s, c.s("goodsId"));
            JsonArray l = c.u.has("collects") ? c.u.getAsJsonArray("collects") : new JsonArray();
            l.remove(g.get("id"));
            if (c.b("isCollect")) l.add(g.get("id"));
            c.u.add("collects", l);
            return c.b("isCollect");
        });
        s.on("app/collection/list", 2, c -> {
            List<Object> r = new ArrayList<>();
            if (c.u.has("collects")) for (JsonElement id : c.u.getAsJsonArray("collects")) {
                JsonObject g = goods(s, id.getAsString());
                r.add(0, m("id", Integer.parseInt(s(g, "id")), "goodsName", s(g, "goodsName"), "defaultImg", s(g, "img"), "marketPrice", String.format("%.2f", d(g, "marketPrice")),
                        "platformPrice", d(g, "platformPrice"), "isShelf", b(g, "shelf"), "goodsBaseId", s(g, "id")));
            }
            return s.page(c, r);
        });
        s.on("app/discount/recommends", 2, c -> recommend(s, c));
        s.on("app/discount/recommendDefault", 2, c -> {
            List<Object> r = recommend(s, c);
            return r.isEmpty() ? null : r.get(0);
        });

        s.on("app/order/mall", 2, c -> {
            if (c.i("expressAddressId", -1) < 0) throw fail("请选择收货地址");
            JsonObject g = goods(s, c.s("goodsId")), k = sku(s, g, c.s("skuId")), a = UserApi.addr(s, c.u, c.s("expressAddressId"));
            int n = Math.max(1, c.i("goodsNum", 1)), pt = c.i("payType", 0);
            double fr = freight(s, g, a);
            JsonObject o = newOrder(s, c.u, 1, s(g, "id"), n);
            o.addProperty("sku", s(k, "skuId"));
            o.add("addr", pub(a, "user", "id", "isDefault"));
            o.addProperty("freight", fr);
            o.addProperty("remark", c.s("userRemarks"));
            if (pt == 2) {
                if (BoxApi.held(s, c.u, 1, s(g, "id"), null) < n) throw fail("背包中该商品数量不足");
                BoxApi.take(s, c.u, 1, s(g, "id"), null, n);
                BoxApi.neu(s, c.u, 1, s(g, "id"), n, 5, s(o, "id")).add("rec", BoxApi.rec(4, s(g, "goodsName"), s(g, "img"), null, null, s(o, "id")));
                o.addProperty("pay", fr);
                o.addProperty("pickup", true);
            } else buy(s, c, o, g, k, n, pt, fr);
            return place(s, o, c.u);
        });
        s.on("app/order/virtual", 2, c -> {
            JsonObject g = goods(s, c.s("goodsId")), k = sku(s, g, c.s("skuId"));
            if (!b(g, "virtual")) throw fail("该商品不是虚拟商品");
            if (c.s("accountValue") == null || c.s("accountValue").trim().isEmpty()) throw fail("请填写充值账号");
            int n = Math.max(1, c.i("goodsNum", 1));
            JsonObject o = newOrder(s, c.u, 2, s(g, "id"), n);
            o.addProperty("sku", s(k, "skuId"));
            o.addProperty("remark", c.s("userRemarks"));
            o.addProperty("accountFormat", c.s("accountFormat"));
            o.addProperty("accountValue", c.s("accountValue"));
            buy(s, c, o, g, k, n, c.i("payType", 0), 0);
            return place(s, o, c.u);
        });
        s.on("app/order/list", 2, c -> {
            List<Object> r = new ArrayList<>();
            for (JsonObject o : orders(s, c.u)) if (c.s("orderStatus") == null || c.i("orderStatus", 0) == i(o, "status")) r.add(out(s, o));
            return s.page(c, r);
        });
        s.on("app/center/get/order/list", 2, c -> {
            List<Object> r = new ArrayList<>();
            // the old tabs: 0 all, 3 awaiting shipment (status 2), 4 awaiting receipt (status 6)
            int st = c.i("orderStatus", 0) == 3 ? 2 : c.i("orderStatus", 0) == 4 ? 6 : c.i("orderStatus", 0), pi = Math.max(1, c.i("pageNo", 1)), ps = Math.max(1, c.i("pageSize", 10));
            for (JsonObject o : orders(s, c.u)) if (st == 0 || st == i(o, "status")) r.add(out(s, o));
            return m("totalCount", r.size(), "data", r.subList(Math.min(r.size(), (pi - 1) * ps), Math.min(r.size(), pi * ps)));
        });
        s.on("app/order/detail", 2, c -> {
            Map<String, Object> r = out(s, order(s, c.u, c.s("orderId")));
            // the detail's own numbering: 2 unpaid, 3 awaiting shipment, 5 shipped, 6 received, 7 refunded, 8 cancelled
            r.put("status", new int[]{0, 2, 3, 8, 0, 0, 5, 6, 7}[(int) r.get("status")]);
            return r;
        });
        s.on("app/order/cancel", 2, c -> {
            JsonObject o = order(s, c.u, c.s("orderId"));
            if (i(o, "status") != 1) throw fail("只能取消待支付的订单");
            cancel(s, o);
            return true;
        });
        s.on("app/order/delete", 2, c -> {
            JsonObject o = order(s, c.u, c.s("orderId"));
            if (i(o, "status") != 3 && i(o, "status") != 7) throw fail("当前订单状态不能删除");
            return s.L("orders").remove(o);
        });
        s.on("app/order/surplusTime", 2, c -> {
            JsonObject o = order(s, c.u, c.s("orderId"));
            return i(o, "status") == 1 ? s.left(o) : 0L;
        });
        s.on("app/order/getWxAppletPath", 2, c -> wx(s, order(s, c.u, c.s("orderId"))));
        s.on("app/order/received", 2, c -> {
            JsonObject o = order(s, c.u, c.s("orderId"));
            if (i(o, "status") != 6) throw fail("订单尚未发货");
            o.addProperty("status", 7);
            return true;
        });
        s.on("app/order/expressInfo", 2, c -> {
            JsonObject o = order(s, c.u, c.s("orderId")), e = o.getAsJsonObject("express"), a = o.getAsJsonObject("addr");
            if (e == null) throw fail("暂无物流信息");
            return m("userName", s(a, "userName"), "phoneNumber", s(a, "phoneNumber"), "detaileAddress", s(a, "detaileAddress"), "area", s(a, "area"),
                    "state", i(o, "status") == 7 ? "已签收" : "运输中", "expressName", s(e, "expressName"), "expressNo", s(e, "expressNo"), "expressItems", e.get("items"));
        });

        s.on("pay/paytype", 1, c -> {
            List<JsonObject> r = new ArrayList<>();
            for (JsonObject p : s.L("payTypes")) if (c.d("payAmount") >= d(p, "min") && c.d("payAmount") <= d(p, "max")) r.add(pub(p, "min", "max"));
            return r;
        });
        s.on("pay/orderpay", 2, c -> {
            JsonObject o = order(s, c.u, c.s("orderNo")), p = s.find("payTypes", "payId", c.s("payId"));
            if (i(o, "status") != 1) throw fail("订单状态已变更，无需支付");
            if (p == null) throw fail("请选择支付方式");
            if (d(o, "pay") < d(p, "min") || d(o, "pay") > d(p, "max")) throw fail("该支付方式不支持此金额");
            // This stub contacts no payment provider: the prepayId is only "test_" plus the order
            // id and paid is always false, whereas a real pay endpoint gets its prepay id from the
            // payment service it charges through.
            return G.toJson(m("orderNo", s(o, "id"), "payAmount", d(o, "pay"), "paymentType", i(p, "paymentType"), "payId", i(p, "payId"), "prepayId", "test_" + s(o, "id"), "paid", false));
        });
        s.on("pay/payparam", 2, c -> {
            JsonObject o = order(s, c.u, c.s("orderNo")), g = item(s, o);
            if (i(o, "status") == 1) throw fail("订单未支付");
            if (i(o, "status") == 3) throw fail("订单已取消");
            return m("goodsNum", i(o, "num"), "goodsId", s(o, "ref"), "goodsName", BoxApi.name(g), "goodsImg", BoxApi.img(g), "orderType", i(o, "kind"), "orderNo", s(o, "id"),
                    "payTime", time(o.get("paid").getAsLong()));
        });
    }

    /** The box or goods that an order is for. */
    static JsonObject item(ApiServer s, JsonObject o) { return i(o, "kind") == 0 ? BoxApi.box(s, s(o, "ref")) : goods(s, s(o, "ref")); }

    static JsonObject goods(ApiServer s, String id) {
        JsonObject g = s.find("goods", "id", id);
        if (g == null) throw fail("商品不存在");
        return g;
    }

    static JsonObject sku(ApiServer s, JsonObject g, String id) {
        for (JsonElement k : g.getAsJsonArray("skus")) if (s(k.getAsJsonObject(), "skuId").equals(id)) return sku(g, k.getAsJsonObject());
        throw fail("请选择商品规格");
    }

    static JsonObject sku(JsonObject g, JsonObject k) {
        JsonObject o = k.deepCopy();
        o.addProperty("goodsId", s(g, "id"));
        if (!o.has("skuImg")) o.addProperty("skuImg", s(g, "img"));
        return o;
    }

    static JsonObject goodsOut(ApiServer s, JsonObject g, JsonObject u, boolean full) {
        JsonObject o = tree(m("id", s(g, "id"), "goodsId", s(g, "id"), "goodsName", s(g, "goodsName"), "defaultImg", s(g, "img"), "goodsCoverImg", s(g, "img"), "coverImg", s(g, "img"),
                "goodsImg", s(g, "img"), "platformPrice", d(g, "platformPrice"), "marketPrice", String.format("%.2f", d(g, "marketPrice")), "salesVolume", i(g, "salesVolume"),
                "itemType", i(g, "kind"), "total", i(g, "total"), "goodsType", i(g, "goodsType"), "tag", g.has("tag") ? g.get("tag") : new JsonArray()));
        if (u != null) o.addProperty("userBalance", d(u, "balance"));
        if (full) {
            JsonArray im = new JsonArray();
            int n = 0;
            for (JsonElement x : g.has("imgs") ? g.getAsJsonArray("imgs") : new JsonArray()) im.add(G.toJsonTree(m("id", ++n, "img", x.getAsString(), "linkUrl", "", "title", s(g, "goodsName"))));
            o.add("imgs", im);
            o.addProperty("description", s(g, "description"));
            o.addProperty("isCollect", u != null && u.has("collects") && u.getAsJsonArray("collects").contains(g.get("id")));
        }
        return o;
    }

    static JsonArray cats(ApiServer s, String parent, boolean deep) {
        JsonArray r = new JsonArray();
        for (JsonObject c : s.L("cats")) {
            if (parent == null) r.add(cat(c, 1, "0", deep));
            else if (parent.equals(s(c, "id"))) for (JsonElement x : c.getAsJsonArray("children")) r.add(cat(x.getAsJsonObject(), 2, parent, false));
        }
        return r;
    }

    static JsonObject cat(JsonObject c, int level, String parent, boolean deep) {
        JsonObject o = pub(c, "children");
        o.addProperty("level", level);
        o.addProperty("parentId", parent);
        JsonArray ch = new JsonArray();
        if (deep) for (JsonElement x : c.getAsJsonArray("children")) ch.add(cat(x.getAsJsonObject(), 2, s(c, "id"), false));
        o.add("secondLevels", ch);
        return o;
    }

    static double freight(ApiServer s, JsonObject g, JsonObject a) {
        if (b(g, "virtual") || a == null) return 0;
        return r2(d(g, "freight") + (s.db.getAsJsonArray("remoteProvinces").contains(a.get("provinceCode")) ? s.db.get("remoteFreight").getAsDouble() : 0));
    }

    /** Usable coupons of the user for an amount, best first; type 1 boxes, 2 goods. */
    static List<Object> recommend(ApiServer s, Ctx c) {
        int type = c.i("type", 1), n = Math.max(1, c.i("goodsNum", 1));
        String id = c.s("goodsId");
        double amount;
        if (type == 1) {
            int bt = c.i("boxBuyType", 0);
            amount = BoxApi.amount(BoxApi.box(s, id), bt, bt == 0 ? n : 1);
        } else amount = r2(d(goods(s, id), "marketPrice") * n);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject cp : s.L("coupons")) if (usable(cp, c.u, type, id, amount)) l.add(cp);
        l.sort(Comparator.comparingDouble(cp -> -d(cp, "value")));
        List<Object> r = new ArrayList<>();
        for (JsonObject cp : l) r.add(UserApi.coupon(cp));
        return r;
    }

    static boolean usable(JsonObject cp, JsonObject u, int type, String id, double amount) {
        return UserApi.mine(cp, u) && UserApi.cstate(cp) == 1 && i(cp, "type") == type && (s(cp, "scopeId") == null || s(cp, "scopeId").equals(id)) && amount >= d(cp, "min");
    }

    static double useCoupon(ApiServer s, JsonObject u, String id, int type, String ref, double amount, JsonObject o) {
        if (id == null || id.isEmpty()) return 0;
        JsonObject cp = s.find("coupons", "id", id);
        if (cp == null || !usable(cp, u, type, ref, amount)) throw fail("优惠券不可用");
        cp.addProperty("state", 2);
        double v = Math.min(d(cp, "value"), amount);
        o.addProperty("coupon", id);
        o.addProperty("discount", v);
        o.addProperty("dname", s(cp, "name"));
        return v;
    }

    /** Money or coins purchase of a sku: payType 1 takes platform coins from the balance, else money less the coupon. */
    static void buy(ApiServer s, Ctx c, JsonObject o, JsonObject g, JsonObject k, int n, int pt, double fr) {
        if (i(g, "total") < n) throw fail("商品库存不足");
        if (pt == 1) {
            double coins = r2(d(k, "platformPrice") * n);
            if (d(c.u, "balance") < coins) throw fail("星元币余额不足");
            c.u.addProperty("balance", r2(d(c.u, "balance") - coins));
            o.addProperty("coins", coins);
            o.addProperty("payType", 1);
            o.addProperty("total", coins);
            o.addProperty("pay", fr);
        } else {
            double total = r2(d(k, "marketPrice") * n);
            o.addProperty("total", total);
            o.addProperty("pay", r2(Math.max(0, total + fr - useCoupon(s, c.u, c.s("discountId"), 2, s(g, "id"), total, o))));
        }
        g.addProperty("total", i(g, "total") - n);
    }

    static JsonObject newOrder(ApiServer s, JsonObject u, int kind, String ref, int n) {
        JsonObject o = tree(m("id", new java.text.SimpleDateFormat("yyyyMMdd").format(new Date()) + s.id(), "user", s(u, "userId"), "kind", kind, "ref", ref, "num", n, "status", 1, "payType", 2,
                "created", System.currentTimeMillis()));
        return o;
    }

    static Object place(ApiServer s, JsonObject o, JsonObject u) {
        s.L("orders").add(0, o);
        if (d(o, "pay") <= 0) settle(s, o);
        return m("orderType", i(o, "kind"), "orderId", s(o, "id"), "payAmount", d(o, "pay"), "timeOut", i(o, "status") == 1 ? s.left(o) : 0, "balance", d(u, "balance"),
                "createdTime", time(o.get("created").getAsLong()), "isNewGiftGoods", false, "ghId", null, "appletPath", null);
    }

    /** Paid: a mall order waits for shipping (2), box and virtual orders are done (7). */
    static void settle(ApiServer s, JsonObject o) {
        int kind = i(o, "kind");
        JsonObject u = s.user(s(o, "user"));
        o.addProperty("status", kind == 1 ? 2 : 7);
        o.addProperty("paid", System.currentTimeMillis());
        for (JsonObject e : BoxApi.entries(s, u, kind == 0 ? 2 : 1, s(o, "ref"), s(o, "id"), 0)) if (i(e, "status") == 4 || i(e, "status") == 5) BoxApi.put(e, kind == 0 ? 1 : 7);
        if (kind == 0 && BoxApi.held(s, u, 2, s(o, "ref"), s(o, "id")) == 0) BoxApi.add(s, u, 2, s(o, "ref"), i(o, "num"), 1, s(o, "id"));
        JsonObject g = item(s, o);
        g.addProperty(kind == 0 ? "sold" : "salesVolume", i(g, kind == 0 ? "sold" : "salesVolume") + i(o, "num"));
    }

    /** Closes an unpaid order and gives back coupon, coins, stock and backpack items. */
    static void cancel(ApiServer s, JsonObject o) {
        JsonObject u = s.user(s(o, "user"));
        o.addProperty("status", 3);
        if (o.has("coupon")) s.find("coupons", "id", s(o, "coupon")).addProperty("state", 1);
        if (u == null) return;
        if (o.has("coins")) u.addProperty("balance", r2(d(u, "balance") + d(o, "coins")));
        for (JsonObject e : BoxApi.entries(s, u, i(o, "kind") == 0 ? 2 : 1, s(o, "ref"), s(o, "id"), 0))
            if (i(e, "status") == 4) s.L("pack").remove(e);
            else if (i(e, "status") == 5) {
                s.L("pack").remove(e);
                BoxApi.add(s, u, 1, s(o, "ref"), i(e, "count"), 1, null);
            }
        if (i(o, "kind") != 0 && !b(o, "pickup")) {
            JsonObject g = goods(s, s(o, "ref"));
            g.addProperty("total", i(g, "total") + i(o, "num"));
        }
    }

    static List<JsonObject> orders(ApiServer s, JsonObject u) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : s.L("orders")) if (UserApi.mine(o, u)) r.add(o);
        r.sort(Comparator.comparingLong(o -> -o.get("created").getAsLong()));
        return r;
    }

    static JsonObject order(ApiServer s, JsonObject u, String id) {
        JsonObject o = s.find("orders", "id", id);
        if (o == null || !UserApi.mine(o, u)) throw fail("订单不存在");
        return o;
    }

    static Map<String, Object> wx(ApiServer s, JsonObject o) {
        JsonObject w = s.db.getAsJsonObject("wx");
        return m("ghId", s(w, "ghId"), "appletPath", s(w, "appletPath") + "?orderId=" + s(o, "id"));
    }

    static Map<String, Object> out(ApiServer s, JsonObject o) {
        int kind = i(o, "kind"), st = i(o, "status");
        JsonObject g = item(s, o), k = null, a = o.has("addr") ? o.getAsJsonObject("addr") : new JsonObject(), e = o.getAsJsonObject("express");
        if (o.has("sku")) k = sku(s, g, s(o, "sku"));
        JsonArray op = o.getAsJsonArray("opened");
        return m("id", s(o, "id"), "orderId", s(o, "id"), "goodsId", s(o, "ref"), "goodsItemType", kind == 0 ? 1 : kind == 2 ? 5 : 2, "goodsName", BoxApi.name(g),
                "goodsDefaultImg", BoxApi.img(g), "payType", i(o, "payType"), "goodsNum", i(o, "num"), "totalAmount", d(o, "total"), "status", st,
                "skuTitle", k == null ? "" : s(k, "skuTitle"), "createTime", time(o.get("created").getAsLong()), "payFinishTime", o.has("paid") ? time(o.get("paid").getAsLong()) : null,
                "userRemarks", s(o, "remark") == null ? "" : s(o, "remark"), "freightAmount", d(o, "freight"), "payAmount", d(o, "pay"),
                "platformPrice", k == null ? d(g, "platformPrice") : d(k, "platformPrice"), "marketPrice", k == null ? BoxApi.rmb(g) : d(k, "marketPrice"),
                "discountAmount", d(o, "discount"), "discountName", s(o, "dname"), "userName", s(a, "userName"), "phoneNumber", s(a, "phoneNumber"), "area", s(a, "area"),
                "detaileAddress", s(a, "detaileAddress"), "accountFormat", s(o, "accountFormat"), "accountValue", s(o, "accountValue"), "orderType", kind,
                "surplusPayTime", st == 1 ? s.left(o) : 0, "boxOrderExtension", kind != 0 ? null : m("openCount", i(o, "openCount"),
                        "defaultGoodsImg", op == null || op.size() == 0 ? BoxApi.img(g) : BoxApi.img(goods(s, op.get(0).getAsString()))),
                "goodsStatus", 1, "logisticsCode", e == null ? "" : s(e, "expressNo"));
    }
}
