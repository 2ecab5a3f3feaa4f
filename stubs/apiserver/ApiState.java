// Part of the stand-in for the app's API server (see ApiServer): the state it keeps while it runs (accounts,
// sessions, the trial, orders, invites) and the answer to each API path, computed from the request and that state.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class ApiState {

    static final int BAD_REQUEST = 1, REFUSED = 2, NOT_LOGGED_IN = 401, UNKNOWN_PATH = 404;

    final JsonObject data;
    private final Map<Integer, User> users = new HashMap<>();
    private final Map<String, Integer> deviceUsers = new HashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private int nextUid = 10001, nextOrder = 1;

    ApiState(JsonObject data) {
        this.data = data;
    }

    static class User {
        int uid, inviterUid, shares, connects;
        String did, email, password, createTime, platform, pkg, ip, pushToken, lastNode;
        long trialStartMs; // 0 = the trial is not started
        long vipUntil;     // epoch seconds
        final Set<String> devices = new LinkedHashSet<>();
    }

    static class Order {
        String orderNo, productId;
        int uid;
        boolean web, paid;
    }

    private static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** The request's params, its session, and the user it belongs to. */
    private class Req {
        final Map<String, String> p;
        final String sid, ip;

        Req(Map<String, String> p, String sid, String ip) {
            this.p = p;
            this.sid = sid;
            this.ip = ip;
        }

        String need(String name) {
            String v = p.get(name);
            if (v == null || v.trim().isEmpty()) throw new ApiError(BAD_REQUEST, "missing param: " + name);
            return v.trim();
        }

        User user() {
            Integer uid = sid == null ? null : sessions.get(sid);
            if (uid == null) throw new ApiError(NOT_LOGGED_IN, "not logged in");
            User u = users.get(uid);
            u.ip = ip;
            return u;
        }
    }

    synchronized ApiServer.Answer answer(String path, Map<String, String> params, String sid, String ip) {
        try {
            Req r = new Req(params, sid, ip);
            switch (path) {
                case "/activate": return ok(activate(r));
                case "/config": return ok(config());
                case "/accounts/login": return login(deviceUser(r), r);
                case "/accounts/password_login": return login(passwordUser(r), r);
                case "/accounts/userinfo": return session(ok(userJson(r.user())), sid); // the app keeps the cookie it answers with
                case "/accounts/logout": r.user(); sessions.remove(sid); return ok(new JsonObject());
                case "/accounts/set_email": return ok(setEmail(r));
                case "/accounts/set_password": return ok(setPassword(r));
                case "/accounts/update_password": return ok(updatePassword(r));
                case "/accounts/set_inviter_uid": return ok(setInviter(r));
                case "/start_free_use": return ok(startTrial(r.user()));
                case "/app_update": return ok(appUpdate(r));
                case "/node_list": return ok(regions(r.p.get("tag")));
                case "/node_list_simple": return ok(nodes(r.p.get("tag")));
                case "/update_delay_time": return ok(updateDelay(r));
                case "/connect": return ok(connect(r, false));
                case "/connect_success": return ok(connect(r, true));
                case "/update_firebase_token": r.user().pushToken = r.need("token"); return ok(new JsonObject());
                case "/pay/config": return ok(products());
                case "/pay/create": return ok(createOrder(r));
                case "/pay/verify": return ok(verify(r));
                case "/pay/web_paid": return ok(webPaid(r));
                case "/iv/info": return ok(inviteInfo(r.user()));
                case "/iv/share": return ok(share(r.user()));
                default: throw new ApiError(UNKNOWN_PATH, "unknown path: " + path);
            }
        } catch (ApiError e) {
            return new ApiServer.Answer(e.code, e.getMessage(), JsonNull.INSTANCE);
        }
    }

    private static ApiServer.Answer session(ApiServer.Answer a, String sid) {
        a.cookie = sid;
        return a;
    }

    private static ApiServer.Answer ok(JsonElement data) {
        return new ApiServer.Answer(0, "ok", data);
    }

    // ---- accounts

    private User deviceUser(Req r) {
        String did = r.need("did");
        Integer uid = deviceUsers.get(did);
        User u = uid != null ? users.get(uid) : newUser(r, did);
        deviceUsers.put(did, u.uid);
        return u;
    }

    private User passwordUser(Req r) {
        String email = r.need("username").toLowerCase(), password = r.need("password");
        for (User u : users.values()) {
            if (email.equals(u.email) && password.equals(u.password)) {
                if (r.p.get("did") != null) u.devices.add(r.p.get("did"));
                return u;
            }
        }
        throw new ApiError(REFUSED, "wrong e-mail or password");
    }

    private User newUser(Req r, String did) {
        User u = new User();
        u.uid = nextUid++;
        u.did = did;
        u.devices.add(did);
        u.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        u.platform = r.p.getOrDefault("platform", "");
        u.pkg = r.p.getOrDefault("pkg", "");
        users.put(u.uid, u);
        return u;
    }

    /** A login answer: the user, and a new session id for the Set-Cookie header. */
    private ApiServer.Answer login(User u, Req r) {
        u.ip = r.ip;
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, u.uid);
        ApiServer.Answer a = ok(userJson(u));
        a.cookie = sid;
        return a;
    }

    private JsonObject setEmail(Req r) {
        User u = r.user();
        String email = r.need("email").toLowerCase();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(BAD_REQUEST, "invalid e-mail: " + email);
        for (User other : users.values()) {
            if (other != u && email.equals(other.email)) throw new ApiError(REFUSED, "e-mail already in use");
        }
        u.email = email;
        return userJson(u);
    }

    private JsonObject setPassword(Req r) {
        User u = r.user();
        String password = r.need("password");
        if (u.password != null) throw new ApiError(REFUSED, "a password is already set; change it instead");
        u.password = password;
        return userJson(u);
    }

    private JsonObject updatePassword(Req r) {
        User u = r.user();
        String old = r.need("old_password"), fresh = r.need("new_password");
        if (u.password == null) throw new ApiError(REFUSED, "no password is set");
        if (!u.password.equals(old)) throw new ApiError(REFUSED, "wrong password");
        u.password = fresh;
        return userJson(u);
    }

    private JsonObject setInviter(Req r) {
        User u = r.user();
        String value = r.need("inviter_uid");
        User inviter;
        try {
            inviter = users.get(Integer.parseInt(value));
        } catch (NumberFormatException e) {
            inviter = null;
        }
        if (inviter == null) throw new ApiError(REFUSED, "no user with id " + value);
        if (inviter == u) throw new ApiError(REFUSED, "you cannot invite yourself");
        if (u.inviterUid != 0) throw new ApiError(REFUSED, "the inviter is already set");
        u.inviterUid = inviter.uid;
        return userJson(u);
    }

    long remainTrialSeconds(User u) {
        if (u.trialStartMs == 0) return 0;
        long left = data.get("trial_seconds").getAsLong() - (System.currentTimeMillis() - u.trialStartMs) / 1000;
        return Math.max(0, left);
    }

    long vipRemainSeconds(User u) {
        return Math.max(0, u.vipUntil - System.currentTimeMillis() / 1000);
    }

    JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("did", u.did);
        o.addProperty("email", u.email == null ? "" : u.email);
        o.addProperty("has_password", u.password != null ? 1 : 0);
        o.addProperty("country", data.get("loopback_country").getAsString());
        o.addProperty("ip", u.ip);
        o.addProperty("create_time", u.createTime);
        o.addProperty("device_count", u.devices.size());
        o.addProperty("platform", u.platform);
        o.addProperty("package", u.pkg);
        o.addProperty("inviter_uid", u.inviterUid);
        o.addProperty("free_used", u.trialStartMs != 0 ? 1 : 0);
        o.addProperty("remain_free_seconds", remainTrialSeconds(u));
        o.addProperty("free_expired", u.trialStartMs != 0 && remainTrialSeconds(u) == 0 ? 1 : 0);
        o.addProperty("is_vip", vipRemainSeconds(u) > 0 ? 1 : 0);
        o.addProperty("expire_timestamp", u.vipUntil);
        o.addProperty("vip_remain_seconds", vipRemainSeconds(u));
        return o;
    }

    private JsonObject startTrial(User u) {
        if (u.trialStartMs != 0) throw new ApiError(REFUSED, "the free trial has already been used");
        u.trialStartMs = System.currentTimeMillis();
        return userJson(u);
    }

    // ---- app data: activation, config, update, nodes

    private JsonObject activate(Req r) {
        JsonObject channels = data.getAsJsonObject("channels");
        String pkg = r.p.getOrDefault("pkg", "");
        JsonObject o = new JsonObject();
        o.addProperty("channel_code", channels.has(pkg) ? channels.get(pkg).getAsString()
                : data.get("default_channel").getAsString());
        return o;
    }

    private JsonObject config() {
        JsonObject o = data.getAsJsonObject("config").deepCopy();
        o.add("node_list", nodes(null));
        o.add("pay_config", products());
        return o;
    }

    /** can_update: 0 current, 1 newer one available, 2 below the minimum version (forced). */
    private JsonObject appUpdate(Req r) {
        JsonObject up = data.getAsJsonObject("app_update");
        String iv = r.p.get("iv");
        int newer, belowMin;
        if (iv != null && iv.trim().matches("\\d+")) {
            int code = Integer.parseInt(iv.trim());
            newer = Integer.compare(up.get("latest_code").getAsInt(), code);
            belowMin = Integer.compare(up.get("min_code").getAsInt(), code);
        } else {
            String v = r.need("v");
            newer = compareVersions(up.get("latest_name").getAsString(), v);
            belowMin = compareVersions(up.get("min_name").getAsString(), v);
        }
        JsonObject o = new JsonObject();
        o.addProperty("can_update", belowMin > 0 ? 2 : newer > 0 ? 1 : 0);
        o.addProperty("title", up.get("title").getAsString().replace("{name}", up.get("latest_name").getAsString()));
        o.addProperty("content", up.get("content").getAsString());
        o.addProperty("url", up.get("url").getAsString());
        return o;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(part(x, i), part(y, i));
            if (c != 0) return c;
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D.*", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** One node as the app reads it: the region's code and icon filled in, ovpn/fovpn pointing back at this server. */
    private JsonObject node(JsonObject region, JsonObject n) {
        JsonObject o = n.deepCopy();
        o.addProperty("region", region.get("region").getAsString());
        o.addProperty("icon", region.get("icon").getAsString());
        o.addProperty("ovpn", "{base}/ovpn/" + n.get("id").getAsInt() + ".ovpn");
        o.addProperty("fovpn", "{base}/ovpn/" + n.get("id").getAsInt() + ".ovpn?free=1");
        o.remove("ovpn_port");
        return o;
    }

    private List<JsonObject[]> allNodes() {
        List<JsonObject[]> out = new ArrayList<>();
        for (JsonElement r : data.getAsJsonArray("regions")) {
            for (JsonElement n : r.getAsJsonObject().getAsJsonArray("nodes")) {
                out.add(new JsonObject[]{r.getAsJsonObject(), n.getAsJsonObject()});
            }
        }
        return out;
    }

    private static boolean tagged(JsonObject n, String tag) {
        return tag == null || tag.isEmpty() || tag.equals(n.get("tag").getAsString());
    }

    /** The flat node list, of one tag or of all. */
    private JsonArray nodes(String tag) {
        JsonArray out = new JsonArray();
        for (JsonObject[] rn : allNodes()) if (tagged(rn[1], tag)) out.add(node(rn[0], rn[1]));
        return out;
    }

    /** The regions holding nodes of the tag, each with its node_list. */
    private JsonArray regions(String tag) {
        JsonArray out = new JsonArray();
        for (JsonElement el : data.getAsJsonArray("regions")) {
            JsonObject region = el.getAsJsonObject(), o = new JsonObject();
            JsonArray list = new JsonArray();
            long best = Long.MAX_VALUE;
            for (JsonElement n : region.getAsJsonArray("nodes")) {
                if (!tagged(n.getAsJsonObject(), tag)) continue;
                list.add(node(region, n.getAsJsonObject()));
                best = Math.min(best, n.getAsJsonObject().get("delay_time").getAsLong());
            }
            if (list.size() == 0) continue;
            for (String k : new String[]{"id", "name", "region", "icon"}) o.add(k, region.get(k));
            o.addProperty("tag", tag == null ? "" : tag);
            o.addProperty("delay_time", best);
            o.add("node_list", list);
            out.add(o);
        }
        return out;
    }

    private JsonObject[] findNode(String id) {
        for (JsonObject[] rn : allNodes()) if (rn[1].get("id").getAsString().equals(id)) return rn;
        return null;
    }

    /** ids = "id:ms,id:ms": stores each node's measured delay. */
    private JsonObject updateDelay(Req r) {
        int updated = 0;
        for (String pair : r.need("ids").split(",")) {
            String[] kv = pair.trim().split("[:_]");
            JsonObject[] rn = kv.length == 2 && kv[1].matches("\\d+") ? findNode(kv[0]) : null;
            if (rn == null) continue;
            rn[1].addProperty("delay_time", Long.parseLong(kv[1]));
            updated++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("updated", updated);
        return o;
    }

    /** A connection is allowed to VIPs, and to others on free nodes while their trial runs. */
    private JsonObject connect(Req r, boolean success) {
        User u = r.user();
        boolean vip = vipRemainSeconds(u) > 0;
        if (!vip && remainTrialSeconds(u) == 0) throw new ApiError(REFUSED, "the free time is over; upgrade to VIP");
        JsonObject o = new JsonObject();
        if (success) {
            String id = r.p.getOrDefault("node_id", "").trim();
            String type = r.need("conn_type");
            if (!r.need("time_cost").matches("\\d+")) throw new ApiError(BAD_REQUEST, "bad param: time_cost");
            if (!type.equals("ss") && !type.equals("ov")) throw new ApiError(BAD_REQUEST, "bad param: conn_type");
            JsonObject[] rn = id.isEmpty() ? null : findNode(id);
            if (!id.isEmpty() && rn == null) throw new ApiError(REFUSED, "no node with id " + id);
            if (rn != null && !vip && "vip".equals(rn[1].get("tag").getAsString())) {
                throw new ApiError(REFUSED, "this node is for VIP users");
            }
            u.lastNode = id;
            o.addProperty("node_id", id);
            o.addProperty("conn_type", type);
        } else {
            u.connects++;
        }
        o.addProperty("connects", u.connects);
        return o;
    }

    /** A plain OpenVPN client config for the node (the free one, fovpn, is marked so in its first line). */
    String ovpn(String id, boolean free) {
        JsonObject[] rn;
        synchronized (this) {
            rn = findNode(id);
        }
        if (rn == null) return null;
        JsonObject n = rn[1];
        return "# " + n.get("name").getAsString() + (free ? " (free)" : "") + "\nclient\ndev tun\nproto udp\n"
                + "remote " + n.get("ip").getAsString() + " " + n.get("ovpn_port").getAsInt() + "\n"
                + "resolv-retry infinite\nnobind\npersist-key\npersist-tun\ncipher AES-256-CBC\nverb 3\n";
    }

    // ---- pay

    private JsonArray products() {
        JsonArray out = new JsonArray();
        for (JsonElement p : data.getAsJsonArray("products")) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"title", "tip", "tag", "explain", "product_id"}) o.add(k, p.getAsJsonObject().get(k));
            out.add(o);
        }
        return out;
    }

    private JsonObject product(String id) {
        for (JsonElement p : data.getAsJsonArray("products")) {
            if (p.getAsJsonObject().get("product_id").getAsString().equals(id)) return p.getAsJsonObject();
        }
        return null;
    }

    private JsonObject createOrder(Req r) {
        User u = r.user();
        JsonObject p = product(r.need("product_id"));
        if (p == null) throw new ApiError(REFUSED, "no product " + r.p.get("product_id"));
        Order order = new Order();
        order.orderNo = "LO" + System.currentTimeMillis() + "-" + nextOrder++;
        order.productId = p.get("product_id").getAsString();
        order.uid = u.uid;
        order.web = "web".equals(p.get("pay_type").getAsString());
        orders.put(order.orderNo, order);
        JsonObject o = new JsonObject();
        o.addProperty("order_no", order.orderNo);
        o.addProperty("product_id", order.productId);
        o.addProperty("paytype", order.web ? "wayang" : "google");
        o.addProperty("payurl", order.web ? "{base}/pay/web?order_no=" + order.orderNo : "");
        return o;
    }

    /** Marks the order paid and extends the buyer's VIP by the product's days. */
    private User pay(Order order) {
        if (order.paid) throw new ApiError(REFUSED, "the order is already paid");
        order.paid = true;
        User u = users.get(order.uid);
        long days = product(order.productId).get("days").getAsLong();
        u.vipUntil = Math.max(u.vipUntil, System.currentTimeMillis() / 1000) + days * 86400;
        return u;
    }

    private JsonObject verify(Req r) {
        User u = r.user();
        Order order = orders.get(r.need("order_no"));
        r.need("receipt");
        r.need("sign_data");
        if (order == null || order.uid != u.uid) throw new ApiError(REFUSED, "unknown order " + r.p.get("order_no"));
        return userJson(pay(order));
    }

    /** Called by the web pay page's button (a WebView carries no session): pays a web order by its number. */
    private JsonObject webPaid(Req r) {
        Order order = orders.get(r.need("order_no"));
        if (order == null || !order.web) throw new ApiError(REFUSED, "unknown web order " + r.p.get("order_no"));
        return userJson(pay(order));
    }

    synchronized String payPage(String orderNo) {
        Order order = orderNo == null ? null : orders.get(orderNo);
        if (order == null || !order.web) return null;
        JsonObject p = product(order.productId);
        String body = "<p>" + ApiServer.esc(p.get("title").getAsString() + ": " + p.get("explain").getAsString()) + "</p>\n";
        if (order.paid) return ApiServer.html("Paid", body + "<p>This order is paid.</p>\n");
        return ApiServer.html("Pay", body + "<button onclick=\"pay()\">Pay now</button>\n<script>\nfunction pay() {\n"
                + "  var x = new XMLHttpRequest();\n  x.open('POST', '/pay/web_paid');\n"
                + "  x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');\n"
                + "  x.onload = function () { android_js.recharge_callback(JSON.parse(x.responseText).code == 0 ? 0 : 1); };\n"
                + "  x.onerror = function () { android_js.recharge_callback(1); };\n"
                + "  x.send('order_no=" + order.orderNo + "');\n}\n</script>\n");
    }

    // ---- invite

    private JsonObject inviteInfo(User u) {
        int invited = 0;
        for (User other : users.values()) if (other.inviterUid == u.uid) invited++;
        JsonObject inv = data.getAsJsonObject("invite");
        JsonArray tasks = new JsonArray();
        for (JsonElement el : inv.getAsJsonArray("tasks")) {
            JsonObject t = el.getAsJsonObject(), o = new JsonObject();
            for (String k : new String[]{"id", "title", "tip", "icon", "button_text"}) o.add(k, t.get(k));
            String kind = t.get("kind").getAsString();
            int done = kind.equals("share") ? u.shares : kind.equals("bind") ? (u.inviterUid != 0 ? 1 : 0) : invited;
            o.addProperty("finish", done >= t.get("target").getAsInt() ? 1 : 0);
            o.addProperty("received", 0);
            tasks.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("share_content", inv.get("share_text").getAsString().replace("{uid}", String.valueOf(u.uid)));
        o.addProperty("vip_remain_seconds", vipRemainSeconds(u));
        o.add("tasks", tasks);
        return o;
    }

    private JsonObject share(User u) {
        u.shares++;
        JsonObject o = new JsonObject();
        o.addProperty("shares", u.shares);
        return o;
    }
}
