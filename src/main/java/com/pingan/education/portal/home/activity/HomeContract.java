package com.pingan.education.portal.home.activity;

import com.pingan.education.ui.mvp.BasePresenter;
import com.pingan.education.ui.mvp.BaseView;

import java.util.List;

/** The home screen: the entries of the signed-in user's identity. */
public interface HomeContract {

    interface View extends BaseView {
        void showUser(String name, String corpName);

        void showEntries(List<HomeEntry> entries);
    }

    interface Presenter extends BasePresenter {
    }
}
