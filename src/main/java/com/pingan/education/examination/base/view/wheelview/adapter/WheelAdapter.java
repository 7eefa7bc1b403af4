/*
 * Binds wheel rows to WheelItem views: each row reuses or creates a WheelItem and sets its text
 * from the WheelBean at that position, with the count appended after the name when
 * setShowCount(true) has been called.
 */
package com.pingan.education.examination.base.view.wheelview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pingan.education.examination.base.view.wheelview.widget.WheelBean;
import com.pingan.education.examination.base.view.wheelview.widget.WheelItem;

public class WheelAdapter extends ArrayWheelAdapter {
    Context mContext;
    boolean mShow;

    public WheelAdapter(Context context) {
        super(context);
        mContext = context;
    }

    public void setShowCount(boolean show) {
        mShow = show;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is; the cast below assumes any convertView passed in is
        // a WheelItem.
        if (convertView == null) {
            convertView = new WheelItem(mContext);
        }
        WheelItem wheelItem = (WheelItem) convertView;

        WheelBean textItem = (WheelBean) getItem(position);
        if (wheelItem instanceof CharSequence) {
            wheelItem.setText((CharSequence) textItem);
        } else {
            /*显示名称，按需附加数量*/
            if (mShow) {
                // Name and count are joined with no separator between them.
                wheelItem.setText(textItem.getName() + textItem.getCount());
            } else {
                wheelItem.setText(textItem.getName());
            }
        }
        return convertView;
    }
}
