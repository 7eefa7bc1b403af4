/* Backend stand-in: a reply; ok/fail build the {code, message, body} envelope the app reads. */
package com.pingan.education.stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Response {
    /** The success code; GenericResp.isSuccess() compares with the same value. */
    public static final String SUCCESS = "0";
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    final int status;
    final String contentType;
    final byte[] body;
    final Map<String, String> headers = new LinkedHashMap<>();

    private Response(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Response ok(Object body) {
        return envelope(SUCCESS, "success", body);
    }

    public static Response fail(String code, String message) {
        return envelope(code, message, null);
    }

    /** A page: body.list holds the items from (page-1)*size, with total, pageNum and pageSize. */
    public static Response page(List<? extends JsonElement> items, int page, int size) {
        JsonObject body = new JsonObject();
        JsonArray list = new JsonArray();
        int from = Math.max(0, (page - 1) * size);
        for (int i = from; i < items.size() && i < from + size; i++) {
            list.add(items.get(i));
        }
        body.add("list", list);
        body.addProperty("total", items.size());
        body.addProperty("pageNum", page);
        body.addProperty("pageSize", size);
        return ok(body);
    }

    public static Response envelope(String code, String message, Object body) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("body", body instanceof JsonElement ? (JsonElement) body : GSON.toJsonTree(body));
        return json(200, o);
    }

    public static Response json(int status, JsonElement json) {
        return new Response(status, "application/json; charset=utf-8", BackendServer.utf8(GSON.toJson(json)));
    }

    public static Response text(int status, String contentType, String text) {
        return new Response(status, contentType, BackendServer.utf8(text));
    }

    public static Response bytes(String contentType, byte[] data) {
        return new Response(200, contentType, data);
    }

    public Response header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
