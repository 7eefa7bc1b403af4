/*
 * Shows the signed-in user's profile as a full-height panel pinned to the top-left of the screen.
 * It first renders whatever UserCenter already holds. On each show it asks a UserInfoPresenter to
 * fetch fresh data, and redraws when that succeeds while the panel is still visible. updateView
 * caches the identity and phone number that onClick later reads to choose extras and analytics
 * events. Each handled click opens an activity or route, or hands logout to the owner's listener,
 * and then closes the panel.
 */
package com.pingan.education.portal.personal.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.request.RequestOptions;
import com.pingan.education.core.log.ELog;
import com.pingan.education.portal.R;
import com.pingan.education.portal.SE_portal;
import com.pingan.education.portal.personal.activity.IconChangeActivity;
import com.pingan.education.portal.personal.activity.PhoneNumActivity;
import com.pingan.education.portal.setting.activity.SettingActivity;
import com.pingan.education.portal.userinfo.UserInfoConstract;
import com.pingan.education.portal.userinfo.UserInfoPresenter;
import com.pingan.education.ui.glideimageview.GlideImageLoader;
import com.pingan.education.ui.glideimageview.progress.GlideApp;
import com.pingan.education.user.UserCenter;
import com.pingan.education.user.data.entity.ClassInfo;
import com.pingan.education.user.data.entity.UserInfo;

import java.util.List;

