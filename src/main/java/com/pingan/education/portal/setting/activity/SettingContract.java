/*
 * Empty MVP pair: the settings view and presenter share only what BaseView and BasePresenter
 * declare.
 */
package com.pingan.education.portal.setting.activity;

import com.pingan.education.ui.mvp.BasePresenter;
import com.pingan.education.ui.mvp.BaseView;

public interface SettingContract {

    interface View extends BaseView {
    }

    interface Presenter extends BasePresenter {
    }
}
