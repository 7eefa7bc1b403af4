/*
 * Shows one pre-class preview that the presenter fetches by the id in the EXTRA_PREVIEW_ID intent
 * extra. onCreate wires the resource list and its click handler before it creates the presenter
 * and starts the load; the presenter answers through setDetail or showNoData. setDetail fills the
 * header, the resources, the top three photos and one page per rank period, and links the tab bar
 * and the pager so each follows the other. setDetail and showNoData toggle the same two containers
 * in opposite ways.
 */
package com.pingan.education.student.preclass.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.education.student.preclass.R;
import com.pingan.education.student.preclass.anbot.AnbotDialog;
import com.pingan.education.student.preclass.battle.adapter.ReportRankAdapter;
import com.pingan.education.student.preclass.data.remote.entity.BattleRankResp;
import com.pingan.education.student.preclass.data.remote.entity.PreviewDetailResp;
import com.pingan.education.student.preclass.preview.helper.RecycleHelper;
import com.pingan.education.student.preclass.widget.CustomPagerView;
import com.pingan.education.student.preclass.widget.NoticeScrollView;
import com.pingan.education.ui.activity.BaseActivity;
import com.pingan.education.ui.tabbar.CommonTabBar;
import com.pingan.education.ui.titlebar.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * One pre-class preview: its notices, its micro lessons and courseware (a tap asks the study
 * assistant about one), who finished it and the ranks of the day, week and month.
 */
@Route(path = "/student_preclass/detail/PreviewDetailActivity", name = "")
public class PreviewDetailActivity extends BaseActivity implements PreviewDetailContract.View {
    /**
     * Intent extra key for the preview id; an absent extra passes null to load.
     */
    public static final String EXTRA_PREVIEW_ID = "preview_id";

    /**
     * These views must be bound by the time super.onCreate returns, since onCreate uses
     * mRecyclerView right after it.
     */
    CommonTitleBar mTitleBar;
    View Icon;
    NoticeScrollView mNoticeScrollView;
    RecyclerView mRecyclerView;
    CommonTabBar mRankTabBar;
    CustomPagerView mContentPagerView;
    TextView mTxt_time;
    TextView mTxt_time_rank;
    TextView mTxt_person;
    ImageView mGiv_0;
    ImageView mGiv_1;
    ImageView mGiv_2;
    View mTop_content;
    View mView_No_Data;
    ImageView mImg_No_Data;
    TextView mTxt_No_Data;

