/*
 * Dialog that lets the user pick one of four grades, A+, A, A- and B, and reports the pick to a
 * listener. The caller may preselect the current grade with setSeleted. Each row tap calls one
 * select method, which records the grade, highlights that row and greys the other three, so one
 * row looks selected after any pick. Confirm passes the recorded grade to the listener and closes;
 * cancel closes without calling it.
 */
package com.pingan.education.homework.teacher.report.person.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pingan.education.homework.R;
import com.pingan.education.homework.R2;

/**
 *   用于个人校正报告中修改成绩的对话框
 */
public class ReportLevelSelectDialog extends Dialog {

    /**
     * May be null; confirm then only closes the dialog.
     */
    private OnGradeSelectedListener mListener;
    @BindView(R2.id.select_aplus_iv)
    ImageView mSelectAplusIv;
    @BindView(R2.id.select_aplus_tv)
    TextView mSelectAplusTv;
    @BindView(R2.id.select_a_iv)
    ImageView mSelectAIv;
    @BindView(R2.id.select_a_tv)
    TextView mSelectATv;
    @BindView(R2.id.select_asub_iv)
    ImageView mSelectAsubIv;
    @BindView(R2.id.select_asub_tv)
    TextView mSelectAsubTv;
    @BindView(R2.id.select_b_iv)
    ImageView mSelectBIv;
    @BindView(R2.id.select_b_tv)
    TextView mSelectBTv;


    /**
     * Stays null until a grade is selected or preselected, so confirming with no pick sends null
     * to the listener.
     */
    private String mTargetGrade;
    /**
     * These strings are both the values matched in setSeleted and the values handed to the
     * listener, so callers must pass grades in exactly this form.
     */
    private static final String         A_PLUS      = "A+";
    private static final String         A           = "A";
    private static final String         A_SUB       = "A-";
    private static final String         B           = "B";
    public ReportLevelSelectDialog(@NonNull Context context, OnGradeSelectedListener listener) {
        // The dialog style is passed here because a Dialog's theme is fixed when it is
        // constructed.
        super(context,R.style.homework_th_person_report_dialog);

        mListener = listener;

        View view = LayoutInflater.from(context).inflate(R.layout.homework_th_person_report_level_select_dialog, null, false);
        setContentView(view);
        // Outside touches are ignored, so a stray tap cannot discard the choice.
        setCanceledOnTouchOutside(false);
        // Binding must follow inflation, since it looks up the annotated fields and click targets
        // in this view; any field use before this finds null.
        ButterKnife.bind(this,view);
    }

    /**
     * A null (ungraded) or unrecognised grade changes nothing and keeps the previous selection.
     */
    public void setSeleted(String grade){
        if (grade == null) return;
        switch (grade) {
            case A_PLUS:
                selectAplus();
                break;
            case A:
                selectA();
                break;
            case A_SUB:
                selectAsub();
                break;
            case B:
                selectB();
                break;
            default:
                break;
        }
    }

    /**
     * The annotation takes R2 ids because annotation values must be constants, while the body
     * compares the tapped view's id against R ids at run time.
     */
    @OnClick({R2.id.cancel, R2.id.sure, R2.id.select_aplus, R2.id.select_a, R2.id.select_asub, R2.id.select_b})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.select_a) {
            selectA();
        } else if (view.getId() == R.id.select_aplus) {
            selectAplus();
        } else if (view.getId() == R.id.select_asub) {
            selectAsub();
        } else if (view.getId() == R.id.select_b) {
            selectB();
        } else if (view.getId() == R.id.cancel) {
            dismiss();
        } else if (view.getId() == R.id.sure) {
            // The listener runs before dismiss, while the dialog is still showing.
            if (mListener != null) {
                mListener.onSelected(mTargetGrade);
            }
            dismiss();
        }
    }

    /**
     * Each select method sets all four rows, not just the changed one, so the old highlight is
     * cleared without tracking which row held it.
     */
    private void selectAplus() {
        mTargetGrade = A_PLUS;
        mSelectAplusIv.setImageResource(R.drawable.homework_present_selected);
        mSelectAplusTv.setTextColor(ContextCompat.getColor(getContext(), R.color.homework_268DFF));
        mSelectAIv.setImageResource(R.drawable.homework_present_unselected);
        mSelectATv.setTextColor(ContextCompat.getColor(getContext(), R.color.homework_666666));
        mSelectAsubIv.setImageResource(R.drawable.homework_present_unselected);
        mSelectAsubTv.setTextColor(ContextCompat.getColor(getContext(), R.color.homework_666666));
        mSelectBIv.setImageResource(R.drawable.homework_present_unselected);
        mSelectBTv.setTextColor(ContextCompat.getColor(getContext(), R.color.homework_666666));
    }

    private void selectA() {
        mTargetGrade = A;
        mSelectAplusIv.setImageResource(R.drawable.homework_present_unselected);
        mSelectAplusTv.setTextColor(ContextCompat.getColor(getContext(), R.color.homework_666666));
        mSelectAIv.setImageResource(R.drawable.homework_present_selected);
        mSelectATv.setTextColor(ContextCompat.getColor(getContext(), R.color.homework_268DFF));
        mSelectAsubIv.setImageResource(R.drawable.homework_present_unselected);
        mSelectAsubTv.setTextColor(ContextCompat.getColor(getContext(), R.color.homework_666666));
        mSelectBIv.setImageResource(R.drawable.homework_present_unselected);
        mSelectBTv.setTextColor(ContextCompat.getColor(getContext(), R.color.homework_666666));
    }

    private void selectAsub() {
        mTargetGrade = A_SUB;
        mSelectAplusIv.setImageResource(R.drawable.homework_present_unselected);
        mSelectAplusTv.setTextColor(ContextCompat.getColor(getContext(), R.color.homework_666666));
        mSelectAIv.setImageResource(R.drawable.homework_present_unselected);
        mSelectATv.setTextColor(ContextCompat.getColor(getContext(), R.color.homework_666666));
        mSelectAsubIv.setImageResource(R.drawable.homework_present_selected);
        mSelectAsubTv.setTextColor(ContextCompat.getColor(getContext(), R.color.homework_268DFF));
        mSelectBIv.setImageResource(R.drawable.homework_present_unselected);
        mSelectBTv.setTextColor(ContextCompat.getColor(getContext(), R.color.homework_666666));
    }

    private void selectB() {
        mTargetGrade = B;
        mSelectAplusIv.setImageResource(R.drawable.homework_present_unselected);
        mSelectAplusTv.setTextColor(ContextCompat.getColor(getContext(), R.color.homework_666666));
        mSelectAIv.setImageResource(R.drawable.homework_present_unselected);
        mSelectATv.setTextColor(ContextCompat.getColor(getContext(), R.color.homework_666666));
        mSelectAsubIv.setImageResource(R.drawable.homework_present_unselected);
        mSelectAsubTv.setTextColor(ContextCompat.getColor(getContext(), R.color.homework_666666));
        mSelectBIv.setImageResource(R.drawable.homework_present_selected);
        mSelectBTv.setTextColor(ContextCompat.getColor(getContext(), R.color.homework_268DFF));
    }

    /**
     * Receives one of the four grade strings, or null when confirm is pressed with nothing
     * selected.
     */
    public interface OnGradeSelectedListener{
        void onSelected(String grade);
    }
}
