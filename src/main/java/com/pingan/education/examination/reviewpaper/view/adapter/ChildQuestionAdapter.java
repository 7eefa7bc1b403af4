/*
 * Draws the score box for each sub-question of one question. selectQuestionId picks the selected
 * row by sort number, and mark holds a score being entered for it. The selected row shows mark, or
 * the item's stored score when mark is empty, on a blue border with focus; the other rows show
 * their stored score on a gray border. A tap on a row's frame is passed to the item click listener
 * with that row's adapter position.
 */
package com.pingan.education.examination.reviewpaper.view.adapter;

import android.annotation.SuppressLint;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.education.examination.R;
import com.pingan.education.examination.base.data.entity.QuestionItem;
import com.pingan.education.examination.base.utils.ExamUtils;

import java.util.List;

public class ChildQuestionAdapter extends BaseQuickAdapter<QuestionItem, BaseViewHolder> {
    /**
     * Compared with each item's sortNo during binding; the default "" matches no row unless an
     * item's sortNo is also "".
     */
    private String selectQuestionId = "";
    private String mark = "";
    private int childPosition = 0;

    public ChildQuestionAdapter(List<QuestionItem> smallQuestionItems) {
        super(R.layout.exam_recycle_item_question_child, smallQuestionItems);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionItem item) {
    }

    @Override
    public void onBindViewHolder(BaseViewHolder helper, @SuppressLint("RecyclerView") final int position) {
        // onBindViewHolder is overridden in place of convert, so it receives adapter positions and
        // must subtract the header count to reach the item.
        QuestionItem item = getItem(position - getHeaderLayoutCount());
        EditText score = helper.getView(R.id.score);
        score.setHint(mContext.getResources().getString(R.string.exam_full_mark, ExamUtils.formatDouble(item.getQuestionScore())));
        // TYPE_NULL keeps the system keyboard from opening, while the raw text type and
        // selectability still let the box show a cursor; the score text itself comes from mark or
        // the stored score.
        score.setInputType(InputType.TYPE_NULL);
        score.setRawInputType(InputType.TYPE_CLASS_TEXT);
        score.setTextIsSelectable(true);

        // getSortNo must not return null here, or the equals call throws.
        if (item.getSortNo().equals(selectQuestionId)) {
            childPosition = position;

            if (TextUtils.isEmpty(item.getScore()) && TextUtils.isEmpty(mark)) {
                helper.setText(R.id.score, "");
            } else {
                // For example, with a stored score "3" and mark "" the row shows formatString("3")
                // in the mark-score string, while a mark of "2.5" takes precedence over the stored
                // score.
                helper.setText(R.id.score, mContext.getResources().getString(R.string.exam_mark_score, ExamUtils.formatString(TextUtils.isEmpty(mark) ? item.getScore() : mark)));
            }

            helper.setBackgroundRes(R.id.score, R.drawable.rectangle_stroke_blue_268dff_2);
            score.setFocusable(true);
            score.setFocusableInTouchMode(true);
            score.requestFocus();

           // With text longer than one character, the cursor goes just before the last character;
           // for a length of 5 the selection is set to 4.
           int length = score.getText().toString().length();
            if(length > 1){
                score.setSelection(length -1);
            }
        } else {
            if (!TextUtils.isEmpty(item.getScore())) {
                helper.setText(R.id.score, mContext.getResources().getString(R.string.exam_mark_score, ExamUtils.formatString(item.getScore())));
            } else {
                helper.setText(R.id.score, "");
            }
            helper.setBackgroundRes(R.id.score, R.drawable.rectangle_stroke_gray_dddddd);
        }

        helper.setOnClickListener(R.id.score_frame, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An item click listener must already be set, or this throws; the view argument is
                // null and the position is the captured adapter position.
                getOnItemClickListener().onItemClick(ChildQuestionAdapter.this, null, position);
            }
        });
    }

    /**
     * A null id keeps the current selection, but mark is still cleared and every row is redrawn.
     */
    public void setSelectQuestionId(String selectQuestionId) {
        if (selectQuestionId != null) {
            this.selectQuestionId = selectQuestionId;
        }
        mark = "";
        notifyDataSetChanged();
    }

    /**
     * An equal mark skips the redraw, so repeated identical input does not rebind the list.
     */
    public void updateSelectScore(String mark) {
        if (!this.mark.equals(mark)) {
            this.mark = mark;
            notifyDataSetChanged();
        }
    }
}
