/*
 * Builds a centered dialog of one form row's choices inside the subject-selection layout, all
 * within the constructor. It sets the title from the row name and adds one chip per choice to the
 * layout's flow container. The chip whose id equals selectId gets white text and the selected
 * background. Each chip hands its own entity to the listener and then closes the dialog.
 */
package com.pingan.education.examination.examandreview.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pingan.education.examination.R;
import com.pingan.education.examination.base.view.dialog.FlowLayout;
import com.pingan.education.examination.examandreview.data.entity.ExamInvigilateEntity;

import java.util.List;

/**
 * 选择违纪上报的一项: the choices of one form row as chips, in the style of SelectSubjectDialog, with
 * the chosen one highlighted. A tap reports the choice and closes the dialog.
 */
public class SelectInvigilationDialog extends Dialog {

    public SelectInvigilationDialog(@NonNull Context context, String name, List<ExamInvigilateEntity> choices, String selectId, OnItemClickListener itemClickListener) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View mView = inflater.inflate(R.layout.exam_dialog_select_subject_layout, null, false);
        ((TextView) mView.findViewById(R.id.exam_dialog_select_title)).setText(context.getString(R.string.exam_invigilation_select, name));
        // The chips go into the subject dialog's flow container, so this dialog has the same look
        // as subject selection.
        FlowLayout flChoice = (FlowLayout) mView.findViewById(R.id.fl_subject);
        for (ExamInvigilateEntity choice : choices) {
            // Inflating against flChoice with attach set to false resolves the item's attributes
            // without adding it twice. The item is added explicitly at the end of the loop.
            TextView tvChoice = (TextView) inflater.inflate(R.layout.exam_dialog_select_subject_recycler_item, flChoice, false);
            tvChoice.setText(choice.getName());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels: 50 left and right, 30 above and 20 below each chip.
            layoutParams.setMargins(50, 30, 50, 20);
            tvChoice.setLayoutParams(layoutParams);
            // equals is called on choice.getId(), so every choice needs a non-null id. A null or
            // unmatched selectId simply leaves every chip unhighlighted.
            if (choice.getId().equals(selectId)) {
                tvChoice.setTextColor(context.getResources().getColor(R.color.white));
                tvChoice.setBackgroundResource(R.drawable.exam_score_answer_select_subject_item_selected_bg);
            }
            // The lambda captures this chip's entity. itemClickListener is called without a null
            // check, before the dialog dismisses.
            tvChoice.setOnClickListener(v -> {
                itemClickListener.onItemClick(choice);
                dismiss();
            });
            flChoice.addView(tvChoice);
        }

        // Window settings follow setContentView. The transparent window background lets the
        // layout's own background shape show without the default dialog frame.
        setContentView(mView);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.gravity = Gravity.CENTER;
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setAttributes(params);
    }

    public interface OnItemClickListener {
        void onItemClick(ExamInvigilateEntity choice);
    }
}
