/*
 * Shows a fixed-size dialog that lists comment texts previously written for one question, fetched
 * with AlreadyHavaPushPinApi, and lets the teacher reuse one. onCreate sizes the window and sets
 * up the list, then either shows the empty placeholder or starts the request. Tapping an item
 * hands its text to the listener's onSelect and closes the dialog. Every dismiss then reports
 * through onCommentCancel whether a pick happened, and disposes the request.
 */
package com.pingan.education.homework.teacher.checkanswer.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.homework.R;
import com.pingan.education.homework.teacher.checkanswer.adapter.AlreadyHavaPushPinAdapter;
import com.pingan.education.homework.teacher.checkanswer.data.api.AlreadyHavaPushPinApi;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 已存在评语dialog
 */
public class AlreadyHavePushPinDialog extends Dialog {

    private static final String TAG = AlreadyHavePushPinDialog.class.getSimpleName();

    private ISelectLisenter iSelectLisenter;

    private RecyclerView mRecyclerView;
    private AlreadyHavaPushPinAdapter mAlreadyHavaPushPinAdapter;

    private Context mContext;

    private String homeworkId;
    private String questionId;
    private LinearLayout mEmptyContainer;
    /**
     * Subscription of the running request, kept so dismiss can dispose it; it stays null when
     * onCreate skips loading.
     */
    private Disposable execute;
    //是否选择了评语
    private boolean hasPushPin;

    /**
     * Delegates to the themed constructor, then keeps the context, which onCreate uses to read the
     * dialog's dimensions.
     */
    public AlreadyHavePushPinDialog(@NonNull Context context, String homeworkId, String questionId) {
        this(context, R.style.DialogCommonStyle);
        mContext = context;
        this.homeworkId = homeworkId;
        this.questionId = questionId;
    }

    /**
     * Set this before an item can be tapped: with no listener, taps are ignored and dismiss
     * reports nothing.
     */
    public void setiSelectLisenter(ISelectLisenter iSelectLisenter) {
        this.iSelectLisenter = iSelectLisenter;
    }

    public AlreadyHavePushPinDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework_th_already_have_dialog);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // Zero decor padding so the content fills the whole window, whose width and height are set
        // just below.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        int dialogWidth = mContext.getResources().getDimensionPixelSize(R.dimen.homework_th_already_hava_pushpin_width);
        int dialogHeight = mContext.getResources().getDimensionPixelSize(R.dimen.homework_th_already_hava_pushpin_height);
        lp.width = dialogWidth;
        lp.height = dialogHeight;
        window.setAttributes(lp);
        mRecyclerView = findViewById(R.id.recyclerview);
        mEmptyContainer = findViewById(R.id.th_empty_container);
        // Needs mRecyclerView from the line above; the list is set up even when nothing will be
        // loaded.
        initAdapter();
        // A blank homework or question id skips the request and goes straight to the placeholder.
        if (TextUtils.isEmpty(homeworkId) || TextUtils.isEmpty(questionId)) {
            showEmpty();
        } else {
            Log.i(TAG, "onCreate: " + homeworkId + ",questionId:" + questionId);
            loadData(homeworkId, questionId);
        }
    }

    private void initAdapter() {
        mAlreadyHavaPushPinAdapter = new AlreadyHavaPushPinAdapter(getContext(), null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAlreadyHavaPushPinAdapter);
        // hasPushPin is set before dismiss so that the onCommentCancel call inside dismiss reports
        // true for a pick.
        mAlreadyHavaPushPinAdapter.setOnItemClickLister(view -> {
            if (iSelectLisenter != null) {
                hasPushPin = true;
                iSelectLisenter.onSelect(view);
                dismiss();
            }
        });
    }

    private void loadData(String homeworkId, String questionId) {
        execute = ApiExecutor.execute(
                new AlreadyHavaPushPinApi(homeworkId, questionId).build(),
                new ApiSubscriber<GenericResp<AlreadyHavaPushPinApi.Entity>>() {
                    @Override
                    public void onNext(GenericResp<AlreadyHavaPushPinApi.Entity> entityGenericResp) {
                        // A failed reply, or a successful one whose list is null or empty, shows
                        // the placeholder; only a non-empty list reaches the adapter.
                        if (entityGenericResp.isSuccess()) {
                            List<AlreadyHavaPushPinApi.Entity.CommentContentListBean> commentContentList = entityGenericResp.getBody().commentContentList;
                            if (ObjectUtils.isEmpty(commentContentList)) {
                                showEmpty();
                            } else {
                                mAlreadyHavaPushPinAdapter.setData(commentContentList);
                            }
                        } else {
                            showEmpty();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        showEmpty();
                    }
                }
        );
    }

    @Override
    public void dismiss() {
        // Runs on every close, whether by a pick or by touching outside. The flag is reset after
        // reporting so a reshown dialog starts at false. Disposing keeps a pending request from
        // updating the views after closing.
        super.dismiss();
        if (iSelectLisenter != null) {
            iSelectLisenter.onCommentCancel(hasPushPin);
            hasPushPin = false;
        }
        if (execute != null) {
            execute.dispose();
        }
    }

    /**
     * Called for blank ids, failed or empty replies and request errors; nothing here makes the
     * list visible again.
     */
    private void showEmpty() {
        mRecyclerView.setVisibility(View.GONE);
        mEmptyContainer.setVisibility(View.VISIBLE);
    }

    public interface ISelectLisenter {
        /**
         * Receives the text of the tapped comment.
         */
        void onSelect(String conmentContent);

        void onCommentCancel(boolean hasPushPin);
    }
}
