/*
 * Wraps the mark view of an IMarkListProvider in a dialog window pinned to the end edge, at full
 * height and at the width given to the Builder. Each show asks the provider to load its marks
 * after the window appears. The constructor is private, so drawers come only from Builder.create.
 * setContent must be called before create, because the provider's view is read at once.
 */
package com.pingan.education.classroom.classreport.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.pingan.education.classroom.R;
import com.pingan.education.classroom.classreport.mark.IMarkListProvider;

/**
 * A panel docked on the right over the video, holding a mark list; the list loads each time the
 * panel opens.
 */
public class MarkDrawer extends Dialog {
    private final IMarkListProvider mContent;

    private MarkDrawer(Context context, IMarkListProvider content, int width) {
        super(context, R.style.ClassMarkDrawer);
        mContent = content;
        FrameLayout frame = new FrameLayout(context);
        View markView = content.getMarkView();
        // A view can have only one parent, so a mark view still attached elsewhere, such as to an
        // earlier drawer, is detached before it is added here.
        if (markView.getParent() != null) {
            ((ViewGroup) markView.getParent()).removeView(markView);
        }
        frame.addView(markView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(frame);
        // A tap outside the panel closes it.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            // END is the right edge in a left-to-right layout and the left edge in a right-to-left
            // one.
            window.setGravity(Gravity.END);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    @Override
    public void show() {
        super.show();
        // Loading after super.show refreshes the list on every opening, not just once at creation.
        mContent.loadMarks();
    }

    public static class Builder {
        private final Context mContext;
        private IMarkListProvider mContent;
        /**
         * Without setWidth, the panel is only as wide as its content.
         */
        private int mWidth = WindowManager.LayoutParams.WRAP_CONTENT;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setContent(IMarkListProvider content) {
            mContent = content;
            return this;
        }

        public Builder setWidth(int width) {
            mWidth = width;
            return this;
        }

        public MarkDrawer create() {
            return new MarkDrawer(mContext, mContent, mWidth);
        }
    }
}
