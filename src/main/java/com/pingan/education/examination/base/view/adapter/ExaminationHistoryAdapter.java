/*
 * Fills history rows from HistorySearchEntity items through BaseQuickAdapter's convert. The item's
 * status code picks an icon, a label and a color, and the numeric score is shown only for status
 * codes outside the handled set. onBindViewHolder then lets the base class bind and paints a
 * background chosen by adapter position. Row 0 is white, the row stored through setPosition is
 * highlighted, and all others get the plain background. The revise image is registered as a child
 * click, so its taps reach the base adapter's item-child click listener.
 */
package com.pingan.education.examination.base.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.education.examination.R;
import com.pingan.education.examination.base.data.entity.HistorySearchEntity;

import io.reactivex.disposables.CompositeDisposable;

public class ExaminationHistoryAdapter extends BaseQuickAdapter<HistorySearchEntity, BaseViewHolder> {

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * isEmptry compares against this empty string, so an object equal to it counts as empty, the
     * same as null.
     */
    String nul = "";
    private String mStatus;
    /**
     * Index of the highlighted row. It defaults to 0, and row 0 is always painted white first, so
     * nothing is highlighted until another index is set.
     */
    int position;


    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ExaminationHistoryAdapter(int layoutResId, String status) {
        super(layoutResId);
        mStatus = status;


    }

    @Override
    protected void convert(BaseViewHolder helper, final HistorySearchEntity item) {
        Integer status = -1;
        TextView mScore = helper.getView(R.id.common_history_score_selection_item_score);
        TextView mPaperNumber = helper.getView(R.id.common_history_score_selection_item_paper_number);
        TextView mEndTime = helper.getView(R.id.common_history_score_selection_item_end_time);
        TextView mScoreRight = helper.getView(R.id.common_history_score_selection_item_text);

        ImageView imageView = helper.getView(R.id.common_history_score_selection_item_img);
        // A null status becomes -1, which falls through to the score branch below.
        if (item.getStatus() == null) {
            status = -1;
        } else {
            status = item.getStatus();
        }
        // Status 0 shows the question-paper state, 1 or 6 scanned, and 2 or 5 waiting for scan;
        // these three hide the right-hand text. Any other value, -1 included, shows the score in
        // blue with the right-hand text visible.
        if (status == 0) {

            imageView.setImageResource(R.drawable.examination_history_question_paper);
            mScore.setText(mContext.getResources().getString(R.string.exam_question_paper));
            mScore.setTextColor(ContextCompat.getColor(mContext, R.color.color_red_F3595A));
            mScoreRight.setVisibility(View.GONE);
        } else if (status == 1 || status == 6) {

            imageView.setImageResource(R.drawable.examination_history_scaned);
            mScore.setText(mContext.getResources().getString(R.string.exam_scaned));
            mScore.setTextColor(ContextCompat.getColor(mContext, R.color.color_green_22CC65));
            mScoreRight.setVisibility(View.GONE);
        } else if (status == 2 || status == 5) {

            imageView.setImageResource(R.drawable.examination_history_wait_scan);
            mScore.setText(mContext.getResources().getString(R.string.exam_wait_scan));
            mScore.setTextColor(ContextCompat.getColor(mContext, R.color.color_yello_light_F8B442));
            mScoreRight.setVisibility(View.GONE);
        } else {

            imageView.setImageResource(R.drawable.examination_history_normal);
            mScore.setTextColor(ContextCompat.getColor(mContext, R.color.color_blue_light_268DFF));
            mScoreRight.setVisibility(View.VISIBLE);
            if (!isEmptry(item.getScore())) {
                disZero(item.getScore(), mScore);//刪除0在最後的位置
            } else {
                mScore.setText("");
            }
        }
        // An item with position 3 shows "第3份". A null or empty position gives blank text, so a
        // recycled row never keeps an old number.
        if (!isEmptry(item.getPosition())) {
            mPaperNumber.setText("第" + item.getPosition() + "份");
        } else {
            mPaperNumber.setText("");
        }
        if (!isEmptry(item.getTime())) {
            mEndTime.setText(item.getTime());
        } else {
            mEndTime.setText("");
        }
        helper.addOnClickListener(R.id.common_history_score_revise_img);//修改按钮添加点击事件
    }

    private String spot = ".";

    /**
     * Trims trailing zeros only when a dot appears after the first character. "85.50" becomes
     * "85.5", "90.0" becomes "90." and then "90", and "100" or ".50" are shown unchanged.
     */
    public void disZero(String str, TextView mTextView) {
        if (str.indexOf(spot) > 0) {
            str = str.replaceAll("0+?$", "");//去掉多余的0
            str = str.replaceAll("[.]$", "");//如最后一位是.则去掉
            mTextView.setText(str);
        } else {
            mTextView.setText(str);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The row-0 check comes first, so row 0 stays white even when getPosition() is 0.
        if (position == 0) {
            holder.itemView.setBackgroundResource(R.color.white);
        } else if (position == getPosition()) {
            holder.itemView.setBackgroundResource(R.drawable.examination_score_selection_item_bule_bg);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.examination_score_selection_item_bg);
        }
    }

    /**
     * clear() removes and disposes any held subscriptions but keeps the container usable for new
     * ones.
     */
    public void clearDisposable() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    /**
     * True for null or an object equal to "". A non-String such as an Integer never equals "", so
     * only null counts as empty for it.
     */
    public Boolean isEmptry(Object object) {
        if (object == null || object.equals(nul)) {
            return true;
        } else {
            return false;
        }
    }
}
