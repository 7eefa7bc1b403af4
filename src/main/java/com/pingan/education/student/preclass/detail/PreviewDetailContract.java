/*
 * Defines the two roles of a preview detail screen: a presenter that loads a preview by id, and a
 * view that shows the result or an empty state.
 */
package com.pingan.education.student.preclass.detail;

import com.pingan.education.student.preclass.data.remote.entity.PreviewDetailResp;
import com.pingan.education.ui.mvp.BasePresenter;
import com.pingan.education.ui.mvp.BaseView;

public interface PreviewDetailContract {

    interface View extends BaseView {
        void setDetail(PreviewDetailResp detail);

        void showNoData();
    }

    interface Presenter extends BasePresenter {
        void load(String previewId);
    }
}
