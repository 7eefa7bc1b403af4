/*
 * Shows a class-wide homework report in two tabs, questions and completion, each hosted in a
 * fragment that initViews creates once. When opened with layers, the title toggles a drop-down of
 * layers. getData asks the presenter for the layer list, and the presenter returns it through
 * setLayeredList, which builds the drop-down and selects an entry with checkLayered. Selecting a
 * layer rewrites both fragments' argument bundles with its id and name, then calls refreshData on
 * each. A tip banner stays hidden for 24 hours per homework after the user closes it.
 */
package com.pingan.education.homework.teacher.report.allclass;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.NetworkUtils;
import com.pingan.education.core.log.ELog;
import com.pingan.education.homework.R;
import com.pingan.education.homework.teacher.data.local.SubjectDetailPreference;
import com.pingan.education.homework.teacher.report.allclass.fragments.CompleteFragment;
import com.pingan.education.homework.teacher.report.allclass.fragments.QuestionFragment;
import com.pingan.education.homework.teacher.report.data.api.THLayeredListApi;
import com.pingan.education.teacher.skyeye.SE_teacher_homework;
import com.pingan.education.ui.activity.BaseActivity;
import com.pingan.education.ui.titlebar.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 全班数据
 */
@Route(path = "/teacher_homework/report/allclass/AllclassActivity")
public class AllclassActivity extends BaseActivity implements AllclassContract.View {
    private static final String TAG = AllclassActivity.class.getSimpleName();
    /**
     * These layer names are compared with the selected entry's name only to choose which analytics
     * event to report.
     */
    private static final String ALLCLASS_LAYER = "全班";
    private static final String A_LAYER = "A层";
    private static final String B_LAYER = "B层";
    private static final String C_LAYER = "C层";

    @Autowired(name = "classId", required = true)
    public String pClassId;
    @Autowired(name = "homeworkId", required = true)
    public String pHomeworkId;

    //判断是否有几层 true是有几层，false是没有几层
    @Autowired(name = "isLayer", required = true)
    public boolean mIsHaveLayered;


    /**
     * Id of the layer last chosen in checkLayered, passed on to the correction screen. It stays
     * null until a layer is selected, and is "0" for the appended all-class entry.
     */
    public String mLayeredId;

