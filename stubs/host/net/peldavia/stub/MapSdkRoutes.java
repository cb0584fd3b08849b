/*
 * Stand-in for the map SDK's servers (token, style, building map download, location prediction).
 */
package net.peldavia.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import net.peldavia.mapsdk.net.util.DesCipher;

/**
 * The map download is a gzip'd flat zip: per floor n (0 = lowest) "n.floor", a text file of
 * "FLOOR\tuuid\tname" then "SHAPE\tuid\ttype\tuuid\tname\tstyle\tlat,lon;lat,lon..." lines (type 3 =
 * a unit's square, type 1 = a facility point), and "n.route", the floor's route graph as JSON
 * {floorPlanName, floorPlanUuid, items:[{id, type, point0:{id,lat,lon,type}, point1}]}: a hub at
 * the building's position joined (type 1) to a door node (type 2) of every unit and to a connector
 * node at the lift, and the connector joined (type 3) to the connector of the floor above.
 */
final class MapSdkRoutes {
    /** Half the side of a unit's square, in degrees (about 4 m). */
    private static final double HALF = 0.00004;
    private static final String[] FACILITIES = {"电梯", "扶梯", "洗手间", "楼梯"};

    private MapSdkRoutes() {
    }

    /**
     * Answers one map-SDK request. host is the Host header (api.mapsdk.example or loc-api.example), path the
     * request path, body the raw request body, token the "token" header (or null), data the parsed data file.
     */
    static byte[] answer(String host, String path, byte[] body, String token, JsonObject data) {
        JsonObject req = new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        try {
            if (path.equals("/service/open/handler/sys")) {
                return encrypt(token(req));
            } else if (path.equals("/service/open/handler/building")) {
                if (req.get("cmd").getAsInt() == 10004) {
                    return style(data).getBytes(StandardCharsets.UTF_8);
                }
                JsonObject building = find(data, "buildings", "uuid", str(req, "uuid"));
                if (building == null) {
                    return cmd(10002, 2, "map doesn't exist").toString().getBytes(StandardCharsets.UTF_8);
                }
                return gzip(zip(building, data));
            } else if (path.equals("/open/handler/location")) {
                return encrypt(locate(req, data));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return cmd(req.get("cmd").getAsInt(), 404, "no such handler").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static JsonObject cmd(int cmd, int resultCode, String resultMsg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("cmd", cmd);
        reply.addProperty("resultCode", resultCode);
        reply.addProperty("resultMsg", resultMsg);
        return reply;
    }

    /** A token for a request with a key; 10100 for one without. */
    private static JsonObject token(JsonObject req) {
        String key = str(req, "key");
        if (key == null || key.isEmpty()) {
            return cmd(10001, 10100, "key is missing");
        }
        JsonObject reply = cmd(10001, 0, "ok");
        String token = "mt-" + UUID.randomUUID();
        reply.addProperty("token", token);
        reply.addProperty("session", token);
        return reply;
    }

    private static byte[] encrypt(JsonObject reply) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(DesCipher.KEY.getBytes(StandardCharsets.UTF_8))));
        byte[] sealed = cipher.doFinal(reply.toString().getBytes(StandardCharsets.UTF_8));
        return java.util.Base64.getEncoder().encodeToString(sealed).getBytes(StandardCharsets.US_ASCII);
    }

