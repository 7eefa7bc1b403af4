/*
 * Loads a chapter's own and recommended notes in parallel and pushes them to the view.
 * loadIfNeeded stores the textbook and class record ids that requestNotes reads, then load zips
 * both requests so the view is reset and refilled once both lists arrive. Any failure shows both
 * empty states instead. clickNote reports the tap and asks the view to open the detail screen.
 */
package com.pingan.education.classroom.classreport.classview.note;

import android.text.TextUtils;

import com.pingan.education.classroom.classreport.classview.notedetail.NoteDetailContract;
import com.pingan.education.classroom.classreport.report.data.api.NoteListApi;
import com.pingan.education.classroom.classreport.report.data.entity.NoteInfo;
import com.pingan.education.core.http.api.ApiErrorConsumer;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.teacher.skyeye.SE_classroom;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.List;

public class ChapterNotePresenter implements ChapterNoteContract.Presenter {
  private ChapterNoteContract.View mView;
  private String mTextbookId;
  private String mclassRecordId;

  public ChapterNotePresenter(ChapterNoteContract.View view) {
    mView = view;
  }

  @Override
  public void init() {
  }

  /**
   * Runs the request off the main thread, turns an unsuccessful or body-less response into an
   * empty stream, keeps only notes that have a file path, and collects them into one list. The
   * result is therefore a single list, possibly empty, or an error.
   */
  private Flowable<List<NoteInfo>> requestNotes(int type) {
    return new NoteListApi(null, mTextbookId, mclassRecordId, null, null, type).build()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnError(ApiErrorConsumer.sErrorConsumer)
        .compose(mView.bindUntilDestroy())
        .flatMap(new Function<GenericResp<NoteListApi.Entity>, Flowable<NoteInfo>>() {
          @Override
          public Flowable<NoteInfo> apply(GenericResp<NoteListApi.Entity> resp) throws Exception {
            if (resp != null
                && resp.isSuccess()
                && resp.getBody() != null
                && resp.getBody().notesList != null) {
              return Flowable.fromIterable(resp.getBody().notesList);
            }
            return Flowable.empty();
          }
        })
        .filter(new Predicate<NoteInfo>() {
          @Override
          public boolean test(NoteInfo noteInfo) throws Exception {
            return noteInfo != null && !TextUtils.isEmpty(noteInfo.getFilePath());
          }
        })
        .toList()
        .toFlowable();
  }

  // 获取我的笔记
  private Flowable<List<NoteInfo>> requestMine() {
    return requestNotes(0);
  }

  // 获取推荐笔记
  private Flowable<List<NoteInfo>> requestRecommended() {
    return requestNotes(3);
  }

  @Override
  public void destroy() {
  }

  @Override
  public void willReload() {
  }

  @Override
  public void clickNote(List<NoteInfo> notes, int position, int type) {
    if (type == NoteDetailContract.CHAPTER_RECOMMENDED_NOTE){
      SE_classroom.reportP0403030205(notes.get(position).getId());
    }else if (type == NoteDetailContract.CHAPTER_MY_NOTE){
      SE_classroom.reportP0403030105(notes.get(position).getId());
    }
    mView.showNoteDetail(notes, position, type);
  }

  private void load() {
    // zip emits only after both requests have produced their list; if either fails, the combined
    // stream errors and the other result is dropped.
    Flowable.zip(
        requestMine(),
        requestRecommended(),
        new BiFunction<List<NoteInfo>, List<NoteInfo>, Boolean>() {
          @Override
          public Boolean apply(List<NoteInfo> mineResp, List<NoteInfo> recommendedResp) throws Exception {
            boolean mineEmpty = true;
            boolean recommendedEmpty = true;
            // The view is reset before filling, so a reload leaves no previous list or empty state
            // on screen.
            mView.hideEmptyAndFailed();
            mView.clearView();
            if (mineResp != null && !mineResp.isEmpty()) {
              mView.setMine(mineResp);

              mineEmpty = false;
            }
            if (recommendedResp != null && !recommendedResp.isEmpty()) {
              mView.setRecommended(recommendedResp);
              recommendedEmpty = false;
            }
            if (mineEmpty) {
              mView.showMineEmpty();
            }
            if (recommendedEmpty) {
              mView.showRecommendedEmpty();
            }
            return true;
          }
        })
        .subscribe(new DisposableSubscriber<Boolean>() {
          @Override
          public void onNext(Boolean aBoolean) {
          }

          @Override
          public void onError(Throwable t) {
            // The shared error consumer in requestNotes has already run; here the screen falls
            // back to showing both sections as empty.
            mView.clearView();
            mView.showMineEmpty();
            mView.showRecommendedEmpty();
          }

          @Override
          public void onComplete() {
          }
        });
  }

  @Override
  public void loadIfNeeded(String textbookId, String classId) {
    this.mTextbookId = textbookId;
    this.mclassRecordId = classId;
    this.load();
  }
}
