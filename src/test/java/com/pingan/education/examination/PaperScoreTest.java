/*
 * Scores exam e1's math papers through PaperScoreActivity under Robolectric, against a backend
 * whose papers are reset before each test. Tests reach the screen from home through the
 * exam-review list, then act on the current page of the ParentViewPager through quick scores, the
 * keypad, all-right and all-wrong, problem-paper reasons and the block picker; a successful submit
 * adds a page for the next paper. Static helpers find the current fragment and its lists, lay
 * lists out so their rows exist, and read toasts; PaperScoreHistoryTest reuses some of them.
 * Results are read back from the server with PaperDetailApi, and network failures are made by
 * pointing the static AppConfig.HOST_EXAM at a closed local port, restored in finally.
 */
package com.pingan.education.examination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.pingan.education.AppTestCase;
import com.pingan.education.core.AppConfig;
import com.pingan.education.examination.base.data.entity.PaperDetailEntity;
import com.pingan.education.examination.base.fragment.BasePaperScoreFragment;
import com.pingan.education.examination.base.view.widget.ParentViewPager;
import com.pingan.education.examination.examandreview.activity.ExamAndReviewMainActivity;
import com.pingan.education.examination.paperscore.activity.PaperScoreActivity;
import com.pingan.education.examination.questionandarbitration.activity.QuestionAndArbitrationActivity;
import com.pingan.education.examination.reviewhistory.activity.ReviewHistoryActivity;
import com.pingan.education.examination.reviewpaper.data.api.PaperDetailApi;
import com.pingan.education.examination.reviewpaper.data.api.PaperMarkApi;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

/** Scoring the papers of an exam block by block. */
public class PaperScoreTest extends AppTestCase {

    @Before
    public void resetPapers() throws Exception {
        resetPapersOnServer();
        signInAsTeacher();
    }

    /** The stand-in's papers as seeded: each case scores from the start. */
    static void resetPapersOnServer() throws Exception {
        // POSTs to the backend's reset path; the 200 check stops the test before any scoring if
        // the reset fails.
        HttpURLConnection post = (HttpURLConnection) new URL(backend().baseUrl() + "/exam/stub/reset").openConnection();
        post.setRequestMethod("POST");
        assertEquals(200, post.getResponseCode());
    }

    static PaperDetailEntity paperOnServer(String areaId, String studentId) {
        // Each call makes a fresh request and blocks for its first result, so it reflects what the
        // screen has already sent; exam status 1 is fixed.
        return new PaperDetailApi("e1", "math", areaId, studentId, 1, false).build().blockingFirst().getBody();
    }

    /** Home → "Exam review" → the review button of exam e1. */
    private PaperScoreActivity open() throws Exception {
        // tapRow taps row 0's rl_review and returns the started intent, from which the screen is
        // then built.
        Intent intent = ExamReviewListTest.tapRow(ExamReviewListTest.examReviewFromHome(), 0, R.id.rl_review);
        PaperScoreActivity activity = Robolectric.buildActivity(PaperScoreActivity.class, intent).setup().get();
        // The question adapter gets rows only once the first paper has loaded.
        waitFor(() -> page(activity).getView() != null && questions(page(activity)).getAdapter().getItemCount() > 0);
        return activity;
    }

