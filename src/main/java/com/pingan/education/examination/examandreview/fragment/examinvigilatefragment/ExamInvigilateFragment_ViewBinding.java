/*
 * Finds the fragment's RecyclerView by id in the given root view and clears the field on unbind; a
 * second unbind throws IllegalStateException.
 */
package com.pingan.education.examination.examandreview.fragment.examinvigilatefragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pingan.education.examination.R;

public class ExamInvigilateFragment_ViewBinding implements Unbinder {
    private ExamInvigilateFragment target;

    @UiThread
    public ExamInvigilateFragment_ViewBinding(ExamInvigilateFragment target, View source) {
        this.target = target;

        // Throws when the layout lacks this id or the view found is not a RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.exam_invigilation_rl, "field 'mRecyclerView'", RecyclerView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        ExamInvigilateFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
