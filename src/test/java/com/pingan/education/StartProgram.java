/*
 * Runs the app's launcher screen under Robolectric against the backend server and prints the
 * visible text of each screen as an indented view tree. A single test method finds, starts and
 * prints the launcher activity. When an account is given as a system property, it also types the
 * credentials, clicks sign in, idles the main looper until something happens, and prints whichever
 * screen results.
 */
package com.pingan.education;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pingan.education.portal.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The program's start command (README, "Start"): {@code mvn -B test -Pstart}. Starts the backend
 * stand-in, opens the launcher activity under Robolectric and prints what the screen shows. With
 * {@code -Daccount=teacher01 -Dpassword=12345678} (or student01) it then signs in on that screen
 * and prints the screen that follows. Not one of the tests: surefire runs it only in that profile.
 */
public class StartProgram extends AppTestCase {

    @Test
    public void start() {
        System.out.println("backend stand-in: " + backend().baseUrl());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        // Fails with no launcher activity when the query finds nothing.
        assertNotNull("no launcher activity", found.isEmpty() ? null : found.get(0));
        // The activity built below receives this explicit intent as its own.
        launcher.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        // setup runs the activity through creation to a resumed, visible state, so the view tree
        // exists before printing.
        Activity screen = Robolectric.buildActivity(activityClass(found.get(0).activityInfo.name), launcher).setup().get();
        print(screen);

        String account = System.getProperty("account");
        if (account == null) {
            return;
        }
        ((EditText) screen.findViewById(R.id.portal_login_et_account)).setText(account);
        ((EditText) screen.findViewById(R.id.portal_login_et_password)).setText(System.getProperty("password", ""));
        screen.findViewById(R.id.portal_login_btn_login).performClick();
        TextView message = screen.findViewById(R.id.portal_login_tv_message);
        // The wait ends on either a recorded activity start or a non-empty message on the sign-in
        // screen. If neither appears within 10 seconds, the run fails.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null || message.getText().length() > 0);
        // getNextStartedActivity removes the recorded intent, unlike the peek used in the wait.
        Intent next = shadowOf(screen).getNextStartedActivity();
        // No activity was started, so the sign-in screen is printed again to show its message.
        if (next == null) {
            print(screen);
            return;
        }
        print(Robolectric.buildActivity(activityClass(next.getComponent().getClassName()), next).setup().get());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity activity) {
        System.out.println("==== " + activity.getClass().getSimpleName() + " ====");
        print(activity.findViewById(android.R.id.content), 0);
        System.out.println();
    }

    private static void print(View view, int depth) {
        // A view that is invisible or gone is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint in parentheses, or to nothing when there is no
            // hint.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() == null ? "" : "(" + text.getHint() + ")";
            // Non-empty edit text with that input-type bit set prints as eight asterisks instead
            // of its content.
            if (view instanceof EditText && text.getText().length() > 0
                    && (text.getInputType() & 0x80) != 0) {
                shown = "********";
            }
            // Indents two spaces per level. Buttons print here too, since Button extends TextView.
            System.out.println("  ".repeat(depth) + "[" + view.getClass().getSimpleName() + "] " + shown);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), depth + 1);
            }
        }
    }
}
