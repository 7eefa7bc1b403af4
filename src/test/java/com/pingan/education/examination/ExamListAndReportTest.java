/*
 * Robolectric cases that open the exam list from a teacher's home screen, then follow a row's
 * score button into the subject report and its review button into paper scoring. Every case goes
 * through openExamList, which taps the home entry and builds the list activity from the intent
 * that tap started. Taps pass a one-second click throttle, so the @Before hook moves the shadow
 * clock ahead between cases, and within a case the main looper is idled for a second between two
 * taps.
 */
package com.pingan.education.examination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pingan.education.AppTestCase;
import com.pingan.education.examination.base.view.widget.ExaminationTitleBar;
import com.pingan.education.examination.main.activity.ExamListQueryActivity;
import com.pingan.education.examination.paperscore.activity.PaperScoreActivity;
import com.pingan.education.examination.single.activity.ExamDetailSingleActivity;
import com.pingan.education.portal.home.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;

import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

/** The exam list from the home screen and a subject report from a row. */
public class ExamListAndReportTest extends AppTestCase {
    /**
     * Static, so it counts runs across all cases of this class: the nth case advances the clock by
     * n hours, and each advance alone is more than the one-second throttle.
     */
    private static int sRuns;

    /** Starts each case an hour of clock later than the last one, past the last click's throttle. */
    @Before
    public void laterThanTheLastCase() {
        ShadowSystemClock.advanceBy(Duration.ofHours(++sRuns));
    }

    private ExamListQueryActivity openExamList() {
        signInAsTeacher();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        LinearLayout entries = home.findViewById(com.pingan.education.portal.R.id.portal_home_ll_entries);
        // Every entry with that label is clicked, and each entry is cast to TextView, so a child
        // of another type throws. If no entry matches, getNextStartedActivity returns null and the
        // next line throws a NullPointerException.
        for (int i = 0; i < entries.getChildCount(); i++) {
            if ("Exam list".equals(((TextView) entries.getChildAt(i)).getText().toString())) {
                entries.getChildAt(i).performClick();
            }
        }
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ExamListQueryActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the started intent passes its extras on to the list activity.
        return Robolectric.buildActivity(ExamListQueryActivity.class, intent).setup().get();
    }

    @Test
    public void examListShowsTheSeededExams() {
        ExamListQueryActivity list = openExamList();
        RecyclerView rows = list.findViewById(R.id.rv_exam_query);
        // the first page: 10 of the 13 exams
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 10);
        // A RecyclerView creates its child views only on layout, so without this call
        // getChildAt(0) would return null.
        layout(rows);
        TextView name = rows.getChildAt(0).findViewById(R.id.tv_exam_name);
        assertEquals("2026学年第一学期期中考试", name.getText().toString());
        assertEquals(list.getString(R.string.exam_list_query_exam_list),
                ((TextView) list.findViewById(R.id.title)).getText().toString());
        assertTrue(list.findViewById(R.id.srl_examquery).getVisibility() == View.VISIBLE);
    }

    @Test
    public void scoreQueryOpensTheReportAndSwitchesSubject() {
        ExamListQueryActivity list = openExamList();
        RecyclerView rows = list.findViewById(R.id.rv_exam_query);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 10);
        layout(rows);
        rows.getChildAt(0).findViewById(R.id.rl_exam_score).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        // The report is built from the intent the score tap started, so it gets whatever extras
        // that tap supplied.
        ExamDetailSingleActivity report = Robolectric.buildActivity(ExamDetailSingleActivity.class, intent).setup().get();
        TextView overView = report.findViewById(R.id.over_view);
        waitFor(() -> overView.getText().length() > 0);
        assertEquals("本次数学得分17分，满分22分，班级第1名。", overView.getText().toString());
        assertEquals(String.format(report.getString(R.string.exam_detail_title), "数学"),
                ((ExaminationTitleBar) report.findViewById(R.id.title_bar)).getTitleView().getText().toString());
        assertEquals(View.VISIBLE, report.findViewById(R.id.knowledge_point_view).getVisibility());

        ((ExaminationTitleBar) report.findViewById(R.id.title_bar)).getTitleView().performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup chips = dialog.findViewById(R.id.fl_subject);
        assertEquals(2, chips.getChildCount());
        // Clearing the overview lets the next wait see the new subject's text instead of passing
        // at once on the old one.
        overView.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the 1 s click throttle
        chips.getChildAt(1).performClick();
        waitFor(() -> overView.getText().length() > 0);
        assertEquals("本次语文得分8分，满分10分，班级第1名。", overView.getText().toString());
        // 语文 has no paper: no difficulty chart and no knowledge points
        assertEquals(View.GONE, report.findViewById(R.id.knowledge_point_view).getVisibility());
        assertEquals(View.GONE, report.findViewById(R.id.get_score_difficulty_chart_view).getVisibility());
    }

    @Test
    public void reviewButtonOpensPaperScoringOrTheFinishedView() {
        ExamListQueryActivity list = openExamList();
        RecyclerView rows = list.findViewById(R.id.rv_exam_query);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 10);
        layout(rows);
        // labelled by what it opens
        assertEquals("阅卷", ((TextView) ((ViewGroup) rows.getChildAt(0).findViewById(R.id.rl_exam_query)).getChildAt(0))
                .getText().toString());
        // The first exam's review button opens paper scoring for exam "e1".
        rows.getChildAt(0).findViewById(R.id.rl_exam_query).performClick();
        Intent scoring = shadowOf(list).getNextStartedActivity();
        assertEquals(PaperScoreActivity.class.getName(), scoring.getComponent().getClassName());
        assertEquals("e1", scoring.getStringExtra("exam_id"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the 1 s click throttle
        // The second exam's review button leads to a scoring screen that shows the empty default
        // view and hides both the pager and its title.
        rows.getChildAt(1).findViewById(R.id.rl_exam_query).performClick();
        Intent finished = shadowOf(list).getNextStartedActivity();
        PaperScoreActivity activity = Robolectric.buildActivity(PaperScoreActivity.class, finished).setup().get();
        assertEquals(activity.getString(R.string.exam_empty_all), activity.getMyDefaultView().getDesc().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.view_pager).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.exam_title_my).getVisibility());
    }

    /**
     * The same 1280x800 box as Screens.layout, used to make the first rows exist before they are
     * read by child index.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1280, 800);
    }
}
