/*
 * Stand-in for the vendor's open-platform, collection and sign-in services: each answer is computed
 * from the shipped data file (standin/data.json) and the request.
 */
package net.peldavia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;

final class OpenRoutes {
    private static final double EARTH_RADIUS = 6378137.0;

    private final JsonObject data;
    private final Map<String, JsonObject> byUuid = new LinkedHashMap<>();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final SignIn signIn;

    OpenRoutes(JsonObject data) {
        this.data = data;
        for (String table : new String[]{"cities", "blocks", "buildings", "units", "siteAreas"}) {
            for (JsonObject row : rows(table)) {
                byUuid.put(row.get("uuid").getAsString(), row);
            }
        }
        for (JsonObject b : rows("buildings")) {
            for (JsonElement f : b.getAsJsonArray("floors")) {
                byUuid.put(str(f.getAsJsonObject(), "uuid"), f.getAsJsonObject());
            }
        }
        signIn = new SignIn(data);
    }

    /** The reply for a path ".../{service}/handler/{name}", or null for a page that doesn't exist. */
    JsonObject answer(String path, String contentType, byte[] body, String token) {
        int at = path.indexOf("/handler/");
        if (at < 0) {
            return null;
        }
        String service = path.substring(path.lastIndexOf('/', at - 1) + 1, at);
        String name = path.substring(at + "/handler/".length());
        if (name.equals("upload/up")) {
            // multipart, sent without a token
            return ok(new ArrayList<>(), 0);
        }
        JsonObject req = new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        int cmd = req.has("cmd") ? req.get("cmd").getAsInt() : 0;
        String route = service + "/" + name + "/" + cmd;
        if (route.equals("open/sys/10001")) {
            return token(req);
        }
        if (token == null || !tokens.contains(token)) {
            return fail(1, "token失效");
        }
        JsonObject reply = route(route, req);
        if (reply != null) {
            reply.addProperty("cmd", cmd);
        }
        return reply;
    }

    private JsonObject route(String route, JsonObject req) {
        switch (route) {
            case "open/sys/10002": return searchTotals(req);
            case "open/sys/10003": return searchBuildings(req);
            case "open/city/10001": return page(req, filter(rows("cities"), c -> contains(c, "name", req)
                    && (num(req, "provienceId") == 0 || num(c, "provienceId") == num(req, "provienceId"))));
            case "open/buildingtype/10001": return ok(rows("buildingTypes"), rows("buildingTypes").size());
            case "open/buildingtype/10003": return ok(rows("bigBuildingTypes"), rows("bigBuildingTypes").size());
            case "open/category/10101": return all(filter(rows("categories"), c -> num(req, "type") == 0
                    || num(c, "type") == num(req, "type")));
            case "open/sitearea/10001": return page(req, filter(rows("siteAreas"), s -> same(s, "cityUuid", req)
                    && contains(s, "name", req) && (num(req, "type") == 0 || num(s, "type") == num(req, "type"))));
            case "open/sitearea/10002": return one(byUuid.get(str(req, "uuid")));
            case "open/building/10001": return buildings(req);
            case "open/building/10003": return one(building(byUuid.get(str(req, "uuid")), req));
            case "open/building/10005": return hotBuildings(req);
            case "open/building/10107": return page(req, filter(rows("buildings"), b -> !str(req, "blockUuid").isEmpty()
                    && str(b, "blockUuid").equals(str(req, "blockUuid"))), b -> building(b, req));
            case "open/block/10101": return blocks(req);
            case "open/block/10102": return one(byUuid.get(str(req, "uuid")));
            case "open/floorplan/10001": return floors(req);
            case "open/location/10001": return predict(req);
            case "open/location/10002": return indoor(req);
            case "open/unit/10001": return units(req);
            case "open/unit/10002": return all(filter(rows("pictures"), p -> str(p, "unitUuid").equals(str(req, "uuid"))));
            case "open/unit/10004": return unitDetail(req);
            case "open/unit/10105": return nearbyUnit(req);
            case "open/unittype/10001": return page(req, filter(rows("unitTypes"), t -> same(t, "categoryUuid", req)));
            case "open/unittype/10003": return all(rows("bigUnitTypes"));
            case "col/sys/10001": return version(req);
            case "col/sys/10003":
            case "col/suggest/10001": return store(req);
            case "oauth/sys/10001": return signIn.login(req);
            case "oauth/sys/10002": return signIn.phoneCode(req);
            case "oauth/sys/10003": return signIn.register(req);
            case "oauth/sys/10004": return signIn.changePwd(req);
            case "oauth/sys/10005": return signIn.updateUser(req);
            default: return fail(5, "接口未开放: " + route);
        }
    }

