/*
 * Backend stand-in: endpoints of classroom reports, review videos with captions and marks, notes,
 * and pre-class study (battle report, ranks, preview detail, study assistant). Data from
 * seed/classroom.json, kept in memory; also serves the class report and PK pages, the caption
 * files, the note pictures and the short sample video (seed/classroom-review.mp4).
 */
package com.pingan.education.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

class ClassroomPart implements BackendServer.Part {
    static final String CODE_UNKNOWN_PERSON = "310001";
    static final String CODE_NOT_FOUND = "310002";
    static final String CODE_BAD_REQUEST = "310003";
    static final String CODE_ALREADY_COPIED = "310004";
    /** Marks within this many seconds of each other form one group in the teacher's view. */
    static final int MARK_GROUP_SECONDS = 30;

    private final JsonObject seed = Seed.load("classroom.json");
    private final Map<String, JsonObject> subjects = index(seed.getAsJsonArray("subjects"), "subjectId");
    private final Map<String, JsonObject> classes = index(seed.getAsJsonArray("classes"), "classId");
    private final Map<String, JsonObject> teachers = index(seed.getAsJsonArray("teachers"), "personId");
    private final Map<String, JsonObject> students = index(seed.getAsJsonArray("students"), "personId");
    private final Map<String, JsonObject> classRecords = index(seed.getAsJsonArray("classRecords"), "classRecordId");
    private final List<JsonObject> videos = list(seed.getAsJsonArray("videos"));
    private final List<JsonObject> marks = list(seed.getAsJsonArray("marks"));
    private final List<JsonObject> reports = list(seed.getAsJsonArray("reports"));
    private final List<JsonObject> notes = list(seed.getAsJsonArray("notes"));
    private final JsonObject preclass = seed.getAsJsonObject("preclass");
    private final AtomicInteger nextId = new AtomicInteger(1);
    private byte[] video;

    @Override
    public void register(BackendServer server) {
        server.route("GET", "/classroom/app/subject/list", this::subjectList);
        server.route("GET", "/classroom/app/class/list", this::classList);
        server.route("GET", "/classroom/app/chapter/tree", this::chapterTree);
        server.route("GET", "/classroom/app/review/video/page", this::videoPage);
        server.route("GET", "/classroom/app/review/mark/group", this::markGroups);
        server.route("GET", "/classroom/app/review/mark/mine", this::myMarks);
        server.route("POST", "/classroom/app/review/mark/add", this::addMark);
        server.route("POST", "/classroom/app/review/mark/delete", this::deleteMark);
        server.route("GET", "/classroom/app/report/teacher/page", r -> reportPage(r, true, null));
        server.route("GET", "/classroom/app/report/student/page", r -> reportPage(r, false, null));
        server.route("GET", "/classroom/app/report/teacher/search", r -> reportPage(r, true, r.param("key")));
        server.route("GET", "/classroom/app/report/student/search", r -> reportPage(r, false, r.param("key")));
        server.route("GET", "/classroom/app/report/detail", this::reportDetail);
        server.route("GET", "/classroom/app/note/record/page", this::noteRecordPage);
        server.route("GET", "/classroom/app/note/list", this::noteList);
        server.route("POST", "/classroom/app/note/delete", this::deleteNote);
        server.route("POST", "/classroom/app/note/praise", this::praiseNote);
        server.route("POST", "/classroom/app/note/copy", this::copyNote);
        server.route("POST", "/classroom/app/note/copy/cancel", this::cancelCopy);
        server.route("GET", "/preclass/app/battle/statistic", this::battleStatistic);
        server.route("GET", "/preclass/app/battle/beatRate", this::beatRate);
        server.route("GET", "/preclass/app/battle/rank", this::battleRank);
        server.route("GET", "/preclass/app/preview/detail", this::previewDetail);
        server.route("POST", "/preclass/app/anbot/chat", this::anbotChat);
        server.route("GET", "/h5/classreport/teacher/index", r -> page("Class report", REPORT_PAGE_SCRIPT, true));
        server.route("GET", "/h5/classreport/student", r -> page("My class report", REPORT_PAGE_SCRIPT, false));
        server.route("GET", "/h5/preclass/pk", r -> page("Preview PK", PK_PAGE_SCRIPT, false));
        for (JsonObject v : videos) {
            String id = v.get("id").getAsString();
            server.route("GET", "/classroom/files/review-" + id + ".mp4", r -> Response.bytes("video/mp4", video()));
            server.route("GET", "/classroom/files/captions-" + id + ".srt",
                    r -> Response.text(200, "application/x-subrip; charset=utf-8", srt(v)));
        }
        for (JsonObject n : notes) {
            String color = n.get("color").getAsString();
            server.route("GET", "/classroom/files/note-" + n.get("id").getAsString() + ".png",
                    r -> Response.bytes("image/png", png(color)));
        }
    }

