/*
 * Wraps one inflated state layout and lets callers fill its image, text and button through chained
 * setters that each return the same EmptyView. The view is inflated without a parent, so the
 * caller decides where to add it.
 */
package com.pingan.education.ui.emptyview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.education.ui.R;

/** A state view (empty, error, common): an image, a description and an optional button. */
public class EmptyView {

    private final View mView;
    private final ImageView mImageView;
    private final TextView mDescView;
    private final Button mButton;

    public EmptyView(Context context) {
        // With a null parent the root's layout_ attributes are not applied; the container it is
        // added to sets its size.
        mView = LayoutInflater.from(context).inflate(R.layout.empty_view_layout, null, false);
        mImageView = mView.findViewById(R.id.empty_view_image);
        mDescView = mView.findViewById(R.id.empty_view_desc);
        mButton = mView.findViewById(R.id.empty_view_button);
    }

    public View getView() {
        return mView;
    }

    public EmptyView setImage(int drawableId) {
        // Resource id 0 means no image and hides the image view, as in setImage(0).
        if (drawableId == 0) {
            mImageView.setVisibility(View.GONE);
        } else {
            mImageView.setImageResource(drawableId);
            mImageView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public EmptyView setDesc(CharSequence desc) {
        mDescView.setText(desc);
        return this;
    }

    public CharSequence getDesc() {
        return mDescView.getText();
    }

    /** Shows the button with the text and listener; a null listener hides it. */
    public EmptyView setButton(CharSequence text, View.OnClickListener listener) {
        mButton.setText(text);
        mButton.setOnClickListener(listener);
        setButtonVisible(listener != null);
        return this;
    }

    /**
     * Works apart from the listener, so a button can be hidden while keeping its listener.
     */
    public EmptyView setButtonVisible(boolean visible) {
        mButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
