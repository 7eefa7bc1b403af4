/*
 * Backend stand-in: endpoints of the portal: user info and profile photo, password change, forced
 * new password, SMS codes with password reset and phone binding, messages, school notice page and
 * its picture uploads. Accounts are AccountPart's; an SMS "sent" here is kept in SMS_CODES.
 */
package com.pingan.education.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;

public class PortalPart implements BackendServer.Part {

    static final String CODE_NOT_SIGNED_IN = "100401";
    static final String CODE_WRONG_OLD_PASSWORD = "200001";
    static final String CODE_WEAK_PASSWORD = "200002";
    static final String CODE_WRONG_SMS_CODE = "200003";
    static final String CODE_UNKNOWN_PHONE = "200004";
    static final String CODE_BAD_PHONE = "200005";
    static final String CODE_NO_FILE = "200006";

    /** phone -> the last SMS code sent to it (what the phone would receive). */
    static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();

    private final JsonObject seed = Seed.load("portal.json");
    private final AtomicInteger nextFile = new AtomicInteger(1);
    private BackendServer server;

    @Override
    public void register(BackendServer server) {
        this.server = server;
        server.route("GET", "/portal/app/user/info", this::userInfo);
        server.route("POST", "/portal/app/user/photo", this::userPhoto);
        server.route("POST", "/portal/app/password/modify", this::modifyPassword);
        server.route("POST", "/portal/app/password/new", this::newPassword);
        server.route("POST", "/portal/app/sms/send", this::sendSms);
        server.route("POST", "/portal/app/password/reset", this::resetPassword);
        server.route("POST", "/portal/app/phone/bind", this::bindPhone);
        server.route("GET", "/portal/app/message/list", this::messages);
        server.route("POST", "/portal/app/forum/image/upload", this::forumImage);
        server.route("GET", "/h5/publish/", request -> Response.text(200, "text/html; charset=utf-8",
                seed.get("publishPage").getAsString()
                        .replace("{personId}", String.valueOf(request.param("personId")))
                        .replace("{corpId}", String.valueOf(request.param("corpId")))));
    }

    private static boolean validPassword(String password) {
        return password != null && password.length() >= 8 && password.length() <= 16;
    }

    private Response userInfo(Request request) {
        JsonObject user = AccountPart.user(AccountPart.personId(request));
        return user == null ? Response.fail(CODE_NOT_SIGNED_IN, "Please sign in again") : Response.ok(user);
    }

    private Response modifyPassword(Request request) {
        JsonObject account = AccountPart.account(AccountPart.personId(request));
        if (account == null) {
            return Response.fail(CODE_NOT_SIGNED_IN, "Please sign in again");
        }
        if (!account.get("password").getAsString().equals(request.param("oldPassword"))) {
            return Response.fail(CODE_WRONG_OLD_PASSWORD, "The old password is wrong");
        }
        return setPassword(account, request.param("newPassword"));
    }

    private Response newPassword(Request request) {
        JsonObject account = AccountPart.account(AccountPart.personId(request));
        if (account == null) {
            return Response.fail(CODE_NOT_SIGNED_IN, "Please sign in again");
        }
        Response response = setPassword(account, request.param("password"));
        if (validPassword(request.param("password"))) {
            account.addProperty("needModifyPwd", false);
        }
        return response;
    }

    private static Response setPassword(JsonObject account, String password) {
        if (!validPassword(password)) {
            return Response.fail(CODE_WEAK_PASSWORD, "A password has 8 to 16 characters");
        }
        account.addProperty("password", password);
        return Response.ok(null);
    }

