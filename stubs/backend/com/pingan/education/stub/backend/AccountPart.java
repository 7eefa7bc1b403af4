/*
 * Backend stand-in: sign-in for the seeded accounts (seed/account.json) and the app update check.
 * Sign-in hands out a token per session; other parts can find the signed-in person by the
 * request's "token" header with AccountPart.personId(request).
 */
package com.pingan.education.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

class AccountPart implements BackendServer.Part {

    static final String CODE_WRONG_PASSWORD = "100001";
    static final String CODE_EMPTY_FIELD = "100002";

    /** token -> personId of the sessions signed in. */
    private static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> USERS = new ConcurrentHashMap<>();
    /** personId -> the seeded account entry (account, password, user); writes change sign-in too. */
    private static final Map<String, JsonObject> ACCOUNTS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_SESSION = new AtomicInteger(1);

    private final JsonObject seed = Seed.load("account.json");

    /** The personId signed in with the request's token, or null. */
    static String personId(Request request) {
        String token = request.header("token");
        return token == null ? null : SESSIONS.get(token);
    }

    /** The seeded user with this personId (personId, identity, names, classInfoList...), or null. */
    static JsonObject user(String personId) {
        return personId == null ? null : USERS.get(personId);
    }

    /** The account entry of this person, or null. */
    static JsonObject account(String personId) {
        return personId == null ? null : ACCOUNTS.get(personId);
    }

    /** The account entry whose user has this phone number, or null. */
    static JsonObject accountByPhone(String phone) {
        for (JsonObject entry : ACCOUNTS.values()) {
            if (phone != null && phone.equals(entry.getAsJsonObject("user").get("phoneNum").getAsString())) {
                return entry;
            }
        }
        return null;
    }

    @Override
    public void register(BackendServer server) {
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject user = e.getAsJsonObject().getAsJsonObject("user");
            USERS.put(user.get("personId").getAsString(), user);
            ACCOUNTS.put(user.get("personId").getAsString(), e.getAsJsonObject());
        }
        server.route("POST", "/portal/app/login", this::login);
        server.route("POST", "/portal/app/logout", this::logout);
        server.route("GET", "/portal/app/upgrade/check", this::upgradeCheck);
    }

    private Response login(Request request) {
        String account = request.param("account");
        String password = request.param("password");
        if (account == null || account.trim().isEmpty() || password == null || password.isEmpty()) {
            return Response.fail(CODE_EMPTY_FIELD, "Please enter your account and password");
        }
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject entry = e.getAsJsonObject();
            if (!entry.get("account").getAsString().equals(account.trim())) {
                continue;
            }
            if (!entry.get("password").getAsString().equals(password)) {
                break;
            }
            JsonObject user = entry.getAsJsonObject("user");
            String personId = user.get("personId").getAsString();
            String token = "token-" + personId + "-" + NEXT_SESSION.getAndIncrement();
            SESSIONS.put(token, personId);
            JsonObject loginInfo = new JsonObject();
            loginInfo.addProperty("token", token);
            loginInfo.addProperty("personId", personId);
            loginInfo.addProperty("corpId", seed.getAsJsonObject("corp").get("corpId").getAsString());
            loginInfo.addProperty("needModifyPwd", entry.get("needModifyPwd").getAsBoolean());
            JsonObject body = new JsonObject();
            body.add("loginInfo", loginInfo);
            body.add("userInfo", user);
            return Response.ok(body);
        }
        return Response.fail(CODE_WRONG_PASSWORD, "Wrong account or password");
    }

    /** Ends the session of the request's token; ending one that is not open is no error. */
    private Response logout(Request request) {
        String token = request.header("token");
        if (token != null) {
            SESSIONS.remove(token);
        }
        return Response.ok(null);
    }

    private Response upgradeCheck(Request request) {
        JsonObject app = seed.getAsJsonObject("app");
        int latest = app.get("versionCode").getAsInt();
        int current = request.intParam("versionCode", 0);
        JsonObject body = app.deepCopy();
        body.addProperty("upgradeType", current < latest ? 1 : 0);
        return Response.ok(body);
    }
}
