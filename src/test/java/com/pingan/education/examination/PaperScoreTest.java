package com.pingan.education.examination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.pingan.education.AppTestCase;
import com.pingan.education.examination.base.data.entity.PaperDetailEntity;
import com.pingan.education.examination.base.fragment.BasePaperScoreFragment;
import com.pingan.education.examination.base.view.widget.ParentViewPager;
import com.pingan.education.examination.paperscore.activity.PaperScoreActivity;
import com.pingan.education.examination.reviewpaper.data.api.PaperDetailApi;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

/** EXA-01 to EXA-08: scoring the papers of an exam block by block. */
public class PaperScoreTest extends AppTestCase {

    @Before
    public void resetPapers() throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(backend().baseUrl() + "/exam/stub/reset").openConnection();
        post.setRequestMethod("POST");
        assertEquals(200, post.getResponseCode());
        signInAsTeacher();
    }

    static PaperDetailEntity paperOnServer(String areaId, String studentId) {
        return new PaperDetailApi("e1", "math", areaId, studentId, 1, false).build().blockingFirst().getBody();
    }

    private PaperScoreActivity open() {
        Intent intent = new Intent().putExtra("exam_id", "e1").putExtra("exam_review_status", "1");
        PaperScoreActivity activity = Robolectric.buildActivity(PaperScoreActivity.class, intent).setup().get();
        waitFor(() -> page(activity).getView() != null && questions(page(activity)).getAdapter().getItemCount() > 0);
        return activity;
    }

    static BasePaperScoreFragment page(PaperScoreActivity activity) {
        ParentViewPager pager = activity.findViewById(R.id.view_pager);
        return (BasePaperScoreFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    static RecyclerView questions(BasePaperScoreFragment page) {
        return page.getView().findViewById(R.id.exam_recycler_view_question);
    }

    static void click(BasePaperScoreFragment page, int id) {
        page.getView().findViewById(id).performClick();
    }

    /** Taps a quick score of the calculator's list. */
    static void quickScore(BasePaperScoreFragment page, String score) {
        RecyclerView scores = page.getView().findViewById(R.id.exam_recycler_view_score);
        layout(scores);
        for (int i = 0; i < scores.getChildCount(); i++) {
            TextView item = scores.getChildAt(i).findViewById(R.id.score);
            if (score.equals(item.getText().toString())) {
                scores.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no quick score " + score);
    }

    /** Presses keypad keys: 0-8 the digits 1-9, 9 ".5", 10 "0", 11 back. */
    static void keys(BasePaperScoreFragment page, int... positions) {
        GridView grid = page.getView().findViewById(R.id.exam_calculator_grid);
        for (int position : positions) {
            grid.performItemClick(null, position, position);
        }
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 2000);
    }

    static String subjectArea(PaperScoreActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_subjects_questions)).getText().toString();
    }

    @Test
    public void quickScoreSubmitsAndTheNextPaperFollows() {
        PaperScoreActivity activity = open();
        assertEquals("数学 13", subjectArea(activity));
        assertEquals("3", ((TextView) activity.findViewById(R.id.unfinished_number)).getText().toString()
                .replaceAll("\\D", ""));
        BasePaperScoreFragment first = page(activity);
        quickScore(first, "5");
        ParentViewPager pager = activity.findViewById(R.id.view_pager);
        waitFor(() -> pager.getAdapter().getCount() == 2 && pager.getCurrentItem() == 1);
        assertEquals("5", paperOnServer("a1", "s01").getQuestionItems().get(0).getScore());
        waitFor(() -> page(activity).getView() != null && questions(page(activity)).getAdapter().getItemCount() > 0);
        assertEquals("1", ((TextView) activity.findViewById(R.id.exam_title_my)).getText().toString());
    }
}
