/*
 * Plays a classroom review video and shows its captions and marks beside it, in one of two
 * layouts. When the presenter's isShowCaptions is true, the page shows its own title bar, bottom
 * controls and a two-tab pager with captions and a mark list. The full-screen layout instead shows
 * the player's own top and bottom containers and a floating mark button. onCreate runs
 * initPresenter, initView, initListener and initData in that order, because each step reads state
 * the earlier ones set. The isTeacher extra picks teacher or "my mark" providers for the drawer
 * and the mark tab, and hides the add-mark layout for teachers. The providers call back into this
 * activity to seek, refresh lists and update the mark count titles.
 */
package com.pingan.education.classroom.classreport.croomreview.croomreviewplayer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.google.android.material.tabs.TabLayout;
import com.jakewharton.rxbinding3.view.RxView;
import com.pingan.education.classroom.R;
import com.pingan.education.classroom.R2;
import com.pingan.education.classroom.classreport.croomreview.croomreviewplayer.teacher.ITeacherMark;
import com.pingan.education.classroom.classreport.croomreview.croomreviewplayer.teacher.MarkUtils;
import com.pingan.education.classroom.classreport.croomreview.croomreviewplayer.teacher.TeacherMarkProvider;
import com.pingan.education.classroom.classreport.croomreview.croomreviewplayer.widget.ClassRoomReviewVideo;
import com.pingan.education.classroom.classreport.croomreview.data.CroomReviewBean;
import com.pingan.education.classroom.classreport.mark.IMarkListProvider;
import com.pingan.education.classroom.classreport.mark.IMyMark;
import com.pingan.education.classroom.classreport.mark.MyMarkProvider;
import com.pingan.education.classroom.classreport.mark.data.entity.StudentMark;
import com.pingan.education.classroom.classreport.mark.data.entity.TeacherMark;
import com.pingan.education.classroom.classreport.widget.MarkCanNotLayout;
import com.pingan.education.classroom.classreport.widget.MarkDrawer;
import com.pingan.education.ijkplayer.builder.EVideoOptionBuilder;
import com.pingan.education.ijkplayer.listener.SampleCallBack;
import com.pingan.education.ijkplayer.utils.PlayerUtils;
import com.pingan.education.ijkplayer.video.BaseVideoView;
import com.pingan.education.ui.activity.BaseActivity;
import com.pingan.education.user.UserCenter;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the presenter's view and as the listener for both kinds of mark list, so the providers
 * it builds pass this activity as their callback.
 */
