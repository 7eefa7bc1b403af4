/* Backend stand-in: endpoints of examination B: review lists, history, arbitration, external marking. */
package com.pingan.education.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Review list of the exam module, the external marking system (its sign-in, exam list without
 * envelope and marking page, all behind a session cookie), the marking, question and arbitration
 * history with its question blocks. Data from seed/exam-review.json.
 */
class ExamReviewPart implements BackendServer.Part {

    private static final String EXAM = "/exam/app/examination/page";
    private static final String MARKING = "/understand-proxy/";
    private static final String CARD_IMAGE = "/exam/static/answer-card.png";
    /** Prefix of the external marking system's form fields. */
    private static final String VO = "searchVExamsVO.";

    private final List<JsonObject> reviewExams = new ArrayList<>();
    private final List<JsonObject> markingExams = new ArrayList<>();
    private final List<JsonObject> historyAreas = new ArrayList<>();
    private final List<JsonObject> history = new ArrayList<>();
    /** Marking-system sessions: session id to the user id that signed in. */
    private final Map<String, String> sessions = new HashMap<>();
    private int sessionCount;
    private byte[] cardImage;

    ExamReviewPart() {
        JsonObject seed = Seed.load("exam-review.json");
        fill(reviewExams, seed.getAsJsonArray("reviewExams"));
        fill(markingExams, seed.getAsJsonArray("markingExams"));
        fill(historyAreas, seed.getAsJsonArray("historyAreas"));
        fill(history, seed.getAsJsonArray("history"));
    }

    @Override
    public void register(BackendServer server) {
        server.route("GET", EXAM + "/list", this::reviewList);
        server.route("GET", "/understand/exam/web/donglem/user/mobile/login", this::markingLogin);
        server.route("POST", MARKING + "servicehost/jsonrest/score/VExams/0/getVExams", this::markingExamList);
        server.route("GET", MARKING + "dhtml/item/marking_tk.html", this::markingPage);
        server.route("POST", EXAM + "/history/list", this::historyList);
        server.route("POST", EXAM + "/history/itemdetail", this::historyItem);
        server.route("GET", EXAM + "/history/areas", this::historyAreas);
        server.route("GET", CARD_IMAGE, this::cardImage);
        // A revised paper's new score shows in the history row it came from. Scoring itself is
        // examination A's; without its handler the committed paper is only recorded and echoed.
        BackendServer.Handler commit = server.registered("POST " + EXAM + "/commit");
        server.route("POST", EXAM + "/commit", request -> {
            recordRevision(request.json());
            return withCounts(commit == null ? Response.ok(request.json()) : commit.handle(request));
        });
        // The papers examination A hands out carry the exam's problem and arbitration counts of
        // the review list, which the question and arbitration tabs show.
        for (String route : new String[]{"GET " + EXAM + "/extract", "POST " + EXAM + "/mark",
                "POST /exam/app/examination/problem/scan"}) {
            BackendServer.Handler paper = server.registered(route);
            if (paper != null) {
                String[] methodAndPath = route.split(" ");
                server.route(methodAndPath[0], methodAndPath[1], request -> withCounts(paper.handle(request)));
            }
        }
    }

    // ---- exam review list ----

    private synchronized Response reviewList(Request request) {
        return Response.page(reviewExams, request.intParam("pageNum", 1), request.intParam("pageSize", 10));
    }

    // ---- external marking system ----

    private synchronized Response markingLogin(Request request) {
        String userId = request.param("userId");
        if (!"18".equals(request.param("ptype"))) {
            return Response.fail("400", "unknown product type");
        }
        if (userId == null || userId.isEmpty()) {
            return Response.fail("401", "no user");
        }
        if (request.intParam("userType", -1) != 0) {
            return Response.fail("403", "only teachers mark papers");
        }
        String sessionId = "DLM" + (++sessionCount) + "-" + Integer.toHexString(userId.hashCode());
        sessions.put(sessionId, userId);
        JsonObject body = new JsonObject();
        body.addProperty("sessionId", sessionId);
        body.addProperty("resultsUrl", MARKING + "dhtml/results.html");
        return Response.ok(body);
    }

    /** The session id of the request's JSESSIONID cookie, or null when it names no session. */
    private String session(Request request) {
        String cookie = request.header("Cookie");
        if (cookie == null) {
            return null;
        }
        for (String part : cookie.split(";")) {
            String[] pair = part.trim().split("=", 2);
            if (pair.length == 2 && "JSESSIONID".equals(pair[0]) && sessions.containsKey(pair[1])) {
                return pair[1];
            }
        }
        return null;
    }

