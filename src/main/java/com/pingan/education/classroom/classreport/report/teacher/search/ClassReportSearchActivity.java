/*
 * Runs a teacher's class-report search screen: the user types a keyword, and a search through the
 * title bar's right view or the keyboard's search action asks ClassReportSearchPresenter for page
 * 1 with that keyword. The presenter calls back into refreshData for page 1 and into appendData
 * for later pages, and this screen updates the list and the pull-to-refresh footer state. The
 * activity and the presenter each hold their own copy of the keyword: the presenter's copy drives
 * requests and the activity's copy is used to highlight matches in each row. Tapping a row opens
 * the report's detail screen.
 */
package com.pingan.education.classroom.classreport.report.teacher.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.education.classroom.R;
import com.pingan.education.classroom.R2;
import com.pingan.education.classroom.classreport.report.ClassReportBean;
import com.pingan.education.classroom.classreport.report.ReportUtils;
import com.pingan.education.classroom.classreport.report.teacher.ClassReportTitleBar;
import com.pingan.education.classroom.classreport.report.teacher.detail.ClassReportDetailActivity;
import com.pingan.education.teacher.skyeye.SE_classroom;
import com.pingan.education.ui.activity.BaseActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class ClassReportSearchActivity extends BaseActivity implements ClassReportSearchContract.View<ClassReportBean> {
    private static final String TAG = ClassReportSearchActivity.class.getSimpleName();
    /**
     * Rows requested per page; it also sets the threshold, since a page shorter than this is taken
     * as the last one.
     */
    private static final int PAGE_SIZE = 20;

    @BindView(R2.id.class_report_title_bar)
    ClassReportTitleBar classReportTitleBar;
    @BindView(R2.id.search_et)
    EditText editText;
    @BindView(R2.id.search_clear_iv)
    ImageView clear;
    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R2.id.refresh_layout)
    RefreshLayout mRefreshLayout;

    @OnClick(R2.id.search_clear_iv)
    public void clear(){
        editText.setText("");
    }

    /**
     * Trimmed keyword of the last accepted search; convert uses it to mark matches in each report
     * name.
     */
    private String key;

    protected ClassReportSearchPresenter mListPresenter;
    protected BaseQuickAdapter<ClassReportBean, BaseViewHolder> mAdapter;

    private int selectColor;

    @Override
    protected int getContentViewId() {
        return R.layout.class_report_search_act_teacher;
    }

    @Override
    public int pageSize() {
        return PAGE_SIZE;
    }

    @Override
    public void pullListFailed(String code, String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    protected void onViewCreated(@Nullable Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        initTitleBar();
        initialize();
        initAdapter();
        initRecyclerView();
        initRefreshLayout();
        initClick();
        showSoftInputFromWindow();
    }

    private void initTitleBar() {
        classReportTitleBar.getLeftBackView().setBackgroundColor(getResources().getColor(R.color.bg_white));
        classReportTitleBar.getLeftTitleView().setTextColor(getResources().getColor(R.color.font_black_student));
        classReportTitleBar.setBackgroundColor(getResources().getColor(R.color.bg_white));
        classReportTitleBar.getRightCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchClick();
            }
        });
    }

    /**
     * The presenter needs this activity as its view, so it is built here rather than in a field
     * initializer.
     */
    private void initialize() {
        selectColor =  getResources().getColor(R.color.font_green_class_report_select);
        mListPresenter = new ClassReportSearchPresenter(this);
        mListPresenter.init();
    }

    protected void initAdapter() {
        mAdapter = new BaseQuickAdapter<ClassReportBean, BaseViewHolder>(R.layout.item_classreport_main_student) {
            @Override
            protected void convert(BaseViewHolder helper, ClassReportBean item) {
                ClassReportSearchActivity.this.convert(helper, item);
            }
        };

        // The detail title uses the same class_report_name format as the row, filled with grade,
        // class and subject, so both screens show the same name.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ClassReportBean reportBean = (ClassReportBean) adapter.getItem(position);
                ClassReportDetailActivity.startActivity(ClassReportSearchActivity.this, reportBean, String.format(getString(R.string.class_report_name),reportBean.getGradeName(),reportBean.getClassName(), reportBean.getSubjectName()), true);
            }
        });

    }

    protected void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Pull-to-refresh always reloads page 1 through the presenter, which then routes the result to
     * refreshData; load-more asks for the page after currentPage.
     */
    protected void initRefreshLayout() {
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                mListPresenter.getDataByPage(1, pageSize());
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                mListPresenter.getDataByPage(currentPage() + 1, pageSize());
            }
        });
    }

   private void initClick(){

       editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
           @Override
           public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
               if (actionId == EditorInfo.IME_ACTION_SEARCH){
                   searchClick();
                   return true;
               }
               return false;
           }
       });

       editText.addTextChangedListener(new TextWatcher() {
           @Override
           public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

           @Override
           public void onTextChanged(CharSequence s, int start, int before, int count) {}

           @Override
           public void afterTextChanged(Editable s) {
               // Whitespace-only text counts as empty, matching the trim in searchClick, so the
               // clear button hides when a search would be rejected anyway.
               if (s.toString().trim().length() == 0){
                   clear.setVisibility(View.GONE);
               }  else  {
                   clear.setVisibility(View.VISIBLE);
               }
           }
       });
   }

    /**
     * Derives the last loaded page from the row count. For example, 40 rows / 20 = page 2, so
     * load-more requests page 3. With no rows it returns 1.
     */
    private int currentPage() {
        return mAdapter.getItemCount() == 0 ? 1 : mAdapter.getItemCount() / pageSize();
    }

    /**
     * The report name goes through ReportUtils.fillColor with the green select color and the
     * current key. The time cell joins the start and end dates with a dash.
     */
    protected void convert(BaseViewHolder helper, ClassReportBean reportBean) {
        helper.setText(R.id.report_name,  ReportUtils.fillColor(selectColor, String.format(getString(R.string.class_report_name), reportBean.getGradeName(), reportBean.getClassName(), reportBean.getSubjectName()), key));
        helper.setText(R.id.teacher_name, reportBean.getTeacherName());
        helper.setText(R.id.time, new StringBuffer(reportBean.getStartDate()).append("-").append(reportBean.getEndDate()));
    }


    @Override
    public void appendData(List<ClassReportBean> data) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (data == null || data.size() == 0) {
            showNoMore();
        } else if (data.size() < pageSize()) {
            mAdapter.addData(data);
            showNoMore();
        } else {
            mAdapter.addData(data);
        }
    }

    @Override
    public void refreshData(List<ClassReportBean> data) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (data == null || data.size() == 0) {
            showCommonView();
            mRecyclerView.setVisibility(View.GONE);
        } else if (data.size() < pageSize()) {
            mAdapter.replaceData(data);
            showNoMore();
            mRecyclerView.setVisibility(View.VISIBLE);
            hideEmptyAndFailed();
        } else {
            mRefreshLayout.setNoMoreData(false);
            mRefreshLayout.setEnableLoadMore(true);
            mAdapter.replaceData(data);
            mRecyclerView.setVisibility(View.VISIBLE);
            hideEmptyAndFailed();
        }
    }


    private void showNoMore() {
        mRefreshLayout.setNoMoreData(true);
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void showNetworkErrorView() {
        super.showNetworkErrorView();
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mListPresenter.destroy();
    }

    @Override
    protected int getCommonDrawableId() {
        return R.drawable.default_empty_search;
    }

    @Override
    protected String getCommonDesc() {
        return getResources().getString(R.string.search_empty);
    }

    /**
     * An empty keyword only shows a toast, and nothing is requested. Otherwise the keyword is
     * stored in both the activity and the presenter before page 1 is requested, so later refresh
     * and load-more calls keep the same query.
     */
    private void searchClick(){
       key = editText.getText().toString().trim();
        if (key.length() == 0){
            toastMessage("请输入关键字");
            return;
        }
        mListPresenter.setKey(key);
        mListPresenter.getDataByPage(1, pageSize());
        hideSoftInputFromWindow();
        SE_classroom.reportP030102(key);
    }

    /**
     * 隐藏键盘
     */
    private void hideSoftInputFromWindow() {
        InputMethodManager imm =(InputMethodManager) getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);
        // ALWAYS_HIDDEN keeps the keyboard from reappearing when the window regains focus after
        // the explicit hide.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void showSoftInputFromWindow(){
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // ALWAYS_VISIBLE, together with focus on the field, opens the keyboard as soon as the
        // screen is shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
