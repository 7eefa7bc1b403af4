package com.pingan.education.teacher.graffiti.bubble;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pingan.education.ui.R;

/**
 * Bubble showing a pin's text comment; editable bubbles have a delete control.
 */
public class CommentTextBubbleView extends LinearLayout {

    public interface ITextBubble {
        void delete();

        void onClick(String commentText, CommentTextBubbleView view);
    }

    private final TextView mCommentTv;
    private final String mCommentText;

    public CommentTextBubbleView(Context context, boolean editable, String commentText, final ITextBubble listener) {
        super(context);
        mCommentText = commentText;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.TOP);

        mCommentTv = new TextView(context);
        mCommentTv.setId(R.id.ui_bubble_text);
        mCommentTv.setText(commentText);
        mCommentTv.setTextColor(ContextCompat.getColor(context, R.color.ui_bubble_text));
        mCommentTv.setBackgroundResource(R.drawable.ui_bubble_background);
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        mCommentTv.setPadding(padding, padding, padding, padding);
        mCommentTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(mCommentText, CommentTextBubbleView.this);
                }
            }
        });
        addView(mCommentTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        if (editable) {
            addDeleteView(this, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.delete();
                    }
                }
            });
        }
    }

    /**
     * Adds the delete control of an editable bubble at the end of the bubble.
     */
    static void addDeleteView(LinearLayout bubble, OnClickListener onDelete) {
        Context context = bubble.getContext();
        int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
        TextView delete = new TextView(context);
        delete.setId(R.id.ui_bubble_delete);
        delete.setText(R.string.ui_bubble_delete);
        delete.setTextColor(ContextCompat.getColor(context, R.color.ui_bubble_delete));
        delete.setPadding(padding, 0, padding, 0);
        delete.setOnClickListener(onDelete);
        bubble.addView(delete, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getCommentTv() {
        return mCommentTv;
    }

    public String getCommentText() {
        return mCommentText;
    }
}
