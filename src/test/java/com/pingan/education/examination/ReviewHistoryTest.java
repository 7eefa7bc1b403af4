/*
 * Opens the question history (status 2) of exam e1 in mathematics through ARouter after resetting
 * the papers, then checks the list, the search box, the problem-paper filter, the block dialog and
 * revising a paper. The list's adapter puts one header at position 0, so papers start at row 1,
 * and "共N份" is the item count minus one. card() reads the answer-card URL in the right pane to
 * tell which paper is shown. revise() opens PaperScoreHistoryActivity from the Intent started for
 * a result and keeps that Intent in reviseIntent, so the test can hand RESULT_OK back to the
 * history and make it reload.
 */
package com.pingan.education.examination;

import static com.pingan.education.examination.ExamReviewListTest.idle;
import static com.pingan.education.examination.ExamReviewListTest.nextStarted;
import static com.pingan.education.examination.ExamReviewListTest.row;
import static com.pingan.education.examination.ExamReviewListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pingan.education.AppTestCase;
import com.pingan.education.examination.base.fragment.BasePaperScoreFragment;
import com.pingan.education.examination.base.view.adapter.ZoomOutAdapter;
import com.pingan.education.examination.paperscorehistory.activity.PaperScoreHistoryActivity;
import com.pingan.education.examination.reviewhistory.activity.ReviewHistoryActivity;
import com.pingan.education.examination.reviewpaper.data.api.PaperDetailApi;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The question history of an exam, its filters, and revising one paper. */
public class ReviewHistoryTest extends AppTestCase {

    /**
     * Held for the whole test; revise() starts its activity for a result from this screen.
     */
    private ReviewHistoryActivity screen;
    private RecyclerView list;
    /**
     * Set by revise() and used later as the request Intent when the result is delivered back to
     * screen.
     */
    private Intent reviseIntent;

    @Before
    public void openQuestionHistory() throws Exception {
        PaperScoreTest.resetPapersOnServer();
        signInAsTeacher();
        ARouter.getInstance().build("/examination/reviewhistory/ReviewHistoryActivity/")
                .withString("exam_id", "e1").withString("subject_id", "math").withInt("exam_status", 2).navigation();
        // ARouter's navigation() starts the activity, and nextStarted() takes that Intent to build
        // it under Robolectric.
        screen = Robolectric.buildActivity(ReviewHistoryActivity.class, nextStarted()).setup().get();
        list = screen.findViewById(R.id.recycler_view);
        // one header row above the papers
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
    }

    /** The answer card the right pane shows. */
    private String card() {
        // First image of the first group in the ZoomOutAdapter data; the tests check only the
        // student id at the end of its URL.
        return ((ZoomOutAdapter) ((RecyclerView) screen.findViewById(R.id.zrv_paper)).getAdapter()).getDataList().get(0).get(0).getImgUrl();
    }

    @Test
    public void history_listsPapersAndShowsTheTappedOnesCards() {
        assertEquals("共5份", text(screen, R.id.examination_common_score_copies));
        assertEquals(screen.getString(R.string.exam_question_history_right_title), text(screen, R.id.exam_review_history_right_title_text));
        View first = row(list, 1).itemView;
        assertEquals("第1份", text(first, R.id.common_history_score_selection_item_paper_number));
        assertEquals(screen.getString(R.string.exam_question_paper), text(first, R.id.common_history_score_selection_item_score));
        // Before any tap, the right pane shows the first row's card, student s06.
        assertTrue(card().endsWith("student=s06"));

        // Tapping row 2 switches the card to s07, and that row shows the exam_wait_scan text.
        row(list, 2).itemView.performClick();
        idle();
        assertEquals(screen.getString(R.string.exam_wait_scan), text(row(list, 2).itemView, R.id.common_history_score_selection_item_score));
        assertTrue(card().endsWith("student=s07"));
    }

