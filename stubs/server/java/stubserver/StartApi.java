// Stand-in for the app's REST server: the start (splash, device login, cover, style, version), areas and home.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static stubserver.StubServer.filter;
import static stubserver.StubServer.num;
import static stubserver.StubServer.page;
import static stubserver.StubServer.str;

final class StartApi {
    private StartApi() {
    }

    static void install(final StubServer s) {
        // The public key, and a fresh session token in the Token header.
        s.on("GET v1/frameworks/systems/user/security", c -> {
            c.token = null;
            c.session();
            return s.publicKey();
        });

        // One customer key per device, made on its first call.
        s.on("POST v1/portal/login/deviceCode", c -> {
            JsonObject p = c.params();
            JsonObject customer = s.find("customers", "deviceCode", str(p, "deviceCode"));
            if (customer == null) {
                customer = p.deepCopy();
                customer.addProperty("customerKey", s.newKey("cust"));
                s.table("customers").add(customer);
            }
            customer.add("aliyunDeviceId", p.get("aliyunDeviceId"));
            JsonObject out = new JsonObject();
            out.add("customerKey", customer.get("customerKey"));
            return out;
        });

        // Open-screen covers in force for the street of the streetCode header (or for every street).
        s.on("POST v1/page/config/listOpenScreen", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject cover : ofStreet(s.table("covers"), "streetCode", c.header("streetCode"))) {
                if (num(cover, "status") == 1) rows.add(cover);
            }
            return page(rows, new JsonObject());
        });

        // The style file of the H5 host (no envelope).
        s.on("GET /static/cssJson/smallCssJson.json", c ->
                new StubServer.Raw(s.gson.toJson(s.style).getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8"));

        // Pictures named by the seed data: a plain square, its colour taken from the name.
        s.on("GET /static/img/*", c -> {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((c.tail.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
            for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) image.setRGB(x, y, rgb);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return new StubServer.Raw(png.toByteArray(), "image/png");
        });

        // The newest version of the asked type; the app compares it with its own.
        s.on("POST v1/version/control/validate", c -> {
            JsonObject newest = null;
            for (JsonObject v : filter(s.table("versions"), c.params(), "version")) {
                if (newest == null || compareVersions(str(v, "version"), str(newest, "version")) > 0) newest = v;
            }
            return newest;
        });

        // Behaviour logs: kept, counted by countNum; a like or unlike of a post changes the post.
        StubServer.Route log = c -> record(s, c, c.params());
        s.on("POST v1/behavior/log/createOperate", log);
        s.on("POST v1/operateLog/log/batchCreate", c -> {
            JsonArray list = c.params().getAsJsonArray("list");
            for (JsonElement e : list) record(s, c, e.getAsJsonObject());
            return list.size();
        });
        s.on("GET v1/operateLog/log/countNum", c -> {
            long n = 0;
            for (JsonObject l : s.table("operateLogs")) {
                if (str(l, "targetKey").equals(c.q("targetKey")) && str(l, "operateType").equals(c.q("operateType"))) n++;
            }
            JsonObject out = new JsonObject();
            out.addProperty("num", n);
            return out;
        });

        // Streets: grouped by province/city/area, narrowed by the levels given, near a location, or by name.
        s.on("POST v1/street/management/list", c -> {
            JsonObject p = c.params();
            List<JsonObject> rows = filter(s.table("streets"), p, "latitude", "longitude");
            if (p.has("latitude") && p.has("longitude")) {
                JsonObject nearest = null;
                double best = 20; // km
                for (JsonObject st : rows) {
                    double d = km(num2(p, "latitude"), num2(p, "longitude"), num2(st, "latitude"), num2(st, "longitude"));
                    if (d < best) {
                        best = d;
                        nearest = st;
                    }
                }
                rows = new ArrayList<>();
                if (nearest != null) rows.add(nearest);
            }
            String fuzzy = str(p, "fuzzyStreetName");
            if (!fuzzy.isEmpty()) rows.removeIf(st -> !str(st, "streetName").contains(fuzzy));
            String group = str(p, "groupByFiled");
            if (!group.isEmpty()) {
                Map<String, JsonObject> groups = new LinkedHashMap<>();
                for (JsonObject st : rows) groups.putIfAbsent(str(st, group), st);
                rows = new ArrayList<>(groups.values());
            }
            return page(rows, p);
        });

        s.on("POST v1/community/list", c -> page(filter(s.table("communities"), c.params()), c.params()));

        s.on("POST v1/banner/list", c -> {
            List<JsonObject> rows = ofStreet(filter(s.table("banners"), c.params()), "street", c.header("streetCode"));
            rows.sort(Comparator.comparingLong(b -> num(b, "orderNo")));
            return page(rows, c.params());
        });

        // Menus of a group (the code param), for the street of the streetCode header.
        StubServer.Route menus = c -> page(menusOf(s, str(c.params(), "code"), c.header("streetCode")), c.params());
        s.on("POST v1/pub/menu/listByStreet", menus);
        s.on("POST v1/pub/menu/listByCode", menus);

        // A menu whose link the server completes: the H5 host in front, the user's key added.
        s.on("POST v1/pub/menu/handle", c -> {
            JsonObject menu = s.find("menus", "primaryKey", str(c.params(), "primaryKey"));
            if (menu == null) throw new StubServer.Refused("菜单不存在");
            String url = str(menu, "menuUrl").replaceAll("needHandle=true&?", "").replaceAll("[?&]$", "");
            if (!url.startsWith("http")) url = s.hostUrl() + url;
            JsonObject me = c.user();
            if (me != null) url += (url.contains("?") ? "&" : "?") + "userKey=" + str(me, "key");
            JsonObject out = menu.deepCopy();
            out.addProperty("menuUrl", url);
            return out;
        });

        // Notices of a street (bizKey), those already in force when queryEffect is set.
        s.on("POST v1/message/notice/noticeList", c -> {
            JsonObject p = c.params();
            List<JsonObject> rows = filter(s.table("notices"), p);
            if (p.has("queryEffect") && p.get("queryEffect").getAsBoolean()) {
                rows.removeIf(n -> num(n, "effectTime") > System.currentTimeMillis());
            }
            return page(rows, p);
        });

        // Home: activities, notices and articles of the street of the streetCode header.
        s.on("GET v1/index/list", c -> {
            String street = c.header("streetCode");
            JsonObject out = new JsonObject();
            out.add("activityList", s.gson.toJsonTree(ofStreet(s.table("activities"), "street", street)));
            out.add("noticeList", s.gson.toJsonTree(ofStreet(s.table("notices"), "bizKey", street)));
            out.add("articleList", s.gson.toJsonTree(ofStreet(s.table("articles"), "street", street)));
            return out;
        });
    }

    static List<JsonObject> menusOf(StubServer s, String group, String street) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : ofStreet(s.table("menus"), "street", street)) {
            if (str(m, "group").equals(group)) rows.add(m);
        }
        rows.sort(Comparator.comparingLong(m -> num(m, "sortNo")));
        return rows;
    }

    /** Rows for every street (field empty) or for this one; all rows when no street is chosen. */
    static List<JsonObject> ofStreet(List<JsonObject> rows, String field, String street) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) {
            if (street.isEmpty() || str(r, field).isEmpty() || str(r, field).equals(street)) out.add(r);
        }
        return out;
    }

    private static Object record(StubServer s, StubServer.Call c, JsonObject params) {
        JsonObject entry = params.deepCopy();
        JsonObject me = c.user();
        String type = str(params, "operateType");
        boolean like = "good".equals(type) || "del_good".equals(type);
        if (like && me == null) throw new StubServer.Status(401);
        JsonObject post = like ? s.find("posts", "primaryKey", str(params, "targetKey")) : null;
        if (post != null) SquareApi.like(post, str(me, "key"), "good".equals(type));
        entry.addProperty("primaryKey", s.newKey("log"));
        entry.addProperty("userKey", str(me, "key"));
        entry.addProperty("createTime", System.currentTimeMillis());
        s.table("operateLogs").add(entry);
        return str(entry, "primaryKey");
    }

    private static double num2(JsonObject o, String field) {
        return Double.parseDouble(str(o, field));
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.parseInt(i < x.length ? x[i] : "0") - Integer.parseInt(i < y.length ? y[i] : "0");
            if (d != 0) return d;
        }
        return 0;
    }
}
