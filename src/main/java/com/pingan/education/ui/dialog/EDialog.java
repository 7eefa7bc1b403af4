/*
 * Builds and shows a two-button confirmation dialog from values gathered in a Builder. The Builder
 * only stores text, style and callbacks, and build() hands it to the private constructor. Nothing
 * is read until onCreate, which applies the style's background and positive-button color, hides
 * every empty text view and wires both buttons through bindButton.
 */
package com.pingan.education.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pingan.education.ui.R;

/**
 * Confirmation dialog with a title, an optional content line and two buttons. A tap on a button
 * dismisses the dialog, then runs that button's callback.
 */
public class EDialog extends Dialog {

    /**
     * TIGER_EYE and TIGER_GLASS get the same background and positive color; STANDARD keeps the
     * layout's own look.
     */
    public enum Style {
        STANDARD, TIGER_EYE, TIGER_GLASS, TH_STANDARD
    }

    public interface Callback {
        void onClick();
    }

    private final Builder mBuilder;

    /**
     * Only build() creates dialogs, so every instance has a builder.
     */
    private EDialog(Builder builder) {
        super(builder.mContext);
        mBuilder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since the platform rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ui_edialog);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves only the layout's own background visible,
            // such as the tiger drawable set below.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View root = findViewById(R.id.edialog_root);
        TextView title = findViewById(R.id.edialog_title);
        TextView content = findViewById(R.id.edialog_content);
        TextView positive = findViewById(R.id.edialog_positive);
        TextView negative = findViewById(R.id.edialog_negative);

        // A builder given style(null) falls back to STANDARD here.
        Style style = mBuilder.mStyle == null ? Style.STANDARD : mBuilder.mStyle;
        Context context = getContext();
        switch (style) {
            case TIGER_EYE:
            case TIGER_GLASS:
                root.setBackgroundResource(R.drawable.ui_dialog_tiger_background);
                positive.setTextColor(ContextCompat.getColor(context, R.color.ui_dialog_tiger_positive));
                break;
            case TH_STANDARD:
                positive.setTextColor(ContextCompat.getColor(context, R.color.ui_dialog_th_positive));
                break;
            default:
                break;
        }

        title.setText(mBuilder.mTitle);
        // Null and "" both hide the title, so a dialog without a title shows only content and
        // buttons.
        title.setVisibility(TextUtils.isEmpty(mBuilder.mTitle) ? View.GONE : View.VISIBLE);
        content.setText(mBuilder.mContent);
        content.setVisibility(TextUtils.isEmpty(mBuilder.mContent) ? View.GONE : View.VISIBLE);
        bindButton(positive, mBuilder.mPositiveText, mBuilder.mOnPositive);
        bindButton(negative, mBuilder.mNegativeText, mBuilder.mOnNegative);
        // The divider between the buttons shows only when both buttons have text; with one button
        // it is hidden too.
        if (TextUtils.isEmpty(mBuilder.mPositiveText) || TextUtils.isEmpty(mBuilder.mNegativeText)) {
            findViewById(R.id.edialog_button_divider).setVisibility(View.GONE);
        }
    }

    /**
     * A button with empty text is hidden, but its listener is still set.
     */
    private void bindButton(TextView button, CharSequence text, final Callback callback) {
        button.setText(text);
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the callback runs with the dialog already closed; with a
                // null callback the button just closes the dialog.
                dismiss();
                if (callback != null) {
                    callback.onClick();
                }
            }
        });
    }

    public static class Builder {
        private final Context mContext;
        private Style mStyle = Style.STANDARD;
        private CharSequence mTitle;
        private CharSequence mContent;
        private CharSequence mPositiveText;
        private CharSequence mNegativeText;
        private Callback mOnPositive;
        private Callback mOnNegative;

        /**
         * Only keeps the context: a builder may be made before its activity is attached.
         */
        public Builder(Context context) {
            mContext = context;
        }

        public Builder style(Style style) {
            mStyle = style;
            return this;
        }

        public Builder title(String title) {
            mTitle = title;
            return this;
        }

        /**
         * The resource overloads resolve their text at call time through the builder's context.
         */
        public Builder title(int resId) {
            mTitle = mContext.getString(resId);
            return this;
        }

        public Builder content(int resId) {
            mContent = mContext.getString(resId);
            return this;
        }

        /**
         * Formats through Context.getString, so a "%d" placeholder in the resource is filled from
         * formatArgs.
         */
        public Builder content(int resId, Object... formatArgs) {
            mContent = mContext.getString(resId, formatArgs);
            return this;
        }

        public Builder positiveText(String text) {
            mPositiveText = text;
            return this;
        }

        public Builder positiveText(int resId) {
            mPositiveText = mContext.getString(resId);
            return this;
        }

        public Builder negativeText(String text) {
            mNegativeText = text;
            return this;
        }

        public Builder negativeText(int resId) {
            mNegativeText = mContext.getString(resId);
            return this;
        }

        public Builder onPositive(Callback callback) {
            mOnPositive = callback;
            return this;
        }

        public Builder onNegative(Callback callback) {
            mOnNegative = callback;
            return this;
        }

        /**
         * The dialog keeps this builder and reads it in onCreate, so builder changes made before
         * the dialog is first shown still take effect.
         */
        public EDialog build() {
            return new EDialog(this);
        }
    }
}
