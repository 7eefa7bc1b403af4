/*
 * Shows one student's already-graded answer image for a homework question, with the teacher's pin
 * comments laid over it and the grade shown on the right, half-right and wrong buttons. onCreate
 * builds the presenter and requests the picture info. The response arrives in getAllPicInfo, which
 * refills the list fields inherited from BasePicActivity, chooses how the grade is shown and calls
 * loadImg. Once the bitmap is downloaded, a GraffitiView is built. 500 ms later displayTuding
 * recreates the pins, and 500 ms after that their bubbles open. The title's right button opens the
 * graffiti editor with request 100; a RESULT_OK return reloads everything.
 */
package com.pingan.education.homework.teacher.checkanswer.activity.editagain;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.NetworkUtils;
import com.luck.picture.lib.PictureSelectorManager;
import com.pingan.education.core.AppEventManager;
import com.pingan.education.core.event.CheckSubjectEvent;
import com.pingan.education.core.log.ELog;
import com.pingan.education.homework.R;
import com.pingan.education.homework.R2;
import com.pingan.education.homework.teacher.checkanswer.activity.BasePicActivity;
import com.pingan.education.homework.teacher.checkanswer.adapter.CorrectAdapter;
import com.pingan.education.homework.teacher.data.api.CheckPicApi;
import com.pingan.education.homework.teacher.data.bean.CheckedBean;
import com.pingan.education.homework.teacher.data.bean.CorrectBean;
import com.pingan.education.teacher.graffiti.DragView;
import com.pingan.education.teacher.graffiti.GraffitiListener;
import com.pingan.education.teacher.graffiti.GraffitiSelectableItem;
import com.pingan.education.teacher.graffiti.GraffitiView;
import com.pingan.education.teacher.graffiti.ScreenUtil;
import com.pingan.education.teacher.graffiti.TouchGestureDetector;
import com.pingan.education.teacher.graffiti.bubble.CommentAudioBubbleView;
import com.pingan.education.teacher.graffiti.bubble.CommentTextBubbleView;
import com.pingan.education.ui.glideimageview.GlideImageLoader;
import com.pingan.education.ui.glideimageview.progress.OnImageLoadListener;
import com.pingan.education.ui.titlebar.CommonTitleBar;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@Route(path = "/teacher_homework/check_answer/activity/editagain/CheckPicActivity")
public class CheckPicActivity extends BasePicActivity implements CheckPicContract.View {
    private static final String TAG = CheckPicActivity.class.getSimpleName();
    @BindView(R2.id.ctb_layout)
    CommonTitleBar mCtbLayout;
    @BindView(R2.id.iv_navi)
    ImageView mIvNavi;
    @BindView(R2.id.ll_recycler)
    LinearLayout mLlRecycler;
    @BindView(R2.id.graffiti_main_container)
    RelativeLayout mTudingContainer;
    @BindView(R2.id.graffiti_container)
    FrameLayout mGraffitiContainer;
    @BindView(R2.id.check_main_container)
    RelativeLayout mMainContainer;
    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R2.id.container_correct)
    RelativeLayout mContainerCorrect;
    @BindView(R2.id.th_check_success_view)
    RelativeLayout mThCheckSuccessView;
    @BindView(R2.id.iv_halt_right)
    Button mIvHaltRight;
    @BindView(R2.id.iv_right)
    Button mIvRight;
    @BindView(R2.id.iv_wrong)
    Button mIvWrong;
    @BindView(R2.id.iv_check_origin)
    ImageView mIvCheckOrigin;
    @BindView(R2.id.th_check_empty_container)
    LinearLayout mThCheckEmptyContainer;
    @BindView(R2.id.th_check_empty_img)
    ImageView mThCheckEmptyImg;
    @BindView(R2.id.th_check_empty_tv)
    TextView mThCheckEmptyTv;

    /**
     * Required route extras, all passed to getPicInfo. The injector only logs when one is missing,
     * so any of them can still be null here.
     */
    @Autowired(name = "classId", required = true)
    String classId;
    @Autowired(name = "homeworkId", required = true)
    String homeworkId;
    @Autowired(name = "studentId", required = true)
    String studentId;
    @Autowired(name = "questionId", required = true)
    String questionId;
    /**
     * slideIndex and slideTotal are only formatted into the title through
     * homework_th_graffiti_title and forwarded to the editor.
     */
    @Autowired(name = "slideIndex")
    String slideIndex;
    @Autowired(name = "slideTotal")
    String slideTotal;
    /**
     * Must be supplied, because initView calls equals on it directly. "1" selects the
     * edit-continue label; any other value selects edit-again.
     */
    @Autowired(name = "reviewStatus")
    String reviewStatus;
    @Autowired(name = "type")
    int type;
    @Autowired(name = "layeredId")
    String layeredId;
    /**
     * Starts from the "layeredName" extra, but getAllPicInfo overwrites it with the server's
     * layeredName before it is used in the title.
     */
    @Autowired(name = "layeredName")
    String layerName;
    /**
     * Correcting mode of each sub-question, appended in getAllPicInfo and cleared by initData
     * before every request.
     */
    private List<Integer> mChildModes = new ArrayList<>();
    private CheckPicContract.Presenter mPresenter;
    private TouchGestureDetector mGesDetector;
    private String mImagePath;
    private int currentCorrectMode;
    /**
     * Number of sub-questions with an empty answer. updateView adds to it with +=, so
     * getAllPicInfo must reset it first or a reload would double the count.
     */
    private int mEmptyCount = 0;
    /**
     * Whole-question correcting mode. 1 shows a plain half-right state. 2 (or anything but 1 in
     * showResult) shows a percentage on the half-right button.
     */
    private int mCorrectMode;
    // 大题回答结果
    private String mAnswerResult;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    /**
     * The presenter must exist before initData calls getPicInfo on it. acceptFinish runs last and
     * only registers the close-on-event subscription.
     */
    private void initialize() {
        initPresenter();
        initData();
        initView();
        acceptFinish();
    }

    private void initView() {
        // All three grade buttons stay disabled; this screen only displays the grade, and changes
        // are made in the graffiti editor.
        mIvWrong.setEnabled(false);
        mIvHaltRight.setEnabled(false);
        mIvRight.setEnabled(false);
        ImageView back = (mCtbLayout.findViewById(R.id.iv_comment_left));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLoading();
                finish();
            }
        });
        // A null reviewStatus throws here, which is why the extra is effectively required.
        if (reviewStatus.equals("1")) {
            mCtbLayout.getRightTextView().setText(R.string.homework_th_edit_continue);
        } else {
            mCtbLayout.getRightTextView().setText(R.string.homework_th_edit_again);
        }
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(10));
        mCtbLayout.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards the same extras, with layerName under the "layeredName" key. Request
                // code 100 is the one onActivityResult checks before reloading.
                ARouter.getInstance().build(Uri.parse("/teacher_homework/check_answer/activity/GraffitiActivity"))
                        .withString("classId", classId)
                        .withString("homeworkId", homeworkId)
                        .withString("studentId", studentId)
                        .withString("questionId", questionId)
                        .withString("slideIndex", slideIndex)
                        .withString("slideTotal", slideTotal)
                        .withString("reviewStatus", reviewStatus)
                        .withInt("type", type)
                        .withString("layeredId", layeredId)
                        .withString("layeredName", layerName)
                        .navigation(CheckPicActivity.this, 100);
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.th_homework_activity_checkpic;
    }

    /**
     * getAllPicInfo only appends to these lists, so they are cleared before every request. This
     * runs on start, on the empty-state retry and after the editor returns OK.
     */
    private void initData() {
        mChildInfo.clear();
        mChildModes.clear();
        mCheckedList.clear();
        mPresenter.getPicInfo(classId, homeworkId, studentId, questionId);
    }

    private void initPresenter() {
        mPresenter = new CheckPicPresenter(this);
        mPresenter.init();
    }

    @Override
    public void getAllPicInfo(CheckPicApi.Entity entity) {
        // Prefers the annotated commentImage over the raw answerPath whenever it is non-empty.
        // loadImg later calls toLowerCase on the result, so one of the two must be non-null.
        if (!TextUtils.isEmpty(entity.commentImage)) {
            mImagePath = entity.commentImage;
        } else {
            mImagePath = entity.answerPath;
        }
        mEmptyCount = 0;
        mIsCheckOrigin = false;
        mCtbLayout.getRightTextView().setVisibility(View.VISIBLE);
        bigScanImageUrls = entity.bigScanImageUrl;
        mSubmitType = entity.submitType;
        mChildAnswersBeans = entity.childAnswers;
        mCorrectMode = entity.correctingMode;
        currentCorrectMode = entity.currentCorrectMode;
        mAnswerResult = entity.answerResult;
        mHomeWorkPersonCommentDetail = entity.homeWorkPersonCommentDetail;
        layerName = entity.layeredName;
        mStudentName = entity.studentName;
        mCustomType = entity.customType;
        mQuestionType = entity.questionType;
        if (mFillQuestionChildsResp != null) {
            mFillQuestionChildsResp.clear();
        }
        if (mNames != null) {
            mNames.clear();
            mImageUrls.clear();
        }
        if (mImageUrls != null) {
            mImageUrls.clear();
        }
        // Builds mNames and mImageUrls in parallel, one student name per big scan image, so the
        // original-image preview receives index-matched lists.
        if (bigScanImageUrls != null) {
            for (int i = 0; i < bigScanImageUrls.size(); i++) {
                mNames.add(mStudentName);
                mImageUrls.add(bigScanImageUrls.get(i).imageUrl);
            }
        }
        // Question types 1 and 6 hide the half-right button. Type 2 with mCustomType "1" also
        // hides it and sets the oral flag handed to GraffitiView. Other type-2 questions take the
        // per-blank list and leave the button as it was. Every other type shows it.
        if (mQuestionType == 1 || mQuestionType == 6) {
            mIvHaltRight.setVisibility(View.GONE);
            mIsOralResult = false;
            mIsFillBlank = false;
        } else if (mQuestionType == 2) {
            if ("1".equals(mCustomType)) {
                mIvHaltRight.setVisibility(View.GONE);
                mIsOralResult = true;
                mIsFillBlank = false;
            } else { // 填空
                mFillQuestionChildsResp = entity.fillQuestionChildsResp;
                mIsOralResult = false;
                mIsFillBlank = true;
            }
        } else {
            mIvHaltRight.setVisibility(View.VISIBLE);
            mIsOralResult = false;
            mIsFillBlank = false;
        }
        // The title is built from slideIndex, slideTotal and the student name; a non-empty layer
        // name adds a suffix.
        String title = String.format(getString(R.string.homework_th_graffiti_title), slideIndex, slideTotal, mStudentName);
        if (!TextUtils.isEmpty(layerName)) {
            title += (" " + layerName + getString(R.string.homework_th_layer));
        }
        mCtbLayout.getCenterTextView().setText(title);
        // Sources are tried in order: per-blank results, then per-sub-question results, then the
        // whole-question result, and otherwise the bottom bar is hidden. Empty answers still add
        // entries, so mChildInfo and mCheckedList stay index-aligned. For example, answers "1",
        // "", "0.5" give checked flags true, false, true.
        if ((mFillQuestionChildsResp != null && mFillQuestionChildsResp.size() > 0)) { // 填空
            for (int i = 0; i < mFillQuestionChildsResp.size(); i++) {
                mChildModes.add(mFillQuestionChildsResp.get(i).correctingMode);
                String answer = mFillQuestionChildsResp.get(i).answerResult;
                if (checkEmpty(answer)) {
                    mCheckedList.add(new CheckedBean(false, ""));
                    mChildInfo.add(new CorrectBean("", mFillQuestionChildsResp.get(i).correctingMode));
                } else {
                    mChildInfo.add(new CorrectBean(answer, mFillQuestionChildsResp.get(i).correctingMode));
                    mCheckedList.add(new CheckedBean(true, answer));
                }
            }
            updateView();
        } else if (mChildAnswersBeans != null && mChildAnswersBeans.size() > 0) {
            for (int i = 0; i < mChildAnswersBeans.size(); i++) {
                mChildModes.add(mChildAnswersBeans.get(i).correctingMode);
                String answer = mChildAnswersBeans.get(i).answerResult;
                if (checkEmpty(answer)) {
                    mCheckedList.add(new CheckedBean(false, ""));
                    mChildInfo.add(new CorrectBean("", mChildAnswersBeans.get(i).correctingMode));
                } else {
                    mChildInfo.add(new CorrectBean(answer, mChildAnswersBeans.get(i).correctingMode));
                    mCheckedList.add(new CheckedBean(true, answer));
                }
            }
            updateView();
        } else if (!checkEmpty(mAnswerResult)) {
            showResult(mAnswerResult, mCorrectMode);
        } else {
            hideBottom();
        }
        // The image loads whichever grade branch ran above.
        loadImg();
    }

    /**
     * Counts empty sub-answers and picks one of three layouts. For example, with 3 sub-questions:
     * 3 empty hides the list and the bottom bar; 1 empty shows the list but hides the bottom bar;
     * 0 empty shows both.
     */
    private void updateView() {
        for (int i = 0; i < mChildInfo.size(); i++) {
            if (TextUtils.isEmpty(mChildInfo.get(i).answerResult)) {
                mEmptyCount += 1;
            }
        }
        if (mEmptyCount == mChildInfo.size()) { // 该题全部为空答
            mLlRecycler.setVisibility(View.GONE);
            mContainerCorrect.setVisibility(View.GONE);
        } else if (mEmptyCount > 0 && mEmptyCount != mChildInfo.size()) { // 部分小题为空答
            mLlRecycler.setVisibility(View.VISIBLE);
            hideBottom();
        } else { // 各小题均有作答
            mLlRecycler.setVisibility(View.VISIBLE);
            mContainerCorrect.setVisibility(View.VISIBLE);
        }
        // Only the half-right button is used for sub-question grading; showCorrectResult gives it
        // the aggregate state.
        mIvWrong.setVisibility(View.GONE);
        mIvRight.setVisibility(View.GONE);
        mAdapter = new CorrectAdapter(mChildInfo, this, false);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        showCorrectResult();
    }

    /**
     * Hides the grade bar and gives the pin container new layout params of the same size with zero
     * margins, so it can use the freed space.
     */
    private void hideBottom() {
        mContainerCorrect.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mTudingContainer.getLayoutParams());
        lp.setMargins(0, 0, 0, 0);
        mTudingContainer.setLayoutParams(lp);
    }

    /**
     * "1"/"1.0" marks right and "0"/"0.0" marks wrong; an empty value selects nothing. Any other
     * value must parse as a double unless mode is 1. For example, "0.75" in mode 2 gives
     * round(75.0) = 75, shown as "75%" in orange on the percent background.
     */
    private void showResult(String strResult, int mode) {
        mIvHaltRight.setText("");
        if (TextUtils.isEmpty(strResult)) {
            setCorrectBg(bgHalf, bgRight, bgError);
        } else if (strResult.equals("1") || strResult.equals("1.0")) {
            setCorrectBg(bgHalf, bgRightChoosed, bgError);
        } else if (strResult.equals("0") || strResult.equals("0.0")) {
            setCorrectBg(bgHalf, bgRight, bgErrorChoosed);
        } else {
            if (mode == 1) {
                setCorrectBg(bgHalfChoosed, bgRight, bgError);
            } else {
                mIvHaltRight.setText((int) Math.round(Double.valueOf(strResult) * 100) + "%");
                setCorrectBg(bgHalfPercent, bgRight, bgError);
                mIvHaltRight.setTextColor(0xFFFFA043);
            }
        }
    }

    // 展示当前点选项的正确率
    private void showCorrectResult() {
        // Acts only when every sub-answer is checked (non-empty); then it averages the answers.
        // For example, "1", "0.5", "0" sum to 1.5, and 1.5 / 3 = 0.5. That is neither right nor
        // wrong, so mode 1 selects the half state and mode 2 passes 0.5 to setHalfRightButton. Any
        // other mode leaves the background unchanged.
        float answerSum = 0;
        int checkedCount = 0; // 选中的个数
        int total = mCheckedList.size(); // 小题的总个数
        int count = mCheckedList.size();
        for (int index = 0; index < mCheckedList.size(); index++) {
            if (mCheckedList.get(index).isChecked) {
                checkedCount += 1;
            }
        }
        if (checkedCount == total) {
            mIvHaltRight.setText("");
            mIvHaltRight.setVisibility(View.VISIBLE);
            for (int i = 0; i < count; i++) {
                answerSum = (float) (answerSum + Double.valueOf(mCheckedList.get(i).answerResult));
            }
            float aveAnswer = (float) ((answerSum / checkedCount) * 1.0);
            // The comparison uses the float's string form, so only an average of exactly 1.0 or
            // 0.0 counts as all right or all wrong.
            if (String.valueOf(aveAnswer).equals("1.0")) {
                mIvHaltRight.setBackgroundResource(bgRightChoosed);
            } else if (String.valueOf(aveAnswer).equals("0.0")) {
                mIvHaltRight.setBackgroundResource(bgErrorChoosed);
            } else {
                if (mCorrectMode == 1) {
                    mIvHaltRight.setBackgroundResource(bgHalfChoosed);
                } else if (mCorrectMode == 2) {
                    setHalfRightButton(mIvHaltRight, aveAnswer);
                }
            }
        }
    }

    /**
     * The parameters shadow the inherited background fields of the same names; the caller picks
     * which resource is the chosen one.
     */
    private void setCorrectBg(int bgHalf, int bgRight, int bgError) {
        mIvHaltRight.setBackgroundResource(bgHalf);
        mIvRight.setBackgroundResource(bgRight);
        mIvWrong.setBackgroundResource(bgError);
    }

    @Override
    public void displayTuding() {
        deleteAllTuding();
        if (mHomeWorkPersonCommentDetail != null) {
            int size = mHomeWorkPersonCommentDetail.size();
            for (int i = 0; i < size; i++) {
                addTuding(mHomeWorkPersonCommentDetail.get(i));
            }
            mDisposable = Flowable
                    .timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            showBubble();
                        }
                    });
        }
    }

    /**
     * Pin type 0 opens a text bubble and type 1 an audio bubble; other types get none.
     */
    private void showBubble() {
        int dragCount = mDragViews.size();
        if (dragCount > 0) {
            for (int i = 0; i < dragCount; i++) {
                DragView dragView = mDragViews.get(i);
                if (dragView.getCurrentType() == 0) {
                    showCommentTextView(dragView);
                } else if (dragView.getCurrentType() == 1) {
                    showRecordBubbleView(dragView);
                }
            }
        }
    }

    @OnClick({R2.id.iv_navi, R2.id.iv_check_origin,R2.id.th_check_empty_container})
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_navi) {
            if (mIsNaviOpen) {
                mIsNaviOpen = false;
                mRecyclerView.setVisibility(View.GONE);
                mIvNavi.setImageResource(R.drawable.th_arrow_left);
            } else {
                mIsNaviOpen = true;
                mRecyclerView.setVisibility(View.VISIBLE);
                mIvNavi.setImageResource(R.drawable.th_arrow_right);
            }
        } else if (viewId == R.id.iv_check_origin) {
            PictureSelectorManager.getInstance().openHttpPhotoWithTitlePreview(this, 0, mImageUrls, mNames);
        } else if (viewId == R.id.th_check_empty_container) {
            if (NetworkUtils.isConnected()) {
                initData();
            }
        }
    }

    /**
     * Each pin's bubble lives in mMainContainer and the pin itself in mTudingContainer, so both
     * must be removed before the list is cleared.
     */
    private void deleteAllTuding() {
        if (mDragViews != null && mDragViews.size() > 0) {
            int count = mDragViews.size();
            for (DragView mDragView : mDragViews) {
                View commentBubbleView = mDragView.getCommentBubbleView();
                if (commentBubbleView != null) {
                    mMainContainer.removeView(commentBubbleView);
                }
                mTudingContainer.removeView(mDragView);
            }
            mDragViews.clear();
        }
    }

    @Override
    public void addTuding(CheckPicApi.Entity.HomeWorkPersonCommentDetailBean homeWorkPersonCommentDetailBean) {
        DragView dragView = addTudingOnView(homeWorkPersonCommentDetailBean, false);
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
                    mMainContainer.removeView(commentBubbleView);
                } else {
                    if (dragView.getCurrentType() == 0) {
                        showCommentTextView(dragView);
                    } else if (dragView.getCurrentType() == 1) {
                        showRecordBubbleView(dragView);
                    }
                }
            }
        });
        // A generated id gives each pin a unique view id.
        dragView.setId(View.generateViewId());
        mTudingContainer.addView(dragView);
        mDragViews.add(dragView);
    }

    /**
     * For submit types 2, 3 and 4, only paths ending in .jpg, .png or .jpeg (case-insensitive) are
     * loaded; other paths show the no-oral-picture state. Either way the origin button appears
     * when there are scan URLs. For other submit types, a non-image path sets mIsImgPath false and
     * shows the no-answer state, yet the download is still attempted.
     */
    private void loadImg() {
        if (mSubmitType == 2 || mSubmitType == 3 || mSubmitType == 4) {
            String lowCasePath = mImagePath.toLowerCase();
            if (lowCasePath.endsWith(".jpg")
                    || lowCasePath.endsWith(".png")
                    || lowCasePath.endsWith(".jpeg")) {
                mThCheckSuccessView.setVisibility(View.VISIBLE);
                mThCheckEmptyContainer.setVisibility(View.INVISIBLE);
                loadImgFromPath();
            }else{
                mThCheckSuccessView.setVisibility(View.INVISIBLE);
                mThCheckEmptyContainer.setVisibility(View.VISIBLE);
                mThCheckEmptyImg.setImageResource(R.drawable.default_empty_search);
                mThCheckEmptyTv.setText(R.string.homework_th_no_oral_pic);
            }
            mCtbLayout.getRightTextView().setVisibility(View.VISIBLE);
            mIsCheckOrigin = true;
            if (mImageUrls.size() > 0) {
                mIvCheckOrigin.setVisibility(View.VISIBLE);
            }
        } else {
            String lowCasePath = mImagePath.toLowerCase();
            if (!lowCasePath.endsWith(".jpg")
                    && !lowCasePath.endsWith(".png")
                    && !lowCasePath.endsWith(".jpeg")) {
                mIsImgPath = false;
                showEmpty();
            }
            loadImgFromPath();
        }
    }

    private void loadImgFromPath() {
        // A successful download builds the graffiti view, then shows pins after 500 ms. A failure
        // or null bitmap shows the empty state, whose message depends on mIsImgPath.
        GlideImageLoader.createDownloadTarget().downLoadBitmap(this, mImagePath, new OnImageLoadListener() {
            @Override
            public void onResult(boolean success, Bitmap bmp) {
                if (success && bmp != null) {
                    initGrafffitView(bmp);
                    mDisposable = Flowable
                            .timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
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

    private void initGrafffitView(Bitmap bitmap) {
        // Any previous GraffitiView is removed, so a reload does not stack views. The only
        // listener callback acted on is onError, which closes the activity.
        if (mGraffitiView != null) {
            mGraffitiContainer.removeAllViews();
            mGraffitiView = null;
        }
        mGraffitiView = new GraffitiView(this, bitmap, false,
                new GraffitiListener() {
                    @Override
                    public void onSaved(Bitmap bitmap, Bitmap bitmapEraser) {
                    }

                    @Override
                    public void onError(int i, String msg) {
                        finish();
                    }

                    @Override
                    public void onReady() {
                    }

                    @Override
                    public void onSelectedItem(GraffitiSelectableItem selectableItem, boolean selected) {
                    }

                    @Override
                    public void onCreateSelectableItem(GraffitiView.Pen pen, float x, float y) {
                    }

                    @Override
                    public void onCreateTuDing(float x, float y) {

                    }
                }, mIsOralResult);
        // The gesture detector wraps mGraffitiView, so it must be created after the view is
        // assigned.
        initGestDetector();
        mGraffitiView.setIsDrawableOutside(mParams.mIsDrawableOutside);
        mGraffitiContainer.addView(mGraffitiView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void initGestDetector() {
        mGesDetector = new TouchGestureDetector(this, new GraffitiGestureListener(mGraffitiView));
        // Returning true takes every touch on the graffiti view and hands it to the detector.
        mGraffitiView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGesDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * The bubble width grows with the audio length through ScreenUtil. It is placed at the pin's
     * margins plus fixed offsets, and its play callback starts playback of the pin's audio path.
     */
    private void showRecordBubbleView(final DragView dragView) {
        int marginLeft = dragView.getMarginLeft();
        int marginTop = dragView.getMarginTop();
        int voiceLineWidth = ScreenUtil.getVoiceLineWight(this, dragView.getAudioTime());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(voiceLineWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        CommentAudioBubbleView commentTextBubbleView = new CommentAudioBubbleView(this,
                false,
                dragView.getAudioPath(),
                dragView.getAudioTime()
        );
        commentTextBubbleView.setiRecordBubble(new CommentAudioBubbleView.IRecordBubble() {
            @Override
            public void delete() {
            }

            @Override
            public void onPlay(String filePath, ImageView imageView) {
                startPlay(imageView, filePath);
            }
        });
        lp.leftMargin = marginLeft + getResources().getDimensionPixelSize(R.dimen.homework_th_bubble_text_margin_offset);
        lp.topMargin = marginTop + getResources().getDimensionPixelSize(R.dimen.homework_th_bubble_text_margin_top_offset);
        int id = dragView.getId();
        commentTextBubbleView.setLayoutParams(lp);
        dragView.setShowComment(true);
        dragView.setCommentBubbleView(commentTextBubbleView);
        mMainContainer.addView(commentTextBubbleView);
    }

    /**
     * Empty text returns before anything is attached, and the pin is not marked as showing. Text
     * under 13 characters keeps one line height and shrinks to the measured text width plus an
     * offset. Longer text adds one line height per 13 characters, so 30 characters add 2. The
     * height is capped at the max-height dimension.
     */
    private void showCommentTextView(final DragView dragView) {
        int marginLeft = dragView.getMarginLeft();
        int marginTop = dragView.getMarginTop();
        String commentText = dragView.getCommentText();
        int id = dragView.getId();
        CommentTextBubbleView commentTextBubbleView = new CommentTextBubbleView(this,
                false,
                dragView.getCommentText(),
                new CommentTextBubbleView.ITextBubble() {
                    @Override
                    public void delete() {
                    }

                    @Override
                    public void onClick(String commentText, CommentTextBubbleView view) {
                    }
                });
        int length = commentText.length();
        int commentViewHeight = getResources().getDimensionPixelSize(R.dimen.homework_th_bubble_text_height);
        int width = getResources().getDimensionPixelSize(R.dimen.homework_th_bubble_total_width);
        if (length <= 0) {
            return;
        }
        int height;
        // one line holds up to 13 characters
        if (length / 13 == 0) {
            int textWidth = (int) (commentTextBubbleView.getCommentTv().getPaint().measureText(commentTextBubbleView.getCommentText()));
            ELog.i(TAG, "showCommentTextView: textWidth:" + textWidth);
            if (textWidth < width) {
                width = textWidth + getResources().getDimensionPixelSize(R.dimen.homework_th_bubble_text_offset_width);
            }
            height = commentViewHeight;
        } else {
            int hang = length / 13;
            height = commentViewHeight + getResources().getDimensionPixelSize(R.dimen.homework_th_bubble_text_every_height) * hang;
            ELog.i(TAG, "showCommentTextView: hang:" + hang + ",height:" + height);
        }
        if (height > getResources().getDimensionPixelSize(R.dimen.homework_th_bubble_text_max_height)) {
            height = getResources().getDimensionPixelSize(R.dimen.homework_th_bubble_text_max_height);
        }
        // The bubble sits above the pin. It flips to the pin's left, with the left-pointing
        // background, only when it would reach the screen's right edge and there is room on the
        // left. For example, screen 1080, marginLeft 900 and width 300 exceed the screen, so
        // leftMargin becomes 600.
        int screenWidth = ScreenUtil.getScreenWidth(this);
        int allWidth = marginLeft + width + getResources().getDimensionPixelSize(R.dimen.homework_th_bubble_text_margin_offset);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.topMargin = marginTop - height + getResources().getDimensionPixelSize(R.dimen.homework_th_bubble_text_margin_offset);
        if (allWidth >= screenWidth && marginLeft >= width) {
            lp.leftMargin = marginLeft - width;
            commentTextBubbleView.getCommentTv().setBackgroundResource(R.drawable.bubble_left_bg);
        } else {
            lp.leftMargin = marginLeft + getResources().getDimensionPixelSize(R.dimen.homework_th_bubble_text_margin_offset);
            commentTextBubbleView.getCommentTv().setBackgroundResource(R.drawable.bubble_tv_bg);
        }
        ELog.i(TAG, "showCommentTextView: height:" + height + ",p.topMargin:" + lp.topMargin);
        commentTextBubbleView.setLayoutParams(lp);
        dragView.setShowComment(true);
        dragView.setCommentBubbleView(commentTextBubbleView);
        mMainContainer.addView(commentTextBubbleView);
    }

    private void hideCommentTextBubbleView(CommentTextBubbleView commentTextBubbleView) {
        mMainContainer.removeView(commentTextBubbleView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops audio playback when the activity leaves the foreground.
        stopPlay();
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter, the latest pending timer, the event subscription and this
        // activity's Glide requests.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        if(mCompositeDisposable != null){
            mCompositeDisposable.clear();
        }
        GlideImageLoader.onDestroy(this);
    }

    private void acceptFinish() {
        // Any CheckSubjectEvent closes this screen. The subscription is held in
        // mCompositeDisposable, which onDestroy clears.
        AppEventManager.getInstance().subscribeCheckSubjectEvent(new Consumer<CheckSubjectEvent>() {
            @Override
            public void accept(CheckSubjectEvent checkSubjectEvent) throws Exception {
                finish();
            }
        }).addToCompositeDisposable(mCompositeDisposable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful edit is passed on to this activity's caller as RESULT_OK, and the data is
        // reloaded to show the new grading.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            initData();
        }
    }

    @Override
    public void showEmpty() {
        mCtbLayout.getRightTextView().setVisibility(View.GONE);
        mContainerCorrect.setVisibility(View.GONE);
        mLlRecycler.setVisibility(View.GONE);
        deleteAllTuding();
        mThCheckSuccessView.setVisibility(View.INVISIBLE);
        mThCheckEmptyContainer.setVisibility(View.VISIBLE);
        mThCheckEmptyImg.setImageResource(R.drawable.default_empty_content);
        if(mIsImgPath){
            mThCheckEmptyTv.setText(R.string.homework_th_no_net_connect);
        }else{
            mThCheckEmptyTv.setText(R.string.homework_th_no_answer);
        }
    }

    @Override
    public void hideEmptyAndFailed() {
        mThCheckEmptyContainer.setVisibility(View.GONE);
        mThCheckSuccessView.setVisibility(View.VISIBLE);
    }
}
