/*
 * Robolectric tests for the portal screens: the personal page and settings, the update check,
 * password change, a forced new password, SMS password reset, phone binding, the message centre
 * and logout. Small helpers type into fields, read text, click and then idle the main looper, and
 * poll for the latest toast. Screens are built with Robolectric.buildActivity, often from the
 * intent the previous screen started. Tests that change the password put the seeded one back
 * through changePasswordBack, and several sign in again at the end, so later tests can still use
 * TEACHER_ACCOUNT with PASSWORD.
 */
package com.pingan.education.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pingan.education.AppTestCase;
import com.pingan.education.portal.home.activity.HomeActivity;
import com.pingan.education.portal.login.activity.LoginActivity;
import com.pingan.education.portal.logout.LogoutPresenter;
import com.pingan.education.portal.message.activity.MessageActivity;
import com.pingan.education.portal.password.activity.PwNewActivity;
import com.pingan.education.portal.password.activity.PwResetActivity;
import com.pingan.education.portal.password.activity.PwResetSuccActivity;
import com.pingan.education.portal.personal.activity.PhoneNumActivity;
import com.pingan.education.portal.personal.view.PersonalPageDialog;
import com.pingan.education.portal.setting.activity.SettingActivity;
import com.pingan.education.portal.setting.fragment.PwModifyFragment;
import com.pingan.education.stub.backend.PortalPart;
import com.pingan.education.ui.dialog.EDialog;
import com.pingan.education.user.UserCenter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PortalTest extends AppTestCase {

    /**
     * Nine characters without spaces, which fits the 16-character cap the forced-password test
     * checks; appending "x" gives a repeat that doesn't match.
     */
    private static final String NEW_PASSWORD = "newpass88";

    /**
     * setText still passes through the field's input filters, which the forced-password test
     * relies on for its space and length checks.
     */
    private void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks and lets the main looper run, as ButterKnife takes one click per frame. */
    private void click(View view) {
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Compares only the most recent toast, so a matching toast that a later one replaced does not
     * count.
     */
    private void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Changes the password back through the settings screen, so later tests sign in as seeded. */
    private void changePasswordBack(String from) {
        // Uses the settings screen's change-password form, with the current password as the old
        // one and PASSWORD as both new entries.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings.findViewById(R.id.rl_setting_modify_pw));
        type(settings, R.id.et_old_pw, from);
        type(settings, R.id.et_new_pw, PASSWORD);
        type(settings, R.id.et_new_pw_again, PASSWORD);
        click(settings.findViewById(R.id.btn_ok));
        waitForToast(settings.getString(R.string.student_modify_pw_success));
        // The old-password field is expected to be empty after a successful change.
        assertEquals("", text(settings, R.id.et_old_pw));
        // Signs in again with the seeded password so the session matches what later tests expect.
        signIn(TEACHER_ACCOUNT, PASSWORD);
    }

    @Test
    public void personalPageShowsTheUserAndLeadsToSettingsWithTheUpdateCheck() {
        signInAsTeacher();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A no-op callback is enough, since the test only reads the dialog and clicks its settings
        // icon.
        PersonalPageDialog dialog = new PersonalPageDialog(home, () -> { });
        dialog.show();
        waitFor(() -> true);
        assertEquals("Li Wei", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Teacher no.", ((TextView) dialog.findViewById(R.id.tv_person_code_tip)).getText().toString());
        // Both classes of the teacher are joined with "/".
        assertEquals("Grade 7Class 1/Grade 7Class 2", ((TextView) dialog.findViewById(R.id.tv_class)).getText().toString());
        assertEquals("13800000001", ((TextView) dialog.findViewById(R.id.tv_phone_num)).getText().toString());
        // The score row is hidden for this teacher session.
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_score).getVisibility());

        click(dialog.findViewById(R.id.iv_system_setting));
        // The settings icon closes the dialog and starts SettingActivity, which is then built from
        // that same intent.
        assertFalse(dialog.isShowing());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        assertEquals("Version 1.5.0", text(settings, R.id.tv_status_about));
        assertEquals("App version 1.5.0", text(settings, R.id.tv_app_version_code));
        click(settings.findViewById(R.id.btn_check_update));
        // With the installed build matching the server, the check only reports that the version is
        // current, and version_notice stays hidden.
        waitForToast("You have the latest version");
        assertEquals(View.GONE, settings.findViewById(R.id.version_notice).getVisibility());

        click(settings.findViewById(R.id.rl_setting_language));
        // Read right after the click without waiting, so the language row's toast has to be shown
        // at once.
        assertEquals("Not available yet", ShadowToast.getTextOfLatestToast());
        click(settings.findViewById(R.id.rl_setting_modify_pw));
        assertEquals("Change password", text(settings, R.id.tv_title2));
        Fragment shown = settings.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // The change-password row swaps PwModifyFragment into fl_content and updates the second
        // title.
        assertTrue(shown instanceof PwModifyFragment);
    }

    @Test
    public void checkForUpdateTellsTheNewVersionFromTheServer() {
        // an older build (version code 0) than the server's 1.5.0 is installed
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).setLongVersionCode(0);
        signInAsTeacher();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings.findViewById(R.id.btn_check_update));
        // Waits for an EDialog in particular, since any earlier dialog would not be the update
        // notice.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof EDialog);
        Dialog told = ShadowDialog.getLatestDialog();
        assertEquals("Version 1.5.0 is available",
                ((TextView) told.findViewById(com.pingan.education.ui.R.id.edialog_title)).getText().toString());
        assertEquals("Class reports open faster; homework reminders name each student.",
                ((TextView) told.findViewById(com.pingan.education.ui.R.id.edialog_content)).getText().toString());
        // Along with the dialog, the settings screen's own version_notice becomes visible.
        waitFor(() -> settings.findViewById(R.id.version_notice).getVisibility() == View.VISIBLE);
    }

    @Test
    public void changePasswordChecksTheOldOneAndTheRepeat() {
        signInAsTeacher();
        // Each step below reuses the same form and ok button, changing one field at a time.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings.findViewById(R.id.rl_setting_modify_pw));
        View ok = settings.findViewById(R.id.btn_ok);

        type(settings, R.id.et_old_pw, "1234567");
        type(settings, R.id.et_new_pw, NEW_PASSWORD);
        type(settings, R.id.et_new_pw_again, NEW_PASSWORD);
        assertFalse("7 characters keep the button off", ok.isEnabled());

        type(settings, R.id.et_old_pw, "wrongold1");
        type(settings, R.id.et_new_pw_again, NEW_PASSWORD + "x");
        click(ok);
        // The mismatch is reported in tv_error_tip, which is read straight after the click.
        assertEquals(settings.getString(R.string.student_modify_pw_new_not_equal_new_again), text(settings, R.id.tv_error_tip));

        type(settings, R.id.et_new_pw_again, NEW_PASSWORD);
        click(ok);
        // With a matching repeat, the wrong old password is turned down with a toast.
        waitForToast("The old password is wrong");
        // The password never changed, so signing in again with PASSWORD restores the session
        // without changePasswordBack.
        signIn(TEACHER_ACCOUNT, PASSWORD);
    }

    @Test
    public void forcedNewPasswordIsSetAndSignInUsesIt() {
        signInAsTeacher();
        // Keeps the controller so the configuration change can be applied to this screen.
        ActivityController<PwNewActivity> controller = Robolectric.buildActivity(PwNewActivity.class).setup();
        PwNewActivity screen = controller.get();
        // after a turn both entries still refuse spaces and stop at 16 characters
        Configuration landscape = new Configuration(screen.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // With the spaces dropped and the text cut at 16 characters, "Brook 2027 and a long tail"
        // becomes "Brook2027andalon" in both fields.
        type(screen, R.id.et_pw_new, "Brook 2027 and a long tail");
        type(screen, R.id.et_pw_new_again, "Brook 2027 and a long tail");
        assertEquals("Brook2027andalon", text(screen, R.id.et_pw_new));
        assertEquals("Brook2027andalon", text(screen, R.id.et_pw_new_again));
        type(screen, R.id.et_pw_new, NEW_PASSWORD);
        type(screen, R.id.et_pw_new_again, NEW_PASSWORD + "x");
        click(screen.findViewById(R.id.btn_pw_new_sure));
        // A repeat that doesn't match shows the error tip and leaves the screen open.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_error_tip).getVisibility());

        type(screen, R.id.et_pw_new_again, NEW_PASSWORD);
        click(screen.findViewById(R.id.btn_pw_new_sure));
        // A matching pair finishes the screen, and the toast confirms that the new password was
        // set.
        waitFor(screen::isFinishing);
        assertEquals("New password set", ShadowToast.getTextOfLatestToast());
        screen.onBackPressed();

        // Signing in with NEW_PASSWORD proves the server took it, and changePasswordBack then
        // restores the seeded one.
        signIn(TEACHER_ACCOUNT, NEW_PASSWORD);
        changePasswordBack(NEW_PASSWORD);
    }

    @Test
    public void resetPasswordBySmsFromSignInRejectsAWrongCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.portal_login_tv_forgot_password).performClick();
        PwResetActivity screen = Robolectric.buildActivity(PwResetActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        // Idles the main looper so the reset screen's setup runs before its title is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Reset password", text(screen, R.id.ab_title_tv));
        type(screen, R.id.et_phone, "13800000001");
        click(screen.findViewById(R.id.tv_send_code));
        // Waits until PortalPart records a code for the phone, then reads the real code.
        waitFor(() -> PortalPart.smsCodeSentTo("13800000001") != null);
        String code = PortalPart.smsCodeSentTo("13800000001");
        // Chosen to differ from the real code: "000000" unless that is the real one, in which case
        // "111111".
        String wrong = code.equals("000000") ? "111111" : "000000";

        type(screen, R.id.et_sms_code, wrong);
        type(screen, R.id.et_pwreset_pw, NEW_PASSWORD);
        // With phone, code and password all filled in, the confirm button is enabled.
        assertTrue(screen.findViewById(R.id.tbtn_sure).isEnabled());
        click(screen.findViewById(R.id.tbtn_sure));
        waitForToast("The SMS code is wrong");
        // A wrong code only shows a toast and leaves the screen open for another try.
        assertFalse(screen.isFinishing());

        type(screen, R.id.et_sms_code, code);
        click(screen.findViewById(R.id.tbtn_sure));
        waitFor(screen::isFinishing);
        // With the real code, the screen finishes and starts PwResetSuccActivity.
        assertEquals(PwResetSuccActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The reset took effect on the server, so sign-in uses NEW_PASSWORD before it is changed
        // back.
        signIn(TEACHER_ACCOUNT, NEW_PASSWORD);
        changePasswordBack(NEW_PASSWORD);
    }

    @Test
    public void studentBindsAPhoneWithItsSmsCode() {
        signInAsStudent();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneNumActivity.class);
        PhoneNumActivity screen = Robolectric.buildActivity(PhoneNumActivity.class, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Bind phone", text(screen, R.id.tv_ab_title));
        type(screen, R.id.et_phone, "13900000009");
        click(screen.findViewById(R.id.tv_send_code));
        waitFor(() -> PortalPart.smsCodeSentTo("13900000009") != null);
        type(screen, R.id.et_sms_code, PortalPart.smsCodeSentTo("13900000009"));
        // Sends the real code with a wrong password first, which only gives a toast.
        type(screen, R.id.et_password, PASSWORD + "xx");
        click(screen.findViewById(R.id.tbtn_sure));
        waitForToast("The password is wrong");

        type(screen, R.id.et_password, PASSWORD);
        click(screen.findViewById(R.id.tbtn_sure));
        waitFor(screen::isFinishing);
        // Signing in again returns the user with the newly bound number.
        assertEquals("13900000009", signInAsStudent().getPhoneNum());
    }

    @Test
    public void messageCentreFromTheStudentsHomeListsTheirMessagesNewestFirst() {
        signInAsStudent();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.portal_home_ll_entries)).getChildAt(4).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class, started).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_message);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Measuring and laying out the list makes it create the row views that getChildAt reads.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Of the two messages, "School notice" comes first and "Homework due" second.
        assertEquals("School notice", ((TextView) list.getChildAt(0).findViewById(R.id.tv_message_title)).getText().toString());
        assertEquals("Homework due", ((TextView) list.getChildAt(1).findViewById(R.id.tv_message_title)).getText().toString());
        screen.onBackPressed();
        // Leaving the message centre with back sets RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void logoutAsksFirstThenClearsTheUserAndOpensSignIn() {
        signInAsTeacher();
        Robolectric.buildActivity(SettingActivity.class).setup().get();
        // logout(false) first shows a confirmation dialog, and the user stays signed in until it
        // is confirmed.
        new LogoutPresenter().logout(false);
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertTrue(UserCenter.isLogin());
        confirm.findViewById(com.pingan.education.ui.R.id.edialog_positive).performClick();
        // After the confirmation, the user is signed out, LoginActivity is started and no login
        // info is left.
        waitFor(() -> !UserCenter.isLogin());
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.pingan.education.portal.login.activity.LoginActivity", started.getComponent().getClassName());
        assertNull(UserCenter.getLoginInfo());
    }
}
