// Stand-in backend: boxes, openings drawn by level rates, box purchase, the backpack (give, sell, cancel) and regret cards.
package server;

import com.google.gson.*;
import java.util.*;
import static server.ApiServer.*;

class BoxApi {
    static void register(ApiServer s) {
        s.on("box/all", 1, c -> boxes(s, c, s.L("boxes")));
        s.on("box/types", 0, c -> s.db.get("boxTypes"));
        s.on("box/newBoxRecomments", 1, c -> {
            List<JsonObject> r = new ArrayList<>();
            for (JsonObject b : s.L("boxes")) if (b(b, "isNew")) r.add(b);
            return boxes(s, c, r);
        });
        s.on("box/pages", 1, c -> {
            String type = c.s("typeId"), sort = c.s("sortType");
            List<JsonObject> r = new ArrayList<>();
            for (JsonObject b : s.L("boxes"))
                if ((type == null || type.isEmpty() || type.equals(s(b, "type"))) && (c.s("minPrice") == null || d(b, "price") >= c.d("minPrice"))
                        && (c.s("maxPrice") == null || c.d("maxPrice") <= 0 || d(b, "price") <= c.d("maxPrice"))) r.add(b);
            if ("1".equals(sort)) r.sort(Comparator.comparingDouble(b -> d(b, "price")));
            if ("2".equals(sort)) r.sort(Comparator.comparingDouble(b -> -d(b, "price")));
            if ("3".equals(sort)) r.sort(Comparator.comparingInt(b -> -i(b, "sold")));
            return s.page(c, boxes(s, c, r));
        });
        s.on("box/details/{}", 1, c -> full(s, box(s, c.a[0]), c.u));
        s.on("box/userCount", 1, c -> box(s, box(s, c.s("boxId")), c.u));
        s.on("box/winRate", 0, c -> levels(box(s, c.s("boxId"))));
        s.on("box/moreBox", 1, c -> {
            List<JsonObject> r = new ArrayList<>(s.L("boxes"));
            r.remove(box(s, c.s("boxId")));
            return boxes(s, c, r);
        });
        s.on("box/goodsDetail", 0, c -> {
            List<JsonObject> r = new ArrayList<>();
            String lv = c.s("levelId");
            for (JsonElement l : box(s, c.s("boxId")).getAsJsonArray("levels"))
                if (lv == null || lv.isEmpty() || lv.equals(s(l.getAsJsonObject(), "id")))
                    for (JsonElement g : l.getAsJsonObject().getAsJsonArray("goods")) r.add(prize(s, g.getAsString(), l.getAsJsonObject()));
            return s.page(c, r);
        });
        s.on("box/openrecord", 0, c -> m("lastTime", time(System.currentTimeMillis()), "boxOpens", s.L("records")));
        s.on("box/{}/open/{}/virtual", 0, c -> {
            JsonObject b = box(s, c.a[0]);
            List<Object> r = new ArrayList<>();
            for (int k = count(c.a[1]); k > 0; k--) r.add(draw(s, b));
            return r;
        });
        s.on("box/{}/open/{}", 2, c -> {
            JsonObject b = box(s, c.a[0]);
            int n = count(c.a[1]);
            if (held(s, c.u, 2, c.a[0], null) < n) throw new Fail(1005, "盲盒数量不足，请先购买");
            return open(s, c.u, b, take(s, c.u, 2, c.a[0], null, n));
        });
        s.on("box/open/{}/{}", 2, c -> {
            JsonObject o = StoreApi.order(s, c.u, c.a[0]);
            int h = held(s, c.u, 2, s(o, "ref"), c.a[0]), n = count(c.a[1]);
            if (h < n) throw new Fail(1005, h == 0 ? "该订单的盲盒已全部开启" : "该订单剩余的盲盒不足");
            return open(s, c.u, box(s, s(o, "ref")), take(s, c.u, 2, s(o, "ref"), c.a[0], n));
        });
        s.on("box/buy", 2, c -> {
            JsonObject b = box(s, c.s("boxId"));
            int bt = c.i("buyType", 0), n = bt == 1 ? 5 : bt == 2 ? 10 : bt == 3 ? 3 : Math.max(1, c.i("total", 1));
            JsonObject o = StoreApi.newOrder(s, c.u, 0, s(b, "id"), n);
            double amount = amount(b, bt, n);
            o.addProperty("total", amount);
            o.addProperty("pay", r2(Math.max(0, amount - StoreApi.useCoupon(s, c.u, c.s("discountId"), 1, s(b, "id"), amount, o))));
            if (d(o, "pay") > 0) neu(s, c.u, 2, s(b, "id"), n, 4, s(o, "id"));
            return StoreApi.place(s, o, c.u);
        });

        s.on("mine/boxs", 2, c -> s.page(c, pack(s, c, 2)));
        s.on("mine/goods", 2, c -> s.page(c, pack(s, c, 1)));
        s.on("mine/packs", 2, c -> {
            List<Object> r = new ArrayList<>();
            for (JsonObject e : entries(s, c.u, c.i("packType", 2), null, null, c.s("status") == null ? 0 : c.i("status", 0))) {
                JsonObject g = item(s, e);
                r.add(m("goodsId", s(e, "ref"), "goodsName", name(g), "goodsType", i(e, "kind"), "marketPrice", String.format("%.2f", rmb(g)), "platformPrice", d(g, "platformPrice"),
                        "total", i(e, "count"), "status", i(e, "status"), "type", i(e, "kind"), "giveExpireTime", exp(e), "giveExpireTimeStr", exp(e), "goodsImg", img(g),
                        "userImg", giver(s, e, "headImg"), "userName", giver(s, e, "nickname"), "isShelf", true, "isGive", i(e, "status") == 1, "isSell", i(e, "status") == 1));
            }
            return s.page(c, r);
        });
        s.on("mine/give", 2, c -> {
            int k = c.i("packType", 1), n = Math.max(1, c.i("giveNum", 1));
            String ref = c.s("goodsId");
            if (held(s, c.u, k, ref, null) < n) throw fail("可赠送数量不足");
            String ord = take(s, c.u, k, ref, null, n).get(0);
            JsonObject e = neu(s, c.u, k, ref, n, 2, ord), g = item(s, e);
            e.addProperty("expire", System.currentTimeMillis() + 86_400_000L);
            return m("rootUrl", s.base, "otherId", s(e, "uid"), "giveUrl", s.base + "give/" + s(e, "uid"), "imageUrl", img(g),
                    "title", s(c.u, "nickname") + "送你一个" + name(g), "description", "24小时内有效，快来领取吧");
        });
        s.on("mine/cancelgive", 2, c -> {
            String t = c.s("giveExpireTime");
            for (JsonObject e : entries(s, c.u, c.i("packType", 1), c.s("goodsId"), null, 2))
                if (t == null || t.isEmpty() || t.equals(exp(e))) {
                    put(e, 1);
                    return "已撤销赠送";
                }
            throw fail("没有可撤销的赠送");
        });
        s.on("box/packsell", 2, c -> {
            int k = c.i("packType", 1), n = Math.max(1, c.i("sellNum", 1));
            String ref = c.s("goodsId");
            if (held(s, c.u, k, ref, null) < n) throw fail("可兑换数量不足");
            take(s, c.u, k, ref, null, n);
            JsonObject g = k == 2 ? box(s, ref) : StoreApi.goods(s, ref);
            double amount = r2(d(g, "platformPrice") * n);
            c.u.addProperty("balance", r2(d(c.u, "balance") + amount));
            done(s, c.u, k, ref, n, rec(3, "兑换星元币", img(g), amount, d(c.u, "balance"), null));
            return amount;
        });

        s.on("app/props/rollbackOrders", 2, c -> {
            List<Object> r = new ArrayList<>();
            for (JsonObject o : StoreApi.orders(s, c.u))
                if (i(o, "kind") == 0 && i(o, "status") == 7 && (i(o, "openCount") > 0 || b(o, "regretted"))) {
                    JsonObject b = box(s, s(o, "ref"));
                    JsonArray op = o.getAsJsonArray("opened");
                    r.add(m("orderId", s(o, "id"), "boxId", s(b, "id"), "boxCover", s(b, "boxCoverImg"), "boxName", s(b, "boxName"), "count", i(o, "num"), "openCount", i(o, "openCount"),
                            "payAmount", d(o, "pay"), "openGoodsImg", op == null || op.size() == 0 ? "" : img(StoreApi.goods(s, op.get(0).getAsString())), "status", b(o, "regretted") ? 8 : 7));
                }
            return s.page(c, r);
        });
        s.on("app/props/useback", 2, c -> {
            JsonObject p = s.find("props", "id", c.s("memberPropId")), o = StoreApi.order(s, c.u, c.s("boxOrderId"));
            if (p == null || !UserApi.mine(p, c.u) || UserApi.pstate(p) != 1) throw fail("后悔卡不可用");
            if (i(o, "kind") != 0 || b(o, "regretted")) throw fail("该订单不能使用后悔卡");
            if (i(o, "openCount") == 0) throw fail("该订单还没有开盒记录");
            Map<String, Integer> need = new HashMap<>();
            for (JsonElement g : o.getAsJsonArray("opened"))
                if (i(StoreApi.goods(s, g.getAsString()), "kind") == 0) need.merge(g.getAsString(), 1, Integer::sum);
            for (Map.Entry<String, Integer> e : need.entrySet())
                if (held(s, c.u, 1, e.getKey(), s(o, "id")) < e.getValue()) throw fail("开出的商品已赠送或兑换，无法使用后悔卡");
            for (Map.Entry<String, Integer> e : need.entrySet()) take(s, c.u, 1, e.getKey(), s(o, "id"), e.getValue());
            add(s, c.u, 2, s(o, "ref"), i(o, "openCount"), 1, s(o, "id"));
            o.addProperty("openCount", 0);
            o.add("opened", new JsonArray());
            o.addProperty("regretted", true);
            p.addProperty("status", 2);
            return StoreApi.wx(s, o);
        });
        s.on("app/order/openGoods", 2, c -> {
            JsonObject o = StoreApi.order(s, c.u, c.s("orderId"));
            Map<String, Integer> n = new LinkedHashMap<>();
            if (o.has("opened")) for (JsonElement g : o.getAsJsonArray("opened")) n.merge(g.getAsString(), 1, Integer::sum);
            List<Object> r = new ArrayList<>();
            for (Map.Entry<String, Integer> e : n.entrySet()) {
                JsonObject g = StoreApi.goods(s, e.getKey());
                r.add(m("goodsId", e.getKey(), "goodsName", name(g), "goodsImg", img(g), "goodsCover", img(g), "rmbPrice", rmb(g), "platformPrice", d(g, "platformPrice"),
                        "count", e.getValue(), "status", 1, "attach", "", "isShelf", b(g, "shelf") ? 1 : 0));
            }
            return r;
        });
    }

