/*
 * Pairs a view that receives a loaded comment list entity with a presenter that loads it by int
 * type; the presenter calls updateView with the response body.
 */
package com.pingan.education.homework.teacher.comment.fragment;

import com.pingan.education.homework.teacher.comment.data.api.HomeWorkCommentListApi;
import com.pingan.education.ui.mvp.BasePresenter;
import com.pingan.education.ui.mvp.BaseView;

public interface CommonCommentContract {
    interface View extends BaseView {
        void updateView(HomeWorkCommentListApi.Entity entity);

    }
    interface Presenter extends BasePresenter {

        void loaddata(int type);
    }
}
