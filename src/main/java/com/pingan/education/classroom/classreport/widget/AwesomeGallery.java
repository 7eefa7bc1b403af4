/*
 * Keeps a horizontal thumbnail strip, built in code inside this layout, in step with a ViewPager
 * supplied from outside. All selection runs through select, which records the selected index,
 * redraws and scrolls the strip, turns the pager if it shows another page, and reports the
 * position. A thumbnail tap and a pager page change both end in select. setGraphs loads the URL
 * list and the starting position. remove drops one entry from the strip, and from the pager too
 * when the pager's adapter is IRemovable.
 */
package com.pingan.education.classroom.classreport.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pingan.education.classroom.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A strip of thumbnails kept in step with a pager of the same pictures: a tap on a thumbnail turns
 * the pager, a turned page selects its thumbnail, and both report the position.
 */
public class AwesomeGallery extends FrameLayout {
    /**
     * The picture URLs in strip order; each thumbnail's index is its index in this list.
     */
    private final List<String> mUrls = new ArrayList<>();
    private final RecyclerView mThumbnails;
    private final ThumbnailAdapter mAdapter = new ThumbnailAdapter();
    private ViewPager mViewPager;
    private OnGalleryEvent mEvent;
    /**
     * Index in mUrls of the highlighted thumbnail; onBindViewHolder compares each bound position
     * with it.
     */
    private int mSelected;

    public AwesomeGallery(Context context) {
        this(context, null);
    }

    public AwesomeGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThumbnails = new RecyclerView(context);
        mThumbnails.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mThumbnails.setAdapter(mAdapter);
        addView(mThumbnails, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public interface OnGalleryEvent {
        void onTargetSelected(int position);
    }

    /**
     * Implemented by a pager adapter whose pages can be removed.
     */
    public interface IRemovable {
        void remove(int position);
    }

    public void setOnGalleryEvent(OnGalleryEvent event) {
        mEvent = event;
    }

    /**
     * The pager the thumbnails drive; its adapter must hold the same pictures in the same order.
     */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Each page the pager settles on is passed to select, so a swipe in the pager moves the
        // strip's highlight.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    public void setGraphs(List<String> urls, int position) {
        mUrls.clear();
        mUrls.addAll(urls);
        mSelected = position;
        mAdapter.notifyDataSetChanged();
        if (mViewPager != null) {
            // The pager moves without animation; if the page changes, the pager's listener then
            // runs select, which reports the position.
            mViewPager.setCurrentItem(position, false);
        }
        mThumbnails.scrollToPosition(position);
    }

    private void select(int position) {
        mSelected = position;
        mAdapter.notifyDataSetChanged();
        mThumbnails.scrollToPosition(position);
        // The pager is turned only when it shows a different page, so a select that came from the
        // pager's own listener does not set the page again.
        if (mViewPager != null && mViewPager.getCurrentItem() != position) {
            mViewPager.setCurrentItem(position);
        }
        if (mEvent != null) {
            mEvent.onTargetSelected(position);
        }
    }

    /**
     * Drops the picture at position from the strip and from the pager, then selects the picture
     * now shown there.
     */
    public void remove(int position) {
        // An index outside the list is ignored and nothing changes.
        if (position < 0 || position >= mUrls.size()) {
            return;
        }
        mUrls.remove(position);
        if (mViewPager != null && mViewPager.getAdapter() instanceof IRemovable) {
            PagerAdapter adapter = mViewPager.getAdapter();
            ((IRemovable) adapter).remove(position);
            adapter.notifyDataSetChanged();
        }
        // With nothing left, select does not run, so the listener is not told.
        if (mUrls.isEmpty()) {
            mAdapter.notifyDataSetChanged();
            return;
        }
        // With a pager, the page it shows after the removal is selected. Without one, the same
        // index is kept unless it was the last. For example, removing index 2 of 3 leaves 2 URLs
        // and selects index 1.
        select(mViewPager != null ? mViewPager.getCurrentItem() : Math.min(position, mUrls.size() - 1));
    }

    public void hideThumbnail() {
        mThumbnails.setVisibility(View.INVISIBLE);
    }

    public void showThumbnail() {
        mThumbnails.setVisibility(View.VISIBLE);
    }

    private class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final RequestOptions mOptions = new RequestOptions().centerCrop()
                .placeholder(R.drawable.class_report_note_empty)
                .error(R.drawable.class_report_note_empty);

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.class_report_item_gallery_thumbnail, parent, false);
            return new RecyclerView.ViewHolder(v) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            ImageView image = holder.itemView.findViewById(R.id.iv_thumbnail);
            holder.itemView.setSelected(position == mSelected);
            Glide.with(getContext()).load(mUrls.get(position)).apply(mOptions).into(image);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder when the tap happens, not captured at
                    // bind time, so it matches the holder's place in the list at that moment.
                    select(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mUrls.size();
        }
    }
}
