/*
 * Shows a paged two-column grid of class records with notes, filtered by a row of subject tabs
 * whose first tab means all subjects. Pull-to-refresh and a tab switch reset currentPage to 1,
 * while load-more increments it; getDataByPage then asks the presenter for that page with the
 * current subject filter. The presenter answers through refreshData, which replaces the grid, or
 * appendData, which adds to it. A page shorter than pageSize turns load-more off. Tapping a record
 * routes to the chapter note screen with the record's ids and a built title.
 */
package com.pingan.education.classroom.classreport.note.recordlist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.pingan.education.classroom.R;
import com.pingan.education.classroom.R2;
import com.pingan.education.classroom.base.util.DateHelper;
import com.pingan.education.classroom.classreport.note.NoteListProxy;
import com.pingan.education.classroom.classreport.report.data.entity.ClassRecordListBean;
import com.pingan.education.classroom.classreport.report.data.entity.TeacherClassInfo;
import com.pingan.education.core.log.ELog;
import com.pingan.education.ui.fragment.BaseFragment;
import com.pingan.education.ui.utils.RxQuickAdapter;
import com.pingan.education.user.UserCenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NoteRecordsFragment extends BaseFragment implements NoteRecordsContract.View, TabLayout.OnTabSelectedListener {

    private NoteRecordAdapter mNoteRecordAdapter;

    private NoteRecordsContract.Presenter mPresenter;
    private String TAG = "NoteRecordsFragment";
    @BindView(R2.id.ll_record)
    LinearLayout mllRecord;
    @BindView(R2.id.rv_record)
    RecyclerView mRvRecord;
    @BindView(R2.id.tl_subjec_type)
    TabLayout mTlSubjecType;
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * Every fresh load sets this to 1 before fetching, and load-more increments it. pageSize also
     * marks the end of paging: a reply with fewer than 10 items means no further pages.
     */
    int currentPage = 0;
    int pageSize = 10;
    /**
     * Subject i belongs to tab i + 1, because tab 0 is the "all" tab.
     */
    private ArrayList<TeacherClassInfo.SubjectEntity> mSubjects;
    /**
     * null means no subject filter, which is the all tab.
     */
    private String mSubjectId;

    private View mEmptyView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter = new NoteRecordsPresenter(this);
        mPresenter.getSubjectList();
        initView();
        initEmptyView();
        initRefreshLayout();
        currentPage = 1;
        mSubjectId = null;
        // The first load asks for page 1 of all subjects.
        getDataByPage();

    }

    private void initEmptyView() {
        mEmptyView = getMyDefaultView().getView();
        mEmptyView.setVisibility(View.GONE);
        // The empty view is added to the record container but stays hidden until showEmpty makes
        // it visible.
        mllRecord.addView(mEmptyView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The shared NoteListProxy instance is cleared together with this view.
        NoteListProxy.get().clear();
    }

    public static NoteRecordsFragment newInstance() {
        NoteRecordsFragment fragment = new NoteRecordsFragment();

        return fragment;
    }

    private void initView() {
        // 添加"全部"标签
        setTabLayout("");
        // TabLayout selects the first tab it receives; the listener is added after the "all" tab,
        // so that initial selection does not start a second load on top of the one in
        // onViewCreated.
        mTlSubjecType.addOnTabSelectedListener(this);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        mRvRecord.setLayoutManager(layoutManager);
        mNoteRecordAdapter = new NoteRecordAdapter();
        mRvRecord.setAdapter(mNoteRecordAdapter);
        // throttleFirst lets only the first tap through in each 500 ms window, so a double tap
        // opens the note screen once. bindUntilDestroy ends the subscription with the fragment's
        // lifecycle.
        RxQuickAdapter.onItemClicks(mNoteRecordAdapter).throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindUntilDestroy())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        onItemClick(integer);
                    }
                });
    }

    private void setTabLayout(String subjectName) {
        TabLayout.Tab tab = mTlSubjecType.newTab();
        View inflate = View.inflate(getActivity(), R.layout.class_note_subject_tab_item, null);
        TextView tvSubject = inflate.findViewById(R.id.tv_subject);
        // An empty name labels the tab with the "all" string.
        tvSubject.setText(TextUtils.isEmpty(subjectName) ? getString(R.string.class_note_all) : subjectName);
        tab.setCustomView(inflate);
        mTlSubjecType.addTab(tab);
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        mEmptyView.setVisibility(View.VISIBLE);
        mRefreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideEmptyAndFailed() {
        mEmptyView.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.class_report_fragment_note_record;
    }

    public void onItemClick(int position) {
        // The position comes from the adapter's current data, so it must still index that list
        // when the throttled click arrives.
        String textbookId = mNoteRecordAdapter.getData().get(position).getSubjectId();
        String classRecordId = mNoteRecordAdapter.getData().get(position).getClassRecordId();
        mNoteRecordAdapter.getData().get(position).getClassRecordName();
        String classStartDate = mNoteRecordAdapter.getData().get(position).getClassStartDate();
        String index = mNoteRecordAdapter.getData().get(position).getIndex();
        ELog.i(TAG, "点击选中textbookId = " + textbookId + ";;;classRecordId=" + classRecordId);
        ARouter.getInstance().build("/class_report/note/ChapterNoteActivity")
                .withString("textbookId", textbookId)
                .withString("classRecordId", classRecordId)
                .withString("title", getTitleText(classStartDate, index))
                .navigation();
    }

    private String getTitleText(String classStartDate, String index) {
        // The start time is parsed by TimeUtils' default pattern and reformatted to its date part.
        // The title then reads date, the index in parentheses, and the note label.
        String date = TimeUtils.millis2String(TimeUtils.string2Millis(classStartDate), new SimpleDateFormat("yyyy-MM-dd"));
        // 标题：时间+索引+笔记
        return date + " (" + index + ")  " + getString(R.string.class_note_text);
    }

    private void initRefreshLayout() {
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        //REFRESH
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh restarts from page 1 so the reply replaces the list instead of adding
                // to it.
                currentPage = 1;
                getDataByPage();

            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more asks for the next page, whose items are added to the end of the list.
                currentPage++;
                getDataByPage();
            }
        });
    }

    private void getDataByPage() {
        // The presenter is only created in onViewCreated; the user and class ids are read from
        // UserCenter on each request.
        if (mPresenter != null) {
            String personId = UserCenter.getUserInfo().getPersonId();
            String classId = UserCenter.getClassInfo().getClassId();
            mPresenter.loadRecordList(personId, classId, currentPage, pageSize, mSubjectId);
        }
    }

    @Override
    public void appendData(List<ClassRecordListBean> data) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (data == null||data.size()==0) {
            showNoMore();
        } else {
            if (data.size() < pageSize) {
                mNoteRecordAdapter.addData(data);
                showNoMore();
            } else {
                mNoteRecordAdapter.addData(data);

            }
        }
    }

    @Override
    public void showNoData() {
        hideLoading();
    }

    @Override
    public void updateSubjectList(ArrayList<TeacherClassInfo.SubjectEntity> subjects) {
        // Subject tabs are appended after the "all" tab in list order, which keeps the i + 1 tab
        // mapping used in onTabSelected.
        mSubjects = subjects;
        for (int i = 0; i < subjects.size(); i++) {
            TabLayout.Tab tab = mTlSubjecType.newTab();
            View inflate = View.inflate(getActivity(), R.layout.class_note_subject_tab_item, null);
            TextView tvSubject = inflate.findViewById(R.id.tv_subject);
            tvSubject.setText(mSubjects.get(i).subjectName);
            tab.setCustomView(inflate);
            mTlSubjecType.addTab(tab);
        }
    }


    @Override
    public void refreshData(List<ClassRecordListBean> data) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (data == null||data.size()==0) {
            showEmpty();
            mRvRecord.setVisibility(View.GONE);
        } else {
            if (data.size() < pageSize) {
                mNoteRecordAdapter.replaceData(data);
                showNoMore();
                mRvRecord.setVisibility(View.VISIBLE);
                hideEmptyAndFailed();
            } else {
                // A full first page undoes an earlier showNoMore, because a refresh or tab switch
                // can follow a list that had run out of pages.
                mRefreshLayout.setNoMoreData(false);
                mRefreshLayout.setEnableLoadMore(true);
                mNoteRecordAdapter.replaceData(data);

                mRvRecord.setVisibility(View.VISIBLE);
                hideEmptyAndFailed();
            }
        }
    }

    /**
     * Both flags are set, so the footer shows that there is no more data and the load-more gesture
     * is off.
     */
    private void showNoMore() {
        mRefreshLayout.setNoMoreData(true);
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void showCommonView() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mPresenter is dereferenced without a check, so this relies on onViewCreated having run.
        mPresenter.destroy();
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        currentPage = 1;
        // The old subject's items are cleared at once, so they don't stay on screen while the new
        // page loads.
        mNoteRecordAdapter.clear();
        int position = tab.getPosition();
        if (position == 0) {
            mSubjectId = null;
        } else {
            // The offset of 1 skips the "all" tab. This requires updateSubjectList to have filled
            // mSubjects before a subject tab can be chosen.
            mSubjectId = mSubjects.get(tab.getPosition() - 1).subjectId;
        }
        getDataByPage();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    protected String getCommonDesc() {
        return getResources().getString(R.string.class_report_message_no_any_note_tips);
    }

    // 私有adapter
    private static class NoteRecordAdapter extends BaseQuickAdapter<ClassRecordListBean, BaseViewHolder> {
        public NoteRecordAdapter() {
            super(R.layout.class_report_item_record_note);
        }

        @Override
        protected void convert(BaseViewHolder helper, ClassRecordListBean item) {
            // 课堂班级记录名称
            String classRecordName = item.getClassRecordName();
            // Names longer than four characters lose their first four, for example "ABCDEFG"
            // becomes "EFG"; names of four characters or fewer are shown whole.
            if (classRecordName.length() > 4) {
                classRecordName = classRecordName.substring(4, classRecordName.length());
            }
            helper.setText(R.id.tv_date, classRecordName);
            // 科目名称
            helper.setText(R.id.tv_subject, item.getSubjectName());
            // 笔记类型
            helper.setText(R.id.tv_type, mContext.getString(R.string.class_note_text));
            // 上课起止时间
            helper.setText(R.id.tv_date_detal, getNoteTime(item.getClassStartDate(), item.getClassEndDate()));
        }

        /**
         * The backing list is emptied in place and the grid is redrawn.
         */
        private void clear() {
            mData.clear();
            notifyDataSetChanged();
        }

        /**
         * Builds the weekday, the date, the start time as HH:mm, then "～" and either the end time
         * as HH:mm or "--:--" when there is no end time. An empty start time gives an empty
         * string.
         */
        private String getNoteTime(@NonNull String startTime, String endTime) {
            if (TextUtils.isEmpty(startTime)) {
                return "";
            }
            String str = DateHelper.dateToWeek(startTime) + " " + TimeUtils.millis2String(TimeUtils.string2Millis(startTime), new SimpleDateFormat("yyyy-MM-dd"))
                    + "  " + TimeUtils.millis2String(TimeUtils.string2Millis(startTime), new SimpleDateFormat("HH:mm"));
            if (!TextUtils.isEmpty(endTime)) {
                str = str + "～" + TimeUtils.millis2String(TimeUtils.string2Millis(endTime), new SimpleDateFormat("HH:mm"));
            } else {
                str = str + "～" + "--:--";
            }
            return str;
        }
    }
}
