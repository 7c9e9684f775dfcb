// Stand-in backend: accounts, SMS codes, addresses, notices, coupons, props, areas, banners, system popups and the old mvp paths.
package server;

import com.google.gson.*;
import java.util.*;
import static server.ApiServer.*;

class UserApi {
    static void register(ApiServer s) {
        s.on("mine/sendphonecode", 1, c -> {
            int type = c.i("sendCodeType", 1);
            String tel = c.s("tel");
            if (type == 4) {
                if (c.u == null) throw new Fail(401, "登录已失效，请重新登录");
                tel = s(c.u, "tel");
            }
            if (!phone(tel)) throw fail("请输入正确的手机号");
            if (type == 3 && s.find("users", "tel", tel) != null) throw fail("该手机号已被绑定");
            String code = String.format("%06d", s.rnd.nextInt(1000000));
            s.sms.put(tel, code);
            // The verification code is only printed to standard output; no text message is sent,
            // so a client in this stub can get the code only from the server console.
            System.out.println("SMS code for " + tel + ": " + code);
            return true;
        });
        s.on("mine/new/login", 0, c -> {
            String tel = c.s("tel"), wx = c.s("thirdData");
            JsonObject u;
            switch (c.i("loginType", 1)) {
                case 1:
                    u = byCode(s, tel, c.s("code"));
                    break;
                case 2:
                    u = s.find("users", "tel", tel);
                    if (u == null || !Objects.equals(s(u, "password"), c.s("password"))) throw fail("手机号或密码错误");
                    break;
                case 4:
                    if (wx == null || wx.isEmpty()) throw fail("微信授权失败");
                    u = s.find("users", "wxId", wx);
                    if (u == null) {
                        if (tel == null || tel.isEmpty()) throw new Fail(2005, "请先绑定手机号");
                        u = byCode(s, tel, c.s("code"));
                        bindWx(s, u, wx);
                    }
                    break;
                default:
                    throw fail("本机号码一键登录暂不可用，请使用其他方式登录");
            }
            return s.login(u);
        });
        s.on("mine/userinfo", 2, c -> info(c.u));
        s.on("mine/bindweixin", 2, c -> bindWx(s, c.u, c.s("code")));
        s.on("mine/changbindwx", 2, c -> {
            if (!c.u.has("wxId")) throw fail("尚未绑定微信");
            return bindWx(s, c.u, c.s("code"));
        });
        s.on("mine/updatepwd", 2, c -> {
            String old = c.s("oldPwd"), nw = c.s("newPwd");
            if (s(c.u, "password") == null) nw = nw == null ? old : nw;
            else if (!Objects.equals(s(c.u, "password"), old)) throw fail("原密码错误");
            if (nw == null || nw.isEmpty()) throw fail("请输入新密码");
            c.u.addProperty("password", nw);
            return true;
        });
        s.on("mine/setupphoneone", 2, c -> check(s, s(c.u, "tel"), c.s("code")));
        s.on("mine/setupphone", 2, c -> {
            String tel = c.s("tel");
            check(s, s(c.u, "tel"), c.s("oldCode"));
            if (!phone(tel)) throw fail("请输入正确的手机号");
            if (s.find("users", "tel", tel) != null) throw fail("该手机号已被绑定");
            check(s, tel, c.s("code"));
            s.sms.remove(s(c.u, "tel"));
            s.sms.remove(tel);
            c.u.addProperty("tel", tel);
            return true;
        });
        s.on("mine/cancellation", 2, c -> {
            if (c.s("logoutReason") == null || c.s("logoutReason").trim().isEmpty()) throw fail("请填写注销原因");
            return close(s, c.u);
        });
        s.on("app/login/cancel/account", 2, c -> close(s, c.u));

        s.on("app/memberAddress/list", 2, c -> {
            List<JsonObject> r = new ArrayList<>();
            for (JsonObject a : addrs(s, c.u)) r.add(b(a, "isDefault") ? 0 : r.size(), pub(a, "user"));
            return r;
        });
        s.on("app/memberAddress/insertOrUpdate", 2, c -> {
            if (c.s("userName") == null || c.s("userName").trim().isEmpty()) throw fail("请填写收货人");
            if (!phone(c.s("phoneNumber"))) throw fail("请输入正确的手机号");
            if (c.s("area") == null || c.s("area").isEmpty() || c.s("detaileAddress") == null || c.s("detaileAddress").trim().isEmpty()) throw fail("请填写完整的收货地址");
            List<JsonObject> mine = addrs(s, c.u);
            JsonObject a;
            if (c.s("id") != null) {
                a = addr(s, c.u, c.s("id"));
            } else {
                a = new JsonObject();
                int max = 0;
                for (JsonObject o : s.L("addresses")) max = Math.max(max, i(o, "id"));
                a.addProperty("id", max + 1);
                a.addProperty("user", s(c.u, "userId"));
                s.L("addresses").add(a);
            }
            for (String k : new String[]{"userName", "phoneNumber", "area", "detaileAddress", "provinceCode", "cityCode", "countyCode"}) a.addProperty(k, c.s(k));
            if (c.b("isDefault") || mine.isEmpty()) setDefault(s, c.u, a);
            else a.addProperty("isDefault", false);
            return true;
        });
        s.on("app/memberAddress/setDefault/{}", 2, c -> setDefault(s, c.u, addr(s, c.u, c.a[0])));
        s.on("app/memberAddress/{}", 2, c -> {
            JsonObject a = addr(s, c.u, c.a[0]);
            s.L("addresses").remove(a);
            List<JsonObject> rest = addrs(s, c.u);
            if (b(a, "isDefault") && !rest.isEmpty()) setDefault(s, c.u, rest.get(0));
            return true;
        });

        s.on("mine/sysnoticepagedlist", 2, c -> {
            List<JsonObject> r = new ArrayList<>();
            for (JsonObject n : s.L("notices")) r.add(notice(c.u, n));
            r.sort((a, b) -> s(b, "releaseTime").compareTo(s(a, "releaseTime")));
            return s.page(c, r);
        });
        s.on("mine/byidnoticeinfo/{}", 2, c -> {
            JsonObject n = s.find("notices", "id", c.a[0]);
            if (n == null) throw fail("消息不存在");
            JsonArray read = c.u.has("read") ? c.u.getAsJsonArray("read") : new JsonArray();
            if (!read.contains(n.get("id"))) read.add(n.get("id"));
            c.u.add("read", read);
            return notice(c.u, n);
        });

        s.on("app/discount/{}/list", 2, c -> {
            List<Object> r = new ArrayList<>();
            for (JsonObject cp : s.L("coupons"))
                if (mine(cp, c.u) && String.valueOf(cstate(cp)).equals(c.a[0])) r.add(coupon(cp));
            return r;
        });
        s.on("app/props/rollbackCards", 2, c -> {
            List<JsonObject> r = new ArrayList<>();
            for (JsonObject p : s.L("props"))
                if (mine(p, c.u) && pstate(p) == c.i("queryType", 1)) {
                    JsonObject o = pub(p, "user");
                    o.addProperty("status", pstate(p));
                    r.add(o);
                }
            return s.page(c, r);
        });

        s.on("app/cityCode/all/{}", 0, c -> {
            JsonObject a = s.db.getAsJsonObject("areas");
            int v = a.get("version").getAsInt();
            return m("version", v, "areas", Integer.parseInt(c.a[0]) == v ? new JsonArray() : a.get("list"));
        });
        s.on("app/imgCarousel/All/{}", 0, c -> s.db.getAsJsonObject("banners").has(c.a[0]) ? s.db.getAsJsonObject("banners").get(c.a[0]) : new JsonArray());
        s.on("system/share", 1, c -> {
            JsonObject sh = s.db.getAsJsonObject("shares"), o = sh.getAsJsonObject(sh.has(c.s("shareType")) ? c.s("shareType") : "1").deepCopy();
            if (c.u != null) o.addProperty("url", s(o, "url") + "?uid=" + s(c.u, "userId"));
            return o;
        });
        s.on("system/activity/receive/{}", 2, c -> {
            JsonObject a = act(s, c.a[0]);
            JsonObject got = c.u.has("acts") ? c.u.getAsJsonObject("acts") : new JsonObject();
            int n = got.has(c.a[0]) ? got.get(c.a[0]).getAsInt() : 0;
            if (n >= i(a, "times")) throw fail("活动奖励已领取");
            got.addProperty(c.a[0], n + 1);
            c.u.add("acts", got);
            BoxApi.add(s, c.u, 2, s(a, "boxId"), i(a, "num"), 1, null);
            return sysAct(s, a, n + 1);
        });
        s.on("system/activity/get/{}", 1, c -> {
            JsonObject a = act(s, c.a[0]);
            JsonObject got = c.u != null && c.u.has("acts") ? c.u.getAsJsonObject("acts") : new JsonObject();
            return sysAct(s, a, got.has(c.a[0]) ? got.get(c.a[0]).getAsInt() : 0);
        });

        s.on("app/login/get/config", 0, c -> s.db.get("config"));
        s.on("app/login/get/article", 0, c -> {
            List<Object> r = new ArrayList<>();
            for (JsonObject n : s.L("notices")) r.add(m("id", n.get("id"), "title", s(n, "title"), "content", s(n, "noticeContent")));
            return r;
        });
        s.on("app/login/get/check/version", 0, c -> {
            JsonObject v = pub(s.db.getAsJsonObject("version"), "size");
            String name = c.s("versionName") != null ? c.s("versionName") : c.s("version");
            boolean up = c.s("versionCode") != null ? c.i("versionCode", 0) < i(v, "versionCode") : name != null && older(name, s(v, "externalVersion"));
            v.addProperty("isUpdate", up);
            v.addProperty("downloadLink", s.base + "download/app-" + s(v, "externalVersion") + ".apk");
            return v;
        });
        s.on("app/index/get/count", 2, c -> m("boxCount", BoxApi.held(s, c.u, 2, null, null), "goodsCount", BoxApi.held(s, c.u, 1, null, null), "fragmentCount", i(c.u, "fragments")));
    }

