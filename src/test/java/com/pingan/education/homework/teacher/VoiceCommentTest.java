/*
 * Robolectric tests for a teacher's voice recordings: a voice pin placed on a student's answer in
 * the graffiti screen, and class voice comments on a question, both recorded through a
 * bottom-sheet dialog. setUp swaps RxJava's computation scheduler for a TestScheduler, so the
 * sheet's seconds pass only when tick moves it, and tearDown removes that hook. record drives the
 * sheet through start, stop and save by ticking. The results are read back through part() and pins
 * and polled with waitFor and ticking, since the saves and uploads finish asynchronously. The last
 * test also holds the IO scheduler, so one upload stays pending while an earlier clip is deleted.
 */
package com.pingan.education.homework.teacher;

import static com.pingan.education.homework.teacher.CorrectionScreens.CLASS;
import static com.pingan.education.homework.teacher.CorrectionScreens.part;
import static com.pingan.education.homework.teacher.CorrectionScreens.click;
import static com.pingan.education.homework.teacher.CorrectionScreens.dialog;
import static com.pingan.education.homework.teacher.CorrectionScreens.dialogButton;
import static com.pingan.education.homework.teacher.CorrectionScreens.intent;
import static com.pingan.education.homework.teacher.CorrectionScreens.pins;
import static com.pingan.education.homework.teacher.CorrectionScreens.popup;
import static com.pingan.education.homework.teacher.CorrectionScreens.popupItem;
import static com.pingan.education.homework.teacher.CorrectionScreens.row;
import static com.pingan.education.homework.teacher.CorrectionScreens.settle;
import static com.pingan.education.homework.teacher.CorrectionScreens.ticking;
import static com.pingan.education.homework.teacher.CorrectionScreens.storedPinsPlaced;
import static com.pingan.education.homework.teacher.CorrectionScreens.stroke;
import static com.pingan.education.homework.teacher.CorrectionScreens.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pingan.education.AppTestCase;
import com.pingan.education.homework.R;
import com.pingan.education.homework.teacher.checkanswer.activity.GraffitiActivity;
import com.pingan.education.homework.teacher.comment.CommentActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** Voice pins on an answer and voice comments for the class, recorded through the bottom sheet. */
public class VoiceCommentTest extends AppTestCase {
    /** Drives the recording sheet's seconds, which tick on the computation scheduler. */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        signInAsTeacher();
        // Resets part() after sign-in, so the comment counts asserted below come only from this
        // test's own actions.
        part().reset();
        // Grants recording and storage permissions up front, so the sheet can start the recorder
        // without stopping at a runtime permission request.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every lookup of the computation scheduler now returns clock, so interval timers on it
        // move only when tick advances virtual time.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    @After
    public void tearDown() {
        // Null removes the hook, so later tests get the real computation scheduler again.
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    /**
     * Advances virtual time, then sleeps 30 ms of real time so threads not driven by clock can
     * post their work, and then calls settle.
     */
    private void tick(long millis) {
        clock.advanceTimeBy(millis, TimeUnit.MILLISECONDS);
        try {
            Thread.sleep(30);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of swallowing it.
            Thread.currentThread().interrupt();
        }
        settle();
    }

    /** Records for the given seconds in the sheet that is showing, then saves the clip. */
    private void record(int seconds) {
        record(seconds, () -> { });
    }

    /** Records for the given seconds, runs {@code beforeSave}, then saves the clip. */
    private void record(int seconds, Runnable beforeSave) {
        // dialog() must find the sheet already showing, so callers open it before calling record.
        Dialog sheet = dialog();
        sheet.findViewById(R.id.start_record).performClick();
        // Runs seconds + 2 one-second ticks; record(6), for example, advances 8 s, which keeps the
        // clip at or above the length the tests later check with voiceTime >= 5.
        for (int i = 0; i <= seconds + 1; i++) {
            tick(1000);
        }
        // The save button appears only after the stop, so the poll below keeps ticking one second
        // at a time until it is visible.
        sheet.findViewById(R.id.record_state).performClick();
        waitFor(ticking(() -> {
            tick(1000);
            return sheet.findViewById(R.id.record_save).getVisibility() == View.VISIBLE;
        }));
        // Runs after save is visible but before it is clicked, so a hook installed here affects
        // only the save and the work that follows it.
        beforeSave.run();
        sheet.findViewById(R.id.record_save).performClick();
        tick(500);
    }

    /** Opens the class comments of q-4 with the given number of voice comments, and the recording sheet. */
    private CommentActivity openClassCommentsAndRecordSheet(int voiceCommentNum) {
        // Text and picture counts are fixed at zero, and only the voice count varies between the
        // tests.
        Intent intent = intent(CommentActivity.class, "classId", CLASS, "homeworkId", "hw-501", "questionId", "q-4")
                .putExtra("textCommentNum", 0).putExtra("pictureCommentNum", 0).putExtra("voiceCommentNum", voiceCommentNum);
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        // Clicking record_imageview opens the recording sheet, and settle lets it show before
        // record looks it up.
        click(activity, R.id.record_imageview);
        settle();
        return activity;
    }

    @Test
    public void pinsARecordingOnTheAnswer() {
        // Opens the answer of student stu-02 to q-1, shown as slide 1 of 6.
        GraffitiActivity activity = Robolectric.buildActivity(GraffitiActivity.class,
                intent(GraffitiActivity.class, "classId", CLASS, "homeworkId", "hw-501", "questionId", "q-1",
                        "studentId", "stu-02", "slideIndex", "1", "slideTotal", "6", "lastQuestionCheck", "1"))
                .setup().get();
        ViewGroup container = activity.findViewById(R.id.graffiti_container);
        // Pinning needs the answer view inside the container, so the test waits until the
        // container has at least one child.
        waitFor(ticking(() -> container.getChildCount() > 0));
        storedPinsPlaced();
        click(activity, R.id.iv_nail);
        // A stroke at point 120,140 on the answer view places the pin after iv_nail was clicked.
        stroke(container.getChildAt(0), 120, 140, 0, 0);
        waitFor(ticking(() -> popup() != null && popup().isShowing()));
        // The popup's first item leads to the recording sheet that record then finds through
        // dialog().
        popupItem(0);
        record(6);
        // Ticks half a second per poll until the backend lists exactly one pin for this homework,
        // question and student.
        waitFor(ticking(() -> {
            tick(500);
            return pins("hw-501", "q-1", "stu-02").size() == 1;
        }));
        JsonObject pin = pins("hw-501", "q-1", "stu-02").get(0).getAsJsonObject();
        // The stored pin has commentType 5, a voice length of at least 5 s from the 6-second
        // recording, the convert-fail text as its comment, and an .mp3 path.
        assertEquals(5, pin.get("commentType").getAsInt());
        assertTrue(pin.get("voiceTime").getAsInt() >= 5);
        assertEquals(activity.getString(R.string.homework_th_convert_fail), pin.get("comment").getAsString());
        assertTrue(pin.get("commentPath").getAsString().endsWith(".mp3"));
        // The main container ends with exactly one child view.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.graffiti_main_container)).getChildCount());
    }

    @Test
    public void recordsAndDeletesAClassVoiceComment() {
        // Starts with a voice count of 2.
        CommentActivity activity = openClassCommentsAndRecordSheet(2);
        record(5);
        waitFor(ticking(() -> {
            tick(500);
            return part().comments("hw-501", "q-4").size() == 1;
        }));
        List<JsonObject> comments = part().comments("hw-501", "q-4");
        // A class voice comment is stored with type 3.
        assertEquals(3, comments.get(0).get("type").getAsInt());
        assertTrue(comments.get(0).get("voiceTime").getAsInt() >= 5);
        assertTrue(visible(activity, R.id.comment_record_recylerview));
        // Once a voice comment exists, the list is shown and the record button stops taking
        // clicks.
        assertFalse(activity.findViewById(R.id.record_imageview).isClickable());

        RecyclerView clips = activity.findViewById(R.id.comment_record_recylerview);
        row(clips, 0, R.id.voice_delete);
        // Confirms the delete in the dialog; the two assertions after the wait check that the
        // button and the hidden list are restored.
        dialogButton(true);
        waitFor(ticking(() -> part().comments("hw-501", "q-4").isEmpty()));
        assertTrue(activity.findViewById(R.id.record_imageview).isClickable());
        assertFalse(visible(activity, R.id.comment_record_recylerview));
    }

    /** A sheet closed by its screen while it records lets go of the microphone. */
    @Test
    public void closingTheSheetWhileItRecordsStopsTheRecording() {
        openClassCommentsAndRecordSheet(0);
        Dialog sheet = dialog();
        sheet.findViewById(R.id.start_record).performClick();
        // Finds the recorder's thread by its name; get() throws if start_record did not spawn it.
        Thread recorder = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().equals("MP3Recorder")).findFirst().get();
        // Dismisses the sheet directly, without stop or save, and then waits only for that thread
        // to end.
        sheet.dismiss();
        waitFor(() -> !recorder.isAlive());
    }

