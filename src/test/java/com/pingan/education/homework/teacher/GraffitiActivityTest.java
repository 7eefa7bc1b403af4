/*
 * Drives the correcting screen through Robolectric in two modes: batch, which steps through a
 * studentIds list with progress shown, and single, which re-corrects one student. open waits for
 * the picture view and then for the screen's timers that place stored pins, so later taps and
 * strokes are not overwritten. Each test marks, draws or pins through the CorrectionScreens
 * helpers and then polls the backend part's stored answer, because saves and uploads finish
 * asynchronously. A finish is checked through the ShadowActivity's result code and intent, whose
 * questionid and layeredId tell the calling screen where to go next.
 */
package com.pingan.education.homework.teacher;

import static com.pingan.education.homework.teacher.CorrectionScreens.CLASS;
import static com.pingan.education.homework.teacher.CorrectionScreens.answer;
import static com.pingan.education.homework.teacher.CorrectionScreens.part;
import static com.pingan.education.homework.teacher.CorrectionScreens.click;
import static com.pingan.education.homework.teacher.CorrectionScreens.dialog;
import static com.pingan.education.homework.teacher.CorrectionScreens.dialogButton;
import static com.pingan.education.homework.teacher.CorrectionScreens.dialogShowing;
import static com.pingan.education.homework.teacher.CorrectionScreens.intent;
import static com.pingan.education.homework.teacher.CorrectionScreens.list;
import static com.pingan.education.homework.teacher.CorrectionScreens.pins;
import static com.pingan.education.homework.teacher.CorrectionScreens.popup;
import static com.pingan.education.homework.teacher.CorrectionScreens.popupItem;
import static com.pingan.education.homework.teacher.CorrectionScreens.result;
import static com.pingan.education.homework.teacher.CorrectionScreens.row;
import static com.pingan.education.homework.teacher.CorrectionScreens.settle;
import static com.pingan.education.homework.teacher.CorrectionScreens.storedPinsPlaced;
import static com.pingan.education.homework.teacher.CorrectionScreens.stroke;
import static com.pingan.education.homework.teacher.CorrectionScreens.text;
import static com.pingan.education.homework.teacher.CorrectionScreens.ticking;
import static com.pingan.education.homework.teacher.CorrectionScreens.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.pingan.education.AppTestCase;
import com.pingan.education.core.AppConfig;
import com.pingan.education.homework.R;
import com.pingan.education.homework.teacher.checkanswer.activity.GraffitiActivity;
import com.pingan.education.teacher.graffiti.DragView;
import com.pingan.education.teacher.graffiti.GraffitiView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

/** The correcting screen: batch and single correction, marks, drawing, pins, upload, return. */
public class GraffitiActivityTest extends AppTestCase {

    @Before
    public void setUp() {
        signInAsTeacher();
        part().reset();
    }

    private GraffitiActivity open(Intent intent) {
        GraffitiActivity activity = Robolectric.buildActivity(GraffitiActivity.class, intent).setup().get();
        // Polls until the picture view exists, because graffiti returns null before then.
        waitFor(ticking(() -> graffiti(activity) != null));
        // Without this wait, a pin added or moved straight after opening could be replaced when
        // the screen places its stored pins.
        storedPinsPlaced();
        return activity;
    }

    private static Intent batch(String homeworkId, String questionId, ArrayList<String> ids, String lastCheck) {
        // Slide 1 of 2 and layer-a are fixed. lastCheck is put as lastQuestionCheck.
        Intent intent = intent(GraffitiActivity.class, "classId", CLASS, "homeworkId", homeworkId,
                "questionId", questionId, "slideIndex", "1", "slideTotal", "2", "lastQuestionCheck", lastCheck,
                "currentLayeredId", "layer-a", "currentLayeredName", "A");
        intent.putStringArrayListExtra("studentIds", ids);
        // doingCorrectingList is always empty here, and type is the int 1.
        intent.putStringArrayListExtra("doingCorrectingList", list());
        return intent.putExtra("type", 1);
    }

    private static Intent single(String questionId, String studentId) {
        // Carries a single studentId and no studentIds list. In this mode the progress bar and the
        // last-student button are hidden.
        return intent(GraffitiActivity.class, "classId", CLASS, "homeworkId", "hw-501", "questionId", questionId,
                "studentId", studentId, "slideIndex", "1", "slideTotal", "6", "reviewStatus", "2",
                "layeredId", "layer-a", "layeredName", "A", "lastQuestionCheck", "1");
    }

    private static GraffitiView graffiti(Activity activity) {
        ViewGroup container = activity.findViewById(R.id.graffiti_container);
        // Null until the picture loads, otherwise the first child of graffiti_container.
        return container.getChildCount() == 0 ? null : (GraffitiView) container.getChildAt(0);
    }