    static JsonObject byCode(ApiServer s, String tel, String code) {
        if (!phone(tel)) throw fail("请输入正确的手机号");
        check(s, tel, code);
        s.sms.remove(tel);
        JsonObject u = s.find("users", "tel", tel);
        if (u == null) {
            u = new JsonObject();
            u.addProperty("userId", s.id());
            u.addProperty("tel", tel);
            u.addProperty("nickname", "用户" + tel.substring(7));
            u.addProperty("headImg", s.base + "static/head.png");
            u.addProperty("balance", 0);
            s.L("users").add(u);
        }
        return u;
    }

    static boolean check(ApiServer s, String tel, String code) {
        if (code == null || code.isEmpty() || !code.equals(s.sms.get(tel))) throw fail("验证码错误或已失效");
        return true;
    }

    /**
     * The value passed as the WeChat authorization code is stored directly as the account's WeChat
     * id and nothing is exchanged with WeChat. Reusing the same code string therefore always
     * reaches the same account here, whereas a real WeChat login code is single-use and has to be
     * exchanged for an openid.
     */
    static Object bindWx(ApiServer s, JsonObject u, String code) {
        if (code == null || code.isEmpty()) throw fail("微信授权失败");
        JsonObject other = s.find("users", "wxId", code);
        if (other != null && other != u) throw fail("该微信已绑定其他账号");
        u.addProperty("wxId", code);
        u.addProperty("nickname", "微信用户" + code.substring(Math.max(0, code.length() - 4)));
        return m("headImgurl", s(u, "headImg"), "nickName", s(u, "nickname"));
    }