    static int count(String n) {
        int k = Integer.parseInt(n);
        if (k < 1 || k > 50) throw fail("开盒数量不正确");
        return k;
    }

    static JsonObject box(ApiServer s, String id) {
        JsonObject b = s.find("boxes", "id", id);
        if (b == null) throw fail("盲盒不存在");
        return b;
    }

    static JsonObject box(ApiServer s, JsonObject b, JsonObject u) {
        JsonObject o = pub(b, "levels", "type", "isNew", "sold");
        int own = u == null ? 0 : held(s, u, 2, s(b, "id"), null);
        o.addProperty("boxId", s(b, "id"));
        o.addProperty("count", own);
        o.addProperty("total", own);
        return o;
    }

    static List<JsonObject> boxes(ApiServer s, Ctx c, List<JsonObject> l) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject b : l) r.add(box(s, b, c.u));
        return r;
    }

    static JsonObject full(ApiServer s, JsonObject b, JsonObject u) {
        JsonObject o = box(s, b, u);
        JsonArray g = new JsonArray();
        for (JsonElement l : b.getAsJsonArray("levels"))
            for (JsonElement x : l.getAsJsonObject().getAsJsonArray("goods")) g.add(prize(s, x.getAsString(), l.getAsJsonObject()));
        o.add("levels", levels(b));
        o.add("goodsDetails", g);
        return o;
    }

    static JsonArray levels(JsonObject b) {
        JsonArray r = new JsonArray();
        for (JsonElement l : b.getAsJsonArray("levels")) {
            JsonObject o = pub(l.getAsJsonObject(), "goods");
            o.addProperty("name", s(o, "levelName"));
            r.add(o);
        }
        return r;
    }

    static JsonObject prize(ApiServer s, String id, JsonObject level) {
        JsonObject o = StoreApi.goodsOut(s, StoreApi.goods(s, id), null, false);
        o.addProperty("levelCover", s(level, "icon"));
        o.addProperty("levelName", s(level, "levelName"));
        return o;
    }

    static double amount(JsonObject b, int buyType, int n) {
        return buyType == 1 ? d(b, "fivePrice") : buyType == 2 ? d(b, "tenPrice") : buyType == 3 ? d(b, "threePrice") : r2(d(b, "price") * n);
    }

    /** One draw: a level by its rate, then one of its goods. */
    static JsonObject draw(ApiServer s, JsonObject b) {
        JsonArray ls = b.getAsJsonArray("levels");
        double sum = 0, r;
        for (JsonElement l : ls) sum += d(l.getAsJsonObject(), "rate");
        r = s.rnd.nextDouble() * sum;
        JsonObject lv = ls.get(ls.size() - 1).getAsJsonObject();
        for (JsonElement l : ls) if ((r -= d(l.getAsJsonObject(), "rate")) < 0) { lv = l.getAsJsonObject(); break; }
        JsonArray g = lv.getAsJsonArray("goods");
        JsonObject p = prize(s, g.get(s.rnd.nextInt(g.size())).getAsString(), lv);
        p.addProperty("total", 1);
        return p;
    }

    /** Opens one box per order id given (the order each opened box came from). */
    static List<Object> open(ApiServer s, JsonObject u, JsonObject b, List<String> orders) {
        List<Object> r = new ArrayList<>();
        for (String oid : orders) {
            JsonObject p = draw(s, b), g = StoreApi.goods(s, s(p, "goodsId"));
            JsonObject o = oid == null ? null : s.find("orders", "id", oid);
            if (o != null) {
                o.addProperty("openCount", i(o, "openCount") + 1);
                if (!o.has("opened")) o.add("opened", new JsonArray());
                o.getAsJsonArray("opened").add(s(g, "id"));
            }
            switch (i(g, "kind")) {
                case 1: u.addProperty("balance", r2(d(u, "balance") + d(g, "platformPrice"))); break;
                case 4: {
                    JsonObject cp = pub(g.getAsJsonObject("coupon"));
                    cp.addProperty("id", s.id());
                    cp.addProperty("user", s(u, "userId"));
                    cp.addProperty("state", 1);
                    cp.addProperty("expireTime", day(30));
                    s.L("coupons").add(0, cp);
                    break;
                }
                case 6:
                    s.L("props").add(0, tree(m("id", s.id(), "user", s(u, "userId"), "coverImg", img(g), "name", name(g), "scope", "全部盲盒订单", "expiredTime", day(90), "status", 1, "goodsId", s(g, "id"))));
                    break;
                default: add(s, u, 1, s(g, "id"), 1, 1, oid);
            }
            s.L("records").add(0, tree(m("boxId", s(b, "id"), "goodsImg", img(g), "goodsName", name(g), "goodsId", s(g, "id"), "headImg", s(u, "headImg"), "userId", s(u, "userId"), "userName", s(u, "nickname"))));
            r.add(p);
        }
        while (s.L("records").size() > 30) s.L("records").remove(30);
        JsonObject first = (JsonObject) r.get(0);
        done(s, u, 2, s(b, "id"), r.size(), rec(3, s(first, "goodsName"), s(first, "goodsImg"), null, null, orders.get(0)));
        return r;
    }

    static List<JsonObject> entries(ApiServer s, JsonObject u, int kind, String ref, String order, int status) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject e : s.L("pack"))
            if (UserApi.mine(e, u) && i(e, "kind") == kind && (status == 0 || i(e, "status") == status) && (ref == null || ref.equals(s(e, "ref"))) && (order == null || order.equals(s(e, "order"))))
                r.add(e);
        return r;
    }

    static int held(ApiServer s, JsonObject u, int kind, String ref, String order) {
        int n = 0;
        for (JsonObject e : entries(s, u, kind, ref, order, 1)) n += i(e, "count");
        return n;
    }

    /** Takes n held units (oldest first); returns the source order of each one. */
    static List<String> take(ApiServer s, JsonObject u, int kind, String ref, String order, int n) {
        List<String> r = new ArrayList<>();
        for (JsonObject e : entries(s, u, kind, ref, order, 1)) {
            int k = Math.min(i(e, "count"), n - r.size());
            for (int j = 0; j < k; j++) r.add(s(e, "order"));
            e.addProperty("count", i(e, "count") - k);
            if (i(e, "count") == 0) s.L("pack").remove(e);
        }
        return r;
    }

    static JsonObject neu(ApiServer s, JsonObject u, int kind, String ref, int n, int status, String order) {
        JsonObject e = tree(m("uid", s.id(), "user", s(u, "userId"), "kind", kind, "ref", ref, "count", n, "status", status, "order", order));
        s.L("pack").add(e);
        return e;
    }

    static JsonObject add(ApiServer s, JsonObject u, int kind, String ref, int n, int status, String order) {
        for (JsonObject e : entries(s, u, kind, ref, null, status))
            if (Objects.equals(s(e, "order"), order) && !e.has("rec") && !e.has("from")) {
                e.addProperty("count", i(e, "count") + n);
                return e;
            }
        return neu(s, u, kind, ref, n, status, order);
    }

    static void put(JsonObject e, int status) {
        e.addProperty("status", status);
        e.remove("expire");
    }

    static void done(ApiServer s, JsonObject u, int kind, String ref, int n, JsonObject rec) {
        neu(s, u, kind, ref, n, 9, null).add("rec", rec);
    }

    static JsonObject rec(int type, String name, String img, Double amount, Double balance, String order) {
        return tree(m("receiveType", type, "name", name, "img", img, "amount", amount, "balance", balance, "boxOrderId", order, "orderType", order == null ? 0 : 1));
    }

    /** My boxes / my goods rows; level2Type 1 = in hand (status up to 5), 2 = finished, else all. */
    static List<Object> pack(ApiServer s, Ctx c, int kind) {
        int tab = c.i("level2Type", 0);
        List<Object> r = new ArrayList<>();
        List<JsonObject> es = entries(s, c.u, kind, null, null, 0);
        Collections.reverse(es);
        for (JsonObject e : es) {
            int st = i(e, "status");
            if (tab == 1 && st > 5 || tab == 2 && st <= 5) continue;
            JsonObject g = item(s, e), o = st == 4 ? s.find("orders", "id", s(e, "order")) : null;
            List<Object> rv = e.has("rec") ? List.of(e.get("rec")) : e.has("from") ? List.of(rec(2, giver(s, e, "nickname"), giver(s, e, "headImg"), null, null, null)) : null;
            Map<String, Object> bt = m("send", st == 1, "revocation", st == 2, "convertibility", st == 1, "extract", st == 1 && kind == 1 && !b(g, "virtual"), "cancel", st == 4, "pay", st == 4, "open", st == 1 && kind == 2);
            Map<String, Object> row = kind == 2
                    ? m("uniqueId", s(e, "uid"), "boxId", s(e, "ref"), "boxName", name(g), "boxImg", img(g))
                    : m("goodsId", s(e, "ref"), "goodsName", name(g), "goodsImg", img(g), "goodsCover", img(g));
            row.putAll(m("rmbPrice", rmb(g), "platformPrice", d(g, "platformPrice"), "count", i(e, "count"), "status", st, "attach", "", "isShelf", 1, "receives", rv, "buttons", bt,
                    "sendExpiredTime", exp(e), "surplusTime", o == null ? null : String.format("%02d:%02d", s.left(o) / 60, s.left(o) % 60), "isShow", 1,
                    "unpaidOrderInfo", o == null ? null : m("orderId", s(o, "id"), "payAmount", d(o, "pay"), "timeOut", s.left(o), "orderType", 0)));
            r.add(row);
        }
        return r;
    }

    static JsonObject item(ApiServer s, JsonObject e) { return i(e, "kind") == 2 ? box(s, s(e, "ref")) : StoreApi.goods(s, s(e, "ref")); }

    static String name(JsonObject g) { return g.has("boxName") ? s(g, "boxName") : s(g, "goodsName"); }

    static String img(JsonObject g) { return g.has("boxCoverImg") ? s(g, "boxCoverImg") : s(g, "img"); }

    static double rmb(JsonObject g) { return g.has("boxName") ? d(g, "price") : d(g, "marketPrice"); }

    static String exp(JsonObject e) { return e.has("expire") ? time(e.get("expire").getAsLong()) : null; }

    static String giver(ApiServer s, JsonObject e, String k) {
        JsonObject u = e.has("from") ? s.user(s(e, "from")) : null;
        return u == null ? null : s(u, k);
    }
}
