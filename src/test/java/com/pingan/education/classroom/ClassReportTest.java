/*
 * Drives the class report screens under Robolectric as teacher and as student: the report page of
 * the class view hub, the teacher and student search activities, and the report detail page whose
 * WebView talks to the app through a JavaScript bridge. Each test signs in, builds an activity,
 * and waits on a RecyclerView adapter's item count because the data arrives asynchronously. It
 * then checks row text and the Intent recorded for the next started activity. RecordingWebView is
 * a shadow installed only for the last test through @Config; it keeps each script given to
 * evaluateJavascript so that test can find the bridge's reply by its callback id.
 */
package com.pingan.education.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pingan.education.AppTestCase;
import com.pingan.education.classroom.classreport.classview.ClassViewActivity;
import com.pingan.education.classroom.classreport.report.ClassReportBean;
import com.pingan.education.classroom.classreport.report.teacher.detail.ClassReportDetailActivity;
import com.pingan.education.classroom.classreport.report.teacher.search.ClassReportSearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Class report lists, their search and the report page.
 */
public class ClassReportTest extends AppTestCase {

    /**
     * Tab 1 of the hub's page-type tabs is the report page; the hub is opened with the teacher
     * flag, so the list holds the teacher's four reports.
     */
    @Test
    public void teacherReportListOpensTheTeacherReportPage() {
        signInAsTeacher();
        ClassViewActivity hub = ClassViewTest.openHub(true);
        hub.<TabLayout>findViewById(R.id.tlPageType).getTabAt(1).select();
        RecyclerView reports = hub.findViewById(R.id.recycler_view);
        // Right after the tab switch the adapter may still be null, so the condition checks for it
        // before counting rows.
        waitFor(() -> reports.getAdapter() != null && reports.getAdapter().getItemCount() == 4);
        // The title joins grade, class and subject with no separator before the fixed suffix, as
        // the expected string shows.
        assertEquals("Grade 7Class 2Math课堂报告", Screens.text(Screens.row(reports, 0), R.id.report_name));
        assertEquals("周三 2026-12-16 08:00:00", Screens.text(Screens.row(reports, 1), R.id.time));

        Screens.tapRow(reports, 0);
        // Tapping a row only records a start request in the shadow; the Intent is read back rather
        // than the detail page being launched.
        Intent detail = shadowOf(hub).getNextStartedActivity();
        assertEquals(ClassReportDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Grade 7Class 2Math课堂报告", detail.getStringExtra("title"));
        // The default false makes this assertion fail if the isTeacher extra is missing.
        assertTrue(detail.getBooleanExtra("isTeacher", false));
    }

    @Test
    public void teacherSearchFindsReportsByKeyAndRefusesABlankKey() {
        signInAsTeacher();
        ClassReportSearchActivity search = Robolectric.buildActivity(ClassReportSearchActivity.class).setup().get();
        EditText key = search.findViewById(R.id.search_et);
        // Submitting while the field is still empty must not search; the activity answers with a
        // toast, read here from ShadowToast.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());

        key.setText("Chinese");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.recycler_view);
        waitFor(() -> found.getAdapter().getItemCount() == 1);
        CharSequence title = ((TextView) Screens.row(found, 0).findViewById(R.id.report_name)).getText();
        assertEquals("Grade 7Class 1Chinese课堂报告", title.toString());
        // The key in the title is coloured by exactly one ForegroundColorSpan, which must start
        // where the key starts: in "Grade 7Class 1Chinese…" that is index 14.
        ForegroundColorSpan[] spans = ((Spanned) title).getSpans(0, title.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(title.toString().indexOf("Chinese"), ((Spanned) title).getSpanStart(spans[0]));
    }

    @Test
    public void studentSearchWithNoMatchAfterAMatchShowsTheEmptySearchView() {
        signInAsStudent();
        // The student search activity has the same simple name as the teacher one imported above,
        // so it is written out in full.
        com.pingan.education.classroom.classreport.report.student.search.ClassReportSearchActivity search = Robolectric.buildActivity(
                com.pingan.education.classroom.classreport.report.student.search.ClassReportSearchActivity.class).setup().get();
        EditText key = search.findViewById(R.id.edit_text);
        RecyclerView found = search.findViewById(R.id.recycler_view);
        key.setText("Zhao");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The first key must match something, so the second search replaces a non-empty list.
        waitFor(() -> found.getAdapter().getItemCount() > 0);
        key.setText("Zhou");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search with no match hides the list itself instead of leaving it empty, and shows the
        // default view with the search_empty text.
        waitFor(() -> found.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, search.getMyDefaultView().getView().getVisibility());
        assertEquals(search.getString(R.string.search_empty), search.getMyDefaultView().getDesc().toString());
    }

    @Test
    public void studentSearchRowOpensTheReportUnderTheRowsTitle() {
        signInAsStudent();
        com.pingan.education.classroom.classreport.report.student.search.ClassReportSearchActivity search = Robolectric.buildActivity(
                com.pingan.education.classroom.classreport.report.student.search.ClassReportSearchActivity.class).setup().get();
        EditText key = search.findViewById(R.id.edit_text);
        RecyclerView found = search.findViewById(R.id.recycler_view);
        key.setText("Zhao");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> found.getAdapter().getItemCount() > 0);
        String title = Screens.text(Screens.row(found, 0), R.id.report_name);
        Screens.tapRow(found, 0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(ClassReportDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(title, detail.getStringExtra("title"));
    }

    /** Keeps every script the app runs in a page, to read the bridge's answers. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Static so the test can read it without a handle on the shadow instance that Robolectric
         * creates for the WebView.
         */
        private static final List<String> SCRIPTS = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // The script is recorded before the normal shadow behaviour runs, so it is kept
            // whatever that behaviour does with it.
            SCRIPTS.add(script);
            super.evaluateJavascript(script, callback);
        }

        /**
         * Returns the first recorded script that calls _receive with this callback id as its
         * quoted first argument, or null while none has run; for "cb1" it looks for the text
         * _receive("cb1".
         */
        static String answer(String callbackId) {
            for (String script : SCRIPTS) {
                if (script.contains("_receive(\"" + callbackId + "\"")) {
                    return script;
                }
            }
            return null;
        }
    }

