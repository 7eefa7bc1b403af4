/*
 * Robolectric tests that drive the login screen as a user would and check where each sign-in
 * leads. signInOnScreen fills the account and password fields and clicks the login button.
 * homeEntriesAfterSignIn then waits for the login screen to start an activity and builds
 * HomeActivity from that intent. It checks the shown name and the personal dialog, then clicks
 * every entry in the home list and records which screen each one opens. The two sign-in tests
 * compare those records to fixed lists and read what UserCenter holds afterwards; the third checks
 * that a wrong or empty password keeps the login screen open with a message.
 */
package com.pingan.education.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.education.AppTestCase;
import com.pingan.education.portal.home.activity.HomeActivity;
import com.pingan.education.portal.login.activity.LoginActivity;
import com.pingan.education.portal.personal.view.PersonalPageDialog;
import com.pingan.education.user.UserCenter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StartTest extends AppTestCase {

    private LoginActivity signInOnScreen(String account, String password) {
        // setup() takes the activity through create, start, resume and visible, so its views can
        // be found and clicked right away.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.portal_login_et_account)).setText(account);
        ((EditText) login.findViewById(R.id.portal_login_et_password)).setText(password);
        login.findViewById(R.id.portal_login_btn_login).performClick();
        return login;
    }

    private List<String> homeEntriesAfterSignIn(String account) {
        LoginActivity login = signInOnScreen(account, PASSWORD);
        // peekNextStartedActivity looks without consuming, so the intent is still there for
        // getNextStartedActivity on the next line.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // A successful sign-in must both start HomeActivity and finish the login screen.
        assertTrue(login.isFinishing());

        // Building HomeActivity from the captured intent hands it whatever extras the login screen
        // put there.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertEquals(UserCenter.getUserInfo().getPersonName(),
                ((TextView) home.findViewById(R.id.portal_home_tv_name)).getText().toString());
        home.findViewById(R.id.portal_home_btn_personal).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PersonalPageDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        LinearLayout entries = home.findViewById(R.id.portal_home_ll_entries);
        List<String> names = new ArrayList<>();
        // getNextStartedActivity consumes the intent, so each pass reads only the intent started
        // by that entry's click.
        for (int i = 0; i < entries.getChildCount(); i++) {
            // each entry opens its screen through its route
            entries.getChildAt(i).performClick();
            Intent opened = shadowOf(home).getNextStartedActivity();
            String screen = opened.getComponent().getClassName();
            // Each record is the entry label, the class name after its last dot, and the IsTeacher
            // extra only when the intent carries it, e.g. "Class view -> ClassViewActivity
            // IsTeacher=true".
            names.add(((TextView) entries.getChildAt(i)).getText().toString() + " -> "
                    + screen.substring(screen.lastIndexOf('.') + 1)
                    + (opened.hasExtra("IsTeacher") ? " IsTeacher=" + opened.getBooleanExtra("IsTeacher", false) : ""));
        }
        return names;
    }

    @Test
    public void teacherSignsInAndSeesTheTeacherEntries() {
        // The lists are compared in order, so they must follow the child order of
        // portal_home_ll_entries.
        assertEquals(Arrays.asList("Homework correction -> TeacherHomeWorkActivity",
                "Exam review -> ExamAndReviewMainActivity", "Exam list -> ExamListQueryActivity",
                "Class view -> ClassViewActivity IsTeacher=true", "School notice -> SchoolPublishActivity",
                "Messages -> MessageActivity", "Review list -> ReviewListActivity",
                "Marking system -> ReviewActivity"), homeEntriesAfterSignIn(TEACHER_ACCOUNT));
        assertEquals(0, UserCenter.getUserInfo().getIdentity());
        assertEquals("c-701", UserCenter.getClassInfo().getClassId());
        assertEquals("corp-1001", UserCenter.getLoginInfo().getCorpId());
    }

    @Test
    public void studentSignsInAndSeesTheStudentEntries() {
        assertEquals(Arrays.asList("Homework -> HomeworkMainActivity", "Class view -> ClassViewActivity IsTeacher=false",
                "Battle report -> BattleReportActivity", "Preview -> PreviewDetailActivity", "Messages -> MessageActivity"),
                homeEntriesAfterSignIn(STUDENT_ACCOUNT));
        assertEquals(1, UserCenter.getUserInfo().getIdentity());
    }

    @Test
    public void wrongPasswordOrEmptyFieldStaysWithAMessage() {
        LoginActivity wrong = signInOnScreen(TEACHER_ACCOUNT, "wrong");
        TextView message = wrong.findViewById(R.id.portal_login_tv_message);
        // The wrong-password message is read only after waiting for it to appear, while the
        // empty-field message below is checked straight after the click.
        waitFor(() -> message.getText().length() > 0);
        assertEquals("Wrong account or password", message.getText().toString());
        assertFalse(wrong.isFinishing());
        assertNull(shadowOf(wrong).getNextStartedActivity());
        // A refused sign-in must leave no user info in UserCenter.
        assertNull(UserCenter.getUserInfo());

        LoginActivity empty = signInOnScreen(TEACHER_ACCOUNT, "");
        // This text comes from the app's string resource, not a literal as in the wrong-password
        // case, so changing that resource does not break the test.
        assertEquals(empty.getString(R.string.portal_login_empty_field),
                ((TextView) empty.findViewById(R.id.portal_login_tv_message)).getText().toString());
        assertFalse(empty.isFinishing());
    }
}