    /** A clip deleted while a later one uploads leaves the later one its own server copy to delete. */
    @Test
    public void aClipStillUploadingWhenAnEarlierOneIsDeletedKeepsItsServerCopy() {
        CommentActivity activity = openClassCommentsAndRecordSheet(0);
        record(5);
        waitFor(ticking(() -> {
            tick(500);
            return part().comments("hw-501", "q-4").size() == 1;
        }));
        // Reopens the sheet for a second clip after the first has reached the backend.
        click(activity, R.id.record_imageview);
        settle();
        TestScheduler held = new TestScheduler();
        try {
            // The held scheduler is installed only after save is visible, so the second clip's IO
            // work waits on it until triggerActions. The finally restores the handler, while work
            // already queued stays on held.
            record(5, () -> RxJavaPlugins.setIoSchedulerHandler(scheduler -> held));
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        RecyclerView clips = activity.findViewById(R.id.comment_record_recylerview);
        // Row 0 is the first clip here, deleted while the second clip's upload is still held.
        row(clips, 0, R.id.voice_delete);
        dialogButton(true);
        waitFor(ticking(() -> part().comments("hw-501", "q-4").isEmpty()));
        // Releases the held upload, after which the backend should list exactly one comment again.
        held.triggerActions();
        waitFor(ticking(() -> part().comments("hw-501", "q-4").size() == 1));
        settle();

        // Deleting the remaining row empties the backend, which shows the second clip kept a
        // server copy of its own to delete.
        row(clips, 0, R.id.voice_delete);
        dialogButton(true);
        waitFor(ticking(() -> part().comments("hw-501", "q-4").isEmpty()));
    }
}
