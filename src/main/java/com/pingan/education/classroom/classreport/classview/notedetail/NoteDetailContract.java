/*
 * Defines how the note-detail presenter and view talk. The presenter holds the note list and
 * handles copy, praise, delete and selection, while the view renders the image URLs, the title-bar
 * counts and the removal of notes. The four type constants tell whether a detail screen was opened
 * from the classroom or the chapter lists, and from which list.
 */
package com.pingan.education.classroom.classreport.classview.notedetail;

import com.pingan.education.classroom.classreport.report.data.entity.NoteInfo;
import com.pingan.education.ui.mvp.BasePresenter;
import com.pingan.education.ui.mvp.BaseView;

import java.util.List;

/**
 * 笔记详情
 */
public interface NoteDetailContract {
    // 课内我的笔记
    int CLASS_ROOM_MY_NOTE = 0;
    // 课内他人笔记
    int CLASS_ROOM_OTHER_NOTE = 1;
    // 单章我的笔记
    int CHAPTER_MY_NOTE = 2;
    // 单章推荐笔记
    int CHAPTER_RECOMMENDED_NOTE = 3;

    interface Presenter extends BasePresenter {
        void initNoteList(List<NoteInfo> notes, int type, int pos);

        void copyOrCancel();

        void praiseOrCancel();

        void prepareDelNote();

        void delNote();

        void setTitle(int position);
    }

    interface View extends BaseView {
        void initView(List<String> urls, int position);

        void setTitle(NoteInfo note);

        void showDelDialog();

        void showCopySuccessTips();

        void disableAndSetCopy(int num);

        void decrementAndSetCopy(int num);

        void incrementAndSetPraise(int num);

        void decrementAndSetPraise(int num);

        void showRecCopyLabel();

        void removeNote(int pos);
    }
}
