/*
 * Lets a teacher mark one question's answer image, either for a single student or for a queue of
 * students. The presenter fetches picture info, getPicInfo rebuilds the per-student state, and the
 * image loads into a GraffitiView for drawing and for tuding markers that carry text or audio
 * comments. Judgements go out through judgeRightWrong and return in getJudgeData, which enables
 * confirm once every item is checked. Saving writes a JPEG, uploads it through saveAndNext and
 * keeps the student in mAllList until getReturnInfo clears it or upLoadFailed queues a retry. In
 * queue mode savePicSucess then moves to the next student or ends the round with result extras.
 */
package com.pingan.education.homework.teacher.checkanswer.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.NetworkUtils;
import com.luck.picture.lib.PictureSelectorManager;
import com.pingan.education.core.AppEventManager;
import com.pingan.education.core.event.CheckSubjectEvent;
import com.pingan.education.core.log.ELog;
import com.pingan.education.homework.R;
import com.pingan.education.homework.R2;
import com.pingan.education.homework.student.data.event.CheckReportEvent;
import com.pingan.education.homework.student.data.event.EventManager;
import com.pingan.education.homework.teacher.checkanswer.adapter.CorrectAdapter;
import com.pingan.education.homework.teacher.checkanswer.widget.AlreadyHavePushPinDialog;
import com.pingan.education.homework.teacher.data.api.CheckPicApi;
import com.pingan.education.homework.teacher.data.api.DrawingPinAddTextApi;
import com.pingan.education.homework.teacher.data.api.DrawingPinVoiceUploadApi;
import com.pingan.education.homework.teacher.data.bean.CheckedBean;
import com.pingan.education.homework.teacher.data.bean.CorrectBean;
import com.pingan.education.homework.teacher.data.bean.StudentInfoBean;
import com.pingan.education.homework.teacher.data.bean.UpLoadFailBean;
import com.pingan.education.homework.teacher.widget.BottomCommentTextDialog;
import com.pingan.education.homework.teacher.widget.BottomRecordDialog;
import com.pingan.education.homework.teacher.widget.CommonSelectPop;
import com.pingan.education.homework.teacher.widget.NotUpLoadDialog;
import com.pingan.education.homework.teacher.widget.PickerViewDialog;
import com.pingan.education.teacher.graffiti.DragView;
import com.pingan.education.teacher.graffiti.GraffitiListener;
import com.pingan.education.teacher.graffiti.GraffitiSelectableItem;
import com.pingan.education.teacher.graffiti.GraffitiView;
import com.pingan.education.teacher.graffiti.ScreenUtil;
import com.pingan.education.teacher.graffiti.TouchGestureDetector;
import com.pingan.education.teacher.graffiti.bubble.CommentAudioBubbleView;
import com.pingan.education.teacher.graffiti.bubble.CommentTextBubbleView;
import com.pingan.education.teacher.skyeye.SE_teacher_homework;
import com.pingan.education.ui.dialog.EDialog;
import com.pingan.education.ui.dialog.EDialog.Callback;
import com.pingan.education.ui.dialog.EDialog.Style;
import com.pingan.education.ui.glideimageview.GlideImageLoader;
import com.pingan.education.ui.glideimageview.progress.OnImageLoadListener;
import com.pingan.education.ui.titlebar.CommonTitleBar;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@Route(path = "/teacher_homework/check_answer/activity/GraffitiActivity")
public class GraffitiActivity extends BasePicActivity
        implements GraffitiContract.View, View.OnClickListener {
    private static final String TAG = GraffitiActivity.class.getSimpleName();
    @Autowired(name = "type")
    int type;
    /**
     * Passed to every getPicInfo request and copied into each upload bean so a failed upload can
     * be retried without this screen's state.
     */
    @Autowired(name = "classId", required = true)
    String classId;
    @Autowired(name = "homeworkId", required = true)
    String homeworkId;
    @Autowired(name = "questionId", required = true)
    String questionId;
    /**
     * Used only when no "studentIds" list arrives with the intent; a non-empty value selects
     * single-student mode (mIsFromCheck).
     */
    @Autowired(name = "studentId")
    String studentId;
    @Autowired(name = "layeredId")
    String layeredId;
    /**
     * Formatted with slideTotal and the student name into the title bar text in getPicInfo.
     */
    @Autowired(name = "slideIndex")
    String slideIndex;
    @Autowired(name = "slideIndex")
    String sortNo;
    @Autowired(name = "slideTotal")
    String slideTotal;
    /**
     * Starts as the route extra, but getPicInfo overwrites it with the entity's layered name for
     * each student before building the title.
     */
    @Autowired(name = "layeredName")
    String layerName;
    @Autowired(name = "reviewStatus")
    String reviewStatus;
    /**
     * Returned as "layeredId" in batch mode by backToSubject and by savePicSucess when the round
     * ends.
     */
    @Autowired(name = "currentLayeredId")
    String currentLayeredId;
    @Autowired(name = "currentLayeredName")
    String currentLayeredName;
    /**
     * Compared with currentLayeredId at the end of a round; when it is empty or equal, no
     * next-layer dialog is offered.
     */
    @Autowired(name = "nextLayeredId")
    String nextLayeredId;
    @Autowired(name = "nextLayeredName")
    String nextLayeredName;
    /**
     * "0" or "1" chooses the end-of-round flow in savePicSucess and the extras in backToSubject;
     * any other value leaves backToSubject's intent without extras.
     */
    @Autowired(name = "lastQuestionCheck")
    String lastQuestionCheck;
    @BindView(R2.id.ll_container)
    LinearLayout mContainer;
    @BindView(R2.id.graffiti_container)
    FrameLayout mFrameLayout;
    @BindView(R2.id.ll_recycler)
    LinearLayout mLlRecycler;
    @BindView(R2.id.graffiti_main_container)
    RelativeLayout mMainContainer;
    @BindView(R2.id.rl_progress)
    RelativeLayout mRlprogress;
    @BindView(R2.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R2.id.th_check_empty_container)
    LinearLayout mThCheckEmptyContainer;
    @BindView(R2.id.th_check_empty_img)
    ImageView mThCheckEmptyImg;
    @BindView(R2.id.th_check_empty_tv)
    TextView mThCheckEmptyTv;
    @BindView(R2.id.iv_check_origin)
    ImageView mIvCheckOrigin;
    @BindView(R2.id.tv_last)
    TextView mTvLast;
    @BindView(R2.id.tv_confirm)
    TextView mTvConfirm;
    @BindView(R2.id.tv_try_again)
    TextView mTvTryAgain;
    @BindView(R2.id.rl_fail)
    RelativeLayout mRlFail;
    @BindView(R2.id.iv_halt_right)
    Button mIvHalfRight;
    @BindView(R2.id.iv_rotate)
    ImageView mIvRotate;
    @BindView(R2.id.rl_correct)
    RelativeLayout mRlCorrect;
    @BindView(R2.id.iv_navi)
    ImageView mIvNavi;
    @BindView(R2.id.iv_wrong)
    Button mIvWrong;
    @BindView(R2.id.iv_right)
    Button mIvRight;
    @BindView(R2.id.main_view)
    RelativeLayout mMainView;
    @BindView(R2.id.tv_progress)
    TextView tvProgress;

    /**
     * Caps tuding markers both when the teacher creates one (onCreateTuDing) and when server
     * markers are redrawn in displayTuding, where only the first five are shown.
     */
    public static final int MAX_TUDING_SIZE = 5;
    private ImageView btnNail;
    private ImageView mIvPen;
    private ImageView mIvUndo;
    private ImageView mIvRecover;
    private CommonTitleBar mCtbLayout;
    /**
     * True while the pen tool is on and its toolbar opened; toggled by the pen button and cleared
     * by the nail button.
     */
    private boolean flag;
    private RxPermissions mRxPermissions;
    /**
     * True while the nail tool is selected; the pen button clears it so only one tool is active.
     */
    private boolean mNailFlag;
    private PickerViewDialog mDialog;
    /**
     * JPEG quality handed to Bitmap.compress in uploadBitmap; 100 is the top of the 0 to 100
     * range.
     */
    private final int mCompression = 100;
    /**
     * Students already corrected plus students left in the queue, fixed in initData and used as
     * the progress bar maximum.
     */
    private int mSubmitTotal;
    /**
     * Set by the save button of the leave dialog so the next savePicSucess closes the screen
     * instead of loading the next student; cleared when writing the JPEG fails.
     */
    private boolean isNeedFinish;
    /**
     * Set by uploadBitmap when the JPEG cannot be written, which stops onSaved from advancing to
     * the next student.
     */
    private boolean mWriteFailed;
    /**
     * True in single-student mode: no progress bar, no previous button, and success closes the
     * screen with empty result extras.
     */
    private boolean mIsFromCheck;
    private String mImagePath;
    /**
     * Child ids in the same order as mChildInfo and mCheckedList, so one index addresses all three
     * lists.
     */
    private List<String> mQuestionDetailList = new ArrayList<>();
    private UpLoadFailBean mUploadFailBean = null;
    private UpLoadFailBean mFailBean = new UpLoadFailBean();
    /**
     * Uploads that failed, at most one entry per student id; the retry bar resubmits them all and
     * getReturnInfo removes them on success.
     */
    private List<UpLoadFailBean> upLoadFailList = new ArrayList<>();
    private CommonSelectPop commonSelectPop;
    private BottomCommentTextDialog mBottomCommentTextDialog;
    private BottomRecordDialog mBottomRecordDialog;
    private NotUpLoadDialog mNotUploadDialog;
    private ArrayList<String> mStudentIds = new ArrayList<>();
    /**
     * Ids of students whose judgement is complete; its size is the progress count, and
     * getJudgeData and showCorrectResult add the current student at most once.
     */
    private ArrayList<String> mCorrectingList = new ArrayList<>();
    /**
     * Index of the child item last tapped in the list; setCurIndex, the picker callback and
     * getJudgeData all read or replace entries at this index.
     */
    private int mCurChildIndex = 0;
    /**
     * Position in mStudentIds; savePicSucess moves it forward, the previous button moves it back,
     * and getPicInfo shows that button only when it is above zero.
     */
    private int mCurrentStudentPosition = 0;
    private String mCurStudentId;
    private String mHomeworkDetailId;
    private String mHomeworkSubmitId;
    private String mAnswerResult;
    private AlreadyHavePushPinDialog mAlreadyHavePushPinDialog;
    private EDialog.Builder builder = new EDialog.Builder(this);
    private View.OnClickListener mOnClickListener;
    private GraffitiContract.Presenter mPresenter;
    /**
     * Mode in force for the half button and for the average shown in showCorrectResult: 1 sends a
     * fixed 0.5, 2 opens the percentage picker.
     */
    private int mCurrentMode;
    /**
     * Correcting mode sent by the server for the question; getPicInfo copies it into mCurrentMode
     * and uses it to draw an existing result.
     */
    private int mCorrectingMode;
    /**
     * Mode passed to every judgeRightWrong call; whole-question items and child taps switch
     * mCurrentMode to this value.
     */
    private int mCurrentCorrectMode;
    private String mQuestionDetailId;
    private TouchGestureDetector mTouchGestureDetector;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initView must run first because the dialogs and click listeners it creates are used as
        // soon as data arrives.
        super.onCreate(savedInstanceState);
        initView();
        initialize();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.th_homework_activity_graffiti;
    }

    /**
     * The presenter is created before initData because initData calls mPresenter.getPicInfo. Both
     * event subscriptions are stored in mCompositeDisposable, which onDestroy clears.
     */
    private void initialize() {
        initPresenter();
        initData();
        acceptFinish();
        finishCurrent();
        initAdapter();
    }

    private void initData() {
        // Restarting from the first queued student also serves the retry tap on the empty view,
        // which calls initData again.
        mCurrentStudentPosition = 0;
        if (mUpLoadingList != null) {
            mUpLoadingList.clear();
        }
        if (null != mAllList) {
            mAllList.clear();
        }
        showLoading();
        //from pic list when click continue correct
        mStudentIds = getIntent().getStringArrayListExtra("studentIds");
        mCorrectingList = getIntent().getStringArrayListExtra("doingCorrectingList");
        //from pic and report
        if (null != mStudentIds && mStudentIds.size() > mCurrentStudentPosition) {
            ELog.i(TAG, "initData: mStudentIds:" + mStudentIds.size());
            mIsFromCheck = false;
            mCurStudentId = mStudentIds.get(mCurrentStudentPosition);
            // With only one queued student there is nowhere to go back to.
            if (mStudentIds.size() == 1) {
                mTvLast.setVisibility(View.INVISIBLE);
            }
            mSubmitTotal = mCorrectingList.size() + mStudentIds.size();
            mRlprogress.setVisibility(View.VISIBLE);
            mPresenter.getPicInfo(classId, homeworkId, mCurStudentId, questionId, false);
            //from check answer
        } else if (!checkEmpty(studentId)) {
            mIsFromCheck = true;
            mRlprogress.setVisibility(View.GONE);
            mTvLast.setVisibility(View.INVISIBLE);
            mCurStudentId = studentId;
            mPresenter.getPicInfo(classId, homeworkId, studentId, questionId, false);
        }
    }

    private void initPresenter() {
        mPresenter = new GraffitiPresenter(this);
        mPresenter.init();
    }

    @Override
    public void getPicInfo(CheckPicApi.Entity entity) {
        // Each load resets the previous button: hidden on the first queued student, shown after
        // that.
        if (mCurrentStudentPosition == 0) {
            mTvLast.setVisibility(View.INVISIBLE);
        } else {
            mTvLast.setVisibility(View.VISIBLE);
        }
        // Example: mSubmitTotal 5 with four students corrected gives mDiff 1; three queued
        // students at position 2 give mStuDiff 1. Both at most 1 means this is the last student,
        // so confirm reads save instead of save and next.
        if (!mIsFromCheck) {
            int mDiff = mSubmitTotal - mCorrectingList.size();
            int mStuDiff = mStudentIds.size() - mCurrentStudentPosition;
            if (mDiff <= 1 && mStuDiff <= 1) {
                mTvConfirm.setText(R.string.homework_th_homework_save);
            } else {
                mTvConfirm.setText(R.string.homework_th_save_next);
            }

        }
        // A new student starts on the first child, and the origin-image flag is cleared until
        // loadImg decides it again.
        mCurChildIndex = 0;
        mIsCheckOrigin = false;
        mMainContainer.setVisibility(View.VISIBLE);
        mRlCorrect.setVisibility(View.VISIBLE);
        mTvConfirm.setVisibility(View.VISIBLE);
        mIvCheckOrigin.setVisibility(View.GONE);
        mRlFail.setVisibility(View.GONE);
        // An existing comment image wins over the raw answer, so earlier markings reappear when a
        // student is reopened.
        if (!TextUtils.isEmpty(entity.commentImage)) {
            mParams.mImagePath = entity.commentImage;
        } else {
            mParams.mImagePath = entity.answerPath;
        }
        bigScanImageUrls = entity.bigScanImageUrl;
        mSubmitType = entity.submitType;
        mCorrectingMode = entity.correctingMode;
        mCurrentMode = mCorrectingMode;
        mCurrentCorrectMode = entity.currentCorrectMode;
        mHomeworkDetailId = entity.homeworkDetailId;
        mHomeworkSubmitId = entity.homeworkSubmitId;
        mChildAnswersBeans = entity.childAnswers;
        mHomeWorkPersonCommentDetail = entity.homeWorkPersonCommentDetail;
        mAnswerResult = entity.answerResult;

        mStudentName = entity.studentName;
        layerName = entity.layeredName;
        mCustomType = entity.customType;
        mQuestionType = entity.questionType;
        if (null != mFillQuestionChildsResp) {
            mFillQuestionChildsResp.clear();
        }
        // Question types 1 and 6 hide the half button. Type 2 with customType "1" sets
        // mIsOralResult, which is passed to the GraffitiView. Any other type 2 is a fill-blank
        // question judged per blank. All remaining types show the half button.
        if (mQuestionType == 1 || mQuestionType == 6) {
            mIsOralResult = false;
            mIsFillBlank = false;
            isHideHalfRight = true;
            mIvHalfRight.setVisibility(View.GONE);
        } else if (mQuestionType == 2) {//filling questions
            if ("1".equals(mCustomType)) {
                mIvHalfRight.setVisibility(View.GONE);
                isHideHalfRight = true;
                mIsOralResult = true;
                mIsFillBlank = false;
            } else {
                mIvHalfRight.setVisibility(View.VISIBLE);
                mFillQuestionChildsResp = entity.fillQuestionChildsResp;
                mIsOralResult = false;
                mIsFillBlank = true;
                isHideHalfRight = false;
            }
        } else {
            mIvHalfRight.setVisibility(View.VISIBLE);
            mIsOralResult = false;
            mIsFillBlank = false;
            isHideHalfRight = false;
        }

        // The format takes slideIndex, slideTotal and the student name in that order; a non-empty
        // layer name is appended with a layer suffix.
        String title = String.format(getString(R.string.homework_th_graffiti_title), slideIndex,
                slideTotal, mStudentName);
        if (!TextUtils.isEmpty(layerName)) {
            title = title + " " + layerName + getString(R.string.homework_th_layer);
        }
        mCtbLayout.getCenterTextView().setText(title);
        // The lists are cleared rather than replaced because the adapter was built on mChildInfo
        // and must keep the same list object.
        mCheckedList.clear();
        mQuestionDetailList.clear();
        mChildInfo.clear();
        mNames.clear();
        mImageUrls.clear();
        // One name is added per scanned page so the preview opened by the origin button labels
        // every page with the student.
        if (null != bigScanImageUrls) {
            for (int i = 0; i < bigScanImageUrls.size(); i++) {
                mNames.add(mStudentName);
                mImageUrls.add(bigScanImageUrls.get(i).imageUrl);
            }
        }
        setCorrectProgress();
        // Each blank contributes its id, a CorrectBean holding its result ("" when none) and mode,
        // and a CheckedBean that is checked only when a result already exists. The three lists
        // grow together and stay index-aligned.
        if (null != mFillQuestionChildsResp && mFillQuestionChildsResp.size() > 0) { //fill question
            for (int i = 0; i < mFillQuestionChildsResp.size(); i++) {
                mQuestionDetailList.add(mFillQuestionChildsResp.get(i).id);
                int mode = mFillQuestionChildsResp.get(i).correctingMode;
                String answer = mFillQuestionChildsResp.get(i).answerResult;
                if (checkEmpty(answer)) {
                    mChildInfo.add(new CorrectBean("", mode));
                } else {
                    mChildInfo.add(new CorrectBean(answer, mode));
                }
                if (checkEmpty(mFillQuestionChildsResp.get(i).answerResult)) {
                    mCheckedList.add(new CheckedBean(false, ""));
                } else {
                    mCheckedList.add(new CheckedBean(true, mFillQuestionChildsResp.get(i).answerResult));
                }
            }
            // With child items the whole-question half button is disabled; updateView switches to
            // the per-child list.
            mIvHalfRight.setEnabled(false);
            updateView();
        } else if (null != mChildAnswersBeans && mChildAnswersBeans.size() > 0) { // child answers
            for (int i = 0; i < mChildAnswersBeans.size(); i++) {
                mQuestionDetailList.add(mChildAnswersBeans.get(i).questionDetailId);
                int mode = mChildAnswersBeans.get(i).correctingMode;
                String answer = mChildAnswersBeans.get(i).answerResult;
                if (checkEmpty(answer)) {
                    mChildInfo.add(new CorrectBean("", mode));
                } else {
                    mChildInfo.add(new CorrectBean(answer, mode));
                }
                if (checkEmpty(mChildAnswersBeans.get(i).answerResult)) {
                    mCheckedList.add(new CheckedBean(false, ""));
                } else {
                    mCheckedList.add(new CheckedBean(true, mChildAnswersBeans.get(i).answerResult));
                }
            }
            mIvHalfRight.setEnabled(false);
            updateView();
        } else {
            mCurrentMode = mCurrentCorrectMode;
                if (checkEmpty(entity.answerResult)) {
                    mCheckedList.add(new CheckedBean(false));
                } else {
                    mCheckedList.add(new CheckedBean(true));
                }
            if (!checkEmpty(mAnswerResult)) {
                if (mChildAnswersBeans.size() == 0) {
                    showResult(mCorrectingMode, mAnswerResult);
                } else {
                    int firstMode = entity.correctingMode;
                    mAnswerResult = entity.answerResult;
                    showResult(firstMode, mAnswerResult);
                }

            } else {
                // A missing result is normalized to "" so showResult draws every button
                // unselected.
                if (checkEmpty(mAnswerResult)) {
                    mAnswerResult = "";
                }
                showResult(mCorrectingMode, mAnswerResult);
            }
            mLlRecycler.setVisibility(View.GONE);
            mIvRight.setVisibility(View.VISIBLE);
            mIvWrong.setVisibility(View.VISIBLE);
            mIvHalfRight.setEnabled(true);
        }
        // Any unchecked item disables confirm; showResult or showCorrectResult enable it again
        // once a result is known.
        for (CheckedBean checkedBean : mCheckedList) {
            if (!checkedBean.isChecked) {
                mTvConfirm.setEnabled(false);
                mTvConfirm.setTextColor(0xffcccccc);
            }
        }
        // The image is loaded only after all state is set, because loadImg reads mSubmitType,
        // mChildInfo and mImageUrls.
        loadImg(mParams.mImagePath);
    }

    /**
     * Child mode: the whole-question buttons are hidden and the list is shown. showCorrectResult
     * is passed the full item count, so it only acts when every child is already checked.
     */
    private void updateView() {
        //有子题
        mLlRecycler.setVisibility(View.VISIBLE);
        mIvRight.setVisibility(View.GONE);
        mIvWrong.setVisibility(View.GONE);
        mIvHalfRight.setVisibility(View.GONE);
        showCorrectResult(mCheckedList.size());
        mAdapter.notifyDataSetChanged();
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * Queue mode only. Example: two of five corrected sets the bar to 2 with a maximum of 5 and
     * fills both numbers into the progress text.
     */
    private void setCorrectProgress() {
        if (!mIsFromCheck) {
            mProgressBar.setMax(mSubmitTotal);
            mProgressBar.setProgress(mCorrectingList.size());
            tvProgress.setText(String.format(getString(R.string.homework_th_progress),
                    mCorrectingList.size(), mSubmitTotal));
        }
    }

    private void initAdapter() {
        mAdapter = new CorrectAdapter(mChildInfo, this, true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(10));
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        // Right tap on a child: setCurIndex records "1.0" locally before the request. For a blank
        // the blank id and the homework detail id are sent; otherwise an empty first id and the
        // child's detail id.
        mAdapter.setOnRightClickListener(pos -> {
            mCurrentMode = mCurrentCorrectMode;
            setCurIndex(pos, "1.0");
            if (mIsFillBlank) {
                mPresenter.judgeRightWrong(1.0, mFillQuestionChildsResp.get(mCurChildIndex).id, mCurrentCorrectMode,
                        mHomeworkDetailId, mHomeworkSubmitId);
                SE_teacher_homework.reportE0111010709(questionId, mHomeworkDetailId);
            } else {
                String detailId = mQuestionDetailList.get(mCurChildIndex);
                mPresenter.judgeRightWrong(1.0, "", mCurrentCorrectMode,
                        detailId, mHomeworkSubmitId);
                SE_teacher_homework.reportE0111010709(questionId, detailId);
            }
        });
        // In mode 1 a half tap sends 0.5 at once; in mode 2 it opens the picker, whose callback
        // uses the mCurChildIndex set here. In both cases setCurIndex first stores "0.5" for the
        // child.
        mAdapter.setOnHalfClickListener(new CorrectAdapter.OnHalfClickListener() {
            @Override
            public void onItemClick(int pos) {
                setCurIndex(pos, String.valueOf(0.5));
                int childMode = mCurrentCorrectMode;
                mCurrentMode = mCurrentCorrectMode;
                if (childMode == 1) {
                    if (mIsFillBlank) {
                        String id = mFillQuestionChildsResp.get(mCurChildIndex).id;
                        mPresenter.judgeRightWrong(0.5, id, mCurrentCorrectMode,
                                mHomeworkDetailId, mHomeworkSubmitId);
                        SE_teacher_homework.reportE0111010709(questionId, id);
                    } else {
                        String curQuestionDetaiId = mChildAnswersBeans.get(pos).questionDetailId;
                        mPresenter.judgeRightWrong(0.5, "",
                                mCurrentCorrectMode, curQuestionDetaiId, mHomeworkSubmitId);
                        SE_teacher_homework.reportE0111010709(questionId, curQuestionDetaiId);
                    }
                    mAdapter.notifyDataSetChanged();
                } else if (childMode == 2) {
                    doHalfRight();
                }
            }
        });
        // Wrong tap mirrors the right tap with "0.0" and a score of 0.0.
        mAdapter.setOnWrongClickListener(pos -> {
            setCurIndex(pos, "0.0");
            mCurrentMode = mCurrentCorrectMode;
            if (mIsFillBlank) {
                mPresenter.judgeRightWrong(0.0, mFillQuestionChildsResp.get(mCurChildIndex).id,
                        mCurrentCorrectMode, mHomeworkDetailId, mHomeworkSubmitId);
                SE_teacher_homework.reportE0111010709(questionId, mHomeworkDetailId);
            } else {
                String detailId = mQuestionDetailList.get(mCurChildIndex);
                mPresenter.judgeRightWrong(0.0, "", mCurrentCorrectMode,
                        detailId, mHomeworkSubmitId);
                SE_teacher_homework.reportE0111010709(questionId, detailId);
            }
        });
    }

    /**
     * Replaces the child entry at pos with the tapped result and marks it checked. Positions
     * beyond mChildInfo change only mCurChildIndex. The checked entry is replaced again when
     * getJudgeData returns the server value.
     */
    private void setCurIndex(int pos, String answerWrong) {
        mCurChildIndex = pos;
        if (mChildInfo.size() > mCurChildIndex) {
            mChildInfo.remove(mCurChildIndex);
            mChildInfo.add(mCurChildIndex, new CorrectBean(answerWrong, mCurrentCorrectMode));
            mCheckedList.remove(mCurChildIndex);
            mCheckedList.add(mCurChildIndex, new CheckedBean(true, String.valueOf(mAnswerResult)));
        }
    }

    /**
     * Maps a stored result string to button backgrounds. Only "1"/"1.0" select right and only
     * "0"/"0.0" select wrong. Any other value selects half: in mode 1 as a plain half mark,
     * otherwise as a percentage, e.g. "0.8" gives round(80.0) = 80 and the label "80%". An empty
     * result leaves confirm as it was.
     */
    private void showResult(int firstMode, String answerResult) {
        mIvHalfRight.setText("");
        if (checkEmpty(answerResult)) {
            setCorrectBg(bgHalf, bgRight, bgError);
        } else if (answerResult.equals("1") || answerResult.equals("1.0")) {
            mTvConfirm.setEnabled(true);
            mTvConfirm.setTextColor(0xff3197ff);
            setCorrectBg(bgHalf, bgRightChoosed, bgError);
        } else if (answerResult.equals("0") || answerResult.equals("0.0")) {
            mTvConfirm.setEnabled(true);
            mTvConfirm.setTextColor(0xff3197ff);
            setCorrectBg(bgHalf, bgRight, bgErrorChoosed);
        } else {
            mTvConfirm.setEnabled(true);
            mTvConfirm.setTextColor(0xff3197ff);
            if (firstMode == 1) {
                setCorrectBg(bgHalfChoosed, bgRight, bgError);
            } else {
                int result = (int) Math.round(Double.valueOf(answerResult) * 100);
                mIvHalfRight.setText(result + "%");
                setCorrectBg(bgHalfPercent, bgRight, bgError);
                mIvHalfRight.setTextColor(0xffffa043);
            }
        }
    }

    private void setCorrectBg(int bgHalf, int bgRight, int bgError) {
        mIvHalfRight.setBackgroundResource(bgHalf);
        mIvRight.setBackgroundResource(bgRight);
        mIvWrong.setBackgroundResource(bgError);
    }

    /**
     * The server id stored on the view is what later moves and deletes check before syncing; a
     * marker without an id is never sent an update.
     */
    @Override
    public void addTextTudingSuccess(final DrawingPinAddTextApi.Entity entity, DragView dragView) {
        String tudingId = entity.id;
        dragView.setTudingId(tudingId);
        mIvRecover.setVisibility(View.VISIBLE);
        ELog.i(TAG, "addTextTudingSuccess: " + dragView.getCommentText());
    }

    @Override
    public void addRecordTudingSuccess(DrawingPinVoiceUploadApi.DrawingPinVoiceUploadEntity drawingPinVoiceUploadEntity, DragView dragView) {
        String tudingId = drawingPinVoiceUploadEntity.id;
        dragView.setTudingId(tudingId);
        mIvRecover.setVisibility(View.VISIBLE);
        ELog.i(TAG, "addTextTudingSuccess: " + dragView.getAudioPath());

    }

    /**
     * The picked label's first two characters are read as a percentage, e.g. "80%" gives 80 / 100
     * = 0.8, so the picker values must begin with two digits.
     */
    private void initPickerView() {
        mDialog.setSelectLisenter(new PickerViewDialog.ISelectorLisenter() {
            @Override
            public void onSelect(String strResult) {
                mIvHalfRight.setText(strResult);
                mIvHalfRight.setTextColor(0xffffa043);
                String result = mIvHalfRight.getText().toString();
                mIvHalfRight.setBackgroundResource(R.drawable.shape_percent);
                double dResult = Double.valueOf(result.substring(0, 2)) / 100;
                // Whole-question case: right and wrong go back to unselected backgrounds and the
                // score is sent with the homework detail id.
                if (!mIsFillBlank && mChildAnswersBeans.size() == 0) {
                    mIvRight.setBackgroundResource(R.drawable.homework_right_white);
                    mIvWrong.setBackgroundResource(R.drawable.homework_error);
                    mPresenter.judgeRightWrong(dResult, "", mCurrentCorrectMode,
                            mHomeworkDetailId, mHomeworkSubmitId);
                    SE_teacher_homework.reportE0111010709(questionId, mHomeworkDetailId);
                } else if (mChildAnswersBeans.size() > 0 && !mIsFillBlank) {
                    String curQuestionDetaiId = mChildAnswersBeans.get(mCurChildIndex).questionDetailId;
                    mPresenter.judgeRightWrong(dResult, "", mChildInfo.get(mCurChildIndex).correctMode,
                            curQuestionDetaiId, mHomeworkSubmitId);
                    SE_teacher_homework.reportE0111010709(questionId, curQuestionDetaiId);
                    mChildInfo.remove(mCurChildIndex);
                    mChildInfo.add(mCurChildIndex, new CorrectBean(String.valueOf(dResult), mCurrentCorrectMode));
                    mAdapter.notifyDataSetChanged();
                } else if (mFillQuestionChildsResp.size() > 0) {
                    mPresenter.judgeRightWrong(dResult, mFillQuestionChildsResp.get(mCurChildIndex).id,
                            mChildInfo.get(mCurChildIndex).correctMode, mHomeworkDetailId, mHomeworkSubmitId);
                    SE_teacher_homework.reportE0111010709(questionId, mHomeworkDetailId);
                    mChildInfo.remove(mCurChildIndex);
                    mChildInfo.add(mCurChildIndex, new CorrectBean(String.valueOf(dResult), mCurrentCorrectMode));
                    mAdapter.notifyDataSetChanged();
                } else {
                    mIvRight.setBackgroundResource(R.drawable.homework_right_white);
                    mIvWrong.setBackgroundResource(R.drawable.homework_error);
                    mPresenter.judgeRightWrong(dResult, "", mCurrentCorrectMode,
                            mHomeworkDetailId, mHomeworkSubmitId);
                }
                mDialog.dismiss();
            }
        });
    }

    private void initView() {
        // The dialog is built with mAllList itself; setStudents is called again with the same list
        // before each showing.
        mNotUploadDialog = new NotUpLoadDialog(this, mAllList);
        mDialog = new PickerViewDialog(this);
        mOnClickListener = new GraffitiOnClickListener();
        mCtbLayout = findViewById(R.id.ctb_layout);
        mIvPen = findViewById(R.id.iv_pen_hand);
        mIvUndo = findViewById(R.id.iv_undo);
        btnNail = findViewById(R.id.iv_nail);
        mIvRecover = findViewById(R.id.iv_recover);
        ImageView mBack = (ImageView) mCtbLayout.findViewById(R.id.iv_comment_left);
        btnNail.setOnClickListener(mOnClickListener);
        mIvPen.setOnClickListener(mOnClickListener);
        mIvUndo.setOnClickListener(mOnClickListener);
        mIvRecover.setOnClickListener(mOnClickListener);
        initPickerView();
        // Measures the toolbar container without limits to get its natural height. Example:
        // density 2.0 and height 101 give (int)(202.5) = 202, and integer division by 2 gives 101
        // for the folded height.
        mDensity = mContainer.getResources().getDisplayMetrics().density;
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        mContainer.measure(w, h);
        int height = mContainer.getMeasuredHeight();
        mFoldedViewMeasureHeight = (int) (mDensity * height + 0.5) / 2;
        // The title bar's own left-view click is removed so only mBack handles going back.
        mCtbLayout.getLeftCustomView().setOnClickListener(null);
        // Going back with uploads still pending shows the not-uploaded dialog first; otherwise
        // onBack checks for unsaved drawing.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAllList.size() > 0) {
                    mNotUploadDialog.setStudents(mAllList);
                    showNotUploadDialog();
                } else {
                    onBack();
                }
            }
        });
        // The right title action follows the same pending-upload rule, then returns to the subject
        // through backToSubject.
        mCtbLayout.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAllList.size() > 0) {
                    mNotUploadDialog.setStudents(mAllList);
                    showNotUploadDialog();
                } else {
                    if (!TextUtils.isEmpty(questionId)) {
                        SE_teacher_homework.reportE0111010701(questionId);
                    }
                    backToSubject();
                }
            }
        });


    }

    /**
     * Replaces any previous GraffitiView, since each loaded student gets a new view built on the
     * new bitmap.
     */
    private void initGrafffitView(Bitmap mBitmap) {
        if (mGraffitiView != null) {
            mFrameLayout.removeAllViews();
        }
        mThCheckEmptyContainer.setVisibility(View.GONE);
        mGraffitiView = new GraffitiView(this,
                mBitmap,
                mParams.mEraserImageIsResizeable,
                new GraffitiListener() {
                    @Override
                    public void onSaved(Bitmap bitmap, Bitmap bitmapEraser) {
                        // The eraser bitmap is not used after saving, so its memory is freed right
                        // away.
                        if (bitmapEraser != null) {
                            bitmapEraser.recycle();
                        }
                        // In batch mode with a network connection, the next student is loaded at
                        // once while this image uploads; an image that cannot be written keeps
                        // this student. getReturnInfo or upLoadFailed later reports the result
                        // for the student id carried in the fail bean.
                        uploadBitmap(bitmap);
                        if (!mWriteFailed && !mIsFromCheck && NetworkUtils.isConnected()) {
                            savePicSucess();
                        }
                    }

                    @Override
                    public void onError(int i, String msg) {
                        // A drawing view error closes the screen without setting a result.
                        finish();
                    }

                    @Override
                    public void onReady() {
                        // A positive configured paint size wins; otherwise the view's own default
                        // is kept.
                        mGraffitiView.setPaintSize(mParams.mPaintSize > 0 ? mParams.mPaintSize : mGraffitiView.getPaintSize());
                    }

                    @Override
                    public void onSelectedItem(GraffitiSelectableItem selectableItem, boolean selected) {

                    }

                    @Override
                    public void onCreateSelectableItem(GraffitiView.Pen pen, float x, float y) {

                    }

                    @Override
                    public void onCreateTuDing(float x, float y) {
                        // mDragViews only holds markers whose content was confirmed, so a marker
                        // still waiting for its type is not counted toward the cap.
                        if (null != mDragViews && mDragViews.size() >= MAX_TUDING_SIZE) {
                            toastMessage(getString(R.string.homework_th_drawdingpin_max_tip), Toast.LENGTH_SHORT);
                        } else {
                            addTuding(x, y);
                        }
                    }
                }, mIsOralResult);
        mGraffitiView.setIsDrawableOutside(mParams.mIsDrawableOutside);
        mFrameLayout.addView(mGraffitiView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mTouchGestureDetector = new TouchGestureDetector(this, new GraffitiGestureListener(mGraffitiView));
        // Every event reaches the gesture detector first. Returning true while writing is off
        // keeps the GraffitiView's own touch handling from seeing the event; returning false lets
        // it draw. A touch while writing also reopens the pen toolbar if it is unfolded and the
        // pen is selected.
        mGraffitiView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mTouchGestureDetector.onTouchEvent(event);
                if (!mIsCanWrite) {
                    return true;
                }
                if (!mIsFold) {
                    if (isPenSelected) {
                        animateOpen(mContainer);
                    }
                }
                mIvRecover.setVisibility(View.VISIBLE);
                return false;
            }
        });
    }

    /**
     * Picks the target file, writes the JPEG, records the student as pending and starts the
     * upload. Example: an empty mSavePath gives DCIM/Graffiti/<current millis>.jpg under external
     * storage.
     */
    private void uploadBitmap(Bitmap bitmap) {
        mWriteFailed = false;
        File mFile = null;
        String savePath = mParams.mSavePath;
        boolean isDir = mParams.mSavePathIsDir;
        File file;
        if (TextUtils.isEmpty(savePath)) { // If save path is null, save in the default dcim folder with generated name.
            File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
            file = new File(dcim, "Graffiti");
            mFile = new File(file, System.currentTimeMillis() + ".jpg");
        } else {
            if (isDir) { // If save path is dir, save in this dir with generated name.
                file = new File(savePath);
                mFile = new File(file, System.currentTimeMillis() + ".jpg");
            } else { // If save path is file, save in this file. The file type must be jpeg.
                mFile = new File(savePath);
                file = mFile.getParentFile();
            }
        }
        // The mkdirs result is not checked; a folder that cannot be made shows up as the
        // FileOutputStream exception below.
        file.mkdirs();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, mCompression, fos);
            // Each student is listed at most once (ids compared ignoring case). The entry stays
            // until getReturnInfo removes it, and any back action shows the not-uploaded dialog
            // while it is there.
            if (mAllList.size() == 0) {
                mAllList.add(new StudentInfoBean(mCurStudentId, mStudentName));
            } else {
                boolean isAdded = false;
                for (int i = 0; i < mAllList.size(); i++) {
                    if (mAllList.get(i).id.equalsIgnoreCase(mCurStudentId)) {
                        isAdded = true;
                        break;
                    }
                }
                if (!isAdded) {
                    mAllList.add(new StudentInfoBean(mCurStudentId, mStudentName));
                }
            }
            // Each save gets its own bean, because several uploads can be in flight at once.
            mFailBean = new UpLoadFailBean();
            mFailBean.filePath = mFile.getAbsolutePath();
            mFailBean.classId = classId;
            mFailBean.commentImageUrl = "";
            mFailBean.commentSource = "";
            mFailBean.homeworkId = homeworkId;
            mFailBean.questionDetailId = mHomeworkDetailId;
            mFailBean.questionId = questionId;
            mFailBean.studentId = mCurStudentId;
            mFailBean.studentName = mStudentName;
            mPresenter.saveAndNext(mFailBean);
        } catch (Exception e) {
            e.printStackTrace();
            mWriteFailed = true;
            isNeedFinish = false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Leaves at once when there is no view or nothing drawn; only the GraffitiView's isModified is
     * checked, not the markers. Otherwise the teacher chooses between save, which finishes through
     * savePicSucess after the save, and discard.
     */
    private void onBack() {
        if (null == mGraffitiView) {
            finish();
            return;
        }
        if (!mGraffitiView.isModified()) {
            setResult(Activity.RESULT_OK);
            finish();
            return;
        }

        new EDialog.Builder(this)
                .style(Style.TIGER_EYE)
                .title(R.string.homework_th_save_quit)
                .positiveText(R.string.homework_th_homework_save)
                .onPositive(new Callback() {
                    @Override
                    public void onClick() {
                        isNeedFinish = true;
                        mGraffitiView.save();
                    }
                })
                .negativeText(R.string.homework_th_record_cancel)
                .onNegative(new Callback() {
                    @Override
                    public void onClick() {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                })
                .build()
                .show();
    }

    /**
     * Result extras: "1" sends an empty question id, "0" sends questionId, and the layer is the
     * route layeredId in single mode or currentLayeredId in queue mode. This method does not call
     * finish itself; it only sets the result and calls the presenter.
     */
    private void backToSubject() {
        Intent intent = new Intent();
        if ("1".equals(lastQuestionCheck)) {
            intent.putExtra("questionid", "");
            if (mIsFromCheck) {
                intent.putExtra("layeredId", layeredId);
            } else {
                intent.putExtra("layeredId", currentLayeredId);
            }
        } else if ("0".equals(lastQuestionCheck)) {
            intent.putExtra("questionid", questionId);
            if (mIsFromCheck) {
                intent.putExtra("layeredId", layeredId);
            } else {
                intent.putExtra("layeredId", currentLayeredId);
            }
        }
        setResult(Activity.RESULT_OK, intent);
        mPresenter.checkCurrentSubject();
    }

    /**
     * For submit types 2, 3 and 4 a non-image answer shows the empty view with the no-picture text
     * but keeps the child list. mIsCheckOrigin is set for these types either way, and the origin
     * button appears when scanned pages exist.
     */
    private void loadImg(String mImagePath) {
        if (mSubmitType == 2 || mSubmitType == 3 || mSubmitType == 4) {
            String lowCasePath = mImagePath.toLowerCase();
            //not an image file, show the empty view
            if (!(lowCasePath.endsWith(".jpg") || lowCasePath.endsWith(".png") || lowCasePath.endsWith(".jpeg"))) {
                hideLoading();
                if (mChildInfo.size() > 0) {
                    mLlRecycler.setVisibility(View.VISIBLE);
                }
                mMainContainer.setVisibility(View.INVISIBLE);
                mThCheckEmptyContainer.setVisibility(View.VISIBLE);
                mThCheckEmptyImg.setImageResource(R.drawable.default_empty_search);
                mThCheckEmptyTv.setText(R.string.homework_th_no_oral_pic);
            } else {
                mMainContainer.setVisibility(View.VISIBLE);
                mCtbLayout.getRightTextView().setVisibility(View.VISIBLE);
                mThCheckEmptyContainer.setVisibility(View.INVISIBLE);
                loadImgFromPath(mImagePath);
            }
            mCtbLayout.getRightTextView().setVisibility(View.VISIBLE);
            mIsCheckOrigin = true;
            if (mImageUrls.size() > 0) {
                mIvCheckOrigin.setVisibility(View.VISIBLE);
            }
        } else {
            // For other submit types a non-image path marks mIsImgPath false, so showEmpty picks
            // the no-answer text; the download is still tried and a failure calls showEmpty again.
            String lowCasePath = mImagePath.toLowerCase();
            if (!(lowCasePath.endsWith(".jpg") || lowCasePath.endsWith(".png") || lowCasePath.endsWith(".jpeg"))) {
                mIsImgPath = false;
                showEmpty();
            }
            loadImgFromPath(mImagePath);
        }
    }

    /**
     * On success the view is built, then displayTuding runs 500 ms later on the main thread. Each
     * timer replaces mDisposable, so onDestroy disposes only the latest one.
     */
    private void loadImgFromPath(String mImagePath) {
        GlideImageLoader.createDownloadTarget().downLoadBitmap(GraffitiActivity.this, mImagePath, new OnImageLoadListener() {
            @Override
            public void onResult(boolean success, Bitmap bmp) {
                hideLoading();
                if (success && bmp != null) {
                    initGrafffitView(bmp);
                    mDisposable = Flowable.timer(500, TimeUnit.MILLISECONDS, Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                    displayTuding();
                                }
                            });
                } else {
                    showEmpty();
                }
            }
        });
    }

    /**
     * Clears local markers without server deletes before redrawing the stored ones, so reopening a
     * student does not stack duplicates. Bubbles are shown after another 500 ms delay.
     */
    private void displayTuding() {
        deleteAllTuding(false);
        if (null != mHomeWorkPersonCommentDetail) {
            int size = mHomeWorkPersonCommentDetail.size();
            for (int i = 0; i < size; i++) {
                if (i < MAX_TUDING_SIZE) {
                    addTuding(mHomeWorkPersonCommentDetail.get(i));
                }
            }
            mDisposable = Flowable.timer(500, TimeUnit.MILLISECONDS, Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            showBubble();
                        }
                    });
            if (mDragViews.size() > 0) {
                mIvRecover.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Bubbles are rebuilt from scratch: type 0 markers get a text bubble and type 1 an audio
     * bubble; other types get none.
     */
    private void showBubble() {
        hideBubble();
        int size1 = mDragViews.size();
        if (size1 > 0) {
            for (int i = 0; i < size1; i++) {
                DragView dragView = mDragViews.get(i);
                if (dragView.getCurrentType() == 0) {
                    showCommentTextView(dragView);
                } else if (dragView.getCurrentType() == 1) {
                    showRecordBubbleView(dragView);
                }
            }
        }
    }

    /**
     * Removes every visible bubble and clears its link on the marker, so a later tap on the marker
     * builds a new one.
     */
    private void hideBubble() {
        int size1 = mDragViews.size();
        if (size1 > 0) {
            for (int i = 0; i < size1; i++) {
                DragView dragView = mDragViews.get(i);
                View commentBubbleView = dragView.getCommentBubbleView();
                boolean showComment = dragView.isShowComment();
                if (showComment && commentBubbleView != null) {
                    dragView.setShowComment(false);
                    dragView.setCommentBubbleView(null);
                    mMainView.removeView(commentBubbleView);
                }
            }
        }
    }

    @OnClick({R2.id.iv_rotate, R2.id.iv_halt_right, R2.id.iv_right, R2.id.iv_wrong, R2.id.iv_navi, R2.id.tv_confirm, R2.id.iv_check_origin, R2.id.th_check_empty_container, R2.id.tv_last, R2.id.rl_fail})
    @Override
    public void onClick(View view) {
        // Rotation adds 90 degrees to the current angle (e.g. 90 becomes 180) and recentres the
        // image. It runs only while no markers are placed, because markers sit at fixed layout
        // margins over the image.
        if (view.getId() == R.id.iv_rotate) {
            if (null != mGraffitiView && null != mDragViews && mDragViews.size() == 0) {
                mGraffitiView.rotate(mGraffitiView.getGraffitiRotateDegree() + 90);
                mIvRecover.setVisibility(View.GONE);
                SE_teacher_homework.reportE0111010702();
                mGraffitiView.centrePic();
            }
        } else if (view.getId() == R.id.iv_halt_right) {
            // Mode 1 sends a fixed 0.5 for the whole question; any other mode opens the percentage
            // picker.
            if (mCurrentMode == 1) {
                setCorrectBg(bgHalfChoosed, bgRight, bgError);
                mPresenter.judgeRightWrong(0.5, "", mCurrentCorrectMode,
                        mHomeworkDetailId, mHomeworkSubmitId);
                SE_teacher_homework.reportE0111010709(questionId, mHomeworkDetailId);
            } else {
                doHalfRight();
            }
        } else if (view.getId() == R.id.iv_right) {
            // Clearing the half label removes a percentage left from an earlier partial score.
            mIvHalfRight.setText("");
            setCorrectBg(bgHalf, bgRightChoosed, bgError);
            mPresenter.judgeRightWrong(1.0, "", mCurrentCorrectMode,
                    mHomeworkDetailId, mHomeworkSubmitId);
            SE_teacher_homework.reportE0111010709(questionId, mHomeworkDetailId);
        } else if (view.getId() == R.id.iv_wrong) {
            mIvHalfRight.setText("");
            setCorrectBg(bgHalf, bgRight, bgErrorChoosed);
            mPresenter.judgeRightWrong(0.0, "", mCurrentCorrectMode,
                    mHomeworkDetailId, mHomeworkSubmitId);
            SE_teacher_homework.reportE0111010709(questionId, mHomeworkDetailId);
        } else if (view.getId() == R.id.tv_confirm) {
            SE_teacher_homework.reportE0111010708();
            // For a non-image origin answer there is nothing to draw on, so confirm goes straight
            // to savePicSucess. An unchanged drawing also skips the upload. Otherwise save() calls
            // onSaved, which writes and uploads the image.
            String lowCasePath = mParams.mImagePath.toLowerCase();
            if (mIsCheckOrigin && !(lowCasePath.endsWith(".jpg") || lowCasePath.endsWith(".png") || lowCasePath.endsWith(".jpeg"))) {
                savePicSucess();
            } else {
                if (mGraffitiView.isModified() == false) {
                    savePicSucess();
                } else {
                    mGraffitiView.save();
                }
            }
        } else if (view.getId() == R.id.iv_check_origin) {
            PictureSelectorManager.getInstance().openHttpPhotoWithTitlePreview(this, 0, mImageUrls, mNames);
        } else if (view.getId() == R.id.iv_navi) {
            if (mIsNaviOpen) {
                mIsNaviOpen = false;
                mRecyclerView.setVisibility(View.GONE);
                mIvNavi.setImageResource(R.drawable.th_arrow_left);
            } else {
                mIsNaviOpen = true;
                mRecyclerView.setVisibility(View.VISIBLE);
                mIvNavi.setImageResource(R.drawable.th_arrow_right);
            }
        } else if (view.getId() == R.id.th_check_empty_container) {
            if (NetworkUtils.isConnected()) {
                initData();
            }
        } else if (view.getId() == R.id.tv_last) {
            // The button is shown only when the position is above zero, so stepping back stays
            // inside the list; getPicInfo then reloads that student.
            if (null != mStudentIds && mStudentIds.size() > mCurrentStudentPosition) {
                SE_teacher_homework.reportE0111010707();
                mCurrentStudentPosition--;
                mCurStudentId = mStudentIds.get(mCurrentStudentPosition);
                mPresenter.getPicInfo(classId, homeworkId, mCurStudentId, questionId, true);
            }
        } else if (view.getId() == R.id.rl_fail) {
            // Resubmits every failed upload; successful ones leave the list in getReturnInfo, and
            // failures come back through upLoadFailed.
            for (int i = 0; i < upLoadFailList.size(); i++) {
                mUploadFailBean = upLoadFailList.get(i);
                mPresenter.saveAndNext(mUploadFailBean);
            }
        }
    }

    @Override
    public void deleteTuDingSuccess() {
        // The recover button stays while any marker or drawing remains.
        if (mDragViews.size() == 0 && mGraffitiView.isModified() == false) {
            mIvRecover.setVisibility(View.GONE);
        } else {
            mIvRecover.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void doHalfRight() {
        mDialog.show();
    }

    @Override
    public void upLoadFailed(UpLoadFailBean failBean) {
        // Only the first failure per student id (compared ignoring case) is kept, so repeated
        // failures do not grow the list.
        if (upLoadFailList.size() == 0) {
            upLoadFailList.add(failBean);
        } else {
            boolean isAdded = false;
            for (int i = 0; i < upLoadFailList.size(); i++) {
                if (upLoadFailList.get(i).studentId.equalsIgnoreCase(failBean.studentId)) {
                    isAdded = true;
                    break;
                }
            }
            if (!isAdded) {
                upLoadFailList.add(failBean);
            }
        }
        mRlFail.setVisibility(View.VISIBLE);
    }

    @Override
    public void getReturnInfo(String filePath, String studentId, String studentName) {
        for (int i = 0; i < mAllList.size(); i++) {
            if (mAllList.get(i).id.equalsIgnoreCase(studentId)) {
                mAllList.remove(i);
            }
        }
        if (upLoadFailList.size() > 0) {
            for (int i = 0; i < upLoadFailList.size(); i++) {
                if (upLoadFailList.get(i).studentId.equalsIgnoreCase(studentId)) {
                    upLoadFailList.remove(i);
                }
            }
        }
        if (upLoadFailList.size() == 0 && null != mRlFail) {
            mRlFail.setVisibility(View.GONE);
        }
        Observable.create(new ObservableOnSubscribe<AtomicBoolean>() {
            @Override
            public void subscribe(ObservableEmitter<AtomicBoolean> observableEmitter) throws Exception {
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
        if (mIsFromCheck) {
            savePicSucess();
        }

    }

    /**
     * Single mode closes with empty extras. In queue mode, a requested close from the leave dialog
     * wins; otherwise the position advances and the next student loads, or the end-of-round flow
     * runs.
     */
    @Override
    public void savePicSucess() {
        if (mIsFromCheck) {
            //from check answer
            toastMessage(R.string.homework_th_image_saved, Toast.LENGTH_SHORT);
            Intent intent = new Intent();
            intent.putExtra("questionid", "");
            intent.putExtra("layeredId", "");
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            if (isNeedFinish) {
                isNeedFinish = false;
                finish();
                return;
            }
            //from pic
            mCurrentStudentPosition++;
            // Past the last student: "0" offers the report or a return with questionId and
            // currentLayeredId. "1" returns directly when there is no current layer or no other
            // next layer, and otherwise offers the next layer or the report. Every exit first
            // shows the not-uploaded dialog while mAllList is non-empty.
            if (null == mStudentIds || mCurrentStudentPosition >= mStudentIds.size()) {
                //whether the latest problem, if yes, go to the report
                if ("0".equals(lastQuestionCheck)) {
                    new EDialog.Builder(this)
                            .style(Style.TIGER_GLASS)
                            .title(getString(R.string.homework_th_thanks_teacher))
                            .content(R.string.homework_th_correct_complete)
                            .positiveText(R.string.homework_th_check_report)
                            .onPositive(new Callback() {
                                @Override
                                public void onClick() {
                                    if (mAllList.size() > 0) {
                                        mNotUploadDialog.setStudents(mAllList);
                                        showNotUploadDialog();
                                    } else {
                                        mPresenter.checkReport();
                                    }
                                }
                            })
                            .negativeText(R.string.confirm)
                            .onNegative(new Callback() {
                                @Override
                                public void onClick() {
                                    if (mAllList.size() > 0) {
                                        mNotUploadDialog.setStudents(mAllList);
                                        showNotUploadDialog();
                                    } else {
                                        Intent intent = new Intent();
                                        intent.putExtra("questionid", questionId);
                                        intent.putExtra("layeredId", currentLayeredId);
                                        setResult(Activity.RESULT_OK, intent);
                                        finish();
                                    }
                                }
                            })
                            .build()
                            .show();
                } else if ("1".equals(lastQuestionCheck)) {
                    if (TextUtils.isEmpty(currentLayeredId)) {//not exist layer submitdetails
                        Intent intent = new Intent();
                        intent.putExtra("questionid", "");
                        intent.putExtra("layeredId", "");
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        if (TextUtils.isEmpty(nextLayeredId) || nextLayeredId.equals(currentLayeredId)) {
                            Intent intent = new Intent();
                            intent.putExtra("questionid", "");
                            intent.putExtra("layeredId", currentLayeredId);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            new EDialog.Builder(this)
                                    .style(Style.TIGER_GLASS)
                                    .title(getString(R.string.homework_th_thanks_teacher))
                                    .content(R.string.homework_th_complete_current_layer, currentLayeredName, nextLayeredName)
                                    .positiveText(String.format(getString(R.string.homework_th_next_layer_correct), nextLayeredName))
                                    .onPositive(new Callback() {
                                        @Override
                                        public void onClick() {
                                            if (mAllList.size() > 0) {
                                                mNotUploadDialog.setStudents(mAllList);
                                                showNotUploadDialog();
                                            } else {
                                                //back and go to next layer
                                                Intent intent = new Intent();
                                                intent.putExtra("questionid", "");
                                                intent.putExtra("layeredId", nextLayeredId);
                                                setResult(Activity.RESULT_OK, intent);
                                                finish();
                                            }
                                        }
                                    })
                                    .negativeText(R.string.homework_th_check_report)
                                    .onNegative(new Callback() {
                                        @Override
                                        public void onClick() {
                                            if (mAllList.size() > 0) {
                                                mNotUploadDialog.setStudents(mAllList);
                                                showNotUploadDialog();
                                            } else {
                                                mPresenter.checkReport();
                                            }
                                        }
                                    })
                                    .build()
                                    .show();
                        }
                    }
                }
            } else {
                mCurStudentId = mStudentIds.get(mCurrentStudentPosition);
                mPresenter.getPicInfo(classId, homeworkId, mCurStudentId, questionId, false);
            }
        }
    }

    /**
     * Builds a marker at the touch point: toX and toY keep the GraffitiView's converted
     * coordinates for later syncing, and the margins keep the screen position. The marker joins
     * mDragViews only after its text or audio is confirmed, and the type menu opens at once.
     */
    @Override
    public void addTuding(float x, float y) {
        if (mIvRecover.getVisibility() == View.GONE || mIvRecover.getVisibility() == View.INVISIBLE) {
            mIvRecover.setVisibility(View.VISIBLE);
        }
        DragView dragView = new DragView(GraffitiActivity.this);
        dragView.setToX(mGraffitiView.toX(x));
        dragView.setToY(mGraffitiView.toY(y));
        dragView.setBackgroundResource(R.drawable.tuding);
        int width = getResources().getDimensionPixelSize(R.dimen.homework_th_tuding_width);
        int height = getResources().getDimensionPixelSize(R.dimen.homework_th_tuding_height);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width
                , height);
        lp.leftMargin = (int) x;
        lp.topMargin = (int) y;
        dragView.setLayoutParams(lp);
        // A tap cycles the bubble: a visible one is removed, a hidden one is shown, and with none
        // a new bubble is built for the marker's type.
        dragView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View commentBubbleView = dragView.getCommentBubbleView();
                boolean showComment = dragView.isShowComment();
                if (showComment && commentBubbleView != null) {
                    dragView.setShowComment(false);
                    dragView.setCommentBubbleView(null);
                    mMainView.removeView(commentBubbleView);
                } else if (!showComment && null != commentBubbleView) {
                    commentBubbleView.setVisibility(View.VISIBLE);
                    dragView.setShowComment(true);
                } else if (!showComment && null == commentBubbleView) {
                    if (dragView.getCurrentType() == 0) {
                        showCommentTextView(dragView);
                    } else if (dragView.getCurrentType() == 1) {
                        showRecordBubbleView(dragView);
                    }
                }
            }
        });
        onTudingMove(dragView);
        int id = View.generateViewId();
        dragView.setId(id);
        mMainContainer.addView(dragView);
        showTudingTypePop(dragView);
    }

    /**
     * Redraws a marker stored on the server; a null from addTudingOnView skips that entry. These
     * markers join mDragViews right away because their content already exists.
     */
    private void addTuding(CheckPicApi.Entity.HomeWorkPersonCommentDetailBean homeWorkPersonCommentDetailBean) {
        DragView dragView = addTudingOnView(homeWorkPersonCommentDetailBean, true);
        if (dragView == null) {
            return;
        }
        dragView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View commentBubbleView = dragView.getCommentBubbleView();
                boolean showComment = dragView.isShowComment();
                if (showComment && commentBubbleView != null) {
                    dragView.setShowComment(false);
                    dragView.setCommentBubbleView(null);
                    mMainView.removeView(commentBubbleView);
                } else if (!showComment && null != commentBubbleView) {
                    commentBubbleView.setVisibility(View.VISIBLE);
                    dragView.setShowComment(true);
                } else if (!showComment && null == commentBubbleView) {
                    if (dragView.getCurrentType() == 0) {
                        showCommentTextView(dragView);
                    } else if (dragView.getCurrentType() == 1) {
                        showRecordBubbleView(dragView);
                    }
                }
            }
        });
        int id = View.generateViewId();
        dragView.setId(id);
        mMainContainer.addView(dragView);
        mDragViews.add(dragView);
        onTudingMove(dragView);

    }

    /**
     * After a drag the image position is recalculated from the new top-left corner and any bubble
     * is removed. Only markers with a server id are synced.
     */
    private void onTudingMove(DragView dragView) {
        dragView.setiMoveChangeListen(new DragView.IMoveChangeListen() {
            @Override
            public void onMoveChange(int left, int top) {
                dragView.setToX(mGraffitiView.toX(left + 0.5f));
                dragView.setToY(mGraffitiView.toY(top + 0.5f));
                View commentBubbleView = dragView.getCommentBubbleView();
                boolean showComment = dragView.isShowComment();
                if (showComment && commentBubbleView != null) {
                    dragView.setShowComment(false);
                    dragView.setCommentBubbleView(null);
                    mMainView.removeView(commentBubbleView);
                }
                String tudingId = dragView.getTudingId();
                if (!TextUtils.isEmpty(tudingId)) {
                    float privateScale = mGraffitiView.getPrivateScale();
                    float scale = mGraffitiView.getScale();
                    float toY;
                    float toX;
                    // In small-picture mode the stored coordinates are used as they are; otherwise
                    // they are scaled by privateScale. Each is then divided by the bitmap's size
                    // on screen and rounded half-up to four places. Example: toX 150 with
                    // privateScale 2 on a 1000-pixel-wide bitmap gives 0.3.
                    if (mGraffitiView.getIsSmallPicModel()) {
                        toX = dragView.getToX();
                        toY = dragView.getToY();
                    } else {
                        toX = dragView.getToX() * privateScale;
                        toY = dragView.getToY() * privateScale;
                    }
                    int bitmapWidthOnView = mGraffitiView.getBitmapWidthOnView();
                    int bitmapHeightOnView = mGraffitiView.getBitmapHeightOnView();
                    double x = toX / bitmapWidthOnView;
                    BigDecimal b = new BigDecimal(x);
                    double width = b.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
                    double y = toY / bitmapHeightOnView;
                    BigDecimal b1 = new BigDecimal(y);
                    double height = b1.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
                    // A position outside the image, any fraction below 0 or above 1, is not sent,
                    // so the server keeps the last valid spot.
                    if (width < 0 || width > 1 || height < 0 || height > 1) {
                        return;
                    }
                    if (dragView.getCurrentType() == 0) {
                        String commentText = dragView.getCommentText();
                        mPresenter.updateTextDrawingPin(tudingId, commentText, width, height, mHomeworkDetailId, 2);
                    } else if (dragView.getCurrentType() == 1) {
                        mPresenter.updateVoiceDrawingPin(tudingId, width, height, mHomeworkDetailId, 2);
                    }
                }
            }
        });
    }

    /**
     * A tap while the menu is showing only dismisses it. Otherwise a three-entry menu (audio,
     * text, existing comments) opens beside the marker after 200 ms. Dismissing it without a
     * choice removes the marker.
     */
    @Override
    public void showTudingTypePop(DragView dragView) {
        if (null != commonSelectPop && commonSelectPop.isShowing()) {
            commonSelectPop.dismiss();
            return;
        }
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.homework_th_tuding_type_audio));
        list.add(getString(R.string.homework_th_tuding_type_text));
        list.add(getString(R.string.homework_th_tuding_type_already_have));
        mIvRecover.setVisibility(View.VISIBLE);
        int width = getResources().getDimensionPixelSize(R.dimen.homework_th_tuding_pop_width);
        commonSelectPop = new CommonSelectPop.Builder(this)
                .dataList(list)
                .backgroundSourceId(R.drawable.tuding_type_left_bg)
                .width(width)
                .type(2)
                .color(R.color.homework_th_FF666666)
                .build();
        mDisposable = Flowable.timer(200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        int xOffset = getResources().getDimensionPixelSize(R.dimen.homework_th_tuding_pop_x_offset);
                        int yOffset = getResources().getDimensionPixelSize(R.dimen.homework_th_tuding_pop_y_offset);
                        commonSelectPop.showAsDropDown(dragView, xOffset, -yOffset);
                        commonSelectPop.setmPopWindowItemSelect(new CommonSelectPop.IPopWindowItemSelect() {
                            @Override
                            public void onItemSelect(int position) {
                                // Audio needs the permissions first; text opens an empty comment
                                // dialog for a new marker; the third entry lists existing comments
                                // to reuse.
                                switch (position) {
                                    case 0:
                                        SE_teacher_homework.reportE0111010710();
                                        processPermission(dragView);
                                        break;
                                    case 1:
                                        SE_teacher_homework.reportE0111010711();
                                        showBottomCommentDialog(dragView, false, null);
                                        break;
                                    case 2:
                                        showAlreadyHavaPushPinDialog(dragView);
                                        break;
                                    default:
                                        break;
                                }
                            }

                            @Override
                            public void onPopWindowDismiss(boolean isSelected) {
                                if (!isSelected) {
                                    mMainContainer.removeView(dragView);
                                    isShowRecover();
                                }
                            }
                        });
                    }
                });
    }

    private void isShowRecover() {
        if (mDragViews.size() > 0) {
            mIvRecover.setVisibility(View.VISIBLE);
        } else {
            mIvRecover.setVisibility(View.GONE);
        }
    }

    /**
     * Whole-question case (one checked entry and no children): the server value replaces the entry
     * and the student counts as corrected at once. With children only the current child's entry is
     * replaced.
     */
    @Override
    public void getJudgeData(double answerResult) {
        int size = mCheckedList.size();
        if (size == 1 && mChildInfo.size() == 0) {
            mTvConfirm.setEnabled(true);
            mTvConfirm.setTextColor(0xffcccccc);
            mCheckedList.remove(mCurChildIndex);
            mCheckedList.add(mCurChildIndex, new CheckedBean(true, String.valueOf(answerResult)));
            if (!mIsFromCheck) {
                if (!mCorrectingList.contains(mCurStudentId)) {
                    mCorrectingList.add(mCurStudentId);
                }
                setCorrectProgress();
            }
        } else {
            mCheckedList.remove(mCurChildIndex);
            mCheckedList.add(mCurChildIndex, new CheckedBean(true, String.valueOf(answerResult)));
        }
        showCorrectResult(size);
    }

    /**
     * Acts only when every entry is checked: it marks the student corrected and enables confirm.
     * With children the half button shows the average, e.g. results 1.0, 0.5 and 0.0 sum to 1.5 /
     * 3 = 0.5. An exact 1.0 or 0.0 shows right or wrong; anything else shows half in mode 1 or a
     * percentage in mode 2.
     */
    private void showCorrectResult(int size) {
        int checkedCount = 0;
        for (int i = 0; i < mCheckedList.size(); i++) {
            if (mCheckedList.get(i).isChecked) {
                checkedCount++;
            }
        }
        if (checkedCount == size) {
            if (!mIsFromCheck) {
                if (!mCorrectingList.contains(mCurStudentId)) {
                    mCorrectingList.add(mCurStudentId);
                }
                setCorrectProgress();
            }
            if (isHideHalfRight) mIvHalfRight.setVisibility(View.INVISIBLE);
            else mIvHalfRight.setVisibility(View.VISIBLE);
            mTvConfirm.setEnabled(true);
            mTvConfirm.setTextColor(0xff3197ff);
            if (mFillQuestionChildsResp.size() > 0 || mChildAnswersBeans.size() > 0) {
                mIvHalfRight.setText("");
                float answerSum = 0.0f;
                if (mChildInfo.size() > 0) {
                    for (int i = 0; i < size; i++) {
                        answerSum += Double.valueOf(mChildInfo.get(i).answerResult);
                    }
                }
                float aveAnswer = (float) (answerSum / checkedCount * 1.0);
                if (String.valueOf(aveAnswer).equals("1.0")) {
                    mIvHalfRight.setBackgroundResource(bgRightChoosed);
                } else if (String.valueOf(aveAnswer).equals("0.0")) {
                    mIvHalfRight.setBackgroundResource(bgErrorChoosed);
                } else {
                    if (mCurrentMode == 1) {
                        mIvHalfRight.setBackgroundResource(bgHalfChoosed);
                    } else if (mCurrentMode == 2) {
                        setHalfRightButton(mIvHalfRight, aveAnswer);
                    }
                }
            }
        }
    }

    /**
     * The positive button only closes the dialog; the negative button goes through onBack, which
     * may still ask to save the drawing.
     */
    private void showNotUploadDialog() {
        mNotUploadDialog.setOnNotUploadListener(new NotUpLoadDialog.CallBack() {
            @Override
            public void onPositiviClick() {
                mNotUploadDialog.dismiss();
            }

            @Override
            public void onNegativiClick() {
                onBack();
                mNotUploadDialog.dismiss();
            }
        });
        mNotUploadDialog.show();
    }

    /**
     * A chosen existing comment turns the marker into a text marker and sends its position the
     * same way a drag does. The view is passed along so addTextTudingSuccess can store the new id.
     * An empty choice removes the marker; cancelling with no existing comment reopens the type
     * menu.
     */
    private void showAlreadyHavaPushPinDialog(DragView dragView) {
        mAlreadyHavePushPinDialog = new AlreadyHavePushPinDialog(this, homeworkId, questionId);
        mAlreadyHavePushPinDialog.setiSelectLisenter(new AlreadyHavePushPinDialog.ISelectLisenter() {
            @Override
            public void onSelect(String comment) {
                ELog.i(TAG, "onSelect: " + comment);
                if (!TextUtils.isEmpty(comment)) {
                    dragView.setCommentText(comment);
                    dragView.setCurrentType(0);
                    showCommentTextView(dragView);
                    float privateScale = mGraffitiView.getPrivateScale();
                    float scale = mGraffitiView.getScale();
                    float toY;
                    float toX;
                    if (mGraffitiView.getIsSmallPicModel()) {
                        toX = dragView.getToX();
                        toY = dragView.getToY();
                    } else {
                        toX = dragView.getToX() * privateScale;
                        toY = dragView.getToY() * privateScale;
                    }
                    int bitmapWidthOnView = mGraffitiView.getBitmapWidthOnView();
                    int bitmapHeightOnView = mGraffitiView.getBitmapHeightOnView();
                    double x = toX / bitmapWidthOnView;
                    BigDecimal b = new BigDecimal(x);
                    double width = b.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
                    double y = toY / bitmapHeightOnView;
                    BigDecimal b1 = new BigDecimal(y);
                    double height = b1.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
                    ELog.i(TAG, "onSelect: double x:" + x + ", double y:" + y + "，width：" + width + "，height:" + height);
                    mDragViews.add(dragView);
                    SE_teacher_homework.reportE0111010714();
                    mPresenter.addDrawingPinText(comment, width, height, mHomeworkDetailId, 1, dragView);
                } else {
                    mMainContainer.removeView(dragView);
                }
            }

            @Override
            public void onCommentCancel(boolean hasPushpin) {
                if (!hasPushpin) {
                    showTudingTypePop(dragView);
                }
            }
        });
        mAlreadyHavePushPinDialog.show();
    }

    /**
     * Used both for new markers and for editing. A new marker joins mDragViews and is created on
     * the server. An edit is sent only when the marker already has a server id. Cancelling removes
     * only new markers.
     */
    private void showBottomCommentDialog(DragView dragView, boolean isEdit, String mCommentText) {
        mBottomCommentTextDialog = new BottomCommentTextDialog(this, isEdit, mCommentText);
        mBottomCommentTextDialog.setCommentLisenter(new BottomCommentTextDialog.ICommentLisenter() {
            @Override
            public void onCommentSuccess(String comment) {
                ELog.i(TAG, "onSelect: " + comment);
                if (!TextUtils.isEmpty(comment)) {
                    dragView.setCommentText(comment);
                    dragView.setCurrentType(0);
                    showCommentTextView(dragView);
                    float privateScale = mGraffitiView.getPrivateScale();
                    float scale = mGraffitiView.getScale();
                    float toY;
                    float toX;
                    if (mGraffitiView.getIsSmallPicModel()) {
                        toX = dragView.getToX();
                        toY = dragView.getToY();
                    } else {
                        toX = dragView.getToX() * privateScale;
                        toY = dragView.getToY() * privateScale;
                    }
                    int bitmapWidthOnView = mGraffitiView.getBitmapWidthOnView();
                    int bitmapHeightOnView = mGraffitiView.getBitmapHeightOnView();
                    double x = toX / bitmapWidthOnView;
                    BigDecimal b = new BigDecimal(x);
                    double width = b.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
                    double y = toY / bitmapHeightOnView;
                    BigDecimal b1 = new BigDecimal(y);
                    double height = b1.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
                    ELog.i(TAG, "onSelect: double x:" + x + ", double y:" + y + "，width：" + width + "，height:" + height);
                    if (!isEdit) {
                        mDragViews.add(dragView);
                        SE_teacher_homework.reportE0111010714();
                        mPresenter.addDrawingPinText(comment, width, height, mHomeworkDetailId, 1, dragView);
                    } else {
                        String tudingId = dragView.getTudingId();
                        if (!TextUtils.isEmpty(tudingId)) {
                            mPresenter.updateTextDrawingPin(tudingId, comment, width, height, mHomeworkDetailId, 2);
                        }
                    }
                } else {
                    mMainContainer.removeView(dragView);
                }
            }

            @Override
            public void onCommentCancel() {
                if (!isEdit) {
                    mMainContainer.removeView(dragView);
                }
                ELog.i(TAG, "onCommentCancel: ");
            }

        });
        mBottomCommentTextDialog.show();
    }

    /**
     * A successful recording turns the marker into an audio marker and uploads the file with its
     * duration and relative position. Cancelling, or closing before recording starts, removes the
     * marker.
     */
    private void showBottomRecordDialog(final DragView dragView) {
        mBottomRecordDialog = new BottomRecordDialog(this);
        mBottomRecordDialog.setCommentLisenter(new BottomRecordDialog.ICommentRecordListener() {
            @Override
            public void onRecordSuccess(String filePath, int time, String voiceContent) {
                ELog.i(TAG, "onRecordSuccess: " + filePath + ",time:" + time);
                if (!TextUtils.isEmpty(filePath)) {
                    dragView.setAudioTime(time);
                    dragView.setAudioPath(filePath);
                    dragView.setCurrentType(1);
                    showRecordBubbleView(dragView);
                    mDragViews.add(dragView);
                    // Unlike the text path, the recorded position is always scaled by privateScale
                    // before being divided by the bitmap size on screen.
                    float privateScale = mGraffitiView.getPrivateScale();
                    float scale = mGraffitiView.getScale();
                    float toX = dragView.getToX() * privateScale;
                    float toY = dragView.getToY() * privateScale;
                    int bitmapWidthOnView = mGraffitiView.getBitmapWidthOnView();
                    int bitmapHeightOnView = mGraffitiView.getBitmapHeightOnView();
                    double x = toX / bitmapWidthOnView;
                    BigDecimal b = new BigDecimal(x);
                    double width = b.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
                    double y = toY / bitmapHeightOnView;
                    BigDecimal b1 = new BigDecimal(y);
                    double height = b1.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
                    ELog.i(TAG, "onSelect: double x:" + x + ", double y:" + y + "，width：" + width + "，height:" + height + "，voiceContent：" + voiceContent);
                    mPresenter.uploadPinVoice(filePath, 1, time, mHomeworkDetailId, width, height, dragView, voiceContent);
                    SE_teacher_homework.reportE0111010714();
                } else {
                    mMainContainer.removeView(dragView);
                }
            }

            @Override
            public void onRecordCancel() {
                mMainContainer.removeView(dragView);
            }

            @Override
            public void onDismiss(boolean hasStartRecord) {
                if (!hasStartRecord) {
                    mMainContainer.removeView(dragView);
                }
            }
        });
        mBottomRecordDialog.show();
    }

    /**
     * Bubble width grows with the audio length through ScreenUtil.getVoiceLineWight. The bubble is
     * placed at a fixed offset from the marker's margins. Deleting it stops playback before asking
     * for confirmation.
     */
    private void showRecordBubbleView(DragView dragView) {
        int marginLeft = dragView.getMarginLeft();
        int marginTop = dragView.getMarginTop();
        int voiceLineWidth = ScreenUtil.getVoiceLineWight(this, dragView.getAudioTime());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(voiceLineWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        CommentAudioBubbleView commentTextBubbleView = new CommentAudioBubbleView(this,
                true, dragView.getAudioPath(), dragView.getAudioTime());
        commentTextBubbleView.setiRecordBubble(new CommentAudioBubbleView.IRecordBubble() {
            @Override
            public void delete() {
                stopPlay();
                new EDialog.Builder(GraffitiActivity.this)
                        .style(Style.TIGER_EYE)
                        .title(getString(R.string.homework_th_drawingpin_delete_tip))
                        .positiveText(R.string.confirm)
                        .onPositive(new Callback() {
                            @Override
                            public void onClick() {
                                deleteTuding(dragView);
                            }
                        })
                        .negativeText(R.string.cancel)
                        .onNegative(null)
                        .build()
                        .show();
            }

            @Override
            public void onPlay(String filePath, ImageView imageView) {
                startPlay(imageView, filePath);
            }
        });
        lp.leftMargin = getResources().getDimensionPixelSize(R.dimen.homework_th_bubble_text_margin_offset) + marginLeft;
        lp.topMargin = getResources().getDimensionPixelSize(R.dimen.homework_th_bubble_text_margin_top_offset) + marginTop;
        int id = dragView.getId();
        commentTextBubbleView.setLayoutParams(lp);
        dragView.setShowComment(true);
        dragView.setCommentBubbleView(commentTextBubbleView);
        mMainView.addView(commentTextBubbleView);
    }

    private void showCommentTextView(DragView dragView) {
        int marginLeft = dragView.getMarginLeft();
        int marginTop = dragView.getMarginTop();
        String commentText = dragView.getCommentText();
        CommentTextBubbleView commentTextBubbleView = new CommentTextBubbleView(this,
                true, commentText, new CommentTextBubbleView.ITextBubble() {
            @Override
            public void delete() {
                new EDialog.Builder(GraffitiActivity.this)
                        .style(Style.TIGER_EYE)
                        .title(getString(R.string.homework_th_drawingpin_delete_tip))
                        .positiveText(R.string.confirm)
                        .onPositive(new Callback() {
                            @Override
                            public void onClick() {
                                deleteTuding(dragView);
                            }
                        })
                        .negativeText(R.string.cancel)
                        .onNegative(null)
                        .build()
                        .show();
            }

            @Override
            public void onClick(String commentText, CommentTextBubbleView view) {
                hideCommentTextBubbleView(view);
                showBottomCommentDialog(dragView, true, commentText);
            }
        });
        // Bubble size assumes 13 characters per row. Shorter text shrinks the width to the
        // measured text plus padding. Longer text adds one row height per 13 characters, e.g. 30
        // characters add two rows, up to the maximum height. An empty comment returns before any
        // bubble is added.
        int length = commentText.length();
        //init normal bubble height and width
        int bubble_text_height = getResources().getDimensionPixelSize(R.dimen.homework_th_bubble_text_height);
        int bubble_text_width = getResources().getDimensionPixelSize(R.dimen.homework_th_bubble_total_width);
        if (length <= 0) {
            return;
        }
        int height;
        if (length / 13 == 0) {
            int textWidth = (int) commentTextBubbleView.getCommentTv().getPaint().measureText(commentTextBubbleView.getCommentText());
            ELog.i(TAG, "showCommentTextView: textWidth:" + textWidth);
            if (textWidth < bubble_text_width) {
                bubble_text_width = getResources().getDimensionPixelSize(R.dimen.homework_th_bubble_text_offset_width) + textWidth;
            }
            height = getResources().getDimensionPixelSize(R.dimen.homework_th_bubble_text_height);
        } else {
            int hang = length / 13;
            height = getResources().getDimensionPixelSize(R.dimen.homework_th_bubble_text_height)
                    + getResources().getDimensionPixelSize(R.dimen.homework_th_bubble_text_every_height) * hang;
            ELog.i(TAG, "showCommentTextView: hang:" + hang + ",height:" + height);
        }
        if (height > getResources().getDimensionPixelSize(R.dimen.homework_th_bubble_text_max_height)) {
            height = getResources().getDimensionPixelSize(R.dimen.homework_th_bubble_text_max_height);
        }
        int screenWidth = ScreenUtil.getScreenWidth(this);
        int allWidth = getResources().getDimensionPixelSize(R.dimen.homework_th_bubble_text_margin_offset) + marginLeft + bubble_text_width;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(bubble_text_width, height);
        // The bubble sits above the marker. It flips to the left side only when it would reach the
        // screen edge and there is room on the left.
        lp.topMargin = marginTop - height + getResources().getDimensionPixelSize(R.dimen.homework_th_bubble_text_margin_offset);
        if (allWidth >= screenWidth && marginLeft >= bubble_text_width) {
            lp.leftMargin = marginLeft - bubble_text_width;
            commentTextBubbleView.getCommentTv().setBackgroundResource(R.drawable.bubble_left_bg);
        } else {
            lp.leftMargin = getResources().getDimensionPixelSize(R.dimen.homework_th_bubble_text_margin_offset) + marginLeft;
            commentTextBubbleView.getCommentTv().setBackgroundResource(R.drawable.bubble_tv_bg);
        }
        int id = dragView.getId();
        commentTextBubbleView.setLayoutParams(lp);
        dragView.setShowComment(true);
        dragView.setCommentBubbleView(commentTextBubbleView);
        mMainView.addView(commentTextBubbleView);
    }

    private void hideCommentTextBubbleView(CommentTextBubbleView commentTextBubbleView) {
        mMainView.removeView(commentTextBubbleView);
    }

    /**
     * A server delete is sent only for markers that have an id; local removal happens either way.
     */
    @Override
    public void deleteTuding(DragView mDragView) {
        if (null == mDragView) {
            return;
        }
        View commentBubbleView = mDragView.getCommentBubbleView();
        if (null != commentBubbleView) {
            mMainView.removeView(commentBubbleView);
        }
        String tudingId = mDragView.getTudingId();
        ELog.i(TAG, "deleteTuding: tudingId:" + tudingId);
        if (!TextUtils.isEmpty(tudingId)) {
            SE_teacher_homework.reportE0111010713();
            mPresenter.deleteDrawingPin(tudingId, 3, mHomeworkDetailId);
        }
        mMainContainer.removeView(mDragView);
        mDragViews.remove(mDragView);
    }

    /**
     * displayTuding passes false to clear local views before redrawing; the recover button passes
     * true to also delete synced markers on the server.
     */
    @Override
    public void deleteAllTuding(boolean isNeedDeleteServer) {
        if (mDragViews != null && mDragViews.size() > 0) {
            int size = mDragViews.size();
            for (DragView mDragView : mDragViews) {
                View commentBubbleView = mDragView.getCommentBubbleView();
                if (null != commentBubbleView) {
                    mMainView.removeView(commentBubbleView);
                }
                mMainContainer.removeView(mDragView);
                String tudingId = mDragView.getTudingId();
                if (isNeedDeleteServer && !TextUtils.isEmpty(tudingId)) {
                    mPresenter.deleteDrawingPin(tudingId, 3, mHomeworkDetailId);
                }

            }
            mDragViews.clear();
        }
    }

    @Override
    protected void onPause() {
        // Leaving the screen stops audio playback and lets an open recording dialog pause; errors
        // are only logged.
        super.onPause();
        try {
            stopPlay();
            if (null != mBottomRecordDialog) {
                mBottomRecordDialog.onPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes the latest timer, clears the event and presenter subscriptions, and releases
        // Glide requests tied to this activity.
        super.onDestroy();
        if (null != mDisposable) {
            mDisposable.dispose();
        }
        if (null != mCompositeDisposable) {
            mCompositeDisposable.clear();
        }
        GlideImageLoader.onDestroy(this);
    }

    private void processPermission(DragView dragView) {
        mRxPermissions = new RxPermissions(this);
        // With granted permissions the recording dialog opens; a refusal removes the pending
        // marker and shows a hint. Nothing happens when no permissions are configured.
        if (null != mPermissions && mPermissions.length > 0) {
            mRxPermissions.request(mPermissions)
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            if (aBoolean) {
                                showBottomRecordDialog(dragView);
                            } else {
                                //permission denied, remove the pin
                                mMainContainer.removeView(dragView);
                                Toast.makeText(GraffitiActivity.this, getString(R.string.homework_th_record_promission_tip),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * The text depends on mIsImgPath: network trouble when the path was an image, no answer
     * otherwise. Confirm and the marking bar are hidden as well.
     */
    @Override
    public void showEmpty() {
        hideLoading();
        mMainContainer.setVisibility(View.INVISIBLE);
        mTvConfirm.setVisibility(View.GONE);
        mRlCorrect.setVisibility(View.GONE);
        mThCheckEmptyContainer.setVisibility(View.VISIBLE);
        mThCheckEmptyImg.setImageResource(R.drawable.default_empty_content);
        if (mIsImgPath) {
            mThCheckEmptyTv.setText(R.string.homework_th_no_net_connect);
        } else {
            mThCheckEmptyTv.setText(R.string.homework_th_no_answer);
        }
    }

    /**
     * Both subscriptions only close the screen; they live in mCompositeDisposable and end in
     * onDestroy.
     */
    private void acceptFinish() {
        AppEventManager.getInstance().subscribeCheckSubjectEvent(new Consumer<CheckSubjectEvent>() {
            @Override
            public void accept(CheckSubjectEvent checkSubjectEvent) throws Exception {
                finish();
            }
        }).addToCompositeDisposable(mCompositeDisposable);
    }

    private void finishCurrent() {
        EventManager.getInstance().subscribeCheckReportEvent(new Consumer<CheckReportEvent>() {
            @Override
            public void accept(CheckReportEvent checkReportEvent) throws Exception {
                finish();
            }
        }).addToCompositeDisposable(mCompositeDisposable);
    }

    /**
     * The hardware back key follows the same rule as the title back button and is always consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (mAllList.size() > 0) {
                    mNotUploadDialog.setStudents(mAllList);
                    showNotUploadDialog();
                } else {
                    onBack();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The pen and the nail are exclusive tools. After either one is chosen the handler marks it
     * selected and returns early. Undo and recover run only for their own buttons; any other click
     * marks the view as the selected shape.
     */
    private class GraffitiOnClickListener implements View.OnClickListener {
        private boolean mDone = false;
        private View mLastPenView;
        private View mLastShapeView;

        @Override
        public void onClick(View v) {
            if (null != mGraffitiView) {
                mDone = false;
                if (v.getId() == R.id.iv_pen_hand) {
                    btnNail.setImageResource(R.drawable.homework_pin_gray);
                    // Taps during the toolbar animation are ignored; mIsAnimating is set here
                    // before the animation starts.
                    if (mIsAnimating) {
                        return;
                    }
                    mIsAnimating = true;
                    mNailFlag = false;
                    if (isPenSelected) {
                        isPenSelected = false;
                    } else {
                        isPenSelected = true;
                    }
                    // The first tap opens the toolbar with the hand pen and enables writing, and
                    // hides bubbles so they do not cover the drawing. A second tap closes the
                    // toolbar and turns writing off.
                    if (!flag) {
                        flag = true;
                        animateOpen(mContainer);
                        mGraffitiView.setPen(GraffitiView.Pen.HAND);
                        mDone = true;
                        mIvPen.setImageResource(R.drawable.homework_pen_blue);
                        mIsCanWrite = true;
                        SE_teacher_homework.reportE0111010703();
                        hideBubble();
                        if (mGraffitiView.isModified() == true || mDragViews.size() > 0) {
                            mIvRecover.setVisibility(View.VISIBLE);
                        }
                    } else {
                        flag = false;
                        animateClose(mContainer);
                        mIsCanWrite = false;
                        mIvPen.setImageResource(R.drawable.homework_pen_gray);
                    }
                    isShowRecover();
                }
                if (v.getId() == R.id.iv_nail) {
                    flag = false;
                    isPenSelected = false;
                    animateClose(mContainer);
                    mIvPen.setImageResource(R.drawable.homework_pen_gray);
                    // Selecting the nail closes the pen toolbar and switches the view to the TEXT
                    // pen; tapping it again turns writing off.
                    if (!mNailFlag) {
                        mNailFlag = true;
                        btnNail.setImageResource(R.drawable.homework_pin_blue);
                        mGraffitiView.setPen(GraffitiView.Pen.TEXT);
                        mIsCanWrite = true;
                        if (mGraffitiView.isModified() == true || mDragViews.size() > 0) {
                            mIvRecover.setVisibility(View.VISIBLE);
                        }
                        SE_teacher_homework.reportE0111010704();
                        mDone = true;
                    } else {
                        mNailFlag = false;
                        mIsCanWrite = false;
                        btnNail.setImageResource(R.drawable.homework_pin_gray);
                        isShowRecover();
                    }
                }
                if (mDone) {
                    if (mLastPenView != null) {
                        mLastPenView.setSelected(false);
                    }
                    v.setSelected(true);
                    mLastPenView = v;
                    return;
                }

                if (v.getId() == R.id.iv_undo) {
                    SE_teacher_homework.reportE0111010706();
                    mGraffitiView.undo();
                    // When undo leaves no strokes and no markers there is nothing left to restore,
                    // so the toolbar closes and the recover button hides.
                    if (mGraffitiView.isModified() == false && mDragViews.size() == 0) {
                        animateClose(mContainer);
                        mIvRecover.setVisibility(View.GONE);
                    } else {
                        mIvRecover.setVisibility(View.VISIBLE);
                    }
                    mDone = true;
                }
                if (v.getId() == R.id.iv_recover) {
                    // The dialog callback runs later, so for this button mDone is still false at
                    // the check below and the button is marked as the selected shape. Confirming
                    // recentres and clears the drawing, deletes every marker on the server, and
                    // resets scale to 1.0.
                    new EDialog.Builder(GraffitiActivity.this)
                            .style(Style.TIGER_EYE)
                            .title(R.string.homework_th_recover)
                            .positiveText(R.string.confirm)
                            .onPositive(new Callback() {
                                @Override
                                public void onClick() {
                                    mGraffitiView.centrePic();
                                    mGraffitiView.clear();
                                    deleteAllTuding(true);
                                    mDone = true;
                                    scale = 1.0f;
                                    mIvRecover.setVisibility(View.GONE);
                                    animateClose(mContainer);
                                    SE_teacher_homework.reportE0111010705();
                                }
                            })
                            .negativeText(R.string.cancel)
                            .onNegative(null)
                            .build()
                            .show();
                }
                if (mDone) {
                    return;
                }
                if (mLastShapeView != null) {
                    mLastShapeView.setSelected(false);
                }
                v.setSelected(true);
                mLastShapeView = v;
            }
        }
    }
}
