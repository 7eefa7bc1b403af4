/*
 * Base RecyclerView adapter for a report grid that builds its item views in code rather than from
 * layout files. The constructor reads pixel sizes and colors from resources once, and both view
 * factories use them. createTitleTv makes a plain padded title TextView, and createContentTv makes
 * a fixed-size cell holding a centered text, a hidden side text and an invisible tip dot.
 * TitleHolder and ContentHolder wrap those views, with ContentHolder finding the children by the
 * resource ids the factory assigns. Binding and item counts are left to subclasses.
 */
package com.pingan.education.homework.student.main.report.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.pingan.education.homework.R;

import io.reactivex.disposables.CompositeDisposable;

public abstract class HomeworkBaseGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected int mTitleMarginTop;
    protected int mContentMarginLeft;
    protected int mContentMarginRight;
    protected int mContentMarginTop;
    protected int mCircleWidth;
    protected int mUnReadTextColor;
    protected int mDefaultTextColor;
    protected int mHalfRateColor;

    public static final int CORRECT_MODE1 = 1;
    public static final int CORRECT_MODE2 = 2;
    public static final String RESULT_TYPE_YES = "1.00";
    public static final String RESULT_TYPE_ERROR = "0.00";

    boolean mIsHasRead;

    Resources mResource;
    CompositeDisposable mDisposableEvent;
    public int mTitleMarginRight;
    int mColumn = 5;

    private boolean mIsPad;

    /**
     * Dimension resources come back as float pixels and are truncated to int. The content left
     * margin reuses the title right-margin value rather than a resource of its own.
     */
    public HomeworkBaseGridAdapter(Context context) {

        mResource = context.getResources();
        mTitleMarginRight = (int) mResource.getDimension(R.dimen.homework_report_answer_title_margin_l);
        mTitleMarginTop = (int) mResource.getDimension(R.dimen.homework_report_answer_title_margin_t);
        mContentMarginLeft = mTitleMarginRight;
        mContentMarginRight = (int) mResource.getDimension(R.dimen.homework_report_answer_content_margin_r);
        mContentMarginTop = (int) mResource.getDimension(R.dimen.homework_report_answer_content_margin_t);
        mCircleWidth = (int) mResource.getDimension(R.dimen.homework_report_answer_content_w_h);

        mUnReadTextColor = mResource.getColor(R.color.homework_C0C0C7);
        mDefaultTextColor = mResource.getColor(R.color.homework_414859);
        mHalfRateColor = mResource.getColor(R.color.homework_FF9700);
        mIsPad = true;
    }

    public void setIsHasRead(boolean isRead) {
        this.mIsHasRead = isRead;
    }

    @NonNull
    FrameLayout createContentTv(ViewGroup parent) {
        FrameLayout flParent = new FrameLayout(parent.getContext());
        // Cell size is derived from the circle width. For example, mCircleWidth 40 px gives a 100
        // × 72 px cell (40 × 2.5 = 100, 40 × 1.8 = 72), truncated after multiplying.
        RecyclerView.LayoutParams params = new GridLayoutManager.LayoutParams((int) (mCircleWidth * 2.5), (int) (mCircleWidth * 1.8));
        flParent.setLayoutParams(params);
        TextView tvContent = new TextView(parent.getContext());
        tvContent.setTextColor(mDefaultTextColor);
        tvContent.setTextSize(mIsPad ? 20 : 16);
        tvContent.setGravity(Gravity.CENTER);
        tvContent.setId(R.id.homework_tv_report_content);
        tvContent.setMinimumWidth(mCircleWidth);
        // dp2px converts the dp gap between the text and any compound drawable into pixels for the
        // current screen density.
        tvContent.setCompoundDrawablePadding(ConvertUtils.dp2px(mIsPad ? 6 : 1));
        //半对
        TextView tvHalfRate = new TextView(parent.getContext());
        tvHalfRate.setTextColor(mHalfRateColor);
        tvHalfRate.setTextSize(!mIsPad ? 14 : 16);
        tvHalfRate.setGravity(Gravity.CENTER);
        tvHalfRate.setBackgroundColor(0);
        tvHalfRate.setVisibility(View.GONE);
        tvHalfRate.setId(R.id.homework_tv_report_half_rate);
        // The half-rate text is a square one circle-width wide, pinned to the right edge and
        // vertically centered over the content text.
        FrameLayout.LayoutParams halfRateLp = new FrameLayout.LayoutParams(mCircleWidth, mCircleWidth);
        halfRateLp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

        // The same params object is used twice below: for flContent inside flParent, and for
        // tvContent inside flContent. Both get wrap-content width, circle-width height and
        // vertical centering.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, mCircleWidth);
        lp.gravity = Gravity.CENTER_VERTICAL;
        FrameLayout flContent = new FrameLayout(parent.getContext());
        flParent.addView(flContent, lp);
        flContent.addView(tvContent, lp);
        flContent.addView(tvHalfRate, halfRateLp);

        //添加右上角的提示点
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(ConvertUtils.dp2px(10), ConvertUtils.dp2px(10));
        lp2.gravity = Gravity.RIGHT | Gravity.TOP;
        ImageView iv = new ImageView(parent.getContext());
        iv.setImageResource(R.drawable.homework_report_new_tip_shape);
        // ContentHolder looks these children up by these ids, so an id changed here must also
        // change there, or findViewById returns null.
        iv.setId(R.id.homework_tv_report_tip);
        // INVISIBLE rather than GONE, so the dot keeps its 10 dp slot and showing it later does
        // not shift the layout.
        iv.setVisibility(View.INVISIBLE);
        flContent.addView(iv, lp2);
        return flParent;
    }

    @NonNull
    TextView createTitleTv(ViewGroup parent) {
        RecyclerView.LayoutParams params = new GridLayoutManager.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView tvTitle = new TextView(parent.getContext());
        tvTitle.setTextColor(mResource.getColor(R.color.homework_464351));
        tvTitle.setTextSize(mIsPad ? 15 : 14);
        // Spacing is applied as inner padding, so the padding widens the wrap-content title itself
        // instead of adding margins.
        tvTitle.setPadding(0, mTitleMarginTop, mTitleMarginRight, 0);
        tvTitle.setLayoutParams(params);
        return tvTitle;
    }

    /**
     * 设置正确率或分数内容
     *
     * @param content 内容文字
     * @param endStr  以小号字体追加在末尾的文字
     * @param tv      需要设置的textview
     */
    void setContentText(String content, String endStr, TextView tv) {
        // Both content and endStr pass through Html.fromHtml, so any markup inside them is
        // interpreted. endStr is wrapped in a small tag so it renders in a smaller size after the
        // main text.
        tv.setText(Html.fromHtml(content + "<font'><small>" + endStr + "</small></font>"));
    }


    class TitleHolder extends RecyclerView.ViewHolder {
        TextView mTvTitle;

        public TitleHolder(View itemView) {
            super(itemView);
            // The cast requires the item view itself to be a TextView, such as the one
            // createTitleTv returns.
            mTvTitle = (TextView) itemView;
        }
    }

    class ContentHolder extends RecyclerView.ViewHolder {
        TextView mTvCircle;
        ImageView mIvTip;
        TextView mTvHalfRate;

        /**
         * Expects the FrameLayout built by createContentTv. findViewById searches its nested
         * children for the three ids assigned there.
         */
        public ContentHolder(FrameLayout itemView) {
            super(itemView);
            mTvCircle = itemView.findViewById(R.id.homework_tv_report_content);
            mIvTip = itemView.findViewById(R.id.homework_tv_report_tip);
            mTvHalfRate = itemView.findViewById(R.id.homework_tv_report_half_rate);
        }
    }
}
