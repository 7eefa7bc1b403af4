/* Backend stand-in: exam endpoints: scoring, history, exam list, single-subject report; the exams' papers. */
package com.pingan.education.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Paper scoring (HOST_EXAM /app/examination/page/*, /problem/scan), the exam list and the
 * single-subject report (HOST /app/examination/exam/list, /report/*), the answer tips page and the
 * answer-card images. Each paper of an exam is kept once, in memory: its status ("" unscored, "3"
 * scored, "0" problem paper, "2" waiting for scan, "1" scanned), scores, both markers' scoreItems
 * when it is set for arbitration, the teacher who read it in scoring (marker), its time and the
 * histories it shows in (1 scoring, 2 problem papers, 3 arbitration). The review list and the
 * histories (ExamReviewPart) read the same papers through {@link #get()}.
 */
class ExamPaperPart implements BackendServer.Part {
    /** A paper that no longer waits in the requested mode: the client reloads the next one. */
    static final String CODE_REQUEST_AGAIN = "700000912";

    private static ExamPaperPart sInstance;

    private JsonObject seed;
    private JsonArray exams;
    private JsonArray papers;
    private JsonObject report;
    private byte[] image;
    private String baseUrl = "";

    @Override
    public void register(BackendServer server) {
        sInstance = this;
        baseUrl = server.baseUrl();
        reset();
        // tests start each case from the seed again
        server.route("POST", "/exam/stub/reset", r -> {
            reset();
            return Response.ok(null);
        });
        server.route("GET", "/exam/app/examination/page/subjects", this::subjects);
        server.route("GET", "/exam/app/examination/page/extract", this::extract);
        server.route("GET", "/exam/app/examination/page/detail", this::detail);
        server.route("POST", "/exam/app/examination/page/commit", r -> change(r, "commit"));
        server.route("POST", "/exam/app/examination/page/mark", r -> change(r, "mark"));
        server.route("POST", "/exam/app/examination/problem/scan", r -> change(r, "scan"));
        server.route("GET", "/exam/img/card.png", r -> Response.bytes("image/png", image()));
        server.route("GET", "/h5/teacher/exam/answerTips", this::answerTips);
        server.route("GET", "/app/examination/exam/list", this::examList);
        server.route("GET", "/app/examination/report/subject", this::subjectReport);
        server.route("GET", "/app/examination/report/answer", this::answerCard);
    }

    /** The running part, whose papers the review list and the histories read. */
    static synchronized ExamPaperPart get() {
        return sInstance;
    }

    private synchronized void reset() {
        seed = Seed.load("exam-paper.json");
        exams = seed.getAsJsonArray("exams");
        papers = seed.getAsJsonArray("papers");
        report = seed.getAsJsonObject("report");
    }

    // ---- scoring ----

    private synchronized Response subjects(Request r) {
        JsonObject exam = exam(r.param("examId"));
        int state = r.intParam("state", 1);
        JsonArray list = new JsonArray();
        if (exam != null) {
            for (JsonElement s : exam.getAsJsonArray("subjects")) {
                JsonObject subject = s.getAsJsonObject();
                JsonObject out = new JsonObject();
                String subjectId = str(subject, "subjectId");
                out.addProperty("subjectId", subjectId);
                out.addProperty("subjectName", str(subject, "subjectName"));
                JsonArray areas = new JsonArray();
                String defaultArea = "0";
                int subjectLeft = 0;
                for (JsonElement a : subject.getAsJsonArray("areas")) {
                    JsonObject area = a.getAsJsonObject();
                    int left = waiting(exam, subjectId, str(area, "areaId"), state);
                    subjectLeft += left;
                    if (left > 0 && "0".equals(defaultArea)) {
                        defaultArea = str(area, "areaId");
                    }
                    JsonObject outArea = new JsonObject();
                    outArea.addProperty("areaId", str(area, "areaId"));
                    outArea.addProperty("areaName", str(area, "areaName"));
                    outArea.addProperty("areaNo", str(area, "areaNo"));
                    outArea.addProperty("areaNum", String.valueOf(left));
                    areas.add(outArea);
                }
                out.addProperty("subjectNum", String.valueOf(subjectLeft));
                out.addProperty("defaultAreaId", defaultArea);
                out.add("areas", areas);
                list.add(out);
            }
        }
        JsonObject body = new JsonObject();
        body.add("list", list);
        return Response.ok(body);
    }

    /**
     * The next paper of the area that waits in the state's tab; with autoExtractNextArea the next
     * area of the subject that has one; when none is left, the area's progress ({@link #none}).
     */
    private synchronized Response extract(Request r) {
        JsonObject exam = exam(r.param("examId"));
        String subjectId = r.param("subjectId");
        boolean nextArea = Boolean.parseBoolean(r.param("autoExtractNextArea"));
        int state = r.intParam("state", 1);
        JsonObject paper = exam == null ? null : next(exam, subjectId, r.param("areaId"), nextArea, state);
        if (paper == null) {
            return Response.ok(exam == null || subject(exam, subjectId) == null ? JsonNull.INSTANCE
                    : none(exam, subjectId, r.param("areaId"), state, r));
        }
        return Response.ok(entity(exam, paper, state, r));
    }

    /** One student's paper with the scores it already has (revision from the history). */
    private synchronized Response detail(Request r) {
        JsonObject exam = exam(r.param("examId"));
        JsonObject paper = exam == null ? null
                : paper(r.param("examId"), r.param("subjectId"), r.param("areaId"), r.param("studentId"));
        return Response.ok(paper == null ? JsonNull.INSTANCE : entity(exam, paper, r.intParam("state", 1), r));
    }

    /** commit, mark (problem paper) or scan: stores the result, then answers the next paper or this one. */
    private synchronized Response change(Request r, String action) {
        JsonObject sent = r.json();
        String examId = str(sent, "examId");
        JsonObject exam = exam(examId);
        JsonObject paper = paper(examId, str(sent, "subjectId"), str(sent, "areaId"), str(sent, "studentId"));
        if (exam == null || paper == null) {
            return Response.fail("404", "试卷不存在");
        }
        int state = sent.has("state") ? sent.get("state").getAsInt() : 1;
        boolean extract = sent.has("extract") && sent.get("extract").getAsBoolean();
        if (extract && !waiting(paper, state)) {
            return requestAgain("该试卷已被处理，请阅下一份");
        }
        switch (action) {
            case "commit":
                JsonObject scores = new JsonObject();
                for (JsonElement q : array(sent, "questionItems")) {
                    JsonObject question = q.getAsJsonObject();
                    JsonArray small = array(question, "smallQuestionItems");
                    for (JsonElement leaf : small.size() > 0 ? small : single(question)) {
                        JsonObject item = leaf.getAsJsonObject();
                        String score = str(item, "score");
                        double max = item.get("questionScore").getAsDouble();
                        double value;
                        try {
                            value = Double.parseDouble(score);
                        } catch (NumberFormatException e) {
                            return Response.fail("400", "第" + str(item, "sortNo") + "题未打分");
                        }
                        if (value < 0 || value > max) {
                            return Response.fail("400", "第" + str(item, "sortNo") + "题分数超出范围");
                        }
                        scores.addProperty(str(item, "questionId"), score);
                    }
                }
                paper.add("scores", scores);
                paper.addProperty("status", "3");
                break;
            case "mark":
                paper.addProperty("status", "0");
                paper.addProperty("type", sent.has("type") ? sent.get("type").getAsInt() : 1);
                handled(paper, 2);
                break;
            default:
                paper.addProperty("status", "2");
                break;
        }
        handled(paper, state);
        if (state == 1) {
            paper.addProperty("marker", AccountPart.personId(r));
        }
        paper.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        if (extract) {
            JsonObject next = next(exam, str(sent, "subjectId"), str(sent, "areaId"), true, state);
            return Response.ok(next == null ? none(exam, str(sent, "subjectId"), str(sent, "areaId"), state, r)
                    : entity(exam, next, state, r));
        }
        return Response.ok(entity(exam, paper, state, r));
    }

    /** Whether the paper waits in a tab: 1 unread, 2 a problem paper, 3 marked twice and not yet arbitrated. */
    private static boolean waiting(JsonObject paper, int state) {
        boolean twice = paper.has("scoreItems");
        switch (state) {
            case 2:
                return "0".equals(str(paper, "status"));
            case 3:
                return twice && !in(paper, 3);
            default:
                return str(paper, "status").isEmpty() && !twice;
        }
    }

    /** Whether the paper shows in the history of the state. */
    private static boolean in(JsonObject paper, int state) {
        for (JsonElement e : array(paper, "histories")) {
            if (e.getAsInt() == state) {
                return true;
            }
        }
        return false;
    }

    private static void handled(JsonObject paper, int state) {
        if (!in(paper, state)) {
            if (!paper.has("histories")) {
                paper.add("histories", new JsonArray());
            }
            paper.getAsJsonArray("histories").add(state);
        }
    }

    private static Response requestAgain(String message) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", CODE_REQUEST_AGAIN);
        envelope.addProperty("message", message);
        envelope.add("body", JsonNull.INSTANCE);
        return Response.json(409, envelope);
    }

    private JsonObject next(JsonObject exam, String subjectId, String areaId, boolean nextArea, int state) {
        JsonObject subject = subject(exam, subjectId);
        if (subject == null) {
            return null;
        }
        boolean anyArea = areaId == null || areaId.isEmpty() || "0".equals(areaId);
        List<String> order = new ArrayList<>();
        for (JsonElement a : subject.getAsJsonArray("areas")) {
            order.add(str(a.getAsJsonObject(), "areaId"));
        }
        int start = anyArea ? 0 : Math.max(0, order.indexOf(areaId));
        // the areas after this one, then the subject's areas before it
        for (int n = 0; n < order.size(); n++) {
            int i = (start + n) % order.size();
            if (!anyArea && !nextArea && n > 0) {
                break;
            }
            for (JsonElement p : papers) {
                JsonObject paper = p.getAsJsonObject();
                if (str(paper, "examId").equals(str(exam, "examId")) && str(paper, "subjectId").equals(subjectId)
                        && str(paper, "areaId").equals(order.get(i)) && waiting(paper, state)) {
                    return paper;
                }
            }
        }
        return null;
    }

    /** The papers of the exam (of a subject and area where given) that wait in the state's tab. */
    private int waiting(JsonObject exam, String subjectId, String areaId, int state) {
        int left = 0;
        for (JsonElement p : papers) {
            JsonObject paper = p.getAsJsonObject();
            if (str(paper, "examId").equals(str(exam, "examId")) && (subjectId == null || str(paper, "subjectId").equals(subjectId))
                    && (areaId == null || str(paper, "areaId").equals(areaId)) && waiting(paper, state)) {
                left++;
            }
        }
        return left;
    }

    /**
     * The PaperDetailEntity of a paper: its area's questions with the paper's scores and the
     * area's progress ({@link #progress}).
     */
    private JsonObject entity(JsonObject exam, JsonObject paper, int state, Request r) {
        JsonObject area = area(subject(exam, str(paper, "subjectId")), str(paper, "areaId"));
        JsonObject out = progress(exam, str(paper, "subjectId"), str(paper, "areaId"), state, r);
        out.addProperty("studentId", str(paper, "studentId"));
        out.addProperty("status", str(paper, "status"));
        out.addProperty("time", str(paper, "time"));
        out.addProperty("type", paper.has("type") ? paper.get("type").getAsInt() : 0);
        JsonObject img = area.getAsJsonObject("img").deepCopy();
        img.addProperty("imgUrl", baseUrl + "/exam/img/card.png?student=" + str(paper, "studentId"));
        JsonArray imgs = new JsonArray();
        imgs.add(img);
        out.add("imgItems", imgs);
        JsonObject scores = paper.has("scores") ? paper.getAsJsonObject("scores") : new JsonObject();
        JsonObject scoreItems = paper.has("scoreItems") ? paper.getAsJsonObject("scoreItems") : new JsonObject();
        JsonArray questions = new JsonArray();
        for (JsonElement q : area.getAsJsonArray("questions")) {
            JsonObject question = q.getAsJsonObject().deepCopy();
            JsonArray small = array(question, "smallQuestionItems");
            for (JsonElement leaf : small.size() > 0 ? small : single(question)) {
                JsonObject item = leaf.getAsJsonObject();
                String id = str(item, "questionId");
                item.addProperty("score", scores.has(id) ? scores.get(id).getAsString() : "");
                JsonArray items = new JsonArray();
                if (scoreItems.has(id)) {
                    for (JsonElement s : scoreItems.getAsJsonArray(id)) {
                        JsonObject one = new JsonObject();
                        one.addProperty("score", s.getAsString());
                        items.add(one);
                    }
                }
                item.add("scoreItems", items);
            }
            if (small.size() > 0) {
                // a question's marker scores are the sums of its small questions' ones
                JsonArray sums = new JsonArray();
                for (int i = 0; i < array(small.get(0).getAsJsonObject(), "scoreItems").size(); i++) {
                    double sum = 0;
                    for (JsonElement leaf : small) {
                        JsonArray items = array(leaf.getAsJsonObject(), "scoreItems");
                        sum += i < items.size() ? Double.parseDouble(str(items.get(i).getAsJsonObject(), "score")) : 0;
                    }
                    JsonObject one = new JsonObject();
                    one.addProperty("score", number(sum));
                    sums.add(one);
                }
                question.add("scoreItems", sums);
            }
            questions.add(question);
        }
        out.add("questionItems", questions);
        return out;
    }

    /** The answer when no paper is left: the area's progress, with no questions and no images. */
    private JsonObject none(JsonObject exam, String subjectId, String areaId, int state, Request r) {
        JsonObject out = progress(exam, subjectId, areaId, state, r);
        out.add("imgItems", new JsonArray());
        out.add("questionItems", new JsonArray());
        return out;
    }

    /**
     * The ids and names of a subject's area (the whole subject where the area is "0" or empty), its
     * reading progress (mine: read by the request's teacher) and the exam's problem and
     * arbitration papers.
     */
    private JsonObject progress(JsonObject exam, String subjectId, String areaId, int state, Request r) {
        JsonObject subject = subject(exam, subjectId);
        boolean anyArea = areaId == null || areaId.isEmpty() || "0".equals(areaId);
        String me = r == null ? null : AccountPart.personId(r);
        int total = 0;
        int finished = 0;
        int mine = 0;
        for (JsonElement p : papers) {
            JsonObject other = p.getAsJsonObject();
            if (str(other, "examId").equals(str(exam, "examId")) && str(other, "subjectId").equals(subjectId)
                    && (anyArea || str(other, "areaId").equals(areaId))) {
                total++;
                finished += waiting(other, 1) ? 0 : 1;
                mine += me != null && me.equals(str(other, "marker")) ? 1 : 0;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("examId", str(exam, "examId"));
        out.addProperty("examName", str(exam, "examName"));
        out.addProperty("paperId", str(subject, "paperId"));
        out.addProperty("subjectId", subjectId);
        out.addProperty("subjectName", str(subject, "subjectName"));
        out.addProperty("areaId", anyArea ? "0" : areaId);
        out.addProperty("areaName", str(area(subject, areaId), "areaName"));
        out.addProperty("state", state);
        out.addProperty("totalNum", total);
        out.addProperty("expectNum", total);
        out.addProperty("finishNum", finished);
        out.addProperty("mineFinishNum", mine);
        out.addProperty("unFinishNum", String.valueOf(total - finished));
        out.addProperty("problemNum", waiting(exam, null, null, 2));
        out.addProperty("arbitrationNum", waiting(exam, null, null, 3));
        return out;
    }

    private Response answerTips(Request r) {
        String areaId = r.param("areaId");
        String answer = null;
        for (JsonElement e : exams) {
            for (JsonElement s : e.getAsJsonObject().getAsJsonArray("subjects")) {
                JsonObject area = area(s.getAsJsonObject(), areaId);
                if (area != null) {
                    answer = str(area, "answer");
                }
            }
        }
        String text = answer == null ? "暂无参考答案" : answer;
        return Response.text(200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"></head><body>"
                + "<h3>参考答案 第" + escape(r.param("questionNo")) + "题</h3><p id=\"answer\">" + escape(text)
                + "</p></body></html>");
    }

    private synchronized byte[] image() throws java.io.IOException {
        if (image == null) {
            BufferedImage card = new BufferedImage(420, 297, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = card.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 420, 297);
            g.setColor(Color.DARK_GRAY);
            for (int y = 40; y < 297; y += 24) {
                g.drawLine(20, y, 400, y);
            }
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(card, "png", out);
            image = out.toByteArray();
        }
        return image;
    }

    // ---- the histories and the review list (ExamReviewPart) ----

    /**
     * The exam's papers in the history of a state as HistorySearchEntity rows (in the scoring
     * history only the papers that the teacher {@code me} read), numbered per subject in the order of the
     * store; score is the sum of the paper's scores.
     */
    synchronized List<JsonObject> history(String examId, int state, String me) {
        JsonObject exam = exam(examId);
        List<JsonObject> rows = new ArrayList<>();
        Map<String, Integer> numbers = new LinkedHashMap<>();
        for (JsonElement p : papers) {
            JsonObject paper = p.getAsJsonObject();
            if (!str(paper, "examId").equals(examId) || !in(paper, state)
                    || state == 1 && !str(paper, "marker").equals(me)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("itemId", str(paper, "areaId") + "-" + str(paper, "studentId"));
            for (String key : new String[]{"examId", "subjectId", "areaId", "studentId", "time"}) {
                row.addProperty(key, str(paper, key));
            }
            row.addProperty("status", Integer.parseInt(str(paper, "status")));
            JsonObject scores = paper.getAsJsonObject("scores");
            double sum = 0;
            for (Map.Entry<String, JsonElement> score : scores.entrySet()) {
                sum += score.getValue().getAsDouble();
            }
            row.addProperty("score", scores.size() == 0 ? "" : number(sum));
            row.addProperty("position", String.valueOf(numbers.merge(str(paper, "subjectId"), 1, Integer::sum)));
            row.add("imgItems", entity(exam, paper, state, null).get("imgItems"));
            rows.add(row);
        }
        return rows;
    }

    /** The subject's blocks, each with its number of papers in the history of the state. */
    synchronized JsonArray historyAreas(String examId, String subjectId, int state, String me) {
        JsonArray list = new JsonArray();
        JsonObject subject = subject(exam(examId), subjectId);
        List<JsonObject> rows = history(examId, state, me);
        for (JsonElement a : subject == null ? new JsonArray() : subject.getAsJsonArray("areas")) {
            JsonObject area = a.getAsJsonObject();
            int count = 0;
            for (JsonObject row : rows) {
                count += str(row, "areaId").equals(str(area, "areaId")) ? 1 : 0;
            }
            JsonObject out = new JsonObject();
            for (String key : new String[]{"areaId", "areaName", "areaNo"}) {
                out.addProperty(key, str(area, key));
            }
            out.addProperty("areaNum", String.valueOf(count));
            list.add(out);
        }
        return list;
    }

    /** The review list's exams with their read, problem and arbitration papers counted. */
    synchronized List<JsonObject> reviewExams() {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : exams) {
            JsonObject exam = e.getAsJsonObject();
            int read = 0;
            for (JsonElement p : papers) {
                read += str(p.getAsJsonObject(), "examId").equals(str(exam, "examId")) && !waiting(p.getAsJsonObject(), 1) ? 1 : 0;
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", str(exam, "examId"));
            for (String key : new String[]{"examName", "type", "status", "creater", "endTime"}) {
                row.addProperty(key, str(exam, key));
            }
            row.addProperty("isArbitrator", exam.get("isArbitrator").getAsBoolean());
            row.addProperty("readNumber", String.valueOf(read));
            row.addProperty("problemNumber", String.valueOf(waiting(exam, null, null, 2)));
            row.addProperty("arbitrationNumber", String.valueOf(waiting(exam, null, null, 3)));
            rows.add(row);
        }
        return rows;
    }

    // ---- exam list and report ----

    private Response examList(Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : exams) {
            JsonObject exam = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("examId", str(exam, "examId"));
            row.addProperty("examName", str(exam, "examName"));
            row.addProperty("examTime", str(exam, "examTime"));
            row.addProperty("reviewStatus", str(exam, "status"));
            JsonArray subjects = new JsonArray();
            for (JsonElement s : exam.getAsJsonArray("subjects")) {
                JsonObject subject = new JsonObject();
                subject.addProperty("subjectId", str(s.getAsJsonObject(), "subjectId"));
                subject.addProperty("subjectName", str(s.getAsJsonObject(), "subjectName"));
                subject.addProperty("paperId", str(s.getAsJsonObject(), "paperId"));
                subjects.add(subject);
            }
            row.add("subjectList", subjects);
            rows.add(row);
        }
        return Response.page(rows, r.intParam("pageNum", 1), r.intParam("pageSize", 10));
    }

    /** Every chart of the signed-in student's ("me") report, computed from the per-question results. */
    private Response subjectReport(Request r) {
        String examId = r.param("examId");
        String subjectId = r.param("subjectId");
        JsonObject result = result(examId, subjectId);
        if (result == null) {
            return Response.fail("404", "暂无该科目的成绩");
        }
        JsonArray questions = report.getAsJsonObject("questions").getAsJsonArray(subjectId);
        String me = str(seed.getAsJsonObject("me"), "studentId");
        String myClass = str(seed.getAsJsonObject("me"), "classId");
        Map<String, Double> totals = totals(result);
        double full = 0;
        for (JsonElement q : questions) {
            full += q.getAsJsonObject().get("fullScore").getAsDouble();
        }
        List<Double> classScores = new ArrayList<>();
        List<Double> gradeScores = new ArrayList<>(totals.values());
        for (Map.Entry<String, Double> t : totals.entrySet()) {
            if (myClass.equals(classOf(t.getKey()))) {
                classScores.add(t.getValue());
            }
        }
        double mine = totals.get(me);
        JsonObject body = new JsonObject();
        JsonObject score = new JsonObject();
        score.addProperty("subjectScore", mine);
        score.addProperty("fullMarks", full);
        score.addProperty("loseScore", full - mine);
        score.addProperty("classAvgScore", round(avg(classScores)));
        score.addProperty("gradeAvgScore", round(avg(gradeScores)));
        score.addProperty("classMaxScore", max(classScores));
        score.addProperty("gradeMaxScore", max(gradeScores));
        body.add("score", score);
        body.add("classSection", sections(classScores, full, mine));
        body.add("gradeSection", sections(gradeScores, full, mine));
        // Average coefficient: the class's and the grade's score rate (%) of each question.
        JsonArray labels = new JsonArray();
        List<List<Double>> rates = new ArrayList<>();
        rates.add(new ArrayList<>());
        rates.add(new ArrayList<>());
        for (int i = 0; i < questions.size(); i++) {
            JsonObject q = questions.get(i).getAsJsonObject();
            labels.add(label(str(q, "questionNo")));
            rates.get(0).add(rate(result, i, q, myClass));
            rates.get(1).add(rate(result, i, q, null));
        }
        body.add("averageCoefficient", chart(labels, rates, 100, 0));
        body.add("rankChange", rankChange(subjectId, me));
        // Difficulty and knowledge: the student's and the class's score rate per level / point.
        body.add("difficulty", grouped(result, questions, "difficulty", me, myClass, true));
        body.add("knowledge", grouped(result, questions, "knowledge", me, myClass, false));
        int rank = 1;
        for (double other : classScores) {
            rank += other > mine ? 1 : 0;
        }
        body.addProperty("overview", "本次" + subjectName(examId, subjectId) + "得分" + number(mine) + "分，满分"
                + number(full) + "分，班级第" + rank + "名。");
        return Response.ok(body);
    }

    /** Title rows per question type and a cell per question: 1 all right, 0 all wrong, 2 half right. */
    private Response answerCard(Request r) {
        String subjectId = r.param("subjectId");
        JsonObject result = result(r.param("examId"), subjectId);
        if (result == null) {
            return Response.fail("404", "暂无该科目的答题情况");
        }
        JsonArray questions = report.getAsJsonObject("questions").getAsJsonArray(subjectId);
        JsonArray mine = result.getAsJsonObject("scores").getAsJsonArray(str(seed.getAsJsonObject("me"), "studentId"));
        JsonArray list = new JsonArray();
        String type = null;
        for (int i = 0; i < questions.size(); i++) {
            JsonObject q = questions.get(i).getAsJsonObject();
            if (!str(q, "type").equals(type)) {
                type = str(q, "type");
                JsonObject title = new JsonObject();
                title.addProperty("titleType", 1);
                title.addProperty("title", type);
                list.add(title);
            }
            double got = mine.get(i).getAsDouble();
            double full = q.get("fullScore").getAsDouble();
            JsonObject cell = new JsonObject();
            cell.addProperty("titleType", 2);
            cell.addProperty("questionNo", str(q, "questionNo"));
            cell.addProperty("answerStatue", got >= full ? 1 : got <= 0 ? 0 : 2);
            list.add(cell);
        }
        JsonObject body = new JsonObject();
        body.add("list", list);
        return Response.ok(body);
    }

    private JsonObject sections(List<Double> scores, double full, double mine) {
        int buckets = 5;
        double width = full / buckets;
        JsonArray labels = new JsonArray();
        List<Double> counts = new ArrayList<>();
        for (int i = 0; i < buckets; i++) {
            labels.add(label(number(Math.round(i * width * 10) / 10.0) + "-" + number(Math.round((i + 1) * width * 10) / 10.0)));
            counts.add(0d);
        }
        for (double s : scores) {
            int i = bucket(s, width, buckets);
            counts.set(i, counts.get(i) + 1);
        }
        List<List<Double>> series = new ArrayList<>();
        series.add(counts);
        double top = 0;
        for (double c : counts) {
            top = Math.max(top, c);
        }
        JsonObject section = chart(labels, series, top + 1, 0);
        JsonObject myPoint = new JsonObject();
        int myBucket = bucket(mine, width, buckets);
        myPoint.addProperty("position", myBucket);
        myPoint.addProperty("value", counts.get(myBucket));
        section.add("myPoint", myPoint);
        return section;
    }

    private JsonObject rankChange(String subjectId, String me) {
        JsonArray labels = new JsonArray();
        List<List<Double>> ranks = new ArrayList<>();
        ranks.add(new ArrayList<>());
        ranks.add(new ArrayList<>());
        double worst = 1;
        for (int e = exams.size() - 1; e >= 0; e--) {
            JsonObject exam = exams.get(e).getAsJsonObject();
            JsonObject result = result(str(exam, "examId"), subjectId);
            if (result == null) {
                continue;
            }
            Map<String, Double> totals = totals(result);
            double mine = totals.get(me);
            int classRank = 1;
            int gradeRank = 1;
            for (Map.Entry<String, Double> t : totals.entrySet()) {
                if (t.getValue() > mine) {
                    gradeRank++;
                    classRank += classOf(t.getKey()).equals(classOf(me)) ? 1 : 0;
                }
            }
            labels.add(label(str(exam, "examName")));
            ranks.get(0).add((double) classRank);
            ranks.get(1).add((double) gradeRank);
            worst = Math.max(worst, gradeRank);
        }
        return chart(labels, ranks, worst + 1, 0);
    }

    private JsonObject grouped(JsonObject result, JsonArray questions, String key, String me, String myClass, boolean chart) {
        Map<String, double[]> groups = new LinkedHashMap<>();
        JsonObject scores = result.getAsJsonObject("scores");
        for (int i = 0; i < questions.size(); i++) {
            JsonObject q = questions.get(i).getAsJsonObject();
            double full = q.get("fullScore").getAsDouble();
            double[] g = groups.computeIfAbsent(str(q, key), k -> new double[4]);
            g[0] += scores.getAsJsonArray(me).get(i).getAsDouble();
            g[1] += full;
            for (Map.Entry<String, JsonElement> s : scores.entrySet()) {
                if (myClass.equals(classOf(s.getKey()))) {
                    g[2] += s.getValue().getAsJsonArray().get(i).getAsDouble();
                    g[3] += full;
                }
            }
        }
        JsonArray labels = new JsonArray();
        List<List<Double>> series = new ArrayList<>();
        series.add(new ArrayList<>());
        series.add(new ArrayList<>());
        JsonArray points = new JsonArray();
        for (Map.Entry<String, double[]> g : groups.entrySet()) {
            double[] v = g.getValue();
            labels.add(label(g.getKey()));
            series.get(0).add(round(v[0] * 100 / v[1]));
            series.get(1).add(round(v[2] * 100 / v[3]));
            JsonObject point = new JsonObject();
            point.addProperty("name", g.getKey());
            point.addProperty("rate", round(v[0] * 100 / v[1]));
            point.addProperty("classRate", round(v[2] * 100 / v[3]));
            points.add(point);
        }
        if (chart) {
            return chart(labels, series, 100, 0);
        }
        JsonObject knowledge = new JsonObject();
        knowledge.add("list", points);
        return knowledge;
    }

    private static JsonObject chart(JsonArray labels, List<List<Double>> series, double max, double min) {
        JsonObject chart = new JsonObject();
        chart.add("xPoint", labels);
        JsonArray points = new JsonArray();
        for (List<Double> values : series) {
            JsonArray line = new JsonArray();
            for (int i = 0; i < values.size(); i++) {
                JsonObject point = new JsonObject();
                point.addProperty("position", i);
                point.addProperty("value", values.get(i));
                line.add(point);
            }
            points.add(line);
        }
        chart.add("points", points);
        chart.addProperty("maxYvalue", max);
        chart.addProperty("minYvalue", min);
        return chart;
    }

    private double rate(JsonObject result, int index, JsonObject question, String classId) {
        double got = 0;
        int count = 0;
        for (Map.Entry<String, JsonElement> s : result.getAsJsonObject("scores").entrySet()) {
            if (classId == null || classId.equals(classOf(s.getKey()))) {
                got += s.getValue().getAsJsonArray().get(index).getAsDouble();
                count++;
            }
        }
        return count == 0 ? 0 : round(got * 100 / (count * question.get("fullScore").getAsDouble()));
    }

    private static Map<String, Double> totals(JsonObject result) {
        Map<String, Double> totals = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> s : result.getAsJsonObject("scores").entrySet()) {
            double sum = 0;
            for (JsonElement v : s.getValue().getAsJsonArray()) {
                sum += v.getAsDouble();
            }
            totals.put(s.getKey(), sum);
        }
        return totals;
    }

    private static int bucket(double score, double width, int buckets) {
        return width <= 0 ? 0 : Math.min(buckets - 1, (int) (score / width));
    }

    private String classOf(String studentId) {
        JsonElement c = report.getAsJsonObject("classes").get(studentId);
        return c == null ? "" : c.getAsString();
    }

    private JsonObject result(String examId, String subjectId) {
        for (JsonElement e : report.getAsJsonArray("results")) {
            JsonObject result = e.getAsJsonObject();
            if (str(result, "examId").equals(examId) && str(result, "subjectId").equals(subjectId)) {
                return result;
            }
        }
        return null;
    }

    private String subjectName(String examId, String subjectId) {
        JsonObject subject = subject(exam(examId), subjectId);
        return subject == null ? "" : str(subject, "subjectName");
    }

    // ---- data lookups ----

    private JsonObject exam(String examId) {
        for (JsonElement e : exams) {
            if (str(e.getAsJsonObject(), "examId").equals(examId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject subject(JsonObject exam, String subjectId) {
        if (exam == null) {
            return null;
        }
        for (JsonElement s : exam.getAsJsonArray("subjects")) {
            if (str(s.getAsJsonObject(), "subjectId").equals(subjectId)) {
                return s.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject area(JsonObject subject, String areaId) {
        if (subject == null) {
            return null;
        }
        for (JsonElement a : subject.getAsJsonArray("areas")) {
            if (str(a.getAsJsonObject(), "areaId").equals(areaId)) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject paper(String examId, String subjectId, String areaId, String studentId) {
        for (JsonElement p : papers) {
            JsonObject paper = p.getAsJsonObject();
            if (str(paper, "examId").equals(examId) && str(paper, "subjectId").equals(subjectId)
                    && str(paper, "areaId").equals(areaId) && str(paper, "studentId").equals(studentId)) {
                return paper;
            }
        }
        return null;
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static JsonArray single(JsonObject o) {
        JsonArray one = new JsonArray();
        one.add(o);
        return one;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject label(String name) {
        JsonObject axis = new JsonObject();
        axis.addProperty("name", name);
        return axis;
    }

    private static double avg(List<Double> values) {
        double sum = 0;
        for (double v : values) {
            sum += v;
        }
        return values.isEmpty() ? 0 : sum / values.size();
    }

    private static double max(List<Double> values) {
        double max = 0;
        for (double v : values) {
            max = Math.max(max, v);
        }
        return max;
    }

    private static double round(double value) {
        return Math.round(value * 10) / 10.0;
    }

    private static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
