/*
 * Shows ReviewListEntity rows in a RecyclerView using the review_list_item layout, whose views
 * GrideViewHolder looks up once per created row. onBindViewHolder turns the type and status codes
 * into a label and background. It caps the arbitration and problem counts at a fixed string above
 * 99 and shows those two blocks only to arbitrators. Three tap areas report the row's entity and
 * the tapped View to one MyItemClickListener, gated by LimitLRForLTUtil.IsNormalOperation(1000).
 * The data list is held by reference, and setDataList makes no notify call, so redrawing after a
 * swap is left to the caller.
 */
package com.pingan.education.examination.reviewlist.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pingan.education.examination.R;
import com.pingan.education.examination.base.util.LimitLRForLTUtil;
import com.pingan.education.examination.base.utils.ExamUtils;
import com.pingan.education.examination.reviewlist.data.entity.ReviewListEntity;

import java.util.List;

public class ReviewListAdapter extends RecyclerView.Adapter<ReviewListAdapter.GrideViewHolder> {
    /**
     * getItemCount reads this list's size directly, so it must be non-null whenever the
     * RecyclerView queries the adapter.
     */
    List<ReviewListEntity> mReviewListEntityList;
    Context context;
    MyItemClickListener mMyItemClickListener;
    private LayoutInflater inflater;

    /**
     * Only replaces the reference; the RecyclerView keeps showing old rows until a notify method
     * is called on this adapter.
     */
    public void setDataList(List<ReviewListEntity> datas) {
        mReviewListEntityList = datas;
    }

    public List<ReviewListEntity> getDataList() {
        return mReviewListEntityList;
    }

    public ReviewListAdapter(Context context, List<ReviewListEntity> datas, MyItemClickListener listener) {
        this.context = context;
        mReviewListEntityList = datas;
        mMyItemClickListener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public GrideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent only supplies layout params, and the RecyclerView
        // attaches the view itself.
        View view = inflater.inflate(R.layout.review_list_item, parent, false);
        GrideViewHolder holder = new GrideViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final GrideViewHolder holder, final int position) {
        final ReviewListEntity mReviewListEntity = mReviewListEntityList.get(position);
        String type = "";
        // Type "1" gives the in-school label; any other value, null included, gives the
        // out-of-school label.
        if ("1".equals(mReviewListEntity.getType())) {
            type = context.getResources().getString(R.string.exam_school_in);
        } else {
            type = context.getResources().getString(R.string.exam_school_out);
        }
        // Example: type "1" with status "2" shows the in-school label followed by the reviewing
        // label on the reviewing background; status "3" uses the reviewed label and background.
        if ("2".equals(mReviewListEntity.getStatus())) {
            holder.tv_type.setBackgroundResource(R.drawable.exam_status_reviewing_bg);
            holder.tv_type.setText(type + context.getResources().getString(R.string.exam_reviewing));
        } else if ("3".equals(mReviewListEntity.getStatus())) {
            holder.tv_type.setBackgroundResource(R.drawable.exam_status_reviewed_bg);
            holder.tv_type.setText(type + context.getResources().getString(R.string.exam_reviewed));
        }
        String examName = "";
        // A null or empty name becomes "" so the TextView never shows the text "null"; creator and
        // end time below follow the same rule.
        if (!TextUtils.isEmpty(mReviewListEntity.getExamName())) {
            examName = mReviewListEntity.getExamName();
        }
        holder.tv_exam_name.setText(examName);

        String creater = "";
        if (!TextUtils.isEmpty(mReviewListEntity.getCreater())) {
            creater = mReviewListEntity.getCreater();
        }
        holder.tv_exam_creater.setText(context.getResources().getString(R.string.exam_creater, creater));

        // Shared by both counters: a parsed value above 99 (e.g. "150") shows this string, while
        // "42" is shown exactly as received.
        String maxCount = context.getResources().getString(R.string.exam_item_max_count);
        if (!TextUtils.isEmpty(mReviewListEntity.getArbitrationNumber())) {
            // Integer.parseInt throws NumberFormatException for non-numeric text, so the server
            // must send digits here.
            Integer arbitrationCount = Integer.parseInt(mReviewListEntity.getArbitrationNumber());
            if (arbitrationCount > 99) {
                holder.tv_arbitration_count.setText(maxCount);
            } else {
                holder.tv_arbitration_count.setText(mReviewListEntity.getArbitrationNumber());
            }
            // INVISIBLE rather than GONE keeps the badge's space, so a zero count hides the number
            // without shifting the layout.
            if (arbitrationCount == 0) {
                holder.tv_arbitration_count.setVisibility(View.INVISIBLE);
            } else {
                holder.tv_arbitration_count.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tv_arbitration_count.setVisibility(View.INVISIBLE);
        }

        // Same rules as the arbitration count: above 99 shows maxCount, zero or missing hides the
        // badge.
        if (!TextUtils.isEmpty(mReviewListEntity.getProblemNumber())) {
            Integer questionCount = Integer.parseInt(mReviewListEntity.getProblemNumber());
            if (questionCount > 99) {
                holder.tv_question_count.setText(maxCount);
            } else {
                holder.tv_question_count.setText(mReviewListEntity.getProblemNumber());
            }
            if (questionCount == 0) {
                holder.tv_question_count.setVisibility(View.INVISIBLE);
            } else {
                holder.tv_question_count.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tv_question_count.setVisibility(View.INVISIBLE);
        }
        // This must run after both count blocks: for non-arbitrators it overrides whatever
        // visibility they set, hiding both blocks (GONE) and both badges.
        if (Boolean.TRUE.equals(mReviewListEntity.getIsArbitrator())) {
            holder.rl_arbitration.setVisibility(View.VISIBLE);
            holder.rl_question.setVisibility(View.VISIBLE);
        } else {
            holder.rl_arbitration.setVisibility(View.GONE);
            holder.rl_question.setVisibility(View.GONE);
            holder.tv_arbitration_count.setVisibility(View.INVISIBLE);
            holder.tv_question_count.setVisibility(View.INVISIBLE);
        }

        String endTime = "";
        if (!TextUtils.isEmpty(mReviewListEntity.getEndTime())) {
            endTime = mReviewListEntity.getEndTime();
        }
        holder.tv_exam_time.setText(context.getResources().getString(R.string.review_end_time, endTime));

        // "0" is the fallback when no read number is sent; otherwise the text goes through
        // ExamUtils.addComma before it is formatted into exam_review_reviewed_num.
        String reviewCount = "0";
        if (!TextUtils.isEmpty(mReviewListEntity.getReadNumber())) {
            reviewCount = ExamUtils.addComma(mReviewListEntity.getReadNumber());
        }
        reviewCount = context.getResources().getString(R.string.exam_review_reviewed_num, reviewCount);
        holder.tv_reviewed.setText(reviewCount);
        // Listeners are set again on every bind, so a recycled holder reports the entity captured
        // for its current position rather than a previous row's.
        holder.rl_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reaches the listener only when IsNormalOperation(1000) returns true;
                // the passed View tells the listener which of the three areas was tapped.
                if (LimitLRForLTUtil.IsNormalOperation(1000)) {
                    mMyItemClickListener.onClick(mReviewListEntity, v);
                }
            }
        });

