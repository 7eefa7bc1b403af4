/*
 * Supplies the score keypad's twelve keys as plain TextViews for an AbsListView such as a grid.
 * The item at a position is the key's label string and its id is the position, so a click handler
 * can tell keys apart by either.
 */
package com.pingan.education.examination.base.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The 12 keys of the score keypad: "1".."9", ".5", "0" and back (positions 0..11).
 */
public class CalculatorAdapter extends BaseAdapter {
    /**
     * Order fixes the positions: 9 is ".5", 10 is "0" and 11 is back.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", ".5", "0", "←"};
    private final Context mContext;

    public CalculatorAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return KEYS.length;
    }

    @Override
    public Object getItem(int position) {
        return KEYS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused; since every property is set again below, no state of the
        // old key survives.
        TextView key = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        // 36 dp in pixels: at density 2.0 this is 72.
        int height = (int) (36 * mContext.getResources().getDisplayMetrics().density);
        key.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        key.setGravity(Gravity.CENTER);
        key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        key.setTextColor(Color.parseColor("#444444"));
        key.setBackgroundColor(Color.WHITE);
        key.setText(KEYS[position]);
        return key;
    }
}
