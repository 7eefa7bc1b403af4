/*
 * Fragment for the assignment tab that shows a fixed layout. Once its activity is created, it
 * builds and initializes an AssignmentPresenter bound to itself. onDestroy calls the presenter's
 * destroy if a presenter was made.
 */
package com.pingan.education.homework.teacher.teacherhomework.assignment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.pingan.education.homework.R;
import com.pingan.education.ui.fragment.BaseFragment;

public class AssignmentFragment extends BaseFragment implements AssignmentContract.View {
    private static final String TAG = AssignmentFragment.class.getSimpleName();

    private AssignmentContract.Presenter mPresenter;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
    }


    @Override
    protected int getContentViewId() {
        return R.layout.th_teacher_homework_assignment_fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before onActivityCreated ran, when no
        // presenter exists yet.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    private void initialize() {
        initPresenter();
    }

    private void initPresenter() {
        mPresenter = new AssignmentPresenter(this);
        mPresenter.init();
    }
}
