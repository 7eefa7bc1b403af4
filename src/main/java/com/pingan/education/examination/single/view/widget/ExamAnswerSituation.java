/*
 * Builds its own content in code: a fixed title above an eight-column grid of answer-card cells
 * with nested scrolling turned off. setData swaps in a new list, creates the ExamAnswerCardAdapter
 * on the first call and refreshes it on later calls. It also keeps the ids that are logged when a
 * cell is clicked.
 */
package com.pingan.education.examination.single.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pingan.education.core.log.ELog;
import com.pingan.education.examination.R;
import com.pingan.education.examination.answer.data.entity.ExamAnswerCard;
import com.pingan.education.examination.answer.view.ExamAnswerCardAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer situation of a subject: title rows across the grid, question cells coloured by
 * whether they were answered right, wrong or half right.
 */
public class ExamAnswerSituation extends LinearLayout {
    private static final String TAG = ExamAnswerSituation.class.getSimpleName();
    private static final int COLUMNS = 8;
    private final RecyclerView mRecyclerView;
    private ExamAnswerCardAdapter mAdapter;
    private List<ExamAnswerCard> mList = new ArrayList<>();
    private String mExamId;
    private String mSubjectId;
    private String mPaperId;

    public ExamAnswerSituation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.bg_white));
        TextView title = new TextView(context);
        // 12 dp converted to pixels; for example, at density 2.0 the padding is 24 px, and the int
        // cast truncates any fraction.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        title.setPadding(padding, padding, padding, padding);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(ContextCompat.getColor(context, R.color.color_title));
        title.setText(R.string.exam_detail_answer);
        addView(title);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setNestedScrollingEnabled(false);
        GridLayoutManager manager = new GridLayoutManager(context, COLUMNS);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A title row (titleType 1) spans all 8 columns and every other cell spans one.
                // Because of the bounds check, any position beyond mList gets span 1 instead of
                // throwing.
                return position < mList.size() && mList.get(position).titleType == 1 ? COLUMNS : 1;
            }
        });
        mRecyclerView.setLayoutManager(manager);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(List<ExamAnswerCard> list, String examId, String subjectId, String paperId) {
        // A null list becomes an empty one, so neither the span lookup nor the adapter ever sees
        // null. mList is reassigned before the adapter is used because the span lookup reads it.
        mList = list == null ? new ArrayList<ExamAnswerCard>() : list;
        mExamId = examId;
        mSubjectId = subjectId;
        mPaperId = paperId;
        // The click listener reads the fields rather than captured values, so a click after a
        // later setData logs the newest ids.
        if (mAdapter == null) {
            mAdapter = new ExamAnswerCardAdapter(getContext(), mList, new ExamAnswerCardAdapter.MyItemClickListener() {
                @Override
                public void onClick(View v, ExamAnswerCard examAnswerCard) {
                    ELog.i(TAG, "question " + examAnswerCard.getQuestionNo() + " of exam " + mExamId
                            + " subject " + mSubjectId + " paper " + mPaperId);
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        } else {
            // Reuses the existing adapter and redraws every cell, because the whole list may have
            // changed.
            mAdapter.setListData(mList);
            mAdapter.notifyDataSetChanged();
        }
    }
}
