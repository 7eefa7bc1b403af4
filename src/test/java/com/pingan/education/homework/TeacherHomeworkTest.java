/*
 * These Robolectric tests cover the teacher's homework-correction list and the screens reached
 * from it: the class report, the urge list, the question page, the graffiti correction screen and
 * the AI-recognition review. Most tests start with openFromHome, which fills mScreen and mList;
 * card, tapCard and cardData then find cards by homework name in that list. Some tests point
 * AppConfig.HOST_HOMEWORK at an unreachable local port to force network failures and restore it in
 * a finally block so later steps and tests reach the server again. Answers saved by the correction
 * screen are checked through HomeworkCorrectionPart.
 */
package com.pingan.education.homework;

import static com.pingan.education.homework.Screens.click;
import static com.pingan.education.homework.Screens.fetch;
import static com.pingan.education.homework.Screens.open;
import static com.pingan.education.homework.Screens.pageCalls;
import static com.pingan.education.homework.Screens.rowWith;
import static com.pingan.education.homework.Screens.rows;
import static com.pingan.education.homework.Screens.started;
import static com.pingan.education.homework.Screens.startedFromApp;
import static com.pingan.education.homework.Screens.text;
import static com.pingan.education.homework.Screens.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pingan.education.AppTestCase;
import com.pingan.education.core.AppConfig;
import com.pingan.education.homework.base.data.enity.Data;
import com.pingan.education.homework.teacher.checkanswer.activity.GraffitiActivity;
import com.pingan.education.homework.teacher.report.allclass.AllclassActivity;
import com.pingan.education.homework.teacher.report.urgestudent.UrgeStudentActivity;
import com.pingan.education.homework.teacher.subject.SubjectDetailActivity;
import com.pingan.education.homework.teacher.teacherhomework.TeacherHomeWorkActivity;
import com.pingan.education.homework.teacher.teacherhomework.correct.adapter.THCorrectAdapter;
import com.pingan.education.homework.teacher.teacherhomework.data.api.HomeworkCorrectApi;
import com.pingan.education.homework.teacher.teacherhomework.discern.DiscernDetailActivity;
import com.pingan.education.portal.home.activity.HomeActivity;
import com.pingan.education.stub.backend.HomeworkCorrectionPart;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TeacherHomeworkTest extends AppTestCase {

    /**
     * Set only by openFromHome; every helper that looks up cards needs that call first.
     */
    private TeacherHomeWorkActivity mScreen;
    private RecyclerView mList;

    /** Signs in, taps "Homework correction" on the home screen and waits for the cards. */
    private void openFromHome() {
        Screens.prepare();
        signInAsTeacher();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((LinearLayout) home.findViewById(com.pingan.education.portal.R.id.portal_home_ll_entries)).getChildAt(0).performClick();
        // open builds the activity from the intent the home entry started.
        mScreen = open(TeacherHomeWorkActivity.class, started(home));
        mList = mScreen.findViewById(R.id.correct_fragment_recycler_view);
        // The list fills asynchronously, so the test waits until the adapter holds at least one
        // item.
        waitFor(() -> mList.getAdapter().getItemCount() > 0);
    }

    private View card(String homeworkName) {
        // Finds the row whose R.id.content text equals the homework name.
        return rowWith(mList, R.id.content, homeworkName);
    }

    /** Taps a card; cards take one tap a second between them, across screens. */
    private void tapCard(String homeworkName) throws InterruptedException {
        // Sleeps on the real clock, not looper time, for 1001 ms, so consecutive taps are always
        // more than one second apart.
        Thread.sleep(1001);
        card(homeworkName).findViewById(R.id.correct_top_container).performClick();
    }

    @Test
    public void listsTheHomeworkToCorrectUnderDayHeadersNewestFirst() {
        openFromHome();
        // Only one tab is expected on the correction screen.
        assertEquals(1, ((TabLayout) mScreen.findViewById(R.id.teacher_homework_tab)).getTabCount());
        StringBuilder order = new StringBuilder();
        // Builds one string from the visible rows: day headers in brackets, cards by homework
        // name, each followed by "|".
        for (View row : rows(mList)) {
            View title = row.findViewById(R.id.correct_item_titleTime);
            order.append(title != null ? "[" + ((TextView) title).getText() + "]" : text(row, R.id.content)).append('|');
        }
        // Today's header is the current date formatted as yyyy年MM月dd日 and followed by （今天）.
        String today = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date());
        // Expected order: Maths homework 7 comes before today's header, then homeworks 6 and 5,
        // then the next header opens.
        assertTrue(order.toString(), order.toString().contains("Maths homework 7|[" + today + "（今天）]|Maths homework 6|Maths homework 5|["));
        View card = card("Maths homework 5");
        assertEquals("Class 1", text(card, R.id.class_name));
        // Homework 5's card reads 5 submitted out of 6 students, with a 20% correct rate.
        assertEquals("5", text(card, R.id.num_submit));
        assertEquals("6", text(card, R.id.num_person));
        assertEquals("20%", text(card, R.id.num_correct));
        assertEquals(mScreen.getString(R.string.homework_th_correct_state_uncorrect), text(card, R.id.btn));
        // The layer marker shows because homework 5 is layered.
        assertEquals(View.VISIBLE, card.findViewById(R.id.layer).getVisibility());
        View corrected = card("Maths homework 4");
        // A corrected card shows the accuracy label in its bottom figure.
        assertEquals(mScreen.getString(R.string.homework_th_correct_item_accuracy), text(corrected, R.id.num_correct_bottom));
    }

    @Test
    public void aCardToCorrectOpensTheClassReport() throws InterruptedException {
        openFromHome();
        tapCard("Maths homework 5");
        Intent report = startedFromApp();
        assertEquals(AllclassActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("hw-501", report.getStringExtra("homeworkId"));
        assertEquals("c-701", report.getStringExtra("classId"));
        // The default is false, so the assert fails if the isLayer extra is missing.
        assertTrue(report.getBooleanExtra("isLayer", false));
    }

    @Test
    public void aClosedHomeworkIsDeletedBySwipe() {
        openFromHome();
        // Tapping the swipe button of the closed homework deletes it; the wait ends once no row
        // carries its name.
        card("Old geometry set").findViewById(R.id.ll_swipe_btn).performClick();
        waitFor(() -> !rows(mList).stream().anyMatch(r -> r.findViewById(R.id.content) != null
                && "Old geometry set".equals(text(r, R.id.content))));
        // A fresh activity loads the list again, so the assert proves the deletion held on the
        // server and not only in the old adapter.
        TeacherHomeWorkActivity again = Robolectric.buildActivity(TeacherHomeWorkActivity.class).setup().get();
        RecyclerView list = again.findViewById(R.id.correct_fragment_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertFalse(rows(list).stream().anyMatch(r -> r.findViewById(R.id.content) != null
                && "Old geometry set".equals(text(r, R.id.content))));
    }

    /** The card's data as the list holds it; a reload of the list replaces it. */
    private Object cardData(String homeworkName) {
        // Returns the Correct object itself, so a caller can compare identity and notice when a
        // reload has replaced it.
        for (Data data : ((THCorrectAdapter) mList.getAdapter()).getDataList()) {
            if (data.data instanceof HomeworkCorrectApi.Correct && homeworkName.equals(((HomeworkCorrectApi.Correct) data.data).homeworkName)) {
                return data.data;
            }
        }
        // Fails the test when no card of that name is in the list.
        throw new AssertionError(homeworkName);
    }

    /** The report of a layered homework opens on its first layer; the card keeps the whole class's figures. */
    @Test
    public void leavingALayersReportAndRefreshingKeepTheWholeClassOnTheCard() throws InterruptedException {
        openFromHome();
        assertEquals("20%", text(card("Maths homework 5"), R.id.num_correct));
        tapCard("Maths homework 5");
        ActivityController<AllclassActivity> report = Robolectric.buildActivity(AllclassActivity.class, startedFromApp()).setup();
        // "/3  未提交" is the report's count for its first layer, and appears once that layer's data
        // has loaded.
        waitFor(() -> "/3  未提交".equals(text(report.get(), R.id.tv_not_complete_end)));
        // Destroying the report and idling the looper lets whatever leaving the report sets off
        // reach the list before the card is read.
        report.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("20%", text(card("Maths homework 5"), R.id.num_correct));
        assertEquals("5", text(card("Maths homework 5"), R.id.num_submit));

        Object shown = cardData("Maths homework 5");
        ((SmartRefreshLayout) mScreen.findViewById(R.id.correct_fragment_refresh_layout)).autoRefresh();
        // A different object for the same card proves the refresh replaced the list data; the rate
        // must still be the whole class's 20%.
        waitFor(() -> cardData("Maths homework 5") != shown);
        assertEquals("20%", text(card("Maths homework 5"), R.id.num_correct));
    }

    /** Opens the layered homework's report from its card; it opens on layer A. */
    private AllclassActivity layeredReport() throws InterruptedException {
        openFromHome();
        tapCard("Maths homework 5");
        AllclassActivity report = open(AllclassActivity.class, startedFromApp());
        waitFor(() -> "/3  未提交".equals(text(report, R.id.tv_not_complete_end)));
        return report;
    }

    /** 全班 of a layered homework is the layer "0": every student of the class. */
    @Test
    public void theWholeClassOfALayeredHomeworkListsItsStudentsToUrgeAndItsRows() throws InterruptedException {
        AllclassActivity report = layeredReport();
        ((LinearLayout) report.findViewById(R.id.th_allclass_layered)).getChildAt(2).performClick();
        assertEquals("作业报告-全班", text(report, R.id.th_allclass_title_center_text));
        waitFor(() -> "/6  未提交".equals(text(report, R.id.tv_not_complete_end)));

        // Each urge button opens its own UrgeStudentActivity: one lists Liu Yang, the other Han
        // Meimei.
        click(report, R.id.tv_urge_see);
        assertEquals(List.of("Liu Yang"), urged(open(UrgeStudentActivity.class, startedFromApp())));
        click(report, R.id.tv_remind_see);
        assertEquals(List.of("Han Meimei"), urged(open(UrgeStudentActivity.class, startedFromApp())));
        click(report, R.id.tv_complete);
        RecyclerView students = report.findViewById(R.id.lv_student);
        // The complete list is read only after all seven of its rows are present.
        waitFor(() -> students.getAdapter().getItemCount() == 7);
        assertEquals("未上传", text(rowWith(students, R.id.tv_student_name, "Liu Yang"), R.id.tv_student_state));
    }

    private List<String> urged(UrgeStudentActivity screen) {
        RecyclerView grid = screen.findViewById(R.id.rv_stu);
        // The grid's adapter is set late, so the wait checks for null before counting rows; names
        // come back in row order.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        List<String> names = new ArrayList<>();
        rows(grid).forEach(row -> names.add(text(row, R.id.tv_stu_name)));
        return names;
    }

    /** After the last answer of a layer's last question, the correction screen offers the next layer to correct. */
    @Test
    public void theNextLayerIsOfferedAfterTheLastAnswerOfALayer() throws Exception {
        AllclassActivity report = layeredReport();
        waitFor(() -> report.findViewById(R.id.tv_correction).getVisibility() == View.VISIBLE);
        click(report, R.id.tv_correction);
        SubjectDetailActivity page = open(SubjectDetailActivity.class, started(report));
        // what the page's button on the last question hands to the bridge
        Matcher button = Pattern.compile("data-question=\"q-6\">.*?ENative\\.call\\(\"callNative\", (.*?)\\)'>")
                .matcher(fetch(shadowOf(webView(page)).getLastLoadedUrl()));
        assertTrue(button.find());
        // The entities are decoded with &amp; last, so a text like "&amp;lt;" becomes "&lt;" and
        // is not decoded a second time into "<".
        pageCalls(page, "callNative", button.group(1).replace("&#39;", "'").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));

        // The bridge call from that button starts GraffitiActivity from the page.
        GraffitiActivity correcting = open(GraffitiActivity.class, started(page));
        // Waits until the title names Chen Jing and the drawing container has content, so the
        // answer is loaded before marking.
        waitFor(settled(() -> text(correcting, com.pingan.education.ui.R.id.ui_title_bar_center_text).contains("Chen Jing")
                && ((ViewGroup) correcting.findViewById(R.id.graffiti_container)).getChildCount() > 0));
        // Marking the answer right must store answerResult "1.0" for stu-06 on q-6 before
        // confirming.
        click(correcting, R.id.iv_right);
        waitFor(settled(() -> "1.0".equals(HomeworkCorrectionPart.get().answer("hw-501", "q-6", "stu-06").get("answerResult").getAsString())));
        click(correcting, R.id.tv_confirm);
        // Confirming the last answer of layer A opens a dialog whose text and positive button
        // offer layer B.
        waitFor(settled(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        View offer = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("A层已批改完成，是否继续批改B层？", text(offer, com.pingan.education.ui.R.id.edialog_content));
        assertEquals("批改B层", text(offer, com.pingan.education.ui.R.id.edialog_positive));
    }

    /** The condition, checked after letting the correction screen's delayed work run. */
    private static BooleanSupplier settled(BooleanSupplier condition) {
        // Each evaluation first advances the main looper by 600 ms, so delayed posts from the
        // correction screen run before the condition is read.
        return () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            return condition.getAsBoolean();
        };
    }

    @Test
    public void aiRecognisedStudentsShowOnTheCardAndOpenTheReview() {
        openFromHome();
        View card = card("Maths homework 6");
        assertEquals(View.VISIBLE, card.findViewById(R.id.ai_container).getVisibility());
        // The card joins the AI-recognised students' names with "、".
        assertEquals("Wang Fang、Liu Yang、Chen Jing", text(card, R.id.th_ai_name));
        click(card, R.id.tv_ai_check);
        Intent review = startedFromApp();
        assertEquals(DiscernDetailActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("hw-502", review.getStringExtra("homeworkId"));
        // The default is true, so the assert fails if the isLayer extra is missing and passes only
        // on an explicit false.
        assertFalse(review.getBooleanExtra("isLayer", true));
    }

    private DiscernDetailActivity review(String homeworkName) {
        card(homeworkName).findViewById(R.id.tv_ai_check).performClick();
        DiscernDetailActivity review = open(DiscernDetailActivity.class, startedFromApp());
        RecyclerView grid = review.findViewById(R.id.discern_recyclerview);
        // The review's grid must hold three entries, matching the three names on the card and the
        // count of 3.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);
        assertEquals("3", text(review, R.id.ai_person_count));
        return review;
    }

    /** 直接通过 takes the scans' marks: the report shows them, and the approved students leave the AI list. */
    @Test
    public void aDirectApprovalOpensTheReportWithTheMarksAndLeavesTheAiList() {
        openFromHome();
        DiscernDetailActivity review = review("Maths homework 6");
        click(review, R.id.direct_correct_tv);
        // 直接通过 starts the class report from the review.
        ActivityController<AllclassActivity> report = Robolectric.buildActivity(AllclassActivity.class, started(review)).setup();
        waitFor(() -> text(report.get(), R.id.tv_not_complete).length() > 0);
        click(report.get(), R.id.tv_complete);
        RecyclerView students = report.get().findViewById(R.id.lv_student);
        waitFor(() -> students.getAdapter().getItemCount() == 7);
        // The scans' marks show as levels: A+ for Liu Yang and B for Chen Jing.
        assertEquals("A+", text(rowWith(students, R.id.tv_student_name, "Liu Yang"), R.id.tv_student_level));
        assertEquals("B", text(rowWith(students, R.id.tv_student_name, "Chen Jing"), R.id.tv_student_level));

        // Once the report closes, the card drops its AI section and its rate rises from 20% to
        // 60%.
        report.pause().stop().destroy();
        waitFor(() -> card("Maths homework 6").findViewById(R.id.ai_container).getVisibility() == View.GONE);
        assertEquals("60%", text(card("Maths homework 6"), R.id.num_correct));
    }

    /** Without the server, 直接通过 and 重新提交 leave the review open and the names on the card. */
    @Test
    public void aFailedApprovalOrResubmissionLeavesTheReviewOpen() {
        openFromHome();
        DiscernDetailActivity review = review("Maths homework 6");
        // The toast count is taken first so the wait needs exactly two new toasts, one per failed
        // request.
        int toasts = ShadowToast.shownToastCount();
        String host = AppConfig.HOST_HOMEWORK;
        // Port 1 on the local host refuses connections, so both requests fail; finally restores
        // the host even if the wait times out.
        AppConfig.HOST_HOMEWORK = "http://127.0.0.1:1/homework";
        try {
            click(review, R.id.direct_correct_tv);
            click(review, R.id.again_submit_tv);
            waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
        } finally {
            AppConfig.HOST_HOMEWORK = host;
        }
        // Neither failure may start a screen or close the review, and the card keeps its names.
        assertNull(shadowOf(review).getNextStartedActivity());
        assertFalse(review.isFinishing());
        assertEquals(View.VISIBLE, card("Maths homework 6").findViewById(R.id.ai_container).getVisibility());
    }

    /** 重新提交 drops the scans: the names leave the card and the students count as not handed in. */
    @Test
    public void resubmittingTheScansHidesTheNamesAndCountsTheStudentsAsNotHandedIn() throws InterruptedException {
        openFromHome();
        DiscernDetailActivity review = review("Maths homework 6");
        click(review, R.id.again_submit_tv);
        // A successful 重新提交 finishes the review, after which the card hides the names.
        waitFor(review::isFinishing);
        waitFor(() -> card("Maths homework 6").findViewById(R.id.ai_container).getVisibility() == View.GONE);
        tapCard("Maths homework 6");
        AllclassActivity report = open(AllclassActivity.class, startedFromApp());
        // The report's not-handed-in count rises to 4 once the scans are dropped.
        waitFor(() -> "4".equals(text(report, R.id.tv_not_complete)));
    }

    @Test
    public void cardsThatCannotBeReportedSaySo() throws InterruptedException {
        openFromHome();
        // Homework 7 cannot open a report and shows the unpresent toast.
        tapCard("Maths homework 7");
        waitFor(() -> Screens.toasted(mScreen.getString(R.string.homework_th_correct_item_unpresent)));
        // The recalled quiz shows the callback toast; tapCard's sleep keeps this second tap from
        // being ignored.
        tapCard("Recalled quiz");
        waitFor(() -> Screens.toasted(mScreen.getString(R.string.homework_th_correct_item_callback)));
    }

    @Test
    public void withoutTheServerAnEmptyListShowsTheRetryViewAndAFullOneAToast() {
        openFromHome();
        String host = AppConfig.HOST_HOMEWORK;
        AppConfig.HOST_HOMEWORK = "http://127.0.0.1:1/homework";
        TeacherHomeWorkActivity empty;
        try {
            ((com.scwang.smartrefresh.layout.SmartRefreshLayout) mScreen.findViewById(R.id.correct_fragment_refresh_layout)).autoRefresh();
            waitFor(() -> Screens.toasted(mScreen.getString(R.string.homework_th_network_fail)));
            // A new screen starting with no data instead puts one child into the overlay
            // container.
            empty = Robolectric.buildActivity(TeacherHomeWorkActivity.class).setup().get();
            waitFor(() -> ((ViewGroup) empty.findViewById(R.id.correct_fragment_show)).getChildCount() == 1);
        } finally {
            AppConfig.HOST_HOMEWORK = host;
        }
        ViewGroup overlay = empty.findViewById(R.id.correct_fragment_show);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // The host is restored before this tap, so the retry reaches the server, fills the list
        // and hides the overlay.
        overlay.findViewById(com.pingan.education.ui.R.id.empty_view_button).performClick();
        RecyclerView list = empty.findViewById(R.id.correct_fragment_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, overlay.getVisibility());
    }
}
