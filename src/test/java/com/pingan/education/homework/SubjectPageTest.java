/*
 * These Robolectric tests exercise the teacher's H5 question page (SubjectDetailActivity) and the
 * auto-check page. Each test builds the activity from an intent or an ARouter route and reads the
 * URL the WebView last loaded. It fetches that URL's HTML to check the content, then plays back
 * what a real WebView would do: the page finishing, a load error, or calls through the JavaScript
 * bridge via Screens.pageCalls. The checks then look at the web frame's children, the JavaScript
 * handed back to the page, the activities started and the page's own result.
 */
package com.pingan.education.homework;

import static com.pingan.education.homework.Screens.click;
import static com.pingan.education.homework.Screens.fetch;
import static com.pingan.education.homework.Screens.pageCalls;
import static com.pingan.education.homework.Screens.started;
import static com.pingan.education.homework.Screens.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pingan.education.AppTestCase;
import com.pingan.education.homework.teacher.autocheck.AutoCheckActivity;
import com.pingan.education.homework.teacher.report.allclass.AllclassActivity;
import com.pingan.education.homework.teacher.subject.SubjectDetailActivity;
import com.pingan.education.teacher.player.EAudioPlayer;
import com.pingan.education.ui.activity.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

public class SubjectPageTest extends AppTestCase {

    /**
     * Runs before every test, so each page is built with the Screens helper prepared and a teacher
     * signed in.
     */
    @Before
    public void signIn() {
        Screens.prepare();
        signInAsTeacher();
    }

    /**
     * Builds the extras the question page reads: class c-701, homework hw-501, empty layered id
     * and name, and reviewStatus 2. The tests pass type 0, 1 and 2; for example, type 2 with
     * question q-1 loads homeworkComment?classid=c-701&homeworkid=hw-501&questionid=q-1.
     */
    private static Intent page(int type, String questionId, String studentId) {
        return new Intent(RuntimeEnvironment.getApplication(), SubjectDetailActivity.class)
                .putExtra("classid", "c-701").putExtra("homeworkid", "hw-501").putExtra("questionid", questionId)
                .putExtra("studentid", studentId).putExtra("layeredId", "").putExtra("layeredName", "")
                .putExtra("type", type).putExtra("reviewStatus", 2);
    }

    /**
     * Robolectric's shadow WebView does not load pages, so this replays onPageFinished on the
     * client the activity installed, using the last loaded URL, to run the activity's after-load
     * work.
     */
    private static void pageFinished(Activity screen) {
        WebView view = webView(screen);
        shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
    }

    /** The native screen opened for request 10001 comes back with OK. */
    private static void returnOk(Activity page) throws Exception {
        // onActivityResult is protected, so reflection with setAccessible lets the test deliver
        // request 10001 with RESULT_OK and null data.
        Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(page, 10001, Activity.RESULT_OK, null);
    }

    @Test
    public void theCorrectionButtonOpensTheQuestionPage() throws Exception {
        Intent report = new Intent(RuntimeEnvironment.getApplication(), AllclassActivity.class)
                .putExtra("homeworkId", "hw-502").putExtra("classId", "c-701");
        AllclassActivity screen = Robolectric.buildActivity(AllclassActivity.class, report).setup().get();
        // The report shows its correction button only after its data arrives, so the click waits
        // for it.
        waitFor(() -> screen.findViewById(R.id.tv_correction).getVisibility() == View.VISIBLE);
        click(screen, R.id.tv_correction);
        SubjectDetailActivity page = Screens.open(SubjectDetailActivity.class, started(screen));
        String url = shadowOf(webView(page)).getLastLoadedUrl();
        // The report's homeworkId hw-502 and classId c-701 reach the page's URL, which ends with
        // an empty layeredId and no question id.
        assertTrue(url, url.endsWith("/h5/teacher/questiondetail?classid=c-701&homeworkid=hw-502&layeredId="));
        String html = fetch(url);
        assertTrue(html, html.contains("Maths homework 6") && html.contains("Question 2: 100% right"));
        pageFinished(page);
        // Opened from the report, the frame holds only one child after loading; the student page
        // below gets a second one.
        assertEquals(1, ((FrameLayout) page.findViewById(R.id.wv_layout)).getChildCount());
    }