    /** One fill layer per unit category, over a background and the facility icons. */
    private static String style(JsonObject data) {
        Set<String> categories = new LinkedHashSet<>();
        for (JsonElement unit : rows(data, "units")) {
            categories.add(str(unit.getAsJsonObject(), "categoryUuid"));
        }
        JsonArray layers = new JsonArray();
        layers.add(layer("background", "background", null, "#f4f1ea", 1));
        layers.add(layer("floor", "fill", "FLOOR", "#ffffff", 1));
        int i = 0;
        for (String category : categories) {
            float hue = i++ / (float) Math.max(1, categories.size());
            layers.add(layer("unit-" + category, "fill", category,
                    String.format(Locale.ROOT, "#%06x", java.awt.Color.HSBtoRGB(hue, 0.25f, 0.95f) & 0xffffff), 0.9));
        }
        layers.add(layer("unit-outline", "line", "*", "#9a9a9a", 1));
        layers.add(layer("facility-icon", "symbol", "FACILITY", "#333333", 1));
        layers.add(layer("unit-label", "symbol", "*", "#222222", 1));
        JsonObject style = new JsonObject();
        style.addProperty("version", 1);
        style.addProperty("name", "peldavia indoor");
        style.addProperty("font", "hmmap_font.ttf");
        style.add("layers", layers);
        return style.toString();
    }

    private static JsonObject layer(String id, String type, String filter, String color, double opacity) {
        JsonObject layer = new JsonObject();
        layer.addProperty("id", id);
        layer.addProperty("type", type);
        if (filter != null) {
            layer.addProperty("style", filter);
        }
        JsonObject paint = new JsonObject();
        paint.addProperty("color", color);
        paint.addProperty("opacity", opacity);
        paint.addProperty("minzoom", 15);
        paint.addProperty("maxzoom", 24);
        layer.add("paint", paint);
        return layer;
    }

