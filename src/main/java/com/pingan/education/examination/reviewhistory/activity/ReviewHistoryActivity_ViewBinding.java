/*
 * Connects the review history activity's view fields to views in its layout and later clears them.
 * The one-argument constructor searches the window's decor view. The two-argument one looks up
 * each id in the given source view, throws if a view is missing or of the wrong type, and assigns
 * it to the matching field. unbind releases every field and the stored target, and may be called
 * only once.
 */
package com.pingan.education.examination.reviewhistory.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pingan.education.examination.R;
import com.pingan.education.examination.base.view.widget.ZoomRecyclerView;
import com.pingan.education.ui.titlebar.CommonTitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ReviewHistoryActivity_ViewBinding implements Unbinder {
    private ReviewHistoryActivity target;

    @UiThread
    public ReviewHistoryActivity_ViewBinding(ReviewHistoryActivity target) {
        // Uses the decor view, so the activity's content view must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReviewHistoryActivity_ViewBinding(ReviewHistoryActivity target, View source) {
        this.target = target;

        // The quoted field description is used in the exception message when the view is missing
        // or has another type.
        target.rlRetry = Utils.findRequiredViewAsType(source, R.id.rl_retry, "field 'rlRetry'", RelativeLayout.class);
        target.btRetry = Utils.findRequiredViewAsType(source, R.id.bt_retry, "field 'btRetry'", Button.class);

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        // The field name and the view id differ here; the binding goes by the id.
        target.mSearch = Utils.findRequiredViewAsType(source, R.id.examination_common_score_selection, "field 'mSearch'", EditText.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", CommonTitleBar.class);
        target.mTitleText = Utils.findRequiredViewAsType(source, R.id.exam_review_history_right_title_text, "field 'mTitleText'", TextView.class);
        target.mTitleBtn = Utils.findRequiredViewAsType(source, R.id.exam_review_history_right_title_btn, "field 'mTitleBtn'", TextView.class);
        target.mTitleRightImg = Utils.findRequiredViewAsType(source, R.id.examination_common_score_selection_right_img, "field 'mTitleRightImg'", ImageView.class);
        target.mRlcontent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mRlcontent'", RelativeLayout.class);
        target.mLlRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'mLlRight'", LinearLayout.class);
        // The stub itself is bound, not its inflated layout; inflating it replaces the stub in the
        // hierarchy.
        target.mVsNoData = Utils.findRequiredViewAsType(source, R.id.vs_no_data, "field 'mVsNoData'", ViewStub.class);
        target.zrvPaper = Utils.findRequiredViewAsType(source, R.id.zrv_paper, "field 'zrvPaper'", ZoomRecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // Copying the target to a local and nulling the field first makes a second unbind throw
        // instead of clearing twice.
        ReviewHistoryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the activity's references to the bound views once unbind has
        // run.
        target.rlRetry = null;
        target.btRetry = null;

        target.mRecyclerView = null;
        target.refreshLayout = null;
        target.mSearch = null;
        target.mTitleBar = null;
        target.mTitleText = null;
        target.mTitleBtn = null;
        target.mTitleRightImg = null;
        target.mRlcontent = null;
        target.mLlRight = null;
        target.mVsNoData = null;
        target.zrvPaper = null;
    }
}
