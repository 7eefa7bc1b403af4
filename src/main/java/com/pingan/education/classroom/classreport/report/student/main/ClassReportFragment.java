/*
 * Student-side list of class reports built on BaseListFragment, which handles paging and refresh.
 * It requests 20 items per page and renders each report into a row. Each row shows a title made
 * from the signed-in user's name and the subject, the teacher's name, and a start-to-end date
 * range. Tapping a row opens ClassReportDetailActivity with the same formatted title, so the
 * detail header matches the row. The ViewProvider points the base class at the shared list layout
 * from the ui module and at the views inside it.
 */
package com.pingan.education.classroom.classreport.report.student.main;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.education.classroom.R;
import com.pingan.education.classroom.classreport.report.ClassReportBean;
import com.pingan.education.classroom.classreport.report.main.ClassReportMainContract;
import com.pingan.education.classroom.classreport.report.teacher.detail.ClassReportDetailActivity;
import com.pingan.education.teacher.skyeye.SE_classroom;
import com.pingan.education.ui.emptyview.EmptyView;
import com.pingan.education.ui.fragment.BaseListFragment;
import com.pingan.education.ui.fragment.BaseRefreshFragment;
import com.pingan.education.user.UserCenter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class ClassReportFragment extends BaseListFragment<ClassReportBean, ClassReportMainPresenter> implements ClassReportMainContract.View<ClassReportBean> {

    /**
     * Read once in the constructor, so user info must be available when the fragment is created,
     * and later changes to the name are not picked up.
     */
    private String myName;

    public ClassReportFragment() {
        myName = UserCenter.getUserInfo().getPersonName();
    }

    @Override
    public int pageSize() {
        return 20;
    }

    @Override
    protected int getItemResId() {
        return R.layout.item_classreport_main_student;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassReportBean reportBean) {
        // The title format takes two arguments, the user's name and then the subject. The click
        // handler builds the identical string.
        helper.setText(R.id.report_name, String.format(getString(R.string.class_report_name_student), myName, reportBean.getSubjectName()));
        helper.setText(R.id.teacher_name, reportBean.getTeacherName());
        // The row's end date comes from getStudentEndDay rather than another end field.
        helper.setText(R.id.time, String.format(getString(R.string.class_report_time_student), reportBean.getStartDay(), reportBean.getStudentEndDay()));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set after super.onViewCreated, because mRefreshLayout is assigned by the base class
        // during that call.
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        // Runs on every view creation, so recreating the view calls it again.
        SE_classroom.reportP04020101();
    }

    @Override
    protected void onItemClick(ClassReportBean reportBean, View view, int position) {
        ClassReportDetailActivity.startActivity(getActivity(), reportBean,
                String.format(getString(R.string.class_report_name_student), myName, reportBean.getSubjectName()), false);
    }

    @Override
    protected BaseRefreshFragment.ViewProvider getViewProvider() {
        // Tells the base class which layout to inflate and how to find the refresh layout, the
        // list and the empty view. The ids must exist in common_view_list or the casts return
        // null.
        return new BaseRefreshFragment.ViewProvider() {
            @Override
            public int getContentViewId() {
                return com.pingan.education.ui.R.layout.common_view_list;
            }

            @Override
            public RefreshLayout getRefreshLayout(View container) {
                return (RefreshLayout) container.findViewById(com.pingan.education.ui.R.id.smart_refresh_layout);
            }

            @Override
            public RecyclerView getRecyclerView(View container) {
                return (RecyclerView) container.findViewById(com.pingan.education.ui.R.id.recycler_view);
            }

            @Override
            public EmptyView getEmptyView() {
                return getMyDefaultView();
            }
        };
    }
}
