/*
 * Lists class reports in a paged, pull-to-refresh list driven by BaseListFragment and
 * ClassReportMainPresenter, twenty per page. Each row shows a report name formatted from grade,
 * class and subject, the teacher name, and a weekday-plus-date range. Tapping a row opens
 * ClassReportDetailActivity in teacher mode, titled with that same formatted name. The content
 * layout, refresh layout, recycler view and empty view reach the base class through
 * getViewProvider.
 */
package com.pingan.education.classroom.classreport.report.teacher.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.education.classroom.R;
import com.pingan.education.classroom.base.util.DateHelper;
import com.pingan.education.classroom.classreport.report.ClassReportBean;
import com.pingan.education.classroom.classreport.report.main.ClassReportMainContract;
import com.pingan.education.classroom.classreport.report.teacher.detail.ClassReportDetailActivity;
import com.pingan.education.teacher.skyeye.SE_classroom;
import com.pingan.education.ui.emptyview.EmptyView;
import com.pingan.education.ui.fragment.BaseListFragment;
import com.pingan.education.ui.fragment.BaseRefreshFragment;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class ClassReportFragment extends BaseListFragment<ClassReportBean, ClassReportMainPresenter> implements ClassReportMainContract.View<ClassReportBean> {
    private static final String TAG = ClassReportFragment.class.getSimpleName();


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Two SE_classroom events are reported each time the view is created.
        SE_classroom.reportP0301();
        SE_classroom.reportP030101();
    }


    @Override
    protected int getItemResId() {
        return R.layout.item_classreport_main_student;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassReportBean data) {
        // class_report_name takes three arguments in grade, class, subject order; onItemClick
        // repeats the same formatting, so both must change together.
        helper.setText(R.id.report_name, String.format(getString(R.string.class_report_name),
                data.getGradeName(),data.getClassName(),data.getSubjectName()));
        helper.setText(R.id.teacher_name, data.getTeacherName());
        StringBuilder res = new StringBuilder();
        // Yields "<weekday> <start>～<end>", or just "<weekday> <start>" when the end date is null
        // or empty.
        res.append(DateHelper.dateToWeek(data.getStartDate()));
        res.append(" ");
        res.append(data.getStartDate());
        if(!TextUtils.isEmpty(data.getEndDate())){
            res.append("～");
            res.append(data.getEndDate());
        }
        helper.setText(R.id.time, res.toString());
    }

    @Override
    protected void onItemClick(ClassReportBean data, View view, int position) {
        // Passes true, so the detail screen loads the teacher page and logs the teacher event.
        ClassReportDetailActivity.startActivity(getActivity(), data, String.format(getString(R.string.class_report_name),
                data.getGradeName(), data.getClassName(), data.getSubjectName()),true);
    }

    @Override
    protected BaseRefreshFragment.ViewProvider getViewProvider() {
        return new ViewProvider() {
            @Override
            public int getContentViewId() {
                return R.layout.common_view_list;
            }

            @Override
            public RefreshLayout getRefreshLayout(View container) {
                // Both ids must exist in common_view_list, otherwise null is handed to the base
                // class.
                return container.findViewById(R.id.smart_refresh_layout);
            }

            @Override
            public RecyclerView getRecyclerView(View container) {
                return container.findViewById(R.id.recycler_view);
            }

            @Override
            public EmptyView getEmptyView() {
                return getMyDefaultView();
            }
        };
    }

    @Override
    public int pageSize() {
        return 20;
    }
}
