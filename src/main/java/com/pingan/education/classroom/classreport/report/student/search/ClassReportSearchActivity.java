/*
 * Student search screen for class reports. The user types a keyword and starts a search from the
 * keyboard's search action or the title bar's right view. searchClick stores the trimmed key in
 * the presenter and requests page 1. The presenter answers with refreshData for page 1 and
 * appendData for later pages. Each of these updates the adapter and switches load-more off once a
 * page comes back shorter than PAGE_SIZE. Pull-to-refresh re-requests page 1 with the stored key.
 * Load-more requests the page after the one derived from the adapter's row count. Failures end in
 * showCommonView, which shows the empty view only when no rows are listed.
 */
package com.pingan.education.classroom.classreport.report.student.search;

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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.education.classroom.R;
import com.pingan.education.classroom.classreport.report.ClassReportBean;
import com.pingan.education.classroom.classreport.report.ReportUtils;
import com.pingan.education.classroom.classreport.report.teacher.ClassReportTitleBar;
import com.pingan.education.classroom.classreport.report.teacher.detail.ClassReportDetailActivity;
import com.pingan.education.teacher.skyeye.SE_classroom;
import com.pingan.education.ui.activity.BaseActivity;
import com.pingan.education.user.UserCenter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ClassReportSearchActivity extends BaseActivity implements ClassReportSearchContract.View<ClassReportBean> {
    private static final String TAG = ClassReportSearchActivity.class.getSimpleName();
    /**
     * Used both as the request size and as the divisor in currentPage. A page shorter than this
     * marks the end of the results.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Created in initialize and destroyed in onDestroy.
     */
    protected ClassReportSearchPresenter mListPresenter;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.smart_refresh_layout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.edit_text)
    EditText editText;
    @BindView(R.id.clear)
    ImageView clear;
    @BindView(R.id.classReportTitleBar)
    ClassReportTitleBar classReportTitleBar;

    protected BaseQuickAdapter<ClassReportBean, BaseViewHolder> mAdapter;
    /**
     * Loaded in initialize, before the adapter binds any rows, because convert uses it to
     * highlight the key.
     */
    private int selectColor;
    /**
     * The last submitted trimmed keyword. It is null until the first search and is used when
     * binding row titles.
     */
    private String key;
    /**
     * Read once in the constructor, so user info must be available when the activity is created.
     */
    private String myName;

    public ClassReportSearchActivity() {
        myName = UserCenter.getUserInfo().getPersonName();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.class_report_search_act_student;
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
        // The order matters. initialize creates the presenter and selectColor before the adapter
        // and the listeners that use them. initAdapter must run before initRecyclerView, which
        // attaches mAdapter.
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
        // The title bar's right view acts as a second search button, with the same behaviour as
        // the keyboard action.
        classReportTitleBar.getRightCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchClick();
            }
        });
    }

    private void initialize() {
        selectColor = getResources().getColor(R.color.font_green_class_report_select);
        mListPresenter = new ClassReportSearchPresenter(this);
        mListPresenter.init();
    }

    protected void initAdapter() {
        // Binding is delegated to the activity's convert, which uses the current key and
        // selectColor.
        mAdapter = new BaseQuickAdapter<ClassReportBean, BaseViewHolder>(R.layout.item_classreport_main_student) {
            @Override
            protected void convert(BaseViewHolder helper, ClassReportBean item) {
                ClassReportSearchActivity.this.convert(helper, item);
            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ClassReportBean reportBean = (ClassReportBean) adapter.getItem(position);
                // Opens the detail with the same formatted title as the row, without the key
                // highlighting.
                ClassReportDetailActivity.startActivity(ClassReportSearchActivity.this, reportBean,
                        String.format(getString(R.string.class_report_name_student), myName, reportBean.getSubjectName()), false);
            }
        });
    }

    protected void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    protected void initRefreshLayout() {
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh always reloads page 1 with the presenter's stored key. Before any search
                // that key is the empty string.
                mListPresenter.getDataByPage(1, pageSize());
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: 40 rows give currentPage 2, so load-more asks for page 3. An empty list
                // maps to 1, so it asks for page 2.
                mListPresenter.getDataByPage(currentPage() + 1, pageSize());
            }
        });
    }

    @OnClick(R.id.clear)
    public void clear() {
        // Setting empty text triggers afterTextChanged, which hides the clear button. Listed
        // results stay as they are.
        editText.setText("");
    }

    private void initClick() {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchClick();
                    // Returning true consumes the search action. Other actions return false so the
                    // default handling applies.
                    return true;
                }
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty, matching the trim in searchClick.
                if (s.toString().trim().length() == 0) {
                    clear.setVisibility(View.GONE);
                } else {
                    clear.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private int currentPage() {
        // Integer division. showNoMore switches load-more off as soon as a page comes back shorter
        // than pageSize. So while load-more is enabled, the row count is a whole number of pages.
        return mAdapter.getItemCount() == 0 ? 1 : mAdapter.getItemCount() / pageSize();
    }

    @Override
    protected int getCommonDrawableId() {
        // Drawable and text that the base class uses for its common view when a search finds
        // nothing.
        return R.drawable.default_empty_search;
    }

    @Override
    protected String getCommonDesc() {
        return getResources().getString(R.string.search_empty);
    }

    protected void convert(BaseViewHolder helper, ClassReportBean reportBean) {
        // Passes selectColor, the formatted title and the current key to ReportUtils.fillColor,
        // and sets its result as the row title.
        helper.setText(R.id.report_name, ReportUtils.fillColor(selectColor, String.format(getString(R.string.class_report_name_student), myName, reportBean.getSubjectName()), key));
        helper.setText(R.id.teacher_name, reportBean.getTeacherName());
        helper.setText(R.id.time, String.format(getString(R.string.class_report_time_student), reportBean.getStartDay(), reportBean.getStudentEndDay()));
    }

    @Override
    public void appendData(List<ClassReportBean> data) {
        // Both indicators are finished, because the request may have come from either gesture.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // An empty later page adds nothing and ends paging.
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
            // The earlier search's rows go first, since showCommonView shows only over no rows.
            mAdapter.replaceData(new ArrayList<>());
            showCommonView();
            // The list is hidden so the common view is not covered by it.
            mRecyclerView.setVisibility(View.GONE);
        } else if (data.size() < pageSize()) {
            mAdapter.replaceData(data);
            showNoMore();
            mRecyclerView.setVisibility(View.VISIBLE);
            hideEmptyAndFailed();
        } else {
            // A full first page turns load-more back on. An earlier search may have turned it off
            // through showNoMore.
            mRefreshLayout.setNoMoreData(false);
            mRefreshLayout.setEnableLoadMore(true);
            mAdapter.replaceData(data);
            mRecyclerView.setVisibility(View.VISIBLE);
            hideEmptyAndFailed();
        }
    }

    private void showNoMore() {
        // Marks the end of data and stops the load-more gesture together.
        mRefreshLayout.setNoMoreData(true);
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void showCommonView() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // On a failed load-more, rows from earlier pages stay visible and only the indicators are
        // finished.
        if (mAdapter.getItemCount() == 0) {
            super.showCommonView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy. The presenter's requests are bound to the view's destroy
        // lifecycle.
        mListPresenter.destroy();
    }


    private void searchClick() {
        // The trimmed text is stored before the empty check, so an empty submission also resets
        // key to the empty string.
        key = editText.getText().toString().trim();
        if (key.length() == 0) {
            // Empty input shows a prompt and sends no request.
            toastMessage("请输入关键字");
            return;
        }
        // The key must be set before getDataByPage, because the presenter reads it when it builds
        // the request.
        mListPresenter.setKey(key);
        mListPresenter.getDataByPage(1, pageSize());
        hideSoftInputFromWindow();
        SE_classroom.reportP04020103(key);
    }

    private void hideSoftInputFromWindow() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        // Also switches the soft input mode to always hidden, replacing the always-visible mode
        // set when the screen opened.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void showSoftInputFromWindow() {
        // Makes the edit text focusable and focuses it, so the keyboard that opens with the screen
        // types into the search box.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
