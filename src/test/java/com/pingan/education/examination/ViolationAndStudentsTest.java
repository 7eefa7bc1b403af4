/*
 * Signs in with the invigilation records reset, then drives the violation-report form on the
 * second tab of ExamAndReviewMainActivity, the student picker, the violation history and the
 * violation details. The form's rows 0 to 4 hold subject, grade, exam room, violation type and
 * students; pick() fills a row through the chooser dialog that the row opens. Screens that the
 * form opens are built from nextStarted() Intents, and the picker's result is handed back with
 * receiveResult. The details and student lists page through SmartRefreshLayout, 10 items a page,
 * with load-more appending and refresh starting over.
 */
package com.pingan.education.examination;

import static com.pingan.education.examination.ExamReviewListTest.idle;
import static com.pingan.education.examination.ExamReviewListTest.nextStarted;
import static com.pingan.education.examination.ExamReviewListTest.row;
import static com.pingan.education.examination.ExamReviewListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.pingan.education.AppTestCase;
import com.pingan.education.examination.base.view.widget.ExaminationTitleBar;
import com.pingan.education.examination.examandreview.activity.ExamAndReviewMainActivity;
import com.pingan.education.examination.studentdetails.activity.StudentDetailsActivity;
import com.pingan.education.examination.studentdetails.view.GradeListAdapter;
import com.pingan.education.examination.violationdetails.activity.ViolationDetailsActivity;
import com.pingan.education.examination.violationhistory.activity.ViolationHistoryActivity;
import com.pingan.education.stub.backend.ExamInvigilatePart;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Reporting a violation on the invigilation form, its history and details, picking students by class. */
public class ViolationAndStudentsTest extends AppTestCase {

    @Before
    public void signIn() {
        // the stand-in's store outlives a test: start from the seeded records
        ExamInvigilatePart.get().reset();
        signInAsTeacher();
    }

