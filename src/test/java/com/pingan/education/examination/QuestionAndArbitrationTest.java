/*
 * Opens the question-and-arbitration screen from the first exam review row, after resetting the
 * server's papers, and drives its two tabs through Robolectric. Each tab is a QuestionMainFragment
 * found by its "exam_status" argument: 2 for the problem papers, 3 for arbitration. Each tab's
 * inner ViewPager holds the BasePaperScoreFragment that the PaperScoreTest helpers score. After an
 * action, a test waits for the tab count in the activity's window to change. It then opens
 * ReviewHistoryActivity from the Intent that the title's history link started, to check the new
 * record. Subject choice, history and save all sit in the title bar's right custom view, which
 * setup keeps in titleRight.
 */
package com.pingan.education.examination;

import static com.pingan.education.examination.ExamReviewListTest.idle;
import static com.pingan.education.examination.ExamReviewListTest.nextStarted;
import static com.pingan.education.examination.ExamReviewListTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pingan.education.AppTestCase;
import com.pingan.education.examination.base.fragment.BasePaperScoreFragment;
import com.pingan.education.examination.base.view.widget.ExaminationTitleBar;
import com.pingan.education.examination.questionandarbitration.activity.QuestionAndArbitrationActivity;
import com.pingan.education.examination.questionandarbitration.fragment.QuestionMainFragment;
import com.pingan.education.examination.reviewhistory.activity.ReviewHistoryActivity;
import com.pingan.education.examination.reviewpaper.data.api.PaperDetailApi;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Question and arbitration marking, choosing subject and block, saving, the score
 * strip; what each tab does shows in its history and its count.
 */
public class QuestionAndArbitrationTest extends AppTestCase {

    /**
     * Kept so that a test can recreate the activity; screen must then be read again from it.
     */
    private ActivityController<QuestionAndArbitrationActivity> controller;
    private QuestionAndArbitrationActivity screen;
    /**
     * Right custom view of the title bar, found once in setup; it holds the subject/block label
     * and the history and save buttons.
     */
    private View titleRight;

    /** Home → "Exam review" → 仲裁卷 of exam e1. */
    @Before
    public void openArbitrationTab() throws Exception {
        // Resetting before sign-in gives each test the same papers, because scoring in one test
        // lowers the counts that another test reads.
        PaperScoreTest.resetPapersOnServer();
        signInAsTeacher();
        // tapRow returns the Intent started by tapping row 0's arbitration area, and setup() runs
        // the activity through create, start and resume.
        controller = Robolectric.buildActivity(QuestionAndArbitrationActivity.class,
                ExamReviewListTest.tapRow(ExamReviewListTest.examReviewFromHome(), 0, R.id.rl_arbitration)).setup();
        screen = controller.get();
        titleRight = ((ExaminationTitleBar) screen.findViewById(R.id.common_title_bar)).getRightCustomView();
        // Both tabs open the first subject whose default block is set: mathematics, block 13.
        String label = screen.getString(R.string.exam_subject_area, "数学", "13");
        // The label fills in asynchronously, so every test starts only once the default subject
        // and block are in place, e.g. "数学" and "13" formatted into exam_subject_area.
        waitFor(() -> label.equals(text(titleRight, R.id.tv_subjects_questions)));
    }

