/*
 * A popup window that shows a list of strings in a vertical RecyclerView and reports which row was
 * tapped. The nested Builder collects the list, width, side type, background resource and text
 * color. Its build() passes them to the private constructor, which copies them and lays out the
 * window at once. A tap calls onItemSelect with the row position, marks the popup as selected and
 * dismisses it. The dismiss callback then reports whether the close came from a tap, so a caller
 * can tell a choice from an outside touch.
 */
package com.pingan.education.homework.teacher.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.education.core.CoreConfig;
import com.pingan.education.homework.R;

import java.util.ArrayList;
import java.util.List;

public class CommonSelectPop extends PopupWindow implements PopupWindow.OnDismissListener {

    /**
     * Holds the rows given to the Builder; its size is fixed into totalSize when the popup is
     * built, and the row dividers depend on that count.
     */
    private List<String> mListSize = new ArrayList<>();
    private IPopWindowItemSelect mPopWindowItemSelect;
    private static final int DEFAULT_WIDTH = 300;
    private int width = 0;
    private int totalSize = 0;
    private int type = -1;

    public static final int LEFT_TYPE = 0;
    public static final int TOP_TYPE = 1;
    public static final int RIGHT_TYPE = 2;
    public static final int BOTTOM_TYPE = 3;
    private int backgroundSourceId;
    /**
     * Set only by a row tap and cleared in onDismiss, so each dismissal reports a tap only if one
     * happened since the previous dismissal.
     */
    private boolean isSelected;
    private int color_2;

    /**
     * Every Builder value is copied into fields before initialize runs, because initialize and the
     * adapter read type, width and color_2 from these fields rather than from the Builder.
     */
    private CommonSelectPop(Context context, Builder builder) {
        super(context);
        this.mListSize = builder.mListSize;
        this.totalSize = mListSize.size();
        this.width = builder.width;
        this.type = builder.type;
        this.backgroundSourceId = builder.backgroundSourceId;
        this.color_2 = builder.color_2;
        initialize(context, backgroundSourceId);
    }

    public void setmPopWindowItemSelect(IPopWindowItemSelect popWindowItemSelect) {
        this.mPopWindowItemSelect = popWindowItemSelect;
    }


    private void initialize(Context context, int backgroundSourceId) {
        View view = LayoutInflater.from(context).inflate(R.layout.th_homework_comment_common_select_pop, null);
        LinearLayout linearLayout = view.findViewById(R.id.common_pop_container);
        RecyclerView recyclerView = view.findViewById(R.id.common_pop_recylerview);
        // Padding, in pixels as left, top, right, bottom, is widened on one side according to
        // type. The Builder's type defaults to 0, so a popup built without type() gets the
        // LEFT_TYPE padding of 30, 30, 45, 30.
        switch (type) {
            case LEFT_TYPE:
                linearLayout.setPadding(30, 30, 45, 30);
                break;
            case RIGHT_TYPE:
                linearLayout.setPadding(45, 30, 30, 30);
                break;
            case TOP_TYPE:
                linearLayout.setPadding(30, 50, 0, 0);
                break;
            case BOTTOM_TYPE:
                linearLayout.setPadding(30, 50, 30, 30);
            default:
                break;
        }
        linearLayout.setBackgroundResource(backgroundSourceId);
        // Width is in pixels; a zero or negative width, including a Builder whose width() was
        // never called, falls back to 300.
        if (width <= 0) {
            setWidth(DEFAULT_WIDTH);
        } else {
            setWidth(width);
        }
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view);
        setBackgroundDrawable(null);
        // A touch outside closes the window, and that dismissal reaches onDismiss with isSelected
        // still false.
        setOutsideTouchable(true);
        setClippingEnabled(false);
        setOnDismissListener(this);
        BaseQuickAdapter<String, BaseViewHolder> baseQuickAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.th_homework_comment_common_recycle_item) {

            @Override
            protected void convert(BaseViewHolder helper, String s) {
                helper.setText(R.id.tv_item, s);
                helper.setTextColor(R.id.tv_item, ContextCompat.getColor(mContext, color_2));
                // The last row hides its divider: with three items totalSize is 3, so position 2
                // gets an invisible bottom line while positions 0 and 1 show it. INVISIBLE keeps
                // that row the same height as the others.
                int layoutPosition = helper.getLayoutPosition();
                if (layoutPosition == totalSize - 1) {
                    helper.getView(R.id.bottom_line).setVisibility(View.INVISIBLE);
                } else {
                    helper.getView(R.id.bottom_line).setVisibility(View.VISIBLE);
                }
            }
        };
        // The listener receives the position before the flag is set and the window is dismissed,
        // so onItemSelect runs first and onPopWindowDismiss(true) follows from dismiss().
        baseQuickAdapter.setOnItemClickListener((adapter, view1, position) -> {
            mPopWindowItemSelect.onItemSelect(position);
            isSelected = true;
            dismiss();
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(CoreConfig.getContext()));
        recyclerView.setAdapter(baseQuickAdapter);
        // Rows are added after the adapter is attached, and they appear in the order of the given
        // list.
        baseQuickAdapter.addData(mListSize);
    }

    @Override
    public void onDismiss() {
        // Reports the flag, then resets it, so a later outside-touch dismissal of the same popup
        // reports false.
        mPopWindowItemSelect.onPopWindowDismiss(isSelected);
        if (isSelected) {
            isSelected = false;
        }
    }

    public static class Builder {
        private List<String> mListSize;
        private int width;
        private int type;
        private int backgroundSourceId;
        /**
         * Default text color resource, used when color() is not called. convert resolves it
         * through ContextCompat, so any value passed to color() must be a color resource id, not a
         * raw color value.
         */
        private int color_2 = R.color.homework_comment_ff3ca9;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dataList(List<String> list) {
            this.mListSize = list;
            return this;
        }

        public Builder backgroundSourceId(int backgroundSourceId) {
            this.backgroundSourceId = backgroundSourceId;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        public Builder color(int color_2) {
            this.color_2 = color_2;
            return this;
        }

        public CommonSelectPop build() {
            return new CommonSelectPop(context, this);
        }
    }

    public interface IPopWindowItemSelect {
        void onItemSelect(int position);

        void onPopWindowDismiss(boolean isSelected);
    }
}
