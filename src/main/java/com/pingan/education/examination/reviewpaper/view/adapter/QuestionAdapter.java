/*
 * Lists a paper's questions, each with a title row and either its own score box or a nested
 * ChildQuestionAdapter for its sub-questions. parentPosition and childPosition record the selected
 * question and sub-question, and mark holds the score being entered for that selection. A tap on a
 * question's frame, or on one of its sub-questions, reports the question's adapter position to
 * this adapter's item click listener; a sub-question tap first stores its row in childPosition.
 * fullPair sets every leaf score to its full score, and allWrong sets every leaf score to zero.
 */
package com.pingan.education.examination.reviewpaper.view.adapter;

import android.annotation.SuppressLint;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.education.examination.R;
import com.pingan.education.examination.base.data.entity.QuestionItem;
import com.pingan.education.examination.base.utils.ExamUtils;

public class QuestionAdapter extends BaseQuickAdapter<QuestionItem, BaseViewHolder> {
    private String selectQuestionId = "";
    private String mark = "";
    /**
     * Compared with the raw adapter position, headers included, while item lookup subtracts the
     * header count.
     */
    private int parentPosition = 0;
    /**
     * Read during binding as an index into the selected question's sub-questions, so it must be
     * valid for that question; changing parentPosition does not reset it.
     */
    private int childPosition = 0;
    public QuestionAdapter() {
        super(R.layout.exam_recycle_item_question);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionItem item) {

    }

    @Override
    public void onBindViewHolder(final BaseViewHolder helper, @SuppressLint("RecyclerView") final int position) {
        final QuestionItem item = getItem(position - getHeaderLayoutCount());

        helper.setText(R.id.title, mContext.getString(R.string.exam_title_small_question, item.getTitle()));
        // The selected question gets a blue title with white text and a visible drop marker, and
        // every other question gets a gray title.
        if (position == parentPosition) {
            helper.setBackgroundColor(R.id.title, ContextCompat.getColor(mContext, R.color.exam_bg_blue_ff268dff));
            helper.setTextColor(R.id.title, ContextCompat.getColor(mContext, R.color.white));
            helper.setVisible(R.id.drop, true);
        } else {
            helper.setBackgroundColor(R.id.title, ContextCompat.getColor(mContext, R.color.exam_bg_gray_f7f7f7));
            helper.setTextColor(R.id.title, ContextCompat.getColor(mContext, R.color.color_title));
            helper.setVisible(R.id.drop, false);
        }

        // A question with no sub-questions is scored in its own box; the two branches give the
        // score box, its frame and the nested list opposite visibility flags.
        if (item.getSmallQuestionItems().size() == 0) {
            helper.setGone(R.id.score, true);
            helper.setGone(R.id.score_frame, true);
            helper.setGone(R.id.child_recycler_view, false);
            EditText score = helper.getView(R.id.score);
            score.setHint(mContext.getResources().getString(R.string.exam_full_mark, ExamUtils.formatDouble(item.getQuestionScore())));
            score.setInputType(InputType.TYPE_NULL);
            score.setRawInputType(InputType.TYPE_CLASS_TEXT);
            score.setTextIsSelectable(true);

            if (parentPosition == position) {
                if (TextUtils.isEmpty(item.getScore()) && TextUtils.isEmpty(mark)) {
                    helper.setText(R.id.score, "");
                } else {
                    // Unlike the child adapter, a non-empty mark is shown as entered, and only a
                    // stored score goes through formatString; for example, a mark of "2.5" appears
                    // unchanged.
                    helper.setText(R.id.score, mContext.getResources().getString(R.string.exam_mark_score, TextUtils.isEmpty(mark) ? ExamUtils.formatString(item.getScore()) : mark));
                }

                helper.setBackgroundRes(R.id.score, R.drawable.rectangle_stroke_blue_268dff_2);
                score.setFocusable(true);
                score.setFocusableInTouchMode(true);
                score.requestFocus();

                // For text longer than one character the cursor sits before the last character; a
                // length of 4 gives a selection of 3.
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
        } else {
            helper.setGone(R.id.score, false);
            helper.setGone(R.id.score_frame, false);
            helper.setGone(R.id.child_recycler_view, true);

            RecyclerView childRecyclerView = helper.getView(R.id.child_recycler_view);
            // Each bind creates a new layout manager and child adapter, so the child's selection
            // and mark live only in this adapter's fields and are applied again on every bind.
            childRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            final ChildQuestionAdapter childQuestionAdapter = new ChildQuestionAdapter(item.getSmallQuestionItems());
            if (position == parentPosition) {
                // The child's setSelectQuestionId clears its mark, so updateSelectScore must come
                // after it for the entered score to show.
                childQuestionAdapter.setSelectQuestionId(childQuestionAdapter.getItem(childPosition).getSortNo());
                childQuestionAdapter.updateSelectScore(mark);
            } else {
                // "" selects no sub-question unless one has an empty sortNo, and the empty mark
                // leaves stored scores showing.
                childQuestionAdapter.setSelectQuestionId("");
                childQuestionAdapter.updateSelectScore("");
            }
            childQuestionAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int ps) {
                    // ps is the child's adapter position. It is saved first, then that row is
                    // selected, and then the parent's position is reported so the listener sees
                    // the updated childPosition.
                    childPosition = ps;
                    childQuestionAdapter.setSelectQuestionId(childQuestionAdapter.getItem(ps).getSortNo());
                    getOnItemClickListener().onItemClick(QuestionAdapter.this, null, position);
                }
            });
            childRecyclerView.setAdapter(childQuestionAdapter);
        }

        helper.setOnClickListener(R.id.score_frame, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires a set item click listener; the view argument is null and the reported
                // position includes headers.
                getOnItemClickListener().onItemClick(QuestionAdapter.this, null, position);
            }
        });
    }

    /**
     * A null id keeps the previous value, but mark is cleared and all rows are redrawn either way.
     */
    public void setSelectQuestionId(String selectQuestionId) {
        if (selectQuestionId != null) {
            this.selectQuestionId = selectQuestionId;
        }
        mark = "";
        notifyDataSetChanged();
    }

    /**
     * Unlike the child adapter, this redraws even when the mark is unchanged.
     */
    public void updateSelectScore(String mark) {
        this.mark = mark;
        notifyDataSetChanged();
    }

    public int getParentPosition() {
        return parentPosition;
    }

    public int getChildPosition() {
        return childPosition;
    }

    /**
     * Neither setter here notifies the list, so a new position appears only after a later redraw,
     * for example through updateSelectScore.
     */
    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }

    /**
     * Only leaf items are scored: each sub-question when a question has any, otherwise the
     * question itself, each taking String.valueOf its full question score. A parent with
     * sub-questions gets no score of its own.
     */
    public void fullPair(){
        for (QuestionItem questionItem : getData()
             ) {
            if(questionItem.getSmallQuestionItems().size()>0){
                for(QuestionItem item:questionItem.getSmallQuestionItems()){
                    item.setScore(String.valueOf(item.getQuestionScore()));
                }
            }else{
                questionItem.setScore(String.valueOf(questionItem.getQuestionScore()));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Uses the same leaf rule as fullPair, but writes "0" to every leaf item, and then redraws the
     * whole list.
     */
    public void allWrong(){
        for (QuestionItem questionItem : getData()
                ) {
            if(questionItem.getSmallQuestionItems().size()>0){
                for(QuestionItem item:questionItem.getSmallQuestionItems()){
                    item.setScore("0");
                }
            }else{
                questionItem.setScore("0");
            }
        }
        notifyDataSetChanged();
    }
}
