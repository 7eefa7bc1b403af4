/*
 * Builds its own view and adapter in the constructor, so getMarkView can be placed right away and
 * filled later by loadMarks. loadMarks fetches the current user's marks for mVideoId and replaces
 * the whole list. The first success reports onMarkInit once, and every success reports
 * onMarkCountChanged. A tap on a row reports the mark and its position. The cross sends a delete
 * request and on success only reports onDelete; the rows are not changed here, so the owner
 * removes the row or calls refreshList.
 */
package com.pingan.education.classroom.classreport.mark;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.education.classroom.R;
import com.pingan.education.classroom.classreport.mark.data.api.DelMarkApi;
import com.pingan.education.classroom.classreport.mark.data.api.MyMarkListApi;
import com.pingan.education.classroom.classreport.mark.data.entity.StudentMark;
import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.core.log.ELog;
import com.pingan.education.ijkplayer.utils.PlayerUtils;
import com.pingan.education.user.UserCenter;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * The student's own marks on one video: mode 0 is the white list of the pager, mode 1 the
 * translucent list of the drawer. A tap seeks, the cross deletes.
 */
public class MyMarkProvider implements IMyMark {
    private static final String TAG = MyMarkProvider.class.getSimpleName();
    /**
     * Any mode other than this one gets the white pager style.
     */
    private static final int MODE_DRAWER = 1;

    private final Context mContext;
    private final OnMyMarkListEvent<StudentMark> mEvent;
    private final int mMode;
    private final long mVideoId;
    private final View mContent;
    private final TextView mEmptyView;
    private final BaseQuickAdapter<StudentMark, BaseViewHolder> mAdapter;
    /**
     * Set by the first successful load so that onMarkInit fires only once for this provider, even
     * when refreshList loads again.
     */
    private boolean mInitDone;
    /**
     * Holds the one load in flight. A new load disposes it first, so an older response cannot
     * overwrite a newer list.
     */
    private Disposable mLoadTask;

    public MyMarkProvider(Context context, OnMyMarkListEvent<StudentMark> event, int mode, long videoId) {
        mContext = context;
        mEvent = event;
        mMode = mode;
        mVideoId = videoId;
        mContent = View.inflate(context, R.layout.my_mark_list, null);
        mContent.setBackgroundColor(mode == MODE_DRAWER ? Color.parseColor("#33000000") : Color.WHITE);
        mEmptyView = mContent.findViewById(R.id.tv_my_mark_empty);
        RecyclerView list = mContent.findViewById(R.id.rv_my_mark);
        list.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new BaseQuickAdapter<StudentMark, BaseViewHolder>(R.layout.item_my_mark, new ArrayList<StudentMark>()) {
            @Override
            protected void convert(BaseViewHolder helper, StudentMark item) {
                // videoTagTime is in seconds and the formatter is given milliseconds, so the value
                // is widened to long and multiplied: 75 becomes 75000.
                helper.setText(R.id.tv_mark_time, PlayerUtils.stringForTime(item.getVideoTagTime() * 1000L));
                helper.setTextColor(R.id.tv_mark_time, mMode == MODE_DRAWER ? Color.WHITE : Color.parseColor("#333333"));
                // Registers the cross so that its click reaches the child-click listener below and
                // not the row's item click.
                helper.addOnClickListener(R.id.iv_mark_delete);
            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Both listeners look the mark up in the adapter's current data when the click
                // happens, not when the row was bound.
                mEvent.onMarkTap(mAdapter.getData().get(position), position);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                delete(mAdapter.getData().get(position), position);
            }
        });
        list.setAdapter(mAdapter);
    }

    @Override
    public View getMarkView() {
        return mContent;
    }

    @Override
    public void loadMarks() {
        if (mLoadTask != null && !mLoadTask.isDisposed()) {
            mLoadTask.dispose();
        }
        // The person id is read from UserCenter each time a load starts, and the video id is sent
        // as a string.
        mLoadTask = ApiExecutor.execute(new MyMarkListApi(UserCenter.getUserInfo().getPersonId(), String.valueOf(mVideoId)).build(),
                new ApiSubscriber<GenericResp<List<StudentMark>>>() {
                    @Override
                    public void onNext(GenericResp<List<StudentMark>> resp) {
                        // A failed response or a null body counts as no marks, so the rows are
                        // cleared and the empty hint shown rather than keeping the old list.
                        List<StudentMark> marks = resp.isSuccess() && resp.getBody() != null
                                ? resp.getBody() : new ArrayList<StudentMark>();
                        mAdapter.replaceData(marks);
                        mEmptyView.setVisibility(marks.isEmpty() ? View.VISIBLE : View.GONE);
                        if (!mInitDone) {
                            mInitDone = true;
                            mEvent.onMarkInit(marks.size());
                        }
                        // Fires after onMarkInit on the first load and alone on every later one.
                        mEvent.onMarkCountChanged(marks.size());
                    }

                    @Override
                    public void onError(Throwable t) {
                        // On error the old rows stay and no event fires; the empty hint just
                        // follows whatever is already shown.
                        ELog.i(TAG, "loadMarks: " + t);
                        mEmptyView.setVisibility(mAdapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    @Override
    public void refreshList() {
        loadMarks();
    }

    private void delete(final StudentMark mark, final int position) {
        // Not stored in mLoadTask, so a later loadMarks does not dispose a delete in flight.
        ApiExecutor.execute(new DelMarkApi(mark.getId()).build(), new ApiSubscriber<GenericResp<StudentMark>>() {
            @Override
            public void onNext(GenericResp<StudentMark> resp) {
                if (resp.isSuccess()) {
                    // position is the one captured at tap time, which the owner uses to drop the
                    // row.
                    mEvent.onDelete(mark, position);
                } else {
                    Toast.makeText(mContext, resp.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable t) {
                // Any transport error shows the same fixed string, whatever the cause.
                Toast.makeText(mContext, R.string.class_select_nonet, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
