/*
 * Shows the question statistics of one homework for one class, optionally for one layer, inside
 * AllclassActivity. refreshData reads the layer id from the arguments and checks the network. On
 * the first call it shows the loader and calls initData; on later calls it starts the refresh
 * header, whose listener calls initData. A successful reply is stored in mDataEntity, and updateUI
 * then tells the activity the correction state (someone submitted and status is 1) and the end
 * tips, fills the counters and rebuilds the per-type sections. urge and remind send messages to
 * students, onViewClicked opens the student lists, and onDestroyView posts a RefreshCorrectEvent
 * built from the last loaded data.
 */
package com.pingan.education.homework.teacher.report.allclass.fragments;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.NetworkUtils;
import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.homework.R;
import com.pingan.education.homework.R2;
import com.pingan.education.homework.student.data.event.EventManager;
import com.pingan.education.homework.student.data.event.RefreshCorrectEvent;
import com.pingan.education.homework.teacher.report.allclass.AllclassActivity;
import com.pingan.education.homework.teacher.report.allclass.views.CircleTextView;
import com.pingan.education.homework.teacher.report.allclass.views.QuestionTypeView;
import com.pingan.education.homework.teacher.report.data.api.QuestionStatisticsApi;
import com.pingan.education.homework.teacher.report.data.api.UnCorrectStudentMessageApi;
import com.pingan.education.teacher.skyeye.SE_teacher_homework;
import com.pingan.education.ui.fragment.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.List;

/**
 * Must be hosted by AllclassActivity: every request, error view and state update casts the context
 * or activity to it and reads its pHomeworkId, pClassId or mIsHaveLayered.
 */
public class QuestionFragment extends BaseFragment {

    @BindView(R2.id.view_circle_text)
    CircleTextView viewCircleText;
    @BindView(R2.id.tv_not_complete)
    TextView tvNotComplete;
    @BindView(R2.id.tv_error)
    TextView tvError;
    @BindView(R2.id.th_question_suc)
    TextView tvSuc;
    @BindView(R2.id.tv_urge)
    TextView tvUrge;
    @BindView(R2.id.tv_remind)
    TextView tvRemind;
    @BindView(R2.id.th_questionFragment_fl_content)
    LinearLayout llQuestionContent;
    @BindView(R2.id.tv_urge_see)
    TextView tvUrgeSee;
    @BindView(R2.id.tv_remind_see)
    TextView tvRemindSee;
    @BindView(R2.id.tv_not_complete_end)
    TextView tvNotCompleteEnd;
    @BindView(R2.id.tv_error_end)
    TextView tvErrorEnd;
    @BindView(R2.id.srf_question)
    SmartRefreshLayout srfQuestion;



    /**
     * Last statistics body that loaded successfully; it stays null until then, and a failed
     * refresh leaves the previous value in place. onDestroyView reads it to build the summary
     * event.
     */
    private QuestionStatisticsApi.Entity mDataEntity = null;

    /**
     * True until refreshData first gets past the network check; that first load shows the blocking
     * loader, and later loads run through the refresh header instead.
     */
    boolean mIsFirstLoad = true;
    Unbinder unbinder;
    /**
     * Layer id copied from the "id" argument in refreshData and sent with the statistics, urge and
     * remind requests and with navigation. When it is null, updateUI shows the single unlayered
     * list even if the activity has layers.
     */
    String mLayeredId;
    String mLayeredName;

