/* Backend stand-in: exam review endpoints: review lists, history, arbitration, external marking. */
package com.pingan.education.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Review list of the exam module, the external marking system (its sign-in, exam list without
 * envelope and marking page, all behind a session cookie), the marking, question and arbitration
 * history with its question blocks. The review list and the histories read the exams and papers
 * of ExamPaperPart; the rest comes from seed/exam-review.json.
 */
class ExamReviewPart implements BackendServer.Part {

    private static final String EXAM = "/exam/app/examination/page";
    private static final String MARKING = "/understand-proxy/";
    /** Prefix of the external marking system's form fields. */
    private static final String VO = "searchVExamsVO.";

    private final List<JsonObject> markingExams = new ArrayList<>();
    /** Marking-system sessions: session id to the user id that signed in. */
    private final Map<String, String> sessions = new HashMap<>();
    private int sessionCount;

    ExamReviewPart() {
        JsonObject seed = Seed.load("exam-review.json");
        fill(markingExams, seed.getAsJsonArray("markingExams"));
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
    }

    // ---- exam review list ----

    private synchronized Response reviewList(Request request) {
        return Response.page(ExamPaperPart.get().reviewExams(), request.intParam("pageNum", 1), request.intParam("pageSize", 10));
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
        int state = request.intParam("state", 1);
        String areaId = request.param("areaId");
        String score = request.param("score");
        boolean onlyProblem = "true".equals(request.param("onlyShowProblem"));
        boolean onlyScan = "true".equals(request.param("onlyShowScan"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : ExamPaperPart.get().history(examId, state, AccountPart.personId(request))) {
            int status = row.get("status").getAsInt();
            if ((subjectId != null && !subjectId.isEmpty() && !str(row, "subjectId").equals(subjectId))
                    || (areaId != null && !areaId.isEmpty() && !"0".equals(areaId) && !str(row, "areaId").equals(areaId))
                    || (score != null && !score.isEmpty() && !sameScore(score, str(row, "score")))
                    || (onlyProblem && status != 0)
                    || (onlyScan && status != 1 && status != 6)) {
                continue;
            }
            found.add(row);
        }
        JsonObject body = new JsonObject();
        body.add("list", slice(found, request.intParam("pageNo", 1), request.intParam("pageSize", 10)));
        body.addProperty("total", String.valueOf(found.size()));
        return Response.ok(body);
    }

    private synchronized Response historyItem(Request request) {
        for (JsonObject row : ExamPaperPart.get().history(request.param("examId"), request.intParam("state", 1),
                AccountPart.personId(request))) {
            if (str(row, "itemId").equals(request.param("itemId"))) {
                return Response.ok(row);
            }
        }
        return Response.fail("404", "no such paper");
    }

    private synchronized Response historyAreas(Request request) {
        JsonObject body = new JsonObject();
        body.add("list", ExamPaperPart.get().historyAreas(request.param("examId"), request.param("subjectId"),
                request.intParam("state", 1), AccountPart.personId(request)));
        return Response.ok(body);
    }

    // ---- helpers ----

    private static boolean sameScore(String wanted, String score) {
        try {
            return Double.parseDouble(wanted) == Double.parseDouble(score);
        } catch (NumberFormatException e) {
            return wanted.equals(score);
        }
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
