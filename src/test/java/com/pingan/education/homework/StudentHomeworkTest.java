/*
 * Robolectric tests cover the student homework screen opened from the portal home's first entry.
 * The screen shows a pager of uncompleted homework with a position counter, recently approved
 * homework and wrong-answer counts on the subject cards. openFromHome signs in as a student,
 * clicks the entry and builds HomeworkMainActivity from the intent it started. It keeps the
 * controller so tests can pause, resume or rotate to force reloads. Tests change data either by
 * editing HomeworkCorrectionPart's JSON store between pause and resume or through the teacher
 * screens, and @Before resets that store.
 */
package com.pingan.education.homework;

import static com.pingan.education.homework.Screens.started;
import static com.pingan.education.homework.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.pingan.education.AppTestCase;
import com.pingan.education.core.AppConfig;
import com.pingan.education.homework.student.main.HomeworkMainActivity;
import com.pingan.education.homework.teacher.teacherhomework.TeacherHomeWorkActivity;
import com.pingan.education.homework.teacher.teacherhomework.discern.DiscernDetailActivity;
import com.pingan.education.portal.home.activity.HomeActivity;
import com.pingan.education.stub.backend.HomeworkCorrectionPart;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class StudentHomeworkTest extends AppTestCase {

    /**
     * The controller is kept so tests can drive lifecycle changes on the same activity.
     */
    private ActivityController<HomeworkMainActivity> mController;
    private HomeworkMainActivity mScreen;

    @Before
    public void prepare() {
        Screens.prepare();
    }

    /** Signs in as student01 and opens "Homework" from the home screen. */
    private void openFromHome() {
        signInAsStudent();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((LinearLayout) home.findViewById(com.pingan.education.portal.R.id.portal_home_ll_entries)).getChildAt(0).performClick();
        // The entry's click starts an intent, and the test builds the homework screen from it
        // directly.
        mController = Robolectric.buildActivity(HomeworkMainActivity.class, started(home)).setup();
        mScreen = mController.get();
    }

    private ViewPager pager() {
        return mScreen.findViewById(R.id.viewpager_uncompleted_homework);
    }

    /** Waits, letting frames pass so the pager lays out its pages. */
    private void waitForFrames(java.util.function.BooleanSupplier condition) {
        waitFor(() -> {
            // Each check advances the main looper clock by 20 ms, so delayed layout passes run and
            // pager pages become findable by tag.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    private void waitForCards() {
        // Pager pages are found by position tag. The approved list must also have its adapter
        // before any test reads it.
        waitForFrames(() -> pager().getAdapter() != null && pager().findViewWithTag(0) != null
                && ((RecyclerView) mScreen.findViewById(R.id.rv_latest_read)).getAdapter() != null);
    }

    /** The open homework of student01's class that they have not handed in, the nearest deadline first. */
    @Test
    public void theUncompletedHomeworkIsPagedWithItsPlace() {
        openFromHome();
        waitForCards();
        // student01's class has three open homeworks not yet handed in, so the counter starts at
        // "1/3".
        assertEquals(3, pager().getAdapter().getCount());
        assertEquals("1/3", text(mScreen, R.id.tv_uncompleted_count));
        assertEquals("Maths homework 7", text(pager().findViewWithTag(0), R.id.tv_homework_name));
        assertEquals("Math", text(pager().findViewWithTag(0), R.id.tv_subject_name));
        assertTrue(text(mScreen, R.id.tv_date).matches("\\d\\d月\\d\\d日 .+"));
        pager().setCurrentItem(1);
        assertEquals("2/3", text(mScreen, R.id.tv_uncompleted_count));
        // Pause and resume reload the cards, but the pager must stay on position 1.
        mController.pause().resume();
        waitFor(() -> pager().getAdapter() != null && pager().getCurrentItem() == 1 && pager().findViewWithTag(1) != null);
        assertEquals("Poem recital", text(pager().findViewWithTag(1), R.id.tv_homework_name));
    }

    /** Sets a homework's status in the stand-in's store: 0 open, 2 closed. */
    private static void setStatus(String homeworkId, int status) {
        // The store is edited in place, and every entry with a matching id is changed.
        for (JsonElement homework : HomeworkCorrectionPart.get().data().getAsJsonArray("homework")) {
            if (homeworkId.equals(homework.getAsJsonObject().get("homeworkId").getAsString())) {
                homework.getAsJsonObject().addProperty("status", status);
            }
        }
    }

    @Test
    public void aRefreshThatShortensTheListCountsTheNewList() {
        // four open: Old geometry set (reopened), Maths homework 7, Poem recital, Unit 3 words
        setStatus("hw-504", 0);
        openFromHome();
        waitForCards();
        assertEquals(4, pager().getAdapter().getCount());
        // Position 2 is the third of the four open homeworks.
        pager().setCurrentItem(2);
        // the two before Poem recital close while the screen is away
        mController.pause();
        setStatus("hw-504", 2);
        setStatus("hw-503", 2);
        mController.resume();
        // Closing the two earlier homeworks moves Poem recital from index 2 of 4 to index 0 of 2.
        // The counter must therefore read "1/2", not "3/2".
        waitForFrames(() -> pager().getAdapter().getCount() == 2 && pager().findViewWithTag(pager().getCurrentItem()) != null);
        assertEquals("Poem recital", text(pager().findViewWithTag(pager().getCurrentItem()), R.id.tv_homework_name));
        assertEquals("1/2", text(mScreen, R.id.tv_uncompleted_count));
    }

    @Test
    public void recentlyApprovedHomeworkIsListed() {
        openFromHome();
        waitForCards();
        RecyclerView list = mScreen.findViewById(R.id.rv_latest_read);
        // Exactly one homework has been approved recently for this student.
        assertEquals(1, list.getAdapter().getItemCount());
        View first = Screens.rows(list).get(0);
        assertEquals("Maths homework 4", text(first, R.id.tv_latest_read_name));
        assertEquals("A+", text(first, R.id.tv_latest_read_grade));
        // No assertion follows: clicking the item and "look more" only has to run without
        // throwing.
        first.performClick();
        Screens.click(mScreen, R.id.tv_look_more);
    }

    /**
     * teacher01 approves the AI scan of student01's "Maths homework 6", which marked one answer
     * wrong: student01's home lists the homework first, and the maths card shows the new wrong
     * question once.
     */
    @Test
    public void aHomeworkTheTeacherApprovesShowsWithItsWrongAnswerOnce() {
        signInAsTeacher();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((LinearLayout) home.findViewById(com.pingan.education.portal.R.id.portal_home_ll_entries)).getChildAt(0).performClick();
        RecyclerView cards = Screens.open(TeacherHomeWorkActivity.class, started(home)).findViewById(R.id.correct_fragment_recycler_view);
        waitFor(() -> cards.getAdapter().getItemCount() > 0);
        // The AI check button on the card for "Maths homework 6" opens the scan review.
        Screens.rowWith(cards, R.id.content, "Maths homework 6").findViewById(R.id.tv_ai_check).performClick();
        DiscernDetailActivity review = Screens.open(DiscernDetailActivity.class, Screens.startedFromApp());
        waitFor(() -> ((RecyclerView) review.findViewById(R.id.discern_recyclerview)).getAdapter().getItemCount() > 0);
        // Approving the scan starts another page. Waiting for that intent shows the approval has
        // finished before the student signs in.
        Screens.click(review, R.id.direct_correct_tv);
        started(review);

        openFromHome();
        waitForCards();
        View first = Screens.rows(mScreen.findViewById(R.id.rv_latest_read)).get(0);
        assertEquals("Maths homework 6", text(first, R.id.tv_latest_read_name));
        // The approved homework lists first, with grade B.
        assertEquals("B", text(first, R.id.tv_latest_read_grade));
        View card = pager().findViewWithTag(0);
        assertEquals("1", text(card, R.id.tv_error_card));
        View tip = card.findViewById(R.id.tv_new_add_tip);
        waitFor(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals("Homework+1", text(card, R.id.tv_new_add_tip));
        // After 3.1 seconds of main-looper time, the new-question tip must be hidden.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(View.GONE, tip.getVisibility());
        // the tip was acknowledged, so the next visit shows no new wrong questions for the subject
        mController.pause().resume();
        waitForFrames(() -> pager().findViewWithTag(0) != null
                && pager().findViewWithTag(0).findViewById(R.id.tv_error_card).getVisibility() == View.GONE);
    }

    @Test
    public void turningTheScreenKeepsTheCards() {
        openFromHome();
        waitForCards();
        Configuration landscape = new Configuration(mScreen.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The rotation recreates the activity, and the pager and the approved list must be rebuilt
        // with the same counts.
        mController.configurationChange(landscape);
        waitForCards();
        assertNotNull(pager().getAdapter());
        assertEquals(3, pager().getAdapter().getCount());
        assertEquals("1/3", text(mScreen, R.id.tv_uncompleted_count));
        assertEquals(1, ((RecyclerView) mScreen.findViewById(R.id.rv_latest_read)).getAdapter().getItemCount());
    }

    @Test
    public void withoutTheServerTheRetryViewReloads() {
        openFromHome();
        waitForCards();
        String host = AppConfig.HOST;
        // The base host is unreachable only during the reload and is restored in finally, so the
        // retry that follows reaches the working host.
        AppConfig.HOST = "http://127.0.0.1:1/";
        try {
            mController.pause().resume();
            // The null check lets the wait run until the no-network view exists.
            waitFor(() -> mScreen.findViewById(R.id.homework_hf_no_network) != null
                    && mScreen.findViewById(R.id.homework_hf_no_network).getVisibility() == View.VISIBLE);
        } finally {
            AppConfig.HOST = host;
        }
        View retry = mScreen.findViewById(R.id.homework_hf_no_network);
        // Clicking the no-network view reloads the cards, hides the view and restores all three
        // pages.
        retry.performClick();
        waitFor(() -> retry.getVisibility() == View.GONE);
        assertEquals(3, pager().getAdapter().getCount());
    }
}
