/*
 * Backend stand-in: endpoints of homework reports: the teacher's homework to correct, the class and
 * student reports, reminders, grade changes, the question pages (plain HTML under /h5/teacher)
 * and the student's homework home. The classes, homework, submissions and answers are
 * HomeworkCorrectionPart's (seed/homework.json), so that marks, approvals, cleared scans, pins
 * and comments made there show here, and grade changes made here show there; the question types
 * and subject names are this part's (seed/homework-report.json).
 */
package com.pingan.education.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HomeworkReportPart implements BackendServer.Part {
    private static final String CORRECT = "/homework/app/homework/correct/";
    private static final String STUDENT = "/homework/app/homework/student/";
    private static final int NOT_SUBMITTED = 1;
    private static final int CORRECTED = 3;

    /** Reminders the teacher sent: {homeworkId, classId, type, layeredId, userIds}. */
    private static final List<JsonObject> sReminders = Collections.synchronizedList(new ArrayList<>());

    /** The custom question types and the subject names, this part's own. */
    private JsonObject data;
    private final LocalDate today = LocalDate.now();

    /** The reminders sent since the server started, oldest first. */
    public static List<JsonObject> reminders() {
        return new ArrayList<>(sReminders);
    }

    @Override
    public void register(BackendServer server) {
        data = Seed.load("homework-report.json");
        server.route("POST", CORRECT + "homeworkList", shared(this::homeworkList));
        server.route("POST", CORRECT + "delete/homework", shared(this::deleteHomework));
        server.route("POST", CORRECT + "homeWorkLayered", shared(this::layeredList));
        server.route("POST", CORRECT + "questionStatistics", shared(this::questionStatistics));
        server.route("POST", CORRECT + "unCorrectStudentMessage", shared(this::remind));
        server.route("POST", CORRECT + "homeWorkPersonReport", shared(this::personReport));
        server.route("POST", CORRECT + "homeWorkGradeUpdate", shared(this::gradeUpdate));
        server.route("GET", "/h5/teacher/questiondetail", shared(this::questionPage));
        server.route("GET", "/h5/teacher/correcting", shared(this::questionPage));
        server.route("GET", "/h5/teacher/homeworkComment", shared(this::questionPage));
        server.route("POST", STUDENT + "undoList", shared(this::undoList));
        server.route("POST", STUDENT + "latestApproved", shared(this::latestApproved));
        server.route("POST", STUDENT + "wrongNewTip", shared(this::wrongNewTip));
    }

    /** Runs a handler holding HomeworkCorrectionPart's data, which both parts read and write. */
    private static BackendServer.Handler shared(BackendServer.Handler handler) {
        return request -> {
            synchronized (store()) {
                return handler.handle(request);
            }
        };
    }

    // ---- teacher: homework to correct ----

    private synchronized Response homeworkList(Request request) {
        JsonObject json = request.json();
        List<String> classIds = new ArrayList<>();
        if (json.has("classIds") && json.get("classIds").isJsonArray()) {
            for (JsonElement id : json.getAsJsonArray("classIds")) {
                classIds.add(id.getAsString());
            }
        }
        String teacherId = request.param("teacherId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject homework : objects(common().getAsJsonArray("homework"))) {
            JsonObject clazz = findClass(str(homework, "classId"));
            // The teacher sees the homework of the classes asked for and of the classes they teach.
            if (clazz == null || !classIds.contains(str(clazz, "classId")) && !str(clazz, "teacherId").equals(teacherId)) {
                continue;
            }
            rows.add(correctCard(homework, clazz));
        }
        rows.sort(Comparator.comparing((JsonObject o) -> str(o, "endTime")).reversed());
        List<JsonElement> items = new ArrayList<>(rows);
        return Response.page(items, request.intParam("pageNum", 1), request.intParam("pageSize", 10));
    }

    private JsonObject correctCard(JsonObject homework, JsonObject clazz) {
        List<JsonObject> roster = roster(str(clazz, "classId"), null, homework);
        int submitted = 0;
        int corrected = 0;
        for (JsonObject student : roster) {
            int status = submitStatus(homework, str(student, "userId"));
            if (status != NOT_SUBMITTED) {
                submitted++;
            }
            if (status == CORRECTED) {
                corrected++;
            }
        }
        JsonObject card = new JsonObject();
        card.addProperty("classId", str(clazz, "classId"));
        card.addProperty("className", str(clazz, "className"));
        card.addProperty("homeworkId", str(homework, "homeworkId"));
        card.addProperty("homeworkName", str(homework, "homeworkName"));
        card.addProperty("startTime", dateTime(homework.get("startDay").getAsInt(), "08:00:00"));
        card.addProperty("endTime", endTime(homework));
        card.addProperty("correctRate", String.valueOf(percent(corrected, submitted)));
        card.addProperty("studentCount", String.valueOf(roster.size()));
        card.addProperty("submitCount", String.valueOf(submitted));
        card.addProperty("reviewCount", String.valueOf(corrected));
        card.addProperty("status", homework.get("status").getAsInt());
        card.addProperty("showLayered", homework.getAsJsonArray("layers").size() == 0 ? 0 : 1);
        card.addProperty("classRightRate", classRate(homework, roster));
        card.add("students", aiStudents(homework));
        return card;
    }

    private synchronized Response deleteHomework(Request request) {
        String homeworkId = request.param("homeworkId");
        JsonObject homework = findHomework(homeworkId);
        if (homework == null) {
            return Response.fail("404", "homework " + homeworkId + " not found");
        }
        int status = homework.get("status").getAsInt();
        if (status != 2 && status != 5) {
            return Response.fail("403", "only closed or recalled homework can be deleted");
        }
        store().deleteHomework(homework);
        return Response.ok(new JsonObject());
    }

    // ---- teacher: class report ----

    private synchronized Response layeredList(Request request) {
        JsonObject homework = findHomework(request.param("homeWorkId"));
        if (homework == null || !str(homework, "classId").equals(request.param("classId"))) {
            return Response.fail("404", "homework not found in this class");
        }
        JsonArray list = new JsonArray();
        for (JsonObject layer : objects(homework.getAsJsonArray("layers"))) {
            JsonObject item = new JsonObject();
            item.addProperty("layeredId", str(layer, "layeredId"));
            item.addProperty("layeredName", str(layer, "layeredName"));
            list.add(item);
        }
        JsonObject body = new JsonObject();
        body.addProperty("homeworkId", str(homework, "homeworkId"));
        body.add("list", list);
        return Response.ok(body);
    }

    private synchronized Response questionStatistics(Request request) {
        String classId = request.param("classId");
        JsonObject homework = findHomework(request.param("homeworkId"));
        if (homework == null || !str(homework, "classId").equals(classId)) {
            return Response.fail("404", "homework not found in this class");
        }
        String layeredId = layerFilter(request.param("layeredId"));
        List<JsonObject> roster = roster(classId, layeredId, homework);
        int unSubmit = 0;
        int revising = 0;
        int submitted = 0;
        int corrected = 0;
        // the counts are the layer's; the correction rate is the homework card's, over the whole class
        for (JsonObject student : roster(classId, null, homework)) {
            int status = submitStatus(homework, str(student, "userId"));
            boolean inLayer = roster.contains(student);
            if (status == NOT_SUBMITTED) {
                unSubmit += inLayer ? 1 : 0;
            } else {
                submitted++;
                corrected += status == CORRECTED ? 1 : 0;
                revising += inLayer && isRevising(homework, str(student, "userId")) ? 1 : 0;
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("homeworkId", str(homework, "homeworkId"));
        body.addProperty("classId", classId);
        body.addProperty("status", homework.get("status").getAsInt() <= 1 ? 1 : 2);
        body.addProperty("unSubmitNum", unSubmit);
        body.addProperty("unDoingNum", revising);
        body.addProperty("classTotalNum", roster.size());
        body.addProperty("classRate", classRate(homework, roster));
        body.addProperty("correctRate", percent(corrected, submitted) + "%");
        body.addProperty("endTime", endTime(homework));
        body.add("customTypeResp", customTypeStatistics(homework, roster, null));
        JsonArray layeredResp = new JsonArray();
        for (JsonObject layer : objects(homework.getAsJsonArray("layers"))) {
            if (layeredId != null && !layeredId.equals(str(layer, "layeredId"))) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("layeredId", str(layer, "layeredId"));
            item.addProperty("layeredName", str(layer, "layeredName"));
            item.add("customTypeList", customTypeStatistics(homework,
                    roster(classId, str(layer, "layeredId"), homework), layer));
            layeredResp.add(item);
        }
        body.add("layeredResp", layeredResp);
        return Response.ok(body);
    }

    private JsonArray customTypeStatistics(JsonObject homework, List<JsonObject> roster, JsonObject layer) {
        JsonArray types = new JsonArray();
        for (JsonObject type : objects(data.getAsJsonArray("customTypes"))) {
            JsonArray questions = new JsonArray();
            for (JsonObject question : objects(homework.getAsJsonArray("questions"))) {
                if (!str(question, "customTypeId").equals(str(type, "customTypeId"))) {
                    continue;
                }
                JsonObject entity = questionStatistic(homework, question, question, roster, layer);
                JsonArray children = new JsonArray();
                for (JsonObject child : objects(question.getAsJsonArray("children"))) {
                    children.add(questionStatistic(homework, question, child, roster, layer));
                }
                entity.add("childQuestionList", children);
                questions.add(entity);
            }
            if (questions.size() == 0) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("customTypeId", str(type, "customTypeId"));
            item.addProperty("customTypeName", str(type, "customTypeName"));
            item.add("questionInformation", questions);
            types.add(item);
        }
        return types;
    }

    /** Rate and state of one question (or sub-question) over the given students. */
    private JsonObject questionStatistic(JsonObject homework, JsonObject parent, JsonObject question,
                                         List<JsonObject> roster, JsonObject layer) {
        String questionId = str(question, "questionId");
        int submitted = 0;
        int unCorrected = 0;
        int commented = 0;
        double sum = 0;
        int marked = 0;
        for (JsonObject student : roster) {
            JsonObject submission = submission(homework, str(student, "userId"));
            if (submission == null) {
                continue;
            }
            submitted++;
            Double result = result(homework, submission, question, parent);
            if (result == null) {
                unCorrected++;
            } else {
                sum += result;
                marked++;
            }
            JsonObject answer = store().answer(str(homework, "homeworkId"), questionId, str(student, "userId"));
            if (answer != null && answer.getAsJsonArray("homeWorkPersonCommentDetail").size() > 0) {
                commented++;
            }
        }
        JsonObject entity = new JsonObject();
        entity.addProperty("questionId", questionId);
        entity.addProperty("sortNo", question.get("sortNo").getAsInt());
        entity.addProperty("showSubmit", submitted > 0 ? 1 : 0);
        entity.addProperty("showUnCorrect", submitted > 0 && marked == 0 ? 1 : 0);
        entity.addProperty("showComment", commented);
        entity.addProperty("everyQuestionRate", marked == 0 ? 0 : (int) Math.round(sum * 100 / marked));
        entity.addProperty("isObjective", parent.get("isObjective").getAsInt());
        entity.addProperty("questionType", str(parent, "questionType"));
        entity.addProperty("layeredId", layer == null ? null : str(layer, "layeredId"));
        entity.addProperty("layeredName", layer == null ? null : str(layer, "layeredName"));
        return entity;
    }

    private synchronized Response remind(Request request) {
        String classId = request.param("classId");
        JsonObject homework = findHomework(request.param("homeworkId"));
        if (homework == null || !str(homework, "classId").equals(classId)) {
            return Response.fail("404", "homework not found in this class");
        }
        int type = request.intParam("type", 0);
        if (type != 1 && type != 2) {
            return Response.fail("400", "unknown reminder type " + type);
        }
        String layeredId = layerFilter(request.param("layeredId"));
        String chosen = request.param("userIdList");
        JsonArray userIds = new JsonArray();
        for (JsonObject student : roster(classId, layeredId, homework)) {
            String userId = str(student, "userId");
            int status = submitStatus(homework, userId);
            boolean due = type == 1 ? status == NOT_SUBMITTED : isRevising(homework, userId);
            boolean picked = chosen == null || chosen.isEmpty() || List.of(chosen.split(",")).contains(userId);
            if (due && picked) {
                userIds.add(userId);
            }
        }
        if (userIds.size() == 0) {
            return Response.fail("400", "no student to remind");
        }
        JsonObject reminder = new JsonObject();
        reminder.addProperty("homeworkId", str(homework, "homeworkId"));
        reminder.addProperty("classId", classId);
        reminder.addProperty("type", type);
        reminder.addProperty("layeredId", layeredId);
        reminder.add("userIds", userIds);
        sReminders.add(reminder);
        return Response.ok(new JsonObject());
    }

    // ---- teacher: one student's report ----

    private synchronized Response personReport(Request request) {
        String classId = request.param("classId");
        String studentId = request.param("studentId");
        JsonObject homework = findHomework(request.param("homeworkId"));
        JsonObject student = findStudent(studentId);
        if (homework == null || student == null || !str(homework, "classId").equals(classId)) {
            return Response.fail("404", "report not found");
        }
        JsonObject submission = submission(homework, studentId);
        List<JsonObject> roster = roster(classId, layerFilter(request.param("layeredId")), homework);
        JsonObject body = new JsonObject();
        body.addProperty("studentName", str(student, "studentName"));
        body.addProperty("imageUrl", str(student, "imageUrl"));
        body.addProperty("status", String.valueOf(submitStatus(homework, studentId)));
        body.addProperty("grade", grade(homework, studentId));
        body.addProperty("orderNo", String.valueOf(rank(homework, roster, studentId)));
        body.addProperty("questionRate", studentRate(homework, studentId) + "%");
        body.addProperty("endTime", endTime(homework));
        body.addProperty("layeredId", request.param("layeredId"));
        JsonArray types = new JsonArray();
        for (JsonObject type : objects(data.getAsJsonArray("customTypes"))) {
            types.add(type.deepCopy());
        }
        body.add("customTypeVOList", types);
        JsonArray results = new JsonArray();
        if (submission != null) {
            for (JsonObject question : objects(homework.getAsJsonArray("questions"))) {
                JsonObject row = questionResult(homework, submission, question, question);
                JsonArray children = new JsonArray();
                for (JsonObject child : objects(question.getAsJsonArray("children"))) {
                    children.add(questionResult(homework, submission, question, child));
                }
                row.add("childHomeWorkQuestionResultList", children);
                results.add(row);
            }
        }
        body.add("questionResultList", results);
        return Response.ok(body);
    }

    private JsonObject questionResult(JsonObject homework, JsonObject submission, JsonObject parent, JsonObject question) {
        Double result = result(homework, submission, question, parent);
        boolean reviewed = result != null;
        JsonObject row = new JsonObject();
        row.addProperty("questionId", str(question, "questionId"));
        row.addProperty("homeworkId", str(homework, "homeworkId"));
        row.addProperty("homeworkSubmitId", "hs-" + str(homework, "homeworkId") + "-" + str(submission, "studentId"));
        row.addProperty("id", str(question, "questionId") + "-" + str(submission, "studentId"));
        row.addProperty("userId", str(submission, "studentId"));
        row.addProperty("teacherId", str(findClass(str(homework, "classId")), "teacherId"));
        row.addProperty("sortNo", question.get("sortNo").getAsInt());
        row.addProperty("reviewStatus", reviewed ? 2 : 1);
        row.addProperty("correctMode", parent.get("correctingMode").getAsInt());
        row.addProperty("answerResult", reviewed ? result : 0);
        row.addProperty("questionType", Integer.parseInt(str(parent, "questionType")));
        row.addProperty("customType", str(parent, "customTypeId"));
        return row;
    }

    private synchronized Response gradeUpdate(Request request) {
        String grade = request.param("grade");
        if (!List.of("A+", "A", "A-", "B").contains(grade)) {
            return Response.fail("400", "unknown grade " + grade);
        }
        JsonObject homework = findHomework(request.param("homeworkId"));
        if (homework == null || !str(homework, "classId").equals(request.param("classId"))) {
            return Response.fail("404", "homework not found in this class");
        }
        JsonObject submission = submission(homework, request.param("userId"));
        if (submission == null || submitStatus(homework, request.param("userId")) != CORRECTED) {
            return Response.fail("403", "only a corrected homework can be graded");
        }
        submission.addProperty("grade", grade);
        return Response.ok(new JsonObject());
    }

    // ---- question pages ----

    private synchronized Response questionPage(Request request) {
        String page = request.path.substring(request.path.lastIndexOf('/') + 1);
        String classId = request.param("classid");
        JsonObject homework = findHomework(request.param("homeworkid"));
        if (homework == null || !str(homework, "classId").equals(classId)) {
            return Response.text(404, "text/html; charset=utf-8", "<html><body>Homework not found</body></html>");
        }
        String questionId = request.param("questionid");
        String studentId = request.param("studentid");
        String layeredId = layerFilter(request.param("layeredId"));
        List<JsonObject> roster = roster(classId, layeredId, homework);
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(str(homework, "homeworkName"))).append("</title></head><body>")
                .append("<h1 id=\"page\">").append(page).append("</h1>")
                .append("<h2 id=\"homework\">").append(escape(str(homework, "homeworkName"))).append("</h2>");
        if (request.param("layeredName") != null && !request.param("layeredName").isEmpty()) {
            html.append("<p id=\"layer\">").append(escape(request.param("layeredName"))).append("</p>");
        }
        html.append("<ul id=\"questions\">");
        for (JsonObject question : objects(homework.getAsJsonArray("questions"))) {
            if (questionId != null && !questionId.isEmpty() && !questionId.equals(str(question, "questionId"))) {
                continue;
            }
            JsonObject statistic = questionStatistic(homework, question, question, roster, null);
            html.append("<li data-question=\"").append(str(question, "questionId")).append("\">Question ")
                    .append(question.get("sortNo").getAsInt()).append(": ")
                    .append(statistic.get("everyQuestionRate").getAsInt()).append("% right");
            if (studentId != null && !studentId.isEmpty()) {
                JsonObject submission = submission(homework, studentId);
                Double result = submission == null ? null : result(homework, submission, question, question);
                JsonObject student = findStudent(studentId);
                html.append("; ").append(escape(student == null ? studentId : str(student, "studentName"))).append(": ")
                        .append(result == null ? "not corrected" : Math.round(result * 100) + "%");
            }
            html.append(nativeButton(page, homework, question, roster, studentId, request)).append("</li>");
        }
        html.append("</ul><button onclick='ENative.call(\"closeWebView\", {})'>Close</button></body></html>");
        return Response.text(200, "text/html; charset=utf-8", html.toString());
    }

    /**
     * The button that opens the native screen of the page: batch correction (questiondetail),
     * marking on the picture (correcting) or the comments (homeworkComment).
     */
    private String nativeButton(String page, JsonObject homework, JsonObject question, List<JsonObject> roster,
                                String studentId, Request request) {
        JsonObject params = new JsonObject();
        params.addProperty("homeworkId", str(homework, "homeworkId"));
        params.addProperty("questionId", str(question, "questionId"));
        params.addProperty("classId", str(homework, "classId"));
        params.addProperty("slideIndex", String.valueOf(question.get("sortNo").getAsInt()));
        params.addProperty("slideTotal", String.valueOf(homework.getAsJsonArray("questions").size()));
        params.addProperty("layeredId", request.param("layeredId") == null ? "" : request.param("layeredId"));
        String layeredName = request.param("layeredName");
        params.addProperty("layeredName", layeredName == null || layeredName.isEmpty()
                ? layerName(homework, layerFilter(request.param("layeredId"))) : layeredName);
        String type;
        String label;
        if ("correcting".equals(page)) {
            type = "teacherBoard";
            label = "Mark on the picture";
            params.addProperty("studentId", studentId);
            params.addProperty("reviewStatus", request.param("reviewStatus"));
        } else if ("homeworkComment".equals(page)) {
            type = "teacherReview";
            label = "Comments";
            int[] counts = new int[4];
            for (JsonObject comment : store().comments(str(homework, "homeworkId"), str(question, "questionId"))) {
                counts[comment.get("type").getAsInt()]++;
            }
            params.addProperty("textCommentNum", counts[1]);
            params.addProperty("pictureCommentNum", counts[2]);
            params.addProperty("voiceCommentNum", counts[3]);
        } else {
            type = "teacherContinueReview";
            label = "Correct one by one";
            JsonArray toCorrect = new JsonArray();
            JsonArray corrected = new JsonArray();
            for (JsonObject student : roster) {
                JsonObject submission = submission(homework, str(student, "userId"));
                if (submission != null) {
                    (allMarked(homework, submission, question) ? corrected : toCorrect).add(str(student, "userId"));
                }
            }
            params.addProperty("lastQuestionCheck", question.get("sortNo").getAsInt()
                    == homework.getAsJsonArray("questions").size() ? "1" : "0");
            String next = nextLayer(homework, layerFilter(request.param("layeredId")));
            params.addProperty("nextLayeredId", next == null ? "" : next);
            params.addProperty("nextLayeredName", next == null ? "" : layerName(homework, next));
            params.add("studentIdList", toCorrect);
            params.add("doingCorrectList", corrected);
        }
        JsonObject data = new JsonObject();
        data.addProperty("type", type);
        data.add("paramsIn", params);
        return " <button onclick='ENative.call(\"callNative\", " + escape(data.toString()).replace("'", "&#39;")
                + ")'>" + label + "</button>";
    }

    /**
     * The layer after the given one (in order, wrapping round) that still has answers to correct;
     * null if none or no layer is given.
     */
    private String nextLayer(JsonObject homework, String layeredId) {
        List<JsonObject> layers = objects(homework.getAsJsonArray("layers"));
        int current = -1;
        for (int i = 0; i < layers.size(); i++) {
            current = str(layers.get(i), "layeredId").equals(layeredId) ? i : current;
        }
        for (int i = 1; current >= 0 && i < layers.size(); i++) {
            String id = str(layers.get((current + i) % layers.size()), "layeredId");
            for (JsonObject student : roster(str(homework, "classId"), id, homework)) {
                JsonObject submission = submission(homework, str(student, "userId"));
                for (JsonObject question : objects(homework.getAsJsonArray("questions"))) {
                    if (submission != null && !allMarked(homework, submission, question)) {
                        return id;
                    }
                }
            }
        }
        return null;
    }

    private String layerName(JsonObject homework, String layeredId) {
        for (JsonObject layer : objects(homework.getAsJsonArray("layers"))) {
            if (str(layer, "layeredId").equals(layeredId)) {
                return str(layer, "layeredName");
            }
        }
        return "";
    }

    // ---- student homework home ----

    /** The open homework of the student's class (published, not closed or recalled) that they have not handed in. */
    private synchronized Response undoList(Request request) {
        String studentId = request.param("studentId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject homework : objects(common().getAsJsonArray("homework"))) {
            if (homework.get("status").getAsInt() > 1 || submission(homework, studentId) != null
                    || roster(str(homework, "classId"), null, homework).stream().noneMatch(s -> str(s, "userId").equals(studentId))) {
                continue;
            }
            String subjectId = str(homework, "subjectId");
            JsonObject item = new JsonObject();
            item.addProperty("homeworkId", str(homework, "homeworkId"));
            item.addProperty("homeworkName", str(homework, "homeworkName"));
            item.addProperty("subjectName", subjectName(subjectId));
            item.addProperty("endTime", endTime(homework));
            JsonObject info = new JsonObject();
            info.addProperty("subjectId", subjectId);
            info.addProperty("errorCount", newWrong(studentId, subjectId, false));
            item.add("correctCalculateInfo", info);
            rows.add(item);
        }
        rows.sort(Comparator.comparing((JsonObject o) -> str(o, "endTime")));
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        JsonObject body = new JsonObject();
        body.add("undoHomeworkList", list);
        return Response.ok(body);
    }

    /** The student's corrected homework, newest approval first. */
    private synchronized Response latestApproved(Request request) {
        String studentId = request.param("studentId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject homework : objects(common().getAsJsonArray("homework"))) {
            if (submitStatus(homework, studentId) != CORRECTED) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("homeworkId", str(homework, "homeworkId"));
            item.addProperty("homeworkName", str(homework, "homeworkName"));
            item.addProperty("subjectName", subjectName(str(homework, "subjectId")));
            item.addProperty("approveTime", approveTime(homework, submission(homework, studentId)));
            item.addProperty("grade", grade(homework, studentId));
            rows.add(item);
        }
        rows.sort(Comparator.comparing((JsonObject o) -> str(o, "approveTime")).reversed());
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        JsonObject body = new JsonObject();
        body.add("homeworkApprovedList", list);
        return Response.ok(body);
    }

    /** flag "" lists the subject's new wrong questions by source; "OK" marks them as seen. */
    private synchronized Response wrongNewTip(Request request) {
        String studentId = request.param("studentId");
        String subjectId = request.param("subjectId");
        int count = newWrong(studentId, subjectId, "OK".equals(request.param("flag")));
        JsonArray list = new JsonArray();
        if (count > 0) {
            JsonObject item = new JsonObject();
            item.addProperty("errorSource", "Homework");
            item.addProperty("errorCount", count);
            list.add(item);
        }
        JsonObject body = new JsonObject();
        body.addProperty("subjectId", subjectId);
        body.add("list", list);
        return Response.ok(body);
    }

    /**
     * The questions of the subject's homework that the teacher's marks (or the approved AI scan) give
     * the student as not right, and that no acknowledgement has seen yet; with seen, they are marked
     * as seen on the submission (in HomeworkCorrectionPart's store, so reset() reloads it).
     */
    private int newWrong(String studentId, String subjectId, boolean seen) {
        int count = 0;
        for (JsonObject homework : objects(common().getAsJsonArray("homework"))) {
            JsonObject submission = submission(homework, studentId);
            if (submission == null || !str(homework, "subjectId").equals(subjectId) || !confirmed(submission)) {
                continue;
            }
            JsonArray seenIds = submission.has("wrongSeen") ? submission.getAsJsonArray("wrongSeen") : new JsonArray();
            for (JsonObject question : objects(homework.getAsJsonArray("questions"))) {
                Double result = result(homework, submission, question, question);
                JsonPrimitive questionId = new JsonPrimitive(str(question, "questionId"));
                if (result != null && result < 1 && !seenIds.contains(questionId)) {
                    count++;
                    if (seen) {
                        seenIds.add(questionId);
                    }
                }
            }
            if (seen) {
                submission.add("wrongSeen", seenIds);
            }
        }
        return count;
    }

    /** When the teacher last confirmed the student's answers: the approval of the scan or the latest mark. */
    private String approveTime(JsonObject homework, JsonObject submission) {
        String time = str(submission, "approveTime");
        for (JsonObject question : objects(homework.getAsJsonArray("questions"))) {
            String marked = str(store().answer(str(homework, "homeworkId"), str(question, "questionId"),
                    str(submission, "studentId")), "updatedDate");
            time = marked.compareTo(time) > 0 ? marked : time;
        }
        return time;
    }

    private String subjectName(String subjectId) {
        for (JsonObject subject : objects(data.getAsJsonArray("subjects"))) {
            if (str(subject, "subjectId").equals(subjectId)) {
                return str(subject, "subjectName");
            }
        }
        return "";
    }

    // ---- data helpers ----

    private static HomeworkCorrectionPart store() {
        return HomeworkCorrectionPart.get();
    }

    private static JsonObject common() {
        return store().data();
    }

    /** "0" is the all-class entry and null or "" no layer: both mean the whole class. */
    private static String layerFilter(String layeredId) {
        return layeredId == null || layeredId.isEmpty() || "0".equals(layeredId) ? null : layeredId;
    }

    private List<JsonObject> roster(String classId, String layeredId, JsonObject homework) {
        List<String> layerUserIds = null;
        if (layeredId != null) {
            layerUserIds = new ArrayList<>();
            for (JsonObject layer : objects(homework.getAsJsonArray("layers"))) {
                if (str(layer, "layeredId").equals(layeredId)) {
                    for (JsonElement id : layer.getAsJsonArray("userIds")) {
                        layerUserIds.add(id.getAsString());
                    }
                }
            }
        }
        List<JsonObject> roster = new ArrayList<>();
        JsonObject clazz = findClass(classId);
        for (JsonObject student : objects(clazz == null ? null : clazz.getAsJsonArray("students"))) {
            if (layerUserIds == null || layerUserIds.contains(str(student, "userId"))) {
                roster.add(student);
            }
        }
        return roster;
    }

    private JsonObject submission(JsonObject homework, String userId) {
        for (JsonObject submission : objects(homework.getAsJsonArray("submissions"))) {
            if (str(submission, "studentId").equals(userId)) {
                return submission;
            }
        }
        return null;
    }

    /**
     * 1 not submitted; 3 corrected: handed in on paper or in the app (submitType 1, 2) or approved
     * after the AI scan, with every question marked; 2 otherwise (waiting).
     */
    private int submitStatus(JsonObject homework, String userId) {
        JsonObject submission = submission(homework, userId);
        if (submission == null) {
            return NOT_SUBMITTED;
        }
        for (JsonObject question : objects(homework.getAsJsonArray("questions"))) {
            if (allMarked(homework, submission, question)) {
                continue;
            }
            return 2;
        }
        return confirmed(submission) ? CORRECTED : 2;
    }

    /** Handed in on paper or in the app (submitType 1, 2), whose marks are the teacher's, or an AI scan the teacher approved. */
    private static boolean confirmed(JsonObject submission) {
        int submitType = submission.get("submitType").getAsInt();
        return submitType == 1 || submitType == 2 || submission.has("approved") && submission.get("approved").getAsBoolean();
    }

    private boolean allMarked(JsonObject homework, JsonObject submission, JsonObject question) {
        List<JsonObject> children = objects(question.getAsJsonArray("children"));
        if (children.isEmpty()) {
            return result(homework, submission, question, question) != null;
        }
        for (JsonObject child : children) {
            if (result(homework, submission, child, question) == null) {
                return false;
            }
        }
        return true;
    }

    private boolean isRevising(JsonObject homework, String userId) {
        JsonObject submission = submission(homework, userId);
        return submission != null && submission.has("revising") && submission.get("revising").getAsBoolean();
    }

    /** The grade the teacher gave, else the one the accuracy gives; "" before correction. */
    private String grade(JsonObject homework, String userId) {
        if (submitStatus(homework, userId) != CORRECTED) {
            return "";
        }
        JsonObject submission = submission(homework, userId);
        if (submission.has("grade")) {
            return str(submission, "grade");
        }
        int rate = studentRate(homework, userId);
        return rate >= 90 ? "A+" : rate >= 80 ? "A" : rate >= 70 ? "A-" : "B";
    }

    /** Students whose answers came from the AI scan (submitType 3 or 4) and wait for approval. */
    private JsonArray aiStudents(JsonObject homework) {
        JsonArray students = new JsonArray();
        for (JsonObject submission : objects(homework.getAsJsonArray("submissions"))) {
            if (!confirmed(submission)) {
                JsonObject student = findStudent(str(submission, "studentId"));
                JsonObject item = new JsonObject();
                item.addProperty("name", str(student, "studentName"));
                item.addProperty("photo", str(student, "imageUrl"));
                students.add(item);
            }
        }
        return students;
    }

    /**
     * The mark of a question (a blank or sub-question: its place among the parent's children), or of a
     * question with sub-questions the mean of its marked children, read from the student's answer.
     */
    private Double result(JsonObject homework, JsonObject submission, JsonObject question, JsonObject parent) {
        JsonObject answer = store().answer(str(homework, "homeworkId"), str(parent, "questionId"), str(submission, "studentId"));
        if (answer == null) {
            return null;
        }
        JsonArray children = answer.getAsJsonArray("fillQuestionChildsResp").size() > 0
                ? answer.getAsJsonArray("fillQuestionChildsResp") : answer.getAsJsonArray("childAnswers");
        if (question != parent) {
            int index = question.get("sortNo").getAsInt() - 1;
            return index < children.size() ? mark(children.get(index).getAsJsonObject()) : null;
        }
        if (children.size() == 0) {
            return mark(answer);
        }
        double sum = 0;
        int count = 0;
        for (JsonElement child : children) {
            Double mark = mark(child.getAsJsonObject());
            if (mark != null) {
                sum += mark;
                count++;
            }
        }
        return count == 0 ? null : sum / count;
    }

    private static Double mark(JsonObject answer) {
        String result = str(answer, "answerResult");
        return result.isEmpty() ? null : Double.parseDouble(result);
    }

    /** A student's accuracy over the homework's questions, 0-100. */
    private int studentRate(JsonObject homework, String userId) {
        JsonObject submission = submission(homework, userId);
        if (submission == null || submitStatus(homework, userId) != CORRECTED) {
            return 0;
        }
        double sum = 0;
        int count = 0;
        for (JsonObject question : objects(homework.getAsJsonArray("questions"))) {
            Double result = result(homework, submission, question, question);
            sum += result == null ? 0 : result;
            count++;
        }
        return count == 0 ? 0 : (int) Math.round(sum * 100 / count);
    }

    /** Mean accuracy of the corrected students, 0-100. */
    private int classRate(JsonObject homework, List<JsonObject> roster) {
        int sum = 0;
        int count = 0;
        for (JsonObject student : roster) {
            if (submitStatus(homework, str(student, "userId")) == CORRECTED) {
                sum += studentRate(homework, str(student, "userId"));
                count++;
            }
        }
        return count == 0 ? 0 : Math.round((float) sum / count);
    }

    /** 1-based place of the student by accuracy among the corrected students; 0 if not corrected. */
    private int rank(JsonObject homework, List<JsonObject> roster, String userId) {
        if (submitStatus(homework, userId) != CORRECTED) {
            return 0;
        }
        int own = studentRate(homework, userId);
        int better = 0;
        for (JsonObject student : roster) {
            String other = str(student, "userId");
            if (submitStatus(homework, other) == CORRECTED && studentRate(homework, other) > own) {
                better++;
            }
        }
        return better + 1;
    }

    private static int percent(int part, int whole) {
        return whole == 0 ? 0 : Math.round(part * 100f / whole);
    }

    private String endTime(JsonObject homework) {
        return dateTime(homework.get("endDay").getAsInt(), str(homework, "endClock"));
    }

    /** Seed times are days from today plus a clock time, so "today" stays today. */
    private String dateTime(int days, String clock) {
        return today.plusDays(days) + " " + clock;
    }

    private JsonObject findHomework(String homeworkId) {
        for (JsonObject homework : objects(common().getAsJsonArray("homework"))) {
            if (str(homework, "homeworkId").equals(homeworkId)) {
                return homework;
            }
        }
        return null;
    }

    private JsonObject findClass(String classId) {
        for (JsonObject clazz : objects(common().getAsJsonArray("classes"))) {
            if (str(clazz, "classId").equals(classId)) {
                return clazz;
            }
        }
        return null;
    }

    private JsonObject findStudent(String userId) {
        for (JsonObject clazz : objects(common().getAsJsonArray("classes"))) {
            for (JsonObject student : objects(clazz.getAsJsonArray("students"))) {
                if (str(student, "userId").equals(userId)) {
                    return student;
                }
            }
        }
        return null;
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement element : array) {
                list.add(element.getAsJsonObject());
            }
        }
        return list;
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
