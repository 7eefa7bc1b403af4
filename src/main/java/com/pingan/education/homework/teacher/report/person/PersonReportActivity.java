/*
 * Shows one student's report for a homework: the avatar, name, rank and rate line, the grade, and
 * the question results grouped into sections by custom type. onCreate creates the presenter and
 * then asks it for the report. The presenter hands back the custom type list through
 * setCustomTypeList and the report through upDatePersonReportUi. setCustomTypeList must run before
 * any report with results arrives, because the section names are looked up in that list. Changing
 * the grade goes from the dialog to presenter.updateGrade, and updateGrade then sets RESULT_OK so
 * the calling screen can react.
 */
package com.pingan.education.homework.teacher.report.person;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.request.RequestOptions;
import com.pingan.education.homework.R;
import com.pingan.education.homework.teacher.report.data.api.GetPersonReportApi;
import com.pingan.education.homework.teacher.report.person.views.PersonreportDetailView;
import com.pingan.education.homework.teacher.report.person.views.ReportLevelSelectDialog;
import com.pingan.education.teacher.skyeye.SE_teacher_homework;
import com.pingan.education.ui.activity.BaseActivity;
import com.pingan.education.ui.glideimageview.ShapeImageView;
import com.pingan.education.ui.glideimageview.progress.GlideApp;
import com.pingan.education.ui.titlebar.CommonTitleBar;
import com.pingan.education.ui.widget.ShapeTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@Route(path = "/teacher_homework/report/person/PersonReportActivity")
public class PersonReportActivity extends BaseActivity implements PersonReportContract.View {

    private static final String TAG = PersonReportActivity.class.getSimpleName();