    /** The marking system answers its own shape, entity.resultList, with no envelope. */
    private synchronized Response markingExamList(Request request) {
        if (session(request) == null) {
            JsonObject error = new JsonObject();
            error.addProperty("message", "not signed in");
            return Response.json(401, error);
        }
        String name = request.param(VO + "exam_name");
        String status = request.param(VO + "e_status");
        String type = request.param(VO + "e_type");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject exam : markingExams) {
            if (name != null && !name.isEmpty() && !"null".equals(name) && !str(exam, "exam_name").contains(name)) {
                continue;
            }
            if (status != null && !"-1".equals(status) && !status.equals(str(exam, "status"))) {
                continue;
            }
            if (type != null && !"0".equals(type) && !type.equals(str(exam, "exam_type"))) {
                continue;
            }
            found.add(exam);
        }
        int page = request.intParam(VO + "currentPage", 1);
        int size = request.intParam(VO + "pageSize", 20);
        JsonObject entity = new JsonObject();
        entity.add("resultList", slice(found, page, size));
        entity.addProperty("totalCount", found.size());
        entity.addProperty("currentPage", page);
        JsonObject answer = new JsonObject();
        answer.add("entity", entity);
        return Response.json(200, answer);
    }

    private synchronized Response markingPage(Request request) {
        if (session(request) == null) {
            return Response.text(401, "text/html; charset=utf-8",
                    "<html><body><p>请先登录阅卷系统</p></body></html>");
        }
        JsonObject exam = find(markingExams, "id", request.param("itemId"));
        if (exam == null) {
            return Response.text(404, "text/html; charset=utf-8", "<html><body><p>没有这场考试</p></body></html>");
        }
        return Response.text(200, "text/html; charset=utf-8", "<html><head><title>" + str(exam, "exam_name")
                + "</title></head><body><h3>" + str(exam, "exam_name") + "</h3><p>" + str(exam, "class_name")
                + "</p><p>题型 " + request.param("itemType") + "</p></body></html>");
    }

    // ---- marking, question and arbitration history ----

    private synchronized Response historyList(Request request) {
        String examId = request.param("examId");
        String subjectId = request.param("subjectId");
        String state = request.param("state");
        String areaId = request.param("areaId");
        String score = request.param("score");
        boolean onlyProblem = "true".equals(request.param("onlyShowProblem"));
        boolean onlyScan = "true".equals(request.param("onlyShowScan"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : history) {
            int status = row.get("status").getAsInt();
            if (!str(row, "examId").equals(examId) || !str(row, "state").equals(state)
                    || (subjectId != null && !subjectId.isEmpty() && !str(row, "subjectId").equals(subjectId))
                    || (areaId != null && !areaId.isEmpty() && !"0".equals(areaId) && !str(row, "areaId").equals(areaId))
                    || (score != null && !score.isEmpty() && !sameScore(score, str(row, "score")))
                    || (onlyProblem && status != 0)
                    || (onlyScan && status != 1 && status != 6)) {
                continue;
            }
            found.add(historyRow(row, request));
        }
        JsonObject body = new JsonObject();
        body.add("list", slice(found, request.intParam("pageNo", 1), request.intParam("pageSize", 10)));
        body.addProperty("total", String.valueOf(found.size()));
        return Response.ok(body);
    }

    private synchronized Response historyItem(Request request) {
        for (JsonObject row : history) {
            if (str(row, "itemId").equals(request.param("itemId")) && str(row, "examId").equals(request.param("examId"))
                    && str(row, "state").equals(request.param("state"))) {
                return Response.ok(historyRow(row, request));
            }
        }
        return Response.fail("404", "no such paper");
    }

    private synchronized Response historyAreas(Request request) {
        JsonArray list = new JsonArray();
        for (JsonObject area : historyAreas) {
            if (str(area, "examId").equals(request.param("examId"))
                    && str(area, "subjectId").equals(request.param("subjectId"))) {
                JsonObject copy = area.deepCopy();
                copy.remove("examId");
                copy.remove("subjectId");
                list.add(copy);
            }
        }
        JsonObject body = new JsonObject();
        body.add("list", list);
        return Response.ok(body);
    }

    /** A history row as the app reads it, with one answer-card image per card of the paper. */
    private JsonObject historyRow(JsonObject row, Request request) {
        JsonObject out = row.deepCopy();
        out.remove("state");
        out.remove("cards");
        JsonArray images = new JsonArray();
        for (int i = 0; i < row.get("cards").getAsInt(); i++) {
            JsonObject image = new JsonObject();
            image.addProperty("imgUrl", "http://" + request.header("Host") + CARD_IMAGE
                    + "?item=" + str(row, "itemId") + "&card=" + (i + 1));
            image.addProperty("column", 1);
            image.addProperty("paperType", 2);
            image.addProperty("x", 20);
            image.addProperty("y", 40 + 60 * i);
            image.addProperty("w", 170);
            image.addProperty("h", 50);
            images.add(image);
        }
        out.add("imgItems", images);
        return out;
    }

    /** A commit that names a student of a history row updates that row's score and time. */
    private synchronized void recordRevision(JsonObject paper) {
        String studentId = str(paper, "studentId");
        if (studentId.isEmpty()) {
            return;
        }
        for (JsonObject row : history) {
            if (str(row, "studentId").equals(studentId) && str(row, "examId").equals(str(paper, "examId"))
                    && str(row, "areaId").equals(str(paper, "areaId")) && str(row, "state").equals(str(paper, "state"))) {
                row.addProperty("score", trim(totalScore(paper)));
                row.addProperty("time", str(paper, "time").isEmpty() ? str(row, "time") : str(paper, "time"));
                if (row.get("status").getAsInt() == 0) {
                    row.addProperty("status", 3);
                }
            }
        }
    }

    private synchronized Response withCounts(Response response) {
        if (response.status != 200 || !response.contentType.startsWith("application/json")) {
            return response;
        }
        JsonObject envelope = JsonParser.parseString(new String(response.body, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonElement body = envelope.get("body");
        JsonObject exam = body == null || !body.isJsonObject() ? null : find(reviewExams, "id", str(body.getAsJsonObject(), "examId"));
        if (exam == null) {
            return response;
        }
        body.getAsJsonObject().addProperty("problemNum", (long) number(str(exam, "problemNumber")));
        body.getAsJsonObject().addProperty("arbitrationNum", (long) number(str(exam, "arbitrationNumber")));
        Response counted = Response.json(200, envelope);
        response.headers.forEach(counted::header);
        return counted;
    }

    /** Sum of the small-question scores where a question has them, else of the question scores. */
    private static double totalScore(JsonObject paper) {
        double sum = 0;
        JsonElement items = paper.get("questionItems");
        if (items == null || !items.isJsonArray()) {
            return sum;
        }
        for (JsonElement item : items.getAsJsonArray()) {
            JsonElement small = item.getAsJsonObject().get("smallQuestionItems");
            if (small != null && small.isJsonArray() && small.getAsJsonArray().size() > 0) {
                for (JsonElement s : small.getAsJsonArray()) {
                    sum += number(str(s.getAsJsonObject(), "score"));
                }
            } else {
                sum += number(str(item.getAsJsonObject(), "score"));
            }
        }
        return sum;
    }

    private synchronized Response cardImage(Request request) throws Exception {
        if (cardImage == null) {
            BufferedImage image = new BufferedImage(210, 297, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < image.getWidth(); x++) {
                for (int y = 0; y < image.getHeight(); y++) {
                    image.setRGB(x, y, 0xF4F4F4);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            cardImage = out.toByteArray();
        }
        return Response.bytes("image/png", cardImage);
    }

    // ---- helpers ----

    private static boolean sameScore(String wanted, String score) {
        try {
            return Double.parseDouble(wanted) == Double.parseDouble(score);
        } catch (NumberFormatException e) {
            return wanted.equals(score);
        }
    }

    private static double number(String value) {
        try {
            return value.isEmpty() ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String trim(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private static JsonArray slice(List<JsonObject> items, int page, int size) {
        JsonArray list = new JsonArray();
        int from = Math.max(0, (page - 1) * size);
        for (int i = from; i < items.size() && i < from + size; i++) {
            list.add(items.get(i));
        }
        return list;
    }

    private static JsonObject find(List<JsonObject> items, String key, String value) {
        for (JsonObject item : items) {
            if (str(item, key).equals(value)) {
                return item;
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static void fill(List<JsonObject> into, JsonArray from) {
        if (from != null) {
            for (JsonElement e : from) {
                into.add(e.getAsJsonObject());
            }
        }
    }
}