public class CroomReviewVideoActivity extends BaseActivity
        implements CroomReviewVideoContract.View, IMyMark.OnMyMarkListEvent<StudentMark>, ITeacherMark.OnTeacherMarkListEvent<TeacherMark> {

    /**
     * Also used as the player's play tag in initData.
     */
    private static final String TAG = CroomReviewVideoActivity.class.getSimpleName();

    private CroomReviewVideoContract.Presenter mPresenter;
    /**
     * Stays null unless initData runs in captions mode, so every use checks for null.
     */
    private BottomAdapter mAdapter;

    @BindView(R2.id.mClassRoomReviewVideo)
    ClassRoomReviewVideo mPlayer;

    @BindView(R2.id.ll_title_bar)
    LinearLayout mTitleBarLayout;
    @BindView(R2.id.tv_video_title)
    TextView mVideoTitle;
    @BindView(R2.id.ll_bottom_bar)
    LinearLayout mBottomBarLayout;
    @BindView(R2.id.bottom_progress)
    SeekBar mBottomProgress;
    @BindView(R2.id.iv_pause)
    ImageView mBottomStart;
    @BindView(R2.id.tv_time_current)
    TextView mBottomTimeCurrent;
    @BindView(R2.id.tv_time_total)
    TextView mBottomTimeTotal;
    @BindView(R2.id.iv_full_screen)
    ImageView mBottomFullScreen;
    @BindView(R2.id.tl_croom_mark)
    TabLayout mTab;
    @BindView(R2.id.vp_croom_mark)
    ViewPager mViewPager;

    /**
     * This field and the next are taken from the player's inner view in initView, not bound.
     */
    private LinearLayout mMarkView;
    private TextView mMarkTitle;
    @BindView(R2.id.fl_view_pager_right)
    FrameLayout mPagerLayout;

    /**
     * Only one of these two drawer providers is created, depending on isTeacher; the other stays
     * null.
     */
    private IMyMark mDrawerStudentMark;
    private ITeacherMark mDrawerTeacherMark;

    /**
     * Created for both roles from the review bean's id; in student captions mode it backs the mark
     * tab.
     */
    private IMyMark mDrawerMark;
    /**
     * Teacher only; backs the mark tab and receives the sort order chosen by reselecting that tab.
     */
    private ITeacherMark mNormalTeacherMark;
    /**
     * Sort state of the teacher mark tab, cycling 0, 1, 2, 0 on each counted reselect; it picks
     * both the sort icon and the value passed to refreshList.
     */
    private int mLastClickIndex = 0;
    /**
     * Set true when a tab other than the teacher mark tab is unselected. While it is true, the
     * next reselect of the mark tab leaves the sort unchanged; every reselect then clears it.
     */
    private boolean isClickTeacherFlagTab = false;
    private MarkDrawer mTeacherMarkDrawer;
    private MarkDrawer mStudentMarkDrawer;

    /**
     * Shown only to students; a successful mark through it refreshes the student lists.
     */
    private MarkCanNotLayout markCanNotLayout;
    /**
     * Text view of the second tab, kept so count changes can rewrite it; null until initData
     * builds the tabs.
     */
    private TextView markTextView;

    /**
     * Tag count from the launch bean, used only for the first mark button title.
     */
    private int tagCount;
    /**
     * Defaults to true when the extra is missing.
     */
    private boolean isTeacher;

    /**
     * 复习视频页面Intent
     */
    public static Intent newIntent(Context context, CroomReviewBean croomReviewBean, boolean isTeacher) {
        // These extra keys must match the ones initPresenter reads; the bean goes in as a
        // Serializable extra.
        Intent intent = new Intent(context, CroomReviewVideoActivity.class);
        intent.putExtra("isTeacher", isTeacher);
        intent.putExtra("intent_croomreview_bean_tag", croomReviewBean);
        return intent;
    }

    /**
     * 跳转至复习视频页面
     */
    public static void intentTo(Context context, CroomReviewBean croomReviewBean, boolean isTeacher) {
        context.startActivity(newIntent(context, croomReviewBean, isTeacher));

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_croom_review_video;
    }


    /**
     * Order matters: initPresenter sets the bean, isTeacher and tagCount that initView reads, and
     * initView creates mMarkView and the providers that initListener and initData use.
     */
    private void initialize() {
        initPresenter();
        initView();
        initListener();
        initData();
    }

    private void initView() {
        markCanNotLayout = mPlayer.getClassRoomReviewVideoView().getMarkCanNotLayout();
        mMarkView = mPlayer.getClassRoomReviewVideoView().getMarkView();
        mMarkTitle = mPlayer.getClassRoomReviewVideoView().getMarkTitle();
        // Only students get the add-mark control.
        markCanNotLayout.setVisibility(isTeacher ? View.GONE : View.VISIBLE);
        // Captions mode shows the page's title bar, bottom bar and pager and hides the floating
        // mark button; the full-screen layout is the reverse.
        mBottomBarLayout.setVisibility(mPresenter.isShowCaptions() ? View.VISIBLE : View.GONE);
        mTitleBarLayout.setVisibility(mPresenter.isShowCaptions() ? View.VISIBLE : View.GONE);
        mPagerLayout.setVisibility(mPresenter.isShowCaptions() ? View.VISIBLE : View.GONE);
        mMarkView.setVisibility(!mPresenter.isShowCaptions() ? View.VISIBLE : View.GONE);
        // The pager has two pages, so a limit of 2 keeps both pages attached while either one is
        // shown.
        mViewPager.setOffscreenPageLimit(2);
        mDrawerMark = new MyMarkProvider(this, this, 0, mPresenter.getCroomReviewBean().getId());

        if (isTeacher){
            // Starts from the launch tag count; updateMarkTitle replaces it when a provider
            // reports a new count.
            mMarkTitle.setText(String.format(getString(R.string.student_mark_with_count),tagCount));
            // Two teacher providers on the same video id, one for the drawer and one for the tab;
            // both report back to this activity.
            mDrawerTeacherMark = new TeacherMarkProvider(this, 1, mPresenter.getVideoId(), this);
            mNormalTeacherMark = new TeacherMarkProvider(this, 0, mPresenter.getVideoId(), this);
            // Drawer width is given in dp and converted to pixels; the student drawer below uses
            // 365 dp.
            mTeacherMarkDrawer = new MarkDrawer.Builder(CroomReviewVideoActivity.this)
                    .setContent(mDrawerTeacherMark)
                    .setWidth(ConvertUtils.dp2px(351))
                    .create();
        }else {
            mMarkTitle.setText(getString(R.string.my_mark_with_count,tagCount));
            mDrawerStudentMark = new MyMarkProvider(this, this, 1, Long.valueOf(mPresenter.getVideoId()));
            mStudentMarkDrawer = new MarkDrawer.Builder(CroomReviewVideoActivity.this)
                    .setContent(mDrawerStudentMark)
                    .setWidth(ConvertUtils.dp2px(365))
                    .create();
        }
    }


    private void initPresenter() {
        // The presenter is built with this activity as its view and initialised before it receives
        // the bean.
        mPresenter = new CroomReviewVideoPresenter(this);
        mPresenter.init();
        mPresenter.setCroomReviewBean((CroomReviewBean) getIntent().getSerializableExtra("intent_croomreview_bean_tag"));
        // Reads the same extra a second time; a missing bean would throw here when getTagCount is
        // called.
        tagCount = ((CroomReviewBean) getIntent().getSerializableExtra("intent_croomreview_bean_tag")).getTagCount();
        isTeacher = getIntent().getBooleanExtra("isTeacher",true);
    }


    private void initListener() {
        // throttleFirst takes the first tap and ignores further taps on the same control for one
        // second.
        RxView.clicks(mPlayer.getBackButton())
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    // In captions mode, the player's own back button returns to the captions
                    // layout instead of closing, because those controls only show in the
                    // full-screen layout.
                    if (mPresenter.isShowCaptions())
                        showCaptionsTypeView();
                    else
                        finish();
                });

        RxView.clicks(mPlayer.getTitleTextView())
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    if (mPresenter.isShowCaptions())
                        showCaptionsTypeView();
                    else
                        finish();
                });

        // The page's title bar only shows in the captions layout, and tapping it closes the
        // activity.
        RxView.clicks(mVideoTitle)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(o -> finish());

        RxView.clicks(mBottomFullScreen)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(o -> showFullScreenTypeView());

        // The icon is chosen from the state before clickStartIcon toggles it, so it shows the
        // action available after the click.
        RxView.clicks(mBottomStart)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    // 2: 播放中, 5: 暂停
                    if (mPlayer.getCurrentState() == 2) {
                        mBottomStart.setImageResource(R.drawable.class_report_icon_media_play);
                    } else if (mPlayer.getCurrentState() == 5) {
                        mBottomStart.setImageResource(R.drawable.class_report_icon_media_pause);
                    }
                    mPlayer.clickStartIcon();
                });
        // Hides the player's containers so they do not overlap the drawer, then opens the drawer
        // for the current role.
        RxView.clicks(mMarkView)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                             @Override
                             public void accept(Object o) throws Exception {
                                 // 设置标记的时候，隐藏画面上的所有组件，并显示侧滑组件
                                 mPlayer.getClassRoomReviewVideoView().getBottomContainer().setVisibility(View.GONE);
                                 mPlayer.getClassRoomReviewVideoView().getTopContainer().setVisibility(View.GONE);
                                 if (isTeacher){
                                     mTeacherMarkDrawer.show();
                                 }else {
                                     mStudentMarkDrawer.show();
                                 }

                             }
                         }
                );

        mBottomProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; the progress listener also calls setProgress, and seeking
                // on those calls would fight playback.
                if (fromUser) {
                    mPlayer.seekTo(progress);
                    // Maps the bar to a time. With max 600000, progress 150000 and duration
                    // 600000, position is 0.25 × 600000 = 150000.
                    int position = (int) (((float) progress / mBottomProgress.getMax()) * mPlayer.getDuration());
                    mBottomTimeCurrent.setText(PlayerUtils.stringForTime(position));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step when the user swipes pages; selecting the tab then
                // sets the pager to the page it is already on.
                mTab.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 切换至Captions模式
     */
    private void showCaptionsTypeView() {
        // Stops the auto-hide timer and hides the player's containers, so only the page's own
        // controls remain.
        mPlayer.cancelDismissControlViewTimer();
        mPlayer.getClassRoomReviewVideoView().getTopContainer().setVisibility(View.GONE);
        mPlayer.getClassRoomReviewVideoView().getBottomContainer().setVisibility(View.GONE);
        mMarkView.setVisibility(View.GONE);
        mTitleBarLayout.setVisibility(View.VISIBLE);
        mBottomBarLayout.setVisibility(View.VISIBLE);
        mPagerLayout.setVisibility(View.VISIBLE);
        mPlayer.setPrepareShowTopAndBottom(false);
    }

    /**
     * 切换至No Captions模式
     */
    private void showFullScreenTypeView() {
        // Starts a 5000 ms auto-hide for the player's controls, which show again as this layout
        // needs them.
        mPlayer.setDismissControlTime(5000);
        mPlayer.startDismissControlViewTimer();
        mPlayer.getClassRoomReviewVideoView().getTopContainer().setVisibility(View.VISIBLE);
        mPlayer.getClassRoomReviewVideoView().getBottomContainer().setVisibility(View.VISIBLE);
        mMarkView.setVisibility(View.VISIBLE);
        mTitleBarLayout.setVisibility(View.GONE);
        mBottomBarLayout.setVisibility(View.GONE);
        mPagerLayout.setVisibility(View.GONE);
        mPlayer.setPrepareShowTopAndBottom(true);

    }

    private void initData() {
        /**
         * 初始化标记组件
         */
        setMarkCanNot();

        // Without a video path, nothing is built; the else branch logs and closes.
        if (mPresenter.getVideoPath() != null) {
            mVideoTitle.setText(mPresenter.getTitleName());

            new EVideoOptionBuilder()
                    .setPlayTag(TAG)
                    .setCacheWithPlay(true)
                    .setUrl(mPresenter.getVideoPath())
                    .setVideoTitle(mPresenter.getTitleName())
                    .setDismissControlTime(mPresenter.isShowCaptions() ? -1 : 5000)
                    .setVideoAllCallBack(new SampleCallBack() {
                        @Override
                        public void onPrepared(String url, BaseVideoView player) {
                            super.onPrepared(url, player);
                            if (mPresenter.isShowCaptions()) {
                                // The page's total-time label is only visible in captions mode, so
                                // it is only filled then.
                                mBottomTimeTotal.setText(PlayerUtils.stringForTime(player.getDuration()));
                            }
                        }

                        @Override
                        public void onPlayError(String url, BaseVideoView player) {
                            super.onPlayError(url, player);
                            // Any playback error shows a toast and closes the page.
                            toastMessage("播放出错");
                            finish();
                        }

                        @Override
                        public void onClickStop(String url, BaseVideoView player) {
                            super.onClickStop(url, player);
                            mBottomStart.setImageResource(R.drawable.class_report_icon_media_play);
                        }

                        @Override
                        public void onClickStartIcon(String url, BaseVideoView player) {
                            super.onClickStartIcon(url, player);
                            mBottomStart.setImageResource(R.drawable.class_report_icon_media_pause);
                        }
                    })
                    .setVideoProgressListener((progress, secProgress, currentTime, duration) -> {
                        // Drives the page's bottom bar only in captions mode. The bar's max is the
                        // duration, so its progress is in the player's own time units, the same
                        // ones seekTo receives on a drag.
                        if (mPresenter.isShowCaptions()) {
                            mBottomProgress.setMax(duration);
                            mBottomProgress.setProgress(currentTime);
                            // Time labels are copied from the player's own text views, so both
                            // places show the same formatting.
                            mBottomTimeCurrent.setText(mPlayer.getPlayerView().getCurrentTimeTextView().getText().toString());
                            mBottomTimeTotal.setText(mPlayer.getPlayerView().getTotalTimeTextView().getText().toString());
                            mBottomStart.setImageResource(R.drawable.class_report_icon_media_pause);
                            // Moves the caption list to the current playback time.
                            if (mAdapter != null) mAdapter.refreshCaptionPosition(currentTime);
                        }
                    })
                    .build(mPlayer);

            // Playback starts 500 ms later through the player's post queue; the player's
            // containers are hidden meanwhile.
            mPlayer.postDelayed(() -> mPlayer.startPlayLogic(), 500);
            mPlayer.getClassRoomReviewVideoView().getTopContainer().setVisibility(View.GONE);
            mPlayer.getClassRoomReviewVideoView().getBottomContainer().setVisibility(View.GONE);
            mPlayer.setPrepareShowTopAndBottom(!mPresenter.isShowCaptions());

            if (mPresenter.isShowCaptions()) {
                // The teacher tab title starts at 0 and the student one at the bean's tag count;
                // onMarkCountChanged rewrites it later.
                String markStr = getString(isTeacher? R.string.student_mark_with_count:R.string.my_mark_with_count,
                        isTeacher?0:mPresenter.getCroomReviewBean().getTagCount());
                String[] titles = new String[]{
                        getString(R.string.review_caption),
                        markStr,
                };
                // The mark page uses the teacher's normal provider or the student's mDrawerMark.
                mAdapter = new BottomAdapter(this, isTeacher ? mNormalTeacherMark: mDrawerMark, mPresenter.getSrtPath(), titles);
                mViewPager.setAdapter(mAdapter);
                // Builds exactly two custom tabs to match the two titles and the adapter's two
                // pages.
                for (int i = 0; i < 2; i++) {

                    TabLayout.Tab tab = mTab.newTab();
                    View view = LayoutInflater.from(this).inflate(R.layout.tab_croom_review_video, null);
                    TextView tvText = view.findViewById(R.id.tv_text);
                    tvText.setText(titles[i]);
                    ImageView ivSort = view.findViewById(R.id.iv_sort);
                    // Teachers get a sort icon only on the mark tab; students keep the icon
                    // visibility set in the tab layout.
                    if (isTeacher) {
                        if (i == 1) {
                            ivSort.setVisibility(View.VISIBLE);
                        } else {
                            ivSort.setVisibility(View.INVISIBLE);
                            tvText.setText(titles[0]);
                        }
                    }

                    // Kept so updateMarkTitle can rewrite the mark tab text.
                    if (i == 1) markTextView = tvText;
                    tab.setCustomView(view);
                    mTab.addTab(tab);
                }
                // Added after the tabs exist, so the selection TabLayout makes while the first tab
                // is added does not pass through this listener.
                mTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        tab.getCustomView().findViewById(R.id.tv_text).setSelected(true);
                        tab.getCustomView().findViewById(R.id.iv_flag).setSelected(true);
                        // Selecting the teacher mark tab shows the icon for the current sort
                        // without changing it.
                        if (isTeacher && tab.getPosition() == 1) {
                            ImageView ivSort = tab.getCustomView().findViewById(R.id.iv_sort);
                            if (mLastClickIndex == 0) {
                                ivSort.setImageResource(R.drawable.icon_teacher_sort);
                            } else if (mLastClickIndex == 1) {
                                ivSort.setImageResource(R.drawable.icon_teacher_sort_up);
                            } else {
                                ivSort.setImageResource(R.drawable.icon_teacher_sort_down);
                            }
                        }
                        mViewPager.setCurrentItem(tab.getPosition());
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        tab.getCustomView().findViewById(R.id.tv_text).setSelected(false);
                        tab.getCustomView().findViewById(R.id.iv_flag).setSelected(false);

                        // Leaving the teacher mark tab resets its icon; leaving any other tab sets
                        // the flag so the next mark-tab reselect is skipped.
                        if (isTeacher && tab.getPosition() == 1) {
                            ImageView ivSort = tab.getCustomView().findViewById(R.id.iv_sort);
                            ivSort.setImageResource(R.drawable.icon_teacher_sort);
                            isClickTeacherFlagTab = false;
                        } else {
                            isClickTeacherFlagTab = true;
                        }
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                        // Each counted reselect moves the sort one step: 0 to 1 with the up icon,
                        // 1 to 2 with the down icon, 2 back to 0 with the plain icon, and reloads
                        // the list with the new value.
                        if (isTeacher && tab.getPosition() == 1 && !isClickTeacherFlagTab) {
                            ImageView ivSort = tab.getCustomView().findViewById(R.id.iv_sort);
                            if (mLastClickIndex == 0) {
                                mLastClickIndex = 1;
                                mNormalTeacherMark.refreshList(1);
                                ivSort.setImageResource(R.drawable.icon_teacher_sort_up);
                            } else if (mLastClickIndex == 1) {
                                mLastClickIndex = 2;
                                mNormalTeacherMark.refreshList(2);
                                ivSort.setImageResource(R.drawable.icon_teacher_sort_down);
                            } else {
                                mLastClickIndex = 0;
                                mNormalTeacherMark.refreshList(0);
                                ivSort.setImageResource(R.drawable.icon_teacher_sort);
                            }
                        }
                        isClickTeacherFlagTab = false;
                    }
                });
                // A student with existing marks opens on the mark tab. This is posted so it runs
                // after the pager has laid out; every other case opens on the captions page.
                if (!isTeacher && mPresenter.getCroomReviewBean().getTagCount() > 0){
                    mViewPager.post(new Runnable(){
                        @Override
                        public void run() {
                            mViewPager.setCurrentItem(1);
                            mTab.getTabAt(1).select();
                        }
                    });
                }else {
                    mViewPager.setCurrentItem(0);
                }
            }
        } else {
            Log.e(TAG, "Null Data Source\n");
            finish();
        }
    }

    /**
     * Teachers hide the add-mark layout; students configure it with the class record id, their
     * person id and the review bean id.
     */
    private void setMarkCanNot() {
        if (isTeacher) {
            markCanNotLayout.setVisibility(View.GONE);
        } else {
            String courseId = mPresenter.getCroomReviewBean().getClassRecordId();
            String personId = UserCenter.getUserInfo().getPersonId();
            String videoId = String.valueOf(mPresenter.getCroomReviewBean().getId());

            markCanNotLayout.setData(courseId, personId, videoId);
            markCanNotLayout.setMarkResultListener(new MarkCanNotLayout.MarkResultListener() {

                @Override
                public void onMarkClick() {
                    // Passes the current position in whole seconds; for example 83500 ms becomes
                    // 83.
                    markCanNotLayout.setTime(mPlayer.getCurrentPositionWhenPlaying()/1000);
                }

                @Override
                public void onSuccess() {
                    // After a mark is saved, both student mark lists reload; errors are ignored.
                    refreshList();
                }

                @Override
                public void onError(String message) {

                }
            });
        }
    }

    /**
     * Either provider may be null: the drawer provider exists only for students.
     */
    private void refreshList() {
        if (mDrawerStudentMark != null)
            mDrawerStudentMark.refreshList();

        if (mDrawerMark != null)
            mDrawerMark.refreshList();
    }


    @Override
    public View getRootView() {
        return findViewById(R.id.r_layout);
    }

    @Override
    public void setVideoPosition(int msec) {
        mPlayer.seekTo(msec);
    }


    @Override
    protected void onPause() {
        // The player pauses and resumes together with the activity.
        mPlayer.onVideoPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mPlayer.onVideoResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The player is released before super.onDestroy; the presenter and the caption search data
        // are cleared after it.
        if (mPlayer != null)
            mPlayer.release();
        super.onDestroy();
        if (mPresenter != null)
            mPresenter.destroy();

        if (mAdapter != null)
            mAdapter.clear();

    }

    @Override
    public void onBackPressed() {
        // In captions mode with the pager hidden, back returns to the captions layout instead of
        // closing.
        if (mPresenter.isShowCaptions() && mPagerLayout.getVisibility() == View.GONE) {
            showCaptionsTypeView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onTeacherMarkTap(TeacherMark item, int position) {
        // MarkUtils turns the group start time into seconds, and multiplying by 1000 gives the
        // seek position in milliseconds.
        mPlayer.seekTo(MarkUtils.getVideoSecond(item.getGroupStartTime()) * 1000);
    }

    @Override
    public void onDelete(StudentMark item, int position) {
        // A deleted mark reloads both student lists so the drawer and the tab agree.
        refreshList();
    }

    @Override
    public void onMarkTap(StudentMark item, int position) {
        // Tag times are in seconds; 42 seeks to 42000 ms.
        mPlayer.seekTo(item.getVideoTagTime() * 1000);
    }

    @Override
    public void onMarkInit(int count) {
        // Does nothing until both tabs exist; the full-screen layout builds no tabs.
        if (mTab == null || mTab.getTabCount() < 2) return;

        // 如果有标记显示为标记tab
        if (count > 0) {
            mViewPager.setCurrentItem(1);
            mTab.getTabAt(1).select();
        }
    }

    @Override
    public void onMarkCountChanged(int count) {
        // 刷新标记的tab title
        updateMarkTitle(count);

        // For teachers the pager follows the count, showing the mark page when there are marks and
        // the captions page otherwise. Clearing the flag makes the next reselect change the sort.
        if (isTeacher && mViewPager != null && mTab != null) {
            mViewPager.setCurrentItem(count > 0 ? 1 : 0);
            if (count > 0) {
                isClickTeacherFlagTab = false;
            }
        }
    }

    /**
     * Applies the count title to the mark button, the mark tab text and the adapter; the adapter
     * hook has no body.
     */
    private void updateMarkTitle(int count) {
        final String markTitle;
        if (isTeacher){
            markTitle = getString(R.string.student_mark_with_count, count);
        }else {
            markTitle = getString(R.string.my_mark_with_count, count);
        }

        if (mAdapter != null)
            mAdapter.updateMarkTitle(markTitle);

        mMarkTitle.setText(markTitle);
        if (markTextView != null){
            markTextView.setText(markTitle);
        }
    }

    /**
     * Supplies the two pager pages: position 0 is the caption search layout and position 1 is the
     * mark provider's view. It holds the activity only through a weak reference.
     */
    private static class BottomAdapter extends PagerAdapter {
        private WeakReference<CroomReviewVideoContract.View> viewRef;
        private String captionUrl;
        private String[] titles;
        private IMarkListProvider mark;
        private CRSearchView searchView;

        BottomAdapter(CroomReviewVideoContract.View view, IMarkListProvider mark, String url, String[] titles) {
            this.viewRef = new WeakReference<>(view);
            this.captionUrl = url;
            this.titles = titles;
            this.mark = mark;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View v = null;
            if (position == 0) {
                v = LayoutInflater.from(container.getContext())
                        .inflate(R.layout.view_stub_croom_review_search, container, false);
            } else if (position == 1) {
                // The provider reloads its marks each time the pager creates this page again.
                v = mark.getMarkView();
                mark.loadMarks();
            }
            container.addView(v);

            // Created once, on the first page created, with the caption URL;
            // refreshCaptionPosition and clear act through it.
            if (searchView == null) {
                searchView = new CRSearchView(container.getContext(), viewRef.get());
                searchView.setSubTitles(captionUrl);
            }

            return v;
        }

        @Override
        public int getCount() {
            // Two titles give two pages.
            return titles.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Tabs use custom views, so the pager supplies no titles.
            return "";
        }

        /**
         * Does nothing until the search view has been created.
         */
        void refreshCaptionPosition(int ms) {
            if (searchView != null)
                searchView.onRefreshItemPosition(ms);
        }

        /**
         * Has no body; the visible tab title is set through markTextView instead.
         */
        void updateMarkTitle(String title) {
        }

        /**
         * Releases the caption search view's data when the activity is destroyed.
         */
        void clear() {
            if (searchView != null)
                searchView.clearData();
        }
    }

}
