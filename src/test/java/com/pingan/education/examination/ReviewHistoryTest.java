package com.pingan.education.examination;

import static com.pingan.education.examination.ExamReviewListTest.idle;
import static com.pingan.education.examination.ExamReviewListTest.nextStarted;
import static com.pingan.education.examination.ExamReviewListTest.row;
import static com.pingan.education.examination.ExamReviewListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pingan.education.AppTestCase;
import com.pingan.education.core.AppConfig;
import com.pingan.education.examination.base.view.adapter.ZoomOutAdapter;
import com.pingan.education.examination.reviewhistory.activity.ReviewHistoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** EXB-08..10: the question history of an exam, its filters, and revising one paper. */
public class ReviewHistoryTest extends AppTestCase {

    private ReviewHistoryActivity screen;
    private RecyclerView list;

    @Before
    public void openQuestionHistory() {
        signInAsTeacher();
        ARouter.getInstance().build("/examination/reviewhistory/ReviewHistoryActivity/")
                .withString("exam_id", "e1").withString("subject_id", "math").withInt("exam_status", 2).navigation();
        screen = Robolectric.buildActivity(ReviewHistoryActivity.class, nextStarted()).setup().get();
        list = screen.findViewById(R.id.recycler_view);
        // one header row above the papers
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 9);
    }

    @Test
    public void history_listsPapersAndShowsTheTappedOnesCards() {
        assertEquals("共8份", text(screen, R.id.examination_common_score_copies));
        assertEquals(screen.getString(R.string.exam_question_history_right_title), text(screen, R.id.exam_review_history_right_title_text));
        View first = row(list, 1).itemView;
        assertEquals("第1份", text(first, R.id.common_history_score_selection_item_paper_number));
        assertEquals(screen.getString(R.string.exam_question_paper), text(first, R.id.common_history_score_selection_item_score));
        ZoomOutAdapter cards = (ZoomOutAdapter) ((RecyclerView) screen.findViewById(R.id.zrv_paper)).getAdapter();
        assertEquals(1, cards.getDataList().get(0).size());

        row(list, 2).itemView.performClick();
        idle();
        assertEquals(2, cards.getDataList().get(0).size());
    }

    @Test
    public void history_filtersByScoreProblemAndBlock() {
        EditText search = screen.findViewById(R.id.examination_common_score_selection);
        search.setText("10");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("共1份", text(screen, R.id.examination_common_score_copies));
        assertEquals("第3份", text(row(list, 1).itemView, R.id.common_history_score_selection_item_paper_number));

        search.setText("99");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> screen.findViewById(R.id.exam_history_no_data_view) != null);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.exam_history_no_data_view).getVisibility());

        // Clearing the search and showing problem papers only.
        screen.findViewById(R.id.examination_common_score_selection_right_img).performClick();
        screen.findViewById(R.id.exam_review_history_right_title_text).performClick();
        waitFor(() -> screen.findViewById(R.id.exam_history_no_data_view).getVisibility() == View.GONE);
        assertEquals(screen.getString(R.string.exam_all_review), text(screen, R.id.exam_review_history_right_title_text));
        assertEquals(screen.getString(R.string.exam_question_paper),
                text(row(list, 1).itemView, R.id.common_history_score_selection_item_score));

        // Block "14" holds papers 2, 5 and 8; of those only paper 5 is a problem paper.
        screen.findViewById(R.id.exam_review_history_right_title_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog blocks = ShadowDialog.getLatestDialog();
        RecyclerView areas = blocks.findViewById(R.id.rv_list);
        row(areas, 2).itemView.findViewById(R.id.tv_question).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(screen.getString(R.string.exam_the_question_num, "14"), text(screen, R.id.exam_review_history_right_title_btn));
        assertEquals("第5份", text(row(list, 1).itemView, R.id.common_history_score_selection_item_paper_number));
    }

    @Test
    public void revise_reloadsTheRowWithItsNewScore() throws Exception {
        row(list, 1).itemView.findViewById(R.id.common_history_score_revise_img).performClick();
        Intent revise = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.pingan.education.examination.paperscorehistory.activity.PaperScoreHistoryActivity",
                revise.getComponent().getClassName());
        assertEquals("s01", revise.getStringExtra("exam_student_id"));
        assertEquals("a1", revise.getStringExtra("area_id"));
        assertEquals(2, revise.getIntExtra("exam_status", 0));
        assertEquals("1", revise.getStringExtra("exam_position"));

        // What the revise screen submits for that paper.
        String paper = "{\"examId\":\"e1\",\"subjectId\":\"math\",\"areaId\":\"a1\",\"studentId\":\"s01\",\"state\":2,"
                + "\"extract\":false,\"time\":\"2019-04-01 10:00:00\",\"questionItems\":[{\"questionId\":\"q13\","
                + "\"sortNo\":\"13\",\"questionScore\":6,\"score\":\"5.5\",\"smallQuestionItems\":[]}]}";
        new OkHttpClient().newCall(new Request.Builder().url(AppConfig.HOST_EXAM + "/app/examination/page/commit")
                .post(RequestBody.create(MediaType.parse("application/json"), paper)).build()).execute().close();

        shadowOf(screen).receiveResult(revise, Activity.RESULT_OK, null);
        waitFor(() -> "5.5".equals(text(row(list, 1).itemView, R.id.common_history_score_selection_item_score)));
        View revised = row(list, 1).itemView;
        assertEquals("第1份", text(revised, R.id.common_history_score_selection_item_paper_number));
        assertEquals("2019-04-01 10:00:00", text(revised, R.id.common_history_score_selection_item_end_time));
        assertTrue(list.getAdapter().getItemCount() == 9);
    }
}
