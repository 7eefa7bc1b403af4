/*
 * Shows the signed-in user's photo cropped to a circle and lets the user pick a gallery picture to
 * upload as the new one. The button opens the picker, and its answer comes back through
 * onActivityResult, which uploads the first chosen file. On success the returned user info is
 * stored in UserCenter. The photo is then redrawn, and since showIcon reads UserCenter each time,
 * the store must come first for the new photo to appear.
 */
package com.pingan.education.portal.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorManager;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.portal.R;
import com.pingan.education.portal.data.api.UploadPhotoApi;
import com.pingan.education.ui.activity.BaseActivity;
import com.pingan.education.ui.glideimageview.progress.GlideApp;
import com.pingan.education.user.UserCenter;
import com.pingan.education.user.data.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the profile photo; a picture picked from the gallery is uploaded as the new one.
 */
public class IconChangeActivity extends BaseActivity {

    private ImageView mIconIv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIconIv = findViewById(R.id.iv_icon_large);
        findViewById(R.id.ll_ab_back).setOnClickListener(v -> finish());
        // The picker's answer comes back to onActivityResult below.
        findViewById(R.id.tbtn_pick_icon).setOnClickListener(v ->
                PictureSelectorManager.getInstance().gotoPictureSelector(this, false, 1, new ArrayList<LocalMedia>()));
        showIcon();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.portal_icon_change_activity;
    }

    private void showIcon() {
        // The placeholder shows until the photo loads; the photo address is read from UserCenter's
        // current user info at each call.
        GlideApp.with(this)
                .load(UserCenter.getUserInfo().getPhoto())
                .apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.personal_default_icon_small)
                .into(mIconIv);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of any other request, and a cancelled pick, are ignored.
        if (requestCode != PictureConfig.CHOOSE_REQUEST || resultCode != RESULT_OK) {
            return;
        }
        List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
        // An empty selection stops here, so medias.get(0) below never sees an empty list.
        if (medias.isEmpty()) {
            return;
        }
        showLoading();
        // Only the first picked file is uploaded.
        ApiExecutor.executeWithLifecycle(new UploadPhotoApi(medias.get(0).getPath()).build(), new ApiSubscriber<GenericResp<UserInfo>>() {
            @Override
            public void onNext(GenericResp<UserInfo> resp) {
                hideLoading();
                // A success without a body is handled like a refusal, so this path stores no null
                // user in UserCenter.
                if (resp.isSuccess() && resp.getBody() != null) {
                    // Stored before showIcon, which reads the photo back from UserCenter.
                    UserCenter.setUserInfo(resp.getBody());
                    showIcon();
                    toastMessage(R.string.portal_icon_change_success, Toast.LENGTH_SHORT);
                } else {
                    toastMessage(resp.getMessage(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable t) {
                hideLoading();
                toastMessage(R.string.portal_network_error, Toast.LENGTH_SHORT);
            }
        }, bindUntilDestroy());
    }
}