    @BindView(R.id.th_allclass_title)
    CommonTitleBar mCommonTitleBar;
    @BindView(R.id.tv_report_allclass_tips)
    TextView tvReportAllclassTips;
    @BindView(R.id.tv_question)
    TextView tvQuestion;
    @BindView(R.id.tv_complete)
    TextView tvComplete;
    @BindView(R.id.tv_correction)
    TextView tvCorrection;
    @BindView(R.id.view_complete)
    FrameLayout flComplete;
    @BindView(R.id.view_question)
    FrameLayout flQuestion;
    @BindView(R.id.rl_tips)
    RelativeLayout rlTips;
    @BindView(R.id.iv_question)
    ImageView ivQuestion;
    @BindView(R.id.iv_complete)
    ImageView ivComplete;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.th_allclass_layered)
    LinearLayout mLinearlayoutLayered;

    //分层title
    ImageView mImgLayered;
    TextView mTxtTitle;

    private AllclassContract.Presenter mPresenter;

    /**
     * Tab ids for switchTab. mShowTab starts at 0, which matches neither, so the first switchTab
     * call always updates the views.
     */
    private final int TAB_QUESTION = 1;
    private final int TAB_COMPLETE = 2;

    //分层列表
    private List<THLayeredListApi.Layered> mListLayered = new ArrayList();

    private QuestionFragment mQuestionFragment = null;
    private CompleteFragment mCompleteFrament = null;
    private int mShowTab = 0;
    /**
     * The first resume loads data unconditionally. Later resumes reload only while a network is
     * connected.
     */
    private boolean mIsFirstLoad = true;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.homework_th_allclass_allclass_activity;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mPresenter) {
            mPresenter.destroy();
        }
    }

    private void initialize() {
        initPresenter();
        initViews();
    }

    private void initPresenter() {
        // The presenter keeps this activity as its view and reports results back through
        // setLayeredList and the error methods.
        mPresenter = new AllclassPresenter(this);
        mPresenter.init();
    }

    private void initViews() {
        mCommonTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //是否有分层，有分层的情况下title显示不一样
        if (mIsHaveLayered) {
            // The title bar's center custom view must contain these two ids. They are looked up
            // only in layered mode, so mImgLayered and mTxtTitle stay null otherwise.
            mImgLayered = mCommonTitleBar.getCenterCustomView().findViewById(R.id.th_allclass_title_center_img);
            mImgLayered.setVisibility(View.VISIBLE);
            mTxtTitle = mCommonTitleBar.getCenterCustomView().findViewById(R.id.th_allclass_title_center_text);

            mCommonTitleBar.getCenterCustomView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLayered();
                }
            });
        }

        // Both fragments are created once. Later layer changes reach them only through their
        // arguments followed by refreshData.
        mQuestionFragment = new QuestionFragment();
        mCompleteFrament = new CompleteFragment();
        if (mIsHaveLayered) {
            // Preset empty bundles let setFragmentArguments fill the existing arguments in place
            // later, instead of calling setArguments on fragments that are already added.
            mQuestionFragment.setArguments(new Bundle());
            mCompleteFrament.setArguments(new Bundle());
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.view_question, mQuestionFragment).commit();
        getSupportFragmentManager().beginTransaction().replace(R.id.view_complete, mCompleteFrament).commit();
        // The screen opens on the question tab; 1 equals TAB_QUESTION.
        switchTab(1);
    }

    /**
     * Layered screens need a layer before the fragments know what to show. While no list is held,
     * this fetches one, and the refresh then happens inside setLayeredList. Once a list exists,
     * the fragments refresh with their current arguments.
     */
    private void getData() {
        if (mIsHaveLayered) {
            //如果请求没有分层列表，则重新请求
            if (mListLayered == null || mListLayered.size() == 0) {
                mPresenter.getLayeredList(pClassId, pHomeworkId);
            } else {
                getFragmentData();
            }
        } else {
            getFragmentData();
        }
    }

    /**
     * Both fragments are refreshed, not only the visible one, so switching tabs shows data that is
     * already current.
     */
    private void getFragmentData() {
        if (null != mQuestionFragment) {
            mQuestionFragment.refreshData();
        }
        if (null != mCompleteFrament) {
            mCompleteFrament.refreshData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen while offline skips getData, so the data already shown stays in
        // place instead of turning into an error view.
        if (mIsFirstLoad) {
            getData();
            mIsFirstLoad = false;
        } else {
            if (NetworkUtils.isConnected()) {
                //刷新分层数据
                getData();
            }
        }
    }

    /**
     * isCorrect picks which string template wraps tips. Visibility depends only on when the tip
     * for this homework was last closed.
     */
    public void updateTips(boolean isCorrect, String tips) {
        if (isCorrect) {
            tvReportAllclassTips.setText(getString(R.string.homework_th_report_corred_tips, tips));
        } else {
            tvReportAllclassTips.setText(getString(R.string.homework_th_report_tips, tips));
        }

        //除了第一次显示Tips之外 每隔24小时显示Tips
        long currentTime = System.currentTimeMillis();
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day.
        long intervalTime = 24 * 60 * 60 * 1000;
        long saveTime = SubjectDetailPreference.getInstance().getReportShowTime(pHomeworkId);
        // If the tip was closed one hour ago, the difference is 3,600,000, below the interval, so
        // the tip hides. If it was never closed, the saved time is 0, the difference is huge, and
        // the tip shows.
        if (currentTime - saveTime < intervalTime) {
            rlTips.setVisibility(View.GONE);
        } else {
            rlTips.setVisibility(View.VISIBLE);
        }
    }

    public void setCorrecteState(boolean isFull) {
        if (isFull) {
            tvCorrection.setVisibility(View.VISIBLE);
        } else {
            tvCorrection.setVisibility(View.GONE);
        }
    }

    /**
     * Repeating the current tab does nothing. A type other than the two tab ids only updates
     * mShowTab.
     */
    private void switchTab(int type) {
        if (mShowTab != type) {
            mShowTab = type;
            if (type == TAB_QUESTION) {
                setSelectState(ivQuestion, tvQuestion, true);
                flQuestion.setVisibility(View.VISIBLE);
                flComplete.setVisibility(View.GONE);
            } else if (type == TAB_COMPLETE) {
                setSelectState(ivComplete, tvComplete, true);
                flQuestion.setVisibility(View.GONE);
                flComplete.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Both tabs are first reset to the grey, unselected look. Then only the given text and
     * indicator are highlighted.
     */
    private void setSelectState(ImageView sel, TextView tv, boolean isSelected) {
        tvQuestion.setTextColor(getResources().getColor(R.color.homework_999999));
        tvComplete.setTextColor(getResources().getColor(R.color.homework_999999));
        ivQuestion.setVisibility(View.GONE);
        ivComplete.setVisibility(View.GONE);
        tv.setTextColor(getResources().getColor(R.color.homework_464351));
        sel.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.tv_question, R.id.tv_complete,R.id.tv_correction, R.id.iv_tips, R.id.empty_view})
    public void viewClick(View view) {
        if (view.getId() == R.id.tv_question) {
            SE_teacher_homework.reportE01110105(pHomeworkId);
            switchTab(TAB_QUESTION);
        } else if (view.getId() == R.id.tv_complete) {
            SE_teacher_homework.reportE01110106(pHomeworkId);
            switchTab(TAB_COMPLETE);
        } else if (view.getId() == R.id.tv_correction) {
            //订正大屏
            SE_teacher_homework.reportE01110107();
            // Opens the correction screen with request code 10001. layeredId is null when no layer
            // has been selected yet.
            ARouter.getInstance().build("/teacher_homework/subject/SubjectDetailActivity")
                    .withString("classid",pClassId)
                    .withString("homeworkid",pHomeworkId)
                    .withString("layeredId",mLayeredId)
                    .withInt("type",0)
                    .navigation(AllclassActivity.this,10001);
        } else if (view.getId() == R.id.iv_tips) {
            // Saving the close time makes updateTips keep the tip hidden for the next 24 hours for
            // this homework.
            rlTips.setVisibility(View.GONE);
            SubjectDetailPreference.getInstance().updateReportShowTime(pHomeworkId);
        } else if (view.getId() == R.id.empty_view) {

        }
    }

    /**
     * 分层展示
     */
    private void showLayered() {
        // The drop-down toggles only in layered mode with a non-empty list, so taps before the
        // list arrives are ignored.
        if (mIsHaveLayered && mListLayered != null && mListLayered.size() != 0) {
            //展开和关闭分层
            if (mLinearlayoutLayered.getVisibility() == View.VISIBLE) {
                mLinearlayoutLayered.setVisibility(View.GONE);
                if (mTxtTitle != null) {
                    // The arrow icon follows the drop-down state: the close image when collapsed
                    // and the open image when expanded.
                    mImgLayered.setImageResource(R.drawable.th_allclass_layered_close);
                }

            } else {
                mLinearlayoutLayered.setVisibility(View.VISIBLE);
                if (mTxtTitle != null) {
                    mImgLayered.setImageResource(R.drawable.th_allclass_layered_open);
                }

            }
        }

    }


    @Override
    protected View.OnClickListener getDefaultBtnClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry hides the error views, then re-runs getData. getData fetches the layer
                // list again if none was received.
                hideEmptyAndFailed();
                getData();
            }
        };
    }


    @Override
    public void showNetworkErrorView() {
        super.showNetworkErrorView();
        // emptyView is shown on network errors and hidden again by hideEmptyAndFailed, in step
        // with the base class's own views.
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyAndFailed() {
        super.hideEmptyAndFailed();
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void setLayeredList(List<THLayeredListApi.Layered> data) {
        // Takes the presenter's list and appends the layer suffix string to every name in place.
        this.mListLayered = data;
        for (int i = 0; i < mListLayered.size(); i++) {
            mListLayered.get(i).setLayeredName(mListLayered.get(i).getLayeredName() + getString(R.string.homework_th_layer));
        }

        //如果没有分层，按全班加载数据
        if (mListLayered.isEmpty()) {
            mImgLayered.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            bundle.putString("name", getString(R.string.homework_th_report_allclass_layered_all));
            setFragmentArguments(mQuestionFragment, bundle);
            setFragmentArguments(mCompleteFrament, bundle);
            getFragmentData();
        } else {
            //一个分层时不可切换，多个分层时追加全班选项
            if (mListLayered.size() == 1) {
                mImgLayered.setVisibility(View.GONE);
                //移除点击事件
                mCommonTitleBar.getCenterCustomView().setOnClickListener(null);
            } else {
                THLayeredListApi.Layered layered = new THLayeredListApi.Layered();
                layered.setLayeredId("0");
                layered.setLayeredName(getString(R.string.homework_th_report_allclass_layered_all));
                mListLayered.add(layered);
            }

            initLayeredView();
            checkLayered(0);  //默认选择第一个
        }
    }

    /**
     * 加载分层view
     */
    private void initLayeredView() {
        // The drop-down starts collapsed and is rebuilt from scratch, so calling this again does
        // not duplicate rows.
        mLinearlayoutLayered.setVisibility(View.GONE);
        mLinearlayoutLayered.removeAllViews();

        // The height is sized to the rows plus a fixed extra. With 3 entries it is 3 × item height
        // + the normal dimension.
        mLinearlayoutLayered.getLayoutParams().height = mListLayered.size() * getResources().getDimensionPixelOffset(R.dimen.homework_th_allclass_layered_height)
                + getResources().getDimensionPixelOffset(R.dimen.homework_th_allclass_layered_normal);
        for (int i = 0; i < mListLayered.size(); i++) {
            final int pos = i;
            View itemView = LayoutInflater.from(this).inflate(R.layout.homework_th_allclass_layered_item, null);

            // The first row hides its separator line, so lines appear only between rows.
            if (i == 0) {
                itemView.findViewById(R.id.th_layered_item_line).setVisibility(View.GONE);
            }

            // The row label uses the same "title-name" format that checkLayered puts in the title
            // bar.
            StringBuffer titleBuffer = new StringBuffer(getString(R.string.homework_th_report_title));
            titleBuffer.append("-");
            titleBuffer.append(mListLayered.get(i).getLayeredName());

            TextView name = itemView.findViewById(R.id.th_layered_item_name);
            name.setText(titleBuffer.toString());

            // pos is captured for each row. A tap first calls showLayered, which collapses the
            // open drop-down, then selects that row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLayered();
                    checkLayered(pos);
                }
            });

            mLinearlayoutLayered.addView(itemView);
        }
    }

    /**
     * If a fragment already has arguments, they are cleared and refilled in place. If it has none,
     * the passed bundle itself becomes its arguments, so two fragments given the same bundle this
     * way share one object.
     */
    private void setFragmentArguments(Fragment fragment, Bundle bundle) {
        Bundle args = fragment.getArguments();
        if (args != null) {
            args.clear();
            args.putAll(bundle);
        } else {
            fragment.setArguments(bundle);
        }
    }

    /**
     * 选择分层
     */
    private void checkLayered(int pos) {
        if (pos >= 0 && mListLayered != null && pos <= mListLayered.size()) {
            THLayeredListApi.Layered layered = mListLayered.get(pos);
            if (layered == null) {
                return;
            }


            String layeredName = mListLayered.get(pos).getLayeredName();

            // The analytics event is chosen by exact name match. A name that matches none of the
            // constants reports no event.
            if(!TextUtils.isEmpty(layeredName)){
                ELog.i(TAG,"checkLayered: "+layeredName);
                switch (layeredName){
                    case A_LAYER:
                        SE_teacher_homework.reportE01110109();
                        break;
                    case B_LAYER:
                        SE_teacher_homework.reportE01110110();
                        break;
                    case C_LAYER:
                        SE_teacher_homework.reportE01110111();
                        break;
                    case ALLCLASS_LAYER:
                        SE_teacher_homework.reportE01110112();
                        break;
                }
            }


            Bundle bundle = new Bundle();
            // Stored for the correction screen, which is opened from viewClick.
            mLayeredId =  layered.getLayeredId();
            // The fragments receive the selection under "id" and "name". Both fragments get copies
            // of the same values.
            bundle.putString("id", layered.getLayeredId());
            bundle.putString("name", layered.getLayeredName());

            setFragmentArguments(mQuestionFragment, bundle);
            setFragmentArguments(mCompleteFrament, bundle);

            StringBuffer titleBuffer = new StringBuffer(getString(R.string.homework_th_report_title));
            titleBuffer.append("-");
            titleBuffer.append(layered.getLayeredName());
            // The title text is updated only when the center text view was found, which happens
            // only in layered mode.
            if (mTxtTitle != null) {
                mTxtTitle.setText(titleBuffer.toString());
            }

            // The refresh comes after the arguments are written, so each fragment reloads for the
            // newly selected layer.
            getFragmentData();
        }
    }
}
