/*
 * Dialog listing the given strings, stretched to full width and pinned to the bottom of the
 * screen. The list is built in onCreate from the items given at construction. A tapped row's
 * position goes to the caller's listener, and the dialog then closes.
 */
package com.pingan.education.portal.school;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pingan.education.portal.R;

import java.util.ArrayList;

/**
 * A list of choices docked at the bottom (camera, gallery, cancel); a tap reports the position
 * and closes the dialog.
 */
public class PicSelectDialog extends Dialog {

    private final SelectDialogListener mListener;
    /**
     * Rows appear in this list's order, so position 0 in the callback is the first string.
     */
    private final ArrayList<String> mItems;

    public PicSelectDialog(Context context, int themeResId, SelectDialogListener listener, ArrayList<String> items) {
        super(context, themeResId);
        mListener = listener;
        mItems = items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.portal_pic_select_dialog);
        ListView listView = findViewById(R.id.lv_pic_select);
        listView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.portal_pic_select_item, mItems));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener runs before dismiss, so it still gets the parent and row view while
                // the dialog is showing.
                mListener.onItemClick(parent, view, position, id);
                dismiss();
            }
        });
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Full width, so the rows span the screen instead of the theme's default dialog width.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }

    public interface SelectDialogListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }
}