    /** A tab's page: 2 the problem papers, 3 arbitration. */
    private Fragment tab(int status) {
        // All fragments of the activity's manager are searched, and a tab is identified by its
        // argument rather than by its pager position.
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (page instanceof QuestionMainFragment && page.getArguments().getInt("exam_status") == status) {
                return page;
            }
        }
        // Fails at once with the missing status instead of returning null to the caller.
        throw new AssertionError("no tab " + status);
    }

    /** The scoring page the tab shows, once its paper has loaded. */
    private BasePaperScoreFragment paper(int status) {
        ViewPager pager = tab(status).getView().findViewById(R.id.view_pager);
        // Takes the item at the inner pager's current index from its FragmentPagerAdapter.
        BasePaperScoreFragment page = (BasePaperScoreFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        // Returns only once the page has a view and at least one question row, so clicks never
        // land on an unloaded page.
        waitFor(() -> page.getView() != null && PaperScoreTest.questions(page).getAdapter().getItemCount() > 0);
        return page;
    }

    private String tabText(int id) {
        // Tab labels belong to the activity layout, not to either tab's fragment, so the whole
        // decor view is searched.
        return text(screen.getWindow().getDecorView(), id);
    }

    @Test
    public void arbitration_showsBothMarkersScoresAndItsHistoryAndCountFollow() {
        // Counts arrive asynchronously: arbitration starts at 3, and once it has, the problem tab
        // is expected to show 3 as well.
        waitFor(() -> screen.getString(R.string.exam_arbitration_number, "3").equals(tabText(R.id.tv_tab_right)));
        assertEquals(screen.getString(R.string.exam_question_number, "3"), tabText(R.id.tv_tab_left));
        assertEquals(screen.getString(R.string.exam_history_paper_arbitration), text(titleRight, R.id.tv_history_paper));
        // The score strip lives in the arbitration tab's view and lists one row per marker, here
        // with scores 2 and 5.
        View strip = tab(3).getView();
        assertEquals(View.VISIBLE, strip.findViewById(R.id.rl_review_score).getVisibility());
        RecyclerView markers = strip.findViewById(R.id.rv_scores);
        assertEquals("2", text(row(markers, 0).itemView, R.id.tv_score));
        assertEquals("5", text(row(markers, 1).itemView, R.id.tv_score));

        // Quick-scoring the arbitration paper with 4 resolves it, so the count falls from 3 to 2.
        PaperScoreTest.quickScore(paper(3), "4");
        waitFor(() -> screen.getString(R.string.exam_arbitration_number, "2").equals(tabText(R.id.tv_tab_right)));
        titleRight.findViewById(R.id.tv_history_paper).performClick();
        Intent intent = nextStarted();
        // The history Intent carries the current tab's status, 3 for arbitration.
        assertEquals(3, intent.getIntExtra("exam_status", 0));
        ReviewHistoryActivity history = Robolectric.buildActivity(ReviewHistoryActivity.class, intent).setup().get();
        RecyclerView rows = history.findViewById(R.id.recycler_view);
        // The history holds 3 rows, and its row 1 shows the score of 4 that was just given.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        assertEquals("4", PaperScoreTest.historyScore(history, 1));
    }

    @Test
    public void question_rescanShowsInItsHistoryAndTheCountFalls() {
        // Switching to the left tab before asking for paper(2), so that its pager is the one on
        // screen.
        screen.findViewById(R.id.tv_tab_left).performClick();
        // exam_tv_last on a problem paper sends it back for scanning: the count falls 3 → 2 and
        // the history row shows the exam_wait_scan text.
        PaperScoreTest.click(paper(2), R.id.exam_tv_last);
        waitFor(() -> screen.getString(R.string.exam_question_number, "2").equals(tabText(R.id.tv_tab_left)));
        titleRight.findViewById(R.id.tv_history_paper).performClick();
        Intent intent = nextStarted();
        assertEquals(2, intent.getIntExtra("exam_status", 0));
        ReviewHistoryActivity history = Robolectric.buildActivity(ReviewHistoryActivity.class, intent).setup().get();
        RecyclerView rows = history.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 1);
        assertEquals(screen.getString(R.string.exam_wait_scan), PaperScoreTest.historyScore(history, 1));

        // 数学's last problem paper, then 语文's: the tab counts down to none
        PaperScoreTest.click(paper(2), R.id.exam_tv_last);
        waitFor(() -> screen.getString(R.string.exam_question_number, "1").equals(tabText(R.id.tv_tab_left)));
        // A new subject rebuilds the tab's pager, so the wait below checks the first question's
        // text rather than a page count.
        choose("语文", "第作文题");
        ViewPager pages = tab(2).getView().findViewById(R.id.view_pager);
        waitFor(() -> shownQuestion(pages).startsWith("作文"));
        PaperScoreTest.click(shown(pages), R.id.exam_tv_last);
        // One more paper in 数学 and one in 语文 bring the problem count from 2 down to 0.
        waitFor(() -> screen.getString(R.string.exam_question_number, "0").equals(tabText(R.id.tv_tab_left)));
    }

    @Test
    public void subjectDialogOpensAndSaveChecksTheScores() {
        // Clicking the label only opens the dialog; it is dismissed so that later lookups of the
        // latest dialog start fresh.
        titleRight.findViewById(R.id.tv_subjects_questions).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // Nothing is scored yet, so saving the loaded paper stops with the scoring toast.
        paper(3);
        titleRight.findViewById(R.id.tv_save).performClick();
        idle();
        Toast toast = ShadowToast.getLatestToast();
        // A contains check is used because the toast view may hold more text than the save-error
        // message.
        assertTrue(toast != null && toastText(toast.getView()).contains(screen.getString(R.string.exam_toast_msg_save_error)));
    }

    @Test
    public void anotherSubjectAfterAScoredPaperShowsItsOwnPage() {
        // Item 1 of the outer pager is the arbitration tab; its inner pager is kept across the
        // subject change to see that it is rebuilt.
        QuestionMainFragment tab = (QuestionMainFragment) ((FragmentPagerAdapter) ((ViewPager) screen
                .findViewById(R.id.view_pager)).getAdapter()).getItem(1);
        ViewPager pages = tab.getView().findViewById(R.id.view_pager);
        PaperScoreTest.quickScore(paper(3), "5");
        // Scoring leaves the adapter with 2 pages; the wait also needs the current page's view
        // before choosing a subject.
        waitFor(() -> pages.getAdapter().getCount() == 2 && shown(pages).getView() != null);

        // 数学 has no paper left to arbitrate; 语文's shows in the rebuilt pager, not a page shown before
        choose("语文", "第作文题");
        waitFor(() -> shownQuestion(pages).startsWith("作文"));

        // the strip shows this paper's markers, 保存 sends its score, and back then leaves
        assertEquals("9", text(row(tab.getView().findViewById(R.id.rv_scores), 0).itemView, R.id.tv_score));
        PaperScoreTest.keys(shown(pages), 5);
        titleRight.findViewById(R.id.tv_save).performClick();
        // Reads the server directly through PaperDetailApi (e1, chinese, a3, s03, status 3) until
        // the saved first-question score is "6".
        waitFor(() -> "6".equals(new PaperDetailApi("e1", "chinese", "a3", "s03", 3, false).build().blockingFirst()
                .getBody().getQuestionItems().get(0).getScore()));
        ((ExaminationTitleBar) screen.findViewById(R.id.common_title_bar)).getLeftView().performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRecreatedScreenShowsTheTabsPapers() {
        // recreate destroys the old activity, so screen is read again before looking up the tabs.
        controller.recreate();
        screen = controller.get();
        // Both tabs must load a paper again in the new activity, not only the tab on screen.
        assertTrue(PaperScoreTest.questions(paper(3)).getAdapter().getItemCount() > 0);
        assertTrue(PaperScoreTest.questions(paper(2)).getAdapter().getItemCount() > 0);
    }

    /** The first question row of the page the pager holds, or "" while it has none. */
    private static String shownQuestion(ViewPager pages) {
        View page = shown(pages).getView();
        // Returns "" while the page has no view, belongs to an earlier adapter, or sits in a
        // hidden pager, so callers keep waiting.
        if (page == null || page.getParent() != pages || pages.getVisibility() != View.VISIBLE) {
            return "";
        }
        RecyclerView questions = page.findViewById(R.id.exam_recycler_view_question);
        // Laying out the list first gives the RecyclerView children to read under Robolectric.
        PaperScoreTest.layout(questions);
        return questions.getChildCount() == 0 ? "" : toastText(questions.getChildAt(0));
    }

    private static BasePaperScoreFragment shown(ViewPager pages) {
        // Same lookup as paper(), but without waiting for the page to load.
        return (BasePaperScoreFragment) ((FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem());
    }

    /** Picks a subject and a block in the title's dialog. */
    private void choose(String subject, String block) {
        // Opens the wheels dialog, runs the looper so it shows, taps the matching row in each
        // wheel, then confirms with bt_next.
        titleRight.findViewById(R.id.tv_subjects_questions).performClick();
        idle();
        Dialog wheels = ShadowDialog.getLatestDialog();
        wheelRow(wheels.findViewById(R.id.wv_subject), subject).performClick();
        wheelRow(wheels.findViewById(R.id.wv_question), block).performClick();
        wheels.findViewById(R.id.bt_next).performClick();
    }

    private static View wheelRow(ViewGroup wheel, String text) {
        // Matches the first child whose text starts with the given text, so a label can carry more
        // after the name; with no match the test fails.
        for (int i = 0; i < wheel.getChildCount(); i++) {
            if (toastText(wheel.getChildAt(i)).startsWith(text)) {
                return wheel.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The texts of a view and its children: ToastUtils shows its text in a view of its own. */
    private static String toastText(View view) {
        // A TextView gives its own text, a ViewGroup joins its children's texts depth-first, and
        // any other view gives "".
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(toastText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
