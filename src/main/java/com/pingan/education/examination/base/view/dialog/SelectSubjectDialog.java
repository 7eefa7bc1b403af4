/*
 * Shows a centred dialog of subject labels built from a list, highlights the one whose id matches
 * the stored selected id, and reports taps to a listener. The constructor builds the content at
 * once, and setSelectPosition rebuilds all of it with a new id. Both go through initView, which
 * inflates a new layout, adds one TextView per subject and sets the result as the content view.
 * Tapping a label does not dismiss the dialog, so the caller decides when it closes.
 */
package com.pingan.education.examination.base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pingan.education.core.log.ELog;
import com.pingan.education.examination.R;
import com.pingan.education.examination.base.util.LimitLRForLTUtil;
import com.pingan.education.examination.main.data.entity.ExamEntity;

import java.util.List;

/**
 * 选择科目的dialog
 */
public class SelectSubjectDialog extends Dialog {
    private final static String TAG = SelectSubjectDialog.class.getSimpleName();
    /**
     * Kept so setSelectPosition can rebuild the labels from the same list; a null list makes
     * initView fail when it calls size().
     */
    private List<ExamEntity.SubjectList> subjectList;
    private LayoutInflater mInflater;
    private OnItemClickListener itemClickListener;
    private Context context;
    private String selectSubjectId;

    public SelectSubjectDialog(@NonNull Context context, List<ExamEntity.SubjectList> subjectList, String selectSubjectId, OnItemClickListener itemClickListener) {
        super(context);
        this.context = context;
        this.subjectList = subjectList;
        this.selectSubjectId = selectSubjectId;
        this.itemClickListener = itemClickListener;
        mInflater = LayoutInflater.from(context);
        initView(subjectList);
    }

    public void setSelectPosition(String selectSubjectId) {
        ELog.i(TAG, "selectSubjectId");
        this.selectSubjectId = selectSubjectId;
        // Rebuilds the whole content view rather than recolouring the existing labels, so every
        // label's colours are worked out again against the new id.
        initView(subjectList);
    }

    private void initView(List<ExamEntity.SubjectList> subjectList) {
        View mView = mInflater.inflate(R.layout.exam_dialog_select_subject_layout, null, false);
        FlowLayout flSubject = (FlowLayout) mView.findViewById(R.id.fl_subject);
        flSubject.removeAllViews();
        LayoutInflater mInflater = LayoutInflater.from(context);
        int SubjectListSize = subjectList.size();
        for (int position = 0; position < SubjectListSize; position++) {
            TextView tvSubject = (TextView) mInflater.inflate(R.layout.exam_dialog_select_subject_recycler_item, flSubject, false);
            String subjectName = subjectList.get(position).getSubjectName();
            tvSubject.setText(subjectName);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels (left 50, top 30, right 50, bottom 20) and are not scaled for
            // screen density.
            layoutParams.setMargins(50, 30, 50, 20);
            // Only an exact, non-empty id match is highlighted; with a null or empty
            // selectSubjectId every label gets the normal colour and background.
            if (!TextUtils.isEmpty(selectSubjectId) && selectSubjectId.equals(subjectList.get(position).getSubjectId())) {
                int white = context.getResources().getColor(R.color.white);
                tvSubject.setTextColor(white);
                tvSubject.setBackgroundResource(R.drawable.exam_score_answer_select_subject_item_selected_bg);
            } else {
                int tvColor = context.getResources().getColor(R.color.color_black_light_444444);
                tvSubject.setTextColor(tvColor);
                tvSubject.setBackgroundResource(R.drawable.exam_score_answer_select_subject_item_normal_bg);
            }

            tvSubject.setLayoutParams(layoutParams);
            // A copy of the loop index is captured so each label's click reports its own subject
            // and position.
            int finalPosition = position;
            tvSubject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is passed on only when LimitLRForLTUtil.IsNormalOperation(1000L)
                    // returns true; otherwise it is dropped.
                    if (LimitLRForLTUtil.IsNormalOperation(1000L)) {
                        itemClickListener.onItemClick(subjectList.get(finalPosition), finalPosition);
                    }
                }
            });
            flSubject.addView(tvSubject);
        }

        setContentView(mView);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.gravity = Gravity.CENTER;
        // The window's default background is replaced with a transparent one, so only the inflated
        // layout's own backgrounds show.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setAttributes(params);
    }

    public interface OnItemClickListener {
        void onItemClick(ExamEntity.SubjectList subjectList, int position);
    }
}