    @Override
    protected int getContentViewId() {
        return R.layout.homework_th_question_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews runs only after the base class has created the view, because it reads the
        // bound view fields; it configures widgets and loads no data.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (mDataEntity != null) {
            // Counts the students who handed in: 40 in class with 5 not submitted gives 35. When
            // nobody submitted, no event is posted at all.
            int submit = mDataEntity.classTotalNum - mDataEntity.unSubmitNum;
            if (submit != 0) {
                RefreshCorrectEvent event = new RefreshCorrectEvent();
                event.setHomeworkId(mDataEntity.homeworkId);
                event.setClassId(mDataEntity.classId);
                event.setSubmit(submit);
                // correctRate comes as "50%"; the card adds its own percent sign.
                event.setCorrectRate(mDataEntity.correctRate == null ? null : mDataEntity.correctRate.replace("%", ""));
                event.setClassRightRate(mDataEntity.classRate);
                if (mDataEntity.status == 2) {//作业结束了
                    event.setOver(true);
                }

                // Posted before super.onDestroyView with the latest loaded totals, correct rate
                // and class rate, and the over flag set only for status 2.
                EventManager.getInstance().postRefreshCorrectEvent(event);
            }
        }
        super.onDestroyView();
    }

    /**
     * 催交作业
     */
    @OnClick(R2.id.tv_urge)
    public void urge() {
        SE_teacher_homework.reportE01110103();
        showLoading();
        // Asks the server to message the NOT_COMPLETE group for the current homework, class and
        // layer, with the last argument passed empty; the subscription is tied to the fragment
        // lifecycle through bindUntilDestroy.
        ApiExecutor.executeWithLifecycle(new UnCorrectStudentMessageApi(
                        ((AllclassActivity)getContext()).pHomeworkId, ((AllclassActivity)getContext()).pClassId,
                        UnCorrectStudentMessageApi.NOT_COMPLETE, mLayeredId, "").build(),
                new ApiSubscriber<GenericResp<UnCorrectStudentMessageApi.Entity>>() {
                    @Override
                    public void onNext(GenericResp<UnCorrectStudentMessageApi.Entity> entityGenericResp) {
                        hideLoading();
                        // Success shows a fixed confirmation string, and a failed reply shows the
                        // server's own message; a transport error only hides the loader, with no
                        // toast.
                        if (entityGenericResp.isSuccess()) {
                            toastMessage(getContext().getString(R.string.homework_th_remind_ok_text));
                        } else {
                            toastMessage(entityGenericResp.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        hideLoading();
                    }
                }, bindUntilDestroy());
    }

    /**
     * 催改作业
     */
    @OnClick(R2.id.tv_remind)
    public void remind() {
        SE_teacher_homework.reportE01110104();
        showLoading();
        // Same flow as urge, but for the ERROR group, with its own analytics event and
        // confirmation string.
        ApiExecutor.executeWithLifecycle(new UnCorrectStudentMessageApi(
                        ((AllclassActivity)getContext()).pHomeworkId, ((AllclassActivity)getContext()).pClassId,
                        UnCorrectStudentMessageApi.ERROR, mLayeredId, "").build(),
                new ApiSubscriber<GenericResp<UnCorrectStudentMessageApi.Entity>>() {
                    @Override
                    public void onNext(GenericResp<UnCorrectStudentMessageApi.Entity> entityGenericResp) {
                        hideLoading();
                        if (entityGenericResp.isSuccess()) {
                            toastMessage(getContext().getString(R.string.homework_th_urge_ok_text));
                        } else {
                            toastMessage(entityGenericResp.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        hideLoading();
                    }
                }, bindUntilDestroy());
    }

    /**
     * 初始化Views
     */
    private void initViews() {
        // The header wording depends only on whether the activity has layers, not on whether a
        // layer id was passed.
        if(((AllclassActivity)getActivity()).mIsHaveLayered){
            tvSuc.setText(R.string.homework_th_report_question_suc_layered);
        }else {
            tvSuc.setText(R.string.homework_th_report_question_suc);
        }

        tvUrgeSee.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvRemindSee.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        srfQuestion.setRefreshHeader(new ClassicsHeader(mActivity));
        srfQuestion.setRefreshFooter(new ClassicsFooter(mActivity));
        srfQuestion.setEnableOverScrollDrag(true);// 回弹效果
        srfQuestion.setEnableLoadMore(false); // 禁用"加载更多"
        // Pull-to-refresh calls initData directly, so it neither re-reads the arguments nor checks
        // the network as refreshData does; the autoRefresh call in refreshData also ends up here.
        srfQuestion.setOnRefreshListener(refreshLayout -> {
            initData();
        });

    }


    /**
     * 刷新数据
     */
    public void refreshData() {
        // Arguments are re-read on every call, so replacing them before calling this changes the
        // layer that the next request uses.
        Bundle bundle = getArguments();
        if (bundle != null){
            mLayeredId = bundle.getString("id");
            mLayeredName =  bundle.getString("name");
        }
        //判断网络状况
        if (!NetworkUtils.isConnected()) {
            ((AllclassActivity)getActivity()).showNetworkErrorView();
            // Returning here leaves mIsFirstLoad untouched, so the next call that passes the check
            // still does the blocking first load.
            return;
        }
        ((AllclassActivity)getActivity()).hideEmptyAndFailed();


        // The first load shows the loader and requests directly; later calls only start the
        // refresh animation, whose listener sends the request, and the header is closed in the
        // callback.
        if(mIsFirstLoad){
            showLoading();
            initData();
            mIsFirstLoad = false;
        }else {
            srfQuestion.autoRefresh();
        }


    }

    private void initData() {
        // Captures the layer this request was made for, so onNext can compare it with mLayeredId
        // as it stands when the reply arrives.
        String layeredId = mLayeredId;
        ApiExecutor.executeWithLifecycle(new QuestionStatisticsApi(
                        ((AllclassActivity)getContext()).pHomeworkId, ((AllclassActivity)getContext()).pClassId, mLayeredId).build(),
                new ApiSubscriber<GenericResp<QuestionStatisticsApi.Entity>>() {
                    @Override
                    public void onNext(GenericResp<QuestionStatisticsApi.Entity> entityGenericResp) {
                        // A reply for a layer chosen before the current one loads the current one,
                        // the refresh header still running.
                        if (!TextUtils.equals(layeredId, mLayeredId)) {
                            initData();
                            return;
                        }
                        hideLoading();
                        // Both the loader and the refresh header are closed, because the request
                        // may have come from either path.
                        srfQuestion.finishRefresh();
                        // A reply that fails or has no body keeps the old mDataEntity and the old
                        // screen content, and shows the activity's error view plus the server
                        // message.
                        if (entityGenericResp.isSuccess() && entityGenericResp.getBody() != null) {
                            mDataEntity = entityGenericResp.getBody();
                            updateUI();
                        } else {
                            ((AllclassActivity)getActivity()).showNetworkErrorView();
                            toastMessage(entityGenericResp.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // On a transport failure the old data also stays; only the header, the
                        // error view and the loader change.
                        srfQuestion.finishRefresh();
                        ((AllclassActivity)getActivity()).showNetworkErrorView();
                        hideLoading();
                    }
                }, bindUntilDestroy());
    }

    /**
     * 根据统计数据刷新界面
     */
    private void updateUI() {

        ((AllclassActivity)getContext()).setCorrecteState(mDataEntity.unSubmitNum != mDataEntity.classTotalNum && mDataEntity.status == 1 ? true : false);

        ((AllclassActivity)getActivity()).updateTips(mDataEntity.status == 2, mDataEntity.endTime);

        // classRate is used as a whole percent: 75 gives a ring progress of 0.75 and the score
        // text "75".
        viewCircleText.setProgress(mDataEntity.classRate / 100f);
        viewCircleText.setScore(String.format("%d", mDataEntity.classRate));
        tvNotComplete.setText(String.format("%d", mDataEntity.unSubmitNum));
        tvError.setText(String.format("%d", mDataEntity.unDoingNum));
        // Both end labels use the class total as the denominator, e.g. "/40" followed by two
        // spaces and the label.
        tvNotCompleteEnd.setText(String.format("/%d  %s", mDataEntity.classTotalNum, getString(R.string.homework_th_report_question_not_complete)));
        tvErrorEnd.setText(String.format("/%d  %s", mDataEntity.classTotalNum, getString(R.string.homework_th_report_question_error)));

        // With no unsubmitted students, the link to that list is disabled and both the link and
        // the count turn grey. Any positive count re-enables the link and turns them blue, so each
        // refresh resets this state.
        if (mDataEntity.unSubmitNum <= 0) {
            tvUrgeSee.setEnabled(false);
            tvUrgeSee.setTextColor(getContext().getResources().getColor(R.color.homework_999999));
            tvNotComplete.setTextColor(getContext().getResources().getColor(R.color.homework_999999));

        } else {
            tvUrgeSee.setEnabled(true);
            tvUrgeSee.setTextColor(getContext().getResources().getColor(R.color.homework_3197FF));
            tvNotComplete.setTextColor(getContext().getResources().getColor(R.color.homework_3197FF));
        }

        // unDoingNum drives the second counter and the remind link in the same way.
        if (mDataEntity.unDoingNum <= 0) {
            tvRemindSee.setEnabled(false);
            tvRemindSee.setTextColor(getContext().getResources().getColor(R.color.homework_999999));
            tvError.setTextColor(getContext().getResources().getColor(R.color.homework_999999));
        } else {
            tvRemindSee.setEnabled(true);
            tvRemindSee.setTextColor(getContext().getResources().getColor(R.color.homework_3197FF));
            tvError.setTextColor(getContext().getResources().getColor(R.color.homework_3197FF));

        }
        // Cleared before rebuilding so that repeated refreshes do not stack sections.
        llQuestionContent.removeAllViews();
        // Per-layer sections need both a layered activity and a non-null layer id; otherwise a
        // single section is built from the unlayered type list.
        if(((AllclassActivity)getActivity()).mIsHaveLayered && mLayeredId != null){
            showLayeredData(mDataEntity.getLayeredResp());
        }else {
            addView(mDataEntity.getCustomTypeResp());
        }

    }

    private void addView(List<QuestionStatisticsApi.CustomTypeResp> data) {
        // An empty type list adds nothing and leaves the content area blank. A list whose types
        // all have no questions still adds the titled block, with no rows.
        if (data.size() == 0)
        {
            return;
        }

        // Inflated without a parent and then appended, giving one titled block per call, with rows
        // added into its inner layout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.homework_th_question_fragment_add_linearlayout,null);
        LinearLayout linearLayout = view.findViewById(R.id.th_question_add_ll_question_content);
        TextView text = view.findViewById(R.id.th_question_add_name);
        text.setText(getString(R.string.homework_th_report_question_anser_state));
        llQuestionContent.addView(view);
        for (QuestionStatisticsApi.CustomTypeResp item : data
        ) {
            // A type without questions gets no row.
            if (item.getQuestionInformation().size() == 0) {
                continue;
            }

            QuestionTypeView itemView = new QuestionTypeView(getContext(), item, false);
            linearLayout.addView(itemView.getView());
        }
    }

    /**
     * Same block as addView, but titled with the caller's name; showLayeredData calls it once per
     * layer.
     */
    private void addLayeredView(List<QuestionStatisticsApi.CustomTypeResp> data, String name) {
        if (data.size() == 0)
        {
            return;
        }

        View view = LayoutInflater.from(getContext()).inflate(R.layout.homework_th_question_fragment_add_linearlayout,null);
        LinearLayout linearLayout = view.findViewById(R.id.th_question_add_ll_question_content);
        TextView text = view.findViewById(R.id.th_question_add_name);
        text.setText(name);
        llQuestionContent.addView(view);
        for (QuestionStatisticsApi.CustomTypeResp item : data
        ) {
            if (item.getQuestionInformation().size() == 0) {
                continue;
            }

            QuestionTypeView itemView = new QuestionTypeView(getContext(), item, false);
            linearLayout.addView(itemView.getView());
        }
    }


    private void showLayeredData(List<QuestionStatisticsApi.LayeredResp> list) {
        //遍历分层后的数据
        for (int i = 0; i < list.size(); i++) {
            StringBuffer sb = new StringBuffer();
            // The layer name and the layer suffix are prefixed only when there are several layers,
            // so two layers give each block its own named title, while a single layer gets only
            // the generic layered title.
            if(list.size()>1){
                sb.append(list.get(i).getLayeredName());
                sb.append(getString(R.string.homework_th_layer));
            }
            sb.append(getString(R.string.homework_th_report_question_anser_state_layered));
            // Each layer's type list is passed on, and an empty list adds no block for that layer.
            addLayeredView(list.get(i).getCustomTypeList(), sb.toString());
        }
    }

    @OnClick({R2.id.tv_urge_see, R2.id.tv_remind_see, R2.id.ll_not_complete, R2.id.ll_error})
    public void onViewClicked(View view) {

        // Type 1 comes from the link tied to the not-submitted count and type 2 from the link tied
        // to unDoingNum; both are scoped to the current class, homework and layer.
        if (view.getId() == R.id.tv_urge_see) {
            SE_teacher_homework.reportE01110101();
            ARouter.getInstance().build("/teacher_homework/report/urgestudent/UrgeStudentActivity")
                    .withString("classId", ((AllclassActivity)getContext()).pClassId)
                    .withString("homeworkId", ((AllclassActivity)getContext()).pHomeworkId)
                    .withString("layeredId", mLayeredId)
                    .withInt("type", 1)
                    .navigation();
        } else if (view.getId() == R.id.tv_remind_see) {

            SE_teacher_homework.reportE01110102();
            ARouter.getInstance().build("/teacher_homework/report/urgestudent/UrgeStudentActivity")
                    .withString("classId", ((AllclassActivity)getContext()).pClassId)
                    .withString("homeworkId", ((AllclassActivity)getContext()).pHomeworkId)
                    .withString("layeredId", mLayeredId)
                    .withInt("type", 2)
                    .navigation();

        }
    }
}
