package com.pingan.education.classroom.classreport.mark;

import android.view.View;

/**
 * A list of marks on a review video that can be shown in the pager or in a drawer.
 */
public interface IMarkListProvider {
    View getMarkView();

    void loadMarks();

    interface OnMarkListEvent {
        void onMarkCountChanged(int count);
    }
}
