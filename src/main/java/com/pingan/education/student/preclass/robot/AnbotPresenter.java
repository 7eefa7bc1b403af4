/*
 * init posts a greeting as an answer item. Each chat call first posts the question item, then
 * sends it with the resource id and type. When the request finishes, an answer item is posted from
 * the response body, from the server's message, or from a fallback string on error. All requests
 * go into one CompositeDisposable, which destroy clears.
 */
package com.pingan.education.student.preclass.robot;

import android.content.Context;

import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.student.preclass.R;
import com.pingan.education.student.preclass.data.remote.api.AnbotChatApi;
import com.pingan.education.student.preclass.data.remote.entity.ChatItem;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Puts the student's question in the chat, asks the study assistant about the resource and puts
 * its answer below. The chat lives in a dialog with no lifecycle transformer, so the requests are
 * kept here and dropped on destroy.
 */
public class AnbotPresenter implements AnbotContract.Presenter {
    private final Context mContext;
    private final AnbotContract.View mView;
    private final String mStudentResourceId;
    private final String mType;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public AnbotPresenter(Context context, AnbotContract.View view, String studentResourceId, String type) {
        mContext = context;
        mView = view;
        mStudentResourceId = studentResourceId;
        mType = type;
    }

    @Override
    public void init() {
        mView.updateChatItem(new ChatItem(ChatItem.TYPE_ANSWER, mContext.getString(R.string.student_preclass_anbot_greeting)));
    }

    @Override
    public void chat(String question) {
        mView.updateChatItem(new ChatItem(ChatItem.TYPE_QUESTION, question));
        // Several questions can be in flight at once. Answers are posted in the order the
        // responses arrive, which need not be the order the questions were asked.
        mDisposables.add(ApiExecutor.execute(new AnbotChatApi(mStudentResourceId, mType, question).build(),
                new ApiSubscriber<GenericResp<ChatItem>>() {
                    @Override
                    public void onNext(GenericResp<ChatItem> resp) {
                        if (resp.isSuccess() && resp.getBody() != null) {
                            // The body's type is overwritten with TYPE_ANSWER so the adapter uses
                            // the answer layout whatever type the server sent.
                            resp.getBody().type = ChatItem.TYPE_ANSWER;
                            mView.updateChatItem(resp.getBody());
                        } else {
                            // A failed response, or one with an empty body, shows the server's
                            // message as the answer text.
                            mView.updateChatItem(new ChatItem(ChatItem.TYPE_ANSWER, resp.getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        mView.updateChatItem(new ChatItem(ChatItem.TYPE_ANSWER,
                                mContext.getString(R.string.student_preclass_anbot_no_answer)));
                    }
                }));
    }

    @Override
    public void destroy() {
        // clear() disposes the pending requests but leaves the container usable, so a chat call
        // after destroy still sends a request.
        mDisposables.clear();
    }
}