    private Response sendSms(Request request) {
        String phone = request.param("phone");
        if (phone == null || !phone.matches("\\d{11}")) {
            return Response.fail(CODE_BAD_PHONE, "Enter an 11-digit phone number");
        }
        // Resetting a password needs a phone that an account is bound to.
        if ("2".equals(request.param("type")) && AccountPart.accountByPhone(phone) == null) {
            return Response.fail(CODE_UNKNOWN_PHONE, "No account uses this phone number");
        }
        String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1_000_000));
        SMS_CODES.put(phone, code);
        return Response.ok(null);
    }

    /** The SMS inbox of a phone: the last code sent to it, or null. */
    public static String smsCodeSentTo(String phone) {
        return SMS_CODES.get(phone);
    }

    /** True once for the code last sent to the phone; a used code is gone. */
    private static boolean takeSmsCode(String phone, String code) {
        return phone != null && code != null && SMS_CODES.remove(phone, code);
    }

    private Response resetPassword(Request request) {
        String phone = request.param("phone");
        JsonObject account = AccountPart.accountByPhone(phone);
        if (account == null) {
            return Response.fail(CODE_UNKNOWN_PHONE, "No account uses this phone number");
        }
        if (!takeSmsCode(phone, request.param("smsCode"))) {
            return Response.fail(CODE_WRONG_SMS_CODE, "The SMS code is wrong");
        }
        return setPassword(account, request.param("password"));
    }

    private Response bindPhone(Request request) {
        JsonObject account = AccountPart.account(AccountPart.personId(request));
        if (account == null) {
            return Response.fail(CODE_NOT_SIGNED_IN, "Please sign in again");
        }
        if (!account.get("password").getAsString().equals(request.param("password"))) {
            return Response.fail(CODE_WRONG_OLD_PASSWORD, "The password is wrong");
        }
        String phone = request.param("phone");
        if (!takeSmsCode(phone, request.param("smsCode"))) {
            return Response.fail(CODE_WRONG_SMS_CODE, "The SMS code is wrong");
        }
        account.getAsJsonObject("user").addProperty("phoneNum", phone);
        return Response.ok(null);
    }

    private Response messages(Request request) {
        String personId = AccountPart.personId(request);
        if (personId == null) {
            return Response.fail(CODE_NOT_SIGNED_IN, "Please sign in again");
        }
        List<JsonElement> mine = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            JsonArray to = e.getAsJsonObject().getAsJsonArray("to");
            for (JsonElement id : to) {
                if (id.getAsString().equals(personId)) {
                    mine.add(e);
                }
            }
        }
        mine.sort((a, b) -> b.getAsJsonObject().get("createdDate").getAsString()
                .compareTo(a.getAsJsonObject().get("createdDate").getAsString()));
        return Response.page(mine, request.intParam("pageNum", 1), request.intParam("pageSize", 20));
    }

    /** Keeps an uploaded file and serves it at a path of its own; returns that path. */
    private String keepFile(Request request) {
        byte[] bytes = request.files.get("file");
        if (bytes == null) {
            return null;
        }
        String name = request.fileNames.get("file");
        String path = "/portal/files/" + nextFile.getAndIncrement() + "-" + name;
        String type = name.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
        server.route("GET", path, r -> Response.bytes(type, bytes));
        return path;
    }

    private Response forumImage(Request request) {
        String path = keepFile(request);
        if (path == null) {
            return Response.fail(CODE_NO_FILE, "No picture in the upload");
        }
        String url = server.baseUrl() + path;
        JsonObject body = new JsonObject();
        body.addProperty("imagePath", path);
        body.addProperty("imageUrl", url);
        body.addProperty("thumbnailPath", path);
        body.addProperty("thumbnailUrl", url);
        return Response.ok(body);
    }

    private Response userPhoto(Request request) {
        JsonObject account = AccountPart.account(AccountPart.personId(request));
        if (account == null) {
            return Response.fail(CODE_NOT_SIGNED_IN, "Please sign in again");
        }
        String path = keepFile(request);
        if (path == null) {
            return Response.fail(CODE_NO_FILE, "No picture in the upload");
        }
        JsonObject user = account.getAsJsonObject("user");
        user.addProperty("photo", server.baseUrl() + path);
        return Response.ok(user);
    }
}