    @Test
    @Config(shadows = RecordingWebView.class)
    public void studentReportPageGetsTheReportFromTheApp() throws Exception {
        signInAsStudent();
        ClassViewActivity hub = ClassViewTest.openHub(false);
        hub.<TabLayout>findViewById(R.id.tlPageType).getTabAt(1).select();
        RecyclerView reports = hub.findViewById(R.id.recycler_view);
        waitFor(() -> reports.getAdapter() != null && reports.getAdapter().getItemCount() == 4);
        assertEquals("Wang Fang的English课堂报告", Screens.text(Screens.row(reports, 0), R.id.report_name));
        // Student rows show a date range joined by a full-width tilde instead of a single time.
        assertEquals("2026-12-17～2026-12-24", Screens.text(Screens.row(reports, 0), R.id.time));
        Screens.tapRow(reports, 0);
        Intent intent = shadowOf(hub).getNextStartedActivity();
        // The bean is taken from the Intent so the reportId it carries can be compared with the
        // bridge's reply.
        ClassReportBean bean = (ClassReportBean) intent.getSerializableExtra("classReportBean");
        // The detail page is built from the same Intent the hub started, so it sees the same
        // extras.
        ClassReportDetailActivity page = Robolectric.buildActivity(ClassReportDetailActivity.class, intent).setup().get();
        // The page's WebView is read as the first child of the wv_layout frame, not by an id of
        // its own.
        WebView web = (WebView) page.<FrameLayout>findViewById(R.id.wv_layout).getChildAt(0);
        // Only the end of the loaded address is checked: the student report path.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/h5/classreport/student"));

        Object bridge = shadowOf(web).getJavascriptInterface("EducationNative");
        // The bridge is only known as an Object here, so invoke(String) is found and called by
        // reflection; setAccessible lets the call through even if the class is not public.
        java.lang.reflect.Method invoke = bridge.getClass().getMethod("invoke", String.class);
        invoke.setAccessible(true);
        // The message names the classReportDetail action and callback id cb1; the reply is
        // expected as a script calling _receive with that id.
        invoke.invoke(bridge,
                "{\"name\":\"classReportDetail\",\"callbackId\":\"cb1\",\"data\":{}}");
        // The reply may come asynchronously, so the test waits until RecordingWebView has seen it.
        waitFor(() -> RecordingWebView.answer("cb1") != null);
        String answer = RecordingWebView.answer("cb1");
        // The whole answer is the failure message, so a mismatch prints the full script.
        assertTrue(answer, answer.contains("\"reportId\":\"" + bean.getReportId() + "\""));
        assertTrue(answer, answer.contains("\"personId\":\"s-3001\""));
        assertTrue(answer, answer.contains("\"isTeacher\":false"));
    }
}
