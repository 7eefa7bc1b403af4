/*
 * Drives the read-only answer screen through Robolectric against the backend part that setUp
 * resets, so every test starts from the same stored answers and pins. open builds the screen from
 * string extras and returns only once the picture view is in the graffiti container. The tests
 * then wait, through ticking, for pin and bubble counts to settle before asserting. Re-correction
 * works by tapping the title bar's right text, taking the started-for-result intent from the
 * ShadowActivity and feeding back RESULT_OK, which makes the screen reload its picture and pins.
 */
package com.pingan.education.homework.teacher;

import static com.pingan.education.homework.teacher.CorrectionScreens.CLASS;
import static com.pingan.education.homework.teacher.CorrectionScreens.part;
import static com.pingan.education.homework.teacher.CorrectionScreens.click;
import static com.pingan.education.homework.teacher.CorrectionScreens.intent;
import static com.pingan.education.homework.teacher.CorrectionScreens.storedPinsPlaced;
import static com.pingan.education.homework.teacher.CorrectionScreens.text;
import static com.pingan.education.homework.teacher.CorrectionScreens.ticking;
import static com.pingan.education.homework.teacher.CorrectionScreens.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.pingan.education.AppTestCase;
import com.pingan.education.homework.R;
import com.pingan.education.homework.teacher.checkanswer.activity.GraffitiActivity;
import com.pingan.education.homework.teacher.checkanswer.activity.editagain.CheckPicActivity;
import com.pingan.education.teacher.graffiti.DragView;
import com.pingan.education.teacher.graffiti.GraffitiView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** The read-only answer screen: result, pins by type, scan pages and the way to re-correct. */
public class CheckPicActivityTest extends AppTestCase {

    @Before
    public void setUp() {
        // Signs in first, then resets the backend part so that answers and pins written by an
        // earlier test do not carry into this one.
        signInAsTeacher();
        part().reset();
    }

    private CheckPicActivity open(String questionId, String studentId) {
        // Only the question and student vary between tests; slide 2 of 6, reviewStatus 2 and
        // layer-a are fixed. Every extra is a string except type, which is the int 1.
        Intent intent = intent(CheckPicActivity.class, "classId", CLASS, "homeworkId", "hw-501",
                "questionId", questionId, "studentId", studentId, "slideIndex", "2", "slideTotal", "6",
                "reviewStatus", "2", "layeredId", "layer-a", "layeredName", "A").putExtra("type", 1);
        // setup() takes the screen through create, start and resume, so its first loads have
        // already been requested when get() returns.
        CheckPicActivity activity = Robolectric.buildActivity(CheckPicActivity.class, intent).setup().get();
        // Tests that read container.getChildAt(0) as the picture depend on this wait.
        waitFor(ticking(() -> ((ViewGroup) activity.findViewById(R.id.graffiti_container)).getChildCount() > 0));
        return activity;
    }

    private static ViewGroup pinViews(Activity activity) {
        // Each pin is a DragView child of graffiti_main_container, so the child count is the
        // number of pins shown.
        return activity.findViewById(R.id.graffiti_main_container);
    }

    @Test
    public void showsACorrectedAnswerWithItsPins() {
        CheckPicActivity activity = open("q-1", "stu-01");
        assertTrue(text(activity, com.pingan.education.ui.R.id.ui_title_bar_center_text).contains("Li Lei"));
        // The right-mark button is disabled on this screen, while the right text offers the
        // edit-again action.
        assertFalse(activity.findViewById(R.id.iv_right).isEnabled());
        assertEquals(activity.getString(R.string.homework_th_edit_again),
                text(activity, com.pingan.education.ui.R.id.ui_title_bar_right_text));
        // q-1 for stu-01 has two stored pins, and each one also gets a bubble in
        // check_main_container.
        waitFor(ticking(() -> pinViews(activity).getChildCount() == 2));
        ViewGroup bubbles = activity.findViewById(R.id.check_main_container);
        waitFor(ticking(() -> bubbles.getChildCount() == 2));
        // Clicking a pin here drops the bubble count from 2 to 1.
        pinViews(activity).getChildAt(0).performClick();
        assertEquals(1, bubbles.getChildCount());
    }

    @Test
    public void showsOnlyTextVoiceAndPcPinsInsideThePicture() {
        CheckPicActivity activity = open("q-2", "stu-06");
        waitFor(ticking(() -> pinViews(activity).getChildCount() == 2));
        // Children follow the stored order: for q-2 and stu-06 the voice pin (type 1, audio time
        // 7) comes first and the text pin second.
        DragView voice = (DragView) pinViews(activity).getChildAt(0);
        DragView text = (DragView) pinViews(activity).getChildAt(1);
        assertEquals(1, voice.getCurrentType());
        assertEquals(7, voice.getAudioTime());
        assertEquals("Good method", text.getCommentText());
    }

    /** The teacher's PC comment stays on the picture however often the answer is corrected again. */
    @Test
    public void keepsThePcCommentOnThePictureAfterEachReload() {
        CheckPicActivity activity = open("q-1", "stu-01");
        ViewGroup container = activity.findViewById(R.id.graffiti_container);
        ShadowActivity shadow = Shadows.shadowOf(activity);
        // Four rounds. Each round keeps the current picture view, opens re-correction, returns
        // RESULT_OK and waits for a new picture view, which marks a finished reload.
        for (int i = 0; i < 4; i++) {
            View picture = container.getChildAt(0);
            activity.findViewById(com.pingan.education.ui.R.id.ui_title_bar_right_text).performClick();
            shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
            // Compares by identity, because a reload adds a new GraffitiView rather than updating
            // the old one.
            waitFor(ticking(() -> container.getChildAt(0) != picture));
        }
        // Waits out the pin and bubble timers, so the positions checked below are the final ones.
        storedPinsPlaced();
        assertEquals(2, pinViews(activity).getChildCount());
        GraffitiView picture = (GraffitiView) container.getChildAt(0);
        for (int i = 0; i < pinViews(activity).getChildCount(); i++) {
            DragView pin = (DragView) pinViews(activity).getChildAt(i);
            // The pin's comment is the failure message, so a failing assertion names the pin that
            // sits below the bitmap's height.
            assertTrue(pin.getCommentText().trim(), pin.getToY() < picture.getmBitmap().getHeight());
        }
    }

    @Test
    public void opensTheScanPagesOfAScannedAnswer() {
        CheckPicActivity activity = open("q-6", "stu-04");
        // q-6 for stu-04 is a scanned answer, so the origin button is shown and opens another
        // screen.
        assertTrue(visible(activity, R.id.iv_check_origin));
        click(activity, R.id.iv_check_origin);
        assertNotNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void opensTheCorrectingScreenAndReloadsAfterIt() {
        CheckPicActivity activity = open("q-1", "stu-01");
        activity.findViewById(com.pingan.education.ui.R.id.ui_title_bar_right_text).performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        // The correcting screen is started for result with request code 100, and the same student
        // goes with it.
        assertEquals(100, started.requestCode);
        assertEquals(GraffitiActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("stu-01", started.intent.getStringExtra("studentId"));
        shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        // The RESULT_OK from the correcting screen becomes this screen's own result, and then the
        // pins are loaded again.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        waitFor(ticking(() -> pinViews(activity).getChildCount() == 2));
    }
}