    private PreviewDetailContract.Presenter mPresenter;
    private BaseQuickAdapter<PreviewDetailResp.Resource, BaseViewHolder> mResourceAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.student_preclass_preview_detail_activity;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mResourceAdapter = new BaseQuickAdapter<PreviewDetailResp.Resource, BaseViewHolder>(R.layout.student_preclass_item_resource) {
            @Override
            protected void convert(BaseViewHolder helper, PreviewDetailResp.Resource item) {
                helper.setText(R.id.tv_resource_name, item.name);
                // Any type other than WK, null included, gets the courseware label.
                helper.setText(R.id.tv_resource_type, getString(AnbotDialog.WK.equals(item.type)
                        ? R.string.student_preclass_resource_wk : R.string.student_preclass_resource_kj));
                helper.setText(R.id.tv_resource_state, getString(item.finished
                        ? R.string.student_preclass_resource_finished : R.string.student_preclass_resource_unfinished));
            }
        };
        mResourceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the row from the adapter's current data, so it matches the list after any
                // replaceData.
                PreviewDetailResp.Resource resource = mResourceAdapter.getData().get(position);
                new AnbotDialog(PreviewDetailActivity.this, resource.id, resource.type).show();
            }
        });
        mRecyclerView.setAdapter(mResourceAdapter);
        // Created only after the adapter is attached, so a result from load finds the list ready.
        mPresenter = new PreviewDetailPresenter(this);
        mPresenter.init();
        mPresenter.load(getIntent().getStringExtra(EXTRA_PREVIEW_ID));
    }

    @Override
    public void setDetail(PreviewDetailResp detail) {
        mView_No_Data.setVisibility(View.GONE);
        mTop_content.setVisibility(View.VISIBLE);
        mTitleBar.getCenterTextView().setText(detail.title);
        // Notices count only when the list is non-null and non-empty; the icon and the scrolling
        // view show or hide together.
        boolean hasNotice = detail.notices != null && !detail.notices.isEmpty();
        Icon.setVisibility(hasNotice ? View.VISIBLE : View.GONE);
        mNoticeScrollView.setVisibility(hasNotice ? View.VISIBLE : View.GONE);
        mNoticeScrollView.setNotices(detail.notices);
        mTxt_time.setText(getString(R.string.student_preclass_detail_time, detail.endTime));
        mTxt_time_rank.setText(getString(R.string.student_preclass_detail_rank_time, detail.rankTime));
        mTxt_person.setText(getString(R.string.student_preclass_detail_person_count, detail.finishCount));
        // A null resource list clears the rows instead of leaving those from an earlier result.
        mResourceAdapter.replaceData(detail.resources == null ? new ArrayList<PreviewDetailResp.Resource>() : detail.resources);
        // A missing rank block becomes one with three null lists, so every page shows the no-data
        // layout and all three top photos hide.
        BattleRankResp rank = detail.rank == null ? new BattleRankResp() : detail.rank;
        // The top three photos always come from the day list, whichever tab is selected.
        showTopThree(rank.dayRank);
        List<View> pages = new ArrayList<>();
        // Page order day, week, month matches tab indices 0, 1 and 2, which both listeners below
        // depend on.
        pages.add(rankPage(rank.dayRank));
        pages.add(rankPage(rank.weekRank));
        pages.add(rankPage(rank.monthRank));
        mContentPagerView.refresh(pages);
        // Tab clicks move the pager and pager switches select the tab, keeping the two in step.
        mRankTabBar.setOnTabListener(new CommonTabBar.OnTabListener() {
            @Override
            public void onTabClick(int tabIndex) {
                mContentPagerView.switchPage(tabIndex);
            }
        });
        mContentPagerView.setOnPagerListener(new CustomPagerView.OnPagerListener() {
            @Override
            public void onSwitchPage(int index) {
                mRankTabBar.setSelected(index);
            }
        });
        // Opens on the day tab.
        mRankTabBar.setSelected(0);
    }

    private View rankPage(List<BattleRankResp.PreviewRankCeItemResp> items) {
        if (items == null || items.isEmpty()) {
            // Inflated without a parent, so the pager sets its layout params.
            return getLayoutInflater().inflate(R.layout.student_preclass_preview_rank_no_data, null);
        }
        // RecycleHelper wraps the rank adapter, and the view it builds becomes the page.
        RecycleHelper helper = new RecycleHelper(this, new ReportRankAdapter(items));
        helper.setLayoutManager(new LinearLayoutManager(this));
        return helper.initView();
    }

    private void showTopThree(List<BattleRankResp.PreviewRankCeItemResp> day) {
        ImageView[] views = {mGiv_0, mGiv_1, mGiv_2};
        for (int i = 0; i < views.length; i++) {
            // A day list of two entries shows photos in the first two slots and hides the third.
            boolean present = day != null && i < day.size();
            // INVISIBLE instead of GONE keeps each slot's space, so the photos do not shift when a
            // place is empty.
            views[i].setVisibility(present ? View.VISIBLE : View.INVISIBLE);
            if (present) {
                Glide.with(this).load(day.get(i).photo)
                        .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.user_default_header))
                        .into(views[i]);
            }
        }
    }

    @Override
    public void showNoData() {
        // Reverses the first two steps of setDetail, so whichever of the two ran last decides
        // which container shows.
        mTop_content.setVisibility(View.GONE);
        mView_No_Data.setVisibility(View.VISIBLE);
        mImg_No_Data.setImageResource(R.drawable.student_preclass_no_data);
        mTxt_No_Data.setText(R.string.student_preclass_detail_no_data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter is null if the activity is destroyed before onCreate reached the line that
        // creates it.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }
}
