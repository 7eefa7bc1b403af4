/*
 * Settings are collected first through setMargins and setLayoutManager. initView then builds the
 * RecyclerView from them and keeps it, so scrollBottom can act on it later. Setters called after
 * initView change only the fields, not a view that was already built.
 */
package com.pingan.education.student.preclass.preview.helper;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Builds a RecyclerView for an adapter, with margins and a layout manager set beforehand.
 */
public class RecycleHelper {
    private final Context mContext;
    private final RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private int mLeft;
    private int mTop;
    private int mRight;
    private int mBottom;
    private RecyclerView mRecyclerView;

    public RecycleHelper(Context context, RecyclerView.Adapter adapter) {
        mContext = context;
        mAdapter = adapter;
    }

    /**
     * Values are used as pixel margins by MarginLayoutParams. Margins that are never set stay 0.
     */
    public void setMargins(int left, int top, int right, int bottom) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    /**
     * Each call builds a new RecyclerView and replaces the one scrollBottom uses. With no layout
     * manager set, it falls back to a vertical LinearLayoutManager.
     */
    public RecyclerView initView() {
        mRecyclerView = new RecyclerView(mContext);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(mLeft, mTop, mRight, mBottom);
        mRecyclerView.setLayoutParams(params);
        mRecyclerView.setLayoutManager(mLayoutManager != null ? mLayoutManager : new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        return mRecyclerView;
    }

    /**
     * Shows the last of itemCount rows.
     */
    public void scrollBottom(int itemCount) {
        // Does nothing before initView, or for a count of 0 or less. With itemCount 5 it scrolls
        // to position 4.
        if (mRecyclerView != null && itemCount > 0) {
            mRecyclerView.scrollToPosition(itemCount - 1);
        }
    }
}
