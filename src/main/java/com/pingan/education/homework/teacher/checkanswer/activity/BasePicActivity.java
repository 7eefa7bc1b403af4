/*
 * Base activity for a teacher's marking screen that shows a scanned answer image in a GraffitiView
 * and overlays comment pins (DragView) on it. addTudingOnView builds a pin from a comment bean. It
 * computes on-screen margins for the layout, and it also stores converted view coordinates on the
 * pin (setToX/setToY). After every pan or pinch, GraffitiGestureListener calls scaleFollowTuding,
 * which turns those stored coordinates back into screen margins so each pin in mDragViews stays on
 * the same spot of the image. The gesture listener and the subclass share scale, isPenSelected and
 * mIsCanWrite, which decide whether a touch pans the image or draws on it. Voice pins play through
 * one lazily created EAudioPlayer, with an animated speaker icon tied to its callbacks. Fold
 * panels open and close by animating their layout height.
 */
package com.pingan.education.homework.teacher.checkanswer.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.pingan.education.core.log.ELog;
import com.pingan.education.homework.R;
import com.pingan.education.homework.teacher.checkanswer.PushPinCommon;
import com.pingan.education.homework.teacher.checkanswer.adapter.CorrectAdapter;
import com.pingan.education.homework.teacher.data.api.CheckPicApi;
import com.pingan.education.homework.teacher.data.bean.CheckedBean;
import com.pingan.education.homework.teacher.data.bean.CorrectBean;
import com.pingan.education.homework.teacher.data.bean.StudentInfoBean;
import com.pingan.education.teacher.graffiti.DragView;
import com.pingan.education.teacher.graffiti.GraffitiParams;
import com.pingan.education.teacher.graffiti.GraffitiView;
import com.pingan.education.teacher.graffiti.ScreenUtil;
import com.pingan.education.teacher.graffiti.TouchGestureDetector;
import com.pingan.education.teacher.player.EAudioPlayer;
import com.pingan.education.ui.activity.BaseActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class BasePicActivity extends BaseActivity {
    private final String TAG = BasePicActivity.class.getSimpleName();
    /**
     * Storage read/write plus audio recording; public and static so the set can be referenced
     * without an instance.
     */
    public static final String[] mPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };

    public final String isLast = "1";
    public final String noLast = "0";

    /**
     * Grading values on a 0..1 scale, matching the string forms ANSWER_RIGHT and ANSWER_WRONG and
     * the percentage that setHalfRightButton shows.
     */
    public final int MODE_RIGHT = 1;
    public final int MODE_WRONG = 0;
    public final double MODE_HALF_RIGHT = 0.5;
    /**
     * Each grade button has a plain and a "Choosed" drawable; bgHalfPercent is the background
     * setHalfRightButton uses when it shows a percentage instead.
     */
    public final int bgHalf = R.drawable.homework_half;
    public final int bgRight = R.drawable.homework_right_white;
    public final int bgError = R.drawable.homework_error;
    public final int bgHalfChoosed = R.drawable.homework_half_choosed;
    public final int bgRightChoosed = R.drawable.homework_right_green;
    public final int bgErrorChoosed = R.drawable.homework_error_choosed;
    public final int bgHalfPercent = R.drawable.shape_percent;
    public static final String ANSWER_RIGHT = "1.0";
    public static final String ANSWER_WRONG = "0.0";
    public static final String ANSWER_ZERO = "0";
    public static final String ANSWER_ONE = "1";
    /**
     * Upper zoom bound used by onScale; the lower bound mMinScale is not final because onScale
     * lowers it in small-picture mode.
     */
    public final float mMaxScale = 4;
    /**
     * ARGB colours with full alpha in the top byte.
     */
    public static final int COLOR_ORINGE = 0xffffa043;
    public static final int COLOR_GREY = 0xffcccccc;
    public static final int COLOR_CONFIRM = 0xff3197ff;
    public float mMinScale = 1;
    public final int TEACHER_CONTINUE_EDIT_REQUEST_CODE = 100;
    public final int MODE_CORRECT = 1;
    public final int MODE_PERCENT = 2;
    public final String WAIT_CORRECT = "1";
    public final String ALREADY_CORRECT = "2";
    public final String JPG = ".jpg";
    public final String PNG = ".png";
    public final String JPEG = ".jpeg";
    public final long TUDING_DELAY = 500;
    public final int ADAPTER_SPACE = 10;
    public final int firstPos = 0;


    /**
     * Must be set before any gesture or addTudingOnView call, since both dereference it without a
     * null check.
     */
    protected GraffitiView mGraffitiView;
    /**
     * Pins repositioned by scaleFollowTuding; each one needs RelativeLayout.LayoutParams, because
     * that method casts to that type.
     */
    protected List<DragView> mDragViews = new ArrayList<DragView>();
    protected CorrectAdapter mAdapter;
    protected float mDensity;

    protected List<CheckPicApi.Entity.BigScanImageUrl> bigScanImageUrls = new ArrayList<>();
    protected ArrayList<String> mNames = new ArrayList<String>();
    protected List<String> mImageUrls = new ArrayList<String>();
    protected List<CorrectBean> mChildInfo = new ArrayList<>();
    protected List<CheckedBean> mCheckedList = new ArrayList();
    protected List<CheckPicApi.Entity.ChildAnswersBean> mChildAnswersBeans = new ArrayList<>();
    protected List<CheckPicApi.Entity.HomeWorkPersonCommentDetailBean> mHomeWorkPersonCommentDetail = new ArrayList<>();
    protected List<CheckPicApi.Entity.FillQuestionChildsResp> mFillQuestionChildsResp = new ArrayList<>();
    protected String mStudentName;
    /**
     * Target height for animateOpen; if it is still 0 when opening, the panel animates from 0 to 0
     * and stays invisible in height.
     */
    protected int mFoldedViewMeasureHeight;
    protected int mSubmitType;
    /**
     * Cleared whenever the image is zoomed past 1; set again only when the zoom is 1 or less and
     * the pen is selected.
     */
    protected boolean mIsCanWrite;
    protected boolean mIsOralResult = false;
    protected boolean mIsFillBlank = false;
    protected boolean isHideHalfRight = false;
    protected boolean mIsImgPath = true;
    protected boolean mIsCheckOrigin = false;
    protected boolean mIsNaviOpen = true;
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    protected Disposable mDisposable;
    protected ArrayList<StudentInfoBean> mUpLoadingList = new ArrayList<StudentInfoBean>();
    protected ArrayList<StudentInfoBean> mAllList = new ArrayList<StudentInfoBean>();
    protected GraffitiParams mParams = new GraffitiParams();
    protected int mQuestionType;

    protected String mCustomType;
    protected boolean mIsFold = false;
    /**
     * Only cleared here, in the end listeners of the open and close animations.
     */
    protected boolean mIsAnimating = false;
    /**
     * Starts at 1 so that the first PC comment pin lands at y = 0.2.
     */
    protected int pcPinIndex = 1;
    /**
     * Last zoom computed by onScale; it stays 0 until the first pinch, so onScroll does not pan
     * before any zoom.
     */
    protected float scale = 0;
    protected boolean isPenSelected = false;
    protected EAudioPlayer mPlayer;
    /**
     * Path of the most recently started recording, so that tapping a recording that is playing
     * stops it instead of restarting it.
     */
    private String mLastPlayUrl;
    protected AnimationDrawable mVoiceAnimation;

    @Override
    protected int getContentViewId() {
        return 0;
    }

    /**
     * Turns touch gestures on the GraffitiView into panning and zooming, and toggles between
     * drawing and moving.
     */
    public class GraffitiGestureListener extends TouchGestureDetector.OnTouchGestureListener {
        private Float mLastFocusX, mLastFocusY;
        private float mTouchCentreX, mTouchCentreY, mToucheCentreXOnGraffiti, mToucheCentreYOnGraffiti;

        public GraffitiGestureListener(GraffitiView view) {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Panning happens only when zoomed in. Android reports distanceX as the previous
            // position minus the current one, so subtracting it moves the image with the finger;
            // the pins are then moved to match.
            if (scale > 1) {
                mIsCanWrite = false;
                mGraffitiView.setTrans(mGraffitiView.getTransX() - distanceX, mGraffitiView.getTransY() - distanceY);
                scaleFollowTuding();
            } else if(isPenSelected){
                mIsCanWrite = true;
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Focus is cleared at the start of each pinch so that no focus point carries over from
            // an earlier gesture.
            mLastFocusX = null;
            mLastFocusY = null;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The pinch focus is converted into image coordinates so that the zoom stays centred
            // under the fingers.
            mTouchCentreX = detector.getFocusX();
            mTouchCentreY = detector.getFocusY();
            mToucheCentreXOnGraffiti = mGraffitiView.toX(mTouchCentreX);
            mToucheCentreYOnGraffiti = mGraffitiView.toY(mTouchCentreY);
            // In small-picture mode the minimum becomes the reciprocal of the view's private
            // scale; for example, a private scale of 2 allows zooming down to 0.5.
            if (mGraffitiView.getIsSmallPicModel()) {
                mMinScale = 1 / mGraffitiView.mPrivateScale;
            }
            // Clamped multiplicative zoom: 3.5 × 1.5 = 5.25 becomes 4; 0.9 × 0.8 = 0.72 becomes 1
            // while mMinScale is 1.
            scale = mGraffitiView.getScale() * detector.getScaleFactor();
            if (scale > mMaxScale) {
                scale = mMaxScale;
            } else if(scale < mMinScale) {
                scale = mMinScale;
            }
            if (scale > 1) {
                mIsCanWrite = false;
            } else if(isPenSelected){
                mIsCanWrite = true;
            }
            mGraffitiView.setScale(scale, mToucheCentreXOnGraffiti, mToucheCentreYOnGraffiti);
            mLastFocusX = mTouchCentreX;
            mLastFocusY = mTouchCentreY;
            scaleFollowTuding();
            return true;
        }
    }

    /**
     * Reads each pin's stored image coordinates and converts them back to screen pixels under the
     * current scale and translation, then moves the pin and its comment bubble there. Does nothing
     * when there are no pins.
     */
    protected void scaleFollowTuding() {
        if (mDragViews == null || mDragViews.size() <= 0) {
            return;
        }
        for (int i = 0; i < mDragViews.size(); i++) {
            DragView dragView = mDragViews.get(i);
            float toX = dragView.getToX();
            float toY = dragView.getToY();

            // Margins are cleared first, then set to the rounded screen position; adding 0.5f
            // before the int cast rounds to the nearest pixel for non-negative values.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dragView.getLayoutParams();
            lp.leftMargin = 0;
            lp.topMargin = 0;

            int left = (int) (mGraffitiView.toTouchX(toX) + 0.5f);
            int top = (int) (mGraffitiView.toTouchY(toY) + 0.5f);
            ELog.i("ningz", "scaleFollowTuding: left:" + left + ",top:" + top);
            lp.setMargins(left, top, 0, 0);
            dragView.setLayoutParams(lp);

            // The bubble is positioned relative to the pin's new left and top.
            View commentBubbleView = dragView.getCommentBubbleView();
            if (commentBubbleView != null) {
                RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) commentBubbleView.getLayoutParams();
                lp1.leftMargin = getResources().getDimensionPixelSize(R.dimen.homework_th_bubble_text_margin_offset) + left;
                // A text pin (type 0) puts its bubble above the pin. The bubble flips to the pin's
                // left when it would overrun the screen and there is room there. Example: screen
                // 1080, left 900, offset 10, width 300 gives 1210 ≥ 1080 and 900 ≥ 300, so
                // leftMargin becomes 600.
                if (dragView.getCurrentType() == 0) {
                    int measuredHeight = commentBubbleView.getMeasuredHeight();
                    int measuredWidth = commentBubbleView.getMeasuredWidth();
                    int screenWidth = ScreenUtil.getScreenWidth(this);
                    int allWidth = left + getResources().getDimensionPixelSize(R.dimen.homework_th_bubble_text_margin_offset) + measuredWidth;
                    if (allWidth >= screenWidth && left >= measuredWidth) {
                        lp1.leftMargin = left - measuredWidth;
                    } else {
                        lp1.leftMargin = left + getResources().getDimensionPixelSize(R.dimen.homework_th_bubble_text_margin_offset);
                    }
                    lp1.topMargin = top - measuredHeight +
                            getResources().getDimensionPixelSize(R.dimen.homework_th_bubble_text_margin_offset);
                } else if (dragView.getCurrentType() == 1) {
                    lp1.leftMargin = left + getResources().getDimensionPixelSize(R.dimen.homework_th_bubble_text_margin_offset);
                    lp1.topMargin = top + getResources().getDimensionPixelSize(R.dimen.homework_th_bubble_text_margin_top_offset);
                }
            }
        }

    }

    /**
     * Puts the same space on all four sides of every item, so neighbouring items end up 2 × space
     * apart.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            outRect.top = space;
        }
    }

    /**
     * Does nothing until startAnimation has created an animation. Otherwise it stops the animation
     * and shows the static speaker frame.
     */
    protected void stopPlayVoiceAnimation(ImageView voiceIconView) {
        if (mVoiceAnimation != null) {
            mVoiceAnimation.stop();
            voiceIconView.setImageResource(R.drawable.record_play3);
        }
    }

    protected void stopPlay() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stopPlayback();
        }
    }

    public void startAnimation(ImageView voiceIconView) {
        // The record_play_anim resource must be an animation-list, because getDrawable is cast to
        // AnimationDrawable.
        voiceIconView.setImageResource(R.drawable.record_play_anim);
        mVoiceAnimation = (AnimationDrawable) voiceIconView.getDrawable();
        mVoiceAnimation.start();
    }

    /**
     * The panel is made visible first so that the growth from 0 to the measured height can be
     * seen.
     */
    public void animateOpen(LinearLayout view) {
        mIsFold = true;
        view.setVisibility(View.VISIBLE);
        ValueAnimator animator = createDropAnimator(view, 0, mFoldedViewMeasureHeight);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mIsAnimating = false;
            }
        });
        animator.start();
    }

    /**
     * Shrinks from the current height to 0, then sets the view to GONE at the end so that it takes
     * no space.
     */
    protected void animateClose(LinearLayout view) {
        mIsFold = false;
        int origHeight = view.getHeight();
        ValueAnimator animator = createDropAnimator(view, origHeight, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                mIsAnimating = false;
            }
        });
        animator.start();
    }

    /**
     * Each frame writes the animated integer into the view's layout height and reapplies the
     * params to trigger a relayout.
     */
    private ValueAnimator createDropAnimator(final View v, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = value;
                v.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    /**
     * Ignores an empty path and creates the player on first use. If something is playing, it stops
     * it; for the same path that is the whole action, which makes the call a toggle. Otherwise it
     * reinitialises the player for the new path and attaches the callbacks.
     */
    protected void startPlay(ImageView imageView, String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            if (mPlayer == null) {
                mPlayer = new EAudioPlayer();
            }
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.stopPlayback();
                //停掉已经停止的音频,不再重复播放同一个录音
                if (filePath.equals(mLastPlayUrl)) {
                    return;
                }
            }
            //播放其他录音,
            mLastPlayUrl = filePath;
            mPlayer.init(this);
            mPlayer.setVideoPath(filePath);
            // Playback and the icon animation start only once the prepared callback fires;
            // completion, error and stop all return the icon to its static frame.
            mPlayer.setOnPreparedListener(new EAudioPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(long duration) {
                    ELog.i(TAG, "onPrepared: " + duration);
                    mPlayer.start();
                    startAnimation(imageView);
                }
            });
            mPlayer.setOnCompletionListener(new EAudioPlayer.OnCompletionListener() {
                @Override
                public void onCompletion() {
                    ELog.i(TAG, "onCompletion: ");
                    stopPlayVoiceAnimation(imageView);
                }
            });
            mPlayer.setOnErrorListener(new EAudioPlayer.OnErrorListener() {
                @Override
                public boolean onError(int what, int extra) {
                    ELog.i(TAG, "onError: ");
                    stopPlayVoiceAnimation(imageView);
                    return false;
                }
            });
            mPlayer.setmOnStopListener(new EAudioPlayer.OnStopListener() {
                @Override
                public void onStop() {
                    ELog.i(TAG, "onStop: ");
                    stopPlayVoiceAnimation(imageView);
                }
            });
        }
    }

    /**
     * Treats null, the empty string and the literal text "null" in any case as empty; for example,
     * "NULL" gives true.
     */
    protected boolean checkEmpty(String param) {
        return TextUtils.isEmpty(param) || param.equalsIgnoreCase("null");
    }

    /**
     * Shows the fraction as a truncated percentage; for example, 0.456 becomes 45 and is shown as
     * "45%".
     */
    protected void setHalfRightButton(Button mIvHalfRight, float aveAnswer) {
        mIvHalfRight.setBackgroundResource(bgHalfPercent);
        mIvHalfRight.setText((int)(aveAnswer*100) + "%");
        mIvHalfRight.setTextColor(COLOR_ORINGE);
    }

    /**
     * Builds a pin view for a text, voice or PC comment. It returns null for any other type and
     * for a text or voice pin whose position is out of range. The pin is not attached to a parent
     * or added to mDragViews here.
     */
    @Nullable
    protected DragView addTudingOnView(CheckPicApi.Entity.HomeWorkPersonCommentDetailBean homeWorkPersonCommentDetailBean, boolean isCanDrag) {
        int commentType = homeWorkPersonCommentDetailBean.commentType;
        if (commentType != PushPinCommon.PUSHPIN_TEXT_TYPE
                && commentType != PushPinCommon.PUSHPIN_RECORD_TYPE
                && commentType != PushPinCommon.PC_COMMENT_TYPE) {
            return null;
        }
        double pushpin_x = 0;
        double pushpin_y = 0;
        if (commentType == PushPinCommon.PUSHPIN_TEXT_TYPE || commentType == PushPinCommon.PUSHPIN_RECORD_TYPE) {
            pushpin_x = homeWorkPersonCommentDetailBean.pushpin_x;
            pushpin_y = homeWorkPersonCommentDetailBean.pushpin_y;
            // Positions are fractions of the bitmap size and must lie strictly inside 0..1; a pin
            // exactly on an edge is rejected.
            if (pushpin_x <= 0 || pushpin_x >= 1 || pushpin_y <= 0 || pushpin_y >= 1) {
                ELog.i(TAG, "addTuding: 数据异常");
                return null;
            }
        } else if (commentType == PushPinCommon.PC_COMMENT_TYPE) {
            // PC comments carry no position. They stack down the left side at y = 0.2, 0.4, 0.6,
            // 0.8 and then start again at 0.2, so the pin stays on the image. The index is never
            // reset here.
            pushpin_x = 0.1;
            pushpin_y = ((pcPinIndex - 1) % 4 + 1) * 0.2;
            pcPinIndex++;
        }
        String comment = homeWorkPersonCommentDetailBean.comment;
        String commentPath = homeWorkPersonCommentDetailBean.commentPath;
        String tudingId = homeWorkPersonCommentDetailBean.id;
        int voiceTime = homeWorkPersonCommentDetailBean.voiceTime;
        int bitmapWidthOnView = mGraffitiView.getBitmapWidthOnView();
        int bitmapHeightOnView = mGraffitiView.getBitmapHeightOnView();
        // Fractions are scaled to the bitmap size on the view; for example, 800 × 600 with a
        // position of 0.25, 0.5 gives 200, 300.
        float toX = (float) (bitmapWidthOnView * pushpin_x);
        float toY = (float) (bitmapHeightOnView * pushpin_y);
        DragView dragView = new DragView(this);
        //1)文本图钉,2)语音图钉,3)老师评论
        if (commentType == PushPinCommon.PUSHPIN_TEXT_TYPE) {
            dragView.setCurrentType(0);
            dragView.setCommentText(comment);
        } else if (commentType == PushPinCommon.PUSHPIN_RECORD_TYPE) {
            dragView.setCurrentType(1);
            dragView.setAudioPath(commentPath);
            dragView.setAudioTime(voiceTime);
        } else if (commentType == PushPinCommon.PC_COMMENT_TYPE) {
            dragView.setCurrentType(0);
            // PC comments may contain HTML, and Html.fromHtml reduces it to displayed text.
            dragView.setCommentText(String.valueOf(Html.fromHtml(comment)));
        }
        // A draggable pin keeps the comment id when there is one; a read-only pin has dragging
        // turned off.
        if (isCanDrag) {
            if (!TextUtils.isEmpty(tudingId)) {
                dragView.setTudingId(tudingId);
            }
        } else {
            dragView.setCanDrag(false);
        }
        dragView.setBackgroundResource(R.drawable.tuding);
        int width = getResources().getDimensionPixelSize(R.dimen.homework_th_tuding_width);
        int height = getResources().getDimensionPixelSize(R.dimen.homework_th_tuding_height);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
            // Three placements follow. Small-picture mode assumes the bitmap is centred on the
            // screen and shifts the pin up by 80 pixels. Land-fill adds the view's vertical
            // centring offset, and the other case adds the horizontal one. The margins are screen
            // pixels, and tox/toy hold the same point converted by toX/toY.
            boolean landFill = mGraffitiView.isLandFill();
            int toy;
            int tox;
            if (mGraffitiView.getIsSmallPicModel()) {
                Bitmap bmp = mGraffitiView.getmBitmap();
                lp.leftMargin = (int) (toX + 0.5f + ScreenUtil.getScreenWidth(this)/2.0f - bmp.getWidth() / 2.0f);
                lp.topMargin = (int) (toY + 0.5f + ScreenUtil.getScreenHeight(this)/2.0f - bmp.getHeight() / 2.0f - 80);
                tox = (int) (mGraffitiView.toX(toX + 0.5f + ScreenUtil.getScreenWidth(this)/2.0f - bmp.getWidth() / 2.0f));
                toy = (int) (mGraffitiView.toY(toY + 0.5f + ScreenUtil.getScreenHeight(this)/2.0f - bmp.getHeight() / 2.0f - 80));
            } else if (landFill) {
                lp.leftMargin = (int) (toX + 0.5f);
                lp.topMargin = (int) (mGraffitiView.getmCentreTranY() + toY + 0.5f);
                tox = (int) (mGraffitiView.toX(toX));
                toy = (int) (mGraffitiView.toY(mGraffitiView.getmCentreTranY() + toY));
            } else {
                lp.leftMargin = (int) (mGraffitiView.getmCentreTranX() + toX + 0.5f);
                lp.topMargin = (int) (toY);
                tox = (int) (mGraffitiView.toX(mGraffitiView.getmCentreTranX() + toX));
                toy = (int) (mGraffitiView.toY(toY));
            }
            // These stored coordinates are what scaleFollowTuding reads back through getToX/getToY
            // to re-place the pin after zooming.
            dragView.setToX(tox);
            dragView.setToY(toy);
        dragView.setLayoutParams(lp);
        return dragView;
    }
}
