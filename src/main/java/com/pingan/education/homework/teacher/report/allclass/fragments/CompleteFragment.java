/*
 * Shows a class's homework completion report: a grade pie chart and a per-grade table in a header
 * view, above a list of students that can be sorted by accuracy rate or by grade. refreshData
 * reads the layer id from the arguments and, when online, starts the pull-to-refresh spinner,
 * whose listener calls loadData. A good reply goes to updateData, which rebuilds the grade
 * counters, dates each student, resets both sort flags and then fills the chart, table and list.
 * The counters are shared fields that addPieData reads, so updateData must set them before
 * updateTableView runs. Clicking either header strip sorts the loaded list in place and flips that
 * strip's direction flag.
 */
package com.pingan.education.homework.teacher.report.allclass.fragments;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.MPPointF;
import com.pingan.education.core.CoreConfig;
import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.homework.R;
import com.pingan.education.homework.R2;
import com.pingan.education.homework.teacher.data.api.HomeWorkReportDoingApi;
import com.pingan.education.homework.teacher.data.api.HomeWorkReportDoingApi.CorrectionStatisticsResp;
import com.pingan.education.homework.teacher.report.allclass.AllclassActivity;
import com.pingan.education.homework.teacher.report.allclass.adapters.StudentQuickAdapter;
import com.pingan.education.homework.teacher.report.allclass.adapters.TableAdapter;
import com.pingan.education.ui.fragment.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class CompleteFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Grade names that updateData matches exactly against each statistics row's gradeName. A row
     * whose name is not one of these six is ignored.
     */
    public static final String UNREAD = "待批改";
    public static final String UNSUBMIT = "未提交";
    public static final String APLUS = "A+";
    public static final String A = "A";
    public static final String ASUBTRACT = "A-";
    public static final String B = "B";

    @BindView(R2.id.lv_student)
    RecyclerView mRvStudent;
    @BindView(R2.id.refresh_student)
    SmartRefreshLayout mRefreshStudent;
    @BindView(R2.id.ns_container)
    NestedScrollView mNsContainer;

    @BindView(R2.id.th_complete_piechart)
    PieChart mPieChartView;
    @BindView(R2.id.th_complete_recyclerview)
    RecyclerView mTableRecyclerView;

    @BindView(R2.id.th_pie_container)
    LinearLayout mPieContainer;

    @BindView(R2.id.th_homework_unread_tv)
    TextView mThHomeworkUnreadTv;
    @BindView(R2.id.th_homework_unsubmit_tv)
    TextView mThHomeworkUnsubmitTv;


    private StudentQuickAdapter mStudentQuickAdapter;
    private TableAdapter mTableAdapter;


    /**
     * Per-grade student counts copied from the statistics rows by updateData and read by
     * addPieData. Each is reset to 0 at the start of every update, so a grade missing from a reply
     * counts as 0.
     */
    private int mAPlusCount = 0;
    private int mACount = 0;
    private int mASubtractCount = 0;
    private int mBCount = 0;
    private int mUnReadCount = 0;
    private int mUnSubmit = 0;
    /**
     * Number of students whose submitStatus is 3, counted in updateData. When it is 0,
     * updateTableView hides the whole chart and table container.
     */
    private int mReadCount = 0;

    /**
     * Each sort handler reads its own flag and flips it after a completed sort, so clicks
     * alternate direction. Each load resets them.
     */
    private boolean mIsAccuracyDescending = true;
    private boolean mIsGradeDescending = false;

    /**
     * Layer id read from the "id" argument. It is sent with each request and compared with the
     * copy a request captured when it started.
     */
    private String mLayeredId;
    private String mLayeredName;
    LinearLayout mCompleteSuc;
    LinearLayout mCompleteLevel;
    Unbinder unbinder;

    /**
     * Parses each student's submitDatetime in updateData. Text in any other format makes that
     * student fall back to the current time.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    protected int getContentViewId() {
        return R.layout.homework_th_complete_fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = super.onCreateView(inflater, container, savedInstanceState);
        initViews();
        this.unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.unbinder.unbind();
    }

    private void initViews() {
        // Both a pull gesture and refreshData's autoRefresh end up in this listener, so every load
        // goes through here. Load-more is off because loadData sends no paging values.
        mRefreshStudent.setOnRefreshListener(refreshLayout -> {
            loadData();
        });
        mRefreshStudent.setEnableLoadMore(false);
        mRefreshStudent.setEnableOverScrollDrag(true);


        mStudentQuickAdapter = new StudentQuickAdapter(R.layout.homework_th_complete_item, getContext());
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(CoreConfig.getContext());
        mRvStudent.setLayoutManager(mLinearLayoutManager);
        mRvStudent.setAdapter(mStudentQuickAdapter);
        mRvStudent.setHasFixedSize(true);
        int recyclerViewOffset = getResources().getDimensionPixelSize(R.dimen.homework_th_complet_recylerview_offset);
        // Every child of the student list, the header included, gets only a bottom gap of this
        // dimension's size.
        mRvStudent.addItemDecoration(new SpacesItemDecoration(recyclerViewOffset));

        // The chart, the table and the two sort strips live in this header view added to the
        // student adapter, so they scroll with the list. Clicks on the two strips go to onClick.
        View mHeadView = LayoutInflater.from(getContext()).inflate(R.layout.th_report_complete_header_view, null);
        mCompleteSuc = mHeadView.findViewById(R.id.th_complete_suc_ll);
        mPieContainer = mHeadView.findViewById(R.id.th_pie_container);
        mCompleteLevel = mHeadView.findViewById(R.id.th_complete_level_ll);

        mCompleteSuc.setOnClickListener(this);
        mCompleteLevel.setOnClickListener(this);

        mRvStudent.setNestedScrollingEnabled(false);
        mStudentQuickAdapter.addHeaderView(mHeadView);
        initPieChartView();
        initTableRecyclerView();


    }

    /**
     * Sets the chart's fixed look once: a white hole at 75% radius with a centre caption, the
     * first slice starting at the top (-90 degrees), and rotation and tap highlighting turned off
     * so the chart only displays.
     */
    private void initPieChartView() {
        mPieChartView.setUsePercentValues(true);
        mPieChartView.getDescription().setEnabled(false);
        mPieChartView.setDragDecelerationFrictionCoef(0.95f);

        mPieChartView.setCenterTextRadiusPercent(0f);
        mPieChartView.setDrawHoleEnabled(true);
        mPieChartView.setHoleColor(Color.WHITE);

        mPieChartView.setTransparentCircleColor(Color.WHITE);
        mPieChartView.setTransparentCircleAlpha(110);

        mPieChartView.setHoleRadius(75f);
        mPieChartView.setTransparentCircleRadius(75f);

        mPieChartView.setCenterText("作业评级统计");
        mPieChartView.setCenterTextSize(18f);
        mPieChartView.setCenterTextColor(ContextCompat.getColor(mActivity, R.color.homework_666666));

        mPieChartView.setDrawCenterText(true);

        mPieChartView.setRotationAngle(-90);
        mPieChartView.setRotationEnabled(false);
        mPieChartView.setHighlightPerTapEnabled(false);
    }

    private void initTableRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mTableRecyclerView.setLayoutManager(layoutManager);
        // The table adapter starts with no rows; addTableData fills it later.
        mTableAdapter = new TableAdapter(getContext(), null);
        mTableRecyclerView.setAdapter(mTableAdapter);
        int recyclerViewOffset = getResources().getDimensionPixelSize(R.dimen.homework_th_table_recylerview_offset);
        mTableRecyclerView.addItemDecoration(new SpacesItemDecoration(recyclerViewOffset));
    }

    /**
     * Rebuilds the chart from the counter fields. The four grade slices are always added, even at
     * 0, while the two status slices and their text views appear only for a count above 0. Colours
     * are matched to slices by index, so the colour list is built under the same conditions and in
     * the same order. With mUnReadCount 0 and mUnSubmit 2 there are five entries and five colours,
     * and the fifth colour, grey, goes to the unsubmitted slice.
     */
    private void addPieData() {
        ArrayList<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry(mAPlusCount, getString(R.string.homework_th_a_plus)));
        entries.add(new PieEntry(mACount, getString(R.string.homework_th_a)));
        entries.add(new PieEntry(mASubtractCount, getString(R.string.homework_th_a_subtract)));
        entries.add(new PieEntry(mBCount, getString(R.string.homework_th_b)));
        if (mUnReadCount > 0) { //数量如果为大于零的显示，否则不显示
            mThHomeworkUnreadTv.setVisibility(View.VISIBLE);
            entries.add(new PieEntry(mUnReadCount, getString(R.string.homework_th_un_read)));
        } else {
            mThHomeworkUnreadTv.setVisibility(View.GONE);
        }
        if (mUnSubmit > 0) { //数量如果为大于零的显示，否则不显示
            mThHomeworkUnsubmitTv.setVisibility(View.VISIBLE);
            entries.add(new PieEntry(mUnSubmit, getString(R.string.homework_th_un_submit)));
        } else {
            mThHomeworkUnsubmitTv.setVisibility(View.GONE);
        }


        // The label is empty because the legend is disabled further down.
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.homework_th_1890ff));
        colors.add(getResources().getColor(R.color.homework_th_12c2c2));
        colors.add(getResources().getColor(R.color.homework_th_2fc25b));
        colors.add(getResources().getColor(R.color.homework_th_facc14));

        if (mUnReadCount > 0) {
            colors.add(getResources().getColor(R.color.homework_th_f04864));
        }
        if (mUnSubmit > 0) {
            colors.add(getResources().getColor(R.color.homework_th_d9d9d9));
        }
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        // Values become percentages of the total, but a text size of 0 keeps them from being
        // drawn. With entry labels also off, only the slices and the centre caption show.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(0f);
        data.setValueTextColor(Color.WHITE);
        mPieChartView.setData(data);
        mPieChartView.setDrawEntryLabels(false);
        Legend legend = mPieChartView.getLegend();

        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setDrawInside(false);
        legend.setEnabled(false);
        legend.setXOffset(0f);
        legend.setYOffset(-10f);

        // undo all highlights
        mPieChartView.highlightValues(null);

        mPieChartView.invalidate();
    }

    private void addTableData(List<CorrectionStatisticsResp> correctionStatisticsRespList) {
        mTableAdapter.setData(correctionStatisticsRespList);
    }


    /**
     * Public entry point for a load. It re-reads "id" and "name" from the arguments each time.
     * Then it either shows the host's network error view, or clears the host's empty and failure
     * views and starts the spinner, whose listener calls loadData. The host must be
     * AllclassActivity, and requireNonNull throws if the fragment has no activity.
     */
    public void refreshData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mLayeredId = bundle.getString("id");
            mLayeredName = bundle.getString("name");
        }

        if (!NetworkUtils.isConnected()) {
            // 如果当前页面没网
            ((AllclassActivity) Objects.requireNonNull(getActivity())).showNetworkErrorView();
        } else {
            // 如果当前界面有网
            ((AllclassActivity) Objects.requireNonNull(getActivity())).hideEmptyAndFailed();

            mRefreshStudent.autoRefresh();
        }
    }

    private void loadData() {
        // Captured before the request is sent, so the reply can tell whether mLayeredId changed
        // while the request was in flight.
        String layeredId = mLayeredId;
        // The homework and class ids come from fields of the host activity. The cast requires the
        // context to be an AllclassActivity.
        HomeWorkReportDoingApi api = new HomeWorkReportDoingApi(((AllclassActivity) Objects.requireNonNull(getContext())).pHomeworkId,
                ((AllclassActivity) getContext()).pClassId,
                mLayeredId);
        ApiExecutor.executeWithLifecycle(api.build(), new ApiSubscriber<GenericResp<HomeWorkReportDoingApi.Entity>>() {
            @Override
            public void onNext(GenericResp<HomeWorkReportDoingApi.Entity> entityGenericResp) {
                // A reply for a layer chosen before the current one loads the current one, the
                // spinner still running.
                if (!TextUtils.equals(layeredId, mLayeredId)) {
                    loadData();
                    return;
                }
                // The spinner is stopped on every other path. An unsuccessful response or a null
                // body leaves the current list and chart unchanged and shows no error.
                mRefreshStudent.finishRefresh();
                if (entityGenericResp.isSuccess()&&entityGenericResp.getBody()!=null) {

                    updateData(entityGenericResp.getBody().homeWorkReportDoingList, entityGenericResp.getBody().correctionStatisticsRespList);
                }

            }

            @Override
            public void onError(Throwable t) {
                // A failed request stops the spinner and shows the host's network error view. The
                // list and the chart keep their previous content.
                mRefreshStudent.finishRefresh();
                ((AllclassActivity) Objects.requireNonNull(getActivity())).showNetworkErrorView();

            }
        }, bindUntilDestroy());
    }

    /**
     * Rebuilds all state from a successful reply. The counters are cleared first, and then each
     * statistics row sets the counter whose name it matches. If two rows share a name, the later
     * one wins. A null or empty row list leaves every counter at 0. The student list must not be
     * null, because it is iterated directly and then handed to the adapter as its data.
     */
    private void updateData(List<HomeWorkReportDoingApi.StuEntity> list, List<CorrectionStatisticsResp> correctionStatisticsRespList) {
        mAPlusCount = 0;
        mACount = 0;
        mASubtractCount = 0;
        mBCount = 0;
        mUnReadCount = 0;
        mUnSubmit = 0;
        mReadCount = 0;
        if (!ObjectUtils.isEmpty(correctionStatisticsRespList)) {
            for (CorrectionStatisticsResp correctionStatisticsResp : correctionStatisticsRespList) {
                String gradeName = correctionStatisticsResp.gradeName;
                if (!TextUtils.isEmpty(gradeName)) {
                    switch (gradeName) {
                        case APLUS:
                            mAPlusCount = correctionStatisticsResp.userCount;
                            break;
                        case A:
                            mACount = correctionStatisticsResp.userCount;
                            break;
                        case ASUBTRACT:
                            mASubtractCount = correctionStatisticsResp.userCount;
                            break;
                        case B:
                            mBCount = correctionStatisticsResp.userCount;
                            break;
                        case UNREAD:
                            mUnReadCount = correctionStatisticsResp.userCount;
                            break;
                        case UNSUBMIT:
                            mUnSubmit = correctionStatisticsResp.userCount;
                            break;

                    }
                }
            }
        }

        // Each student gets the Date used as the tie-breaker in the accuracy sort. An empty or
        // unparseable submit time becomes the current time, and the tie-break places such a
        // student after earlier submissions with the same rate.
        for (HomeWorkReportDoingApi.StuEntity stuEntity : list) {
            if (TextUtils.isEmpty(stuEntity.submitDatetime)) {
                stuEntity.date = new Date();
            } else {
                try {
                    stuEntity.date = mFormatter.parse(stuEntity.submitDatetime);
                } catch (Exception e) {
                    e.printStackTrace();
                    stuEntity.date = new Date();
                }
            }

            // Only status 3 adds to mReadCount; other status values change nothing here.
            int submitStatus = stuEntity.submitStatus;
            if (submitStatus == 3) {
                mReadCount++;
            }
        }

        // After this reset, the first grade click puts the lowest gradeOrderNo first, and the
        // first accuracy click puts the lowest rate first.
        mIsGradeDescending = false;
        mIsAccuracyDescending = true;
        // The chart and table are refreshed from the same reply before the student list is
        // replaced.
        updateTableView(correctionStatisticsRespList);
        mStudentQuickAdapter.replaceData(list);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.th_complete_suc_ll) {
            // This sorts the adapter's own list in place on the main thread, then redraws on the
            // main thread. When the flag is true, a higher rate sorts later (ascending). Equal
            // rates put the earlier submission first.
            Observable.create(e -> {
                List<HomeWorkReportDoingApi.StuEntity> data = mStudentQuickAdapter.getData();
                Collections.sort(data, (o1, o2) -> {
                    // Worked case with the flag true: comparing rate 80 with rate 60 returns 1, so
                    // 60 is placed before 80.
                    if (o1.everyStudentRate > o2.everyStudentRate) {
                        return mIsAccuracyDescending ? 1 : -1;
                    } else {
                        if (o1.everyStudentRate == o2.everyStudentRate) {
                            // Both dates must be non-null here. updateData sets one for every
                            // student before the list reaches the adapter.
                            if (o1.date.after(o2.date)) {
                                return 1;
                            } else if (o1.date.equals(o2.date)) {
                                return 0;
                            } else {
                                return -1;
                            }
                        } else {
                            return !mIsAccuracyDescending ? 1 : -1;
                        }
                    }
                });
                e.onComplete();
            }).subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object o) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                            mIsAccuracyDescending = !mIsAccuracyDescending;
                            mStudentQuickAdapter.notifyDataSetChanged();
                        }
                    });
        } else if (i == R.id.th_complete_level_ll) {
            // This uses its own flag. When true, a higher gradeOrderNo comes first, so orders 1, 3, 2
            // become 3, 2, 1.
            Observable.create(e -> {
                List<HomeWorkReportDoingApi.StuEntity> data = mStudentQuickAdapter.getData();
                Collections.sort(data, (o1, o2) -> {
                    // With the flag false, a lower gradeOrderNo returns -1 and sorts first. Equal
                    // orders return 0, and because Collections.sort is stable they keep their
                    // current relative order.
                    if (o1.gradeOrderNo < o2.gradeOrderNo) {
                        return mIsGradeDescending ? 1 : -1;
                    } else {
                        if (o1.gradeOrderNo == o2.gradeOrderNo) {
                            return 0;
                        }
                        return !mIsGradeDescending ? 1 : -1;
                    }
                });
                e.onComplete();
            }).subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object o) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                            // The flag flips only after a completed sort, so the next click sorts
                            // the other way.
                            mIsGradeDescending = !mIsGradeDescending;
                            mStudentQuickAdapter.notifyDataSetChanged();
                        }
                    });
        }
    }

    /**
     * The chart and table are filled only when at least one student has status 3 and statistics
     * rows exist. Otherwise the whole container is hidden, and the table keeps its earlier rows
     * out of sight.
     */
    private void updateTableView(List<CorrectionStatisticsResp> correctionStatisticsRespList) {
        if (mReadCount == 0 || ObjectUtils.isEmpty(correctionStatisticsRespList)) {
            mPieContainer.setVisibility(View.GONE);

        } else {
            mPieContainer.setVisibility(View.VISIBLE);
            addPieData();
            addTableData(correctionStatisticsRespList);
        }
    }

    /**
     * Gives each child of the list it decorates a bottom offset of space pixels and no other
     * offset. The same class spaces both the student list and the table rows.
     */
    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = 0;
            outRect.right = 0;
            outRect.bottom = space;
            outRect.top = 0;
        }
    }
}
