package com.pingan.education.ui.mvp;

import java.util.List;

/** A screen showing a paged list. */
public interface BaseListView<M> extends BaseView {

    void refreshData(List<M> data);

    void appendData(List<M> data);

    void pullListFailed(String code, String msg);

    int pageSize();
}
