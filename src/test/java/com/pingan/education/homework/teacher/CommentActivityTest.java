/*
 * Drives the class comment screen through Robolectric and checks what reaches the backend part's
 * stored comments for homework hw-501. open passes the question and the counts of text, picture
 * and voice comments already sent, and the screen locks any input that has reached its count. A
 * send is a tap on the title bar's right text. A picture comes back as the picker's result intent
 * and is uploaded and stored as soon as it is picked. closing queues IO work until the screen is
 * destroyed, so requests made while quitting are checked after destroy; tearDown restores that
 * handler.
 */
package com.pingan.education.homework.teacher;

import static com.pingan.education.homework.teacher.CorrectionScreens.CLASS;
import static com.pingan.education.homework.teacher.CorrectionScreens.part;
import static com.pingan.education.homework.teacher.CorrectionScreens.click;
import static com.pingan.education.homework.teacher.CorrectionScreens.dialogButton;
import static com.pingan.education.homework.teacher.CorrectionScreens.intent;
import static com.pingan.education.homework.teacher.CorrectionScreens.popupItem;
import static com.pingan.education.homework.teacher.CorrectionScreens.row;
import static com.pingan.education.homework.teacher.CorrectionScreens.settle;
import static com.pingan.education.homework.teacher.CorrectionScreens.text;
import static com.pingan.education.homework.teacher.CorrectionScreens.ticking;
import static com.pingan.education.homework.teacher.CorrectionScreens.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.pingan.education.AppTestCase;
import com.pingan.education.homework.R;
import com.pingan.education.homework.teacher.comment.CommentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The class comment screen: phrases and text, audience, picture, quitting, a refused send. */
public class CommentActivityTest extends AppTestCase {

    /**
     * Holds the controller of the last opened screen, so closing can take that screen through
     * pause, stop and destroy.
     */
    private ActivityController<CommentActivity> screen;

    @Before
    public void setUp() {
        signInAsTeacher();
        part().reset();
    }

    @After
    public void tearDown() {
        // Runs even when a test fails inside closing before it restores the handler, so later
        // tests use the real IO scheduler.
        RxJavaPlugins.setIoSchedulerHandler(null);
    }

    private CommentActivity open(String questionId, int texts) {
        Intent intent = intent(CommentActivity.class, "classId", CLASS, "homeworkId", "hw-501", "questionId", questionId)
                .putExtra("textCommentNum", texts).putExtra("pictureCommentNum", 0).putExtra("voiceCommentNum", 0);
        screen = Robolectric.buildActivity(CommentActivity.class, intent).setup();
        return screen.get();
    }

    /** Runs the step that closes the screen; its requests go out only once the screen is destroyed. */
    private void closing(Runnable step) {
        TestScheduler held = new TestScheduler();
        // From here on, every task scheduled on the IO scheduler is queued on held instead of
        // running on a thread.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> held);
        step.run();
        // The step must already have finished the screen. Otherwise the destroy below would close
        // a screen that meant to stay open.
        assertTrue(screen.get().isFinishing());
        // Finishing does not destroy the screen under Robolectric, so the controller runs the rest
        // of the lifecycle before the queued work runs.
        screen.pause().stop().destroy();
        RxJavaPlugins.setIoSchedulerHandler(null);
        // triggerActions runs every queued task on this thread, so their backend writes are done
        // when closing returns. Anything posted to the main looper still needs settle or ticking.
        held.triggerActions();
    }

    private static List<JsonObject> comments(String questionId) {
        // Read from the backend part, not from the screen, so these are the comments the server
        // actually holds.
        return part().comments("hw-501", questionId);
    }

    private static void send(Activity activity) {
        activity.findViewById(com.pingan.education.ui.R.id.ui_title_bar_right_text).performClick();
    }

    /** Picks a picture from the gallery the way the picker hands it back. */
    private void pickPicture(CommentActivity activity) throws Exception {
        // the picker ignores a second start within a moment of the last (a double tap)
        Thread.sleep(1000);
        // Opens the picture-source pop-up. settle lets it appear before its second row (index 1)
        // is tapped.
        click(activity, R.id.select_phote_imageview);
        settle();
        popupItem(1);
        // A real 40 by 30 JPEG in the cache directory, so the screen has an actual file to read
        // and upload.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "comment.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        List<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        ShadowActivity shadow = Shadows.shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        // PictureSelector.putIntentResult builds the result in the picker library's own form, so
        // the screen parses it as it would a real pick.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
    }

    /** The picture is uploaded and its id kept: the picture button shows it is used. */
    private static boolean pictureKept(CommentActivity activity) {
        // The button's background is the only visible sign: it comes from review_picture_unclick
        // once the picture has been stored.
        return Shadows.shadowOf(activity.findViewById(R.id.select_phote_imageview).getBackground())
                .getCreatedFromResId() == R.drawable.review_picture_unclick;
    }

