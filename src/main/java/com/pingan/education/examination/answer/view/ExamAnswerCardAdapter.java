/*
 * Shows a list of ExamAnswerCard entries in a RecyclerView as two kinds of row: title rows and
 * numbered question cells. Each entry's titleType is its view type, so getItemViewType,
 * onCreateViewHolder and onBindViewHolder all read the same entry to pick the layout, build the
 * matching holder and bind it through the shared abstract holder. Question cells colour themselves
 * by answerStatue and pass taps, gated by LimitLRForLTUtil, to the listener given at construction.
 * The adapter stores the caller's list reference as it is.
 */
package com.pingan.education.examination.answer.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pingan.education.examination.R;
import com.pingan.education.examination.answer.data.entity.ExamAnswerCard;
import com.pingan.education.examination.base.util.LimitLRForLTUtil;

import java.util.ArrayList;
import java.util.List;

public class ExamAnswerCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced by the list passed to the constructor, so this empty list is only a default.
     */
    private List<ExamAnswerCard> mList = new ArrayList<>();
    private LayoutInflater mLayoutInfater;
    Context context;
    MyItemClickListener mMyItemClickListener;

    /**
     * The listener must be non-null, since every question cell tap calls it directly.
     */
    public ExamAnswerCardAdapter(Context context, List<ExamAnswerCard> examAnswerCardList, MyItemClickListener myItemClickListener) {
        this.context = context;
        mLayoutInfater = LayoutInflater.from(context);
        this.mList = examAnswerCardList;
        this.mMyItemClickListener = myItemClickListener;

    }

    /**
     * Only swaps the reference; RecyclerView sees the new rows when it next asks for the count or
     * rebinds.
     */
    public void setListData(List<ExamAnswerCard> list) {
        this.mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the entry's titleType. For example, an entry with titleType 2 inflates
        // exam_answer_card_item and gets an ItemViewHolder, while titleType 1 gets the title
        // layout.
        switch (viewType) {
            case 1:
                return new TitleViewHolder(mLayoutInfater.inflate(R.layout.exam_answer_card_item_title, parent, false));
            case 2:
                return new ItemViewHolder(mLayoutInfater.inflate(R.layout.exam_answer_card_item, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        getItemViewType(position);
        // The cast holds for both holders created above, because each extends
        // TypeAbstractViewHolder.
        TypeAbstractViewHolder typeAbstractViewHolder = (TypeAbstractViewHolder) holder;
        typeAbstractViewHolder.bindHolder(mList.get(position), position);
    }


    @Override
    public int getItemCount() {
        // The list must be non-null here and in the type and bind calls, which all index it
        // directly.
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position).titleType;
    }


    /**
     * Common base, so onBindViewHolder can bind either row kind with a single call.
     */
    public abstract class TypeAbstractViewHolder extends RecyclerView.ViewHolder {

        public TypeAbstractViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bindHolder(ExamAnswerCard examAnswerCard, int position);

    }

    public class TitleViewHolder extends TypeAbstractViewHolder {
        @BindView(R.id.tv_exam_answer_title)
        TextView tv_exam_answer_title;

        public TitleViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView field from itemView, and bindHolder relies on that field being
            // set.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindHolder(ExamAnswerCard examAnswerCard, int position) {
            tv_exam_answer_title.setText(examAnswerCard.title);

        }

    }

    public class ItemViewHolder extends TypeAbstractViewHolder {
        @BindView(R.id.tv_exam_answer_num)
        TextView tv_exam_answer_num;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindHolder(ExamAnswerCard examAnswerCard, int position) {
            tv_exam_answer_num.setText(examAnswerCard.getQuestionNo());
            // 答题情况，颜色填充
            switch (examAnswerCard.answerStatue) {
                case 0:
                    tv_exam_answer_num.setBackgroundResource(R.drawable.exam_score_answer_card_item_all_error_bg);
                    break;
                case 1:
                    tv_exam_answer_num.setBackgroundResource(R.drawable.exam_score_answer_card_item_all_right_bg);
                    break;
                case 2:
                    tv_exam_answer_num.setBackgroundResource(R.drawable.exam_score_answer_card_item_half_right_bg);
                    break;
            }
            // A new listener is set on every bind and captures this row's card, so a reused view
            // reports the card it was last bound to.
            tv_exam_answer_num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 防止重复点击
                    if (LimitLRForLTUtil.IsNormalOperation(1000L)) {
                        mMyItemClickListener.onClick(view, examAnswerCard);
                    }
                }
            });

        }

    }


    public interface MyItemClickListener {
        void onClick(View v, ExamAnswerCard examAnswerCard);
    }


}