    /** A token for a non-empty key; 10106 for a request without one. */
    private JsonObject token(JsonObject req) {
        if (str(req, "key").isEmpty()) {
            return fail(10106, "key无效");
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        JsonObject reply = ok(new ArrayList<>(), 0);
        reply.addProperty("token", token);
        return reply;
    }

    /** Buildings of the type in the city whose name contains the keyword, counted per exact name. */
    private JsonObject searchTotals(JsonObject req) {
        Map<String, Integer> totals = new LinkedHashMap<>();
        for (JsonObject b : rows("buildings")) {
            if (same(b, "cityUuid", req) && same(b, "buildingTypeUuid", req) && contains(b, "name", req)) {
                totals.merge(str(b, "name"), 1, Integer::sum);
            }
        }
        List<JsonObject> items = new ArrayList<>();
        totals.forEach((name, n) -> {
            JsonObject t = new JsonObject();
            t.addProperty("name", name);
            t.addProperty("totalNum", n);
            items.add(t);
        });
        return ok(items, items.size());
    }

    /** Buildings (type 1) and units (type 2) in the city named exactly fullName. */
    private JsonObject searchBuildings(JsonObject req) {
        String fullName = str(req, "fullName");
        String type = str(req, "builidngTypeUuid");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject b : rows("buildings")) {
            if (str(b, "name").equals(fullName) && same(b, "cityUuid", req)
                    && (type.isEmpty() || str(b, "buildingTypeUuid").equals(type))) {
                JsonObject s = building(b, req);
                s.addProperty("type", 1);
                s.addProperty("buildingUuid", str(b, "uuid"));
                s.addProperty("buildingName", str(b, "name"));
                items.add(s);
            }
        }
        for (JsonObject u : rows("units")) {
            JsonObject s = unit(u);
            if (str(u, "name").equals(fullName) && same(s, "cityUuid", req)) {
                s.addProperty("type", 2);
                s.addProperty("address", str(byUuid.get(str(u, "buildingUuid")), "address"));
                items.add(s);
            }
        }
        if (num(req, "order") == 1) {
            items.sort(Comparator.comparingDouble(s -> distance(s, req)));
        }
        return ok(items, items.size());
    }

    /**
     * Buildings by city, type, site area, name and range (m); dis in metres from the request's position.
     * order 1: nearest first, 2: most viewed first, 3: best rated first; otherwise the data's order.
     * A hospital's buildings are listed through their block only.
     */
    private JsonObject buildings(JsonObject req) {
        double range = num(req, "range");
        List<JsonObject> rows = filter(rows("buildings"), b -> str(b, "blockUuid").isEmpty() && same(b, "cityUuid", req)
                && same(b, "buildingTypeUuid", req) && same(b, "siteAreaUuid", req) && contains(b, "name", req)
                && (range <= 0 || !located(req) || distance(b, req) <= range));
        int order = (int) num(req, "order");
        if (order == 1 && located(req)) {
            rows.sort(Comparator.comparingDouble(b -> distance(b, req)));
        } else if (order == 2) {
            rows.sort(Comparator.comparingDouble(b -> -num(b, "viewCount")));
        } else if (order == 3) {
            rows.sort(Comparator.comparingDouble(b -> -num(b, "star")));
        }
        return page(req, rows, b -> building(b, req));
    }

