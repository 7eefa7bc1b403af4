/*
 * Shows one row per sub-question, with a 1-based number and right, half and wrong buttons whose
 * backgrounds show the stored answerResult. In graffiti mode the three buttons are clickable. Each
 * tap reports the row position to its listener, and right and wrong taps also repaint the row at
 * once. Otherwise the rows are display only.
 */
package com.pingan.education.homework.teacher.checkanswer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pingan.education.homework.R;
import com.pingan.education.homework.teacher.data.bean.CorrectBean;

import java.util.ArrayList;
import java.util.List;

public class CorrectAdapter extends RecyclerView.Adapter<CorrectAdapter.MyHolder> {
    /**
     * correctMode values compared in onBindViewHolder: 1 highlights the half button as half-right,
     * and 2 shows the score as a percentage on it.
     */
    private final int MODE_CORRECT = 1;
    private final int MODE_PERCENT = 2;
    /**
     * Decides whether the buttons get click listeners at all, and it is fixed for the adapter's
     * lifetime.
     */
    private boolean mIsGraffiti;//是否自由批
    private List<CorrectBean> mChildInfo;
    private Context mContext;
    private final int bgHalf;//半对
    private final int bgRight;//正确
    private final int bgError;//错误

    private final int bgHalfChoosed;//半对
    private final int bgRightChoosed;//正确
    private final int bgErrorChoosed;//错误
    private final int bgHalfPercent;//百分比

    public CorrectAdapter(List<CorrectBean> childQuestionList, Context context, boolean isGraffiti) {
        mChildInfo = new ArrayList<>();
        bgHalf = R.drawable.homework_half;
        bgRight = R.drawable.homework_right_white;
        bgError = R.drawable.homework_error;
        bgHalfChoosed = R.drawable.homework_half_choosed;
        bgRightChoosed = R.drawable.homework_right_green;
        bgErrorChoosed = R.drawable.homework_error_choosed;
        bgHalfPercent = R.drawable.shape_percent;

        mChildInfo = childQuestionList;
        mContext = context;
        mIsGraffiti = isGraffiti;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.th_adapter_correct, null);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        // Positions are 0-based, so row 0 is labelled "1".
        holder.tvNum.setText(String.valueOf(position + 1));
        final String mAnswer = mChildInfo.get(position).answerResult;
        int mode = mChildInfo.get(position).correctMode;
        // The text is cleared first because holders are reused and only the percentage branch sets
        // text.
        holder.btnHalf.setText("");
        // Both "1" and "1.0" mean right, and both "0" and "0.0" mean wrong. Any other non-empty
        // value goes to the half button by mode, and an empty or null value highlights nothing.
        if (TextUtils.isEmpty(mAnswer))
            setButtonBg(holder, bgRight, bgError, bgHalf);
        else if ("1".equals(mAnswer) || "1.0".equals(mAnswer))
            setButtonBg(holder, bgRightChoosed, bgError, bgHalf);
        else if ("0".equals(mAnswer) || "0.0".equals(mAnswer))
            setButtonBg(holder, bgRight, bgErrorChoosed, bgHalf);
        else if (mode == MODE_CORRECT) {
            setButtonBg(holder, bgRight, bgError, bgHalfChoosed);
        } else if (mode == MODE_PERCENT) {
            setButtonBg(holder, bgRight, bgError, bgHalfPercent);
            // The fraction is scaled and truncated. For example, "0.5" becomes 0.5 × 100 = 50.0,
            // cast to 50, shown as "50%", and "0.335" becomes 33.5, shown as "33%". A non-numeric
            // value throws NumberFormatException here.
            holder.btnHalf.setText((int) (Double.valueOf(mAnswer) * 100) + "%");
            holder.btnHalf.setTextColor(0xffffa043);
        }
        if (mIsGraffiti) {
            holder.btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position captured at bind time goes to the listener before the row is
                    // repainted, so the listener must be set before any tap in graffiti mode.
                    onRightClickListener.onItemClick(position);
                    holder.btnRight.setBackgroundResource(bgRightChoosed);
                    holder.btnWrong.setBackgroundResource(bgError);
                    holder.btnHalf.setBackgroundResource(bgHalf);
                    holder.btnHalf.setText("");
                }
            });
            holder.btnHalf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only notifies the listener, so the half button's look changes only when the
                    // row is next bound from updated data.
                    onHalfClickListener.onItemClick(position);
                }
            });
            holder.btnWrong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onWrongClickListener.onItemClick(position);
                    holder.btnRight.setBackgroundResource(bgRight);
                    holder.btnWrong.setBackgroundResource(bgErrorChoosed);
                    holder.btnHalf.setBackgroundResource(bgHalf);
                    holder.btnHalf.setText("");
                }
            });
        }
    }

    /**
     * Arguments are in the order right, wrong, half.
     */
    private void setButtonBg(MyHolder holder, int right, int wrong, int doubt) {
        holder.btnRight.setBackgroundResource(right);
        holder.btnWrong.setBackgroundResource(wrong);
        holder.btnHalf.setBackgroundResource(doubt);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because its size is read directly.
        return mChildInfo.size();
    }

    public interface OnRightClickListener {
        void onItemClick(int position);
    }

    public interface OnHalfClickListener {
        void onItemClick(int position);
    }

    public interface OnWrongClickListener {
        void onItemClick(int position);
    }

    /**
     * Each listener is set through its setter and called without a null check, so all three are
     * required when graffiti mode is on.
     */
    private OnRightClickListener onRightClickListener;
    private OnHalfClickListener onHalfClickListener;
    private OnWrongClickListener onWrongClickListener;

    public void setOnRightClickListener(OnRightClickListener onRightClickListener) {
        this.onRightClickListener = onRightClickListener;
    }

    public void setOnHalfClickListener(OnHalfClickListener onHalfClickListener) {
        this.onHalfClickListener = onHalfClickListener;
    }

    public void setOnWrongClickListener(OnWrongClickListener onWrongClickListener) {
        this.onWrongClickListener = onWrongClickListener;
    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView tvNum;
        Button btnRight;
        Button btnHalf;
        Button btnWrong;

        public MyHolder(View itemView) {
            super(itemView);
            tvNum = (TextView) itemView.findViewById(R.id.tv_cur_title);
            btnRight = (Button) itemView.findViewById(R.id.btn_right);
            btnHalf = (Button) itemView.findViewById(R.id.btn_halt_right);
            btnWrong = (Button) itemView.findViewById(R.id.btn_wrong);
        }
    }
}
