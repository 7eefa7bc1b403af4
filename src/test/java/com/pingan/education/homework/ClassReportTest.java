/*
 * Robolectric tests drive the class homework report for a teacher against seeded backend data.
 * @Before resets the correction data and signs in. Each test then builds AllclassActivity from an
 * intent that carries the homework id, class c-701 and, where needed, the layered flag. The
 * helpers walk the view tree to collect question tags, open the completion tab and read student
 * rows below the sort header. Some tests hold RxJava's IO scheduler in a TestScheduler, so they
 * control when network answers arrive relative to clicks. One test points the homework host at an
 * unreachable address to force a failed load.
 */
package com.pingan.education.homework;

import static com.pingan.education.homework.Screens.children;
import static com.pingan.education.homework.Screens.click;
import static com.pingan.education.homework.Screens.rows;
import static com.pingan.education.homework.Screens.started;
import static com.pingan.education.homework.Screens.startedFromApp;
import static com.pingan.education.homework.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pingan.education.AppTestCase;
import com.pingan.education.homework.teacher.report.allclass.AllclassActivity;
import com.pingan.education.homework.teacher.report.person.PersonReportActivity;
import com.pingan.education.homework.teacher.report.urgestudent.UrgeStudentActivity;
import com.pingan.education.homework.teacher.subject.SubjectDetailActivity;
import com.pingan.education.stub.backend.HomeworkReportPart;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class ClassReportTest extends AppTestCase {

    @Before
    public void signIn() {
        // prepare resets only the correction data, not the reminders HomeworkReportPart records.
        // That is why the reminder tests compare against a count taken just before the click.
        Screens.prepare();
        signInAsTeacher();
    }

    /** Opens the report the way a card opens it, and waits for the answer statistics. */
    private AllclassActivity report(String homeworkId, boolean layered) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllclassActivity.class)
                .putExtra("homeworkId", homeworkId).putExtra("classId", "c-701").putExtra("isLayer", layered);
        // setup() takes the activity through create, start and resume. The test treats a non-empty
        // suffix beside the not-submitted count as the sign that the statistics have been bound.
        AllclassActivity screen = Robolectric.buildActivity(AllclassActivity.class, intent).setup().get();
        waitFor(() -> text(screen, R.id.tv_not_complete_end).length() > 0);
        return screen;
    }

    /**
     * Tags come back in depth-first view order, so indices run section by section and then
     * question by question within a section.
     */
    private List<View> tags(AllclassActivity screen) {
        List<View> tags = new ArrayList<>();
        collectTags(screen.findViewById(R.id.th_questionFragment_fl_content), tags);
        return tags;
    }

    /**
     * A TagFlowLayout's direct children count as tags and are not searched further. Any other
     * ViewGroup is searched recursively, and plain views are ignored.
     */
    private void collectTags(View view, List<View> tags) {
        if (view instanceof TagFlowLayout) {
            tags.addAll(children((ViewGroup) view));
        } else if (view instanceof ViewGroup) {
            children((ViewGroup) view).forEach(child -> collectTags(child, tags));
        }
    }

    /**
     * Row 0 of the list is the sort header, so a count above 1 means at least one student row has
     * been bound.
     */
    private RecyclerView students(AllclassActivity screen) {
        click(screen, R.id.tv_complete);
        RecyclerView list = screen.findViewById(R.id.lv_student);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        return list;
    }

    /** Student names in list order (the first row is the sort header). */
    private List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // rows() first lays the list out tall enough to bind every row. Skipping one drops the
        // header, leaving only student names.
        rows(list).stream().skip(1).forEach(row -> names.add(text(row, R.id.tv_student_name)));
        return names;
    }

    @Test
    public void theReportShowsTheQuestionTabThenTheCompletionTab() {
        AllclassActivity screen = report("hw-502", false);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.view_question).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.view_complete).getVisibility());
        // Switching tabs swaps the visibility of the two content views and shows the completion
        // indicator.
        click(screen, R.id.tv_complete);
        assertEquals(View.GONE, screen.findViewById(R.id.view_question).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.view_complete).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_complete).getVisibility());
    }

    @Test
    public void aLayerIsPickedFromTheTitle() {
        // hw-501 has three layer items, and item 2 is the whole class. Layer A has three students,
        // so its suffix is "/3". The whole class has six, giving "/6".
        AllclassActivity screen = report("hw-501", true);
        LinearLayout layers = screen.findViewById(R.id.th_allclass_layered);
        assertEquals(3, layers.getChildCount());
        assertEquals("作业报告-A层", text(screen, R.id.th_allclass_title_center_text));
        assertEquals("/3  未提交", text(screen, R.id.tv_not_complete_end));
        // B is chosen, then the whole class while B's statistics load
        View title = (View) screen.findViewById(R.id.th_allclass_title_center_text).getParent();
        // While the handler returns the held scheduler, requests subscribed on IO are queued and
        // do not run. Both the B request and the whole-class request are therefore still pending
        // when the whole class is picked.
        TestScheduler held = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> held);
        title.performClick();
        layers.getChildAt(1).performClick();
        // Idling lets the main looper handle the first pick before the title is clicked again.
        shadowOf(Looper.getMainLooper()).idle();
        title.performClick();
        layers.getChildAt(2).performClick();
        // The handler is cleared first so that later requests run normally. triggerActions then
        // runs the two queued requests in the order they were made. Because B answers first, the
        // whole-class "/6" must survive B's late "/3".
        RxJavaPlugins.setIoSchedulerHandler(null);
        held.triggerActions();
        waitFor(() -> "/6  未提交".equals(text(screen, R.id.tv_not_complete_end)));
        // The assertion below needs the layer list open after both the text's own click and its
        // parent's click.
        screen.findViewById(R.id.th_allclass_title_center_text).callOnClick();
        title.performClick();
        assertEquals(View.VISIBLE, layers.getVisibility());
        assertEquals("作业报告-全班", text(layers.getChildAt(2), R.id.th_layered_item_name));
        // Picking B closes the list, renames the title and stores layer-b as the chosen layer id.
        // The statistics then reload to 1 of 3 not submitted.
        layers.getChildAt(1).performClick();
        assertEquals(View.GONE, layers.getVisibility());
        assertEquals("作业报告-B层", text(screen, R.id.th_allclass_title_center_text));
        assertEquals("layer-b", screen.mLayeredId);
        waitFor(() -> "1".equals(text(screen, R.id.tv_not_complete)) && "/3  未提交".equals(text(screen, R.id.tv_not_complete_end)));
    }

    @Test
    public void layersThatArriveWhileTheReportIsAwayAreShownOnReturn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllclassActivity.class)
                .putExtra("homeworkId", "hw-501").putExtra("classId", "c-701").putExtra("isLayer", true);
        TestScheduler held = new TestScheduler();
        // The layer request is held during setup, so its answer can only be delivered after the
        // activity has been paused and stopped.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> held);
        ActivityController<AllclassActivity> report = Robolectric.buildActivity(AllclassActivity.class, intent).setup();
        report.pause().stop();
        RxJavaPlugins.setIoSchedulerHandler(null);
        held.triggerActions();
        AllclassActivity screen = report.get();
        // The three layer items are inflated while the activity is stopped. The test then checks
        // that restarting shows layer A's title and statistics.
        waitFor(() -> ((LinearLayout) screen.findViewById(R.id.th_allclass_layered)).getChildCount() == 3);
        report.restart().resume();
        assertEquals("作业报告-A层", text(screen, R.id.th_allclass_title_center_text));
        waitFor(() -> "/3  未提交".equals(text(screen, R.id.tv_not_complete_end)));
    }

    @Test
    public void theWholeClassChosenWhileTheCompletedTabLoadsIsShown() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllclassActivity.class)
                .putExtra("homeworkId", "hw-501").putExtra("classId", "c-701").putExtra("isLayer", true);
        AllclassActivity screen = Robolectric.buildActivity(AllclassActivity.class, intent).setup().get();
        // The completion tab is opened before the layers arrive, so it starts loading for the
        // first layer once they do.
        click(screen, R.id.tv_complete);
        LinearLayout layers = screen.findViewById(R.id.th_allclass_layered);
        // the layers arrive and the tab starts loading A层; 全班 is chosen before that answers
        waitFor(() -> layers.getChildCount() == 3);
        ((View) screen.findViewById(R.id.th_allclass_title_center_text).getParent()).performClick();
        layers.getChildAt(2).performClick();
        RecyclerView list = screen.findViewById(R.id.lv_student);
        // Seven items are the header plus the six students of the whole class, not the three of
        // layer A.
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        // The test expects autoRefresh to return true once the whole-class list has settled.
        assertTrue(((SmartRefreshLayout) screen.findViewById(R.id.refresh_student)).autoRefresh());
    }

    @Test
    public void theDeadlineTipStaysHiddenForADayOnceDismissed() {
        AllclassActivity screen = report("hw-502", false);
        // The pattern accepts any date, but the time must be 20:00:00.
        assertTrue(text(screen, R.id.tv_report_allclass_tips).matches("作业将于\\d{4}-\\d\\d-\\d\\d 20:00:00截止.*"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_tips).getVisibility());
        click(screen, R.id.iv_tips);
        // A newly built report for the same homework must keep the tip hidden after it has been
        // dismissed.
        assertEquals(View.GONE, report("hw-502", false).findViewById(R.id.rl_tips).getVisibility());
    }

    @Test
    public void theQuestionTabShowsCountsAndATagPerQuestion() {
        AllclassActivity screen = report("hw-501", false);
        // In hw-501, one of six students has not submitted and the error count reads 1.
        assertEquals("1", text(screen, R.id.tv_not_complete));
        assertEquals("/6  未提交", text(screen, R.id.tv_not_complete_end));
        assertEquals("1", text(screen, R.id.tv_error));
        assertTrue(screen.findViewById(R.id.tv_urge_see).isEnabled());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_correction).getVisibility());
        List<String> shown = new ArrayList<>();
        tags(screen).forEach(tag -> shown.add(text(tag, R.id.tv_question_item)));
        // Objective: q-1, q-6; Fill in: q-3's two blanks, q-5; Solution: q-2, q-4's two parts
        assertEquals("[75%, 75%, 100%, 0%, 100%, 65%, 75%, 100%]", shown.toString());
        assertEquals(View.VISIBLE, tags(screen).get(0).findViewById(R.id.tv_remind).getVisibility());
    }

    @Test
    public void aTagOpensTheQuestionCommentsUnlessNobodySubmitted() {
        AllclassActivity screen = report("hw-501", false);
        // Tag 1 is the second objective question, q-6, which opens its comments page with type 2.
        tags(screen).get(1).performClick();
        Intent page = started(screen);
        assertEquals(SubjectDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("q-6", page.getStringExtra("questionid"));
        assertEquals(2, page.getIntExtra("type", -1));

        // No one has submitted hw-503's first question, so a click there shows a toast instead of
        // opening a page.
        AllclassActivity nobody = report("hw-503", false);
        tags(nobody).get(0).performClick();
        assertEquals("还没有学生提交这道题", Screens.lastToast());
    }

    @Test
    public void theWholeClassIsRemindedToSubmitOrToRevise() {
        AllclassActivity screen = report("hw-501", false);
        int before = HomeworkReportPart.reminders().size();
        click(screen, R.id.tv_urge);
        waitFor(() -> "已提醒学生提交作业".equals(Screens.lastToast()));
        click(screen, R.id.tv_remind);
        waitFor(() -> "已提醒学生订正作业".equals(Screens.lastToast()));
        // The two new reminders are read in click order. The submit reminder goes to the
        // unsubmitted student stu-05. The revise reminder goes to stu-02 and carries type 2.
        List<JsonObject> sent = HomeworkReportPart.reminders().subList(before, before + 2);
        assertEquals("[\"stu-05\"]", sent.get(0).get("userIds").toString());
        assertEquals("[\"stu-02\"]", sent.get(1).get("userIds").toString());
        assertEquals(2, sent.get(1).get("type").getAsInt());
    }

    @Test
    public void chosenStudentsAreReminded() {
        AllclassActivity screen = report("hw-502", false);
        click(screen, R.id.tv_urge_see);
        // The urge screen's intent is started from the application context rather than from the
        // report, so it is read with startedFromApp.
        UrgeStudentActivity urge = Screens.open(UrgeStudentActivity.class, startedFromApp());
        RecyclerView grid = urge.findViewById(R.id.rv_stu);
        // who has not submitted is HomeworkCorrectionPart's data, which other tests may change; Zhang Wei never submits
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        // rowWith throws if no row matches, so this line itself asserts that the student is
        // listed.
        Screens.rowWith(grid, R.id.tv_stu_name, "Zhang Wei");
        click(urge, R.id.tv_all_selected);
        assertEquals(View.VISIBLE, urge.findViewById(R.id.ll_cover).getVisibility());
        click(urge, R.id.tv_all_selected);
        assertEquals(View.GONE, urge.findViewById(R.id.ll_cover).getVisibility());
        // After select-all is toggled on and off, sending still records exactly one new reminder,
        // and its userIds include stu-04.
        int before = HomeworkReportPart.reminders().size();
        click(urge, R.id.tv_stu_urge);
        waitFor(() -> HomeworkReportPart.reminders().size() == before + 1);
        assertTrue(HomeworkReportPart.reminders().get(before).get("userIds").toString().contains("\"stu-04\""));
    }

    @Test
    public void theCompletionTabShowsGradesAndEveryStudent() {
        AllclassActivity screen = report("hw-501", false);
        // The seven items are the header plus six students, including the one who never uploaded.
        RecyclerView list = students(screen);
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.th_pie_container).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.th_homework_unsubmit_tv).getVisibility());
        // A student with no upload shows the not-uploaded state and "--" for the grade. That
        // student's go-to-report button is disabled.
        View missing = Screens.rowWith(list, R.id.tv_student_name, "Liu Yang");
        assertEquals("未上传", text(missing, R.id.tv_student_state));
        assertEquals("--", text(missing, R.id.tv_student_level));
        assertFalse(missing.findViewById(R.id.tv_student_go).isEnabled());
    }

    @Test
    public void eachSortHeaderKeepsItsOwnDirection() {
        AllclassActivity screen = report("hw-501", false);
        RecyclerView list = students(screen);
        // Row 0 holds the sort controls that the clicks below use.
        View header = rows(list).get(0);
        List<String> first = names(list);
        // The first click on the accuracy header only has to change the order. The second must
        // reverse it, putting the student with the highest accuracy first.
        click(header, R.id.th_complete_suc_ll);
        waitFor(() -> !names(list).equals(first));
        List<String> ascending = names(list);
        click(header, R.id.th_complete_suc_ll);
        waitFor(() -> !names(list).equals(ascending));
        assertEquals("Li Lei", names(list).get(0));
        // The wait ends once either the sixth name changes or row 1 already shows grade A. The
        // grade sort therefore starts from the best grade regardless of the accuracy direction.
        click(header, R.id.th_complete_level_ll);
        waitFor(() -> !"Li Lei".equals(names(list).get(5)) || "A".equals(text(rows(list).get(1), R.id.tv_student_level)));
        // the first grade sort goes from the best grade down, whatever the accuracy sort did
        assertEquals("A", text(rows(list).get(1), R.id.tv_student_level));
        // The student with no grade sorts last, at index 5 of the six.
        assertEquals("Liu Yang", names(list).get(5));
    }

    @Test
    public void aStudentRowOpensTheirReport() {
        AllclassActivity screen = report("hw-501", false);
        // The report must receive both the student id and the homework id the class report was
        // opened with.
        View row = Screens.rowWith(students(screen), R.id.tv_student_name, "Li Lei");
        click(row, R.id.tv_student_go);
        Intent person = started(screen);
        assertEquals(PersonReportActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("stu-01", person.getStringExtra("studentId"));
        assertEquals("hw-501", person.getStringExtra("homeworkId"));
    }

    @Test
    public void aFailedLoadCoversTheReportUntilRetried() {
        String host = com.pingan.education.core.AppConfig.HOST_HOMEWORK;
        // Nothing listens on port 1 of the loopback address, so the statistics request fails and
        // the empty view is shown.
        com.pingan.education.core.AppConfig.HOST_HOMEWORK = "http://127.0.0.1:1/homework";
        AllclassActivity screen;
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllclassActivity.class)
                    .putExtra("homeworkId", "hw-502").putExtra("classId", "c-701");
            screen = Robolectric.buildActivity(AllclassActivity.class, intent).setup().get();
            waitFor(() -> screen.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        } finally {
            com.pingan.education.core.AppConfig.HOST_HOMEWORK = host;
        }
        View retry = screen.getMyDefaultView().getView();
        assertEquals(View.VISIBLE, retry.getVisibility());
        // The retry button's id belongs to the shared ui module's resources, not to the homework
        // module's.
        retry.findViewById(com.pingan.education.ui.R.id.empty_view_button).performClick();
        waitFor(() -> text(screen, R.id.tv_not_complete_end).length() > 0);
        // A successful reload must hide the failure view again.
        assertEquals(View.GONE, screen.findViewById(R.id.empty_view).getVisibility());
    }
}
