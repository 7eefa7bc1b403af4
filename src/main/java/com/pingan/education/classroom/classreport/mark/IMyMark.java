package com.pingan.education.classroom.classreport.mark;

/**
 * The signed-in student's own marks.
 */
public interface IMyMark extends IMarkListProvider {
    void refreshList();

    interface OnMyMarkListEvent<T> extends IMarkListProvider.OnMarkListEvent {
        void onDelete(T mark, int position);

        void onMarkTap(T mark, int position);

        /**
         * After the first load, with the number of marks.
         */
        void onMarkInit(int count);
    }
}