    /** The city's malls, most viewed first. */
    private JsonObject hotBuildings(JsonObject req) {
        List<JsonObject> rows = filter(rows("buildings"), b -> same(b, "cityUuid", req) && str(b, "blockUuid").isEmpty());
        rows.sort(Comparator.comparingDouble(b -> -num(b, "viewCount")));
        return page(req, rows, b -> {
            JsonObject h = building(b, req);
            h.addProperty("webPath", str(b, "pictureWebPath"));
            return h;
        });
    }

    /** Hospitals by city, section (a category or its parent) and name; nearest first when located. */
    private JsonObject blocks(JsonObject req) {
        String category = str(req, "categoryUuid");
        List<JsonObject> rows = filter(rows("blocks"), b -> same(b, "cityUuid", req) && contains(b, "name", req)
                && (category.isEmpty() || category.equals(str(b, "categoryUuid"))
                || category.equals(parentCategory(str(b, "categoryUuid")))));
        if (located(req)) {
            rows.sort(Comparator.comparingDouble(b -> distance(b, req)));
        }
        return page(req, rows, b -> {
            JsonObject v = b.deepCopy();
            v.addProperty("dis", located(req) ? (int) distance(b, req) : 0);
            return v;
        });
    }

    private String parentCategory(String uuid) {
        for (JsonObject c : rows("categories")) {
            if (str(c, "uuid").equals(uuid)) {
                return str(c, "parentUuid");
            }
        }
        return "";
    }

    /** The building's floors bottom-up, optionally by name. */
    private JsonObject floors(JsonObject req) {
        JsonObject b = byUuid.get(str(req, "buildingUuid"));
        List<JsonObject> rows = new ArrayList<>();
        if (b != null && b.has("floors")) {
            for (JsonElement f : b.getAsJsonArray("floors")) {
                if (contains(f.getAsJsonObject(), "name", req)) {
                    rows.add(f.getAsJsonObject());
                }
            }
        }
        return page(req, rows);
    }

    /**
     * Inside a building: the strongest WiFi reading of a known access point gives building and floor;
     * without one, a position within a building's radius gives that building on its floor F1.
     */
    private JsonObject indoor(JsonObject req) {
        JsonObject ap = strongestAccessPoint(req);
        JsonObject b;
        JsonObject floor;
        double lat = num(req, "lat");
        double lon = num(req, "lon");
        int accuracy;
        if (ap != null) {
            b = byUuid.get(str(ap, "buildingUuid"));
            floor = byUuid.get(str(ap, "floorPlanUuid"));
            lat = num(ap, "lat");
            lon = num(ap, "lon");
            accuracy = 10;
        } else {
            b = null;
            if (located(req)) {
                for (JsonObject c : rows("buildings")) {
                    if (distance(c, req) <= num(c, "radius") && (b == null || distance(c, req) < distance(b, req))) {
                        b = c;
                    }
                }
            }
            if (b == null) {
                return ok(new ArrayList<>(), 0);
            }
            floor = null;
            for (JsonElement f : b.getAsJsonArray("floors")) {
                if (str(f.getAsJsonObject(), "name").equals("F1")) {
                    floor = f.getAsJsonObject();
                }
            }
            accuracy = 30;
        }
        JsonObject in = new JsonObject();
        in.addProperty("buildingUuid", str(b, "uuid"));
        in.addProperty("buildingName", str(b, "name"));
        in.addProperty("floorPlanUuid", str(floor, "uuid"));
        in.addProperty("floorPlanName", str(floor, "name"));
        in.addProperty("lat", lat);
        in.addProperty("lon", lon);
        in.addProperty("accuracy", accuracy);
        return one(in);
    }

    /** A predicted position from WiFi readings alone. */
    private JsonObject predict(JsonObject req) {
        JsonObject ap = strongestAccessPoint(req);
        if (ap == null) {
            return ok(new ArrayList<>(), 0);
        }
        JsonObject p = ap.deepCopy();
        p.remove("bssid");
        p.remove("ssid");
        p.addProperty("direction", (int) num(req, "direction"));
        return one(p);
    }

