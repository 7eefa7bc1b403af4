/*
 * Declares the chat screen's roles: the presenter takes a question to ask, and the view receives
 * each question and answer item as it is produced.
 */
package com.pingan.education.student.preclass.robot;

import com.pingan.education.student.preclass.data.remote.entity.ChatItem;
import com.pingan.education.ui.mvp.BasePresenter;
import com.pingan.education.ui.mvp.BaseView;

public interface AnbotContract {

    interface View extends BaseView {
        void updateChatItem(ChatItem chatItem);
    }

    interface Presenter extends BasePresenter {
        void chat(String question);
    }
}
