/*
 * Shows the notes of a detail screen and acts on the note at the current position: it sends the
 * view image or file URLs and title data, and runs delete, praise, unpraise, copy and uncopy
 * requests. initNoteList must run first, since every other method reads mNotes, and setTitle keeps
 * mIndex in step with the page on screen. Each request takes the note and its index when it is
 * sent and shows loading. A successful response updates that NoteInfo in place, the view, and the
 * NoteListProxy entry at the same index. A tracking call chosen by mCurType follows, and callbacks
 * are tied to the view through bindUntilDestroy.
 */
package com.pingan.education.classroom.classreport.classview.notedetail;

import android.widget.Toast;

import com.pingan.education.classroom.classreport.note.NoteListProxy;
import com.pingan.education.classroom.classreport.report.data.api.CancelCopyNoteApi;
import com.pingan.education.classroom.classreport.report.data.api.CopyNoteApi;
import com.pingan.education.classroom.classreport.report.data.api.DelNoteApi;
import com.pingan.education.classroom.classreport.report.data.api.PraiseNoteApi;
import com.pingan.education.classroom.classreport.report.data.entity.NoteInfo;
import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.log.ELog;
import com.pingan.education.teacher.skyeye.SE_classroom;

import java.util.ArrayList;
import java.util.List;

public class NoteDetailPresenter implements NoteDetailContract.Presenter {
    private static final String TAG = NoteDetailPresenter.class.getSimpleName();

    private NoteDetailContract.View mView;
    /**
     * Set by initNoteList and never changed; picks the URL source and which tracking calls are
     * made.
     */
    private int mCurType;
    /**
     * Non-null after initNoteList; it is the caller's own list, so removals in delNote also change
     * that list.
     */
    private List<NoteInfo> mNotes;
    /**
     * Position of the note on screen; every action reads the note at this index.
     */
    private int mIndex;

