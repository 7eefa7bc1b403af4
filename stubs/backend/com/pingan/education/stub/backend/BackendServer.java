/*
 * Backend stand-in: a small HTTP server on 127.0.0.1 that answers every endpoint the app's API
 * classes call, from data held in memory and loaded from the seed files in stubs/backend/seed.
 * It is not the real backend. Each part of the app registers its endpoints in its own Part class.
 */
package com.pingan.education.stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class BackendServer {

    /** Answers one request; returns a Response. */
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    /** One part of the app registers its endpoints and keeps its own data. */
    public interface Part {
        void register(BackendServer server);
    }

    private static BackendServer sRunning;

    private final HttpServer server;
    private final Map<String, Handler> routes = new LinkedHashMap<>();

    private BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::dispatch);
        for (Part part : new Part[]{new AccountPart(), new ExamPaperPart(), new ExamReviewPart(), new ExamInvigilatePart(),
                new HomeworkCorrectionPart(), new HomeworkReportPart(), new ClassroomPart(), new PortalPart()}) {
            part.register(this);
        }
        server.start();
    }

    /** Starts the server once per JVM on a free port and returns it. */
    public static synchronized BackendServer start() throws IOException {
        if (sRunning == null) {
            sRunning = new BackendServer();
        }
        return sRunning;
    }

    /** e.g. http://127.0.0.1:40123 (no trailing slash). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Registers a handler for a path (without query), matched exactly; method "*" matches any. */
    public void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    /** The handler registered for "METHOD path", or null; lets a part chain onto a shared path. */
    Handler registered(String key) {
        return routes.get(key);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Response response;
        try {
            Request request = new Request(exchange);
            Handler handler = routes.get(request.method + " " + request.path);
            if (handler == null) {
                handler = routes.get("* " + request.path);
            }
            response = handler == null
                    ? Response.text(404, "text/plain", "no endpoint " + request.path)
                    : handler.handle(request);
        } catch (Exception e) {
            response = Response.text(500, "text/plain", String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        for (Map.Entry<String, String> header : response.headers.entrySet()) {
            exchange.getResponseHeaders().add(header.getKey(), header.getValue());
        }
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    public static void main(String[] args) throws Exception {
        System.out.println(start().baseUrl());
    }

    static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
