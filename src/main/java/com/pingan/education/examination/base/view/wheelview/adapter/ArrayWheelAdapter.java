/*
 * Base adapter for WheelView rows. It holds the item list and a context, and answers count, item
 * and id queries from that list. Row views are left to subclasses: getView calls bindView for
 * every row. setData replaces the list and notifies the registered observers, so a wheel watching
 * the adapter redraws.
 */
package com.pingan.education.examination.base.view.wheelview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter a WheelView shows: a list of items whose rows subclasses build in bindView.
 */
public abstract class ArrayWheelAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mList = new ArrayList<>();

    public ArrayWheelAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<T> list) {
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        mList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions, e.g. -1 or getCount(), give null instead of an exception.
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    public abstract View bindView(int position, View convertView, ViewGroup parent);
}
