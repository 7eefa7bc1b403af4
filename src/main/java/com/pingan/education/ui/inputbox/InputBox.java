/*
 * Horizontal bar holding a text field that takes the spare width and a button at its end; the hint
 * and buttonText attributes set their texts, and callers read the field's text and attach the
 * button's click handling.
 */
package com.pingan.education.ui.inputbox;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.pingan.education.ui.R;

/**
 * A text field with a send button beside it.
 */
public class InputBox extends LinearLayout {

    private final EditText mEditText;
    private final Button mButton;

    public InputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.ui_input_box_background));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InputBox);
        // The hint comes from the platform android:hint attribute declared in the InputBox
        // styleable.
        CharSequence hint = a.getText(R.styleable.InputBox_android_hint);
        CharSequence buttonText = a.getText(R.styleable.InputBox_buttonText);
        a.recycle();

        mEditText = new EditText(context);
        mEditText.setId(R.id.ui_input_box_edit);
        mEditText.setHint(hint);
        // The field grows with its text up to four lines high.
        mEditText.setMaxLines(4);
        // Width 0 with weight 1: the field takes whatever width the button leaves.
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mButton = new Button(context);
        mButton.setId(R.id.ui_input_box_button);
        // With no buttonText, or an empty one, the button falls back to the send string.
        mButton.setText(TextUtils.isEmpty(buttonText) ? context.getString(R.string.ui_input_box_send) : buttonText);
        addView(mButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnButtonClickListener(OnClickListener listener) {
        mButton.setOnClickListener(listener);
    }

    public CharSequence getInputContent() {
        // Returns the field's live Editable, so later edits show through it.
        return mEditText.getText();
    }

    public void setText(CharSequence text) {
        mEditText.setText(text);
    }
}
