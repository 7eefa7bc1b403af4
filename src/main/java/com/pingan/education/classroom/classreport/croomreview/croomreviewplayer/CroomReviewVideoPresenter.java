/*
 * Holds the review entry chosen for playback and derives the player's title, video path, subtitle
 * path, caption flag and id from it. setCroomReviewBean must be called first, since the other
 * getters dereference the stored entry.
 */
package com.pingan.education.classroom.classreport.croomreview.croomreviewplayer;

import com.blankj.utilcode.util.StringUtils;
import com.pingan.education.classroom.classreport.croomreview.data.CroomReviewBean;

public class CroomReviewVideoPresenter implements CroomReviewVideoContract.Presenter {

    private final CroomReviewVideoContract.View mView;
    public static final String INTENT_CROOMREVIEW_BEAN_TAG = "intent_croomreview_bean_tag";
    private CroomReviewBean mCroomReviewBean;

    CroomReviewVideoPresenter(CroomReviewVideoContract.View view){
        mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void setCroomReviewBean(CroomReviewBean croomReviewBean) {
        mCroomReviewBean = croomReviewBean;
    }

    @Override
    public String getTitleName() {
        return mCroomReviewBean.getCourseName();
    }

    @Override
    public String getVideoPath() {
        String mVideoPath = mCroomReviewBean.getVideoPath();
        // A path starting with "http:" gets the ijkhttphook: prefix, so "http:x" becomes
        // "ijkhttphook:http:x". Paths starting with "https:", and null paths, are returned
        // unchanged.
        if (mVideoPath != null && mVideoPath.startsWith("http:")) {
            mVideoPath = "ijkhttphook:" + mVideoPath;
        }
        return mVideoPath;
    }

    @Override
    public String getSrtPath() {
        return mCroomReviewBean.getVideoText();
    }

    @Override
    public boolean isShowCaptions() {
        // Captions are shown only when videoText is neither null nor empty.
        return !StringUtils.isEmpty(mCroomReviewBean.getVideoText());
    }

    @Override
    public CroomReviewBean getCroomReviewBean() {
        return mCroomReviewBean;
    }

    @Override
    public String getVideoId() {
        return String.valueOf(mCroomReviewBean.getId());
    }


}
