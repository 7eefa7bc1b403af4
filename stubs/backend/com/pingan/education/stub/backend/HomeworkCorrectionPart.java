/*
 * Backend stand-in: endpoints of homework correction: one student's answer to a question (with its scan
 * pages and answer image, served here), marking, pins on the answer, the annotated image upload,
 * class comments (text, picture, voice), common phrases, AI-recognised students, direct approval,
 * clearing scan data, students to urge and the class report's completed tab. Data in memory,
 * loaded from seed/homework.json; writes are kept so that later reads see them. Homework reports
 * (HomeworkReportPart) read the same classes, homework, submissions and answers from here.
 */
package com.pingan.education.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class HomeworkCorrectionPart implements BackendServer.Part {
    private static final String CORRECT = "/homework/app/homework/correct/";
    private static final String FILES = "/homework/files/";
    static final String[] GRADES = {"A+", "A", "A-", "B", "待批改", "未提交"};

    private static HomeworkCorrectionPart sInstance;

    private BackendServer server;
    private JsonObject seed;
    /** classId to its students. */
    private final Map<String, JsonArray> classStudents = new LinkedHashMap<>();
    /** homeworkId to the homework (questions, submissions). */
    private final Map<String, JsonObject> homeworks = new LinkedHashMap<>();
    /** homeworkDetailId to the answer entity that CheckPicApi returns. */
    private final Map<String, JsonObject> answers = new LinkedHashMap<>();
    /** Class comments by id: text (type 1), picture (2) and voice (3). */
    private final Map<String, JsonObject> comments = new LinkedHashMap<>();
    /** Uploaded files served back: path to content type and bytes. */
    private final Map<String, Object[]> files = new LinkedHashMap<>();
    private int nextId = 1;

    @Override
    public void register(BackendServer server) {
        sInstance = this;
        this.server = server;
        load();
        server.route("POST", CORRECT + "homeworkPersonComment", this::personComment);
        server.route("POST", CORRECT + "reviewSubjective", this::reviewSubjective);
        server.route("POST", CORRECT + "homeWorkPersonCommentImageUpdate", this::imageUpdate);
        server.route("POST", CORRECT + "homeWorkPersonCommentUpdate", this::pinUpdate);
        server.route("POST", CORRECT + "homeWorkPersonCommentVoiceAdd", this::pinVoiceAdd);
        server.route("POST", CORRECT + "getHomeworkQuestionCommentList", this::questionCommentList);
        server.route("GET", CORRECT + "getHomeWorkCommentList", this::commonCommentList);
        server.route("POST", CORRECT + "homeWorkCommentWordUpdate", this::commentWord);
        server.route("POST", CORRECT + "homeWorkCommentUpdate", this::commentUpload);
        server.route("POST", CORRECT + "updateSendScopeById", this::updateSendScope);
        server.route("POST", CORRECT + "homeworkCommentDel", this::commentDelete);
        server.route("POST", CORRECT + "aiStudentList", this::aiStudentList);
        server.route("POST", CORRECT + "directApprove", this::directApprove);
        server.route("POST", CORRECT + "clearScanHomeworkInfo", this::clearScan);
        server.route("POST", CORRECT + "unCorrectStudentList", this::unCorrectStudentList);
        server.route("POST", CORRECT + "homeWorkReportDoing", this::reportDoing);
    }

    /** The running part, so that tests and other parts can read what the app wrote. */
    public static synchronized HomeworkCorrectionPart get() {
        return sInstance;
    }

    /** The answer entity of one student for one question, or null. */
    public synchronized JsonObject answer(String homeworkId, String questionId, String studentId) {
        return answers.get(detailId(homeworkId, questionId, studentId));
    }

    /** The class comments stored for a question, in the order they were made. */
    public synchronized List<JsonObject> comments(String homeworkId, String questionId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : comments.values()) {
            if (homeworkId.equals(str(c, "homeworkId")) && questionId.equals(str(c, "questionId"))) {
                list.add(c);
            }
        }
        return list;
    }

    /** The data loaded from the seed with every write kept, which homework reports read too. */
    public synchronized JsonObject data() {
        return seed;
    }

    /** Drops a homework with its answers and class comments. */
    synchronized void deleteHomework(JsonObject hw) {
        String homeworkId = str(hw, "homeworkId");
        seed.getAsJsonArray("homework").remove(hw);
        homeworks.remove(homeworkId);
        answers.values().removeIf(a -> str(a, "homeworkSubmitId").startsWith("hs-" + homeworkId + "-"));
        comments.values().removeIf(c -> homeworkId.equals(str(c, "homeworkId")));
    }

    /** Loads the seed again, dropping every write. */
    public synchronized void reset() {
        load();
    }

    private synchronized void load() {
        seed = Seed.load("homework.json");
        classStudents.clear();
        homeworks.clear();
        answers.clear();
        comments.clear();
        for (JsonElement e : seed.getAsJsonArray("classes")) {
            JsonObject c = e.getAsJsonObject();
            classStudents.put(str(c, "classId"), c.getAsJsonArray("students"));
        }
        for (JsonElement e : seed.getAsJsonArray("homework")) {
            JsonObject hw = e.getAsJsonObject();
            homeworks.put(str(hw, "homeworkId"), hw);
            for (JsonElement s : hw.getAsJsonArray("submissions")) {
                addAnswers(hw, s.getAsJsonObject());
            }
            for (JsonElement p : hw.getAsJsonArray("pins")) {
                JsonObject pin = p.getAsJsonObject();
                JsonObject entity = answer(str(hw, "homeworkId"), str(pin, "questionId"), str(pin, "studentId"));
                if (entity != null) {
                    entity.getAsJsonArray("homeWorkPersonCommentDetail").add(newPin(pin.get("commentType").getAsInt(),
                            str(pin, "comment"), str(pin, "commentPath"), (int) dbl(pin, "voiceTime"),
                            dbl(pin, "pushpin_x"), dbl(pin, "pushpin_y"), str(hw, "teacherId")));
                    ensureImage(str(pin, "commentPath"), "");
                }
            }
            for (JsonElement c : hw.getAsJsonArray("comments")) {
                JsonObject comment = c.getAsJsonObject().deepCopy();
                String id = newId("cm");
                comment.addProperty("id", id);
                comment.addProperty("classId", str(hw, "classId"));
                comment.addProperty("homeworkId", str(hw, "homeworkId"));
                comment.addProperty("commentSource", 2);
                comment.addProperty("filePath", "");
                comment.addProperty("voiceTime", 0);
                comments.put(id, comment);
            }
        }
    }

    private void addAnswers(JsonObject hw, JsonObject submission) {
        String homeworkId = str(hw, "homeworkId");
        String studentId = str(submission, "studentId");
        JsonObject student = student(str(hw, "classId"), studentId);
        int submitType = submission.get("submitType").getAsInt();
        boolean scanned = submitType == 2 || submitType == 3 || submitType == 4;
        JsonObject results = submission.getAsJsonObject("results");
        for (JsonElement q : hw.getAsJsonArray("questions")) {
            JsonObject question = q.getAsJsonObject();
            String questionId = str(question, "questionId");
            String detailId = detailId(homeworkId, questionId, studentId);
            boolean oral = question.get("questionType").getAsInt() == 2 && "1".equals(str(question, "customType"));
            JsonObject a = new JsonObject();
            a.addProperty("studentId", studentId);
            a.addProperty("studentName", student == null ? studentId : str(student, "studentName"));
            a.addProperty("layeredName", student == null ? "" : str(student, "layeredName"));
            a.addProperty("questionId", questionId);
            a.addProperty("homeworkDetailId", detailId);
            a.addProperty("homeworkSubmitId", "hs-" + homeworkId + "-" + studentId);
            a.addProperty("teacherId", str(hw, "teacherId"));
            a.addProperty("updatedDate", str(submission, "submitDatetime"));
            a.addProperty("submitType", submitType);
            a.addProperty("questionType", question.get("questionType").getAsInt());
            a.addProperty("customType", str(question, "customType"));
            a.addProperty("correctingMode", question.get("correctingMode").getAsInt());
            a.addProperty("currentCorrectMode", question.get("currentCorrectMode").getAsInt());
            // Paths are kept relative and made absolute with the request's host when read. An oral
            // answer is a recording on a scanned submission and a picture on an online one.
            a.addProperty("answerPath", FILES + "answer/" + detailId + (oral && scanned ? ".mp3" : ".png"));
            a.addProperty("scanImgUrl", "");
            a.addProperty("commentImage", "");
            JsonArray scans = new JsonArray();
            if (scanned) {
                for (int page = 1; page <= 2; page++) {
                    JsonObject scan = new JsonObject();
                    scan.addProperty("imageUrl", FILES + "scan/" + homeworkId + "-" + studentId + "-" + page + ".png");
                    scans.add(scan);
                }
            }
            a.add("bigScanImageUrl", scans);
            JsonArray fill = new JsonArray();
            JsonArray children = new JsonArray();
            JsonElement result = results.get(questionId);
            int blanks = question.has("blanks") ? question.get("blanks").getAsInt() : 0;
            int childCount = question.has("children") ? question.getAsJsonArray("children").size() : 0;
            for (int i = 0; i < Math.max(blanks, childCount); i++) {
                String childResult = result != null && result.isJsonArray() && i < result.getAsJsonArray().size()
                        ? result.getAsJsonArray().get(i).getAsString() : "";
                JsonObject child = new JsonObject();
                child.addProperty("answerResult", childResult);
                child.addProperty("correctingMode", question.get("correctingMode").getAsInt());
                child.addProperty("questionId", questionId);
                child.addProperty("questionType", String.valueOf(question.get("questionType").getAsInt()));
                child.addProperty("sortNo", String.valueOf(i + 1));
                child.addProperty("answerPath", "");
                if (blanks > 0) {
                    child.addProperty("id", detailId + "-b" + (i + 1));
                    child.addProperty("answer", "");
                    child.addProperty("reviewStatus", childResult.isEmpty() ? "1" : "2");
                    fill.add(child);
                } else {
                    child.addProperty("questionDetailId", detailId + "-c" + (i + 1));
                    child.addProperty("customType", str(question, "customType"));
                    child.addProperty("isObjective", "0");
                    child.addProperty("commentImage", "");
                    child.addProperty("reviewStatus", childResult.isEmpty() ? "1" : "2");
                    children.add(child);
                }
            }
            a.add("fillQuestionChildsResp", fill);
            a.add("childAnswers", children);
            a.addProperty("answerResult", result == null || result.isJsonArray() ? "" : result.getAsString());
            a.add("homeWorkPersonCommentDetail", new JsonArray());
            answers.put(detailId, a);
        }
    }

    // ---- correcting one answer ----

    private synchronized Response personComment(Request r) {
        String homeworkId = r.param("homeworkId");
        JsonObject hw = homeworks.get(homeworkId);
        if (hw == null || !str(hw, "classId").equals(r.param("classId"))) {
            return Response.fail("404", "homework not found");
        }
        JsonObject a = answers.get(detailId(homeworkId, r.param("questionId"), r.param("studentId")));
        if (a == null) {
            return Response.fail("404", "the student has not submitted this question");
        }
        String base = "http://" + r.header("Host");
        JsonObject body = a.deepCopy();
        body.addProperty("answerPath", absolute(base, str(a, "answerPath")));
        body.addProperty("commentImage", absolute(base, str(a, "commentImage")));
        for (JsonElement scan : body.getAsJsonArray("bigScanImageUrl")) {
            scan.getAsJsonObject().addProperty("imageUrl", absolute(base, str(scan.getAsJsonObject(), "imageUrl")));
        }
        for (JsonElement pin : body.getAsJsonArray("homeWorkPersonCommentDetail")) {
            pin.getAsJsonObject().addProperty("commentPath", absolute(base, str(pin.getAsJsonObject(), "commentPath")));
        }
        ensureImage(str(a, "answerPath"), str(a, "studentName"));
        for (JsonElement scan : a.getAsJsonArray("bigScanImageUrl")) {
            ensureImage(str(scan.getAsJsonObject(), "imageUrl"), str(a, "studentName"));
        }
        return Response.ok(body);
    }

    private synchronized Response reviewSubjective(Request r) {
        String detailId = r.param("homeworkDetailId");
        String childDetailId = r.param("childDetailId");
        String submitId = r.param("homeworkSubmitId");
        String value = String.valueOf(Double.parseDouble(r.param("answerResult")));
        int mode = r.intParam("correctingMode", 0);
        if (value.startsWith("-") || Double.parseDouble(value) > 1) {
            return Response.fail("400", "answerResult must be between 0 and 1");
        }
        for (JsonObject a : answers.values()) {
            if (!str(a, "homeworkSubmitId").equals(submitId)) {
                continue;
            }
            if (childDetailId != null && !childDetailId.isEmpty()) {
                if (!str(a, "homeworkDetailId").equals(detailId)) {
                    continue;
                }
                for (JsonElement c : a.getAsJsonArray("fillQuestionChildsResp")) {
                    if (childDetailId.equals(str(c.getAsJsonObject(), "id"))) {
                        return judged(c.getAsJsonObject(), value, mode, a);
                    }
                }
                return Response.fail("404", "no blank " + childDetailId);
            }
            if (str(a, "homeworkDetailId").equals(detailId)) {
                return judged(a, value, mode, a);
            }
            for (JsonElement c : a.getAsJsonArray("childAnswers")) {
                if (detailId.equals(str(c.getAsJsonObject(), "questionDetailId"))) {
                    return judged(c.getAsJsonObject(), value, mode, a);
                }
            }
        }
        return Response.fail("404", "no answer " + detailId);
    }

    private Response judged(JsonObject target, String value, int mode, JsonObject answer) {
        target.addProperty("answerResult", value);
        answer.addProperty("updatedDate", now());
        if (mode > 0) {
            target.addProperty("correctingMode", mode);
        }
        if (target.has("reviewStatus")) {
            target.addProperty("reviewStatus", "2");
        }
        int unReviewed = 0;
        for (JsonObject a : answers.values()) {
            if (str(a, "homeworkSubmitId").equals(str(answer, "homeworkSubmitId")) && score(a) == null) {
                unReviewed++;
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("code", Response.SUCCESS);
        body.addProperty("message", "success");
        body.addProperty("unReviewCount", String.valueOf(unReviewed));
        body.addProperty("finishReviewFlag", unReviewed == 0 ? "1" : "0");
        return Response.ok(body);
    }

    private synchronized Response imageUpdate(Request r) {
        JsonObject a = answers.get(r.param("questionDetailId"));
        byte[] file = r.files.get("file");
        if (a == null) {
            return Response.fail("404", "no answer " + r.param("questionDetailId"));
        }
        if (file == null || file.length == 0) {
            return Response.fail("400", "no image");
        }
        String id = newId("img");
        String path = FILES + "comment/" + id + ".jpg";
        files.put(path, new Object[]{"image/jpeg", file});
        route(path);
        a.addProperty("commentImage", path);
        JsonObject body = new JsonObject();
        body.addProperty("code", Response.SUCCESS);
        body.addProperty("message", "success");
        body.addProperty("id", id);
        body.addProperty("commentImage", "http://" + r.header("Host") + path);
        return Response.ok(body);
    }

    // ---- pins ----

    private synchronized Response pinUpdate(Request r) {
        int type = r.intParam("type", 0);
        String detailId = r.param("questionDetailId");
        JsonObject a = answers.get(detailId);
        if (a == null) {
            return Response.fail("404", "no answer " + detailId);
        }
        JsonArray pins = a.getAsJsonArray("homeWorkPersonCommentDetail");
        if (type == 1) {
            String comment = r.param("comment");
            if (comment == null || comment.trim().isEmpty()) {
                return Response.fail("400", "empty comment");
            }
            JsonObject pin = newPin(4, comment, "", 0, Double.parseDouble(r.param("pushpin_x")),
                    Double.parseDouble(r.param("pushpin_y")), str(a, "teacherId"));
            pins.add(pin);
            return Response.ok(idBody(str(pin, "id")));
        }
        String id = r.param("id");
        for (int i = 0; i < pins.size(); i++) {
            JsonObject pin = pins.get(i).getAsJsonObject();
            if (!str(pin, "id").equals(id)) {
                continue;
            }
            if (type == 3) {
                pins.remove(i);
            } else if (type == 2) {
                if (r.param("comment") != null) {
                    pin.addProperty("comment", r.param("comment"));
                }
                pin.addProperty("pushpin_x", Double.parseDouble(r.param("pushpin_x")));
                pin.addProperty("pushpin_y", Double.parseDouble(r.param("pushpin_y")));
                pin.addProperty("updatedDate", now());
            } else {
                return Response.fail("400", "unknown type " + type);
            }
            return Response.ok(idBody(id));
        }
        return Response.fail("404", "no pin " + id);
    }

    private synchronized Response pinVoiceAdd(Request r) {
        String detailId = r.param("questionDetailId");
        JsonObject a = answers.get(detailId);
        byte[] file = r.files.get("file");
        if (a == null) {
            return Response.fail("404", "no answer " + detailId);
        }
        if (file == null || file.length == 0) {
            return Response.fail("400", "no recording");
        }
        String path = FILES + "voice/" + newId("voice") + ".mp3";
        files.put(path, new Object[]{"audio/mpeg", file});
        route(path);
        JsonObject pin = newPin(5, r.param("voiceContent"), path, r.intParam("voiceTime", 0),
                Double.parseDouble(r.param("pushpin_x")), Double.parseDouble(r.param("pushpin_y")), str(a, "teacherId"));
        a.getAsJsonArray("homeWorkPersonCommentDetail").add(pin);
        return Response.ok(idBody(str(pin, "id")));
    }

    /** The text pins already written on this question, for any student, each once. */
    private synchronized Response questionCommentList(Request r) {
        Set<String> texts = new LinkedHashSet<>();
        for (JsonObject a : answers.values()) {
            if (str(a, "homeworkSubmitId").startsWith("hs-" + r.param("homeworkId") + "-")
                    && str(a, "questionId").equals(r.param("questionId"))) {
                for (JsonElement p : a.getAsJsonArray("homeWorkPersonCommentDetail")) {
                    if (p.getAsJsonObject().get("commentType").getAsInt() == 4) {
                        texts.add(str(p.getAsJsonObject(), "comment"));
                    }
                }
            }
        }
        JsonArray list = new JsonArray();
        for (String text : texts) {
            JsonObject o = new JsonObject();
            o.addProperty("commentContent", text);
            list.add(o);
        }
        JsonObject body = new JsonObject();
        body.add("commentContentList", list);
        return Response.ok(body);
    }

    // ---- class comments ----

    private synchronized Response commonCommentList(Request r) {
        JsonArray phrases = seed.getAsJsonObject("commonComments").getAsJsonArray(String.valueOf(r.intParam("commentTypeId", 0)));
        JsonArray list = new JsonArray();
        if (phrases != null) {
            for (JsonElement p : phrases) {
                JsonObject o = new JsonObject();
                o.addProperty("content", p.getAsString());
                list.add(o);
            }
        }
        JsonObject body = new JsonObject();
        body.add("commentList", list);
        return Response.ok(body);
    }

    private synchronized Response commentWord(Request r) {
        String text = r.param("wordContent");
        if (text == null || text.trim().isEmpty()) {
            return Response.fail("400", "empty comment");
        }
        return addComment(r, 1, text, "", 0);
    }

    private synchronized Response commentUpload(Request r) {
        int type = r.intParam("type", 0);
        byte[] file = r.files.get("file");
        if (type != 2 && type != 3) {
            return Response.fail("400", "unknown type " + type);
        }
        if (file == null || file.length == 0) {
            return Response.fail("400", "no file");
        }
        String name = r.fileNames.get("file");
        String extension = name != null && name.contains(".") ? name.substring(name.lastIndexOf('.')) : (type == 2 ? ".jpg" : ".mp3");
        String path = FILES + "class-comment/" + newId("file") + extension;
        files.put(path, new Object[]{type == 2 ? (extension.equalsIgnoreCase(".png") ? "image/png" : "image/jpeg") : "audio/mpeg", file});
        route(path);
        return addComment(r, type, type == 3 ? r.param("voiceContent") : "", path, r.intParam("voiceTime", 0));
    }

    private Response addComment(Request r, int type, String text, String path, int voiceTime) {
        String homeworkId = r.param("homeworkId");
        String questionId = r.param("questionId");
        JsonObject hw = homeworks.get(homeworkId);
        if (hw == null || !str(hw, "classId").equals(r.param("classId"))) {
            return Response.fail("404", "homework not found");
        }
        int limit = seed.getAsJsonObject("commentLimits").get(String.valueOf(type)).getAsInt();
        int count = 0;
        for (JsonObject c : comments(homeworkId, questionId)) {
            if (c.get("type").getAsInt() == type) {
                count++;
            }
        }
        if (count >= limit) {
            return Response.fail("4001", "at most " + limit + " comments of this kind per question");
        }
        JsonObject c = new JsonObject();
        String id = newId("cm");
        c.addProperty("id", id);
        c.addProperty("classId", r.param("classId"));
        c.addProperty("homeworkId", homeworkId);
        c.addProperty("questionId", questionId);
        c.addProperty("type", type);
        c.addProperty("sendScope", r.intParam("sendScope", 1));
        c.addProperty("commentSource", r.intParam("commentSource", 2));
        c.addProperty("wordContent", text == null ? "" : text);
        c.addProperty("filePath", path);
        c.addProperty("voiceTime", voiceTime);
        c.addProperty("createdDate", now());
        comments.put(id, c);
        JsonObject body = idBody(id);
        body.addProperty("commentImage", type == 2 ? "http://" + r.header("Host") + path : "");
        return Response.ok(body);
    }

    private synchronized Response updateSendScope(Request r) {
        JsonObject c = comments.get(r.param("id"));
        int scope = r.intParam("sendScope", 0);
        if (c == null) {
            return Response.fail("404", "no comment " + r.param("id"));
        }
        if (scope < 1 || scope > 3) {
            return Response.fail("400", "sendScope must be 1, 2 or 3");
        }
        c.addProperty("sendScope", scope);
        return Response.ok(idBody(str(c, "id")));
    }

    private synchronized Response commentDelete(Request r) {
        JsonObject c = comments.remove(r.param("id"));
        if (c == null) {
            return Response.fail("404", "no comment " + r.param("id"));
        }
        files.remove(str(c, "filePath"));
        JsonObject body = new JsonObject();
        body.addProperty("code", Response.SUCCESS);
        body.addProperty("message", "deleted");
        return Response.ok(body);
    }

    // ---- AI scans, urging, the class report ----

    private synchronized Response aiStudentList(Request r) {
        JsonObject hw = homework(r);
        JsonArray students = new JsonArray();
        if (hw == null) {
            return Response.fail("404", "homework not found");
        }
        String base = "http://" + r.header("Host");
        for (JsonElement e : hw.getAsJsonArray("submissions")) {
            JsonObject s = e.getAsJsonObject();
            int submitType = s.get("submitType").getAsInt();
            if ((submitType == 3 || submitType == 4) && !approved(s)) {
                JsonObject student = student(str(hw, "classId"), str(s, "studentId"));
                JsonObject o = new JsonObject();
                o.addProperty("name", student == null ? str(s, "studentId") : str(student, "studentName"));
                o.addProperty("photo", avatar(base, str(s, "studentId"), str(o, "name")));
                students.add(o);
            }
        }
        JsonObject body = new JsonObject();
        body.add("students", students);
        return Response.ok(body);
    }

    private synchronized Response directApprove(Request r) {
        JsonObject hw = homework(r);
        if (hw == null) {
            return Response.fail("404", "homework not found");
        }
        for (JsonElement e : hw.getAsJsonArray("submissions")) {
            JsonObject s = e.getAsJsonObject();
            int submitType = s.get("submitType").getAsInt();
            if ((submitType == 3 || submitType == 4) && !approved(s)) {
                s.addProperty("approved", true);
                s.addProperty("approveTime", now());
            }
        }
        return Response.ok(new JsonObject());
    }

    private synchronized Response clearScan(Request r) {
        JsonObject hw = homework(r);
        if (hw == null) {
            return Response.fail("404", "homework not found");
        }
        JsonArray kept = new JsonArray();
        for (JsonElement e : hw.getAsJsonArray("submissions")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("submitType").getAsInt() == 1) {
                kept.add(s);
            } else {
                answers.values().removeIf(a -> str(a, "homeworkSubmitId").equals("hs-" + str(hw, "homeworkId") + "-" + str(s, "studentId")));
            }
        }
        hw.add("submissions", kept);
        return Response.ok(new JsonObject());
    }

    private synchronized Response unCorrectStudentList(Request r) {
        JsonObject hw = homework(r);
        if (hw == null) {
            return Response.fail("404", "homework not found");
        }
        int type = r.intParam("type", 1);
        String layeredId = r.param("layeredId");
        String base = "http://" + r.header("Host");
        JsonArray list = new JsonArray();
        for (JsonElement e : classStudents.get(str(hw, "classId"))) {
            JsonObject student = e.getAsJsonObject();
            if (layeredId != null && !layeredId.isEmpty() && !"0".equals(layeredId) && !layeredId.equals(str(student, "layeredId"))) {
                continue;
            }
            JsonObject submission = submission(hw, str(student, "userId"));
            boolean wanted = type == 1 ? submission == null
                    : submission != null && submission.has("revising") && submission.get("revising").getAsBoolean();
            if (wanted) {
                JsonObject o = new JsonObject();
                o.addProperty("userId", str(student, "userId"));
                o.addProperty("studentName", str(student, "studentName"));
                o.addProperty("imageUrl", avatar(base, str(student, "userId"), str(student, "studentName")));
                list.add(o);
            }
        }
        JsonObject body = new JsonObject();
        body.add("homeWorkStudentList", list);
        return Response.ok(body);
    }

    private synchronized Response reportDoing(Request r) {
        JsonObject hw = homework(r);
        if (hw == null) {
            return Response.fail("404", "homework not found");
        }
        String layeredId = r.param("layeredId");
        String base = "http://" + r.header("Host");
        List<JsonObject> rows = new ArrayList<>();
        int[] counts = new int[GRADES.length];
        for (JsonElement e : classStudents.get(str(hw, "classId"))) {
            JsonObject student = e.getAsJsonObject();
            if (layeredId != null && !layeredId.isEmpty() && !"0".equals(layeredId) && !layeredId.equals(str(student, "layeredId"))) {
                continue;
            }
            String studentId = str(student, "userId");
            JsonObject submission = submission(hw, studentId);
            JsonObject row = new JsonObject();
            row.addProperty("userId", studentId);
            row.addProperty("studentName", str(student, "studentName"));
            row.addProperty("layeredId", str(student, "layeredId"));
            row.addProperty("layeredName", str(student, "layeredName"));
            row.addProperty("imageUrl", avatar(base, studentId, str(student, "studentName")));
            int grade;
            if (submission == null) {
                grade = 5;
                row.addProperty("submitStatus", 1);
                row.addProperty("everyStudentRate", 0);
                row.addProperty("isOverdue", 0);
                row.addProperty("submitDatetime", "");
            } else {
                Double rate = rate(hw, studentId);
                int submitType = submission.get("submitType").getAsInt();
                boolean approved = submitType == 1 || submitType == 2 || approved(submission);
                row.addProperty("isOverdue", submission.get("isOverdue").getAsInt());
                row.addProperty("submitDatetime", str(submission, "submitDatetime"));
                if (rate == null || !approved) {
                    grade = 4;
                    row.addProperty("submitStatus", 2);
                    row.addProperty("everyStudentRate", 0);
                } else {
                    int percent = (int) Math.round(rate * 100);
                    // a grade the teacher changed on the student's report wins over the rate's
                    grade = submission.has("grade") ? List.of(GRADES).indexOf(str(submission, "grade"))
                            : percent >= 90 ? 0 : percent >= 80 ? 1 : percent >= 70 ? 2 : 3;
                    row.addProperty("submitStatus", 3);
                    row.addProperty("everyStudentRate", percent);
                }
            }
            counts[grade]++;
            row.addProperty("grade", GRADES[grade]);
            row.addProperty("gradeOrderNo", grade + 1);
            row.addProperty("revisingStatus", submission != null && submission.has("revising")
                    && submission.get("revising").getAsBoolean() ? "1" : "0");
            rows.add(row);
        }
        rows.sort((x, y) -> {
            int byGrade = Integer.compare(x.get("gradeOrderNo").getAsInt(), y.get("gradeOrderNo").getAsInt());
            return byGrade != 0 ? byGrade : Integer.compare(y.get("everyStudentRate").getAsInt(), x.get("everyStudentRate").getAsInt());
        });
        JsonArray statistics = new JsonArray();
        for (int i = 0; i < GRADES.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("gradeName", GRADES[i]);
            o.addProperty("userCount", counts[i]);
            o.addProperty("userRatio", String.valueOf(rows.isEmpty() ? 0 : Math.round(counts[i] * 100.0 / rows.size())));
            statistics.add(o);
        }
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        JsonObject body = new JsonObject();
        body.add("correctionStatisticsRespList", statistics);
        body.add("homeWorkReportDoingList", list);
        return Response.ok(body);
    }

    /** The average score of a student's answers, or null while any answer is unmarked. */
    private Double rate(JsonObject hw, String studentId) {
        double sum = 0;
        int n = 0;
        for (JsonElement q : hw.getAsJsonArray("questions")) {
            JsonObject a = answers.get(detailId(str(hw, "homeworkId"), str(q.getAsJsonObject(), "questionId"), studentId));
            Double score = a == null ? null : score(a);
            if (score == null) {
                return null;
            }
            sum += score;
            n++;
        }
        return n == 0 ? null : sum / n;
    }

    /** One answer's score: its own result, or the average of its blanks or sub-questions. */
    private static Double score(JsonObject a) {
        JsonArray children = a.getAsJsonArray("fillQuestionChildsResp").size() > 0
                ? a.getAsJsonArray("fillQuestionChildsResp") : a.getAsJsonArray("childAnswers");
        if (children.size() == 0) {
            String result = str(a, "answerResult");
            return result.isEmpty() ? null : Double.parseDouble(result);
        }
        double sum = 0;
        for (JsonElement c : children) {
            String result = str(c.getAsJsonObject(), "answerResult");
            if (result.isEmpty()) {
                return null;
            }
            sum += Double.parseDouble(result);
        }
        return sum / children.size();
    }

    // ---- helpers ----

    private JsonObject homework(Request r) {
        JsonObject hw = homeworks.get(r.param("homeworkId"));
        return hw != null && str(hw, "classId").equals(r.param("classId")) ? hw : null;
    }

    /** Whether the teacher approved the AI scan of this submission. */
    private static boolean approved(JsonObject submission) {
        return submission.has("approved") && submission.get("approved").getAsBoolean();
    }

    private static JsonObject submission(JsonObject hw, String studentId) {
        for (JsonElement e : hw.getAsJsonArray("submissions")) {
            if (studentId.equals(str(e.getAsJsonObject(), "studentId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject student(String classId, String studentId) {
        JsonArray students = classStudents.get(classId);
        if (students != null) {
            for (JsonElement e : students) {
                if (studentId.equals(str(e.getAsJsonObject(), "userId"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonObject newPin(int commentType, String comment, String path, int voiceTime, double x, double y, String teacherId) {
        JsonObject pin = new JsonObject();
        pin.addProperty("id", newId("pin"));
        pin.addProperty("commentType", commentType);
        pin.addProperty("comment", comment == null ? "" : comment);
        pin.addProperty("commentPath", path);
        pin.addProperty("voiceTime", voiceTime);
        pin.addProperty("pushpin_x", x);
        pin.addProperty("pushpin_y", y);
        pin.addProperty("answerResult", 0);
        pin.addProperty("teacherId", teacherId);
        pin.addProperty("updatedDate", now());
        return pin;
    }

    private static JsonObject idBody(String id) {
        JsonObject body = new JsonObject();
        body.addProperty("code", Response.SUCCESS);
        body.addProperty("message", "success");
        body.addProperty("id", id);
        return body;
    }

    private String newId(String prefix) {
        return prefix + "-" + (nextId++);
    }

    private static String detailId(String homeworkId, String questionId, String studentId) {
        return "hd-" + homeworkId + "-" + questionId + "-" + studentId;
    }

    private static String absolute(String base, String path) {
        return path == null || path.isEmpty() ? "" : base + path;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double dbl(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    /** Serves a file under its path: uploads as kept, answer pages as plain generated pictures. */
    private void route(String path) {
        server.route("GET", path, request -> {
            Object[] file;
            synchronized (this) {
                file = files.get(path);
            }
            return file == null ? Response.text(404, "text/plain", "deleted " + path)
                    : Response.bytes((String) file[0], (byte[]) file[1]);
        });
    }

    /** The URL of a student's picture, served from here. */
    private String avatar(String base, String studentId, String name) {
        String path = FILES + "avatar/" + studentId + ".png";
        ensureImage(path, name);
        return base + path;
    }

    private void ensureImage(String path, String caption) {
        if (path.isEmpty() || files.containsKey(path)) {
            return;
        }
        if (path.endsWith(".mp3")) {
            files.put(path, new Object[]{"audio/mpeg", new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0}});
        } else {
            files.put(path, new Object[]{"image/png", picture(caption)});
        }
        route(path);
    }

    /** A plain answer sheet: a light page with ruled lines and the student's name. */
    private static byte[] picture(String caption) {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xFAFAF5));
        g.fillRect(0, 0, 600, 800);
        g.setColor(new Color(0xC8D2E6));
        for (int y = 80; y < 800; y += 40) {
            g.drawLine(20, y, 580, y);
        }
        g.setColor(Color.DARK_GRAY);
        g.drawString(caption, 24, 60);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
