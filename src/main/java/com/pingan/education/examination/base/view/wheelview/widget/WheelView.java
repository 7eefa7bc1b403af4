/*
 * Builds a vertical picker from an ArrayWheelAdapter. Every change of adapter, data, skin, size,
 * style or selection removes all child views and re-adds one view per row, in a window centred on
 * the selected position. Blank rows fill the window past either end of the list. setSelection
 * stores the position, redraws, gives the joined wheel the rows keyed by the chosen item's text,
 * and then calls the listener.
 */
package com.pingan.education.examination.base.view.wheelview.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.pingan.education.examination.base.view.wheelview.adapter.ArrayWheelAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * A picker wheel: shows wheelSize rows of its adapter around the selected row, the selected one in
 * the middle and highlighted. Tapping a row selects it. A joined wheel is reloaded with the rows
 * that joinDatas maps to the selected row's text.
 */
public class WheelView<T> extends LinearLayout {

    /**
     * Only Holo changes anything here: it tints the selected row's background. Common and None
     * draw alike.
     */
    public enum Skin {
        Common, Holo, None
    }

    /**
     * Look of the rows; read each time the rows are drawn, so fields changed after setStyle apply.
     */
    public static class WheelViewStyle {
        public int textSize = 16;
        /**
         * A selectedTextSize of 0 or less leaves the selected row at textSize. A selectedTextColor
         * of -1 makes it black. A negative textAlpha leaves unselected rows opaque.
         */
        public int selectedTextSize = -1;
        public int textColor = Color.GRAY;
        public int selectedTextColor = -1;
        public float textAlpha = -1f;

        public WheelViewStyle() {
        }
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    private ArrayWheelAdapter mAdapter;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private Skin mSkin = Skin.None;
    private int mWheelSize = 5;
    private int mSelection;
    private WheelView mJoinedWheel;
    private HashMap<String, List<WheelBean>> mJoinDatas;
    private OnWheelItemSelectedListener<T> mListener;

    /**
     * Called on the adapter's notifyDataSetChanged. If the list shrank under the selection, the
     * selection moves to the last row before redrawing: selection 7 with 3 items becomes 2, and an
     * empty list gives 0.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (mAdapter != null && mSelection >= mAdapter.getCount()) {
                mSelection = Math.max(0, mAdapter.getCount() - 1);
            }
            refreshRows();
        }
    };

    public WheelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * The old adapter is unregistered first, so its later data changes no longer redraw this
     * wheel.
     */
    public void setWheelAdapter(ArrayWheelAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mObserver);
        refreshRows();
    }

    @SuppressWarnings("unchecked")
    public void setWheelData(List list) {
        if (mAdapter != null) {
            mAdapter.setData(list);
        }
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
        refreshRows();
    }

    public void setWheelSize(int wheelSize) {
        mWheelSize = Math.max(1, wheelSize);
        refreshRows();
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        refreshRows();
    }

    public void setSelection(int position) {
        setSelection(position, true);
    }

    /**
     * Selects the row (the second argument, smooth scrolling, only changes the look of the
     * original wheel), reports it to the listener and reloads a joined wheel.
     */
    @SuppressWarnings("unchecked")
    public void setSelection(int position, boolean smoothScroll) {
        if (mAdapter == null || position < 0 || position >= mAdapter.getCount()) {
            return;
        }
        mSelection = position;
        refreshRows();
        Object item = getSelectionItem();
        if (mJoinedWheel != null && mJoinDatas != null && item != null) {
            // The key is item.toString(), which for a WheelBean is its name, so joinDatas must be
            // keyed by the parent rows' names. A missing key leaves the joined wheel as it was.
            List<WheelBean> rows = mJoinDatas.get(item.toString());
            if (rows != null) {
                // The joined wheel is reset to 0 before its data changes, so the redraw that
                // setData triggers is already centred on row 0. setSelection(0) then cascades to
                // any wheel joined to it and calls its listener.
                mJoinedWheel.mSelection = 0;
                mJoinedWheel.setWheelData(rows);
                mJoinedWheel.setSelection(0);
            }
        }
        if (mListener != null) {
            mListener.onItemSelected(position, (T) item);
        }
    }

    public int getCurrentPosition() {
        return mSelection;
    }

    public Object getSelectionItem() {
        return mAdapter == null ? null : mAdapter.getItem(mSelection);
    }

    public void join(WheelView wheelView) {
        mJoinedWheel = wheelView;
    }

    public void joinDatas(HashMap<String, List<WheelBean>> joinDatas) {
        mJoinDatas = joinDatas;
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        mListener = listener;
    }

    private void refreshRows() {
        removeAllViews();
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        // Shows mWheelSize/2 rows on each side of the selection. A size of 5 gives rows
        // selection-2 to selection+2, and a size of 4 also gives 5 rows. With selection 0 and 3
        // items, rows -2 and -1 are blanks and rows 0 to 2 are real.
        int half = mWheelSize / 2;
        for (int row = mSelection - half; row <= mSelection + half; row++) {
            if (row < 0 || row >= mAdapter.getCount()) {
                View blank = new WheelItem(getContext());
                addView(blank, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                continue;
            }
            // convertView is always null, so the adapter builds a fresh view for every row on
            // every redraw.
            View view = mAdapter.getView(row, null, this);
            styleRow(view, row == mSelection);
            final int position = row;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelection(position);
                }
            });
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void styleRow(View view, boolean selected) {
        if (!(view instanceof WheelItem)) {
            return;
        }
        android.widget.TextView text = ((WheelItem) view).getTextView();
        int size = selected && mStyle.selectedTextSize > 0 ? mStyle.selectedTextSize : mStyle.textSize;
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        int color = selected && mStyle.selectedTextColor != -1 ? mStyle.selectedTextColor : mStyle.textColor;
        // A selected row with selectedTextColor -1 is drawn black, not in textColor.
        text.setTextColor(selected && mStyle.selectedTextColor == -1 ? Color.BLACK : color);
        text.setAlpha(selected || mStyle.textAlpha < 0 ? 1f : mStyle.textAlpha);
        if (selected && mSkin == Skin.Holo) {
            view.setBackgroundColor(0x1A268DFF);
        }
    }
}