    @Test
    public void aStudentsPageShowsTheGuideOnceAndClosesOnRequest() throws Exception {
        SubjectDetailActivity page = Robolectric.buildActivity(SubjectDetailActivity.class, page(1, "q-4", "stu-01")).setup().get();
        String url = shadowOf(webView(page)).getLastLoadedUrl();
        assertTrue(fetch(url).contains("Li Lei: 100%"));
        pageFinished(page);
        FrameLayout frame = page.findViewById(R.id.wv_layout);
        // The first finished load adds a second child to the frame, and tapping it removes it. A
        // second onPageFinished must not bring it back, which is what the guide showing only once
        // means here.
        assertEquals(2, frame.getChildCount());
        frame.getChildAt(1).performClick();
        assertEquals(1, frame.getChildCount());
        pageFinished(page);
        assertEquals(1, frame.getChildCount());
        // The closeWebView bridge call with an empty JSON object finishes the activity.
        pageCalls(page, "closeWebView", "{}");
        assertTrue(page.isFinishing());
    }

    @Test
    public void aFailedLoadShowsTheRetryView() {
        SubjectDetailActivity page = Robolectric.buildActivity(SubjectDetailActivity.class, page(2, "q-1", "")).setup().get();
        WebView view = webView(page);
        String url = shadowOf(view).getLastLoadedUrl();
        assertTrue(url.contains("/h5/teacher/homeworkComment?classid=c-701&homeworkid=hw-501&questionid=q-1"));
        // WebResourceRequest is an interface, so every method is supplied. isForMainFrame returns
        // true so the error reads as a failure of the page's own URL, with ERROR_CONNECT as the
        // code.
        shadowOf(view).getWebViewClient().onReceivedError(view, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        }, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
            public CharSequence getDescription() { return "refused"; }
        });
        View retry = page.getMyDefaultView().getView();
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(page.getString(R.string.homework_th_failed_tip), page.getMyDefaultView().getDesc().toString());
        // Reloads are counted before the tap so the assert demands exactly one more reload from
        // the retry view.
        int reloads = shadowOf(view).getReloadInvocations();
        retry.performClick();
        assertEquals(reloads + 1, shadowOf(view).getReloadInvocations());
    }

    @Test
    public void thePagePlaysAudioAndPausesWithTheScreen() throws Exception {
        String audio = "http://127.0.0.1/audio/q-1.mp3";
        // Gives the shadow media player a 3000 ms duration and no preparation delay for this URL;
        // without registered info the shadow player cannot prepare the source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ActivityController<SubjectDetailActivity> controller = Robolectric.buildActivity(SubjectDetailActivity.class, page(0, "q-1", "")).setup();
        SubjectDetailActivity page = controller.get();
        pageCalls(page, "audioPlayer", "{\"cmd\":1,\"url\":\"" + audio + "\"}");
        // One second of main-looper time lets preparation finish, after which the page is sent
        // JSON with code 7 and the 3000 duration.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(webView(page)).getLastEvaluatedJavascript(), shadowOf(webView(page)).getLastEvaluatedJavascript().contains("\"code\":7,\"value\":3000"));
        pageCalls(page, "audioPlayer", "{\"cmd\":2}");
        // mPlayer is private, so the player is read by reflection to check its playing state
        // directly.
        Field field = SubjectDetailActivity.class.getDeclaredField("mPlayer");
        field.setAccessible(true);
        EAudioPlayer player = (EAudioPlayer) field.get(page);
        assertTrue(player.isPlaying());
        pageCalls(page, "audioPlayer", "{\"cmd\":6}");
        assertTrue(shadowOf(webView(page)).getLastEvaluatedJavascript().contains("\"code\":6"));
        // Pausing the activity through its controller must stop playback that the cmd 2 call
        // started.
        controller.pause();
        assertFalse(player.isPlaying());
    }

    @Test
    public void thePageOpensThePicturePreview() throws Exception {
        SubjectDetailActivity page = Robolectric.buildActivity(SubjectDetailActivity.class, page(0, "q-1", "")).setup().get();
        // A showPic call with two image URLs starts an activity from the com.luck.picture.lib
        // package and answers the page with JavaScript containing "_complete".
        pageCalls(page, "showPic", "{\"imgs\":[\"http://127.0.0.1/a.png\",\"http://127.0.0.1/b.png\"]}");
        assertTrue(started(page).getComponent().getClassName().startsWith("com.luck.picture.lib."));
        assertTrue(shadowOf(webView(page)).getLastEvaluatedJavascript().contains("_complete"));
    }

    /**
     * The page hands the question it moves to with each native screen it opens; that question is
     * the one loaded when the screen returns OK. (The correction and comment screens are homework
     * C's; a call missing a key opens nothing and keeps the question.)
     */
    @Test
    public void thePageOpensTheNativeCorrectionScreensAndReloadsOnTheirResult() throws Exception {
        SubjectDetailActivity page = Robolectric.buildActivity(SubjectDetailActivity.class, page(2, "q-1", "")).setup().get();
        String batch = "\"homeworkId\":\"hw-501\",\"questionId\":\"q-2\",\"classId\":\"c-701\",\"slideIndex\":\"1\","
                + "\"slideTotal\":\"6\",\"lastQuestionCheck\":\"0\",\"layeredId\":\"\",\"layeredName\":\"\","
                + "\"nextLayeredId\":\"\",\"nextLayeredName\":\"\",\"doingCorrectList\":[\"stu-01\"]";
        // This batch has no studentIdList, so it opens no screen. The OK result that follows
        // therefore reloads the page still on q-1, not on the q-2 in the batch.
        pageCalls(page, "callNative", "{\"type\":\"teacherContinueReview\",\"paramsIn\":{" + batch + "}}");
        int reloads = shadowOf(webView(page)).getReloadInvocations();
        returnOk(page);
        // The reload after the result is only checked after 600 ms of main-looper time has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(shadowOf(webView(page)).getLastLoadedUrl().contains("&questionid=q-1&"));
        assertEquals(reloads + 1, shadowOf(webView(page)).getReloadInvocations());

        // With studentIdList added the batch does open a screen, and the TEACHERREVIEW call for
        // q-4 then follows. The next OK result loads q-4, the question of the last call.
        pageCalls(page, "callNative", "{\"type\":\"teacherContinueReview\",\"paramsIn\":{" + batch + ",\"studentIdList\":[\"s-3001\"]}}");
        pageCalls(page, "callNative", "{\"type\":\"TEACHERREVIEW\",\"paramsIn\":{\"homeworkId\":\"hw-501\",\"questionId\":\"q-4\","
                + "\"classId\":\"c-701\",\"textCommentNum\":1,\"pictureCommentNum\":0,\"voiceCommentNum\":2}}");
        returnOk(page);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Besides reloading, the page sets RESULT_OK as its own result for the screen that opened
        // it.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(shadowOf(webView(page)).getLastLoadedUrl().contains("&questionid=q-4&"));
    }

    @Test
    public void theAutoCheckPageOpensByItsRouteAndEndsItsLoading() throws Exception {
        // Navigating from the application context means the started intent is read with
        // startedFromApp rather than from an activity.
        ARouter.getInstance().build("/teacher_homework/autocheck/AutoCheckActivity").withString("classId", "c-701")
                .withString("homeworkId", "hw-501").withString("questionId", "q-1").withString("studentId", "stu-01")
                .navigation(RuntimeEnvironment.getApplication());
        AutoCheckActivity page = Screens.open(AutoCheckActivity.class, Screens.startedFromApp());
        String url = shadowOf(webView(page)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/h5/teacher/questiondetail?classid=c-701&homeworkid=hw-501&questionid=q-1&studentid=stu-01"));
        assertTrue(fetch(url).contains("Li Lei: 100%"));
        // The loading indicator stays up until onPageFinished is replayed on the page's client.
        assertTrue(((BaseActivity) page).isLoadingShown());
        pageFinished(page);
        assertFalse(page.isLoadingShown());
    }
}
