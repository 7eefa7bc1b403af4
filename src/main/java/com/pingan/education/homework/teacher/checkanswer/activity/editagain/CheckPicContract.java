/*
 * Declares the two sides of the picture-check screen. The presenter loads picture info for one
 * class, homework, student and exercise. The view receives the loaded entity and shows or adds
 * comment entries with displayTuding and addTuding.
 */
package com.pingan.education.homework.teacher.checkanswer.activity.editagain;

import com.pingan.education.homework.teacher.data.api.CheckPicApi;
import com.pingan.education.ui.mvp.BasePresenter;
import com.pingan.education.ui.mvp.BaseView;

public interface CheckPicContract  {
    interface View extends BaseView {
        void getAllPicInfo(CheckPicApi.Entity entity);
        void displayTuding();
        void addTuding(CheckPicApi.Entity.HomeWorkPersonCommentDetailBean entity);
    }
    interface Presenter extends BasePresenter{
        void getPicInfo(String classId, String homeWorkId, String studentId,String exerciseId);
    }
}
