/*
 * Shows a paged, pull-to-refresh list of exam review records and lets the user search them by exam
 * name. ReviewPresenter first logs in and stores a session id in COOKIE, then loads pages through
 * GetReviewList, which sends that id as a cookie. Each row is bound in convert, where the record's
 * status picks the label, the icon, the background and whether the review button shows. Tapping
 * that button opens ReviewDetailActivity with the row's record. The search button clears the list,
 * passes the typed text to the presenter and reloads from page 1.
 */
package com.pingan.education.examination.reviewmain.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.education.examination.R;
import com.pingan.education.examination.R2;
import com.pingan.education.examination.base.view.widget.ExaminationTitleBar;
import com.pingan.education.examination.reviewdetail.activity.ReviewDetailActivity;
import com.pingan.education.examination.reviewmain.data.entity.ExaminationReviewEntity;
import com.pingan.education.ui.activity.BaseListActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;

public class ReviewActivity extends BaseListActivity<ExaminationReviewEntity.EntityBean.ResultListBean, ReviewPresenter> implements ReviewContract.View<ExaminationReviewEntity.EntityBean.ResultListBean> {

    private static final String TAG = ReviewActivity.class.getSimpleName();
    @BindView(R2.id.edit_text)
    EditText editText;
    @BindView(R2.id.title_bar)
    ExaminationTitleBar titleBar;
    /**
     * Session id written by ReviewPresenter after a successful login and read by GetReviewList's
     * interceptor on each list request; it stays empty until login has stored it.
     */
    public static String COOKIE = "";

    @Override
    protected void onViewCreated(@Nullable Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        titleBar.getTitleView().setText(getResources().getString(R.string.examination_review));
        titleBar.getRightCustomView().findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the adapter first keeps old rows from mixing with the new search
                // results, and the key must be set before getDataByPage because GetReviewList
                // takes it when the request is built.
                showLoading();
                mAdapter.replaceData(new ArrayList());
                mAdapter.notifyDataSetChanged();
                mListPresenter.setSearchKey(editText.getText().toString());
                mListPresenter.getDataByPage(1, pageSize());
                hideSoftInputFromWindow();
            }
        });
    }

    @Override
    protected int getItemResId() {
        return R.layout.item_examination_review;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ExaminationReviewEntity.EntityBean.ResultListBean bean) {
        // When create_time contains a space, such as a date followed by a time, only the piece
        // before the first space is shown; a value without a space is shown whole.
        String dateString = bean.getCreate_time();
        if (bean.getCreate_time().contains(" ")) {
            dateString = bean.getCreate_time().split(" ")[0];
        }
        //解析具体信息并设置
        helper.setText(R.id.description, String.format(getString(R.string.examination_description),
                getString(R.string.exam_review_school_exam), bean.getClass_name(), dateString));
        helper.setText(R.id.status_text, getStatusString(bean.getStatus()));
        helper.setBackgroundRes(R.id.status_image, getStatusDrawable(bean.getStatus()));
        helper.setText(R.id.name, bean.getExam_name());
        // Only status 1 and 2 rows get a white background and a visible review button; status 0, 4
        // and any other value are gray with the button hidden.
        if (2 == bean.getStatus() || 1 == bean.getStatus()) {
            helper.setBackgroundRes(R.id.relative_layout, R.drawable.exam_review_bg_white);
            helper.setVisible(R.id.review, true);

        } else {
            helper.setBackgroundRes(R.id.relative_layout, R.drawable.exam_review_bg_gray);
            helper.setVisible(R.id.review, false);
        }

        // The listener is replaced on every bind, so a recycled row opens the record it currently
        // shows.
        helper.setOnClickListener(R.id.review, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReviewDetailActivity.startActivity(ReviewActivity.this, bean);
            }
        });
    }

    /**
     * Maps a status code to its label string; 0, 1, 2 and 4 have their own text, and any other
     * value, such as 3, keeps the create label set before the switch.
     */
    private int getStatusString(int status) {
        int ret = R.string.exam_review_create;
        switch (status) {
            case 0:
                ret = R.string.exam_review_create;
                break;
            case 1:
                ret = R.string.exam_review_scan;
                break;
            case 2:
                ret = R.string.exam_review_review;
                break;
            case 4:
                ret = R.string.exam_review_publish;
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Same mapping as getStatusString, but for the status icon, again falling back to the create
     * drawable for unlisted codes.
     */
    private int getStatusDrawable(int status) {
        int ret = R.drawable.exam_review_create;
        switch (status) {
            case 0:
                ret = R.drawable.exam_review_create;
                break;
            case 1:
                ret = R.drawable.exam_review_scan;
                break;
            case 2:
                ret = R.drawable.exam_review_review;
                break;
            case 4:
                ret = R.drawable.exam_review_publish;
                break;
            default:
                break;
        }
        return ret;
    }

    @Override
    public void pullListFailed(String code, String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    protected void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initRefreshLayout() {
        super.initRefreshLayout();
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
    }

    @Override
    protected ViewProvider getViewProvider() {
        return new ViewProvider() {
            @Override
            public int getContentViewId() {
                return R.layout.examination_review_activity;
            }

            @Override
            public RefreshLayout getRefreshLayout(Activity activity) {
                return ReviewActivity.this.findViewById(R.id.smart_refresh_layout);
            }

            @Override
            public RecyclerView getRecyclerView(Activity activity) {
                return ReviewActivity.this.findViewById(R.id.recycler_view);
            }
        };
    }

    /**
     * Twenty rows per page, used both for the search reload and for the first page after login.
     */
    @Override
    public int pageSize() {
        return 20;
    }

    /**
     * onClick方法中隐藏输入法
     */
    private void hideSoftInputFromWindow() {
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The decor view's token belongs to the whole window, so the keyboard is closed no matter
        // which view holds focus after the search tap.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        //保持键盘隐藏
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // After loading ends, an empty list shows the empty view only when the network is up;
        // without a connection the network error view is shown instead, whatever the item count.
        if (NetworkUtils.isConnected()) {
            if (mAdapter.getItemCount() == 0) {
                showEmpty();
            }
        } else {
            showNetworkErrorView();
        }
    }
}
