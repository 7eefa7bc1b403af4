package com.pingan.education.examination;

import static com.pingan.education.examination.ExamReviewListTest.idle;
import static com.pingan.education.examination.ExamReviewListTest.nextStarted;
import static com.pingan.education.examination.ExamReviewListTest.row;
import static com.pingan.education.examination.ExamReviewListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pingan.education.AppTestCase;
import com.pingan.education.examination.base.view.widget.ExaminationTitleBar;
import com.pingan.education.examination.studentdetails.activity.StudentDetailsActivity;
import com.pingan.education.examination.studentdetails.view.GradeListAdapter;
import com.pingan.education.examination.violationdetails.activity.ViolationDetailsActivity;
import com.pingan.education.examination.violationhistory.activity.ViolationHistoryActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** EXB-15..17: violation history and details, picking students by class. */
public class ViolationAndStudentsTest extends AppTestCase {

    @Before
    public void signIn() {
        signInAsTeacher();
    }

    @Test
    public void violationHistory_listsRecordsAndOpensOne() {
        ViolationHistoryActivity history = Robolectric.buildActivity(ViolationHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.exam_rv_content);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        View second = row(list, 1).itemView;
        assertEquals("语文", text(second, R.id.exam_violation_history_item_subject_name));
        assertEquals("2019-03-09 10:15:22", text(second, R.id.exam_violation_history_item_time));

        second.performClick();
        Intent details = nextStarted();
        assertEquals(ViolationDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("S02", details.getStringExtra("subject_id"));
    }

    @Test
    public void violationDetails_headerAndStudentsPageByPage() {
        ViolationDetailsActivity details = openDetails("S01");
        RecyclerView students = details.findViewById(R.id.rv_list);
        waitFor(() -> students.getAdapter() != null && students.getAdapter().getItemCount() == 10);
        assertEquals(details.getString(R.string.violation_subject, "数学"), text(details, R.id.tv_subject));
        assertEquals(details.getString(R.string.violation_project, "缺考"), text(details, R.id.tv_project));
        assertEquals(details.getString(R.string.exam_id, "K00100"), text(row(students, 0).itemView, R.id.tv_examid));

        // Page 2 holds the last 4 of 14 students and is appended.
        assertTrue(((SmartRefreshLayout) details.findViewById(R.id.refreshList)).autoLoadMore());
        waitFor(() -> students.getAdapter().getItemCount() == 14);
        assertEquals(details.getString(R.string.exam_id, "K00100"), text(row(students, 0).itemView, R.id.tv_examid));
        assertEquals(details.getString(R.string.exam_id, "K00113"), text(row(students, 13).itemView, R.id.tv_examid));
    }

    @Test
    public void violationDetails_noMatchingRecordShowsEmpty() {
        ViolationDetailsActivity details = openDetails("S09");
        waitFor(() -> details.findViewById(R.id.refreshList).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, details.getMyDefaultView().getView().getVisibility());
    }

    @Test
    public void students_pickByClassSaveAndPage() {
        ARouter.getInstance().build("/examination/studentdetails/activity/StudentDetailsActivity").navigation();
        StudentDetailsActivity screen = Robolectric.buildActivity(StudentDetailsActivity.class, nextStarted()).setup().get();
        RecyclerView classes = screen.findViewById(R.id.rv_list);
        RecyclerView students = screen.findViewById(R.id.rv_student);
        assertEquals(20, classes.getAdapter().getItemCount());
        assertEquals(40, students.getAdapter().getItemCount());

        row(classes, 6).itemView.performClick();
        assertEquals(20, students.getAdapter().getItemCount());
        assertEquals(6, ((GradeListAdapter) classes.getAdapter()).getSelectPosition());

        // A checked student stays checked when the list redraws.
        row(students, 1).itemView.performClick();
        students.getAdapter().notifyDataSetChanged();
        TextView name = row(students, 1).itemView.findViewById(R.id.tv_student_name);
        assertEquals(0xFF268DFF, name.getCurrentTextColor());
        ((ExaminationTitleBar) screen.findViewById(R.id.title_bar)).getRightCustomView().performClick();
        assertEquals(screen.getString(R.string.exam_save), ShadowToast.getTextOfLatestToast());

        // More classes are appended; a refresh starts again at the first class.
        SmartRefreshLayout refresh = screen.findViewById(R.id.refresh_list);
        assertTrue(refresh.autoLoadMore());
        idle();
        assertEquals(40, classes.getAdapter().getItemCount());
        assertTrue(refresh.autoRefresh());
        idle();
        assertEquals(20, classes.getAdapter().getItemCount());
        assertEquals(0, ((GradeListAdapter) classes.getAdapter()).getSelectPosition());
        assertEquals(40, students.getAdapter().getItemCount());
    }

    private ViolationDetailsActivity openDetails(String subjectId) {
        ARouter.getInstance().build("/examination/violationdetails/ViolationDetailsActivity")
                .withString("subject_id", subjectId).navigation();
        return Robolectric.buildActivity(ViolationDetailsActivity.class, nextStarted()).setup().get();
    }
}