    static BasePaperScoreFragment page(PaperScoreActivity activity) {
        ParentViewPager pager = activity.findViewById(R.id.view_pager);
        // Asks the pager's adapter for the item at the current position and casts it to the page
        // fragment.
        return (BasePaperScoreFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    static RecyclerView questions(BasePaperScoreFragment page) {
        return page.getView().findViewById(R.id.exam_recycler_view_question);
    }

    static void click(BasePaperScoreFragment page, int id) {
        // getView must not be null, so callers wait for the page's view first.
        page.getView().findViewById(id).performClick();
    }

    /** Taps a quick score of the calculator's list. */
    static void quickScore(BasePaperScoreFragment page, String score) {
        RecyclerView scores = page.getView().findViewById(R.id.exam_recycler_view_score);
        // A RecyclerView has no child views until it is measured and laid out; this 200 by 2000
        // pass creates the quick-score rows so they can be searched.
        layout(scores);
        // Only rows that fit in the layout pass are searched, so a score outside it is reported as
        // missing.
        for (int i = 0; i < scores.getChildCount(); i++) {
            TextView item = scores.getChildAt(i).findViewById(R.id.score);
            if (score.equals(item.getText().toString())) {
                scores.getChildAt(i).performClick();
                return;
            }
        }
        // Throwing names the missing score in the failure instead of silently tapping nothing.
        throw new AssertionError("no quick score " + score);
    }

    /** Presses keypad keys: 0-8 the digits 1-9, 9 ".5", 10 "0", 11 back. */
    static void keys(BasePaperScoreFragment page, int... positions) {
        GridView grid = page.getView().findViewById(R.id.exam_calculator_grid);
        for (int position : positions) {
            // There is no item view to pass, and the position doubles as the id; for example,
            // position 9 enters the half and 11 removes the last key.
            grid.performItemClick(null, position, position);
        }
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 2000);
    }

    /** The score box of the first question as the list shows it. */
    static String box(BasePaperScoreFragment page) {
        RecyclerView list = questions(page);
        // Idles the main looper so pending adapter updates are applied before the list is laid
        // out.
        shadowOf(Looper.getMainLooper()).idle();
        layout(list);
        // Reads only the first row's score box, which is the one the tests score.
        return ((TextView) list.getChildAt(0).findViewById(R.id.score)).getText().toString();
    }

    static String subjectArea(PaperScoreActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_subjects_questions)).getText().toString();
    }

    /** The history that the title's history button opens, once its rows show. */
    private ReviewHistoryActivity history(Intent intent) {
        ReviewHistoryActivity history = Robolectric.buildActivity(ReviewHistoryActivity.class, intent).setup().get();
        RecyclerView rows = history.findViewById(R.id.recycler_view);
        // More than one row, because position 0 is the header and the first paper starts at 1.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 1);
        return history;
    }

    /** The score column of a history row (1 is the first paper, below the header). */
    static String historyScore(ReviewHistoryActivity history, int position) {
        return ExamReviewListTest.text(ExamReviewListTest.row(history.findViewById(R.id.recycler_view), position).itemView,
                R.id.common_history_score_selection_item_score);
    }

    @Test
    public void quickScoreSubmitsAndTheNextPaperFollows() throws Exception {
        PaperScoreActivity activity = open();
        assertEquals("数学 13", subjectArea(activity));
        // Non-digits are stripped so that only the count 3 is compared, whatever wording surrounds
        // it.
        assertEquals("3", ((TextView) activity.findViewById(R.id.unfinished_number)).getText().toString()
                .replaceAll("\\D", ""));
        BasePaperScoreFragment first = page(activity);
        quickScore(first, "5");
        ParentViewPager pager = activity.findViewById(R.id.view_pager);
        // A submit adds a page for the next paper and moves the pager to it, giving two pages with
        // index 1 current.
        waitFor(() -> pager.getAdapter().getCount() == 2 && pager.getCurrentItem() == 1);
        // s01 in area a1 is the paper that was on screen.
        assertEquals("5", paperOnServer("a1", "s01").getQuestionItems().get(0).getScore());
        waitFor(() -> page(activity).getView() != null && questions(page(activity)).getAdapter().getItemCount() > 0);
        // only this teacher's paper: others read four more of the block before
        assertEquals("1", ((TextView) activity.findViewById(R.id.exam_title_my)).getText().toString());

        activity.findViewById(R.id.tv_history_paper).performClick();
        // The history button only starts an intent; Robolectric hands it over here without
        // launching.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("math", intent.getStringExtra("subject_id"));
        // Status 1 matches the status that paperOnServer reads.
        assertEquals(1, intent.getIntExtra("exam_status", 0));
        ReviewHistoryActivity history = history(intent);
        // the history, like 我已阅, counts only this teacher's papers
        assertEquals("共1份", ExamReviewListTest.text(history, R.id.examination_common_score_copies));
        // Row 1 is the first paper under the header, showing the score just sent.
        assertEquals("5", historyScore(history, 1));
    }

    @Test
    public void aRecreatedScreenScoresThePaperItShows() throws Exception {
        Intent intent = ExamReviewListTest.tapRow(ExamReviewListTest.examReviewFromHome(), 0, R.id.rl_review);
        ActivityController<PaperScoreActivity> screen = Robolectric.buildActivity(PaperScoreActivity.class, intent).setup();
        waitFor(() -> page(screen.get()).getView() != null && questions(page(screen.get())).getAdapter().getItemCount() > 0);
        // recreate rebuilds the activity and its fragments, so the old page references are stale
        // and the test waits again through screen.get().
        screen.recreate();
        PaperScoreActivity activity = screen.get();
        waitFor(() -> page(activity).getView() != null && questions(page(activity)).getAdapter().getItemCount() > 0);

        // The recreated screen must still submit for the paper it shows, s01 in a1.
        quickScore(page(activity), "5");
        ParentViewPager pager = activity.findViewById(R.id.view_pager);
        waitFor(() -> pager.getAdapter().getCount() == 2 && pager.getCurrentItem() == 1);
        assertEquals("5", paperOnServer("a1", "s01").getQuestionItems().get(0).getScore());
    }

    static String toast() {
        // A toast may still be queued on the main looper, so the looper is idled before the latest
        // toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        // A toast with its own view holds its text in that view, which is searched; otherwise
        // Robolectric's recorded text is returned, and null when no toast was shown.
        return toast == null ? null : toast.getView() == null ? ShadowToast.getTextOfLatestToast() : text(toast.getView());
    }

    /** The text of a toast's own view (utilcode's ToastUtils shows its text in a view). */
    private static String text(View view) {
        // Depth-first search: a TextView answers with its text, and a group returns the first
        // non-empty text among its children.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = text(((ViewGroup) view).getChildAt(i));
                if (text != null && !text.isEmpty()) {
                    return text;
                }
            }
        }
        // Neither a TextView nor a group with text, so the caller moves on to the next sibling.
        return null;
    }

    @Test
    public void keypadKeepsScoresWithinTheRules() throws Exception {
        PaperScoreActivity activity = open();
        BasePaperScoreFragment page = page(activity);
        click(page, R.id.exam_tv_calculator);
        keys(page, 6); // 7 > full mark 6
        assertEquals(activity.getString(R.string.exam_legal_score), toast());
        // The refused digit is never entered, so the box stays empty.
        assertEquals("", box(page));
        keys(page, 4, 9); // 5, then .5
        assertEquals(activity.getString(R.string.exam_mark_score, "5.5"), box(page));
        // Reset between steps so that toast() cannot pass on the earlier warning.
        ShadowToast.reset();
        keys(page, 0); // no digit after a half
        assertEquals(activity.getString(R.string.exam_legal_score), toast());
        ShadowToast.reset();
        click(page, R.id.exam_next_submit); // 5.5 is no quick score of step 1
        assertEquals(activity.getString(R.string.exam_legal_score), toast());
        keys(page, 11); // back removes the half
        assertEquals(activity.getString(R.string.exam_mark_score, "5"), box(page));
        // With the half removed, 5 is a valid score and the submit goes through.
        click(page, R.id.exam_next_submit);
        ParentViewPager pager = activity.findViewById(R.id.view_pager);
        // A second page means the score was accepted and the next paper loaded.
        waitFor(() -> pager.getAdapter().getCount() == 2);
        assertEquals("5", paperOnServer("a1", "s01").getQuestionItems().get(0).getScore());
    }

    @Test
    public void allRightAndAllWrongSubmitAtOnce() throws Exception {
        PaperScoreActivity activity = open();
        ParentViewPager pager = activity.findViewById(R.id.view_pager);
        // All-right sends the full mark at once, with no keypad entry.
        click(page(activity), R.id.exam_tv_full_pair);
        waitFor(() -> pager.getAdapter().getCount() == 2);
        // The score is parsed as a number so the check holds however the server formats 6.
        assertEquals(6.0, Double.parseDouble(paperOnServer("a1", "s01").getQuestionItems().get(0).getScore()), 0);
        waitFor(() -> page(activity).getView() != null && questions(page(activity)).getAdapter().getItemCount() > 0);
        click(page(activity), R.id.exam_tv_all_wrong);
        // A third page means the all-wrong score for the second paper, s02, went through.
        waitFor(() -> pager.getAdapter().getCount() == 3);
        assertEquals(0.0, Double.parseDouble(paperOnServer("a1", "s02").getQuestionItems().get(0).getScore()), 0);
    }

    /** Chooses block 14 in the subject and block wheels, and waits for its paper. */
    private void chooseBlock14(PaperScoreActivity activity) {
        pickBlock14(activity);
        // Both the header text and a loaded question list must hold, not just the header.
        waitFor(() -> "数学 14".equals(subjectArea(activity)) && questions(page(activity)).getAdapter().getItemCount() > 0);
    }

    private void pickBlock14(PaperScoreActivity activity) {
        // Tapping the subject and block header opens the wheels dialog.
        activity.findViewById(R.id.tv_subjects_questions).performClick();
        Dialog wheels = ShadowDialog.getLatestDialog();
        ViewGroup blocks = wheels.findViewById(R.id.wv_question);
        View block14 = null;
        // Looks among the block wheel's children for the row whose text is 第14题.
        for (int i = 0; i < blocks.getChildCount(); i++) {
            if ("第14题".equals(text(blocks.getChildAt(i)))) {
                block14 = blocks.getChildAt(i);
            }
        }
        block14.performClick();
        // bt_next confirms the chosen block.
        wheels.findViewById(R.id.bt_next).performClick();
    }

    /** The title's block and progress, as "数学 13 · 3 /8 37% 未阅0份". */
    static String progress(PaperScoreActivity activity) {
        // Joins the header and the progress fields with spaces, in the format of the method
        // comment's example.
        return subjectArea(activity) + " · " + ExamReviewListTest.text(activity, R.id.exam_title_my) + " "
                + ExamReviewListTest.text(activity, R.id.exam_title_predict) + " "
                + ExamReviewListTest.text(activity, R.id.tv_progress) + " "
                + ExamReviewListTest.text(activity, R.id.unfinished_number);
    }

    /** The text of the empty view over the pages, or "" while it is hidden. */
    static String emptyText(PaperScoreActivity activity) {
        return activity.getMyDefaultView().getView().getVisibility() == View.VISIBLE
                ? activity.getMyDefaultView().getDesc().toString() : "";
    }

    @Test
    public void chooseBlockSaveCheckAndLeaveWithUnsavedScores() throws Exception {
        PaperScoreActivity activity = open();
        chooseBlock14(activity);
        // Saving with nothing scored is refused with the save-error toast.
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals(activity.getString(R.string.exam_toast_msg_save_error), toast());

        quickScore(page(activity), "2"); // small question 14(1), step 2; then on to 14(2) unsaved
        // The second small question holds no saved score yet, which is what makes back ask first.
        assertFalse(page(activity).getHasSave());
        // Back with unsaved scores opens a confirm dialog instead of closing.
        activity.findViewById(R.id.back).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.exam_confirm_return),
                ((TextView) confirm.findViewById(com.pingan.education.ui.R.id.edialog_title)).getText().toString());
        // The screen stays open while the dialog is shown and closes only on the positive button.
        assertFalse(activity.isFinishing());
        confirm.findViewById(com.pingan.education.ui.R.id.edialog_positive).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void finishingABlockGoesOnToTheSubjectsOtherBlock() throws Exception {
        PaperScoreActivity activity = open();
        chooseBlock14(activity); // its one unread paper
        quickScore(page(activity), "2");
        // The second quick score goes to small question 14(2), index 1 in the check below.
        quickScore(page(activity), "4");
        // the next paper comes from block 13, not 该科目已阅完
        waitFor(() -> "数学 13".equals(subjectArea(activity)));
        // After the switch to block 13 the pager holds two pages.
        assertEquals(2, ((ParentViewPager) activity.findViewById(R.id.view_pager)).getAdapter().getCount());
        // Block 13 still has three unread papers.
        assertEquals(activity.getString(R.string.exam_unfinished_number, "3"), ExamReviewListTest.text(activity, R.id.unfinished_number));
        // The score 4 landed on small question index 1 of paper s01 in area a2.
        assertEquals("4", paperOnServer("a2", "s01").getQuestionItems().get(0).getSmallQuestionItems().get(1).getScore());
        // scoring goes on in block 13: the next paper adds a page and the pages show, with no
        // empty view over them
        ParentViewPager pager = activity.findViewById(R.id.view_pager);
        quickScore(page(activity), "5");
        // A third page means the next block 13 paper loaded.
        waitFor(() -> pager.getAdapter().getCount() == 3);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.GONE, activity.getMyDefaultView().getView().getVisibility());

        // after the subject's last paper, 该科目已阅完 shows beside the progress that counts it
        waitFor(() -> page(activity).getView() != null && questions(page(activity)).getAdapter().getItemCount() > 0);
        quickScore(page(activity), "5");
        waitFor(() -> pager.getAdapter().getCount() == 4 && page(activity).getView() != null
                && questions(page(activity)).getAdapter().getItemCount() > 0);
        quickScore(page(activity), "5");
        // After block 13's last paper no unread paper is left in the subject, so the empty view
        // shows the subject text.
        waitFor(() -> activity.getString(R.string.exam_empty_subject).equals(emptyText(activity)));
        // The progress counts the three papers read in block 13, and the unread count is 0.
        assertEquals("数学 13 · 3 /8 37% 未阅0份", progress(activity));
        // block 14, read before, shows 该题块已阅完 under its own header and progress
        pickBlock14(activity);
        // Block 14 was read earlier, so it shows the block's empty text rather than the subject's.
        waitFor(() -> activity.getString(R.string.exam_empty_area).equals(emptyText(activity)));
        assertEquals("数学 14 · 1 /8 12% 未阅0份", progress(activity));
    }

    @Test
    public void problemPaperIsMarkedAndShowsInItsHistoryAndTheCounts() throws Exception {
        PaperScoreActivity activity = open();
        // On this screen exam_tv_last opens the dialog of problem-paper reasons.
        click(page(activity), R.id.exam_tv_last);
        Dialog reasons = ShadowDialog.getLatestDialog();
        RecyclerView list = reasons.findViewById(R.id.rv_list);
        // The reasons list is laid out so its rows exist to be counted and tapped.
        layout(list);
        // One row per entry of question_paper_des_array.
        assertEquals(activity.getResources().getStringArray(R.array.question_paper_des_array).length, list.getChildCount());
        // Picks the second reason.
        list.getChildAt(1).findViewById(R.id.rl_item).performClick();
        reasons.findViewById(R.id.bt_next).performClick();
        ParentViewPager pager = activity.findViewById(R.id.view_pager);
        waitFor(() -> pager.getAdapter().getCount() == 2);
        // The server keeps the problem paper with status "0" and type 2, as the test expects.
        assertEquals("0", paperOnServer("a1", "s01").getStatus());
        assertEquals(2, paperOnServer("a1", "s01").getType());

        activity.findViewById(R.id.tv_history_paper).performClick();
        // The history row shows the problem-paper text instead of a score.
        assertEquals(activity.getString(R.string.exam_question_paper),
                historyScore(history(shadowOf(activity).getNextStartedActivity()), 1));
        // one more problem paper, one more read, in the review list and on the question tab
        ExamAndReviewMainActivity review = ExamReviewListTest.examReviewFromHome();
        View e1 = ExamReviewListTest.row(review.findViewById(R.id.rv_review), 0).itemView;
        // The exam row's question count shows 4, and its read count shows 16.
        assertEquals("4", ExamReviewListTest.text(e1, R.id.tv_question_count));
        assertEquals(activity.getString(R.string.exam_review_reviewed_num, "16"), ExamReviewListTest.text(e1, R.id.tv_reviewed));
        QuestionAndArbitrationActivity tabs = Robolectric.buildActivity(QuestionAndArbitrationActivity.class,
                ExamReviewListTest.tapRow(review, 0, R.id.rl_question)).setup().get();
        // The question tab's label also shows the count of 4.
        waitFor(() -> tabs.getString(R.string.exam_question_number, "4").equals(ExamReviewListTest.text(tabs, R.id.tv_tab_left)));
    }

    /** With the server out of reach, choosing a block and marking a problem paper each show the failure. */
    @Test
    public void aBlockOrProblemPaperThatCannotBeSentShowsWhy() throws Exception {
        PaperScoreActivity activity = open();
        // The static host is saved so that finally can restore it for later tests.
        String host = AppConfig.HOST_EXAM;
        // Nothing is expected to listen on port 1 of the loopback address, so requests fail with a
        // message naming the host.
        AppConfig.HOST_EXAM = "http://127.0.0.1:1/exam";
        try {
            ShadowToast.reset();
            pickBlock14(activity);
            // String.valueOf turns a missing toast into "null" instead of throwing inside the
            // wait.
            waitFor(() -> String.valueOf(toast()).contains("127.0.0.1"));

            ShadowToast.reset();
            click(page(activity), R.id.exam_tv_last);
            Dialog reasons = ShadowDialog.getLatestDialog();
            RecyclerView list = reasons.findViewById(R.id.rv_list);
            layout(list);
            list.getChildAt(1).findViewById(R.id.rl_item).performClick();
            reasons.findViewById(R.id.bt_next).performClick();
            waitFor(() -> String.valueOf(toast()).contains("127.0.0.1"));
        } finally {
            // Restoring the static host keeps later tests on the working backend.
            AppConfig.HOST_EXAM = host;
        }
    }

    @Test
    public void referenceAnswerLoadsTheTipsOfTheSelectedQuestion() throws Exception {
        PaperScoreActivity activity = open();
        click(page(activity), R.id.exam_reference_answer);
        Dialog answer = ShadowDialog.getLatestDialog();
        ViewGroup web = answer.findViewById(R.id.fl_layout);
        WebView view = (WebView) web.getChildAt(0);
        // The tips URL carries the area and question number of the selected question, a1 and 13.
        assertEquals(backend().baseUrl() + "/h5/teacher/exam/answerTips?areaId=a1&questionNo=13",
                shadowOf(view).getLastLoadedUrl());
        // A gone empty view means the tips are shown rather than the empty state.
        assertEquals(View.GONE, answer.findViewById(R.id.rl_empty).getVisibility());
    }

    @Test
    public void paperTakenMeanwhileReloadsTheNextAndNetworkErrorRetries() throws Exception {
        PaperScoreActivity activity = open();
        // another teacher flags the shown paper (s01) meanwhile
        PaperDetailEntity taken = paperOnServer("a1", "s01");
        // PaperMarkApi marks the fetched paper on the server, as another teacher would, before
        // this screen submits.
        assertTrue(new PaperMarkApi(taken).build().blockingFirst().isSuccess());
        click(page(activity), R.id.exam_tv_full_pair);
        // The server refuses the stale paper and the screen shows the expected text.
        waitFor(() -> "该试卷已被处理，请阅下一份".equals(toast()));
        TextView unfinished = activity.findViewById(R.id.unfinished_number);
        // The screen reloads, and the unread count drops to 2.
        waitFor(() -> unfinished.getText().toString().equals(activity.getString(R.string.exam_unfinished_number, "2")));
        quickScore(page(activity), "4");
        // The reloaded page shows s02, which now takes the score.
        waitFor(() -> "4".equals(paperOnServer("a1", "s02").getQuestionItems().get(0).getScore()));

        String host = AppConfig.HOST_EXAM;
        AppConfig.HOST_EXAM = "http://127.0.0.1:1/exam";
        PaperScoreActivity offline;
        View pager;
        try {
            // Built straight from extras rather than through the list, so it is the first request
            // that meets the closed port.
            Intent intent = new Intent().putExtra("exam_id", "e1").putExtra("exam_review_status", "1");
            offline = Robolectric.buildActivity(PaperScoreActivity.class, intent).setup().get();
            pager = offline.findViewById(R.id.view_pager);
            // An effectively final copy is needed so the lambda can read the pager.
            View shown = pager;
            // The pager is hidden when the load fails.
            waitFor(() -> shown.getVisibility() == View.GONE);
        } finally {
            // The host is restored before the retry, so the retry reaches the backend.
            AppConfig.HOST_EXAM = host;
        }
        // Another effectively final copy, since pager is assigned inside the try.
        View pagerView = pager;
        // The retry button is the first Button found in the default view's tree.
        button(offline.getMyDefaultView().getView()).performClick();
        waitFor(() -> pagerView.getVisibility() == View.VISIBLE && page(offline).getView() != null
                && questions(page(offline)).getAdapter().getItemCount() > 0);
        // After the retry the screen shows block 13 as usual.
        assertEquals("数学 13", subjectArea(offline));
    }

    private static Button button(View view) {
        // Depth-first: a Button is returned as it is, and a group returns the first Button among
        // its children.
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button button = button(((ViewGroup) view).getChildAt(i));
                if (button != null) {
                    return button;
                }
            }
        }
        // Null when no Button is found under the view.
        return null;
    }
}