    @BindView(R.id.ctb_layout)
    CommonTitleBar mCtbLayout;
    @BindView(R.id.report_body)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.hreport_detail_ll)
    LinearLayout mReportDetailLl;
    @BindView(R.id.report_head_bg)
    ShapeImageView mReportHeadBg;
    @BindView(R.id.report_head_pic_tv)
    ImageView mReportHeadPicTv;
    @BindView(R.id.report_head_tv)
    TextView mReportHeadTv;
    @BindView(R.id.report_level_tv)
    TextView mReportLevelTv;
    @BindView(R.id.report_descrition_tv)
    TextView mReportDescritionTv;
    @Autowired(name = "homeworkId")
    String mHomeworkId;
    @Autowired(name = "classId")
    String mClassId;
    @Autowired(name = "studentId")
    String mStudentId;
    @Autowired(name = "layeredId")
     String mLayeredId;//分层id
    @Autowired(name = "layeredName")
     String mLayeredName;//分层名称
    @BindView(R.id.report_change_stv)
    ShapeTextView mChangeTv;

    ReportLevelSelectDialog mReportLevelSelectDialog;
    @BindView(R.id.report_head_content)
    LinearLayout mReportHeadContent;
    private List<GetPersonReportApi.CustomType> mCustomTypeVOList;
    /**
     * Compared with the report's status; only this value allows a grade to be shown and changed.
     */
    private final String STATUS_CORRECTED = "3";//已批阅

    PersonReportContract.Presenter mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.homework_th_report_personreport_activity;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    private void initialize() {
        // The presenter is created first because loadPersonReportData calls mPresenter.
        initPresenter();
        initView();
        loadPersonReportData();
    }

    private void initPresenter() {
        mPresenter = new PersonReportPresenter(this);
        mPresenter.init();
    }

    private void initView() {

        // The body stays hidden until the first report arrives. Pull-to-refresh and load-more are
        // off, so only overscroll bouncing remains.
        mSmartRefreshLayout.setVisibility(View.GONE);
        mSmartRefreshLayout.setEnableOverScrollDrag(true);
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setEnableRefresh(false);
        mCtbLayout.setLeftClickListener(v -> {
            finish();
        });
    }

    @Override
    protected View.OnClickListener getDefaultBtnClick() {
        // The retry button from the base screen simply reloads the report.
        return v -> {
            loadPersonReportData();
        };
    }

    /**
     * 加载学生批改结果
     */
    private void loadPersonReportData() {
        mPresenter.loadPersonReportData(mHomeworkId, mClassId, mStudentId,mLayeredId);
    }

    /**
     * 刷新UI
     */
    @Override
    public void upDatePersonReportUi(GetPersonReportApi.Entity data) {
        // Old sections are cleared so that a reload, such as one after onActivityResult, does not
        // add them a second time.
        if (mReportDetailLl.getChildCount() > 0) {
            mReportDetailLl.removeAllViews();
        }
        // A grade shows only when the status is "3". An empty grade, or any other status, shows
        // "--" in normal type, and other statuses also disable the change button.
        if (data.getStatus().equals(STATUS_CORRECTED)) {
            if (!TextUtils.isEmpty(data.getGrade())) {
                mReportLevelTv.setText(data.getGrade());
                mReportLevelTv.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                mReportLevelTv.setText("--");
                mReportLevelTv.setTypeface(Typeface.DEFAULT);
            }
            mChangeTv.setEnabled(true);
        } else {
            mReportLevelTv.setText("--");
            mReportLevelTv.setTypeface(Typeface.DEFAULT);
            mChangeTv.setEnabled(false);
        }
        mSmartRefreshLayout.setVisibility(View.VISIBLE);
        GlideApp.with(this).load(data.getImageUrl()).apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.th_person_report_default_face).into(mReportHeadPicTv);
        mReportHeadTv.setText(data.getStudentName());
        mReportDescritionTv.setText(getString(R.string.homework_th_report_description, data.getOrderNo(), data.getQuestionRate()));
        // Keyed by custom type id, so every question of the same type ends up in one section view.
        HashMap<String, PersonreportDetailView> itemArray = new HashMap<>();
        if (data.getQuestionResultList() != null && data.getQuestionResultList().size() > 0) {
            mReportDetailLl.setVisibility(View.VISIBLE);
            // Sorts the response's own list in place before grouping.
            Collections.sort(data.getQuestionResultList());//一个集合内的大题相同结构层次进行排序
            for (GetPersonReportApi.HomeWorkQuestionResultResp question : data.getQuestionResultList()) {
                PersonreportDetailView item = itemArray.get(question.getCustomType());
                if (item == null) {
                    String customTypeName = "";
                    // Linear search for the section name. If no id matches, the name stays "" and
                    // the fallback name below is used.
                    int size = mCustomTypeVOList.size();
                    for (int i = 0; i < size; i++) {
                        if (question.getCustomType().equals(mCustomTypeVOList.get(i).getCustomTypeId())) {
                            customTypeName = mCustomTypeVOList.get(i).getCustomTypeName();
                            break;
                        }
                    }
                    //自定义分类找不到时使用默认名称
                    if (customTypeName.equals("")) {
                        customTypeName = getString(R.string.homework_th_class_name_unkown);
                    }
                    item = new PersonreportDetailView(this, mClassId, question.getCustomType(), customTypeName, mLayeredId, mLayeredName);
                    itemArray.put(question.getCustomType(), item);
                }
                List<GetPersonReportApi.HomeWorkQuestionResultResp> childHomeWorkQuestionResultList = question.childHomeWorkQuestionResultList;
                // A question without children counts as one large question and adds its own row. A
                // question with children adds only its children's rows but still counts once, so
                // two children give one count and two rows.
                if (ObjectUtils.isEmpty(childHomeWorkQuestionResultList) || childHomeWorkQuestionResultList.size() <= 0) {//此为非小题
                    item.setBigtQuestionCount(item.getBigtQuestionCount() + 1);
                    item.addQuestionViewWith(question);
                } else {//此为大小题
                    int size = childHomeWorkQuestionResultList.size();
                    for (int i = 0; i < size; i++) {
                        addSmallQuestionBean(question, item, childHomeWorkQuestionResultList, i);
                    }
                    item.setBigtQuestionCount(item.getBigtQuestionCount() + 1);
                }
            }
            // Sections are added in the order of mCustomTypeVOList, not in response order. A
            // section whose type id is not in that list is built but never added.
            for (GetPersonReportApi.CustomType type : mCustomTypeVOList) {
                PersonreportDetailView prd = itemArray.get(type.getCustomTypeId());
                if (prd != null) {
                    mReportDetailLl.addView(prd.build());
                }
            }
        }else{
            mReportDetailLl.setVisibility(View.GONE);
        }

        // post waits for layout so getHeight returns the header's measured height. The background
        // is then sized to match it, with a 40dp top margin.
        mReportHeadContent.post(() -> {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mReportHeadContent.getHeight());
            params.topMargin = ConvertUtils.dp2px(40);
            mReportHeadBg.setLayoutParams(params);
            mReportHeadBg.setCornerRadius(14);
            mReportHeadBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        });

        // A new dialog is created for each report, preset to the current grade. Choosing a grade
        // bolds the label and sends the request, and the text itself changes only in updateGrade.
        mReportLevelSelectDialog = new ReportLevelSelectDialog(this,
                (String grade) -> {
                    mReportLevelTv.setTypeface(Typeface.DEFAULT_BOLD);
                    changeLevelRequest(grade);
                });
        mReportLevelSelectDialog.setSeleted(data.getGrade());
    }

    /**
     * 添加小题
     */
    private void addSmallQuestionBean(GetPersonReportApi.HomeWorkQuestionResultResp question, PersonreportDetailView item, List<GetPersonReportApi.HomeWorkQuestionResultResp> childHomeWorkQuestionResultList, int i) {
        // Each child is marked as a small question, the one at index 0 is flagged as first, and
        // the parent's sortNo is copied in for ordering. Its questionId, homeworkId, user, teacher
        // and review status are overwritten with the parent's values.
        GetPersonReportApi.HomeWorkQuestionResultResp homeWorkQuestionResultResp = childHomeWorkQuestionResultList.get(i);
        homeWorkQuestionResultResp.isSmallQuestion = true;//判断是否是小题
        if (i == 0) {
            homeWorkQuestionResultResp.isFirstSmallQuestion = true;
        }
        homeWorkQuestionResultResp.theBigQuestionNoSort = question.getSortNo();//大小题排序的说明
        homeWorkQuestionResultResp.questionId = question.getQuestionId();
        homeWorkQuestionResultResp.homeworkId = question.getHomeworkId();
        homeWorkQuestionResultResp.userId = question.getUserId();
        homeWorkQuestionResultResp.teacherId = question.getTeacherId();
        homeWorkQuestionResultResp.reviewStatus = question.getReviewStatus();
        item.addQuestionViewWith(homeWorkQuestionResultResp);
    }

    @Override
    public void updateGrade(String grade) {
        // RESULT_OK tells the launching screen that the grade changed.
        setResult(Activity.RESULT_OK);
        mReportLevelTv.setText(grade);
    }

    @Override
    public void setCustomTypeList(List<GetPersonReportApi.CustomType> list) {
        mCustomTypeVOList = list;
    }

    @OnClick(R.id.report_change_stv)
    public void onViewClicked() {
        // The dialog exists only after the first report has been shown, so a tap before that does
        // nothing.
        if (mReportLevelSelectDialog == null) {
            return;
        }
        SE_teacher_homework.reportE011101060101(mHomeworkId, mStudentId);
        mReportLevelSelectDialog.show();
    }

    private void changeLevelRequest(String grade) {
        mPresenter.updateGrade(mHomeworkId, mClassId, mStudentId, grade,mLayeredId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result from the screen started with request code 10001 passes RESULT_OK on and reloads
        // the report with the loading indicator shown.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            showLoading();
            loadPersonReportData();
        }
    }

    @Override
    public void showNetworkErrorView() {
        super.showNetworkErrorView();
        // INVISIBLE hides the body but keeps its layout space; hideEmptyAndFailed makes it visible
        // again.
        mSmartRefreshLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideEmptyAndFailed() {
        super.hideEmptyAndFailed();
        mSmartRefreshLayout.setVisibility(View.VISIBLE);
    }
}
