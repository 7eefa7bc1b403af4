/*
 * Collects a text comment, one picture and voice recordings for the class, homework and question
 * ids taken from the launch intent, with caps set by the counts of comments that already exist.
 * Setup runs in order: presenter, views, then caps. The picture and each recording are uploaded
 * through the presenter as soon as they are chosen. The presenter's success callbacks store server
 * ids in mPictureId and in each MessageBean's voiceID, and those ids later drive retyping and
 * deletion. Sending posts the text, pushes a changed audience type to uploaded items and finishes
 * with RESULT_OK. Confirmed back navigation deletes uploaded items when online.
 */
package com.pingan.education.homework.teacher.comment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorManager;
import com.luck.picture.lib.entity.LocalMedia;
import com.pingan.education.core.CoreConfig;
import com.pingan.education.core.log.ELog;
import com.pingan.education.homework.R;
import com.pingan.education.homework.R2;
import com.pingan.education.homework.base.view.widght.ProgressImageView;
import com.pingan.education.homework.base.view.widght.SpacesItemDecoration;
import com.pingan.education.homework.teacher.comment.adapter.ChannelPagerAdapter;
import com.pingan.education.homework.teacher.comment.adapter.RecordAdapter;
import com.pingan.education.homework.teacher.comment.data.api.CommentUploadImageApi;
import com.pingan.education.homework.teacher.comment.data.api.CommentUploadRecordApi;
import com.pingan.education.homework.teacher.comment.data.entity.ChannelBean;
import com.pingan.education.homework.teacher.comment.data.entity.MessageBean;
import com.pingan.education.homework.teacher.comment.fragment.CommonCommentFragment;
import com.pingan.education.homework.teacher.widget.BottomRecordDialog;
import com.pingan.education.homework.teacher.widget.CommonSelectPop;
import com.pingan.education.homework.teacher.widget.smarttablayout.SmartTabLayout;
import com.pingan.education.teacher.player.EAudioPlayer;
import com.pingan.education.teacher.skyeye.SE_teacher_homework;
import com.pingan.education.ui.activity.BaseActivity;
import com.pingan.education.ui.dialog.EDialog;
import com.pingan.education.ui.titlebar.CommonTitleBar;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Flowable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@Route(path = "/teacher_homework/comment/CommentActivity")
public class CommentActivity extends BaseActivity implements CommentContract.View {
    private static final String TAG = CommentActivity.class.getSimpleName();
    /**
     * This is a kilobyte limit, because isNeedCompress shifts it left by 10: 2048 becomes
     * 2,097,152 bytes.
     */
    private static final int MAX_SIZE = 2048;
    /**
     * Audience type sent with every upload and type update. It is held in mCurrentSendType, and
     * index i of the send-type pop maps to type i+1.
     */
    private static final int COMMENT_ALL_TYPE = 1;
    private static final int COMMENT_RIGHT_TYPE = 2;
    private static final int COMMENT_WRONG_TYPE = 3;
    /**
     * These caps are compared against the counts of stored comments. Reaching one disables the
     * matching input in initParameter, and the voice cap also counts recordings added on this
     * screen.
     */
    private static final int THE_MAX_TEXT_COMMENT_COUNT = 2;
    private static final int THE_MAX_IMAGE_COMMENT_COUNT = 1;
    public static final int COMMENT_VOICE_MAX_COUNT = 3;
    private static final int THE_MAX_VOICE_COMMENT_COUNT = 3;
    /**
     * Filled from the intent extra of the same name by the ARouter injector. All three ids are
     * passed unchanged to every presenter upload.
     */
    @Autowired(name = "classId", required = true)
    public String mClassId;
    @Autowired(name = "homeworkId", required = true)
    public String mHomeworkId;
    @Autowired(name = "questionId", required = true)
    public String mQuestionId;
    /**
     * Counts of comments already stored for this question, read as 0 when the extra is missing.
     */
    @Autowired(name = "textCommentNum", required = true)
    public int mTextCommentNum;
    @Autowired(name = "pictureCommentNum", required = true)
    public int mPictureCommentNum;
    @Autowired(name = "voiceCommentNum", required = true)
    public int mVoiceCommentNum;
    @BindView(R2.id.ctb_layout)
    CommonTitleBar mCommonTitleBar;
    @BindView(R2.id.common_comments_container)
    LinearLayout mCommonCommentsContainer;
    @BindView(R2.id.comment_image_display)
    ProgressImageView mCommentImage;
    @BindView(R2.id.delete_imageview)
    ImageView mDeleteImageView;
    @BindView(R2.id.comment_rl_container)
    LinearLayout mCommentllContainer;
    @BindView(R2.id.comment_record_recylerview)
    RecyclerView mRecyclerView;
    @BindView(R2.id.conment_et)
    EditText mCommentEt;
    @BindView(R2.id.select_comment_people)
    RelativeLayout mSelectCommentPeopleRl;
    @BindView(R2.id.down_arrow)
    ImageView mDownArrow;
    @BindView(R2.id.comment_type_tv)
    TextView mCommentTypeTv;
    @BindView(R2.id.select_phote_imageview)
    ImageView mSelectPhoteImageView;
    @BindView(R2.id.record_imageview)
    ImageView mRecordImageView;
    @BindView(R2.id.tab_layout)
    SmartTabLayout mTabLayout;
    @BindView(R2.id.viewpager)
    ViewPager mViewpager;
    @BindView(R2.id.image_container)
    RelativeLayout mImageContainer;
    /**
     * Becomes true once an audience is picked in the send-type pop. Only then does send push
     * mCurrentSendType to items that are already uploaded.
     */
    private boolean hasUpdateType;
    List<String> mCommentType;
    private CommonSelectPop commonSelectCommentTypePop;
    CommonSelectPop commonSelectImagePop;
    private List<CommonCommentFragment> mFragments = new ArrayList<>();
    private CommentContract.Presenter mPresenter;
    private ChannelPagerAdapter mTitlePagerAdapter;
    private RecordAdapter mRecordAdapter;
    /**
     * Recordings made on this screen. mRecordAdapter is built over this same list, so every change
     * is followed by notifyDataSetChanged.
     */
    private List<MessageBean> mVoiceMessageList = new ArrayList<>();
    /**
     * Uploads in flight, keyed by the number passed to sendRecordComment. sendRecordSuccess
     * removes the entry and writes the returned id into that same bean.
     */
    private final Map<Integer, MessageBean> mPendingRecords = new HashMap<>();
    /**
     * Next key to hand out. It is only ever incremented, so each upload, including re-uploads from
     * updateCommentType, gets a key no earlier upload used.
     */
    private int mRecordKey;
    private BottomRecordDialog bottomRecordDialog;
    /**
     * Holds only the latest pop-up timer. Each showSelectPhotePop or showSendTypePop call replaces
     * it, and onDestroy disposes whichever one is current.
     */
    private Disposable mDisposable;
    /**
     * Server id of the uploaded picture, set by sendImageSuccess. When it is empty, there is
     * nothing to retype or delete on the server.
     */
    private String mPictureId;
    private EDialog mBackDialog, mDeleteImageDialog;
    EDialog mDeleteRecordDialog;
    /**
     * Result of the picture picker. Only element 0 is shown and uploaded.
     */
    List<LocalMedia> mSelectList;
    private int mCurrentSendType = COMMENT_ALL_TYPE;
    private EAudioPlayer mPlayer;
    /**
     * Path of the last recording started. It lets a tap on the item that is playing stop it
     * instead of restarting it.
     */
    private String mLastPlayUrl;
    private AnimationDrawable voiceAnimation;
    /**
     * Storage and microphone permissions, requested together before the record dialog opens.
     */
    private String[] mPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.homework_th_comment_activity;
    }

    /**
     * The presenter is created first, so view callbacks always find one. initParameter runs last
     * so its cap checks override the default view state.
     */
    private void initialize() {
        initPresenter();
        initView();
        initParameter();
    }

    private void initParameter() {
        // With two text comments already stored, the field becomes untappable and unfocusable,
        // shows a limit hint, and the stock-phrase tabs are hidden.
        if (mTextCommentNum >= THE_MAX_TEXT_COMMENT_COUNT) {
            mCommentEt.setClickable(false);
            mCommentEt.setFocusable(false);
            mCommentEt.setHint(R.string.homework_th_comment_text_max_size);
            mCommonCommentsContainer.setVisibility(View.GONE);
        }
        // The picture cap is one. With mPictureCommentNum 0 the picker stays clickable; with 1 it
        // is disabled and drawn greyed.
        if (mPictureCommentNum >= THE_MAX_IMAGE_COMMENT_COUNT) {
            mSelectPhoteImageView.setClickable(false);
            mSelectPhoteImageView.setBackgroundResource(R.drawable.review_picture_unclick);
        } else {
            mSelectPhoteImageView.setClickable(true);
        }
        // Only stored recordings are counted here. Recordings added on this screen are counted
        // later in addData and deleteRecord.
        if (mVoiceCommentNum >= THE_MAX_VOICE_COMMENT_COUNT) {
            mRecordImageView.setClickable(false);
            mRecordImageView.setBackgroundResource(R.drawable.comment_record_unclick);
        } else {
            mRecordImageView.setClickable(true);
        }
        // Reports an event with the homework id each time the text field gains focus.
        mCommentEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                SE_teacher_homework.reportE0111010801(this.mHomeworkId);
            }
        });
    }

    private void initView() {
        // The default left handler is cleared so the custom left view alone handles back, through
        // the same confirmation dialog as the back key.
        mCommonTitleBar.setLeftClickListener(null);
        mCommonTitleBar.getLeftCustomView().setOnClickListener(v -> CommentActivity.this.onBack());
        // The right title-bar text sends. Without a connection it only shows a toast, and nothing
        // is posted.
        mCommonTitleBar.getRightTextView().setOnClickListener(v -> {
            if (NetworkUtils.isConnected()) {
                CommentActivity.this.send();
            } else {
                CommentActivity.this.toastMessage(CommentActivity.this.getString(R.string.homework_th_network_fail));
            }
        });
        initRecordRecyclerAdapter();
        // The stock-phrase tabs are built only while another text comment is still allowed.
        if (mTextCommentNum >= THE_MAX_TEXT_COMMENT_COUNT) {
            mCommonCommentsContainer.setVisibility(View.GONE);
        } else {
            initCommonComment();
        }
        // Taps on the preview go through onViewClicked, which opens the full preview only once the
        // upload is done.
        mCommentImage.setOnClickListener(v -> CommentActivity.this.onViewClicked(v));
        String comment_type_all = getString(R.string.homework_th_comment_type_all);
        // The label starts as "@" plus the all-type text, matching the COMMENT_ALL_TYPE default of
        // mCurrentSendType.
        mCommentTypeTv.setText(String.format("@%s", comment_type_all));

    }

    /**
     * Builds one CommonCommentFragment per ChannelBean in list order, then links the ViewPager to
     * the SmartTabLayout.
     */
    private void initCommonComment() {
        List<ChannelBean> data = new ArrayList<>();
        ChannelBean channelBean = new ChannelBean(getString(R.string.homework_th_common_comment_admire), 1);
        data.add(channelBean);

        channelBean = new ChannelBean(getString(R.string.homework_th_common_comment_encourage), 2);
        data.add(channelBean);

        channelBean = new ChannelBean(getString(R.string.homework_th_common_comment_criticism), 3);
        data.add(channelBean);

        int size = data.size();
        for (int i = 0; i < size; i++) {
            CommonCommentFragment fragment = CommonCommentFragment.newInstance(data.get(i).type);
            // A tapped phrase is appended to the typed text, or fills the field if it is empty.
            // For example, "Good" and then "Well done" give "GoodWell done", with no separator.
            fragment.setOnSelectClickLister(text -> {
                String oldText = mCommentEt.getText().toString();
                if (TextUtils.isEmpty(oldText)) {
                    mCommentEt.setText(text);
                } else {
                    mCommentEt.setText(oldText + text);
                }
            });
            mFragments.add(fragment);
        }
        // Fragments and titles come from lists built in the same loop, so tab i shows fragment i.
        mTitlePagerAdapter = new ChannelPagerAdapter(getSupportFragmentManager(), mFragments, data);
        mViewpager.setAdapter(mTitlePagerAdapter);
        mTabLayout.setViewPager(mViewpager);
    }

    private void initRecordRecyclerAdapter() {
        mRecordAdapter = new RecordAdapter(this, mVoiceMessageList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // The recordings strip scrolls horizontally. Each item gets right spacing from a dimension
        // resource.
        manager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mRecordAdapter);
        int right = getResources().getDimensionPixelSize(R.dimen.homework_th_comment_recylerview_offset);
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(0, 0, right, 0);
        mRecyclerView.addItemDecoration(spacesItemDecoration);
        mRecordAdapter.setonItemClickLister(new RecordAdapter.OnItemClickLister() {
            @Override
            public void onItemClick(ImageView imageView, int position) {
                CommentActivity.this.startPlay(imageView, position);
            }

            @Override
            public void onItemDelete(int position) {
                // Playback stops before the confirmation, so the recording about to be removed is
                // not left playing.
                CommentActivity.this.stopPlay();

                // Any earlier dialog is dismissed and dropped, so only one delete confirmation
                // exists, bound to this position.
                if (mDeleteRecordDialog != null) {
                    if (mDeleteRecordDialog.isShowing()) {
                        mDeleteRecordDialog.dismiss();
                    }
                    mDeleteRecordDialog = null;
                }
                mDeleteRecordDialog = new EDialog.Builder(CommentActivity.this)
                        .style(EDialog.Style.TH_STANDARD)
                        .title(CommentActivity.this.getString(R.string.homework_th_comment_delete_tip))
                        .positiveText(R.string.confirm)
                        .onPositive(() -> {
                            // Deleting may also remove the item on the server, so it needs a
                            // connection. Offline it only shows a toast, and the item stays.
                            if (NetworkUtils.isConnected()) {
                                CommentActivity.this.deleteRecord(position);
                            } else {
                                CommentActivity.this.toastMessage(CommentActivity.this.getString(R.string.homework_th_network_fail));
                            }
                        })
                        .negativeText(R.string.cancel)
                        .onNegative(null)
                        .build();
                mDeleteRecordDialog.show();
            }
        });

    }

    /**
     * A single EAudioPlayer is created lazily and reused for all items. A tap on the playing item
     * stops it, and a tap on another item stops the current one and plays the new path.
     */
    final void startPlay(ImageView imageView, int position) {
        final MessageBean messageBean = mVoiceMessageList.get(position);
        // Items without a local path are ignored.
        if (messageBean != null && !TextUtils.isEmpty(messageBean.path)) {

            if (mPlayer == null) {
                mPlayer = new EAudioPlayer();
            }
            if (mPlayer.isPlaying()) {
                mPlayer.stopPlayback();
                // The same path as the one playing means toggle off: playback stops and nothing
                // restarts.
                if (messageBean.path.equals(mLastPlayUrl)) {
                    return;
                }
            }
            mLastPlayUrl = messageBean.path;
            // The player is re-initialised and gets fresh listeners on each play, so the callbacks
            // always animate this item's icon.
            mPlayer.init(CommentActivity.this);
            mPlayer.setVideoPath(messageBean.path);
            // Playback and the icon animation start only after the player reports it is prepared.
            mPlayer.setOnPreparedListener(duration -> {
                ELog.i(TAG, "onPrepared: " + duration);
                mPlayer.start();
                startAnimation(imageView);
            });

            mPlayer.setOnCompletionListener(() -> {
                ELog.i(TAG, "onCompletion: ");
                stopPlayVoiceAnimation(imageView);
            });
            mPlayer.setOnErrorListener((what, extra) -> {
                ELog.i(TAG, "onError: ");
                stopPlayVoiceAnimation(imageView);
                return false;
            });
            mPlayer.setmOnStopListener(() -> {
                ELog.i(TAG, "onStop: ");
                stopPlayVoiceAnimation(imageView);
            });
        }
    }

    final void stopPlay() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stopPlayback();
        }
    }


    /**
     * Acts only once some animation has been started. It stops that animation and restores the
     * static icon.
     */
    private void stopPlayVoiceAnimation(ImageView voiceIconView) {
        if (voiceAnimation != null) {
            voiceAnimation.stop();
            voiceIconView.setImageResource(R.drawable.record_play3);
        }
    }

    private void startAnimation(ImageView voiceIconView) {
        // The animation-list drawable must be set first, so that getDrawable returns it as an
        // AnimationDrawable. It is kept in voiceAnimation for stopPlayVoiceAnimation.
        voiceIconView.setImageResource(R.drawable.record_play_anim);
        voiceAnimation = (AnimationDrawable) voiceIconView.getDrawable();
        voiceAnimation.start();
    }

    /**
     * Removes a recording: a server delete if it has an id, deletion of the local file, removal
     * from the list, then a fresh check of whether recording is allowed again.
     */
    final void deleteRecord(int position) {
        MessageBean messageBean = mVoiceMessageList.get(position);
        String voiceID = messageBean.voiceID;
        // A recording whose upload has not returned has no voiceID, so only the local copy goes.
        // Its pending entry stays, but sendRecordSuccess ignores it because the bean is no longer
        // listed.
        if (!TextUtils.isEmpty(voiceID)) {
            mPresenter.deleteRecordOrImage(voiceID, false);
        }

        if (!TextUtils.isEmpty(messageBean.path)) {
            File file = new File(messageBean.path);
            if (file.exists()) {
                file.delete();
            }
        }
        mVoiceMessageList.remove(position);
        mRecordAdapter.notifyDataSetChanged();
        // Hides the strip when the last item goes, and addData shows it again.
        if (mVoiceMessageList.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
        }
        // Counts stored plus remaining recordings. For example, 1 stored and 1 left gives 2 < 3,
        // so the record button is enabled again.
        if (mVoiceCommentNum + mVoiceMessageList.size() < THE_MAX_VOICE_COMMENT_COUNT) {
            mRecordImageView.setClickable(true);
            mRecordImageView.setSelected(false);
            mRecordImageView.setBackgroundResource(R.drawable.homework_th_comment_record_selector);
        } else {
            mRecordImageView.setClickable(false);
            mRecordImageView.setBackgroundResource(R.drawable.comment_record_unclick);
        }

    }

    /**
     * Adds a finished recording to the list and starts its upload at once, at the current audience
     * type.
     */
    private void addData(String filePath, int time, String voiceContent) {
        MessageBean messageBean = new MessageBean();
        messageBean.time = time;
        messageBean.path = filePath;
        messageBean.voiceContent = voiceContent;
        mVoiceMessageList.add(messageBean);
        mRecordAdapter.notifyDataSetChanged();
        // This key comes back in sendRecordSuccess and is used there to attach the server id to
        // this item.
        int position = mRecordKey++;
        mPendingRecords.put(position, messageBean);
        this.mPresenter.sendRecordComment(filePath, mClassId, mHomeworkId, mQuestionId, 3, mCurrentSendType, time, null, false, position, voiceContent);
        // Counted after the add. With 1 stored and this second recording here, the total is 3,
        // which reaches the cap and disables the button.
        int hasCommentRecord = mVoiceCommentNum + mVoiceMessageList.size();
        // Makes the strip visible again after deleteRecord hid it for an empty list.
        if (mRecyclerView.getVisibility() == View.GONE || mRecyclerView.getVisibility() == View.INVISIBLE) {
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        if (hasCommentRecord >= THE_MAX_VOICE_COMMENT_COUNT) {
            mRecordImageView.setClickable(false);
            mRecordImageView.setBackgroundResource(R.drawable.comment_record_unclick);
        }
    }

    private void initPresenter() {
        mPresenter = new CommentPresenter(this);
        mPresenter.init();
    }


    @Override
    public void onBack() {
        // The dialog is built once and reused. Confirming deletes uploaded items only when online,
        // then finishes either way, so leaving offline keeps the uploads on the server.
        if (mBackDialog == null) {
            mBackDialog = new EDialog.Builder(this)
                    .style(EDialog.Style.TH_STANDARD)
                    .title(getString(R.string.homework_th_comment_quit_tip))
                    .positiveText(R.string.confirm)
                    .onPositive(() -> {
                        CommentActivity.this.hideLoading();
                        if (NetworkUtils.isConnected()) {
                            CommentActivity.this.deleteAllComment();
                        }
                        CommentActivity.this.finish();
                    })
                    .negativeText(R.string.cancel)
                    .onNegative(null)
                    .build();
        }
        // Dismissing before show keeps repeated back presses from stacking the dialog.
        if (mBackDialog.isShowing()) {
            mBackDialog.dismiss();
        }
        mBackDialog.show();
    }

    @Override
    public void displayPhote() {
        // Opens a full-screen preview of mSelectList, starting at index 0.
        PictureSelector.create(this).externalPicturePreview(0, mSelectList, 0);
    }

    @Override
    public void showCommentImageView() {
        mImageContainer.setVisibility(View.VISIBLE);
        LocalMedia localMedia = mSelectList.get(0);
        String path;
        // Files over 2048 KiB use the picker's compressed copy. Smaller files, or paths that do
        // not exist, use the original path.
        if (isNeedCompress(MAX_SIZE, localMedia.getPath())) {
            path = localMedia.getCompressPath();
        } else {
            path = localMedia.getPath();
        }
        Glide.with(CoreConfig.getContext()).load(path).into(mCommentImage);
        mSelectPhoteImageView.setClickable(false);
        mDeleteImageView.setVisibility(View.INVISIBLE);
        mPresenter.sendImageComment(path, mClassId, mHomeworkId, mQuestionId, 2, mCurrentSendType, (currentLength, contentLength, done) -> {
            // Percent of bytes sent, with the multiplication done in long: for example, 512 of
            // 2048 gives 25.
            int progress = (int) (100L * currentLength / contentLength);
            ELog.i(TAG, "update:progress： " + progress);
            mCommentImage.setProgress(progress);
            if (done) {
                mDeleteImageView.setVisibility(View.VISIBLE);
            }
        }, true);
    }

    @Override
    public void removeCommentImageView() {
        // Only asks the server to delete the picture; the view is hidden later in
        // deleteImageSuccess. Emptying mPictureId makes a second tap do nothing, and later
        // retyping and bulk deletion skip the picture.
        if (!TextUtils.isEmpty(mPictureId)) {
            mPresenter.deleteRecordOrImage(mPictureId, true);
            mPictureId = "";
        }
    }

    @Override
    public void showSelectPhotePop() {
        // A tap while the pop is open closes it. Otherwise the pop is built once and shown after a
        // 200 ms timer on the main thread.
        if (commonSelectImagePop != null && commonSelectImagePop.isShowing()) {
            commonSelectImagePop.dismiss();
            return;
        } else if (commonSelectImagePop == null) {
            List<String> list = new ArrayList<>();
            list.add(getString(R.string.homework_th_comment_take_photo));//拍照
            list.add(getString(R.string.homework_th_comment_take_select_from_glary));//从相册选择照片
            list.add(getString(R.string.homework_th_comment_take_cancle));//取消
            int width = getResources().getDimensionPixelSize(R.dimen.homework_th_phote_pop_width);
            commonSelectImagePop = new CommonSelectPop.Builder(this)
                    .dataList(list)
                    .backgroundSourceId(R.drawable.pop_left_bg)
                    .width(width)
                    .type(0)
                    .build();
        }
        mDisposable = Flowable.timer(200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    commonSelectImagePop.setFocusable(true);
                    int xOffset = getResources().getDimensionPixelSize(R.dimen.homework_th_phote_pop_width);
                    int yOffset = getResources().getDimensionPixelSize(R.dimen.homework_th_phote_pop_y_offset);
                    commonSelectImagePop.showAsDropDown(CommentActivity.this.mSelectPhoteImageView, -xOffset, -yOffset);
                    commonSelectImagePop.setmPopWindowItemSelect(new CommonSelectPop.IPopWindowItemSelect() {
                        @Override
                        public void onItemSelect(int position) {
                            // Positions follow the order of the three strings added above. Both
                            // picker paths start a new list, and the chosen media arrive in
                            // onActivityResult.
                            switch (position) {
                                case 0:
                                    mSelectList = new ArrayList<>();
                                    PictureSelectorManager.getInstance().takePhoto(CommentActivity.this, false, mSelectList);
                                    break;
                                case 1:
                                    mSelectList = new ArrayList<>();
                                    PictureSelectorManager.getInstance().gotoPictureSelector(CommentActivity.this, false, 1, mSelectList);
                                    break;
                                case 2:
                                    commonSelectImagePop.dismiss();
                                    break;
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onPopWindowDismiss(boolean isSelected) {
                            if (mSelectPhoteImageView != null) {
                                mSelectPhoteImageView.setSelected(false);
                            }
                        }
                    });
                });

    }

    @Override
    public void showSendTypePop() {
        // Same toggle-then-delayed-show pattern as the picture pop, anchored under the audience
        // label.
        if (commonSelectCommentTypePop != null && commonSelectCommentTypePop.isShowing()) {
            commonSelectCommentTypePop.dismiss();
            return;
        } else if (commonSelectCommentTypePop == null) {
            mCommentType = new ArrayList<>();
            mCommentType.add(getString(R.string.homework_th_comment_type_all));
            mCommentType.add(getString(R.string.homework_th_comment_type_right));
            mCommentType.add(getString(R.string.homework_th_comment_type_wrong));
            int width = getResources().getDimensionPixelSize(R.dimen.homework_th_comment_select_pop_width);
            commonSelectCommentTypePop = new CommonSelectPop.Builder(this)
                    .dataList(mCommentType)
                    .backgroundSourceId(R.drawable.pop_bottom_bg)
                    .width(width)
                    .type(3)
                    .build();
        }
        mDisposable = Flowable.timer(200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    commonSelectCommentTypePop.setFocusable(true);
                    int offset = getResources().getDimensionPixelSize(R.dimen.homework_th_comment_select_pop_width_offset_x);
                    commonSelectCommentTypePop.showAsDropDown(CommentActivity.this.mSelectCommentPeopleRl, offset, 0);
                    commonSelectCommentTypePop.setmPopWindowItemSelect(new CommonSelectPop.IPopWindowItemSelect() {

                        @Override
                        public void onItemSelect(int position) {
                            // Each entry reports its own event, then sets the label and
                            // mCurrentSendType. Entry i of mCommentType pairs with type i+1.
                            switch (position) {
                                case 0:
                                    SE_teacher_homework.reportE0111010802(mHomeworkId);
                                    updateCommentType(mCommentType.get(0), COMMENT_ALL_TYPE);
                                    break;
                                case 1:
                                    SE_teacher_homework.reportE0111010803(mHomeworkId);
                                    updateCommentType(mCommentType.get(1), COMMENT_RIGHT_TYPE);
                                    break;
                                case 2:
                                    SE_teacher_homework.reportE0111010804(mHomeworkId);
                                    updateCommentType(mCommentType.get(2), COMMENT_WRONG_TYPE);
                                    break;
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onPopWindowDismiss(boolean isSelected) {

                        }
                    });
                });

    }

    @Override
    public void showRecordDialog() {
        // A new dialog is created on every call, and any older one is dismissed first.
        if (bottomRecordDialog != null) {
            if (bottomRecordDialog.isShowing()) {
                bottomRecordDialog.dismiss();
            }
            bottomRecordDialog = null;
        }
        bottomRecordDialog = new BottomRecordDialog(this);
        bottomRecordDialog.setCommentLisenter(new BottomRecordDialog.ICommentRecordListener() {
            @Override
            public void onRecordSuccess(String filePath, int time, String voiceContent) {
                // Each finished recording goes straight to addData, which uploads it.
                CommentActivity.this.addData(filePath, time, voiceContent);
            }

            @Override
            public void onRecordCancel() {
            }

            @Override
            public void onDismiss(boolean hasStartRecord) {
                // Clearing the reference stops onPause from forwarding to a closed dialog. The
                // record button's pressed state is also reset.
                CommentActivity.this.bottomRecordDialog = null;
                CommentActivity.this.mRecordImageView.setSelected(false);
            }
        });
        bottomRecordDialog.show();
    }

    @Override
    public void updateCommentType(String updateType, int mCurrentType) {
        String text = "@" + updateType;
        mCommentTypeTv.setText(text);
        mCurrentSendType = mCurrentType;
        hasUpdateType = true;
    }

    @Override
    public void send() {
        SE_teacher_homework.reportE0111010807(mHomeworkId);
        if (mTextCommentNum < THE_MAX_TEXT_COMMENT_COUNT) {
            if (mCommentEt != null && mCommentEt.getText().toString().trim().length() > 0) {
                mPresenter.sendTextComment(mCommentEt.getText().toString().trim(), mClassId, mHomeworkId, mQuestionId, 1, mCurrentSendType);
                if (hasUpdateType) {
                    updateCommentType();
                }
            } else if (mVoiceCommentNum >= THE_MAX_VOICE_COMMENT_COUNT || mVoiceMessageList == null || mVoiceMessageList.size() <= 0) {
                if (mPictureCommentNum >= THE_MAX_IMAGE_COMMENT_COUNT || mImageContainer.getVisibility() != View.VISIBLE) {
                    toastMessage(getString(R.string.homework_th_comment_null_tip));
                } else {
                    //todo 图片的类型如何保存
                    if (hasUpdateType) {
                        updateCommentType();
                    }
                    sendSuccess();
                }
            } else {
                if (hasUpdateType) {
                    updateCommentType();
                }
                sendSuccess();
            }
        } else if (mVoiceCommentNum >= THE_MAX_VOICE_COMMENT_COUNT || mVoiceMessageList == null || mVoiceMessageList.size() <= 0) {
            if (mPictureCommentNum >= THE_MAX_IMAGE_COMMENT_COUNT || mImageContainer.getVisibility() != View.VISIBLE) {
                toastMessage(getString(R.string.homework_th_comment_null_tip));
            } else {
                //todo 图片的类型如何保存
                if (hasUpdateType) {
                    updateCommentType();
                }
                sendSuccess();
            }
        } else {
            if (hasUpdateType) {
                updateCommentType();
            }
            sendSuccess();
        }

    }

    /**
     * An item that has a server id gets its type updated. A recording with no id yet is uploaded
     * again at the current type, under a new key.
     */
    private void updateCommentType() {
        if (!TextUtils.isEmpty(mPictureId)) {
            mPresenter.updateCommentType(mPictureId, mCurrentSendType);
        }
        if (mVoiceMessageList != null && mVoiceMessageList.size() > 0) {
            int size = mVoiceMessageList.size();
            for (int i = 0; i < size; i++) {
                MessageBean messageBean = mVoiceMessageList.get(i);
                String voiceID = messageBean.voiceID;
                if (!TextUtils.isEmpty(voiceID)) {
                    mPresenter.updateCommentType(voiceID, mCurrentSendType);
                } else {
                    int time = messageBean.time;
                    String filePath = messageBean.path;
                    String voiceContent = messageBean.voiceContent;
                    // A fresh key keeps this re-upload apart from a first upload that may still be
                    // pending. Whichever success arrives sets voiceID on the same bean.
                    int key = mRecordKey++;
                    mPendingRecords.put(key, messageBean);
                    mPresenter.sendRecordComment(filePath, mClassId, mHomeworkId, mQuestionId, 3, mCurrentSendType, time, null, false, key, voiceContent);
                }
            }
        }
    }

    @Override
    public void sendSuccess() {
        // The launching screen receives RESULT_OK. Uploaded items stay on the server.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void sendImageSuccess(CommentUploadImageApi.CommentUploadEntity commentUploadEntity) {
        // Keeps the server id needed for retyping and deletion, and keeps the picker disabled. An
        // empty id leaves the picture with no id, so it is never retyped or deleted.
        String id = commentUploadEntity.id;
        if (!TextUtils.isEmpty(id)) {
            mPictureId = id;
            mSelectPhoteImageView.setClickable(false);
            mSelectPhoteImageView.setBackgroundResource(R.drawable.review_picture_unclick);
        }
    }

    @Override
    public void sendImageFail() {
        // Hides the preview and clears the selection so that another picture can be picked.
        mImageContainer.setVisibility(View.GONE);
        mSelectList.clear();
        mSelectPhoteImageView.setClickable(true);

    }

    @Override
    public void sendRecordSuccess(CommentUploadRecordApi.CommentUploadEntity commentUploadEntity, int position) {
        // The position here is a key from mRecordKey, not a list index. The id is stored only
        // while the bean is still listed, so a recording deleted during its upload stays deleted
        // locally.
        MessageBean messageBean = mPendingRecords.remove(position);
        if (messageBean != null && mVoiceMessageList.contains(messageBean)) {
            messageBean.voiceID = commentUploadEntity.id;
        }
    }

    @Override
    public void sendRecordFail(int position) {

    }

    @Override
    public void deleteAllComment() {
        if (!TextUtils.isEmpty(mPictureId)) {
            mPresenter.deleteRecordOrImage(mPictureId, true);
        }
        int size = mVoiceMessageList.size();
        for (int i = 0; i < size; i++) {
            MessageBean messageBean = mVoiceMessageList.get(i);
            String voiceID = messageBean.voiceID;
            if (!TextUtils.isEmpty(voiceID)) {
                mPresenter.deleteRecordOrImage(voiceID, false);
            }
        }

    }

    @Override
    public void deleteImageSuccess() {
        // Acts only when the views and the selection exist. It then hides the picture area and
        // re-enables the picker with its normal selector background.
        if (mImageContainer != null && mSelectList != null && mSelectPhoteImageView != null) {
            mImageContainer.setVisibility(View.GONE);
            mSelectList.clear();
            mSelectPhoteImageView.setClickable(true);
            mSelectPhoteImageView.setSelected(false);
            mSelectPhoteImageView.setBackgroundResource(R.drawable.homework_th_comment_image_selector);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result is treated as a picker result, whatever the requestCode. A non-empty
        // selection triggers display and upload.
        if (resultCode == Activity.RESULT_OK) {
            mSelectList = PictureSelector.obtainMultipleResult(data);
            if (mSelectList != null && mSelectList.size() > 0) {
                showCommentImageView();
            }
        }
    }

    @OnClick({R2.id.record_imageview, R2.id.select_phote_imageview, R2.id.comment_image_display, R2.id.delete_imageview, R2.id.select_comment_people})
    public void onViewClicked(View view) {
        // One handler serves all five bound views, switching on their R.id values.
        int i = view.getId();
        if (i == R.id.record_imageview) {
            SE_teacher_homework.reportE0111010806(mHomeworkId);
            // The button is marked pressed before the permission request. processPermission or the
            // dialog's dismissal clears that state.
            mRecordImageView.setSelected(true);
            processPermission(this);
        } else if (i == R.id.select_phote_imageview) {
            SE_teacher_homework.reportE0111010805(mHomeworkId);
            mSelectPhoteImageView.setSelected(true);
            showSelectPhotePop();
        } else if (i == R.id.delete_imageview) {
            // Any earlier dialog is dropped, so only one picture-delete confirmation exists at a
            // time.
            if (mDeleteImageDialog != null) {
                if (mDeleteImageDialog.isShowing()) {
                    mDeleteImageDialog.dismiss();
                }
                mDeleteImageDialog = null;
            }
            mDeleteImageDialog = new EDialog.Builder(this)
                    .style(EDialog.Style.TH_STANDARD)
                    .title(getString(R.string.homework_th_comment_delete_tip))
                    .positiveText(R.string.confirm)
                    .onPositive(() -> {
                        if (NetworkUtils.isConnected()) {
                            CommentActivity.this.removeCommentImageView();
                        } else {
                            CommentActivity.this.toastMessage(CommentActivity.this.getString(R.string.homework_th_network_fail));
                        }
                    })
                    .negativeText(R.string.cancel)
                    .onNegative(null)
                    .build();
            mDeleteImageDialog.show();

        } else if (i == R.id.comment_image_display) {
            // The delete icon appears only when the upload reports done, so the full preview never
            // opens mid-upload.
            if (mDeleteImageView.getVisibility() == View.VISIBLE) {
                displayPhote();
            }

        } else if (i == R.id.select_comment_people) {
            showSendTypePop();

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard, pauses an open record dialog and stops playback. Exceptions are
        // printed and swallowed, so onPause still completes.
        try {
            KeyboardUtils.hideSoftInput(this);
            if (bottomRecordDialog != null) {
                bottomRecordDialog.onPause();
            }
            stopPlay();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On key-down, back opens the same confirmation as the title bar, and the event is still
        // passed on to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                CommentActivity.this.onBack();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void processPermission(FragmentActivity activity) {
        // All three permissions are requested in one call, and RxPermissions emits a single true
        // only if every one is granted.
        RxPermissions mRxPermissions = new RxPermissions(activity);
        if (mPermissions != null && mPermissions.length > 0) {
            mRxPermissions.request(mPermissions).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Boolean aBoolean) {
                    if (aBoolean) {
                        CommentActivity.this.showRecordDialog();
                    } else {
                        // On refusal the pressed state is reset and a toast explains that
                        // recording needs the permissions.
                        CommentActivity.this.mRecordImageView.setSelected(false);
                        CommentActivity.this.toastMessage(CommentActivity.this.getString(R.string.homework_th_record_promission_tip), Toast.LENGTH_SHORT);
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

    /*是否需要压缩*/
    private boolean isNeedCompress(int maxSize, String path) {
        // True only when the file exists and is longer than maxSize KiB. At 2048 the limit is
        // 2,097,152 bytes, so a 3 MB file is compressed and a 1 MB file is not. A maxSize of 0 or
        // less returns true without checking the file.
        if (maxSize > 0) {
            File source = new File(path);
            return source.exists() && (maxSize << 10) < source.length();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the latest pop timer so its callback cannot show a pop after destruction. It
        // then calls presenter.destroy and empties the fragment list.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        if (mFragments != null) {
            mFragments.clear();
        }

    }
}
