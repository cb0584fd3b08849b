/*
 * Stand-in for the vendor's sign-in service: SMS codes (printed, not sent), accounts and sessions,
 * kept in memory and seeded from the data file's users.
 */
package net.peldavia.stub;

import static net.peldavia.stub.OpenRoutes.fail;
import static net.peldavia.stub.OpenRoutes.ok;
import static net.peldavia.stub.OpenRoutes.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class SignIn {
    private final List<JsonObject> users = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    /** session → user id; a user holds one session, a new login ends the older one. */
    private final Map<String, Long> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    SignIn(JsonObject data) {
        for (JsonElement u : data.getAsJsonArray("users")) {
            users.add(u.getAsJsonObject().deepCopy());
        }
    }

    synchronized JsonObject phoneCode(JsonObject req) {
        String phone = str(req, "phone");
        if (phone.isEmpty()) {
            return fail(6, "手机号为空");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[stand-in] SMS code for " + phone + ": " + code);
        return ok(new ArrayList<>(), 0);
    }

    synchronized JsonObject register(JsonObject req) {
        String phone = str(req, "phone");
        if (!codeMatches(phone, str(req, "code"))) {
            return fail(6, "验证码错误");
        }
        if (find("phone", phone) != null) {
            return fail(7, "该手机号已注册");
        }
        JsonObject user = newUser(phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
        user.addProperty("phone", phone);
        return withSession(user);
    }

    /** By account and password or SMS code; with no account key at all, the device's own account by imei. */
    synchronized JsonObject login(JsonObject req) {
        String account = str(req, "account");
        if (!req.has("account")) {
            String imei = str(req, "imei");
            if (imei.isEmpty()) {
                return fail(6, "缺少设备号");
            }
            JsonObject user = find("imei", imei);
            if (user == null) {
                user = newUser("游客" + imei.substring(Math.max(0, imei.length() - 4)));
                user.addProperty("imei", imei);
            }
            return withSession(user);
        }
        JsonObject user = find("phone", account);
        if (user == null) {
            user = find("name", account);
        }
        boolean known = user != null && (str(req, "code").isEmpty()
                ? !str(user, "pwd").isEmpty() && str(user, "pwd").equals(str(req, "pwd"))
                : codeMatches(str(user, "phone"), str(req, "code")));
        return known ? withSession(user) : fail(8, "账号或密码错误");
    }

    synchronized JsonObject changePwd(JsonObject req) {
        String phone = str(req, "phone");
        if (!codeMatches(phone, str(req, "code"))) {
            return fail(6, "验证码错误");
        }
        JsonObject user = find("phone", phone);
        if (user == null) {
            return fail(3, "用户不存在");
        }
        user.addProperty("pwd", str(req, "pwd"));
        return ok(new ArrayList<>(), 0);
    }

    /** Name and head of the session's user; 11 for a session that is not (or no longer) known. */
    synchronized JsonObject updateUser(JsonObject req) {
        Long id = sessions.get(str(req, "session"));
        if (id == null) {
            return fail(11, "会话已过期");
        }
        if (id != OpenRoutes.num(req, "userId")) {
            return fail(8, "无权修改");
        }
        JsonObject user = find("id", String.valueOf(id));
        for (String key : new String[]{"name", "head"}) {
            if (!str(req, key).isEmpty()) {
                user.addProperty(key, str(req, key));
            }
        }
        List<JsonObject> items = new ArrayList<>();
        items.add(view(user));
        return ok(items, 1);
    }

    private boolean codeMatches(String phone, String code) {
        return !code.isEmpty() && code.equals(codes.get(phone));
    }

    private JsonObject find(String key, String value) {
        for (JsonObject u : users) {
            if (!value.isEmpty() && (key.equals("id") ? String.valueOf(u.get("id").getAsLong()) : str(u, key)).equals(value)) {
                return u;
            }
        }
        return null;
    }

    private JsonObject newUser(String name) {
        long id = 0;
        for (JsonObject u : users) {
            id = Math.max(id, u.get("id").getAsLong());
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", id + 1);
        user.addProperty("name", name);
        user.addProperty("head", "head_portrait0.png");
        users.add(user);
        return user;
    }

    private JsonObject withSession(JsonObject user) {
        long id = user.get("id").getAsLong();
        sessions.values().removeIf(v -> v == id);
        String session = UUID.randomUUID().toString();
        sessions.put(session, id);
        List<JsonObject> items = new ArrayList<>();
        items.add(view(user));
        JsonObject reply = ok(items, 1);
        reply.addProperty("session", session);
        return reply;
    }

    private static JsonObject view(JsonObject user) {
        JsonObject v = user.deepCopy();
        v.remove("pwd");
        v.remove("imei");
        return v;
    }
}
