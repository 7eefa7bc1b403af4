/*
 * Drives the exam-review list screen and its marking page under Robolectric, after signing in
 * through the AppTestCase helpers. Each list test builds ReviewActivity and waits for 20 rows
 * before acting: a keyword search narrows the list, while an unmatched keyword or a replaced
 * session cookie leaves no rows and shows the default view, and a student sign-in closes the
 * screen with a toast. ReviewActivity.COOKIE is static state shared across these steps: the list
 * request fills it, one test overwrites it, and the marking page is expected to hand it to the
 * WebView as the JSESSIONID cookie for the proxy host. Row, text and started-intent helpers come
 * from ExamReviewListTest.
 */
package com.pingan.education.examination;

import static com.pingan.education.examination.ExamReviewListTest.nextStarted;
import static com.pingan.education.examination.ExamReviewListTest.row;
import static com.pingan.education.examination.ExamReviewListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pingan.education.AppTestCase;
import com.pingan.education.core.AppConfig;
import com.pingan.education.examination.base.view.widget.ExaminationTitleBar;
import com.pingan.education.examination.reviewdetail.activity.ReviewDetailActivity;
import com.pingan.education.examination.reviewmain.activity.ReviewActivity;
import com.pingan.education.examination.reviewmain.data.entity.ExaminationReviewEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The external marking system's exam list, its sign-in and search, and its marking page. */
public class MarkingSystemTest extends AppTestCase {

    @Test
    public void examList_signsInPagesAndSearches() {
        signInAsTeacher();
        ReviewActivity screen = Robolectric.buildActivity(ReviewActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The adapter can still be null before the first response arrives, so it is checked before
        // its count; 20 is the row count the unfiltered list is expected to show.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
        // A non-empty COOKIE shows that the list request signed in before the rows arrived.
        assertTrue(ReviewActivity.COOKIE.length() > 0);
        View first = row(list, 0).itemView;
        assertEquals("数学第1次测验", text(first, R.id.name));
        assertEquals(screen.getString(R.string.exam_review_create), text(first, R.id.status_text));
        // The first exam is in the created status, and its review button is expected to be hidden
        // rather than gone.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.review).getVisibility());

        ((EditText) screen.findViewById(R.id.edit_text)).setText("物理");
        screen.findViewById(R.id.search).performClick();
        // The search replaces the adapter's rows, so the test waits on the new count of five
        // matches rather than on the adapter.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        View physics = row(list, 0).itemView;
        assertEquals("物理第1次测验", text(physics, R.id.name));
        assertEquals(screen.getString(R.string.exam_review_publish), text(physics, R.id.status_text));

        ((EditText) screen.findViewById(R.id.edit_text)).setText("英语");
        screen.findViewById(R.id.search).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        View english = row(list, 0).itemView;
        // Unlike the created exam above, this row's review button is visible and can be tapped.
        assertEquals(View.VISIBLE, english.findViewById(R.id.review).getVisibility());
        english.findViewById(R.id.review).performClick();
        // nextStarted returns the intent the tap started, so the target and its extras can be
        // checked without launching the detail screen.
        Intent detail = nextStarted();
        assertEquals(ReviewDetailActivity.class.getName(), detail.getComponent().getClassName());
        ExaminationReviewEntity.EntityBean.ResultListBean bean =
                (ExaminationReviewEntity.EntityBean.ResultListBean) detail.getSerializableExtra("bean");
        // The row's bean travels as a Serializable extra under "bean"; id 5003 is the item id the
        // marking page later puts in its URL.
        assertEquals("5003", bean.getId());
    }

    @Test
    public void examList_searchWithoutMatchShowsTheEmptyView() {
        signInAsTeacher();
        ReviewActivity screen = Robolectric.buildActivity(ReviewActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
        ((EditText) screen.findViewById(R.id.edit_text)).setText("历史");
        screen.findViewById(R.id.search).performClick();
        // The default view may not exist until the first empty result, so null is checked before
        // its visibility.
        waitFor(() -> screen.getMyDefaultView() != null && screen.getMyDefaultView().getView().getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
        // The empty text comes from the shared UI module's resources, not from this module's R.
        assertEquals(screen.getString(com.pingan.education.ui.R.string.empty_view_empty_desc),
                screen.getMyDefaultView().getDesc().toString());
    }

    @Test
    public void examList_expiredSessionShowsTheCommonView() {
        signInAsTeacher();
        ReviewActivity screen = Robolectric.buildActivity(ReviewActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
        // Overwriting the static cookie makes the next request, started by the search button with
        // an empty box, go out with a session the server rejects.
        ReviewActivity.COOKIE = "expired";
        screen.findViewById(R.id.search).performClick();
        waitFor(() -> screen.getMyDefaultView().getView().getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void examList_refusesStudents() {
        signInAsStudent();
        ReviewActivity screen = Robolectric.buildActivity(ReviewActivity.class).setup().get();
        // The screen closes itself for a student, so the test waits for isFinishing instead of for
        // rows.
        waitFor(screen::isFinishing);
        // The toast shows the raw text "403" rather than a resource string.
        assertEquals("403", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void markingPage_loadsTheExamWithTheSession() {
        signInAsTeacher();
        ReviewActivity list = Robolectric.buildActivity(ReviewActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 20);
        // Row 2 is the English exam, whose review button is visible; the first row's is hidden.
        row(rows, 2).itemView.findViewById(R.id.review).performClick();

        // Building the detail screen from the started intent reproduces the tap, bean included.
        ReviewDetailActivity page = Robolectric.buildActivity(ReviewDetailActivity.class, nextStarted()).setup().get();
        assertEquals("英语第1次测验", ((ExaminationTitleBar) page.findViewById(R.id.title_bar)).getTitleView().getText().toString());
        // The WebView is fetched as the first child of the layout, not by an id.
        WebView web = (WebView) ((FrameLayout) page.findViewById(R.id.webview_layout)).getChildAt(0);
        // The URL joins the proxy host, item id 5003 from the bean and fixed query parameters.
        assertEquals(AppConfig.HOST_UNDERSTAND_PROXY + "dhtml/item/marking_tk.html?itemId=5003&itemType=1&menuid=-1&labelId=0",
                shadowOf(web).getLastLoadedUrl());
        // The list's session must reach CookieManager for the proxy host so that the marking page
        // loads signed in.
        assertEquals("JSESSIONID=" + ReviewActivity.COOKIE, CookieManager.getInstance().getCookie(AppConfig.HOST_UNDERSTAND_PROXY));
    }
}