    private static byte[] zip(JsonObject building, JsonObject data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        JsonArray floors = building.getAsJsonArray("floors");
        double lat = building.get("lat").getAsDouble();
        double lon = building.get("lon").getAsDouble();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int f = 0; f < floors.size(); f++) {
                JsonObject floor = floors.get(f).getAsJsonObject();
                String floorUuid = str(floor, "uuid");
                List<JsonObject> units = new ArrayList<>();
                for (JsonElement e : rows(data, "units")) {
                    if (floorUuid.equals(str(e.getAsJsonObject(), "floorPlanUuid"))) {
                        units.add(e.getAsJsonObject());
                    }
                }
                StringBuilder text = new StringBuilder("FLOOR\t" + floorUuid + "\t" + str(floor, "name") + "\n");
                int uid = 1;
                for (JsonObject unit : units) {
                    double ulat = unit.get("lat").getAsDouble();
                    double ulon = unit.get("lon").getAsDouble();
                    boolean point = facility(str(unit, "name"));
                    String coords = point ? ulat + "," + ulon
                            : (ulat - HALF) + "," + (ulon - HALF) + ";" + (ulat - HALF) + "," + (ulon + HALF) + ";"
                            + (ulat + HALF) + "," + (ulon + HALF) + ";" + (ulat + HALF) + "," + (ulon - HALF);
                    text.append("SHAPE\t").append(uid++).append('\t').append(point ? 1 : 3).append('\t')
                            .append(str(unit, "uuid")).append('\t').append(str(unit, "name")).append('\t')
                            .append(str(unit, "categoryUuid")).append('\t').append(coords).append('\n');
                }
                zip.putNextEntry(new ZipEntry(f + ".floor"));
                zip.write(text.toString().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
                zip.putNextEntry(new ZipEntry(f + ".route"));
                zip.write(route(f, floor, floors, units, lat, lon, data).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static boolean facility(String name) {
        for (String word : FACILITIES) {
            if (name != null && name.contains(word)) {
                return true;
            }
        }
        return false;
    }

    /** The lift of a floor, or the building's position when it has none. */
    private static double[] connector(JsonObject floor, JsonObject data, double lat, double lon) {
        for (JsonElement e : rows(data, "units")) {
            JsonObject unit = e.getAsJsonObject();
            if (str(floor, "uuid").equals(str(unit, "floorPlanUuid")) && "电梯".equals(str(unit, "name"))) {
                return new double[]{unit.get("lat").getAsDouble(), unit.get("lon").getAsDouble()};
            }
        }
        return new double[]{lat, lon};
    }

    private static String route(int f, JsonObject floor, JsonArray floors, List<JsonObject> units, double lat, double lon,
                                JsonObject data) {
        long hub = f * 1000L + 1;
        long conn = f * 1000L + 2;
        double[] lift = connector(floor, data, lat, lon);
        JsonArray items = new JsonArray();
        long line = f * 1000L;
        items.add(line(++line, 1, node(hub, lat, lon, 0), node(conn, lift[0], lift[1], 0)));
        long door = f * 1000L + 10;
        for (JsonObject unit : units) {
            items.add(line(++line, 1, node(hub, lat, lon, 0),
                    node(door++, unit.get("lat").getAsDouble(), unit.get("lon").getAsDouble(), 2)));
        }
        if (f + 1 < floors.size()) {
            double[] up = connector(floors.get(f + 1).getAsJsonObject(), data, lat, lon);
            items.add(line(++line, 3, node(conn, lift[0], lift[1], 0), node((f + 1) * 1000L + 2, up[0], up[1], 0)));
        }
        JsonObject route = new JsonObject();
        route.addProperty("floorPlanName", str(floor, "name"));
        route.addProperty("floorPlanUuid", str(floor, "uuid"));
        route.add("items", items);
        return new Gson().toJson(route);
    }

    private static JsonObject node(long id, double lat, double lon, int type) {
        JsonObject node = new JsonObject();
        node.addProperty("id", id);
        node.addProperty("lat", lat);
        node.addProperty("lon", lon);
        node.addProperty("type", type);
        return node;
    }

    private static JsonObject line(long id, int type, JsonObject point0, JsonObject point1) {
        JsonObject line = new JsonObject();
        line.addProperty("id", id);
        line.addProperty("type", type);
        line.add("point0", point0);
        line.add("point1", point1);
        return line;
    }

    private static byte[] gzip(byte[] bytes) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(bytes);
        }
        return out.toByteArray();
    }

    /**
     * Position from the readings of the building's known access points: their centroid weighted
     * by signal power, on the floor of the strongest one.
     */
    private static JsonObject locate(JsonObject req, JsonObject data) {
        String building = str(req, "buildingUuid");
        double sumW = 0, sumLat = 0, sumLon = 0, best = -Double.MAX_VALUE;
        String floor = null;
        int known = 0;
        JsonArray readings = req.has("wifireadings") && req.get("wifireadings").isJsonArray()
                ? req.getAsJsonArray("wifireadings") : new JsonArray();
        for (JsonElement r : readings) {
            JsonObject reading = r.getAsJsonObject();
            JsonObject ap = find(data, "wifi", "bssid", str(reading, "bssid"));
            if (ap == null || !str(ap, "buildingUuid").equals(building)) {
                continue;
            }
            int rssi = reading.get("rssi").getAsInt();
            double w = Math.pow(10, rssi / 20.0);
            sumW += w;
            sumLat += w * ap.get("lat").getAsDouble();
            sumLon += w * ap.get("lon").getAsDouble();
            known++;
            if (rssi > best) {
                best = rssi;
                floor = str(ap, "floorPlanUuid");
            }
        }
        JsonObject reply = cmd(10005, 0, "ok");
        JsonArray items = new JsonArray();
        if (known > 0) {
            JsonObject location = new JsonObject();
            location.addProperty("lat", sumLat / sumW);
            location.addProperty("lon", sumLon / sumW);
            location.addProperty("floorPlanUuid", floor);
            location.addProperty("accuracy", known > 2 ? 5 : 10);
            JsonObject item = new JsonObject();
            item.add("location", location);
            item.add("message", new JsonArray());
            items.add(item);
        }
        reply.add("items", items);
        return reply;
    }

    private static JsonArray rows(JsonObject data, String name) {
        return data.has(name) ? data.getAsJsonArray(name) : new JsonArray();
    }

    private static JsonObject find(JsonObject data, String table, String field, String value) {
        for (JsonElement e : rows(data, table)) {
            if (e.getAsJsonObject().has(field) && e.getAsJsonObject().get(field).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : null;
    }
}
