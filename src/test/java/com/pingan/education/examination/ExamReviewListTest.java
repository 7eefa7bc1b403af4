/*
 * Robolectric cases for the teacher's exam and review home, its review list, and the standalone
 * review list, reached through an ARouter route, the home screen or a direct build. ARouter starts
 * a screen after its interceptors run on another thread, so nextStarted polls the application's
 * started intents while idling the main looper, and openRoute builds the activity from that
 * intent. Row taps pass a static one-second throttle in LimitLRForLTUtil, which allowTap clears by
 * reflection before each tap. The static helpers are package-visible so other cases in this
 * package can reuse them.
 */
package com.pingan.education.examination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.pingan.education.AppTestCase;
import com.pingan.education.core.AppConfig;
import com.pingan.education.examination.base.util.LimitLRForLTUtil;
import com.pingan.education.examination.base.view.widget.ExaminationTitleBar;
import com.pingan.education.examination.examandreview.activity.ExamAndReviewMainActivity;
import com.pingan.education.examination.reviewlist.activity.ReviewListActivity;
import com.pingan.education.portal.home.activity.HomeActivity;
import com.pingan.education.ui.titlebar.CommonTitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The exam and review home, its review list, the standalone review list (the invigilation page: ViolationAndStudentsTest). */
public class ExamReviewListTest extends AppTestCase {

    /**
     * Runs before each case: the papers are reset first and the teacher signs in after.
     */
    @Before
    public void signIn() throws Exception {
        // the review list counts the papers of the stand-in's store
        PaperScoreTest.resetPapersOnServer();
        signInAsTeacher();
    }

    @Test
    public void home_tabsSwitchTitleAndControls() {
        // openRoute asserts that this path resolves to the exam and review home before building
        // it.
        ExamAndReviewMainActivity home = openRoute("/examination/review/ReviewActivity", ExamAndReviewMainActivity.class);
        TabLayout tabs = home.findViewById(R.id.exam_and_review_tab);
        CommonTitleBar bar = home.findViewById(R.id.title_bar);
        assertEquals(2, tabs.getTabCount());
        assertEquals("考试阅卷", String.valueOf(tabs.getTabAt(0).getText()));
        assertEquals("考试违纪上报", String.valueOf(tabs.getTabAt(1).getText()));
        assertEquals(home.getString(R.string.exam_examination), bar.getLeftTextView().getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_review_all).getVisibility());