public class PersonalPageDialog extends Dialog implements UserInfoConstract.View,
    View.OnClickListener, DialogInterface.OnShowListener {
  /**
   * The log tag joins a shared prefix with the class name.
   */
  private static final String TAG =
      "tag_login" + PersonalPageDialog.class.getSimpleName();

  private LinearLayout mIconLl;
  private ImageView mIconView;
  private TextView mNameTv;
  private LinearLayout mScoreLl;
  private TextView mScoreTv;
  private TextView mSchoolTv;
  private TextView mPersonCodeTv;
  private TextView mPersonCodeTipTv;
  private LinearLayout mPhoneLl;
  private TextView mPhoneNumTv;
  private TextView mPhoneBindTbtn;
  private ImageView mPhoneModifyIv;
  private TextView mEmailTv;
  private TextView mClassTv;
  private LinearLayout mDownloadRl;
  private ImageView mSettingIv;
  private ImageView mLogoutIv;

  private Context mContext;
  private OnLogoutClickListener mListener;

  /**
   * Cached by updateView. The value 1 takes the student branch, showing score and download, and
   * onClick reports a different event for 0 and 1.
   */
  private int mIdentity;
  private String mPhoneNum;

  public PersonalPageDialog(@NonNull Context context, OnLogoutClickListener listener) {
    // The dialog theme is applied here; the window size and animation are set later in onCreate.
    super(context, R.style.PersonalDialogTheme);
    mContext = context;
    mListener = listener;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Inflating with a null root means the layout's root size is ignored, so the window size is
    // set by hand below.
    View view = getLayoutInflater().inflate(R.layout.personal_page_activity, null);
    setContentView(view);
    Window window = getWindow();
    window.setWindowAnimations(R.style.PersonalDialogAnimation);
    // wl is the window's own attributes object, so the edits below change it in place before it is
    // reapplied.
    WindowManager.LayoutParams wl = window.getAttributes();
    wl.width = (int) mContext.getResources().getDimension(R.dimen.personal_page_width);
    wl.height = WindowManager.LayoutParams.MATCH_PARENT;
    wl.gravity = Gravity.LEFT | Gravity.TOP;
    onWindowAttributesChanged(wl);

    setStatusBarColor(R.color.personal_bg_color);

    initialize();
  }

  /**
   * Below API 21 this does nothing, and any exception is printed and swallowed so a colour failure
   * cannot abort onCreate.
   */
  private void setStatusBarColor(int colorResId) {
    try {
      if (Build.VERSION.SDK_INT >= 21) {
        Window window = getWindow();
        // This flag must be set for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getContext().getResources().getColor(colorResId));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void initialize() {
    mIconLl = findViewById(R.id.ll_icon);
    mIconView = findViewById(R.id.iv_icon);
    mNameTv = findViewById(R.id.tv_name);
    mScoreLl = findViewById(R.id.ll_score);
    mScoreTv = findViewById(R.id.tv_score);
    mSchoolTv = findViewById(R.id.tv_school);
    mPersonCodeTv = findViewById(R.id.tv_person_code);
    mPersonCodeTipTv = findViewById(R.id.tv_person_code_tip);
    mPhoneLl = findViewById(R.id.ll_phone);
    mPhoneNumTv = findViewById(R.id.tv_phone_num);
    mPhoneBindTbtn = findViewById(R.id.tbtn_phone_bind);
    mPhoneModifyIv = findViewById(R.id.iv_phone_modify);
    mEmailTv = findViewById(R.id.tv_email);
    mClassTv = findViewById(R.id.tv_class);
    mDownloadRl = findViewById(R.id.ll_download);
    mSettingIv = findViewById(R.id.iv_system_setting);
    mLogoutIv = findViewById(R.id.iv_logout);

    mIconLl.setOnClickListener(this);
    mScoreLl.setOnClickListener(this);
    mPhoneBindTbtn.setOnClickListener(this);
    mPhoneModifyIv.setOnClickListener(this);
    mDownloadRl.setOnClickListener(this);
    mSettingIv.setOnClickListener(this);
    mLogoutIv.setOnClickListener(this);
    // Registering here means every show, not only the first, triggers a refresh.
    setOnShowListener(this);
    // The first render uses cached data, so the panel is filled before the network reply arrives.
    updateView();
  }

  @Override
  public void onShow(DialogInterface dialogInterface) {
    // A new presenter is created per show, and its result comes back through onGetUserInfoComp.
    new UserInfoPresenter(this).getUserInfo();
  }

  @Override
  public void onGetUserInfoComp(boolean isSucc) {
    // On failure the cached view stays as it is. The isShowing check skips redrawing a panel that
    // was dismissed before the reply came.
    if (isSucc) {
      if (isShowing()) {
        updateView();
      }
    }
  }

  public void updateView() {
    ELog.i(TAG, "updateView");
    UserInfo userInfo = UserCenter.getUserInfo();
    mIdentity = userInfo.getIdentity();
    List<ClassInfo> classInfos = userInfo.getClassInfoList();

    GlideApp.with(mContext)
        .load(userInfo.getPhoto())
        .apply(RequestOptions.circleCropTransform())
        .placeholder(R.drawable.personal_default_icon_small)
        .into(mIconView);

    mNameTv.setText(userInfo.getPersonName());
    // Identity 1 gets the score row, the student label for the person code and the download row.
    // Every other value hides both rows and uses the teacher label.
    if (mIdentity == 1) {
      mScoreLl.setVisibility(View.VISIBLE);
      mScoreTv.setText(String.valueOf(userInfo.getHomeworkPoint()));
      mPersonCodeTipTv.setText(R.string.personal_person_no_student);
      mDownloadRl.setVisibility(View.VISIBLE);
    } else {
      mScoreLl.setVisibility(View.GONE);
      mPersonCodeTipTv.setText(R.string.personal_person_no_teacher);
      mDownloadRl.setVisibility(View.GONE);
    }
    mSchoolTv.setText(userInfo.getCorpName());
    mPersonCodeTv.setText(userInfo.getPersonCode());

    mPhoneNum = userInfo.getPhoneNum();
    // TextUtils.isEmpty treats both null and "" as no phone, and in that case the bind button
    // replaces the number row.
    if (TextUtils.isEmpty(mPhoneNum)) {
      mPhoneLl.setVisibility(View.GONE);
      mPhoneBindTbtn.setVisibility(View.VISIBLE);
    } else {
      mPhoneLl.setVisibility(View.VISIBLE);
      mPhoneBindTbtn.setVisibility(View.GONE);
      mPhoneNumTv.setText(mPhoneNum);
    }

    mEmailTv.setText(userInfo.getEmail());
    // With a null or empty class list the class text is left as it was, not cleared.
    if (!ObjectUtils.isEmpty(classInfos)) {
      mClassTv.setText(getClassName(classInfos));
    }
  }

  /**
   * Each entry contributes its grade name plus its class name, with "/" only between entries. For
   * example, ("G1","C2") and ("G1","C3") give "G1C2/G1C3".
   */
  private String getClassName(List<ClassInfo> classInfos) {
    String className = "";
    for (int i = 0; i < classInfos.size(); i++) {
      className += (classInfos.get(i).getGradeName() + classInfos.get(i).getClassName());
      if (i < classInfos.size() - 1) {
        className += "/";
      }
    }
    return className;
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    ELog.i(TAG, "onClick(), id = " + id);

    if (id == R.id.ll_icon) {
      Intent intent = new Intent(mContext, IconChangeActivity.class);
      mContext.startActivity(intent);
    } else if (id == R.id.iv_phone_modify || id == R.id.tbtn_phone_bind) {
      Intent intent = new Intent(mContext, PhoneNumActivity.class);
      // The current number is passed even when it is null or empty, which happens when the bind
      // button was the one tapped.
      intent.putExtra("phone_change", mPhoneNum);
      mContext.startActivity(intent);
    } else if (id == R.id.iv_system_setting) {
      Intent intent = new Intent(mContext, SettingActivity.class);
      mContext.startActivity(intent);
      // Identities other than 0 and 1 open settings without reporting an event.
      if (mIdentity == 0) {
        SE_portal.reportA0305();
      } else if (mIdentity == 1) {
        SE_portal.reportA0406();
      }
    } else if (id == R.id.iv_logout) {
      mListener.onLogoutClick();
    } else if (id == R.id.ll_score) {
      ARouter.getInstance().build("/student_homework/homework/HomeworkScoreActivity").navigation();
    } else if (id == R.id.ll_download || id == R.id.iv_download_arrow) {
      ARouter.getInstance().build("/student_homework/homework/StudentHomeworkDownloadActivity").navigation();
    }
    // Every click reaching this point closes the panel, including logout and ids that matched no
    // branch.
    dismiss();
  }

  @Override
  public void onBackPressed() {
    // Calling dismiss directly bypasses Dialog's default back handling, which would cancel the
    // dialog.
    dismiss();
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // The dialog's context is passed to GlideImageLoader.onDestroy once the window detaches.
    GlideImageLoader.onDestroy(mContext);
  }

  /**
   * The owner implements this to carry out logout. The dialog only forwards the tap and then
   * dismisses itself.
   */
  public interface OnLogoutClickListener {
    void onLogoutClick();
  }
}
