/*
 * Builds a text view's background as a rounded rectangle whose fill follows its enabled and
 * pressed state. The shape, colours, stroke and icon come from XML attributes, with colour
 * resources as defaults. The constructor reads the attributes, builds the background, then places
 * the icon. Each colour setter rebuilds the whole state list so the new colour shows. The icon
 * side is read only once, at construction, so later setIconNormal calls use that same side.
 */
package com.pingan.education.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.pingan.education.ui.R;

/**
 * Text view on a rounded background whose colour follows its state (normal, pressed, disabled),
 * with an optional icon beside the text.
 */
public class ShapeTextView extends AppCompatTextView {

    /**
     * These are the values stv_iconDirection is expected to hold. A value outside 0 to 3 matches
     * none of them, so setIconNormal then shows no icon.
     */
    private static final int ICON_LEFT = 0;
    private static final int ICON_TOP = 1;
    private static final int ICON_RIGHT = 2;
    private static final int ICON_BOTTOM = 3;

    private float mCornerRadius;
    private int mColorNormal;
    private int mColorPressed;
    private int mColorDisabled;
    private int mStrokeWidth;
    private int mStrokeColor;
    private int mIconDirection;

    public ShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShapeTextView);
        mCornerRadius = a.getDimension(R.styleable.ShapeTextView_stv_cornerRadius, 0);
        mColorNormal = a.getColor(R.styleable.ShapeTextView_stv_backgroundColorNormal,
                ContextCompat.getColor(context, R.color.ui_shape_text_normal));
        mColorPressed = a.getColor(R.styleable.ShapeTextView_stv_backgroundColorPressed,
                ContextCompat.getColor(context, R.color.ui_shape_text_pressed));
        mColorDisabled = a.getColor(R.styleable.ShapeTextView_stv_backgroundColorDisabled,
                ContextCompat.getColor(context, R.color.ui_shape_text_disabled));
        mStrokeWidth = a.getDimensionPixelSize(R.styleable.ShapeTextView_stv_strokeWidth, 0);
        // A stroke colour of 0 is fully transparent. Both values matter only when the width is
        // above 0, because shape() skips the stroke otherwise.
        mStrokeColor = a.getColor(R.styleable.ShapeTextView_stv_strokeColor, 0);
        mIconDirection = a.getInt(R.styleable.ShapeTextView_stv_iconDirection, ICON_LEFT);
        Drawable icon = a.getDrawable(R.styleable.ShapeTextView_stv_iconNormal);
        a.recycle();
        // Must come after every attribute is read, because shape() uses the radius and stroke
        // fields.
        updateBackground();
        if (icon != null) {
            setIconNormal(icon);
        }
    }

    public void setBackgroundColorNormal(int color) {
        mColorNormal = color;
        updateBackground();
    }

    public void setBackgroundColorPressed(int color) {
        mColorPressed = color;
        updateBackground();
    }

    /**
     * Shows the icon at its own size on the side the stv_iconDirection attribute names (left by default).
     */
    public void setIconNormal(Drawable icon) {
        // Sets all four compound drawables at once, so any icon set before is cleared. For
        // example, with direction 2 only the third argument is the icon, so it appears right of
        // the text.
        setCompoundDrawablesWithIntrinsicBounds(
                mIconDirection == ICON_LEFT ? icon : null,
                mIconDirection == ICON_TOP ? icon : null,
                mIconDirection == ICON_RIGHT ? icon : null,
                mIconDirection == ICON_BOTTOM ? icon : null);
    }

    private void updateBackground() {
        StateListDrawable background = new StateListDrawable();
        // A state list picks its first matching entry, so the order matters. A disabled view shows
        // the disabled colour even while pressed, and the empty state set goes last to catch every
        // other case.
        background.addState(new int[]{-android.R.attr.state_enabled}, shape(mColorDisabled));
        background.addState(new int[]{android.R.attr.state_pressed}, shape(mColorPressed));
        background.addState(new int[]{}, shape(mColorNormal));
        setBackground(background);
    }

    /**
     * Each state needs its own drawable, because a GradientDrawable holds only one fill colour.
     */
    private GradientDrawable shape(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(mCornerRadius);
        drawable.setColor(color);
        if (mStrokeWidth > 0) {
            drawable.setStroke(mStrokeWidth, mStrokeColor);
        }
        return drawable;
    }
}
