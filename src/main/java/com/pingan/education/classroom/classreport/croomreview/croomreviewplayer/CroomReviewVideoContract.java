/*
 * Declares the contract of the classroom review video screen. The presenter exposes the selected
 * review's title, video path, subtitle path and id, and the view offers its root view and a way to
 * move playback.
 */
package com.pingan.education.classroom.classreport.croomreview.croomreviewplayer;

import com.pingan.education.classroom.classreport.croomreview.data.CroomReviewBean;
import com.pingan.education.ui.mvp.BasePresenter;
import com.pingan.education.ui.mvp.BaseView;

public interface CroomReviewVideoContract {
    interface Presenter extends BasePresenter{

        //获取标题名称（课程名）
        String getTitleName();

        //获取视频地址
        String getVideoPath();

        String getSrtPath();

        boolean isShowCaptions();

        CroomReviewBean getCroomReviewBean();

        void setCroomReviewBean(CroomReviewBean reviewBean);

        String getVideoId();
    }
    interface View extends BaseView{
        android.view.View getRootView();

        /**
         * CRSearchView calls this with a tapped subtitle's star value.
         */
        void setVideoPosition(int star);
    }
}
