/*
 * Keeps the full caption list in mData and a shown list in mShown, which is either mData itself or
 * a search result handed in from outside. Playback calls onRefreshItemPosition with the current
 * time, and the line found there becomes mPlaying. Each change rebinds the whole adapter, and
 * outside a search the list jumps to the playing line. initAdapter must run before anything
 * appears: until then notifyShown finds no adapter and does nothing, and the layout manager that
 * honours mScrollEnable is installed only there. The search flag and key are set apart from the
 * shown list, so callers set both.
 */
package com.pingan.education.classroom.classreport.croomreview.subtitles;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pingan.education.classroom.R;
import com.pingan.education.ijkplayer.utils.PlayerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The caption list under a review video. It shows all lines and follows playback, or, while
 * searching, the matching lines with the key highlighted. A tap on a line reports it.
 */
public class SubtitlesRecycler extends RecyclerView {
    /**
     * The master list is final and only ever refilled in place, so mShown can alias it and still
     * see what setData puts in without being reassigned.
     */
    private final List<SubtitlesModel> mData = new ArrayList<>();
    /**
     * Starts as the same object as mData. setSearchRecyclerView points it elsewhere, and
     * resumeSubtitlesRecyclerView or clearData points it back. The adapter reads positions and
     * size only from this list.
     */
    private List<SubtitlesModel> mShown = mData;
    private boolean mScrollEnable = true;
    private boolean mSearching;
    private String mKey;
    /**
     * Compared by reference, both when deciding whether to rebind and when marking the selected
     * row.
     */
    private SubtitlesModel mPlaying;
    private OnItemClickListener mItemClickListener;

    public SubtitlesRecycler(@NonNull Context context) {
        super(context);
    }

    public SubtitlesRecycler(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SubtitlesRecycler(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface OnItemClickListener {
        void onItemClick(SubtitlesModel subtitlesModel);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * False keeps the user from scrolling; the list then scrolls itself with playback.
     */
    public void setScrollEnable(boolean enable) {
        mScrollEnable = enable;
    }

    public List<SubtitlesModel> getData() {
        // Returns the live list, so changes made through it reach the rows only when something
        // later rebinds the adapter.
        return mData;
    }

    public void setData(List<SubtitlesModel> data) {
        // The incoming list is copied into mData, so later changes to the caller's list do not
        // reach the view, and null just empties the captions. mShown is not reset, so during a
        // search the shown matches stay as they were.
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyShown();
    }

    public void initAdapter() {
        setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                // Both checks must hold, so false blocks vertical drag scrolling by the user.
                return mScrollEnable && super.canScrollVertically();
            }
        });
        setAdapter(new SubtitleAdapter());
    }

    public void setSearching(boolean searching, String key) {
        // Only stores the flag and key and does not rebind, so highlighting changes on the next
        // notify, for example from setSearchRecyclerView.
        mSearching = searching;
        mKey = key;
    }

    public void setSearchRecyclerView(List<SubtitlesModel> found) {
        // found itself becomes the shown list, not a copy, and the view reads it until
        // resumeSubtitlesRecyclerView or clearData.
        mShown = found;
        notifyShown();
    }

    public void resumeSubtitlesRecyclerView() {
        mShown = mData;
        notifyShown();
    }

    /**
     * Marks the line playing at ms and, outside a search, scrolls it into view.
     */
    public void onRefreshItemPosition(int ms) {
        SubtitlesModel playing = null;
        for (SubtitlesModel model : mData) {
            if (model.star <= ms && ms < model.end) {
                playing = model;
                break;
            }
        }
        // Repeated ticks inside the same line therefore cause no rebind and no rescroll.
        if (playing == mPlaying) {
            return;
        }
        mPlaying = playing;
        notifyShown();
        // During a search the playing line may not be among the matches, so the index can be -1.
        // The selection is updated anyway, but no scroll happens while searching.
        int index = mShown.indexOf(playing);
        // The cast relies on initAdapter having installed a LinearLayoutManager. Offset 0 puts the
        // line at the top edge.
        if (!mSearching && index >= 0 && getLayoutManager() != null) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(index, 0);
        }
    }

    public void clearData() {
        mData.clear();
        // Also drops any search result, so the adapter sees the empty master list.
        mShown = mData;
        mPlaying = null;
        notifyShown();
    }

    private void notifyShown() {
        if (getAdapter() != null) {
            // A full rebind is needed because selection, highlighting and the list itself all
            // change without per-item notifications.
            getAdapter().notifyDataSetChanged();
        }
    }

    private class SubtitleAdapter extends Adapter<SubtitleHolder> {
        @NonNull
        @Override
        public SubtitleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SubtitleHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.croom_review_subtitle_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull SubtitleHolder holder, int position) {
            // The position indexes mShown, so a tap reports the model from whichever list is on
            // screen.
            final SubtitlesModel model = mShown.get(position);
            holder.time.setText(PlayerUtils.stringForTime(model.star));
            int highlight = ContextCompat.getColor(getContext(), R.color.croom_review_subtitle_highlight);
            // A null content shows as an empty line instead of failing.
            SpannableString text = new SpannableString(model.content == null ? "" : model.content);
            if (mSearching && !TextUtils.isEmpty(mKey)) {
                // Each search resumes after the end of the previous match, so matches never
                // overlap: key "aa" in "aaaa" colours 0–2 and 2–4, not 1–3. The empty-key check
                // matters here, because with a zero-length key the index would never advance.
                for (int i = text.toString().indexOf(mKey); i >= 0; i = text.toString().indexOf(mKey, i + mKey.length())) {
                    text.setSpan(new ForegroundColorSpan(highlight), i, i + mKey.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            holder.content.setText(text);
            // Set on every bind so that recycled rows do not keep the playing state of an earlier
            // line.
            holder.itemView.setSelected(model == mPlaying);
            // The final model is captured, so a tap reports the line bound here even if the list
            // changes later.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(model);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mShown.size();
        }
    }

    private static class SubtitleHolder extends ViewHolder {
        final TextView time;
        final TextView content;

        SubtitleHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.tv_subtitle_time);
            content = itemView.findViewById(R.id.tv_subtitle_content);
        }
    }
}