    @Test
    public void history_filtersByScoreProblemAndBlock() {
        EditText search = screen.findViewById(R.id.examination_common_score_selection);
        search.setText("6");
        // The search runs on the IME search action, not on each text change, so both steps are
        // needed.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // One match gives 2 items, the header plus paper 5.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("共1份", text(screen, R.id.examination_common_score_copies));
        assertEquals("第5份", text(row(list, 1).itemView, R.id.common_history_score_selection_item_paper_number));

        search.setText("99");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The no-data view is waited for before its visibility is read, since it may not be in the
        // layout right after the search.
        waitFor(() -> screen.findViewById(R.id.exam_history_no_data_view) != null);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.exam_history_no_data_view).getVisibility());

        // Clearing the search and showing problem papers only: papers 1 and 3.
        screen.findViewById(R.id.examination_common_score_selection_right_img).performClick();
        screen.findViewById(R.id.exam_review_history_right_title_text).performClick();
        waitFor(() -> screen.findViewById(R.id.exam_history_no_data_view).getVisibility() == View.GONE
                && list.getAdapter().getItemCount() == 3);
        // After the filter is applied, the toggle's label switches to exam_all_review.
        assertEquals(screen.getString(R.string.exam_all_review), text(screen, R.id.exam_review_history_right_title_text));
        assertEquals(screen.getString(R.string.exam_question_paper),
                text(row(list, 1).itemView, R.id.common_history_score_selection_item_score));

        // Block 14 holds papers 3, 4 and 5 of the history; of those only paper 3 is a problem paper.
        screen.findViewById(R.id.exam_review_history_right_title_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog blocks = ShadowDialog.getLatestDialog();
        RecyclerView areas = blocks.findViewById(R.id.rv_list);
        // Row 2 of the block dialog is block 14, and its label carries the count of 3 papers.
        TextView block14 = row(areas, 2).itemView.findViewById(R.id.tv_question);
        assertEquals("第14题(3)", block14.getText().toString());
        block14.performClick();
        // Filtering by block 14 on top of the problem filter leaves the header plus paper 3, and
        // the button shows the block number.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(screen.getString(R.string.exam_the_question_num, "14"), text(screen, R.id.exam_review_history_right_title_btn));
        assertEquals("第3份", text(row(list, 1).itemView, R.id.common_history_score_selection_item_paper_number));
    }

    /** The revise screen that a row's revise icon opens, with its paper loaded. */
    private BasePaperScoreFragment revise(int position) {
        row(list, position).itemView.findViewById(R.id.common_history_score_revise_img).performClick();
        // The icon starts the revise screen for a result; its Intent keeps the history's status,
        // 2.
        reviseIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(2, reviseIntent.getIntExtra("exam_status", 0));
        PaperScoreHistoryActivity revise = Robolectric.buildActivity(PaperScoreHistoryActivity.class, reviseIntent).setup().get();
        BasePaperScoreFragment page = (BasePaperScoreFragment) revise.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        // The revise screen shows one question, which quickScore can act on.
        waitFor(() -> page.getView() != null && PaperScoreTest.questions(page).getAdapter().getItemCount() == 1);
        return page;
    }

    @Test
    public void revise_changesThePaperItsRowAndItsTime() {
        BasePaperScoreFragment page = revise(1); // a problem paper
        PaperScoreTest.quickScore(page, "5");
        // The success toast is the sign that the new score reached the server.
        waitFor(() -> page.getString(R.string.exam_toast_submit_success).equals(PaperScoreTest.toast()));

        // Handing RESULT_OK back to the history makes it reload the list.
        shadowOf(screen).receiveResult(reviseIntent, Activity.RESULT_OK, null);
        waitFor(() -> "5".equals(text(row(list, 1).itemView, R.id.common_history_score_selection_item_score)));
        View revised = row(list, 1).itemView;
        assertEquals("第1份", text(revised, R.id.common_history_score_selection_item_paper_number));
        // Takes the paper's time from the server; the row must show that time, and it must differ
        // from the time the row had before the revise.
        String time = new PaperDetailApi("e1", "math", "a1", "s06", 2, false).build().blockingFirst().getBody().getTime();
        assertEquals(time, text(revised, R.id.common_history_score_selection_item_end_time));
        assertNotEquals("2026-11-12 09:17", time);
        // A revise changes row 1 in place: the list still has the header plus 5 papers.
        assertEquals(6, list.getAdapter().getItemCount());

        // the revise screen opened again shows the revised score
        assertEquals(screen.getString(R.string.exam_mark_score, "5"), PaperScoreTest.box(revise(1)));
    }
}
