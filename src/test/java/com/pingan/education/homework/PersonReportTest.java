/*
 * Robolectric tests open one student's report on hw-501 in class c-701 as a teacher. They check
 * the rank text, the grade, the per-section badges, badge navigation and grade changes. report()
 * builds the activity and waits until the student's name fills the header. badges() reaches into
 * one section of the detail list for its LabelsView. changeGrade() drives the grade dialog and
 * then waits for both the new grade text and an OK result on the activity.
 */
package com.pingan.education.homework;

import static com.pingan.education.homework.Screens.click;
import static com.pingan.education.homework.Screens.started;
import static com.pingan.education.homework.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pingan.education.AppTestCase;
import com.pingan.education.homework.student.widget.LabelsView;
import com.pingan.education.homework.teacher.report.person.PersonReportActivity;
import com.pingan.education.homework.teacher.subject.SubjectDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class PersonReportTest extends AppTestCase {

    @Before
    public void signIn() {
        Screens.prepare();
        signInAsTeacher();
    }

    /** Opens a student's report the way the completion tab opens it, and waits for it. */
    private PersonReportActivity report(String studentId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonReportActivity.class)
                .putExtra("homeworkId", "hw-501").putExtra("classId", "c-701").putExtra("studentId", studentId);
        PersonReportActivity screen = Robolectric.buildActivity(PersonReportActivity.class, intent).setup().get();
        waitFor(() -> text(screen, R.id.report_head_tv).length() > 0);
        return screen;
    }

    private LabelsView badges(PersonReportActivity screen, int section) {
        // section indexes the children of the detail list: 0 is objective, 1 is fill in and 2 is
        // solution.
        return ((ViewGroup) ((LinearLayout) screen.findViewById(R.id.hreport_detail_ll)).getChildAt(section)).findViewById(R.id.report_contain_ll);
    }

    @Test
    public void theReportShowsRankGradeAndABadgePerQuestion() {
        PersonReportActivity screen = report("stu-01");
        assertEquals("Li Lei", text(screen, R.id.report_head_tv));
        assertEquals("班级排名第1名，正确率88%", text(screen, R.id.report_descrition_tv));
        assertEquals("A", text(screen, R.id.report_level_tv));
        assertTrue(screen.findViewById(R.id.report_change_stv).isEnabled());
        LinearLayout sections = screen.findViewById(R.id.hreport_detail_ll);
        assertEquals(3, sections.getChildCount());
        assertEquals("Objective（2）", text(sections.getChildAt(0), R.id.report_detail_tv));
        assertEquals("Fill in（2）", text(sections.getChildAt(1), R.id.report_detail_tv));
        // The two fill-in questions give three badges, because one question has two blanks.
        assertEquals(3, badges(screen, 1).getChildCount());
        View percent = badges(screen, 2).getChildAt(0);
        assertEquals("80%", text(percent, R.id.circle_stv));
        // The solution badge shows a percentage, while the second fill-in badge hides its circle
        // text.
        assertEquals(View.GONE, badges(screen, 1).getChildAt(1).findViewById(R.id.circle_stv).getVisibility());
    }

    @Test
    public void aBadgeOpensTheStudentsQuestion() {
        PersonReportActivity screen = report("stu-01");
        // Badge 1 of the objective section is q-6. From here the question page gets type 1, the
        // student id and review status 2, unlike the class report's type 2.
        badges(screen, 0).getChildAt(1).performClick();
        Intent page = started(screen);
        assertEquals(SubjectDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(1, page.getIntExtra("type", -1));
        assertEquals("q-6", page.getStringExtra("questionid"));
        assertEquals("stu-01", page.getStringExtra("studentid"));
        assertEquals(2, page.getIntExtra("reviewStatus", -1));
    }

    private void changeGrade(PersonReportActivity screen, int row, String grade) {
        click(screen, R.id.report_change_stv);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(row));
        click(dialog.findViewById(R.id.sure));
        // The new grade and the OK result must both be present, since they can appear at different
        // times.
        waitFor(() -> grade.equals(text(screen, R.id.report_level_tv)) && shadowOf(screen).getResultCode() == Activity.RESULT_OK);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theGradeIsChangedAndKept() {
        // A newly built activity must read A+ back. The test then sets the grade back to A.
        changeGrade(report("stu-01"), R.id.select_aplus, "A+");
        PersonReportActivity again = report("stu-01");
        assertEquals("A+", text(again, R.id.report_level_tv));
        changeGrade(again, R.id.select_a, "A");
    }

    @Test
    public void aStudentWaitingForCorrectionCannotBeGraded() {
        // stu-02 awaits correction, so there is no grade, the change button is disabled and the
        // first badge shows the not-corrected mark.
        PersonReportActivity screen = report("stu-02");
        assertEquals("--", text(screen, R.id.report_level_tv));
        assertFalse(screen.findViewById(R.id.report_change_stv).isEnabled());
        assertEquals("未批改", text(badges(screen, 0).getChildAt(0), R.id.circle_stv));
    }
}
