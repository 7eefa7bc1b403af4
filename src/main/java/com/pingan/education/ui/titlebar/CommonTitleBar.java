/*
 * Title bar built entirely in code from styled attributes: three horizontal containers are pinned
 * left, centre and right, and each slot gets its candidate views (a text, an image button on the
 * sides, an optional inflated custom layout) with only the one matching its type attribute
 * visible. The left candidates share one click listener, which finishes the host Activity by
 * default, and setLeftView swaps the left custom view at run time. An optional 1-pixel bottom line
 * is added after the containers.
 */
package com.pingan.education.ui.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pingan.education.ui.R;

/**
 * Title bar with a left, a centre and a right slot. Each slot shows a text, an image button or a
 * custom layout, chosen by the leftType / centerType / rightType attributes.
 */
public class CommonTitleBar extends RelativeLayout {

    /**
     * Slot type values read from leftType, centerType and rightType; in each slot only the view
     * whose type matches is visible.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_TEXT_VIEW = 1;
    public static final int TYPE_IMAGE_BUTTON = 2;
    public static final int TYPE_CUSTOM_VIEW = 3;

    private LinearLayout mLeftContainer;
    private LinearLayout mCenterContainer;
    private LinearLayout mRightContainer;

    private TextView mLeftTextView;
    private ImageButton mLeftImageButton;
    private View mLeftCustomView;
    private TextView mCenterTextView;
    private View mCenterCustomView;
    private TextView mRightTextView;
    private ImageButton mRightImageButton;
    private View mRightCustomView;
    private View mBottomLine;

    /**
     * Kept so a custom view given later through setLeftView gets the same listener as the other
     * left candidates.
     */
    private OnClickListener mLeftClickListener;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The TypedArray is recycled only after every attribute, including the bottom line flag, has
     * been read; the default left listener is set last, once all left views exist.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);
        int defaultTextColor = ContextCompat.getColor(context, R.color.ui_title_bar_text);
        // Converted to pixels here because newText sets sizes in raw pixels.
        float defaultSideSize = sp(context, 16);
        float defaultCenterSize = sp(context, 18);

        int barColor = a.getColor(R.styleable.CommonTitleBar_titleBarColor,
                ContextCompat.getColor(context, R.color.ui_title_bar_background));
        setBackgroundColor(barColor);
        // 0 means unset; the bar then uses ui_title_bar_height as its minimum height.
        int height = a.getDimensionPixelSize(R.styleable.CommonTitleBar_titleBarHeight, 0);
        if (height > 0) {
            setMinimumHeight(height);
        } else {
            setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.ui_title_bar_height));
        }
        int padding = context.getResources().getDimensionPixelSize(R.dimen.ui_title_bar_padding);

        mLeftContainer = newContainer(context);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        mLeftContainer.setPadding(padding, 0, padding, 0);
        addView(mLeftContainer, leftParams);

        mCenterContainer = newContainer(context);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Centred on the whole bar with no rule relating it to the side slots, so a long side text
        // can overlap the title.
        centerParams.addRule(CENTER_IN_PARENT);
        addView(mCenterContainer, centerParams);

        mRightContainer = newContainer(context);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        mRightContainer.setPadding(padding, 0, padding, 0);
        addView(mRightContainer, rightParams);

        // left slot: text, image button and custom view all exist once configured, only one shows
        // a slot given a custom layout shows it unless its type says otherwise
        int leftType = a.getInt(R.styleable.CommonTitleBar_leftType,
                a.hasValue(R.styleable.CommonTitleBar_leftCustomView) ? TYPE_CUSTOM_VIEW : TYPE_IMAGE_BUTTON);
        // All three left candidates are created and added to the container; visibility alone
        // decides which one shows.
        mLeftTextView = newText(context, a.getString(R.styleable.CommonTitleBar_leftText),
                a.getColor(R.styleable.CommonTitleBar_leftTextColor, defaultTextColor),
                a.getDimension(R.styleable.CommonTitleBar_leftTextSize, defaultSideSize));
        mLeftTextView.setId(R.id.ui_title_bar_left_text);
        mLeftContainer.addView(mLeftTextView);
        // Icon precedence: leftImageResource, then leftDrawable, then the built-in back icon.
        mLeftImageButton = newImageButton(context, a.hasValue(R.styleable.CommonTitleBar_leftImageResource)
                ? a.getDrawable(R.styleable.CommonTitleBar_leftImageResource)
                : a.hasValue(R.styleable.CommonTitleBar_leftDrawable)
                ? a.getDrawable(R.styleable.CommonTitleBar_leftDrawable)
                : ContextCompat.getDrawable(context, R.drawable.ui_title_bar_back));
        mLeftImageButton.setId(R.id.ui_title_bar_left_image);
        mLeftContainer.addView(mLeftImageButton);
        // A resource id of 0 means no custom layout, which leaves mLeftCustomView null.
        mLeftCustomView = inflateInto(context, a.getResourceId(R.styleable.CommonTitleBar_leftCustomView, 0),
                mLeftContainer);
        showLeft(leftType);

        // The centre defaults to text, or to custom when centerCustomView is given; it has no
        // image button, so TYPE_IMAGE_BUTTON or TYPE_NONE here hides the whole centre.
        int centerType = a.getInt(R.styleable.CommonTitleBar_centerType,
                a.hasValue(R.styleable.CommonTitleBar_centerCustomView) ? TYPE_CUSTOM_VIEW : TYPE_TEXT_VIEW);
        mCenterTextView = newText(context, a.getString(R.styleable.CommonTitleBar_centerText),
                a.getColor(R.styleable.CommonTitleBar_centerTextColor, defaultTextColor),
                a.getDimension(R.styleable.CommonTitleBar_centerTextSize, defaultCenterSize));
        mCenterTextView.setId(R.id.ui_title_bar_center_text);
        mCenterContainer.addView(mCenterTextView);
        mCenterCustomView = inflateInto(context, a.getResourceId(R.styleable.CommonTitleBar_centerCustomView, 0),
                mCenterContainer);
        mCenterTextView.setVisibility(centerType == TYPE_TEXT_VIEW ? VISIBLE : GONE);
        if (mCenterCustomView != null) {
            mCenterCustomView.setVisibility(centerType == TYPE_CUSTOM_VIEW ? VISIBLE : GONE);
        }

        // The right slot defaults to TYPE_NONE, showing nothing, unless rightCustomView is given.
        int rightType = a.getInt(R.styleable.CommonTitleBar_rightType,
                a.hasValue(R.styleable.CommonTitleBar_rightCustomView) ? TYPE_CUSTOM_VIEW : TYPE_NONE);
        mRightTextView = newText(context, a.getString(R.styleable.CommonTitleBar_rightText),
                a.getColor(R.styleable.CommonTitleBar_rightTextColor, defaultTextColor),
                a.getDimension(R.styleable.CommonTitleBar_rightTextSize, defaultSideSize));
        mRightTextView.setId(R.id.ui_title_bar_right_text);
        mRightContainer.addView(mRightTextView);
        // No fallback icon: without rightImageResource the button gets a null drawable.
        mRightImageButton = newImageButton(context, a.getDrawable(R.styleable.CommonTitleBar_rightImageResource));
        mRightImageButton.setId(R.id.ui_title_bar_right_image);
        mRightContainer.addView(mRightImageButton);
        mRightCustomView = inflateInto(context, a.getResourceId(R.styleable.CommonTitleBar_rightCustomView, 0),
                mRightContainer);
        mRightTextView.setVisibility(rightType == TYPE_TEXT_VIEW ? VISIBLE : GONE);
        mRightImageButton.setVisibility(rightType == TYPE_IMAGE_BUTTON ? VISIBLE : GONE);
        if (mRightCustomView != null) {
            mRightCustomView.setVisibility(rightType == TYPE_CUSTOM_VIEW ? VISIBLE : GONE);
        }

        // The line is 1 pixel high, aligned to the bar's bottom, and added after the containers so
        // it draws over them.
        if (a.getBoolean(R.styleable.CommonTitleBar_showBottomLine, false)) {
            mBottomLine = new View(context);
            mBottomLine.setBackgroundColor(ContextCompat.getColor(context, R.color.ui_title_bar_line));
            LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
            lineParams.addRule(ALIGN_PARENT_BOTTOM);
            addView(mBottomLine, lineParams);
        }
        a.recycle();

        // by default the left element closes the screen
        setLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity context is finished; with any other context a tap does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    /**
     * Shows only the left candidate matching type; TYPE_NONE hides them all, and a null custom
     * view is skipped.
     */
    private void showLeft(int type) {
        mLeftTextView.setVisibility(type == TYPE_TEXT_VIEW ? VISIBLE : GONE);
        mLeftImageButton.setVisibility(type == TYPE_IMAGE_BUTTON ? VISIBLE : GONE);
        if (mLeftCustomView != null) {
            mLeftCustomView.setVisibility(type == TYPE_CUSTOM_VIEW ? VISIBLE : GONE);
        }
    }

    /** inflates a custom layout into a slot; null when there is none */
    private static View inflateInto(Context context, int layoutId, LinearLayout container) {
        if (layoutId == 0) {
            return null;
        }
        // Inflated against the container so its layout params fit a LinearLayout, but not
        // attached, then added explicitly so the view can be returned.
        View view = LayoutInflater.from(context).inflate(layoutId, container, false);
        container.addView(view);
        return view;
    }

    private static LinearLayout newContainer(Context context) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        return container;
    }

    private static TextView newText(Context context, String text, int color, float size) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(color);
        // Sizes arrive already in pixels, from getDimension or sp, so the unit is PX to avoid
        // scaling them twice.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return textView;
    }

    private static ImageButton newImageButton(Context context, Drawable drawable) {
        ImageButton button = new ImageButton(context);
        // A transparent background removes the default button frame so only the icon shows.
        button.setBackgroundColor(0);
        button.setImageDrawable(drawable);
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return button;
    }

    /**
     * Scales by the display's font scaling as well as density; e.g. 16 at density 2 and font scale
     * 1 gives 32 pixels.
     */
    private static float sp(Context context, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Puts the given view in the left slot in place of the configured left element.
     */
    public void setLeftView(View view) {
        // Only the previous custom view is removed; the text and image button stay in the
        // container and are hidden by showLeft.
        if (mLeftCustomView != null) {
            mLeftContainer.removeView(mLeftCustomView);
        }
        mLeftCustomView = view;
        if (view != null) {
            // A view cannot be added while it has a parent, so it is detached from any current
            // parent first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mLeftContainer.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Reuses the stored listener so the new view reacts like the other left candidates,
            // including the default finish.
            view.setOnClickListener(mLeftClickListener);
            showLeft(TYPE_CUSTOM_VIEW);
        } else {
            // A null view leaves the left slot empty, with all candidates hidden.
            showLeft(TYPE_NONE);
        }
    }

    /**
     * Sets the click listener of the left element (text, image button and custom view); null clears it.
     */
    public void setLeftClickListener(OnClickListener listener) {
        mLeftClickListener = listener;
        mLeftTextView.setOnClickListener(listener);
        mLeftImageButton.setOnClickListener(listener);
        if (mLeftCustomView != null) {
            mLeftCustomView.setOnClickListener(listener);
        }
        // Setting a null listener leaves the views clickable, so clickability is cleared
        // explicitly.
        if (listener == null) {
            mLeftTextView.setClickable(false);
            mLeftImageButton.setClickable(false);
            if (mLeftCustomView != null) {
                mLeftCustomView.setClickable(false);
            }
        }
    }

    public TextView getLeftTextView() {
        return mLeftTextView;
    }

    public View getLeftImageButton() {
        return mLeftImageButton;
    }

    /**
     * Null when no custom left layout was configured or setLeftView was given null.
     */
    public View getLeftCustomView() {
        return mLeftCustomView;
    }

    public TextView getCenterTextView() {
        return mCenterTextView;
    }

    /**
     * Null when no centerCustomView was configured.
     */
    public View getCenterCustomView() {
        return mCenterCustomView;
    }

    public TextView getRightTextView() {
        return mRightTextView;
    }

    /**
     * Null when no rightCustomView was configured.
     */
    public View getRightCustomView() {
        return mRightCustomView;
    }
}