    // ---- subjects, classes, chapters ----

    private synchronized Response subjectList(Request r) {
        String personId = r.param("personId");
        Set<String> ids = new LinkedHashSet<>();
        if (r.intParam("identity", 0) == 0) {
            JsonObject teacher = teachers.get(personId);
            if (teacher == null) {
                return Response.fail(CODE_UNKNOWN_PERSON, "Unknown teacher");
            }
            for (JsonElement a : teacher.getAsJsonArray("assignments")) {
                ids.add(str(a.getAsJsonObject(), "subjectId"));
            }
        } else {
            JsonObject student = students.get(personId);
            if (student == null) {
                return Response.fail(CODE_UNKNOWN_PERSON, "Unknown student");
            }
            for (JsonObject teacher : teachers.values()) {
                for (JsonElement a : teacher.getAsJsonArray("assignments")) {
                    if (str(student, "classId").equals(str(a.getAsJsonObject(), "classId"))) {
                        ids.add(str(a.getAsJsonObject(), "subjectId"));
                    }
                }
            }
        }
        JsonArray body = new JsonArray();
        for (String id : subjects.keySet()) {
            if (ids.contains(id)) {
                body.add(subjects.get(id).deepCopy());
            }
        }
        return Response.ok(body);
    }

    private synchronized Response classList(Request r) {
        JsonObject teacher = teachers.get(r.param("personId"));
        if (teacher == null) {
            return Response.fail(CODE_UNKNOWN_PERSON, "Unknown teacher");
        }
        JsonArray body = new JsonArray();
        for (JsonElement a : teacher.getAsJsonArray("assignments")) {
            if (str(a.getAsJsonObject(), "subjectId").equals(r.param("subjectId"))) {
                JsonObject c = classes.get(str(a.getAsJsonObject(), "classId"));
                JsonObject item = new JsonObject();
                for (String key : new String[]{"classId", "className", "gradeId", "gradeName"}) {
                    item.add(key, c.get(key));
                }
                body.add(item);
            }
        }
        return Response.ok(body);
    }

    private synchronized Response chapterTree(Request r) {
        for (JsonElement e : seed.getAsJsonArray("chapters")) {
            JsonObject tree = e.getAsJsonObject();
            if (str(tree, "gradeId").equals(r.param("gradeId")) && str(tree, "subjectId").equals(r.param("subjectId"))) {
                JsonObject body = new JsonObject();
                body.add("up", tree.get("up").deepCopy());
                body.add("down", tree.get("down").deepCopy());
                return Response.ok(body);
            }
        }
        JsonObject empty = new JsonObject();
        empty.add("up", new JsonArray());
        empty.add("down", JsonNull.INSTANCE);
        return Response.ok(empty);
    }

    // ---- review videos and marks ----

