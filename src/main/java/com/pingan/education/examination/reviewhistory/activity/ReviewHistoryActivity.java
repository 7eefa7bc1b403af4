/*
 * Shows a paged history of records for one exam and subject, with exam_status picking the titles,
 * colours and empty text, next to a zoomable panel holding the answer-card images of the
 * highlighted record. List requests go to ReviewHistoryContract.Presenter.getDataList with the
 * shared filter fields areaId, onlyShowProblem, onlyShowScan, mKeyScore and mStatus. Replies come
 * back through refreshData or appendData into enRichData, which keeps mListData and the adapter in
 * step. The adapter stores its highlight one higher than the mListData index. Tapping a row's
 * revise icon opens a score-history screen; on return the presenter reloads that record, which
 * setReviseSingleData writes back at mRevisePosition.
 */
package com.pingan.education.examination.reviewhistory.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.tools.ScreenUtils;
import com.pingan.education.examination.R;
import com.pingan.education.examination.R2;
import com.pingan.education.examination.base.data.entity.AnswerCardImgItem;
import com.pingan.education.examination.base.data.entity.HistorySearchEntity;
import com.pingan.education.examination.base.data.entity.PaperDetailEntity;
import com.pingan.education.examination.base.data.entity.QuestionItem;
import com.pingan.education.examination.base.data.entity.SubjectQuestionsEntity;
import com.pingan.education.examination.base.view.adapter.ExaminationHistoryAdapter;
import com.pingan.education.examination.base.view.adapter.ZoomOutAdapter;
import com.pingan.education.examination.base.view.adapter.ZoomRecyclerAdapter;
import com.pingan.education.examination.base.view.dialog.SelectQuestionDialog;
import com.pingan.education.examination.base.view.widget.ZoomRecyclerView;
import com.pingan.education.ui.activity.BaseActivity;
import com.pingan.education.ui.titlebar.CommonTitleBar;
import com.pingan.education.ui.utils.RxQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 批阅历史，问题归位历史，仲裁历史
 */
@Route(path = "/examination/reviewhistory/ReviewHistoryActivity/")
public class ReviewHistoryActivity extends BaseActivity implements ReviewHistoryContract.View {

    private static final String TAG = ReviewHistoryActivity.class.getSimpleName();
    /**
     * Page size sent with every list request; a reply with fewer records than this is taken as the
     * last page.
     */
    private static final int PAGE_SIZE = 10;

