/*
 * Pairs the violation-history screen with its presenter: the view is a list view of
 * ViolationHistoryEntity, and the presenter adds one load call.
 */
package com.pingan.education.examination.violationhistory.activity;

import com.pingan.education.examination.violationhistory.data.entity.ViolationHistoryEntity;
import com.pingan.education.ui.mvp.BaseListView;
import com.pingan.education.ui.mvp.BasePresenter;

public interface ViolationHistoryContract {

    interface View extends BaseListView<ViolationHistoryEntity> {

    }

    interface Presenter extends BasePresenter {
        void getDataList();
    }
}
