/*
 * Opens the paper-score history screen for one arbitrated paper of exam e1 (math, area a2, student
 * s02, exam status 3) and checks what it shows and sends. Before each test the server's papers are
 * reset through PaperScoreTest and a teacher signs in, so every case starts from the seeded paper.
 * One test only creates and destroys the activity; the other waits for the page fragment's
 * question list, checks the title and the markers' scores, sends the paper for rescan and reads
 * its status back from the server.
 */
package com.pingan.education.examination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pingan.education.AppTestCase;
import com.pingan.education.examination.base.fragment.BasePaperScoreFragment;
import com.pingan.education.examination.base.view.widget.ExaminationTitleBar;
import com.pingan.education.examination.paperscorehistory.activity.PaperScoreHistoryActivity;
import com.pingan.education.examination.reviewpaper.data.api.PaperDetailApi;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;


/** An arbitrated paper opened from the history, with its markers' scores, sent for rescan. */
public class PaperScoreHistoryTest extends AppTestCase {

    @Before
    public void resetPapers() throws Exception {
        // Reset comes first so that a rescan from an earlier test cannot leave this paper with a
        // changed status.
        PaperScoreTest.resetPapersOnServer();
        signInAsTeacher();
    }

    /** The screen closed before it starts: its page, queued but never shown, is destroyed without a view. */
    @Test
    public void closedBeforeItShowsThePaperScreenLeavesQuietly() {
        Intent intent = new Intent().putExtra("exam_id", "e1").putExtra("subject_id", "math").putExtra("area_id", "a2")
                .putExtra("exam_student_id", "s02").putExtra("exam_position", "1").putExtra("exam_status", 3);
        // create() without start or resume, then destroy(): the test passes as long as neither
        // step throws.
        Robolectric.buildActivity(PaperScoreHistoryActivity.class, intent).create().destroy();
    }

    @Test
    public void showsTheMarkersScoresThenSendsThePaperForRescan() {
        Intent intent = new Intent().putExtra("exam_id", "e1").putExtra("subject_id", "math").putExtra("area_id", "a2")
                .putExtra("exam_student_id", "s02").putExtra("exam_position", "1").putExtra("exam_status", 3);
        PaperScoreHistoryActivity activity = Robolectric.buildActivity(PaperScoreHistoryActivity.class, intent).setup().get();
        // The page fragment is found through its container id, frame_layout, not through a pager.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        BasePaperScoreFragment page = (BasePaperScoreFragment) fragment;
        // getView is null until the fragment's view exists; one question row means the paper has
        // loaded.
        waitFor(() -> page.getView() != null && PaperScoreTest.questions(page).getAdapter().getItemCount() == 1);
        assertEquals(activity.getString(R.string.exam_paper_score_history_title, "数学", "1"),
                ((ExaminationTitleBar) activity.findViewById(R.id.title_bar)).getTitleView().getText().toString());
        // marker scores of the selected small question, and the popup of all of them
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_review_score).getVisibility());
        // Two entries: one score per marker of the selected small question.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_scores)).getAdapter().getItemCount());
        activity.findViewById(R.id.iv_search).performClick();
        // Robolectric records the latest popup window application-wide, so the popup is read from
        // there rather than from the activity.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        // Dismissed so that it does not stay open over the controls tapped next.
        popup.dismiss();

        // On this screen exam_tv_last sends the paper for rescan, which the success toast
        // confirms.
        PaperScoreTest.click(page, R.id.exam_tv_last);
        waitFor(() -> activity.getString(R.string.exam_toast_scan_success).equals(PaperScoreTest.toast()));
        // Reads the paper straight from the server with the same ids and status 3; "2" is the
        // status the test expects after the rescan.
        assertEquals("2", new PaperDetailApi("e1", "math", "a2", "s02", 3, false).build().blockingFirst().getBody().getStatus());
    }
}
