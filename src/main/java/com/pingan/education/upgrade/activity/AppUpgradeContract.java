package com.pingan.education.upgrade.activity;

import com.pingan.education.ui.mvp.BasePresenter;
import com.pingan.education.ui.mvp.BaseView;

/** The app update check. */
public interface AppUpgradeContract {

    interface View extends BaseView {
        /** succ: the check got an answer; upgradeType 0: no update, otherwise an update exists. */
        void onGetAppUpgradeComp(boolean succ, int upgradeType);
    }

    interface Presenter extends BasePresenter {
    }
}
