/*
 * Bottom-anchored dialog for typing a text comment. A caller builds it with an edit flag and any
 * current text, sets a listener and shows it; onCreate then lays out the full-width window and, in
 * edit mode, fills in the old text. Either button reports through the listener and then dismisses,
 * and dismissing empties the field and hides the soft keyboard. Back presses and outside touches
 * are both blocked, so the buttons are the only way for the user to close it.
 */
package com.pingan.education.homework.teacher.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.pingan.education.homework.R;

public class BottomCommentTextDialog extends Dialog implements View.OnClickListener {

    private ClearEditText mClearEditText;
    private ImageView mCancelImageView, mOkImageView;
    private Context mContext;
    private boolean isEdit;
    private String mCommentText;
    private ICommentLisenter iCommentLisenter;
    /**
     * Returning true for the back key consumes it, so pressing back never closes the dialog.
     */
    private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            return keyCode == KeyEvent.KEYCODE_BACK;
        }
    };

    public interface ICommentLisenter {
        void onCommentSuccess(String text);

        void onCommentCancel();
    }

    /**
     * The fields are set after the theme constructor runs, which is early enough because they are
     * first read in onCreate, when the dialog is shown.
     */
    public BottomCommentTextDialog(@NonNull Context context, boolean isEdit, String commentText) {
        this(context, R.style.DialogBottomStyle);
        this.mContext = context;
        this.isEdit = isEdit;
        this.mCommentText = commentText;
    }

    public void setCommentLisenter(ICommentLisenter iCommentLisenter) {
        this.iCommentLisenter = iCommentLisenter;
    }

    public BottomCommentTextDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework_th_comment_text_bottom_dialog);
        setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogBottomAnimation);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        mClearEditText = findViewById(R.id.edit);
        mCancelImageView = findViewById(R.id.left_cancel_iv);
        mOkImageView = findViewById(R.id.right_ok_iv);
        mClearEditText.requestFocus();
        mCancelImageView.setOnClickListener(this);
        mOkImageView.setOnClickListener(this);


        // Old text is shown only when editing and it is non-empty; otherwise the field stays
        // blank.
        if (isEdit) {
            if (!TextUtils.isEmpty(mCommentText)) {
                mClearEditText.setText(mCommentText);
            }
        }
        setOnKeyListener(keylistener);
    }

    @Override
    public void dismiss() {
        if (mClearEditText != null) {
            mClearEditText.clearText();
        }
        dismissInputMethod();
        super.dismiss();
    }

    private void dismissInputMethod() {
        InputMethodManager imm = ((InputMethodManager) mContext.getSystemService(
                Context.INPUT_METHOD_SERVICE));
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.left_cancel_iv) {
            if (iCommentLisenter != null) {
                iCommentLisenter.onCommentCancel();
            }
            dismiss();
        } else if (vId == R.id.right_ok_iv) {
            if (iCommentLisenter != null) {
                // An empty field counts as a cancel, so onCommentSuccess never receives an empty
                // string.
                if (mClearEditText != null && mClearEditText.getText().length() > 0) {
                    iCommentLisenter.onCommentSuccess(mClearEditText.getText().toString());
                } else {
                    iCommentLisenter.onCommentCancel();
                }
            }
            dismiss();
        }
    }
}
