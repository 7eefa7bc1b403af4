/*
 * Builds and shows a fresh dialog on each call to show. Cancel only dismisses it; confirm
 * dismisses it and then calls the listener.
 */
package com.pingan.education.classroom.classreport.report.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.pingan.education.classroom.R;

/**
 * Asks before a note is deleted; only the confirm button calls back.
 */
public class NoteDelConfirm {
    private final Context mContext;

    public NoteDelConfirm(Context context) {
        mContext = context;
    }

    public void show(final OnConfirmListener listener) {
        // Each call creates a new dialog, so two calls show two stacked dialogs, each holding its
        // own listener.
        final Dialog dialog = new Dialog(mContext, R.style.ClassNoteDialog);
        dialog.setContentView(R.layout.class_report_dialog_note_delete);
        dialog.findViewById(R.id.tv_note_del_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_note_del_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the callback runs, so the listener's work happens
                // with the dialog already gone.
                dialog.dismiss();
                // A null listener is allowed; confirm then only closes the dialog.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        dialog.show();
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