    private JsonObject strongestAccessPoint(JsonObject req) {
        JsonObject best = null;
        double bestRssi = -Double.MAX_VALUE;
        JsonElement readings = req.get("wifireadings");
        if (readings == null || !readings.isJsonArray()) {
            return null;
        }
        for (JsonElement r : readings.getAsJsonArray()) {
            String bssid = str(r.getAsJsonObject(), "bssid");
            for (JsonObject ap : rows("wifi")) {
                if (str(ap, "bssid").equalsIgnoreCase(bssid) && num(r.getAsJsonObject(), "rssi") > bestRssi) {
                    best = ap;
                    bestRssi = num(r.getAsJsonObject(), "rssi");
                }
            }
        }
        return best;
    }

    /**
     * Units by each non-empty key; name means contains. order 1: nearest first when located,
     * 2: most searched first, 3: by floor bottom-up, then number.
     */
    private JsonObject units(JsonObject req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : rows("units")) {
            JsonObject v = unit(u);
            if (same(v, "cityUuid", req) && same(v, "blockUuid", req) && same(v, "buildingUuid", req)
                    && same(v, "floorPlanUuid", req) && same(v, "unitTypeUuid", req) && same(v, "categoryUuid", req)
                    && contains(v, "name", req)) {
                rows.add(v);
            }
        }
        int order = (int) num(req, "order");
        if (order == 1 && located(req)) {
            rows.sort(Comparator.comparingDouble(u -> distance(u, req)));
        } else if (order == 2) {
            rows.sort(Comparator.comparingDouble(u -> -num(u, "searchCount")));
        } else if (order == 3) {
            rows.sort(Comparator.comparingInt((JsonObject u) -> floorIndex(u)).thenComparing(u -> str(u, "number")));
        }
        return page(req, rows);
    }

    private int floorIndex(JsonObject unit) {
        JsonArray floors = byUuid.get(str(unit, "buildingUuid")).getAsJsonArray("floors");
        for (int i = 0; i < floors.size(); i++) {
            if (str(floors.get(i).getAsJsonObject(), "uuid").equals(str(unit, "floorPlanUuid"))) {
                return i;
            }
        }
        return floors.size();
    }

    private JsonObject unitDetail(JsonObject req) {
        JsonObject u = byUuid.get(str(req, "uuid"));
        if (u == null || !u.has("floorPlanUuid")) {
            return fail(10401, "暂无单元");
        }
        return one(unit(u));
    }

    /** The unit nearest to the position on that floor, other than shopUuid. */
    private JsonObject nearbyUnit(JsonObject req) {
        JsonObject best = null;
        for (JsonObject u : rows("units")) {
            if (str(u, "floorPlanUuid").equals(str(req, "floorPlanUuid")) && same(u, "buildingUuid", req)
                    && !str(u, "uuid").equals(str(req, "shopUuid"))
                    && (best == null || distance(u, req) < distance(best, req))) {
                best = u;
            }
        }
        if (best == null) {
            return ok(new ArrayList<>(), 0);
        }
        JsonObject n = unit(best);
        n.addProperty("dis", (int) distance(best, req));
        return one(n);
    }

    /** The latest version for the client when it is newer than the caller's; 10202 when not. */
    private JsonObject version(JsonObject req) {
        JsonObject latest = null;
        for (JsonObject v : rows("versions")) {
            if ((num(req, "clientApp") == 0 || num(v, "clientApp") == num(req, "clientApp"))
                    && (latest == null || compareVersions(str(v, "version"), str(latest, "version")) > 0)) {
                latest = v;
            }
        }
        if (latest == null || compareVersions(str(latest, "version"), str(req, "version")) <= 0) {
            JsonObject reply = ok(new ArrayList<>(), 0);
            reply.addProperty("resultCode", 10202);
            reply.addProperty("resultMsg", "已是最新版本");
            return reply;
        }
        return one(latest.deepCopy());
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+");
        String[] y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private JsonObject store(JsonObject req) {
        System.out.println("[stand-in] stored: " + req);
        return ok(new ArrayList<>(), 0);
    }

    /** A building as the list and detail models read it: no floors, with its city's name and dis. */
    private JsonObject building(JsonObject b, JsonObject req) {
        if (b == null || !b.has("floors")) {
            return null;
        }
        JsonObject v = b.deepCopy();
        v.remove("floors");
        v.addProperty("cityName", str(byUuid.get(str(b, "cityUuid")), "name"));
        v.addProperty("dis", located(req) ? (int) distance(b, req) : 0);
        return v;
    }

    /** A unit joined with its building and floor. */
    private JsonObject unit(JsonObject u) {
        JsonObject v = u.deepCopy();
        JsonObject b = byUuid.get(str(u, "buildingUuid"));
        v.addProperty("buildingName", str(b, "name"));
        v.addProperty("cityUuid", str(b, "cityUuid"));
        v.addProperty("blockUuid", str(b, "blockUuid"));
        v.addProperty("floorPlanName", str(byUuid.get(str(u, "floorPlanUuid")), "name"));
        return v;
    }

    // ---- replies

    static JsonObject ok(List<JsonObject> items, int total) {
        JsonObject reply = new JsonObject();
        reply.addProperty("resultCode", 0);
        reply.addProperty("resultMsg", "ok");
        reply.addProperty("totalNum", total);
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        reply.add("items", array);
        return reply;
    }

    static JsonObject fail(int code, String msg) {
        JsonObject reply = ok(new ArrayList<>(), 0);
        reply.addProperty("resultCode", code);
        reply.addProperty("resultMsg", msg);
        return reply;
    }

    private static JsonObject one(JsonObject item) {
        List<JsonObject> items = new ArrayList<>();
        if (item != null) {
            items.add(item);
        }
        return ok(items, items.size());
    }

    private static JsonObject all(List<JsonObject> rows) {
        return ok(rows, rows.size());
    }

    private static JsonObject page(JsonObject req, List<JsonObject> rows) {
        return page(req, rows, r -> r);
    }

    /** 1-based paging with totalNum = all matching rows; every row without a pageSize, page 1 without a pageIndex. */
    private static JsonObject page(JsonObject req, List<JsonObject> rows, Function<JsonObject, JsonObject> view) {
        int index = Math.max(1, (int) num(req, "pageIndex"));
        int size = (int) num(req, "pageSize");
        List<JsonObject> part = rows;
        if (size > 0) {
            int from = Math.min((index - 1) * size, rows.size());
            part = rows.subList(from, Math.min(from + size, rows.size()));
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject r : part) {
            items.add(view.apply(r));
        }
        return ok(items, rows.size());
    }

    // ---- data access

    List<JsonObject> rows(String table) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(table)) {
            rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    private static List<JsonObject> filter(List<JsonObject> rows, Predicate<JsonObject> keep) {
        rows.removeIf(keep.negate());
        return rows;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static double num(JsonObject o, String key) {
        String s = str(o, key);
        return s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    /** True when the request leaves the key empty or the row holds the same value. */
    private static boolean same(JsonObject row, String key, JsonObject req) {
        return str(req, key).isEmpty() || str(row, key).equals(str(req, key));
    }

    private static boolean contains(JsonObject row, String key, JsonObject req) {
        return str(row, key).contains(str(req, key));
    }

    private static boolean located(JsonObject req) {
        return num(req, "lat") != 0 || num(req, "lon") != 0;
    }

    private static double distance(JsonObject row, JsonObject req) {
        return haversine(num(row, "lat"), num(row, "lon"), num(req, "lat"), num(req, "lon"));
    }

    static double haversine(double lat0, double lon0, double lat1, double lon1) {
        double a = Math.toRadians(lat0) - Math.toRadians(lat1);
        double b = Math.toRadians(lon0) - Math.toRadians(lon1);
        double s = Math.pow(Math.sin(a / 2), 2)
                + Math.cos(Math.toRadians(lat0)) * Math.cos(Math.toRadians(lat1)) * Math.pow(Math.sin(b / 2), 2);
        return 2 * Math.asin(Math.sqrt(s)) * EARTH_RADIUS;
    }
}