    private static ViewGroup pinViews(Activity activity) {
        return activity.findViewById(R.id.graffiti_main_container);
    }

    private void draw(GraffitiActivity activity) {
        // Selects the pen and draws from (60, 80) to (150, 140): a down event, five moves of (18,
        // 12) each, then an up event.
        click(activity, R.id.iv_pen_hand);
        stroke(graffiti(activity), 60, 80, 90, 60);
        assertTrue(graffiti(activity).isModified());
    }

    private void tapToPin(GraffitiActivity activity, float x, float y) {
        // A zero-length stroke is a tap. With the pin tool on, it opens the pin-type pop-up, which
        // the wait checks for.
        stroke(graffiti(activity), x, y, 0, 0);
        waitFor(ticking(() -> popup() != null && popup().isShowing()));
    }

    @Test
    public void correctsStudentByStudentInBatch() {
        // A batch of two students on hw-502. Progress starts at 0 of 2, and the confirm button
        // reads save-and-next.
        GraffitiActivity activity = open(batch("hw-502", "q-1", list("stu-01", "stu-02"), "0"));
        waitFor(ticking(() -> text(activity, com.pingan.education.ui.R.id.ui_title_bar_center_text).contains("Li Lei")));
        assertEquals(activity.getString(R.string.homework_th_progress, 0, 2), text(activity, R.id.tv_progress));
        assertEquals(activity.getString(R.string.homework_th_save_next), text(activity, R.id.tv_confirm));

        click(activity, R.id.iv_right);
        // Marking right stores 1.0 for the first student and moves progress to 1 of 2 before any
        // save.
        waitFor(ticking(() -> "1.0".equals(result("hw-502", "q-1", "stu-01"))));
        waitFor(ticking(() -> text(activity, R.id.tv_progress).equals(activity.getString(R.string.homework_th_progress, 1, 2))));
        draw(activity);
        GraffitiView first = graffiti(activity);
        click(activity, R.id.tv_confirm);
        // Saving moves to the second student, who gets a new picture view. The label then reads
        // save, because this is the last student.
        waitFor(ticking(() -> text(activity, com.pingan.education.ui.R.id.ui_title_bar_center_text).contains("Han Meimei")
                && graffiti(activity) != first));
        assertEquals(activity.getString(R.string.homework_th_homework_save), text(activity, R.id.tv_confirm));
        // The first student's drawing uploads after the move. The second student has no
        // commentImage yet.
        waitFor(ticking(() -> !answer("hw-502", "q-1", "stu-01").get("commentImage").getAsString().isEmpty()));
        assertTrue(answer("hw-502", "q-1", "stu-02").get("commentImage").getAsString().isEmpty());

        click(activity, R.id.iv_wrong);
        waitFor(ticking(() -> "0.0".equals(result("hw-502", "q-1", "stu-02"))));
        click(activity, R.id.tv_confirm);
        waitFor(ticking(() -> dialogShowing(activity.getString(R.string.homework_th_thanks_teacher))));
        // On the last student, save opens the thanks dialog. Its negative button finishes with
        // RESULT_OK, questionid q-1 and the current layer-a.
        dialogButton(false);
        assertTrue(activity.isFinishing());
        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("q-1", shadow.getResultIntent().getStringExtra("questionid"));
        assertEquals("layer-a", shadow.getResultIntent().getStringExtra("layeredId"));

        // With nextLayeredId set and lastQuestionCheck 1, the positive button finishes and returns
        // layer-b as the layeredId instead.
        GraffitiActivity layered = open(batch("hw-501", "q-1", list("stu-02"), "1")
                .putExtra("nextLayeredId", "layer-b").putExtra("nextLayeredName", "B"));
        click(layered, R.id.iv_right);
        waitFor(ticking(() -> "1.0".equals(result("hw-501", "q-1", "stu-02"))));
        click(layered, R.id.tv_confirm);
        waitFor(ticking(() -> dialogShowing(layered.getString(R.string.homework_th_thanks_teacher))));
        dialogButton(true);
        assertTrue(layered.isFinishing());
        assertEquals("layer-b", Shadows.shadowOf(layered).getResultIntent().getStringExtra("layeredId"));
    }