    @Test
    public void report_filledStoppedByAnEmptyRowSubmittedThenOpenedFromTheHistory() throws InterruptedException {
        ExamAndReviewMainActivity home = openInvigilationForm();
        RecyclerView rows = home.findViewById(R.id.exam_invigilation_rl);
        // The subject dialog's title is checked right after the first pick, to show that row 0
        // opened the subject chooser.
        pick(rows, 0, "数学");
        assertEquals("选择科目", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.exam_dialog_select_title)).getText().toString());
        pick(rows, 1, "高一");
        pick(rows, 2, "第3考场");
        pick(rows, 3, "作弊");

        // No student yet: the toast names the row and nothing is sent.
        home.findViewById(R.id.exam_invigilation_right_title_submit).performClick();
        // Submitting with grade, room and type set but no students stops at the student row's
        // toast.
        assertEquals("请选择学生", ShadowToast.getTextOfLatestToast());

        // Two students of the second class and one of the third, each class saved; back returns
        // them all to the form.
        row(rows, 4).itemView.performClick();
        Intent request = nextStarted();
        StudentDetailsActivity students = Robolectric.buildActivity(StudentDetailsActivity.class, request).setup().get();
        RecyclerView classes = students.findViewById(R.id.rv_list);
        RecyclerView list = students.findViewById(R.id.rv_student);
        // The class list's first page holds 10 classes.
        waitFor(() -> classes.getAdapter() != null && classes.getAdapter().getItemCount() == 10);
        row(classes, 1).itemView.performClick();
        row(list, 0).itemView.performClick();
        row(list, 2).itemView.performClick();
        ((ExaminationTitleBar) students.findViewById(R.id.title_bar)).getRightCustomView().performClick();
        assertFalse(students.isFinishing());
        row(classes, 2).itemView.performClick();
        row(list, 0).itemView.performClick();
        ((ExaminationTitleBar) students.findViewById(R.id.title_bar)).getRightCustomView().performClick();
        // Back finishes the picker with its result, and receiveResult gives that code and Intent
        // to the form as its answer to the request.
        students.onBackPressed();
        assertTrue(students.isFinishing());
        shadowOf(home).receiveResult(request, shadowOf(students).getResultCode(), shadowOf(students).getResultIntent());
        // The three names are joined with "、" in the order they were checked.
        assertEquals("陈静、赵磊、周杰", text(row(rows, 4).itemView, R.id.exam_invigilation_item_right_tv));

        home.findViewById(R.id.exam_invigilation_right_title_submit).performClick();
        // After a successful submit the form is emptied; rows 0 and 4 are checked as samples.
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(row(rows, 0).itemView, R.id.exam_invigilation_item_right_tv));
        assertEquals("", text(row(rows, 4).itemView, R.id.exam_invigilation_item_right_tv));

        // The report is the history's seventh record; it opens its own details, not those of the
        // first record, which has the same subject.
        home.findViewById(R.id.exam_invigilation_right_title_img).performClick();
        ViolationHistoryActivity history = Robolectric.buildActivity(ViolationHistoryActivity.class, nextStarted()).setup().get();
        RecyclerView records = history.findViewById(R.id.exam_rv_content);
        // The new report is added after the 6 existing records, so it is row 6 and shows number 7.
        waitFor(() -> records.getAdapter().getItemCount() == 7);
        View added = row(records, 6).itemView;
        assertEquals("7", text(added, R.id.exam_violation_history_item_number));
        assertEquals("数学", text(added, R.id.exam_violation_history_item_subject_name));
        added.performClick();
        ViolationDetailsActivity details = Robolectric.buildActivity(ViolationDetailsActivity.class, nextStarted()).setup().get();
        RecyclerView reported = details.findViewById(R.id.rv_list);
        // The details list the 3 reported students and repeat the grade, room and type that were
        // picked.
        waitFor(() -> reported.getAdapter() != null && reported.getAdapter().getItemCount() == 3);
        assertEquals(details.getString(R.string.violation_grade, "高一"), text(details, R.id.tv_grade));
        assertEquals(details.getString(R.string.violation_exam_room, "第3考场"), text(details, R.id.tv_exam_room));
        assertEquals(details.getString(R.string.violation_project, "作弊"), text(details, R.id.tv_project));
        assertEquals("陈静", text(row(reported, 0).itemView, R.id.tv_student_name));
        assertEquals(details.getString(R.string.exam_id, "K10203"), text(row(reported, 1).itemView, R.id.tv_examid));
    }

    @Test
    public void report_anotherSubjectEmptiesGradeAndRoomAndOffersItsOwn() throws InterruptedException {
        ExamAndReviewMainActivity home = openInvigilationForm();
        RecyclerView rows = home.findViewById(R.id.exam_invigilation_rl);
        pick(rows, 0, "数学");
        pick(rows, 1, "高一");
        pick(rows, 2, "第1考场");

        // Choosing another subject clears grade and room, because their choices depend on the
        // subject.
        pick(rows, 0, "物理");
        assertEquals("", text(row(rows, 1).itemView, R.id.exam_invigilation_item_right_tv));
        assertEquals("", text(row(rows, 2).itemView, R.id.exam_invigilation_item_right_tv));
        pick(rows, 1, "高二");
        // After 高二 is picked, the latest dialog is the grade chooser for 物理, which offers a single
        // chip.
        assertEquals(1, ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.fl_subject)).getChildCount());
    }

    @Test
    public void report_aRecreatedHomeSubmitsTheFormItShows() {
        ARouter.getInstance().build("/examination/review/ReviewActivity").navigation();
        ActivityController<ExamAndReviewMainActivity> home = Robolectric.buildActivity(ExamAndReviewMainActivity.class, nextStarted()).setup();
        // The activity is recreated before the tab is selected, so the form in use belongs to the
        // new activity.
        home.recreate();
        ((TabLayout) home.get().findViewById(R.id.exam_and_review_tab)).getTabAt(1).select();
        idle();
        pick(home.get().findViewById(R.id.exam_invigilation_rl), 0, "数学");

        home.get().findViewById(R.id.exam_invigilation_right_title_submit).performClick();
        // With only a subject picked, submit stops at the first empty row, the grade.
        assertEquals("请选择年级", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void violationDetails_headerAndStudentsPageByPage() {
        ViolationDetailsActivity details = openDetails("S01", "R101", "D1");
        RecyclerView students = details.findViewById(R.id.rv_list);
        // The first page holds 10 of the record's 12 students.
        waitFor(() -> students.getAdapter() != null && students.getAdapter().getItemCount() == 10);
        assertEquals(details.getString(R.string.violation_subject, "数学"), text(details, R.id.tv_subject));
        assertEquals(details.getString(R.string.violation_project, "缺考"), text(details, R.id.tv_project));
        assertEquals(details.getString(R.string.exam_id, "K10101"), text(row(students, 0).itemView, R.id.tv_examid));

        // Page 2 holds the last 2 of 12 students and is appended.
        assertTrue(((SmartRefreshLayout) details.findViewById(R.id.refreshList)).autoLoadMore());
        waitFor(() -> students.getAdapter().getItemCount() == 12);
        assertEquals(details.getString(R.string.exam_id, "K10101"), text(row(students, 0).itemView, R.id.tv_examid));
        assertEquals(details.getString(R.string.exam_id, "K10304"), text(row(students, 11).itemView, R.id.tv_examid));
    }

    @Test
    public void violationDetails_noMatchingRecordShowsEmpty() {
        ViolationDetailsActivity details = openDetails("S04", "R101", "D1");
        // S04 has no matching record: the list is hidden and the default empty view is shown
        // instead.
        waitFor(() -> details.findViewById(R.id.refreshList).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, details.getMyDefaultView().getView().getVisibility());
    }

    @Test
    public void students_checksSurviveARedrawClassesPageAndRefreshRestarts() {
        ARouter.getInstance().build("/examination/studentdetails/activity/StudentDetailsActivity").navigation();
        StudentDetailsActivity screen = Robolectric.buildActivity(StudentDetailsActivity.class, nextStarted()).setup().get();
        RecyclerView classes = screen.findViewById(R.id.rv_list);
        RecyclerView students = screen.findViewById(R.id.rv_student);
        waitFor(() -> classes.getAdapter() != null && classes.getAdapter().getItemCount() == 10);
        // With nothing picked yet, the student list shows the 4 students of the first class.
        assertEquals(4, students.getAdapter().getItemCount());

        // A checked student stays checked when the list redraws.
        row(classes, 6).itemView.performClick();
        assertEquals(6, ((GradeListAdapter) classes.getAdapter()).getSelectPosition());
        // After the list is redrawn, the checked row must keep its checked text colour,
        // 0xFF268DFF.
        row(students, 1).itemView.performClick();
        students.getAdapter().notifyDataSetChanged();
        TextView name = row(students, 1).itemView.findViewById(R.id.tv_student_name);
        assertEquals("韩梅", name.getText().toString());
        assertEquals(0xFF268DFF, name.getCurrentTextColor());

        // The last 2 of 12 classes are appended; a refresh starts again at the first class.
        SmartRefreshLayout refresh = screen.findViewById(R.id.refresh_list);
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> classes.getAdapter().getItemCount() == 12);
        // A refresh loads only the first page again, 10 classes, and the selection returns to
        // class 0.
        assertTrue(refresh.autoRefresh());
        waitFor(() -> classes.getAdapter().getItemCount() == 10);
        assertEquals(0, ((GradeListAdapter) classes.getAdapter()).getSelectPosition());
    }

    /** Home's "Exam review" entry, then the tab 考试违纪上报. */
    private ExamAndReviewMainActivity openInvigilationForm() throws InterruptedException {
        ExamAndReviewMainActivity home = ExamReviewListTest.examReviewFromHome();
        ((TabLayout) home.findViewById(R.id.exam_and_review_tab)).getTabAt(1).select();
        idle();
        return home;
    }

    /** Taps the row and the choice of that name in the dialog it opens, once the choices are loaded. */
    private void pick(RecyclerView rows, int position, String choice) {
        // waitFor repeats the whole attempt: while the choices are not yet loaded, each miss
        // closes the dialog so the next try opens a fresh one.
        waitFor(() -> {
            row(rows, position).itemView.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ViewGroup chips = dialog.findViewById(R.id.fl_subject);
            for (int i = 0; i < chips.getChildCount(); i++) {
                if (choice.equals(((TextView) chips.getChildAt(i)).getText().toString())) {
                    chips.getChildAt(i).performClick();
                    return true;
                }
            }
            dialog.dismiss();
            return false;
        });
        // The row's right text must show the picked choice after the dialog is closed.
        assertEquals(choice, text(row(rows, position).itemView, R.id.exam_invigilation_item_right_tv));
    }

    private ViolationDetailsActivity openDetails(String subjectId, String classroomId, String disciplinaryTypeId) {
        // Routes with plan P01 and grade G1 fixed; subject, classroom and violation type pick
        // which record is shown.
        ARouter.getInstance().build("/examination/violationdetails/ViolationDetailsActivity")
                .withString("examPlanId", "P01").withString("subject_id", subjectId).withString("exam_grade_id", "G1")
                .withString("exam_classroom_Id", classroomId).withString("disciplinary_type_id", disciplinaryTypeId)
                .navigation();
        return Robolectric.buildActivity(ViolationDetailsActivity.class, nextStarted()).setup().get();
    }
}