    static boolean close(ApiServer s, JsonObject u) {
        s.L("users").remove(u);
        s.tokens.values().removeIf(x -> x == u);
        return true;
    }

    static Map<String, Object> info(JsonObject u) {
        return m("userId", s(u, "userId"), "tel", s(u, "tel"), "nickname", s(u, "nickname"), "headImg", s(u, "headImg"), "balance", d(u, "balance"),
                "weiXinIsBand", u.has("wxId"), "pwdIsSet", s(u, "password") != null);
    }

    static boolean mine(JsonObject o, JsonObject u) { return Objects.equals(s(o, "user"), s(u, "userId")); }

    static List<JsonObject> addrs(ApiServer s, JsonObject u) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject a : s.L("addresses")) if (mine(a, u)) r.add(a);
        return r;
    }

    static JsonObject addr(ApiServer s, JsonObject u, String id) {
        for (JsonObject a : addrs(s, u)) if (String.valueOf(i(a, "id")).equals(id.replace(",", ""))) return a;
        throw fail("地址不存在");
    }

    static boolean setDefault(ApiServer s, JsonObject u, JsonObject a) {
        for (JsonObject o : addrs(s, u)) o.addProperty("isDefault", o == a);
        return true;
    }

    static JsonObject notice(JsonObject u, JsonObject n) {
        JsonObject o = n.deepCopy();
        o.addProperty("readed", u.has("read") && u.getAsJsonArray("read").contains(n.get("id")));
        return o;
    }

    /** Coupon state: 1 usable, 2 used, 3 expired. */
    static int cstate(JsonObject c) { return i(c, "state") == 1 && s(c, "expireTime").compareTo(today()) < 0 ? 3 : i(c, "state"); }

    static Map<String, Object> coupon(JsonObject c) {
        return m("id", s(c, "id"), "name", s(c, "name"), "cover", s(c, "cover"), "description", s(c, "description"), "expireTime", s(c, "expireTime"), "type", i(c, "type"),
                "scopeId", s(c, "scopeId"), "value", d(c, "value"), "queryType", cstate(c), "goodsId", s(c, "scopeId") == null ? "" : s(c, "scopeId"));
    }

    /** Prop state: 1 usable, 2 used, 3 expired. */
    static int pstate(JsonObject p) { return i(p, "status") == 1 && s(p, "expiredTime").compareTo(today()) < 0 ? 3 : i(p, "status"); }

    static JsonObject act(ApiServer s, String type) {
        JsonObject a = s.find("activities", "type", type);
        if (a == null) throw fail("暂无活动");
        return a;
    }

    static Map<String, Object> sysAct(ApiServer s, JsonObject a, int n) {
        JsonObject b = s.find("boxes", "id", s(a, "boxId"));
        return m("shareType", i(a, "shareType"), "receivedCount", n, "goodsId", s(a, "boxId"), "goodsNum", i(a, "num"), "goodsImg", s(b, "boxCoverImg"), "title", s(a, "title"));
    }

    static boolean older(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int p = k < x.length ? Integer.parseInt(x[k].replaceAll("\\D", "0")) : 0, q = k < y.length ? Integer.parseInt(y[k].replaceAll("\\D", "0")) : 0;
            if (p != q) return p < q;
        }
        return false;
    }
}