    public NoteDetailPresenter(NoteDetailContract.View View) {
        this.mView = View;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void initNoteList(List<NoteInfo> notes, int type, int index) {
        // A null list becomes an empty list, so the isEmpty checks here and in prepareDelNote
        // never see null.
        this.mNotes = notes != null ? notes : new ArrayList<NoteInfo>();
        this.mCurType = type;
        this.mIndex = index;
        // The fields must be set before this call, because getUrlFromNotes reads mNotes and
        // mCurType. Without notes the empty state shows; otherwise index must be inside mNotes.
        mView.initView(getUrlFromNotes(), index);
        if (mNotes.isEmpty()) {
            mView.showEmpty();
            return;
        }
        mView.setTitle(mNotes.get(index));
    }

    /**
     * Gives one entry per note in list order, so URL position i matches mNotes position i; a type
     * outside 0 to 3 gives an empty list.
     */
    private List<String> getUrlFromNotes() {
        List<String> urls = new ArrayList<>();
        // types 0 and 1 are class notes with images, 2 and 3 use file paths
        if(mCurType == 0 || mCurType == 1 ) {
            for (NoteInfo note : mNotes) {
                urls.add(note.getImageUrl());
            }
        }else if(mCurType == 2 || mCurType == 3){
            for (NoteInfo note : mNotes) {
                urls.add(note.getFilePath());
            }
        }
        return urls;
    }

    @Override
    public void setTitle(int pos) {
        // A negative position is ignored; any other position must be below mNotes.size().
        if (pos >= 0) {
            //设置title数据
            this.mIndex = pos;
            mView.setTitle(mNotes.get(pos));
        }
    }

    @Override
    public void prepareDelNote() {
        // The delete dialog is only offered while at least one note is left.
        if(!mNotes.isEmpty()){
            mView.showDelDialog();
        }
    }

    @Override
    public void delNote() {
        // The callbacks below use the index the note had when the request was sent, not mIndex
        // when the response arrives.
        ELog.i(TAG, String.format("delNote: index=%s, size=%s", mIndex, mNotes.size()));
        final int index = mIndex;
        final NoteInfo note = mNotes.get(index);
        // A null entry in the list sends no request.
        if (note == null) {
            return;
        }
        mView.showLoading();
        ApiExecutor.executeWithLifecycle(new DelNoteApi(note.getId()).build(), new ApiSubscriber<GenericResp<DelNoteApi.Entity>>() {
            @Override
            public void onNext(GenericResp<DelNoteApi.Entity> entityGenericResp) {
                mView.hideLoading();
                if (null != entityGenericResp) {
                    if (entityGenericResp.isSuccess()) {
                        // A type 0 note goes to removeMyNote and a type 1 note also passes its
                        // getFromId; any other type only changes the local list and view.
                        if (note.getType() == 0) {
                            NoteListProxy.get().removeMyNote(index);
                        } else if (note.getType() == 1) {
                            NoteListProxy.get().removeMyCopyNote(index, note.getFromId());
                        }
                        // Removal is by position, and the view is told the same position. Example:
                        // with three notes and index 1 at send time, the second note goes and the
                        // list size becomes 2.
                        mNotes.remove(index);
                        mView.removeNote(index);
                        if (mNotes.isEmpty()) {
                            mView.showEmpty();
                        }
                    } else {
                        showToast(entityGenericResp.getMessage());
                    }
                }
                // The tracking call runs after a null, failed or successful response alike, but
                // not after onError.
                reportDel(note);
            }

            @Override
            public void onError(Throwable t) {
                mView.hideLoading();
                showToast(t.getMessage());
            }
        }, mView.bindUntilDestroy());
    }

    @Override
    public void praiseOrCancel() {
        // The current praise flag picks the request: a praised note is unpraised, any other is
        // praised.
        NoteInfo note = mNotes.get(mIndex);
        if (note == null) {
            return;
        }
        if (note.isPraise()) {
            cancelPraise(note);
        } else {
            praiseNote(note);
        }
    }

    private void praiseNote(final NoteInfo note) {
        final int index = mIndex;
        mView.showLoading();
        // The third constructor argument is 0 here and 1 in cancelPraise; those are the only
        // differences between the two requests.
        ApiExecutor.executeWithLifecycle(new PraiseNoteApi(1, note.getId(), 0).build(),
                new ApiSubscriber<GenericResp<PraiseNoteApi.Entity>>() {
                    @Override
                    public void onNext(GenericResp<PraiseNoteApi.Entity> entityGenericResp) {
                        mView.hideLoading();
                        if (null != entityGenericResp) {
                            if (entityGenericResp.isSuccess() && entityGenericResp.getBody() != null) {
                                // The new count comes from the local note, not the response body.
                                // Example: a praise count of 4 becomes 5 and the flag becomes 1.
                                int count = note.getPraiseTime() + 1;
                                note.setIsPraise(1);
                                note.setPraiseTime(count);
                                mView.incrementAndSetPraise(count);
                                // The proxy entry at the position the request was sent for is
                                // updated too, so the list matches this screen.
                                NoteListProxy.get().updatePraiseState(index, true);
                            } else {
                                showToast(entityGenericResp.getMessage());
                            }
                        }
                        // Reports after any response that reaches onNext, including a failed one.
                        reportPraise(note);
                    }

                    @Override
                    public void onError(Throwable t) {
                        mView.hideLoading();
                        showToast(t.getMessage());
                    }
                }, mView.bindUntilDestroy());
    }

    private void showToast(String msg) {
        mView.toastMessage(msg, Toast.LENGTH_SHORT);
    }


    private void cancelPraise(final NoteInfo note) {
        final int index = mIndex;
        mView.showLoading();
        ApiExecutor.executeWithLifecycle(new PraiseNoteApi(1, note.getId(), 1).build(),
                new ApiSubscriber<GenericResp<PraiseNoteApi.Entity>>() {
                    @Override
                    public void onNext(GenericResp<PraiseNoteApi.Entity> entityGenericResp) {
                        mView.hideLoading();
                        if (null != entityGenericResp) {
                            if (entityGenericResp.isSuccess() && entityGenericResp.getBody() != null) {
                                // Example: a count of 5 becomes 4 and the praise flag is set to 0.
                                int count = note.getPraiseTime() - 1;
                                note.setIsPraise(0);
                                note.setPraiseTime(count);
                                mView.decrementAndSetPraise(count);
                                NoteListProxy.get().updatePraiseState(index, false);
                            } else {
                                showToast(entityGenericResp.getMessage());
                            }
                        }
                        reportCancelPraise(note);
                    }

                    @Override
                    public void onError(Throwable t) {
                        mView.hideLoading();
                        showToast(t.getMessage());
                    }
                }, mView.bindUntilDestroy());
    }

    @Override
    public void copyOrCancel() {
        // A note not yet copied is copied; a copied one has its copy cancelled.
        NoteInfo note = mNotes.get(mIndex);
        if (note == null) {
            return;
        }
        if (!note.isCopy()) {
            copyNote();
        } else {
            cancelCopy(note);
        }
    }

    /**
     * Reads the note at mIndex itself rather than taking it from copyOrCancel, so the two must
     * agree on mIndex.
     */
    public void copyNote() {
        final int index = mIndex;
        final NoteInfo note = mNotes.get(index);
        if (note == null) {
            return;
        }
        mView.showLoading();
        ApiExecutor.executeWithLifecycle(new CopyNoteApi(note.getId()).build(),
                new ApiSubscriber<GenericResp<CopyNoteApi.Entity>>() {
                    @Override
                    public void onNext(GenericResp<CopyNoteApi.Entity> entityGenericResp) {
                        mView.hideLoading();
                        if (null != entityGenericResp) {
                            if (entityGenericResp.isSuccess() && entityGenericResp.getBody() != null) {
                                // Example: a copy count of 2 becomes 3; the view disables copying
                                // and shows the copy label and a success tip.
                                int count = note.getCopyTime() + 1;
                                note.setIsCopy(1);
                                note.setCopyTime(count);
                                mView.disableAndSetCopy(count);
                                mView.showRecCopyLabel();
                                mView.showCopySuccessTips();
                                // The same proxy call is made after a copy and after a cancel,
                                // both at the position the request was sent for.
                                NoteListProxy.get().copyRecNote(index);
                            } else {
                                showToast(entityGenericResp.getMessage());
                            }
                        }
                        reportCopy(note);
                    }

                    @Override
                    public void onError(Throwable t) {
                        mView.hideLoading();
                        showToast(t.getMessage());
                    }
                }, mView.bindUntilDestroy());
    }

    private void cancelCopy(final NoteInfo note) {
        if (note == null) {
            return;
        }
        final int index = mIndex;
        mView.showLoading();
        ApiExecutor.executeWithLifecycle(new CancelCopyNoteApi(note.getId()).build(),
                new ApiSubscriber<GenericResp<CancelCopyNoteApi.Entity>>() {
                    @Override
                    public void onNext(GenericResp<CancelCopyNoteApi.Entity> entityGenericResp) {
                        mView.hideLoading();
                        // A failed response shows the server message. No report is sent here.
                        if (null != entityGenericResp && entityGenericResp.isSuccess()) {
                            // Unlike copyNote, success here needs only isSuccess; the response
                            // body is not checked.
                            int count = note.getCopyTime() - 1;
                            note.setIsCopy(0);
                            note.setCopyTime(count);
                            mView.decrementAndSetCopy(count);
                            NoteListProxy.get().copyRecNote(index);
                        } else if (null != entityGenericResp) {
                            showToast(entityGenericResp.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        mView.hideLoading();
                        showToast(t.getMessage());
                    }
                }, mView.bindUntilDestroy());
    }

    /**
     * Only types 3 and 1 send praise, unpraise and copy reports; types 0 and 2 send none.
     */
    private void reportCancelPraise(NoteInfo note) {
        if (mCurType == 3) {
            SE_classroom.reportP0403030202(note.getId());
        } else if (mCurType == 1) {
            SE_classroom.reportD0110040202(note.getId());
        }
    }

    private void reportPraise(NoteInfo note) {
        if (mCurType == 3) {
            SE_classroom.reportP0403030201(note. getId());
        } else if (mCurType == 1) {
            SE_classroom.reportD0110040201(note. getId());
        }
    }

    private void reportCopy(NoteInfo note) {
        if (mCurType == 3) {
            SE_classroom.reportP0403030203(note. getId());
        } else if (mCurType == 1) {
            SE_classroom.reportD0110040203(note. getId());
        }
    }

    /**
     * Only types 2 and 0 send a delete report, the mirror of the praise and copy reports.
     */
    private void reportDel(NoteInfo note) {
        if (mCurType == 2) {
            SE_classroom.reportP0403030103(note. getId());
        } else if (mCurType == 0) {
            SE_classroom.reportD0110040205(note. getId());
        }
    }
}