    private synchronized Response videoPage(Request r) {
        String personId = r.param("personId");
        boolean teacher = r.intParam("identity", 0) == 0;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject v : videos) {
            JsonObject record = classRecords.get(str(v, "classRecordId"));
            if (teacher ? str(record, "teacherId").equals(personId) : str(record, "classId").equals(r.param("classId"))) {
                found.add(v);
            }
        }
        found.sort(Comparator.comparing((JsonObject v) -> str(classRecords.get(str(v, "classRecordId")), "classStartDate")).reversed());
        List<JsonElement> items = new ArrayList<>();
        for (JsonObject v : found) {
            JsonObject bean = new JsonObject();
            bean.add("id", v.get("id"));
            bean.add("courseName", v.get("courseName"));
            bean.addProperty("videoPath", base(r) + "/classroom/files/review-" + str(v, "id") + ".mp4");
            bean.addProperty("videoText", v.getAsJsonArray("captions").size() == 0 ? ""
                    : base(r) + "/classroom/files/captions-" + str(v, "id") + ".srt");
            bean.addProperty("tagCount", marksOf(str(v, "id"), personId).size());
            bean.add("classRecordId", v.get("classRecordId"));
            items.add(bean);
        }
        return Response.page(items, r.intParam("pageNum", 1), r.intParam("pageSize", 10));
    }

    private List<JsonObject> marksOf(String videoId, String personId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : marks) {
            if (str(m, "videoId").equals(videoId) && (personId == null || str(m, "personId").equals(personId))) {
                found.add(m);
            }
        }
        found.sort(Comparator.comparingInt(m -> m.get("videoTagTime").getAsInt()));
        return found;
    }

    /**
     * The students' marks on a video in groups of MARK_GROUP_SECONDS, in video order, with who
     * marked in each group and how often.
     */
    private synchronized Response markGroups(Request r) {
        JsonObject v = video(r.param("videoId"));
        if (v == null) {
            return Response.fail(CODE_NOT_FOUND, "No such video");
        }
        Map<Integer, List<JsonObject>> groups = new LinkedHashMap<>();
        Set<String> markers = new LinkedHashSet<>();
        for (JsonObject m : marksOf(str(v, "id"), null)) {
            groups.computeIfAbsent(m.get("videoTagTime").getAsInt() / MARK_GROUP_SECONDS, k -> new ArrayList<>()).add(m);
            markers.add(str(m, "personId"));
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, List<JsonObject>> group : groups.entrySet()) {
            Map<String, Integer> perStudent = new LinkedHashMap<>();
            for (JsonObject m : group.getValue()) {
                perStudent.merge(str(m, "personId"), 1, Integer::sum);
            }
            JsonObject item = new JsonObject();
            item.addProperty("groupStartTime", clock(group.getKey() * MARK_GROUP_SECONDS));
            item.addProperty("groupEndTime", clock((group.getKey() + 1) * MARK_GROUP_SECONDS));
            item.addProperty("tagAllCount", group.getValue().size());
            item.addProperty("studentCount", perStudent.size());
            JsonArray names = new JsonArray();
            for (Map.Entry<String, Integer> s : perStudent.entrySet()) {
                JsonObject student = new JsonObject();
                student.addProperty("personName", name(s.getKey()));
                student.addProperty("tagCount", s.getValue());
                names.add(student);
            }
            item.add("studentList", names);
            list.add(item);
        }
        String classId = str(classRecords.get(str(v, "classRecordId")), "classId");
        int all = 0;
        for (JsonObject s : students.values()) {
            all += str(s, "classId").equals(classId) ? 1 : 0;
        }
        JsonObject body = new JsonObject();
        body.addProperty("studentCount", markers.size());
        body.addProperty("studentAllCount", all);
        body.add("tagGroupRespList", list);
        return Response.ok(body);
    }

    private synchronized Response myMarks(Request r) {
        JsonArray body = new JsonArray();
        for (JsonObject m : marksOf(r.param("videoId"), r.param("personId"))) {
            body.add(m.deepCopy());
        }
        return Response.ok(body);
    }

    private synchronized Response addMark(Request r) {
        JsonObject v = video(r.param("videoId"));
        String personId = r.param("personId");
        int second = r.intParam("videoTagTime", -1);
        if (v == null) {
            return Response.fail(CODE_NOT_FOUND, "No such video");
        }
        if (!students.containsKey(personId)) {
            return Response.fail(CODE_UNKNOWN_PERSON, "Only students mark review videos");
        }
        if (second < 0) {
            return Response.fail(CODE_BAD_REQUEST, "The mark needs a time");
        }
        JsonObject mark = new JsonObject();
        mark.addProperty("id", "mk-new-" + nextId.getAndIncrement());
        mark.add("videoId", v.get("id"));
        mark.addProperty("personId", personId);
        mark.addProperty("videoTagTime", second);
        marks.add(mark);
        return Response.ok(mark.deepCopy());
    }

    private synchronized Response deleteMark(Request r) {
        for (JsonObject m : marks) {
            if (str(m, "id").equals(r.param("id"))) {
                marks.remove(m);
                return Response.ok(m.deepCopy());
            }
        }
        return Response.fail(CODE_NOT_FOUND, "The mark is gone");
    }

    // ---- class reports ----

    /**
     * A teacher's reports (those of the class records the teacher held) or a student's (those of
     * the student's class), newest first; a key keeps those whose grade, class, subject or teacher
     * holds it.
     */
    private synchronized Response reportPage(Request r, boolean teacher, String key) {
        String personId = r.param("personId");
        JsonObject student = students.get(personId);
        if (teacher ? !teachers.containsKey(personId) : student == null) {
            return Response.fail(CODE_UNKNOWN_PERSON, "Unknown person");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject report : reports) {
            JsonObject bean = reportBean(report);
            JsonObject record = classRecords.get(str(report, "classRecordId"));
            boolean mine = teacher ? str(record, "teacherId").equals(personId) : str(record, "classId").equals(str(student, "classId"));
            String text = str(bean, "gradeName") + str(bean, "className") + str(bean, "subjectName") + str(bean, "teacherName");
            if (mine && (key == null || text.toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT)))) {
                found.add(bean);
            }
        }
        found.sort(Comparator.comparing((JsonObject b) -> str(b, "startDate")).reversed());
        return Response.page(new ArrayList<JsonElement>(found), r.intParam("pageNum", 1), r.intParam("pageSize", 20));
    }

    private JsonObject reportBean(JsonObject report) {
        JsonObject record = classRecords.get(str(report, "classRecordId"));
        JsonObject c = classes.get(str(record, "classId"));
        JsonObject bean = report.deepCopy();
        bean.remove("classRecordId");
        bean.add("gradeName", c.get("gradeName"));
        bean.add("className", c.get("className"));
        bean.add("classCode", c.get("classCode"));
        bean.add("subjectName", subjects.get(str(record, "subjectId")).get("subjectName"));
        bean.addProperty("teacherName", name(str(record, "teacherId")));
        return bean;
    }

    /** What the report page shows: the class, its students, notes and marks of that lesson. */
    private synchronized Response reportDetail(Request r) {
        for (JsonObject report : reports) {
            if (str(report, "id").equals(r.param("id"))) {
                String recordId = str(report, "classRecordId");
                String classId = str(classRecords.get(recordId), "classId");
                int studentCount = 0;
                for (JsonObject s : students.values()) {
                    studentCount += str(s, "classId").equals(classId) ? 1 : 0;
                }
                int noteCount = 0;
                for (JsonObject n : notes) {
                    noteCount += str(n, "classRecordId").equals(recordId) && !n.has("fromId") ? 1 : 0;
                }
                int markCount = 0;
                for (JsonObject v : videos) {
                    markCount += str(v, "classRecordId").equals(recordId) ? marksOf(str(v, "id"), null).size() : 0;
                }
                JsonObject body = reportBean(report);
                body.addProperty("studentCount", studentCount);
                body.addProperty("noteCount", noteCount);
                body.addProperty("markCount", markCount);
                return Response.ok(body);
            }
        }
        return Response.fail(CODE_NOT_FOUND, "No such report");
    }

    // ---- notes ----

    private synchronized Response noteRecordPage(Request r) {
        String subjectId = r.param("subjectId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : classRecords.values()) {
            if (!str(record, "classId").equals(r.param("classId"))
                    || (subjectId != null && !subjectId.equals(str(record, "subjectId")))) {
                continue;
            }
            for (JsonObject n : notes) {
                if (str(n, "classRecordId").equals(str(record, "classRecordId"))) {
                    JsonObject bean = record.deepCopy();
                    bean.remove("classId");
                    bean.remove("teacherId");
                    bean.add("subjectName", subjects.get(str(record, "subjectId")).get("subjectName"));
                    found.add(bean);
                    break;
                }
            }
        }
        found.sort(Comparator.comparing((JsonObject b) -> str(b, "classStartDate")).reversed());
        return Response.page(new ArrayList<JsonElement>(found), r.intParam("pageNum", 1), r.intParam("pageSize", 10));
    }

    /**
     * type 0: the person's own notes and copies of one class record; type 3: the notes recommended
     * to the class, by others.
     */
    private synchronized Response noteList(Request r) {
        String personId = r.param("personId");
        String recordId = r.param("classRecordId");
        int type = r.intParam("type", 0);
        JsonObject record = classRecords.get(recordId);
        if (record == null) {
            return Response.fail(CODE_NOT_FOUND, "No such class record");
        }
        String textbookId = r.param("textbookId");
        JsonArray list = new JsonArray();
        if (textbookId == null || textbookId.equals(str(record, "subjectId"))) {
            for (JsonObject n : notes) {
                if (!str(n, "classRecordId").equals(recordId)) {
                    continue;
                }
                boolean own = str(n, "personId").equals(personId);
                boolean recommended = n.get("recommended").getAsBoolean() && !own;
                if (type == 0 ? own : recommended) {
                    list.add(noteInfo(r, n, personId));
                }
            }
        }
        JsonObject body = new JsonObject();
        body.add("notesList", list);
        return Response.ok(body);
    }

    private JsonObject noteInfo(Request r, JsonObject n, String personId) {
        JsonObject original = n.has("fromId") ? note(str(n, "fromId")) : n;
        String url = base(r) + "/classroom/files/note-" + str(original == null ? n : original, "id") + ".png";
        JsonObject info = new JsonObject();
        info.add("id", n.get("id"));
        info.addProperty("type", n.has("fromId") ? 1 : 0);
        info.add("fromId", n.has("fromId") ? n.get("fromId") : JsonNull.INSTANCE);
        info.addProperty("fromPersonName", original == null || original == n ? "" : name(str(original, "personId")));
        info.addProperty("personName", name(str(n, "personId")));
        info.addProperty("filePath", url);
        info.addProperty("imageUrl", url);
        info.add("createdDate", n.get("createdDate"));
        JsonArray praisedBy = n.getAsJsonArray("praisedBy");
        info.addProperty("isPraise", contains(praisedBy, personId) ? 1 : 0);
        info.addProperty("praiseTime", praisedBy.size());
        info.addProperty("isCopy", copyOf(str(n, "id"), personId) != null ? 1 : 0);
        info.addProperty("copyTime", copies(str(n, "id")));
        return info;
    }

    private synchronized Response deleteNote(Request r) {
        JsonObject n = note(r.param("noteId"));
        if (n == null) {
            return Response.fail(CODE_NOT_FOUND, "The note is gone");
        }
        notes.remove(n);
        JsonObject body = new JsonObject();
        body.add("id", n.get("id"));
        return Response.ok(body);
    }

    private synchronized Response praiseNote(Request r) {
        JsonObject n = note(r.param("noteId"));
        String personId = r.param("personId");
        if (n == null) {
            return Response.fail(CODE_NOT_FOUND, "The note is gone");
        }
        JsonArray praisedBy = n.getAsJsonArray("praisedBy");
        boolean praise = r.intParam("operate", 0) == 0;
        if (praise == contains(praisedBy, personId)) {
            return Response.fail(CODE_BAD_REQUEST, praise ? "Already praised" : "Not praised");
        }
        if (praise) {
            praisedBy.add(personId);
        } else {
            for (int i = 0; i < praisedBy.size(); i++) {
                if (praisedBy.get(i).getAsString().equals(personId)) {
                    praisedBy.remove(i);
                    break;
                }
            }
        }
        JsonObject body = new JsonObject();
        body.add("id", n.get("id"));
        body.addProperty("praiseTime", praisedBy.size());
        return Response.ok(body);
    }

    private synchronized Response copyNote(Request r) {
        JsonObject n = note(r.param("noteId"));
        String personId = r.param("personId");
        if (n == null) {
            return Response.fail(CODE_NOT_FOUND, "The note is gone");
        }
        if (copyOf(str(n, "id"), personId) != null) {
            return Response.fail(CODE_ALREADY_COPIED, "Already copied");
        }
        JsonObject copy = new JsonObject();
        copy.addProperty("id", "n-copy-" + nextId.getAndIncrement());
        copy.addProperty("personId", personId);
        copy.add("classRecordId", n.get("classRecordId"));
        copy.addProperty("fromId", str(n, "id"));
        copy.addProperty("createdDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        copy.addProperty("recommended", false);
        copy.add("praisedBy", new JsonArray());
        copy.add("color", n.get("color"));
        notes.add(copy);
        JsonObject body = new JsonObject();
        body.add("id", copy.get("id"));
        return Response.ok(body);
    }

    private synchronized Response cancelCopy(Request r) {
        JsonObject copy = copyOf(r.param("noteId"), r.param("personId"));
        if (copy == null) {
            return Response.fail(CODE_NOT_FOUND, "Not copied");
        }
        notes.remove(copy);
        JsonObject body = new JsonObject();
        body.add("id", copy.get("id"));
        return Response.ok(body);
    }

    private JsonObject note(String id) {
        for (JsonObject n : notes) {
            if (str(n, "id").equals(id)) {
                return n;
            }
        }
        return null;
    }

    private JsonObject copyOf(String noteId, String personId) {
        for (JsonObject n : notes) {
            if (n.has("fromId") && str(n, "fromId").equals(noteId) && str(n, "personId").equals(personId)) {
                return n;
            }
        }
        return null;
    }

    private int copies(String noteId) {
        int count = 0;
        for (JsonObject n : notes) {
            count += n.has("fromId") && str(n, "fromId").equals(noteId) ? 1 : 0;
        }
        return count;
    }

    // ---- pre-class ----

    private synchronized Response battleStatistic(Request r) {
        JsonObject stat = byPerson(preclass.getAsJsonArray("statistics"), r.param("personId"));
        return stat == null ? Response.fail(CODE_UNKNOWN_PERSON, "No pre-class study yet") : Response.ok(stat.deepCopy());
    }

    /** The share of classmates (percent) whose four rates add up to less than the person's. */
    private synchronized Response beatRate(Request r) {
        JsonObject student = students.get(r.param("personId"));
        JsonObject mine = byPerson(preclass.getAsJsonArray("statistics"), r.param("personId"));
        if (student == null || mine == null) {
            return Response.fail(CODE_UNKNOWN_PERSON, "No pre-class study yet");
        }
        int others = 0;
        int beaten = 0;
        for (JsonElement e : preclass.getAsJsonArray("statistics")) {
            JsonObject stat = e.getAsJsonObject();
            JsonObject other = students.get(str(stat, "personId"));
            if (stat == mine || other == null || !str(other, "classId").equals(str(student, "classId"))) {
                continue;
            }
            others++;
            beaten += total(stat) < total(mine) ? 1 : 0;
        }
        JsonObject body = new JsonObject();
        body.addProperty("beatRate", others == 0 ? 100 : Math.round(100f * beaten / others));
        return Response.ok(body);
    }

    private synchronized Response battleRank(Request r) {
        JsonObject student = students.get(r.param("personId"));
        return student == null ? Response.fail(CODE_UNKNOWN_PERSON, "Unknown student") : Response.ok(ranks(str(student, "classId")));
    }

    /** Per period, the class's students with points, most points first. */
    private JsonObject ranks(String classId) {
        JsonObject body = new JsonObject();
        for (String period : new String[]{"day", "week", "month"}) {
            List<JsonObject> scored = new ArrayList<>();
            for (JsonElement e : preclass.getAsJsonArray("scores")) {
                JsonObject score = e.getAsJsonObject();
                JsonObject s = students.get(str(score, "personId"));
                if (s != null && str(s, "classId").equals(classId) && score.get(period).getAsInt() > 0) {
                    scored.add(score);
                }
            }
            scored.sort(Comparator.comparingInt((JsonObject s) -> s.get(period).getAsInt()).reversed());
            JsonArray list = new JsonArray();
            for (int i = 0; i < scored.size(); i++) {
                JsonObject item = new JsonObject();
                item.addProperty("rank", i + 1);
                item.addProperty("personName", name(str(scored.get(i), "personId")));
                item.addProperty("photo", "");
                item.addProperty("score", scored.get(i).get(period).getAsInt());
                list.add(item);
            }
            body.add(period + "Rank", list);
        }
        return body;
    }

    /** A preview of the person's class: the one asked for, else the latest. */
    private synchronized Response previewDetail(Request r) {
        JsonObject student = students.get(r.param("personId"));
        if (student == null) {
            return Response.fail(CODE_UNKNOWN_PERSON, "Unknown student");
        }
        JsonObject preview = null;
        for (JsonElement e : preclass.getAsJsonArray("previews")) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "classId").equals(str(student, "classId"))
                    && (r.param("previewId") == null || str(p, "id").equals(r.param("previewId")))) {
                preview = p;
            }
        }
        if (preview == null) {
            return Response.fail(CODE_NOT_FOUND, "No preview");
        }
        JsonObject body = new JsonObject();
        for (String key : new String[]{"title", "endTime", "rankTime", "notices"}) {
            body.add(key, preview.get(key).deepCopy());
        }
        JsonArray resources = new JsonArray();
        Set<String> finishedAll = null;
        for (JsonElement e : preview.getAsJsonArray("resources")) {
            JsonObject res = e.getAsJsonObject();
            Set<String> finished = new LinkedHashSet<>();
            for (JsonElement p : res.getAsJsonArray("finishedBy")) {
                finished.add(p.getAsString());
            }
            if (finishedAll == null) {
                finishedAll = finished;
            } else {
                finishedAll.retainAll(finished);
            }
            JsonObject item = new JsonObject();
            item.add("id", res.get("id"));
            item.add("name", res.get("name"));
            item.add("type", res.get("type"));
            item.addProperty("finished", finished.contains(str(student, "personId")));
            resources.add(item);
        }
        body.add("resources", resources);
        body.addProperty("finishCount", finishedAll == null ? 0 : finishedAll.size());
        body.add("rank", ranks(str(student, "classId")));
        return Response.ok(body);
    }

    /** Answers a question on one resource from the answers whose keyword the question holds. */
    private synchronized Response anbotChat(Request r) {
        String question = r.param("question");
        if (question == null || question.trim().isEmpty()) {
            return Response.fail(CODE_BAD_REQUEST, "Empty question");
        }
        String lower = question.toLowerCase(Locale.ROOT);
        JsonObject answer = new JsonObject();
        for (JsonElement e : preclass.getAsJsonArray("anbot")) {
            JsonObject entry = e.getAsJsonObject();
            if (!str(entry, "resourceId").equals(r.param("studentResourceId"))) {
                continue;
            }
            for (JsonElement keyword : entry.getAsJsonArray("keywords")) {
                if (lower.contains(keyword.getAsString().toLowerCase(Locale.ROOT))) {
                    answer.addProperty("type", 1);
                    answer.add("content", entry.get("answer"));
                    answer.add("related", entry.get("related"));
                    return Response.ok(answer);
                }
            }
        }
        answer.addProperty("type", 1);
        answer.addProperty("content", "I have nothing on \"" + question.trim() + "\" in this lesson yet; ask your teacher.");
        answer.addProperty("related", "");
        return Response.ok(answer);
    }

    private double total(JsonObject stat) {
        return stat.get("inTimeRate").getAsDouble() + stat.get("participateDegree").getAsDouble()
                + stat.get("inRankListRate").getAsDouble() + stat.get("finishRate").getAsDouble();
    }

    // ---- files and pages ----

    private synchronized byte[] video() throws IOException {
        if (video == null) {
            try (InputStream in = ClassroomPart.class.getResourceAsStream("/seed/classroom-review.mp4")) {
                if (in == null) {
                    throw new IOException("no seed/classroom-review.mp4");
                }
                video = in.readAllBytes();
            }
        }
        return video;
    }

    static String srt(JsonObject v) {
        StringBuilder out = new StringBuilder();
        int i = 1;
        for (JsonElement e : v.getAsJsonArray("captions")) {
            JsonObject c = e.getAsJsonObject();
            out.append(i++).append('\n')
                    .append(srtTime(c.get("start").getAsInt())).append(" --> ").append(srtTime(c.get("end").getAsInt())).append('\n')
                    .append(c.get("text").getAsString()).append("\n\n");
        }
        return out.toString();
    }

    private static String srtTime(int ms) {
        return String.format(Locale.ROOT, "%02d:%02d:%02d,%03d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms % 1000);
    }

    /** A small PNG of one colour ("#AARRGGBB"), drawn here. */
    static byte[] png(String color) throws IOException {
        int argb = (int) Long.parseLong(color.substring(1), 16);
        int size = 16;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(argb >> 16 & 0xFF);
                raw.write(argb >> 8 & 0xFF);
                raw.write(argb & 0xFF);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (!deflater.finished()) {
            compressed.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(size);
        h.writeInt(size);
        h.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", compressed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] typeBytes = type.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        d.write(typeBytes);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    private static final String REPORT_PAGE_SCRIPT =
            "function show(d){var s=document.getElementById('content');"
            + "s.innerHTML='<h2>'+d.gradeName+d.className+' '+d.subjectName+'</h2><p>'+d.teacherName+' '+d.startDate+'</p>'"
            + "+'<p>Students: '+d.studentCount+'</p><p>Notes: '+d.noteCount+'</p><p>Marks on the review video: '+d.markCount+'</p>';}"
            + "function load(){ENative.call('classReportDetail',{},function(a){"
            + "var x=new XMLHttpRequest();x.open('GET',a.host+'classroom/app/report/detail?id='+encodeURIComponent(a.id));"
            + "x.setRequestHeader('token',a.token||'');"
            + "x.onload=function(){var r=JSON.parse(x.responseText);if(r.code==='0'){show(r.body);}};x.send();"
            + "document.getElementById('wrong').style.display=a.isTeacher?'none':'block';});}"
            + "if(window.ENative){load();}else{document.addEventListener('ENativeReady',load);}";

    private static final String PK_PAGE_SCRIPT =
            "document.getElementById('content').innerHTML='<p>Pick a classmate and race through the preview.</p>';"
            + "document.getElementById('wrong').style.display='none';";

    private static Response page(String title, String script, boolean teacher) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + "<h1>" + title + "</h1><div id=\"content\"></div>"
                + "<button id=\"wrong\" style=\"display:" + (teacher ? "none" : "block") + "\" "
                + "onclick=\"ENative.call('gotoWrong',{})\">Wrong-question book</button>"
                + "<script>" + script + "</script></body></html>";
        return Response.text(200, "text/html; charset=utf-8", html);
    }

    // ---- helpers ----

    private JsonObject video(String id) {
        for (JsonObject v : videos) {
            if (str(v, "id").equals(id)) {
                return v;
            }
        }
        return null;
    }

    private String name(String personId) {
        JsonObject person = students.containsKey(personId) ? students.get(personId) : teachers.get(personId);
        return person == null ? "" : str(person, "personName");
    }

    private static String base(Request r) {
        return "http://" + r.header("Host");
    }

    private static String clock(int seconds) {
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private static JsonObject byPerson(JsonArray array, String personId) {
        for (JsonElement e : array) {
            if (str(e.getAsJsonObject(), "personId").equals(personId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Map<String, JsonObject> index(JsonArray array, String key) {
        Map<String, JsonObject> map = new LinkedHashMap<>();
        for (JsonElement e : array) {
            map.put(str(e.getAsJsonObject(), key), e.getAsJsonObject());
        }
        return map;
    }

    private static List<JsonObject> list(JsonArray array) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : array) {
            result.add(e.getAsJsonObject());
        }
        return result;
    }
}
