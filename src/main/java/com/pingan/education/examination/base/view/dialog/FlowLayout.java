package com.pingan.education.examination.base.view.dialog;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The subject chips' wrapping row layout of SelectSubjectDialog.
 */
public class FlowLayout extends com.zhy.view.flowlayout.FlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
