package com.pingan.education.homework;

import static com.pingan.education.homework.Screens.click;
import static com.pingan.education.homework.Screens.open;
import static com.pingan.education.homework.Screens.rowWith;
import static com.pingan.education.homework.Screens.rows;
import static com.pingan.education.homework.Screens.started;
import static com.pingan.education.homework.Screens.startedFromApp;
import static com.pingan.education.homework.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pingan.education.AppTestCase;
import com.pingan.education.core.AppConfig;
import com.pingan.education.homework.teacher.report.allclass.AllclassActivity;
import com.pingan.education.homework.teacher.teacherhomework.TeacherHomeWorkActivity;
import com.pingan.education.homework.teacher.teacherhomework.discern.DiscernDetailActivity;
import com.pingan.education.portal.home.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TeacherHomeworkTest extends AppTestCase {

    private TeacherHomeWorkActivity mScreen;
    private RecyclerView mList;

    /** Signs in, taps "Homework correction" on the home screen and waits for the cards. */
    private void openFromHome() {
        Screens.prepare();
        signInAsTeacher();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((LinearLayout) home.findViewById(com.pingan.education.portal.R.id.portal_home_ll_entries)).getChildAt(0).performClick();
        mScreen = open(TeacherHomeWorkActivity.class, started(home));
        mList = mScreen.findViewById(R.id.correct_fragment_recycler_view);
        waitFor(() -> mList.getAdapter().getItemCount() > 0);
    }

    private View card(String homeworkName) {
        return rowWith(mList, R.id.content, homeworkName);
    }

    /** Taps a card; cards take one tap a second between them, across screens. */
    private void tapCard(String homeworkName) throws InterruptedException {
        Thread.sleep(1001);
        card(homeworkName).findViewById(R.id.correct_top_container).performClick();
    }

    @Test
    public void listsTheHomeworkToCorrectUnderDayHeadersNewestFirst() {
        openFromHome();
        assertEquals(1, ((TabLayout) mScreen.findViewById(R.id.teacher_homework_tab)).getTabCount());
        StringBuilder order = new StringBuilder();
        for (View row : rows(mList)) {
            View title = row.findViewById(R.id.correct_item_titleTime);
            order.append(title != null ? "[" + ((TextView) title).getText() + "]" : text(row, R.id.content)).append('|');
        }
        String today = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date());
        assertTrue(order.toString(), order.toString().contains("Maths homework 7|[" + today + "（今天）]|Maths homework 6|Maths homework 5|["));
        View card = card("Maths homework 5");
        assertEquals("Class 3-1", text(card, R.id.class_name));
        assertEquals("5", text(card, R.id.num_submit));
        assertEquals("6", text(card, R.id.num_person));
        assertEquals("20%", text(card, R.id.num_correct));
        assertEquals(mScreen.getString(R.string.homework_th_correct_state_uncorrect), text(card, R.id.btn));
        assertEquals(View.VISIBLE, card.findViewById(R.id.layer).getVisibility());
        View corrected = card("Maths homework 4");
        assertEquals(mScreen.getString(R.string.homework_th_correct_item_accuracy), text(corrected, R.id.num_correct_bottom));
    }

    @Test
    public void aCardToCorrectOpensTheClassReport() throws InterruptedException {
        openFromHome();
        tapCard("Maths homework 5");
        Intent report = startedFromApp();
        assertEquals(AllclassActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("hw-501", report.getStringExtra("homeworkId"));
        assertEquals("class-301", report.getStringExtra("classId"));
        assertTrue(report.getBooleanExtra("isLayer", false));
    }

    @Test
    public void aClosedHomeworkIsDeletedBySwipe() {
        openFromHome();
        card("Old geometry set").findViewById(R.id.ll_swipe_btn).performClick();
        waitFor(() -> !rows(mList).stream().anyMatch(r -> r.findViewById(R.id.content) != null
                && "Old geometry set".equals(text(r, R.id.content))));
        TeacherHomeWorkActivity again = Robolectric.buildActivity(TeacherHomeWorkActivity.class).setup().get();
        RecyclerView list = again.findViewById(R.id.correct_fragment_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertFalse(rows(list).stream().anyMatch(r -> r.findViewById(R.id.content) != null
                && "Old geometry set".equals(text(r, R.id.content))));
    }

    @Test
    public void leavingTheReportUpdatesTheCard() throws InterruptedException {
        openFromHome();
        tapCard("Maths homework 6");
        ActivityController<AllclassActivity> report = Robolectric.buildActivity(AllclassActivity.class, startedFromApp()).setup();
        TextView notComplete = report.get().findViewById(R.id.tv_not_complete);
        waitFor(() -> notComplete.getText().length() > 0);
        report.pause().stop().destroy();
        waitFor(() -> "0%".equals(text(card("Maths homework 6"), R.id.num_correct)));
        assertEquals("5", text(card("Maths homework 6"), R.id.num_submit));
    }

    @Test
    public void aiRecognisedStudentsShowOnTheCardAndOpenTheReview() {
        openFromHome();
        View card = card("Maths homework 6");
        assertEquals(View.VISIBLE, card.findViewById(R.id.ai_container).getVisibility());
        assertEquals("Liu Yang、Chen Jing", text(card, R.id.th_ai_name));
        click(card, R.id.tv_ai_check);
        Intent review = startedFromApp();
        assertEquals(DiscernDetailActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("hw-502", review.getStringExtra("homeworkId"));
        assertFalse(review.getBooleanExtra("isLayer", true));
    }

    @Test
    public void reviewingTheAiRecognitionResubmitsOrApproves() {
        openFromHome();
        card("Maths homework 6").findViewById(R.id.tv_ai_check).performClick();
        Intent intent = startedFromApp();
        DiscernDetailActivity review = open(DiscernDetailActivity.class, intent);
        RecyclerView grid = review.findViewById(R.id.discern_recyclerview);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        assertEquals("2", text(review, R.id.ai_person_count));

        click(review, R.id.direct_correct_tv);
        waitFor(() -> shadowOf(review).peekNextStartedActivity() != null
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        DiscernDetailActivity again = open(DiscernDetailActivity.class, intent);
        waitFor(() -> ((RecyclerView) again.findViewById(R.id.discern_recyclerview)).getAdapter().getItemCount() == 2);
        click(again, R.id.again_submit_tv);
        waitFor(again::isFinishing);
        waitFor(() -> card("Maths homework 6").findViewById(R.id.ai_container).getVisibility() == View.GONE);
    }

    @Test
    public void cardsThatCannotBeReportedSaySo() throws InterruptedException {
        openFromHome();
        tapCard("Maths homework 7");
        waitFor(() -> Screens.toasted(mScreen.getString(R.string.homework_th_correct_item_unpresent)));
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
            empty = Robolectric.buildActivity(TeacherHomeWorkActivity.class).setup().get();
            waitFor(() -> ((ViewGroup) empty.findViewById(R.id.correct_fragment_show)).getChildCount() == 1);
        } finally {
            AppConfig.HOST_HOMEWORK = host;
        }
        ViewGroup overlay = empty.findViewById(R.id.correct_fragment_show);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        overlay.findViewById(com.pingan.education.ui.R.id.empty_view_button).performClick();
        RecyclerView list = empty.findViewById(R.id.correct_fragment_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, overlay.getVisibility());
    }
}
