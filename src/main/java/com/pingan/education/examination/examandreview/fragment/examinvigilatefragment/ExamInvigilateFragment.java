/*
 * Builds the violation report form as five rows, each at the list index equal to its style:
 * subject, grade, exam room, violation item and students. Rows 0 to 3 open a choice dialog filled
 * from mChoices, which the presenter fills through setChoices; row 4 opens the student list screen
 * and reads the picked students back in onActivityResult. Choosing a new subject clears the grade
 * and exam room rows and reloads their choices. submitInformation checks every row and passes the
 * chosen ids to the presenter, whose success callback resets the form through loadDefaultData.
 */
package com.pingan.education.examination.examandreview.fragment.examinvigilatefragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pingan.education.examination.R;
import com.pingan.education.examination.examandreview.data.entity.ExamInvigilateEntity;
import com.pingan.education.examination.examandreview.view.adapter.ExamInvigilationAdapter;
import com.pingan.education.examination.examandreview.view.dialog.SelectInvigilationDialog;
import com.pingan.education.examination.studentdetails.activity.StudentDetailsActivity;
import com.pingan.education.examination.studentdetails.data.StudentBean;
import com.pingan.education.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc   : 考试违纪上报
 */

public class ExamInvigilateFragment extends BaseFragment implements ExamInvigilateContract.View {

    private static final String TAG = ExamInvigilateFragment.class.getSimpleName();
    /**
     * Lets onActivityResult tell the student pick apart from other results.
     */
    private static final int REQUEST_STUDENTS = 1;
    @BindView(R.id.exam_invigilation_rl)
    RecyclerView mRecyclerView;

    private ExamInvigilateContract.Presenter mPresenter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Position i holds the row of style i, which the calls get(1), get(2) and get(4) depend on.
     */
    private List<ExamInvigilateEntity> examInvigilateEntityList = new ArrayList<>();

    /**
     * Row names in style order; the length, five, sets the number of rows.
     */
    private String[] mNameList = new String[]{"科目", "年级", "考场", "违纪项目", "学生"};

    private ExamInvigilationAdapter mAdapter;

    /**
     * The choices of rows 0 to 3 by style, as the presenter loads them.
     */
    private Map<Integer, List<ExamInvigilateEntity>> mChoices = new HashMap<>();

    /**
     * The students picked for the students row.
     */
    private List<StudentBean> mStudents = new ArrayList<>();

    @Override
    public void onViewCreated(android.view.View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initialize();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.exam_examinvigilatefragment_activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    private void initialize() {

        // The adapter must exist before initPresenter, because setItemDefaultData hands it the
        // rows.
        mAdapter = new ExamInvigilationAdapter(R.layout.exam_invigilation_item);
        // The students row picks the students by class; the other rows pick one of their choices.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (examInvigilateEntityList.get(position).getStyle() == 4) {
                startActivityForResult(new Intent(getActivity(), StudentDetailsActivity.class), REQUEST_STUDENTS);
            } else {
                showChoices(examInvigilateEntityList.get(position));
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {//内部RecyclerView 控制滑动事件
                return false;
            }
        });
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setFocusable(false);

        initPresenter();
    }

    private void initPresenter() {
        mPresenter = new ExamInvigilatePresenter(this);
        // Starts the subject and violation item loads; their lists reach mChoices through
        // setChoices when the responses arrive, so a row tapped before that opens with no choices.
        mPresenter.init();

        setItemDefaultData();

        mRecyclerView.setAdapter(mAdapter);
    }

    private void setItemDefaultData() {
        // New row objects with null id and content replace the old ones, so a reset also drops
        // every chosen value.
        examInvigilateEntityList.clear();
        for (int i = 0; i < mNameList.length; i++) {
            ExamInvigilateEntity entity = new ExamInvigilateEntity();
            entity.setName(mNameList[i]);
            entity.setStyle(i);
            examInvigilateEntityList.add(entity);
        }
        mAdapter.replaceData(examInvigilateEntityList);
    }


    /**
     * A subject other than the one chosen empties the grade and exam room rows and loads that
     * subject's.
     */
    private void showChoices(ExamInvigilateEntity row) {
        // A style with nothing loaded yet gets an empty list instead of null.
        List<ExamInvigilateEntity> choices = mChoices.containsKey(row.getStyle()) ? mChoices.get(row.getStyle()) : new ArrayList<>();
        new SelectInvigilationDialog(getActivity(), row.getName(), choices, row.getId(), choice -> {
            // Also true on the first pick, because the row's id is null then and equals(null) is
            // false; switching from one subject to another clears the grade and exam room rows and
            // loads the new subject's choices.
            if (row.getStyle() == 0 && !choice.getId().equals(row.getId())) {
                for (int style = 1; style <= 2; style++) {
                    examInvigilateEntityList.get(style).setId(null);
                    examInvigilateEntityList.get(style).setContent(null);
                    mChoices.remove(style);
                }
                mPresenter.getSubjectCorrelationData(choice.getId());
            }
            // row is the entry held in examInvigilateEntityList, which submitInformation later
            // reads.
            row.setId(choice.getId());
            row.setContent(choice.getName());
            setInformation();
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the previous students and row text as they were.
        if (requestCode == REQUEST_STUDENTS && resultCode == Activity.RESULT_OK) {
            mStudents = (List<StudentBean>) data.getSerializableExtra(StudentDetailsActivity.EXTRA_STUDENTS);
            List<String> names = new ArrayList<>();
            for (StudentBean student : mStudents) {
                names.add(student.studentName);
            }
            // Names are joined with "、", so two students give "name1、name2"; an empty pick leaves
            // an empty text, which submitInformation rejects.
            examInvigilateEntityList.get(4).setContent(TextUtils.join("、", names));
            setInformation();
        }
    }

    /**
     * Empty rows, no students, and no grades or exam rooms until a subject is chosen again.
     */
    @Override
    public void loadDefaultData() {
        examInvigilateEntityList.clear();
        mStudents.clear();
        // Grade and exam room choices depend on the subject, which the reset clears; the subject
        // and violation item choices stay loaded.
        mChoices.remove(1);
        mChoices.remove(2);
        setItemDefaultData();
    }

    /**
     * Shows the values chosen in the rows.
     */
    @Override
    public void setInformation() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A row without a value is named in a toast and nothing is sent.
     */
    @Override
    public void submitInformation() {
        // Checks rows in style order and names only the first empty one.
        for (ExamInvigilateEntity row : examInvigilateEntityList) {
            if (TextUtils.isEmpty(row.getContent())) {
                toastMessage(getString(R.string.exam_invigilation_empty, row.getName()));
                return;
            }
        }
        // One entry per picked student, from its subjectId field, in pick order.
        List<String> studentIds = new ArrayList<>();
        for (StudentBean student : mStudents) {
            studentIds.add(student.subjectId);
        }
        // Rows 0 to 3 send their chosen ids; the students row is sent only as the id list.
        mPresenter.submit(examInvigilateEntityList.get(0).getId(), examInvigilateEntityList.get(1).getId(),
                examInvigilateEntityList.get(2).getId(), examInvigilateEntityList.get(3).getId(), studentIds);
    }

    @Override
    public void setChoices(int style, List<ExamInvigilateEntity> choices) {
        // A later load for the same style replaces the earlier list.
        mChoices.put(style, choices);
    }
}