        tabs.getTabAt(1).select();
        // Idling lets the tab listener's posted updates reach the title bar and the controls
        // before they are read.
        idle();
        assertEquals(home.getString(R.string.exam_invigilation_list_title), bar.getLeftTextView().getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.tv_review_all).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.exam_invigilation_right_title_img).getVisibility());
    }

    @Test
    public void reviewList_filterSurvivesLoadMoreAndRefresh() {
        ExamAndReviewMainActivity home = openRoute("/examination/review/ReviewActivity", ExamAndReviewMainActivity.class);
        RecyclerView list = home.findViewById(R.id.rv_review);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        RecyclerView.ViewHolder first = row(list, 0);
        assertEquals("2026学年第一学期期中考试", text(first.itemView, R.id.tv_exam_name));
        assertEquals(home.getString(R.string.exam_school_out) + home.getString(R.string.exam_reviewing), text(first.itemView, R.id.tv_type));
        // The first exam shows an arbitration count of 3, while the second row hides its
        // arbitration area.
        assertEquals("3", text(first.itemView, R.id.tv_arbitration_count));
        assertEquals(View.GONE, row(list, 1).itemView.findViewById(R.id.rl_arbitration).getVisibility());

        // Only reviewing: page 1 holds 8 exams with status 2.
        TextView toggle = home.findViewById(R.id.tv_review_all);
        // The count is checked at once, without waiting, so the filter must apply on the click
        // itself, to the rows already loaded: 8 of the first 10.
        toggle.performClick();
        assertEquals(home.getString(R.string.exam_all_review), toggle.getText().toString());
        assertEquals(8, list.getAdapter().getItemCount());

        // Page 2 (3 more exams, 2 reviewing) is appended to the filtered rows, not put in their place.
        SmartRefreshLayout refresh = home.findViewById(R.id.srl_exam_invigilation);
        // The assertion requires the refresh layout to accept the load-more request.
        assertTrue(refresh.autoLoadMore());
        // 8 filtered rows plus the 2 reviewing exams of page 2 give 10, so the first appended exam
        // is at position 8.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("高三二模数学", text(row(list, 8).itemView, R.id.tv_exam_name));

        // Showing all again brings back every loaded exam; a refresh keeps the filter on.
        toggle.performClick();
        // With the filter off, every loaded exam is back: 10 from page 1 plus 3 from page 2 gives
        // 13.
        assertEquals(13, list.getAdapter().getItemCount());
        toggle.performClick();
        assertTrue(refresh.autoRefresh());
        // The refresh reloads page 1 with the filter still on, so only its 8 reviewing exams
        // remain.
        waitFor(() -> list.getAdapter().getItemCount() == 8);
    }

    @Test
    public void reviewRow_opensScoringAndArbitration() throws Exception {
        ExamAndReviewMainActivity home = openRoute("/examination/review/ReviewActivity", ExamAndReviewMainActivity.class);
        RecyclerView list = home.findViewById(R.id.rv_review);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);

        // Without the reset, a second tap within a second of the last would be dropped and
        // nextStarted would fail.
        allowTap();
        row(list, 0).itemView.findViewById(R.id.rl_review).performClick();
        Intent scoring = nextStarted();
        assertEquals("com.pingan.education.examination.paperscore.activity.PaperScoreActivity", scoring.getComponent().getClassName());
        assertEquals("e1", scoring.getStringExtra("exam_id"));
        // The review status travels as the string "2", not as an int, so it is read with
        // getStringExtra.
        assertEquals("2", scoring.getStringExtra("exam_review_status"));

        allowTap();
        row(list, 0).itemView.findViewById(R.id.rl_arbitration).performClick();
        Intent arbitration = nextStarted();
        assertEquals("com.pingan.education.examination.questionandarbitration.activity.QuestionAndArbitrationActivity",
                arbitration.getComponent().getClassName());
        // The arbitration button opens that screen at position 1, while the question button below
        // opens it at position 0; only the extra tells the two apart.
        assertEquals(1, arbitration.getIntExtra("exam_select_position", -1));

        allowTap();
        row(list, 0).itemView.findViewById(R.id.rl_question).performClick();
        assertEquals(0, nextStarted().getIntExtra("exam_select_position", -1));
    }

    @Test
    public void standaloneReviewList_loadsAndFilters() {
        // Built directly with no intent, so this screen loads its list without any extras.
        ReviewListActivity screen = Robolectric.buildActivity(ReviewListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_review);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        assertEquals(screen.getString(R.string.exam_review),
                ((ExaminationTitleBar) screen.findViewById(R.id.title_bar)).getTitleView().getText().toString());

        ((ExaminationTitleBar) screen.findViewById(R.id.title_bar)).getRightCustomView().performClick();
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals(screen.getString(R.string.exam_all_review), text(screen, R.id.tv_review_all));
    }

    @Test
    public void reviewList_serverFailureShowsItsCodeAndTheEmptyView() {
        // a path the stand-in does not serve answers 404
        AppConfig.HOST_EXAM = AppConfig.HOST + "missing";
        ReviewListActivity screen = Robolectric.buildActivity(ReviewListActivity.class).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("404"));
        // On failure the refresh layout is hidden and the default view takes its place.
        assertEquals(View.GONE, screen.findViewById(R.id.refresh_layout).getVisibility());
        assertEquals(View.VISIBLE, screen.getMyDefaultView().getView().getVisibility());
    }

    // ---- helpers ----

    /** Home → "Exam review": the exam and review home once its review list shows. */
    static ExamAndReviewMainActivity examReviewFromHome() throws InterruptedException {
        // Does not sign in, so the caller must sign in first.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        LinearLayout entries = home.findViewById(com.pingan.education.portal.R.id.portal_home_ll_entries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            // Every entry labelled "Exam review" is clicked, and each entry is cast to TextView.
            if ("Exam review".equals(((TextView) entries.getChildAt(i)).getText().toString())) {
                entries.getChildAt(i).performClick();
            }
        }
        ExamAndReviewMainActivity screen = Robolectric.buildActivity(ExamAndReviewMainActivity.class, nextStarted()).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_review);
        // Polls for up to ten seconds, idling the looper and sleeping 10 ms per round, then
        // returns the screen even if the list is still empty, so callers must check the rows
        // themselves.
        long end = System.currentTimeMillis() + 10000;
        while ((list.getAdapter() == null || list.getAdapter().getItemCount() == 0) && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        return screen;
    }

    /** Taps a button of a review row and hands back the screen it starts. */
    static Intent tapRow(ExamAndReviewMainActivity screen, int position, int button) throws Exception {
        allowTap();
        // The throttle is cleared first, so taps made in quick succession still start their
        // screens.
        row(screen.findViewById(R.id.rv_review), position).itemView.findViewById(button).performClick();
        return nextStarted();
    }

    private <T extends Activity> T openRoute(String path, Class<T> screen) {
        // The route is launched with no context, so the started intent is read from the
        // application, not from an activity.
        ARouter.getInstance().build(path).navigation();
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Idling runs the work the new screen posted while it was being created.
        idle();
        return activity;
    }

    /** The screen started last; ARouter starts it after its interceptors ran on another thread. */
    static Intent nextStarted() {
        long end = System.currentTimeMillis() + 5000;
        Intent intent;
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // started screen; the loop gives up after five seconds and the assertion then fails.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null
                && System.currentTimeMillis() < end) {
            idle();
            // Yielding lets the router's thread go on to start the screen.
            Thread.yield();
        }
        assertTrue("no screen was started", intent != null);
        return intent;
    }

    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // The 20000-pixel height lays out many rows at once, so positions such as 8 get view
        // holders without scrolling.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertTrue("no row " + position, holder != null);
        return holder;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void idle() {
        // Runs the tasks on the main looper that are due now, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Row taps pass a one-second throttle shared by all screens; a new test starts it afresh. */
    static void allowTap() throws Exception {
        // The field is found by name, so renaming sLastTime makes this throw NoSuchFieldException.
        // Setting it to -1 makes the next tap count as outside the one-second window.
        Field last = LimitLRForLTUtil.class.getDeclaredField("sLastTime");
        last.setAccessible(true);
        last.setLong(null, -1);
    }
}