        holder.rl_arbitration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LimitLRForLTUtil.IsNormalOperation(1000)) {
                    mMyItemClickListener.onClick(mReviewListEntity, v);
                }
            }
        });

        holder.rl_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LimitLRForLTUtil.IsNormalOperation(1000)) {
                    mMyItemClickListener.onClick(mReviewListEntity, v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if the list was set to null.
        return mReviewListEntityList.size();
    }

    public static class GrideViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_type;
        public TextView tv_exam_name;
        public TextView tv_exam_time;
        public TextView tv_exam_creater;
        public TextView tv_reviewed;
        public RelativeLayout rl_review;
        public RelativeLayout rl_arbitration;
        public RelativeLayout rl_question;
        public TextView tv_arbitration_count;
        public TextView tv_question_count;

        public GrideViewHolder(final View view) {
            super(view);
            tv_type = view.findViewById(R.id.tv_type);
            tv_exam_name = view.findViewById(R.id.tv_exam_name);
            tv_exam_time = view.findViewById(R.id.tv_exam_time);
            tv_exam_creater = view.findViewById(R.id.tv_exam_creater);
            tv_reviewed = view.findViewById(R.id.tv_reviewed);
            rl_review = view.findViewById(R.id.rl_review);
            rl_arbitration = view.findViewById(R.id.rl_arbitration);
            rl_question = view.findViewById(R.id.rl_question);
            tv_arbitration_count = view.findViewById(R.id.tv_arbitration_count);
            tv_question_count = view.findViewById(R.id.tv_question_count);
        }
    }

    /**
     * Single callback for all three tap areas; implementers tell them apart by the View argument
     * (rl_review, rl_arbitration or rl_question).
     */
    public interface MyItemClickListener {
        public void onClick(ReviewListEntity mReviewListEntity, View view);
    }
}
