package com.pingan.education.ui.mvp;

/** A screen's presenter: init() after it is created, destroy() when the screen goes. */
public interface BasePresenter {
    void init();

    void destroy();
}