    @Test
    public void reCorrectsOneStudentAndUploadsTheDrawing() {
        GraffitiActivity activity = open(single("q-1", "stu-02"));
        assertFalse(visible(activity, R.id.rl_progress));
        assertFalse(visible(activity, R.id.tv_last));
        click(activity, R.id.iv_right);
        waitFor(ticking(() -> "1.0".equals(result("hw-501", "q-1", "stu-02"))));
        draw(activity);
        click(activity, R.id.tv_confirm);
        // In single mode, a save finishes the screen. The returned questionid is empty, and the
        // drawing is stored as a .jpg commentImage.
        waitFor(ticking(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertEquals("", Shadows.shadowOf(activity).getResultIntent().getStringExtra("questionid"));
        String image = answer("hw-501", "q-1", "stu-02").get("commentImage").getAsString();
        assertTrue(image, image.endsWith(".jpg"));

        // an oral answer handed in online is shown as its picture and takes marks
        GraffitiActivity oral = open(single("q-5", "stu-02"));
        // For q-5, the picture, the mark buttons and the confirm button are all shown, and a mark
        // is stored.
        assertTrue(visible(oral, R.id.graffiti_main_container) && visible(oral, R.id.rl_correct) && visible(oral, R.id.tv_confirm));
        click(oral, R.id.iv_right);
        waitFor(ticking(() -> "1.0".equals(result("hw-501", "q-5", "stu-02"))));
    }

    @Test
    public void marksBlanksOneByOneAndAPercentage() {
        GraffitiActivity blanks = open(single("q-3", "stu-02"));
        RecyclerView rows = blanks.findViewById(R.id.recycler_view);
        // For q-3 the marks are made per blank, and confirm starts disabled.
        assertFalse(blanks.findViewById(R.id.tv_confirm).isEnabled());
        row(rows, 0, R.id.btn_right);
        row(rows, 1, R.id.btn_wrong);
        // Row 0 marked right and row 1 marked wrong are stored as 1.0 and 0.0 in
        // fillQuestionChildsResp, after which confirm becomes enabled.
        waitFor(ticking(() -> answer("hw-501", "q-3", "stu-02").getAsJsonArray("fillQuestionChildsResp").get(1)
                .getAsJsonObject().get("answerResult").getAsString().equals("0.0")));
        assertEquals("1.0", answer("hw-501", "q-3", "stu-02").getAsJsonArray("fillQuestionChildsResp").get(0)
                .getAsJsonObject().get("answerResult").getAsString());
        waitFor(ticking(() -> blanks.findViewById(R.id.tv_confirm).isEnabled()));

        GraffitiActivity percent = open(single("q-2", "stu-02"));
        click(percent, R.id.iv_halt_right);
        // Confirming the half-right dialog without changing its choice stores 0.1 and labels the
        // button 10%.
        dialog().findViewById(R.id.tv_sure).performClick();
        waitFor(ticking(() -> "0.1".equals(result("hw-501", "q-2", "stu-02"))));
        assertEquals("10%", text(percent, R.id.iv_halt_right));
    }

    @Test
    public void drawsUndoesAndClearsEverything() {
        GraffitiActivity activity = open(single("q-1", "stu-06"));
        // stu-06 has one stored pin on q-1.
        waitFor(ticking(() -> pinViews(activity).getChildCount() == 1));
        draw(activity);
        // ll_container appears once something has been drawn.
        assertTrue(visible(activity, R.id.ll_container));
        // Undo reverts the only stroke, so the picture counts as unmodified again.
        click(activity, R.id.iv_undo);
        assertFalse(graffiti(activity).isModified());
        stroke(graffiti(activity), 50, 50, 80, 0);
        assertTrue(graffiti(activity).isModified());
        click(activity, R.id.iv_recover);
        // Recover, once confirmed, clears the drawing and removes every pin, both on screen and on
        // the backend.
        dialogButton(true);
        assertFalse(graffiti(activity).isModified());
        assertEquals(0, pinViews(activity).getChildCount());
        waitFor(ticking(() -> pins("hw-501", "q-1", "stu-06").size() == 0));
    }

    @Test
    public void addsTextPinsTypedOrChosen() {
        GraffitiActivity activity = open(single("q-1", "stu-02"));
        click(activity, R.id.iv_nail);
        tapToPin(activity, 100, 120);
        // Row 1 of the pin pop-up opens a dialog for typed text.
        popupItem(1);
        EditText edit = dialog().findViewById(R.id.edit);
        edit.setText("Mind the sign");
        dialog().findViewById(R.id.right_ok_iv).performClick();
        waitFor(ticking(() -> pins("hw-501", "q-1", "stu-02").size() == 1));
        double x = pins("hw-501", "q-1", "stu-02").get(0).getAsJsonObject().get("pushpin_x").getAsDouble();
        // The stored pushpin_x lies between 0 and 1 rather than being the tap's pixel x of 100.
        assertTrue(x > 0 && x < 1);

        tapToPin(activity, 160, 200);
        // Row 2 opens a dialog listing three ready-made comments. Tapping the first stores it as
        // the second pin.
        popupItem(2);
        RecyclerView known = dialog().findViewById(R.id.recyclerview);
        waitFor(ticking(() -> known.getAdapter().getItemCount() == 3));
        row(known, 0, 0);
        waitFor(ticking(() -> pins("hw-501", "q-1", "stu-02").size() == 2));
        assertEquals("Neat working, well done", comment(pins("hw-501", "q-1", "stu-02").get(1)));
        assertEquals(2, pinViews(activity).getChildCount());
    }

    @Test
    public void movesTogglesAndDeletesAStoredPin() {
        GraffitiActivity activity = open(single("q-1", "stu-01"));
        waitFor(ticking(() -> pinViews(activity).getChildCount() == 2));
        ViewGroup bubbles = activity.findViewById(R.id.main_view);
        waitFor(ticking(() -> bubbles.getChildCount() == 2));
        // The pin is found by its stored id, because the order of pin views need not match the
        // stored order.
        String pinId = pins("hw-501", "q-1", "stu-01").get(0).getAsJsonObject().get("id").getAsString();
        DragView pin = null;
        for (int i = 0; i < pinViews(activity).getChildCount(); i++) {
            DragView view = (DragView) pinViews(activity).getChildAt(i);
            if (pinId.equals(view.getTudingId())) {
                pin = view;
            }
        }
        DragView dragged = pin;
        // Clicking the pin drops the bubble count from 2 to 1.
        dragged.performClick();
        assertEquals(1, bubbles.getChildCount());
        // Drags from (5, 5) by (40, 30). The wait ends once the stored pushpin_x is no longer 0.3.
        stroke(dragged, 5, 5, 40, 30);
        waitFor(ticking(() -> pins("hw-501", "q-1", "stu-01").get(0).getAsJsonObject().get("pushpin_x").getAsDouble() != 0.3));

        dragged.performClick();
        // Deleting from the pin's bubble and confirming removes the pin both on screen and on the
        // backend.
        dragged.getCommentBubbleView().findViewById(com.pingan.education.ui.R.id.ui_bubble_delete).performClick();
        dialogButton(true);
        waitFor(ticking(() -> pins("hw-501", "q-1", "stu-01").size() == 1));
        assertEquals(1, pinViews(activity).getChildCount());
    }

    @Test
    public void failedUploadIsKeptUntilRetried() {
        GraffitiActivity activity = open(single("q-1", "stu-02"));
        click(activity, R.id.iv_right);
        waitFor(ticking(() -> "1.0".equals(result("hw-501", "q-1", "stu-02"))));
        draw(activity);
        String host = AppConfig.HOST;
        AppConfig.HOST = "http://127.0.0.1:1/";
        try {
            click(activity, R.id.tv_confirm);
        } finally {
            AppConfig.HOST = host;
        }
        waitFor(ticking(() -> visible(activity, R.id.rl_fail)));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        // The back key shows a dialog listing the one student whose upload failed. Stay keeps the
        // screen open, with nothing stored.
        RecyclerView names = dialog().findViewById(R.id.not_upload_recyclerview);
        assertEquals(1, names.getAdapter().getItemCount());
        dialog().findViewById(R.id.not_upload_stay).performClick();
        assertFalse(activity.isFinishing());
        assertTrue(answer("hw-501", "q-1", "stu-02").get("commentImage").getAsString().isEmpty());

        // Tapping the failure bar retries with the restored host. The upload succeeds, the bar
        // hides and the screen finishes.
        click(activity, R.id.rl_fail);
        waitFor(ticking(activity::isFinishing));
        assertFalse(visible(activity, R.id.rl_fail));
        assertFalse(answer("hw-501", "q-1", "stu-02").get("commentImage").getAsString().isEmpty());
    }

    @Test
    public void theBackKeyKeepsTheScreenWhileAnUploadFailed() {
        GraffitiActivity activity = open(single("q-1", "stu-02"));
        draw(activity);
        String host = AppConfig.HOST;
        AppConfig.HOST = "http://127.0.0.1:1/";
        try {
            click(activity, R.id.tv_confirm);
        } finally {
            AppConfig.HOST = host;
        }
        waitFor(ticking(() -> visible(activity, R.id.rl_fail)));
        // Sends a down event and then an up event, as a device does, rather than calling
        // onKeyDown. The not-uploaded dialog shows and the screen stays open.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
        assertTrue(dialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void returnsToTheSubjectPage() {
        GraffitiActivity activity = open(single("q-1", "stu-01"));
        // The title bar's right text finishes the screen with an empty questionid and the current
        // layer-a.
        activity.findViewById(com.pingan.education.ui.R.id.ui_title_bar_right_text).performClick();
        waitFor(ticking(activity::isFinishing));
        Intent back = Shadows.shadowOf(activity).getResultIntent();
        assertEquals("", back.getStringExtra("questionid"));
        assertEquals("layer-a", back.getStringExtra("layeredId"));
    }

    private static String comment(JsonElement pin) {
        // The stored text of a pin.
        return pin.getAsJsonObject().get("comment").getAsString();
    }
}
