/*
 * Lists question areas as selectable text cells. The selected cell is matched by area id, not by
 * position, and gets white text on the selected background. The text is the area name, wrapped by
 * a format string for every area except id "-1". A count is appended when showCount is on and the
 * count is positive. Clicks pass both the area id and the position to the listener. setDataList,
 * setShowCount and setSelectPosition only store values, so the caller must refresh.
 */
package com.pingan.education.examination.base.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pingan.education.examination.R;
import com.pingan.education.examination.base.data.entity.SubjectQuestionsEntity;

import java.util.List;

public class SelectQuestionAdapter extends RecyclerView.Adapter<SelectQuestionAdapter.GrideViewHolder> {
    Context context;
    private LayoutInflater inflater;
    private List<SubjectQuestionsEntity.AreasEntity> dataList;
    private String selectAreasId;
    MyItemClickListener mMyItemClickListener;
    /**
     * Resolved once at construction and reused on every bind.
     */
    private final int whiteColor;
    private final int blackColor;

    /**
     * Off by default, so counts stay hidden until setShowCount(true).
     */
    private Boolean showCount = false;

    public SelectQuestionAdapter(Context context, String selectAreasId, List<SubjectQuestionsEntity.AreasEntity> data, MyItemClickListener myItemClickListener) {
        this.context = context;
        this.selectAreasId = selectAreasId;
        this.dataList = data;
        this.mMyItemClickListener = myItemClickListener;
        inflater = LayoutInflater.from(context);
        whiteColor = context.getResources().getColor(R.color.white);
        blackColor = context.getResources().getColor(R.color.color_black_light_444444);
    }

    public void setDataList(List<SubjectQuestionsEntity.AreasEntity> data) {
        this.dataList = data;
    }

    public void setShowCount(Boolean isShow) {
        this.showCount = isShow;
    }

    public void setSelectPosition(String selectAreasId) {
        this.selectAreasId = selectAreasId;
    }

    @Override
    public GrideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.exam_dialog_select_question_item, parent, false);
        GrideViewHolder viewHolder = new GrideViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(GrideViewHolder holder, final int position) {
        final SubjectQuestionsEntity.AreasEntity areasEntity = dataList.get(position);
        String questionStr = areasEntity.getAreaName();
        int numInt = 0;
        String num = areasEntity.getAreaNum();

        // A null or empty count becomes "0", so the parse below always gets text. Non-numeric text
        // makes Integer.parseInt throw NumberFormatException.
        if (TextUtils.isEmpty(num)) {
            num = "0";
        }
        if (!TextUtils.isEmpty(num)) {
            numInt = Integer.parseInt(num);
        }
        // Id "-1" keeps the raw area name with no format or count. For other ids, with showCount
        // on, num "3" appends the count text, while "0" adds nothing.
        if (!"-1".equals(areasEntity.getAreaId())) {
            questionStr = context.getResources().getString(R.string.exam_the_question_num, questionStr);
            if (showCount && numInt > 0) {
                questionStr = questionStr + context.getResources().getString(R.string.exam_count, num);
            }
        }


        holder.tv_question.setText(questionStr);
        // A null selectAreasId highlights nothing. Every cell whose id equals it is highlighted,
        // so duplicate ids light up together.
        if (selectAreasId != null && selectAreasId.equals(areasEntity.getAreaId())) {
            holder.tv_question.setTextColor(whiteColor);
            holder.tv_question.setBackgroundResource(R.drawable.exam_select_question_item_selected_bg);
        } else {
            holder.tv_question.setTextColor(blackColor);
            holder.tv_question.setBackgroundResource(R.drawable.exam_select_question_item_normal_bg);
        }

        // Colors and background are set on every bind, so recycled cells never keep another cell's
        // selection look.
        holder.tv_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the id and the position captured when this cell was bound.
                mMyItemClickListener.onClick(areasEntity.getAreaId(), position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class GrideViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_question;

        public GrideViewHolder(View itemView) {
            super(itemView);
            tv_question = (TextView) itemView.findViewById(R.id.tv_question);
        }
    }

    public interface MyItemClickListener {
        void onClick(String areasId, int position);
    }
}
