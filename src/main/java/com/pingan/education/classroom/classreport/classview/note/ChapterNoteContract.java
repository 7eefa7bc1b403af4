/*
 * Declares how the chapter-note presenter and its screen talk. The presenter loads a chapter's
 * notes and handles taps, and the view shows two note lists, each with its own empty state, and
 * opens a note's detail.
 */
package com.pingan.education.classroom.classreport.classview.note;

import com.pingan.education.classroom.classreport.report.data.entity.NoteInfo;
import com.pingan.education.ui.mvp.BasePresenter;
import com.pingan.education.ui.mvp.BaseView;

import java.util.List;

/**
 * 单章笔记
 */
public interface ChapterNoteContract {
  // 我的笔记
  int MINE_NOTE = 0;

  // 推荐笔记
  int RECOMMEND_NOTE = 1;

  interface Presenter extends BasePresenter {
    void loadIfNeeded(String textbookId, String classRecordId);

    void willReload();

    /**
     * type says which list the tapped note came from; the presenter compares it with
     * NoteDetailContract's chapter constants.
     */
    void clickNote(List<NoteInfo> data, int position, int type);
  }

  interface View extends BaseView {
    void setMine(List<NoteInfo> data);

    void setRecommended(List<NoteInfo> data);

    void showMineEmpty();

    void showRecommendedEmpty();

    void clearView();

    void showNoteDetail(List<NoteInfo> notes, int position, int type);
  }
}