    @Test
    public void sendsATextBuiltFromAPhrase() {
        CommentActivity activity = open("q-1", 0);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        RecyclerView phrases = pager.getChildAt(0).findViewById(R.id.common_comment_recyclerview);
        // The three phrases load asynchronously, so the test waits for them before tapping row 0.
        waitFor(ticking(() -> phrases.getAdapter().getItemCount() == 3));
        // Tapping the first phrase fills the edit text with it; the appended words then give the
        // full text checked below.
        row(phrases, 0, 0);
        EditText edit = activity.findViewById(R.id.conment_et);
        edit.append(" Keep it up.");
        send(activity);
        waitFor(ticking(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertEquals("Excellent work! Keep it up.", comments("q-1").get(0).get("wordContent").getAsString());
        // No audience was chosen, so the stored sendScope is 1, the same value row 0 of the
        // audience pop-up gives.
        assertEquals(1, comments("q-1").get(0).get("sendScope").getAsInt());
    }

    @Test
    public void sendsAPictureToTheChosenAudience() throws Exception {
        CommentActivity activity = open("q-2", 0);
        click(activity, R.id.select_comment_people);
        settle();
        // Row 2 of the audience pop-up labels the comment with "@" and the wrong-answer string,
        // and it is stored as sendScope 3.
        popupItem(2);
        assertEquals("@" + activity.getString(R.string.homework_th_comment_type_wrong), text(activity, R.id.comment_type_tv));
        pickPicture(activity);
        waitFor(ticking(() -> pictureKept(activity)));
        assertTrue(visible(activity, R.id.delete_imageview));
        assertFalse(activity.findViewById(R.id.select_phote_imageview).isClickable());
        // The picture comment exists before any send: it is stored on pick with type 2 and the
        // audience chosen so far.
        assertEquals(3, comments("q-2").get(0).get("sendScope").getAsInt());
        assertEquals(2, comments("q-2").get(0).get("type").getAsInt());

        click(activity, R.id.select_comment_people);
        settle();
        // Moving the audience back to row 0 and sending changes the already stored picture comment
        // to sendScope 1. That request runs on the held scheduler after destroy.
        popupItem(0);
        closing(() -> send(activity));
        waitFor(ticking(() -> comments("q-2").get(0).get("sendScope").getAsInt() == 1));
    }

    @Test
    public void deletesAPictureAndQuitsWithoutSending() throws Exception {
        CommentActivity activity = open("q-3", 0);
        pickPicture(activity);
        waitFor(ticking(() -> pictureKept(activity)));
        click(activity, R.id.delete_imageview);
        // Confirming the delete removes the stored comment and hides image_container, and the
        // picture button becomes clickable again.
        dialogButton(true);
        waitFor(ticking(() -> comments("q-3").isEmpty() && !visible(activity, R.id.image_container)));
        assertTrue(activity.findViewById(R.id.select_phote_imageview).isClickable());

        pickPicture(activity);
        waitFor(ticking(() -> pictureKept(activity)));
        // After a second picture, the back key asks for confirmation instead of quitting at once.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Confirming quits with RESULT_CANCELED. The second picture's stored comment is removed by
        // a request that runs only after destroy.
        closing(() -> dialogButton(true));
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(activity).getResultCode());
        waitFor(ticking(() -> comments("q-3").isEmpty()));
    }

    @Test
    public void keepsTheScreenWhenTheServerRefusesTheText() {
        // The screen is told no texts were sent, but q-6 already holds two on the backend, so the
        // server refuses a third.
        CommentActivity activity = open("q-6", 0);
        EditText edit = activity.findViewById(R.id.conment_et);
        edit.setText("A third text");
        send(activity);
        // The refusal arrives as a toast mentioning "at most 2". The screen stays open and the
        // stored count stays at two.
        waitFor(ticking(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("at most 2")));
        assertFalse(activity.isFinishing());
        assertEquals(2, comments("q-6").size());
    }

    @Test
    public void locksTheInputsThatReachedTheirLimits() {
        Intent intent = intent(CommentActivity.class, "classId", CLASS, "homeworkId", "hw-501", "questionId", "q-6")
                .putExtra("textCommentNum", 2).putExtra("pictureCommentNum", 1).putExtra("voiceCommentNum", 3);
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        assertFalse(visible(activity, R.id.common_comments_container));
        assertFalse(activity.findViewById(R.id.conment_et).isFocusable());
        assertFalse(activity.findViewById(R.id.record_imageview).isClickable());
        // With the text input locked, a send does not finish the screen.
        send(activity);
        assertFalse(activity.isFinishing());
    }
}
