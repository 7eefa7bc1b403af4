/*
 * Binds a list of pages, each a list of AnswerCardImgItem, to rows that each hold a vertical
 * nested RecyclerView. mZoomRecyclerAdapter and mDisposable are single fields shared by all rows.
 * They hold the most recently bound row's inner adapter and the most recent first-bind timer. A
 * bound page is scrolled to the top and then smoothly by the offset that adapter reports.
 * actualPixelWidth and imgLoadListener reach an inner adapter only when it is created, so they
 * must be set before the rows are first bound.
 */
package com.pingan.education.examination.base.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pingan.education.core.utils.RxTimerUtils;
import com.pingan.education.examination.R;
import com.pingan.education.examination.base.data.entity.AnswerCardImgItem;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Outer list of pages, each holding a list of answer card images. Each page's inner list holds
 * its own ZoomRecyclerAdapter.
 */
public class ZoomOutAdapter extends RecyclerView.Adapter<ZoomOutAdapter.ViewHolder> {

    Context context;
    /**
     * Outer index is the page, inner index is an image on that page.
     */
    List<List<AnswerCardImgItem>> list;
    private LayoutInflater inflater;
    /**
     * Overwritten on every bind. scrollPic reads getScrollY from whichever adapter it holds at
     * that moment.
     */
    private ZoomRecyclerAdapter mZoomRecyclerAdapter;
    ZoomRecyclerAdapter.ImgLoadListener imgLoadListener;
    private Disposable mDisposable;


    /**
     * Passed only to newly created inner adapters. Changing it later does not affect rows that
     * already have one.
     */
    private float actualPixelWidth;

    public void setActualPixelWidth(float actualPixelWidth) {
        this.actualPixelWidth = actualPixelWidth;
    }

    public void setDataList(List<List<AnswerCardImgItem>> list) {
        this.list = list;
    }

    View.OnTouchListener mTouchListener;

    public void setOnTouchListener(View.OnTouchListener touchListener) {
        this.mTouchListener = touchListener;
    }

    public List<List<AnswerCardImgItem>> getDataList() {
        return list;
    }

    public ZoomOutAdapter(Context context, List<List<AnswerCardImgItem>> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.review_zoom_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        List<AnswerCardImgItem> mAnswerCardImgItem = list.get(position);

        setAdapter(holder.recyclerView, mAnswerCardImgItem);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setImgLoadListener(ZoomRecyclerAdapter.ImgLoadListener imgLoadListener) {
        this.imgLoadListener = imgLoadListener;
    }

    /**
     * The first bind of each inner RecyclerView configures it and creates its adapter. Later
     * binds swap its data, refresh it and scroll at once.
     */
    private void setAdapter(final RecyclerView zrvPaper, List<AnswerCardImgItem> data) {
        if (zrvPaper.getAdapter() == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            zrvPaper.setLayoutManager(linearLayoutManager);
            // Keeps the inner list from dispatching its scrolls to a nested-scrolling parent.
            zrvPaper.setNestedScrollingEnabled(false);
            zrvPaper.setHasFixedSize(true);
            mZoomRecyclerAdapter = new ZoomRecyclerAdapter(context, data);
            mZoomRecyclerAdapter.setActualPixelWidth(actualPixelWidth);
            mZoomRecyclerAdapter.setImgLoadListener(imgLoadListener);
            zrvPaper.setAdapter(mZoomRecyclerAdapter);
            zrvPaper.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Forwards the event to the host's listener but returns false, so the inner
                    // list still handles the touch itself.
                    if (mTouchListener != null) {
                        mTouchListener.onTouch(v, event);
                    }
                    return false;
                }

            });

            // The first scroll for a new inner list runs in the RxTimerUtils.timer callback with
            // 500, not immediately. The callback then disposes mDisposable.
            mDisposable = RxTimerUtils.timer(500, new RxTimerUtils.IRxNext() {
                @Override
                public void doNext(Integer number) {
                    scrollPic(zrvPaper);
                    dispose();
                }

            });

        } else {
            mZoomRecyclerAdapter = (ZoomRecyclerAdapter) zrvPaper.getAdapter();
            mZoomRecyclerAdapter.setDataList(data);
            mZoomRecyclerAdapter.notifyDataSetChanged();
            scrollPic(zrvPaper);
        }

    }

    /**
     * Jumps to position 0 first, so the smooth scroll measures from the top. A scroll of 300.7 is
     * cast down to 300 pixels. Does nothing until some inner adapter exists.
     */
    private void scrollPic(RecyclerView mZrvPaper) {
        if (mZoomRecyclerAdapter != null) {
            mZrvPaper.scrollToPosition(0);
            mZrvPaper.smoothScrollBy(0, (int) mZoomRecyclerAdapter.getScrollY());
        }
    }

    /**
     * Guards the case where no timer was started yet.
     */
    private void dispose() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {


        public RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        }
    }
}
