/* Backend stand-in: endpoints of the exam violation report: the invigilation form, its students, the violation history and details. */
package com.pingan.education.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The invigilation form of the exam module on one exam plan: its choices (the subjects, each
 * subject's grades and exam rooms, the violation items), the classes with the students to report,
 * the reports it posts, and the violation history and details read from those records. Data from
 * seed/exam-invigilate.json; {@link #reset()} loads it again (tests).
 */
public class ExamInvigilatePart implements BackendServer.Part {

    private static final String EXAM = "/exam/app/examination";
    /** By the form row's style: 0 subject, 1 grade, 2 exam room, 3 violation item. */
    private static final String[] CHOICES = {"subjects", "grades", "classrooms", "disciplinaryTypes"};
    private static final String[] IDS = {"subjectId", "gradeId", "classroomId", "disciplinaryTypeId"};
    private static final String[] NAMES = {"subjectName", "gradeName", "classroomName", "disciplinaryName"};

    private static ExamInvigilatePart sInstance;
    private JsonObject seed;

    ExamInvigilatePart() {
        sInstance = this;
        reset();
    }

    /** The running part, so that tests can start from the seed again. */
    public static synchronized ExamInvigilatePart get() {
        return sInstance;
    }

    /** Loads the seed again, dropping every report taken. */
    public synchronized void reset() {
        seed = Seed.load("exam-invigilate.json");
    }

    @Override
    public void register(BackendServer server) {
        server.route("GET", EXAM + "/invigilation/classes", this::classes);
        server.route("POST", EXAM + "/invigilation/submit", this::submit);
        server.route("GET", "/exam/app/student/report/queryMyquestionAnswer", this::violationDetails);
        // The form's choices ask for the paper-detail path with a style, the violation history
        // without any parameter; a request that names a paper goes on to the handler ExamPaperPart
        // registered there.
        BackendServer.Handler paperDetail = server.registered("GET " + EXAM + "/page/detail");
        server.route("GET", EXAM + "/page/detail", request -> request.param("style") != null ? choices(request)
                : request.param("examId") == null && request.param("studentId") == null ? violationHistory(request)
                : paperDetail == null ? Response.fail("404", "no paper") : paperDetail.handle(request));
    }

    /** The choices of one form row; grades and exam rooms are those of the subject asked for. */
    private synchronized Response choices(Request request) {
        int style = request.intParam("style", -1);
        if (style < 0 || style >= CHOICES.length) {
            return Response.fail("400", "no such row");
        }
        JsonObject subject = find(seed.getAsJsonArray("subjects"), "id", request.param("subjectId"));
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray(CHOICES[style])) {
            JsonObject item = e.getAsJsonObject();
            if ((style == 1 || style == 2) && (subject == null || !subject.getAsJsonArray(CHOICES[style]).contains(item.get("id")))) {
                continue;
            }
            JsonObject choice = new JsonObject();
            choice.addProperty("id", str(item, "id"));
            choice.addProperty("name", str(item, "name"));
            list.add(choice);
        }
        JsonObject body = new JsonObject();
        body.add("list", list);
        return Response.ok(body);
    }

    private synchronized Response classes(Request request) {
        List<JsonObject> classes = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("classes")) {
            classes.add(e.getAsJsonObject());
        }
        return Response.page(classes, request.intParam("pageNum", 1), request.intParam("pageSize", 10));
    }

    /**
     * A report of the exam plan: its subject, grade, exam room and violation item name a record of
     * the history, made when none has them yet, and its students are added to that record.
     */
    private synchronized Response submit(Request request) {
        JsonObject report = request.json();
        JsonObject subject = find(seed.getAsJsonArray("subjects"), "id", str(report, IDS[0]));
        for (int style = 0; style < CHOICES.length; style++) {
            if (find(seed.getAsJsonArray(CHOICES[style]), "id", str(report, IDS[style])) == null
                    || ((style == 1 || style == 2) && !subject.getAsJsonArray(CHOICES[style]).contains(report.get(IDS[style])))) {
                return Response.fail("400", "no such " + IDS[style]);
            }
        }
        JsonArray studentIds = report.has("studentIds") ? report.getAsJsonArray("studentIds") : new JsonArray();
        if (studentIds.size() == 0) {
            return Response.fail("400", "no students");
        }
        for (JsonElement id : studentIds) {
            if (student(id.getAsString()) == null) {
                return Response.fail("400", "no student " + id.getAsString());
            }
        }
        JsonArray violations = seed.getAsJsonArray("violations");
        JsonObject record = null;
        for (JsonElement e : violations) {
            if (sameRecord(e.getAsJsonObject(), report)) {
                record = e.getAsJsonObject();
            }
        }
        if (record == null) {
            record = new JsonObject();
            record.addProperty("number", String.valueOf(violations.size() + 1));
            record.addProperty("examPlanId", str(seed, "examPlanId"));
            for (String key : IDS) {
                record.addProperty(key, str(report, key));
            }
            record.add("studentIds", new JsonArray());
            violations.add(record);
        }
        record.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        for (JsonElement id : studentIds) {
            if (!record.getAsJsonArray("studentIds").contains(id)) {
                record.getAsJsonArray("studentIds").add(id);
            }
        }
        return Response.ok(null);
    }

    /** The records matching every id given; the first one heads the answer, its students are paged. */
    private synchronized Response violationDetails(Request request) {
        JsonObject match = null;
        for (JsonElement e : seed.getAsJsonArray("violations")) {
            JsonObject record = e.getAsJsonObject();
            if (matches(record, request, "examPlanId") && matches(record, request, "subjectId")
                    && matches(record, request, "gradeId") && matches(record, request, "disciplinaryTypeId")
                    && matches(record, request, "classroomId")) {
                match = record;
                break;
            }
        }
        JsonObject body = new JsonObject();
        List<JsonObject> students = new ArrayList<>();
        if (match != null) {
            for (int style = 0; style < CHOICES.length; style++) {
                body.addProperty(IDS[style], str(match, IDS[style]));
                body.addProperty(NAMES[style], str(find(seed.getAsJsonArray(CHOICES[style]), "id", str(match, IDS[style])), "name"));
            }
            for (JsonElement id : match.getAsJsonArray("studentIds")) {
                students.add(student(id.getAsString()));
            }
        }
        int size = request.intParam("pageSize", 10);
        int from = Math.min(students.size(), Math.max(0, request.intParam("pageNum", 1) - 1) * size);
        body.add("list", Response.GSON.toJsonTree(students.subList(from, Math.min(students.size(), from + size))));
        return Response.ok(body);
    }

    private synchronized Response violationHistory(Request request) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("violations")) {
            list.add(historyRow(e.getAsJsonObject()));
        }
        JsonObject body = new JsonObject();
        body.add("list", list);
        return Response.ok(body);
    }

    /** A record as a history row: its number, time, subject and the ids that open its details. */
    private JsonObject historyRow(JsonObject record) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"number", "time", "examPlanId", "subjectId", "gradeId", "classroomId", "disciplinaryTypeId"}) {
            row.addProperty(key, str(record, key));
        }
        row.addProperty("subjectName", str(find(seed.getAsJsonArray("subjects"), "id", str(record, "subjectId")), "name"));
        return row;
    }

    private static boolean sameRecord(JsonObject record, JsonObject report) {
        for (String key : IDS) {
            if (!str(record, key).equals(str(report, key))) {
                return false;
            }
        }
        return true;
    }

    /** A student of any class, or null. */
    private JsonObject student(String id) {
        for (JsonElement c : seed.getAsJsonArray("classes")) {
            JsonObject student = find(c.getAsJsonObject().getAsJsonArray("studentList"), "subjectId", id);
            if (student != null) {
                return student;
            }
        }
        return null;
    }

    private static boolean matches(JsonObject record, Request request, String key) {
        String value = request.param(key);
        return value == null || value.isEmpty() || value.equals(str(record, key));
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement item : items) {
            if (str(item.getAsJsonObject(), key).equals(value)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
