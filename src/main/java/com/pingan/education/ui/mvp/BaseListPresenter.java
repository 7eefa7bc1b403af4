package com.pingan.education.ui.mvp;

/** A presenter of a paged list. */
public interface BaseListPresenter extends BasePresenter {
    void getDataByPage(int page, int pageSize);
}
