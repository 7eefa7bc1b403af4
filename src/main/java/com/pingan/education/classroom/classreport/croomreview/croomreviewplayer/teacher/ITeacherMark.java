/*
 * Contract for a teacher mark list that can switch between a plain and a drawer display mode,
 * rebuild its list for a tab, and report taps on marks.
 */
package com.pingan.education.classroom.classreport.croomreview.croomreviewplayer.teacher;

import com.pingan.education.classroom.classreport.mark.IMarkListProvider;

public interface ITeacherMark extends IMarkListProvider {

    void setMode(int mode);

    void refreshList(int tabPosition);

    static final int NORMAL_MODE = 0;
    static final int DRAWER_MODE = 1;

    interface OnTeacherMarkListEvent<T> extends IMarkListProvider.OnMarkListEvent {
        public void onTeacherMarkTap(T mark, int position);
    }
}
