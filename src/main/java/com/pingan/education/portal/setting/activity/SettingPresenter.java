package com.pingan.education.portal.setting.activity;

/**
 * The settings screen asks nothing of its presenter beyond its life cycle.
 */
public class SettingPresenter implements SettingContract.Presenter {

    private final SettingContract.View mView;

    public SettingPresenter(SettingContract.View view) {
        mView = view;
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
    }
}
