/*
 * Contract a presenter uses to drive its screen: loading, empty, error and common states, toasts,
 * and a lifecycle binding that stops its requests when the screen is destroyed.
 */
package com.pingan.education.ui.mvp;

import com.pingan.education.ui.emptyview.EmptyView;
import com.trello.rxlifecycle3.LifecycleTransformer;

/** What a presenter may ask of its screen. */
public interface BaseView {

    <T> LifecycleTransformer<T> bindUntilDestroy();

    void showLoading();

    void showLoading(int msgResId);

    void hideLoading();

    void showEmpty();

    void showNetworkErrorView();

    void showCommonView();

    void showCommonViewWithBtn();

    void hideEmptyAndFailed();

    void showCustomView();

    EmptyView getMyDefaultView();

    void toastMessage(int msgResId, int length);

    void toastMessage(String msg, int length);
}