    @BindView(R2.id.examination_common_score_selection)
    EditText mSearch;
    @BindView(R2.id.bt_retry)
    Button btRetry;
    @BindView(R2.id.ll_right)
    LinearLayout mLlRight;
    @BindView(R2.id.vs_no_data)
    ViewStub mVsNoData;
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R2.id.exam_review_history_right_title_text)
    TextView mTitleText;
    @BindView(R2.id.examination_common_score_selection_right_img)
    ImageView mTitleRightImg;
    @BindView(R2.id.exam_review_history_right_title_btn)
    TextView mTitleBtn;
    @BindView(R2.id.rl_retry)
    RelativeLayout rlRetry;
    @BindView(R2.id.zrv_paper)
    ZoomRecyclerView zrvPaper;
    @BindView(R2.id.ll_content)
    RelativeLayout mRlcontent;
    @BindView(R2.id.title_bar)
    CommonTitleBar mTitleBar;

    @Autowired(name = "exam_id")
    String examId;
    @Autowired(name = "subject_id")
    String subjectId;
    /**
     * Mode code from the exam_status extra. If the extra is absent it stays 0, so mStatus becomes
     * "0", initTitle matches no branch and getEmptyDesc falls back to the review text.
     */
    @Autowired(name = "exam_status")
    int mTransmitStatus;
    private String mStudentId;
    private String itemId;
    private String mReviseArearId;
    private ExaminationHistoryAdapter mAadapter;
    private LinearLayoutManager mLinearLayoutManager;
    private ReviewHistoryContract.Presenter mPresenter;
    /**
     * startPullRefresh marks a pull-to-refresh in progress, so stopRefreshState finishes the pull
     * animation only for that gesture.
     */
    private Boolean startPullRefresh = false, startLoadMore = false;
    /**
     * Records shown in the list, kept in the adapter's order; row callbacks index it directly with
     * the list position.
     */
    private List<HistorySearchEntity> mListData = new ArrayList<>();
    private List<HistorySearchEntity> mSearchData = new ArrayList<>();
    private List<AnswerCardImgItem> mAnswerCardImgItems = new ArrayList<>();
    private List<SubjectQuestionsEntity.AreasEntity> mQuestionBlock;
    private SelectQuestionDialog mSelectQuestionDialog;
    /**
     * Count label inside the list header, filled by setCopiesNum.
     */
    TextView mTitleCopies;

    private String copies = "";
    /**
     * Last submitted search keyword, sent with every later list request until it is cleared.
     */
    private String mKeyScore = "";

    /**
     * Highlighted row, stored one higher than its mListData index; 1 is the first record.
     */
    private int mCurrentPosition = 1;
    /**
     * mListData index of the row whose revise icon was last tapped; read again when the
     * score-history screen returns.
     */
    private int mRevisePosition = 0;

    /**
     * Dialog id meaning every question block; selecting it resets areaId to "0".
     */
    private String mAllId = "-1";
    private boolean onlyShowScan = false;
    private boolean onlyShowProblem = false;
    private boolean isSearch = false;
    /**
     * Question-block filter for list requests; "0" means all blocks.
     */
    private String areaId = "0";
    public ZoomOutAdapter mZoomRecyclerAdapter;
    /**
     * Set once a block or title filter has been chosen, so an empty fresh result shows the no-data
     * stub instead of the page-level empty view.
     */
    private Boolean mIsSelectQuestionblock = false;
    private String mSelectArearsId;
    private String mReviseNum;
    String mStatus;
    private PaperDetailEntity reviseEntity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
        initTitle();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.examination_review_history_activity;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    private void initialize() {
        // String form of the mode, compared with "1", "2" and "3" across the class and passed to
        // the adapter and presenter.
        mStatus = mTransmitStatus + "";
        mQuestionBlock = new ArrayList<>();
        mAadapter = new ExaminationHistoryAdapter(R.layout.examination_common_history_score_selection_item, mStatus);
        View mHeadView = LayoutInflater.from(this).inflate(R.layout.examination_common_history_score_selection_number, null);
        mAadapter.addHeaderView(mHeadView);
        mTitleCopies = mHeadView.findViewById(R.id.examination_common_score_copies);

        // Absent extras arrive as null; empty strings are passed to the presenter instead.
        if (examId == null) {
            examId = "";
        }
        if (subjectId == null) {
            subjectId = "";
        }

        if (mStatus == null) {
            mStatus = "1";
        }
        mAadapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Saves the row's index, student, area, item and display number before opening the
                // score-history screen with request code 1, so onActivityResult and the revise
                // setters refresh that same row.
                if (view.getId() == R.id.common_history_score_revise_img) {
                    mRevisePosition = position;
                    mStudentId = mListData.get(position).getStudentId();
                    mReviseArearId = mListData.get(position).getAreaId();
                    itemId = mListData.get(position).getItemId();
                    mReviseNum = mListData.get(position).getPosition();
                    ARouter.getInstance().build("/examination/paperscorehistory/activity/PaperScoreHistoryActivity")
                            .withString("exam_id", mListData.get(position).getExamId())
                            .withString("subject_id", mListData.get(position).getSubjectId())
                            .withString("area_id", mReviseArearId)
                            .withString("exam_student_id", mStudentId)
                            .withInt("exam_status", mTransmitStatus)
                            .withString("exam_position", mListData.get(position).getPosition())
                            .navigation(ReviewHistoryActivity.this, 1);
                }
            }
        });
        RxQuickAdapter.onItemClicks(mAadapter).compose(this.<Integer>bindUntilDestroy()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                // The click gives an mListData index while the adapter stores index + 1. Nothing
                // happens before any row is highlighted or when the highlighted row is tapped
                // again; e.g. highlight 3 is index 2, and tapping index 4 shows its images and
                // moves the highlight to 5.
                if (mAadapter.getPosition() - 1 >= 0) {
                    if (mAadapter.getPosition() - 1 != integer) {
                        showImgs(integer);
                        mAadapter.setPosition(integer + 1);
                        mAadapter.notifyDataSetChanged();
                    }
                }
            }
        });
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // initPresenter also issues the first page-1 request through onLoad.
        initPresenter();
        mRecyclerView.setAdapter(mAadapter);
        setTouchEvent();
        initRefreshLayout();
    }

    private void initTitle() {
        // The mode picks the right-hand title, the title-bar text and the background colour of the
        // image panel and its container.
        if (mStatus.equals("1")) {
            mTitleText.setText(getResources().getString(R.string.exam_review_history_right_title));
            mTitleBar.getLeftTextView().setText(getResources().getString(R.string.exam_review_history_title));
            zrvPaper.setBackgroundResource(R.color.color_gray_light_F0F0F0);
            mRlcontent.setBackgroundResource(R.color.color_gray_light_F0F0F0);
        } else if (mStatus.equals("2")) {
            mTitleText.setText(getResources().getString(R.string.exam_question_history_right_title));
            mTitleBar.getLeftTextView().setText(getResources().getString(R.string.exam_question_history_title));
            zrvPaper.setBackgroundResource(R.color.color_gray_light_F6EEE9);
            mRlcontent.setBackgroundResource(R.color.color_gray_light_F6EEE9);
        } else if (mStatus.equals("3")) {
            mTitleText.setText(getResources().getString(R.string.exam_arbitration_history_right_title));
            mTitleBar.getLeftTextView().setText(getResources().getString(R.string.exam_arbitration_history_title));
            zrvPaper.setBackgroundResource(R.color.color_gray_light_E8F3F7);
            mRlcontent.setBackgroundResource(R.color.color_gray_light_E8F3F7);
        }
        mTitleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the question blocks; the reply comes back through
                // showSelectQuestionDialog.
                mPresenter.getQuestionDialogList(examId, subjectId, mStatus);
            }
        });
        mTitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the status filter; the label names what the next tap switches to,
                // reading exam_all_review while the filter is on. Turning it on filters by
                // onlyShowScan in mode 3 and by onlyShowProblem otherwise; turning it off clears
                // both.
                mIsSelectQuestionblock = true;
                isSearch = true;
                if (mTitleText.getText().toString().equals(getResources().getString(R.string.exam_all_review))) {
                    onlyShowProblem = false;
                    onlyShowScan = false;
                    if (mStatus.equals("1")) {
                        mTitleText.setText(getResources().getString(R.string.exam_review_history_right_title));
                    } else if (mStatus.equals("2")) {
                        mTitleText.setText(getResources().getString(R.string.exam_question_history_right_title));
                    } else if (mStatus.equals("3")) {
                        mTitleText.setText(getResources().getString(R.string.exam_arbitration_history_right_title));
                    }
                } else {
                    mTitleText.setText(getResources().getString(R.string.exam_all_review));
                    if (mStatus.equals("3")) {
                        onlyShowProblem = false;
                        onlyShowScan = true;
                    } else {
                        onlyShowProblem = true;
                        onlyShowScan = false;
                    }
                }
                // An empty search box drops a stale keyword; text typed but not submitted leaves
                // the last submitted keyword in place.
                if (mSearch.getText().toString().trim().equals("")) {
                    mKeyScore = "";
                }

                // Page 1 with addMore false, so enRichData replaces the whole list.
                mPresenter.getDataList(areaId, examId, onlyShowProblem, onlyShowScan, 1, pageSize(), mKeyScore, mStatus, subjectId, false);
            }
        });


        mTitleBtn.setText(getResources().getString(R.string.exam_all));

    }


    private void initRefreshLayout() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Records the current highlight, though a fresh page still resets it to the first
                // row in enRichData.
                startPullRefresh = true;
                mCurrentPosition = mAadapter.getPosition();
                mPresenter.getDataList(areaId, examId, onlyShowProblem, onlyShowScan, 1, pageSize(), mKeyScore, mStatus, subjectId, false);
                // Ends the pull animation as soon as the request is issued; the reply is handled
                // later through refreshData.
                stopRefreshState();
            }
        });
        if (refreshLayout != null) {
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    mCurrentPosition = mAadapter.getPosition();
                    // getItemCount includes the header row, hence the - 1; e.g. a header plus 20
                    // records gives 20 / 10 = 2 loaded pages, so page 3 is requested. An empty
                    // adapter counts as page 1.
                    int currentPage = mAadapter.getItemCount() != 0 ? (mAadapter.getItemCount() - 1) / pageSize() : 1;
                    mPresenter.getDataList(areaId, examId, onlyShowProblem, onlyShowScan, currentPage + 1, pageSize(), mKeyScore, mStatus, subjectId, true);
                    // Ends the load-more animation right away; appended rows arrive later in
                    // enRichData with addMore true.
                    refreshLayout.finishLoadMore();
                }
            });
        }
    }


    private void showImgs(int position) {
        // An empty list clears the image panel and shows the retry area through setAdapter;
        // negative indexes read as 0 and indexes past the end leave the panel unchanged.
        if (mListData == null || mListData.size() <= 0) {
            setDataList(null);
        } else {
            if (position <= 0) {
                position = 0;
            }
            if (position < mListData.size()) {
                List<AnswerCardImgItem> imgItems = mListData.get(position).getImgItems();
                setDataList(imgItems);
            }
        }


    }

    private void stopRefreshState() {
        if (startPullRefresh) {
            refreshLayout.finishRefresh();
        }
        startPullRefresh = false;
    }

    private void setTouchEvent() {
        mSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The clear icon shows only while the box has focus and holds non-blank text.
                    if (mSearch.getText() == null || "".equals(mSearch.getText().toString().trim())) {
                        mTitleRightImg.setVisibility(View.GONE);
                    } else if (mSearch.getText() != null && !"".equals(mSearch.getText().toString().trim())) {
                        mTitleRightImg.setVisibility(View.VISIBLE);
                    }
                } else {
                    mTitleRightImg.setVisibility(View.GONE);

                }
            }
        });
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mSearch.getText() == null || "".equals(mSearch.getText().toString().trim())) {
                    mTitleRightImg.setVisibility(View.GONE);
                } else if (mSearch.getText() != null && !"".equals(mSearch.getText().toString().trim())) {
                    mTitleRightImg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mTitleRightImg.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  // Clears the box and the keyword without reloading;
                                                  // the next request goes out with no keyword.
                                                  mSearch.setText("");
                                                  mKeyScore = "";
                                              }
                                          }
        );

        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action submits; returning false leaves the event unconsumed so
                // the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mKeyScore = mSearch.getText().toString().trim();
                    getSearchData(mKeyScore);
                    hideSoftKeyboard(ReviewHistoryActivity.this);
                }
                return false;
            }

        });
    }

    private void initPresenter() {
        mPresenter = new ReviewHistoryPresenter(this);
        mPresenter.init();
        onLoad();
    }

    private void getSearchData(String keyword) {
        // isSearch makes enRichData reset the highlight to the first row and show the no-data stub
        // when nothing matches.
        isSearch = true;
        mPresenter.getDataList(areaId, examId, onlyShowProblem, onlyShowScan, 1, pageSize(), keyword, mStatus, subjectId, false);
    }

    private void setRightVisible(boolean b) {
        // Hiding also hides the retry area; showing does not restore it, as setAdapter decides its
        // visibility.
        if (!b) {
            rlRetry.setVisibility(View.GONE);
            mRlcontent.setVisibility(View.GONE);
            mLlRight.setVisibility(View.GONE);
            mTitleBtn.setVisibility(View.GONE);
            mTitleText.setVisibility(View.GONE);
        } else {
            mRlcontent.setVisibility(View.VISIBLE);
            mLlRight.setVisibility(View.VISIBLE);
            mTitleBtn.setVisibility(View.VISIBLE);
            mTitleText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Merges a reply into mListData and the adapter: addMore false replaces the list, true appends
     * a page. It also sets the highlight, load-more availability and which empty view shows.
     */
    private void enRichData(List<HistorySearchEntity> data, boolean addMore) {
        int currentPage = 0;
        // Pages already loaded, counted without the header row; an empty adapter counts as 1.
        if (mAadapter.getItemCount() == 0) {
            currentPage = 1;
        } else {
            currentPage = (mAadapter.getItemCount() - 1) / pageSize();
        }
        if (data != null && data.size() > 0) {
            setRightVisible(true);
            mVsNoData.setVisibility(View.GONE);
            // The highlight resets to the first row for a search or a fresh page; only an append
            // outside a search keeps it.
            if (isSearch) {
                mCurrentPosition = 1;
            }
            if (!addMore) {
                mCurrentPosition = 1;
            }
            mAadapter.setPosition(mCurrentPosition);
            // A short page is taken as the last one.
            if (data.size() < pageSize()) {
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.setEnableLoadMore(true);

            }
            if (!addMore) {
                // mListData is emptied here and refilled at the end of the branch, so it mirrors
                // the replaced adapter data.
                mListData.clear();
                mAadapter.replaceData(data);
            } else {
                if (data != null) {
                    // Appends only when at least one page counts as loaded. With just the header
                    // row (count 1) currentPage is 0, so the reply is cleared in place and neither
                    // the adapter nor mListData gains rows.
                    if (currentPage + 1 > 1) {
                        mAadapter.addData(data);
                    } else {
                        data.clear();
                    }
                }
            }
            mListData.addAll(data);
            // Converts the one-higher highlight back to an index to show that record's images.
            showImgs(mCurrentPosition - 1);
        } else {
            // Empty or null reply. A fresh load after a search, or after a block or title filter,
            // empties the list and shows the no-data stub, with null skipped in the filter case; a
            // plain fresh load shows the page-level empty view; an empty append only disables
            // load-more.
            if (!addMore) {
                if (isSearch) {
                    mAadapter.replaceData(data);
                    mVsNoData.setVisibility(View.VISIBLE);
                    rlRetry.setVisibility(View.GONE);
                } else if (mIsSelectQuestionblock) {
                    if (data != null && data.size() == 0) {
                        mAadapter.replaceData(data);
                        mVsNoData.setVisibility(View.VISIBLE);
                        rlRetry.setVisibility(View.GONE);
                    }
                } else {
                    mVsNoData.setVisibility(View.GONE);
                    getNoData();
                }
            } else {
                refreshLayout.setEnableLoadMore(false);
            }
        }
        // isSearch stays set while a keyword is active, so later replies keep resetting the
        // highlight to the first row.
        if (mKeyScore.equals("")) {
            isSearch = false;
        }
    }

    public void setQuestionBlockData(List<SubjectQuestionsEntity.AreasEntity> areas) {
        // The dialog is built once. The first show preselects "-1" (all blocks); later shows load
        // the new block list and preselect the last choice, and a call while it is showing does
        // nothing.
        if (mSelectQuestionDialog == null) {
            mSelectQuestionDialog = new SelectQuestionDialog(ReviewHistoryActivity.this);
            mSelectQuestionDialog.setDataList(areas);
            mSelectQuestionDialog.setOnSelectItemListener(new SelectQuestionDialog.OnSelectItemListener() {
                @Override
                public void onSelectItem(String areasId) {
                    isSearch = true;
                    mSelectArearsId = areasId;
                    // The all-blocks id restores the "all" label and areaId "0"; otherwise the
                    // block with a matching id sets the label from its name and becomes areaId.
                    // With no match both stay as they were.
                    if (areasId.equals(mAllId)) {
                        mTitleBtn.setText(getResources().getString(R.string.exam_all));
                        areaId = "0";
                    } else {
                        String questionStr = null;
                        for (int i = 0; i < areas.size(); i++) {
                            if (areas.get(i).getAreaId().equals(areasId)) {
                                questionStr = areas.get(i).getAreaName();
                                questionStr = getResources().getString(R.string.exam_the_question_num,questionStr);
                                mTitleBtn.setText(questionStr);
                                areaId = areas.get(i).getAreaId();
                            }
                        }
                    }

                    mIsSelectQuestionblock = true;
                    // Reloads page 1 with the new block filter, replacing the list.
                    mPresenter.getDataList(areaId, examId, onlyShowProblem, onlyShowScan, 1, pageSize(), mKeyScore, mStatus, subjectId, false);
                }
            });
            mSelectQuestionDialog.setSelectAreasId("-1");
            mSelectQuestionDialog.show();
        } else {
            if (!mSelectQuestionDialog.isShowing()) {
                mSelectQuestionDialog.setDataList(areas);
                mSelectQuestionDialog.setSelectAreasId(mSelectArearsId);
                mSelectQuestionDialog.show();
            }
        }
    }


    @Override
    protected View.OnClickListener getDefaultBtnClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                mPresenter.getDataList(areaId, examId, onlyShowProblem, onlyShowScan, 1, pageSize(), mKeyScore, mStatus, subjectId, false);
            }
        };
    }

    @Override
    protected String getEmptyDesc() {
        String mEmptyDesc = "";
        // Modes 2 and 3 have their own empty text; any other mode, including 0, uses the review
        // text.
        if (mTransmitStatus == 2) {
            mEmptyDesc = getResources().getString(R.string.exam_empty_history_question);
        } else if (mTransmitStatus == 3) {
            mEmptyDesc = getResources().getString(R.string.exam_empty_history_arbitration);
        } else {
            mEmptyDesc = getResources().getString(R.string.exam_empty_history_review);
        }
        return mEmptyDesc;
    }

    @Override
    public void refreshData(List<HistorySearchEntity> data) {
        enRichData(data, false);
    }


    @Override
    public void appendData(List<HistorySearchEntity> data) {
        enRichData(data, true);
    }

    @Override
    public int pageSize() {
        return PAGE_SIZE;
    }

    @Override
    public void pullListFailed(String message, String desc) {
        // The failure message is not shown; the base empty view replaces the content and the
        // right-hand panel is hidden.
        super.showEmpty();
        setRightVisible(false);
    }

    @Override
    public void onLoad() {
        // Full reload of page 1 behind the loading view, used for the first request.
        showLoading();
        mPresenter.getDataList(areaId, examId, onlyShowProblem, onlyShowScan, 1, pageSize(), mKeyScore, mStatus, subjectId, false);
    }

    @Override
    public void showNetworkError() {
        super.showNetworkErrorView();
        setRightVisible(false);
    }

    @Override
    public void getNoData() {
        super.showEmpty();
        setRightVisible(false);
    }

    @Override
    public void loadMoreDataSuccess(List<HistorySearchEntity> data) {
        appendData(data);
    }

    @Override
    public void showSelectQuestionDialog(List<SubjectQuestionsEntity.AreasEntity> quesBlockList) {
        setQuestionBlockData(quesBlockList);
    }

    @Override
    public void getHistoryDetailData(PaperDetailEntity paperDetailEntity) {
        setReviseData(paperDetailEntity);
    }

    @Override
    public void getHistorySingleData(HistorySearchEntity historySearchEntity) {
        setReviseSingleData(historySearchEntity);
    }

    // 显示总份数
    @Override
    public void setCopiesNum(String num) {
       // Null or empty counts become 0; e.g. "12" gives "共12份".
       if (num != null && !"".equals(num)) {
            copies = "共" + num + "份";
        } else {
            copies = "共0份";
        }
        mTitleCopies.setText(copies);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the score-history screen opened from a revise icon. The result code is
        // not checked, so any return reloads that record, which comes back through
        // getHistorySingleData.
        if (requestCode == 1) {
            mPresenter.getHistorySingleList(mReviseArearId, examId, itemId, mStatus, subjectId);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each press, a touch outside the focused search box hides the keyboard and clear icon
        // and moves focus to the title text so the box loses focus; the press is then dispatched
        // normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftKeyboard(ReviewHistoryActivity.this);
                mTitleRightImg.setVisibility(View.GONE);
                mTitleText.setFocusable(true);
                mTitleText.setFocusableInTouchMode(true);
                mTitleText.requestFocus();
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go to the window first and then to onTouchEvent, the same order the base
        // Activity uses.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    private boolean isShouldHideInput(View v, MotionEvent event) {
        // Only a focused EditText counts. Its window bounds get 100 px of slack on the right: with
        // left 0 and right 300, x from just above 0 to just under 400 counts as inside, which
        // shows the keyboard and returns false.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() - 100 < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                showKeyboard(mSearch);
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    private void hideSoftKeyboard(Context context) {
        if (mSearch == null || context == null) {
            return;
        }
        // Always uses the search box's window token, whatever view holds focus.
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(mSearch.getWindowToken(), 0);
    }

    private void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);//获取系统服务
        if (imm != null) {
            view.requestFocus();
            imm.showSoftInput(view, 0);
        }
    }

    public void setReviseData(PaperDetailEntity reviseEntity) {
        // Sums the record's new score: for each question, its small-question scores when it has
        // any, else its own score, skipping null or empty ones. E.g. small scores 2 and 3.5 plus a
        // plain score 4 give 9.5, stored as "9.5". A non-numeric score or status throws
        // NumberFormatException.
        if (reviseEntity != null) {
            List<QuestionItem> questionItems = reviseEntity.getQuestionItems();
            if (questionItems != null && questionItems.size() > 0) {
                Double reviseScore = 0.0;
                for (int i = 0; i < questionItems.size(); i++) {
                    if (questionItems.get(i).getSmallQuestionItems() != null && questionItems.get(i).getSmallQuestionItems().size() > 0) {
                        for (int j = 0; j < questionItems.get(i).getSmallQuestionItems().size(); j++) {
                            if (questionItems.get(i).getSmallQuestionItems().get(j).getScore() != null && !questionItems.get(i).getSmallQuestionItems().get(j).getScore().equals("")) {
                                reviseScore += Double.parseDouble(questionItems.get(i).getSmallQuestionItems().get(j).getScore());
                            }

                        }
                    } else {
                        if (questionItems.get(i).getScore() != null && !questionItems.get(i).getScore().equals("")) {
                            reviseScore += Double.parseDouble(questionItems.get(i).getScore());
                        }

                    }
                }
                // Concatenating the Double keeps the decimal part, so a total of 4 becomes "4.0".
                mListData.get(mRevisePosition).setScore(reviseScore + "");
                String reviseStatus = reviseEntity.getStatus();
                // An empty status clears the row's status; a null time leaves the old one.
                if (TextUtils.isEmpty(reviseStatus)) {
                    mListData.get(mRevisePosition).setStatus(null);
                } else {
                    mListData.get(mRevisePosition).setStatus(Integer.parseInt(reviseStatus));
                }
                final String reviseTime = reviseEntity.getTime();
                if (reviseTime != null) {
                    mListData.get(mRevisePosition).setTime(reviseTime);
                }
            }
            // The list is redrawn and the revised row highlighted even when the record has no
            // questions.
            mAadapter.setPosition(mRevisePosition + 1);
            mAadapter.replaceData(mListData);
            showImgs(mRevisePosition);
        }
    }

    public void setReviseSingleData(HistorySearchEntity historySearchEntity) {
        // Swaps in the reloaded record but keeps the display number the row had when its revise
        // icon was tapped; a null reply still redraws the list with that row highlighted.
        if (historySearchEntity != null) {
            mListData.set(mRevisePosition, historySearchEntity);
            mListData.get(mRevisePosition).setPosition(mReviseNum);
        }
        mAadapter.setPosition(mRevisePosition + 1);
        mAadapter.replaceData(mListData);
        showImgs(mRevisePosition);
    }


    public void setDataList(List<AnswerCardImgItem> list) {
        setAdapter(list);
    }

    private void setAdapter(List<AnswerCardImgItem> data) {
        // An empty image list shows the retry area in place of the panel and drops any images the
        // adapter holds.
        if ((data == null || data.size() == 0)) {
            rlRetry.setVisibility(View.VISIBLE);
            zrvPaper.setVisibility(View.GONE);
            if (mZoomRecyclerAdapter != null) {
                mZoomRecyclerAdapter.getDataList().clear();
            }
        } else {
            // The adapter takes a list of image lists; the record's images form its single entry.
            List<List<AnswerCardImgItem>> dataList = new ArrayList<>();
            dataList.add(data);
            rlRetry.setVisibility(View.GONE);
            zrvPaper.setVisibility(View.VISIBLE);
            // First use builds the panel and its listeners; later calls reset the zoom and swap
            // the data.
            if (mZoomRecyclerAdapter == null) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
                zrvPaper.setLayoutManager(linearLayoutManager);
                zrvPaper.setEnableScale(true);
                zrvPaper.setNestedScrollingEnabled(false);
                zrvPaper.setHasFixedSize(true);
                mZoomRecyclerAdapter = new ZoomOutAdapter(this, dataList);
                // Image width is 70% of the screen minus 20 dp on each side; e.g. a 1080 px screen
                // at density 2 gives 756 - 80 = 676 px.
                mZoomRecyclerAdapter.setActualPixelWidth((float) (ScreenUtils.getScreenWidth(this) * 0.7 - ConvertUtils.dp2px(20) * 2));
                zrvPaper.setAdapter(mZoomRecyclerAdapter);
                mZoomRecyclerAdapter.setImgLoadListener(new ZoomRecyclerAdapter.ImgLoadListener() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // A failed image load swaps the panel for the retry area.
                        rlRetry.setVisibility(View.VISIBLE);
                        zrvPaper.setVisibility(View.GONE);
                    }
                });
                mZoomRecyclerAdapter.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (zrvPaper != null) {
                            // Forwards touches to the panel's zoom handling; returning false
                            // leaves them unconsumed.
                            zrvPaper.onMyTouchEvent(v, event);
                        }
                        return false;
                    }
                });
                btRetry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry only redraws the panel when the adapter still holds images.
                        if (mZoomRecyclerAdapter == null || mZoomRecyclerAdapter.getDataList().size() <= 0) {
                            return;
                        }
                        rlRetry.setVisibility(View.GONE);
                        zrvPaper.setVisibility(View.VISIBLE);
                        mZoomRecyclerAdapter.notifyDataSetChanged();
                    }
                });
            } else {
                // Resets the zoom so a new record starts at its default scale.
                zrvPaper.recoverDefaultScale();
                mZoomRecyclerAdapter.setDataList(dataList);
                mZoomRecyclerAdapter.notifyDataSetChanged();
            }
        }

    }
}
