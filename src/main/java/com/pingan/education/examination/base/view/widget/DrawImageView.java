/*
 * Image view that paints up to two extra bitmaps over its normal content at stored offsets.
 * drawFirstRectF builds the first bitmap, either a transparent block or a card background with a
 * notice text drawn in. drawRectF turns a supplied drawable into the second bitmap. Both methods
 * only prepare bitmaps and positions; onDraw paints them, the first over the image and the second
 * on top.
 */
package com.pingan.education.examination.base.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.pingan.education.examination.R;
import com.pingan.education.examination.base.utils.ExamUtils;

public class DrawImageView extends AppCompatImageView {
    Paint paint = new Paint();
    private Bitmap bmp;
    private Bitmap bmpInfo;
    float startX;
    float startY;
    float infoStartX;
    float infoStartY;
    Context context;

    public DrawImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 绘制灰色区域
     */
    public void drawFirstRectF(Boolean isTransparent, float startX, float startY, float width, float height) {
        // The offsets are stored even when width or height is not positive. In that case the
        // previous bitmap stays and is drawn at the new position.
        this.startX = startX;
        this.startY = startY;
        Drawable drawable = null;
        if (isTransparent) {
            drawable = ContextCompat.getDrawable(context, R.color.transparent);
        } else {
            drawable = ContextCompat.getDrawable(context, R.drawable.exam_answer_card_info_bg_a4);
        }
        if (drawable != null) {
            if (width > 0 && height > 0) {
                // Sizes are cut to whole pixels, so 120.7 becomes 120.
                bmp = ExamUtils.drawableToBitmap(drawable, (int) width, (int) height);
                if (!isTransparent) {
                    bmp = ExamUtils.drawTextToBitmap(context, bmp, context.getResources().getString(R.string.student_info_can_not_take));
                }
            }
        }
    }

    /**
     * 右方区域内图
     */
    public void drawRectF(Drawable drawable, float startX, float startY, float width, float height) {
        // The same rules apply here: a null drawable or a zero size keeps the old bitmap but moves
        // it.
        infoStartX = startX;
        infoStartY = startY;
        if (drawable != null) {
            if (width > 0 && height > 0) {
                bmpInfo = ExamUtils.drawableToBitmap(drawable, (int) width, (int) height);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Any exception while drawing is printed and swallowed, so the draw pass carries on.
        try {
            super.onDraw(canvas);
            if (bmp != null) {
                canvas.drawBitmap(bmp, startX, startY, paint);
            }
            if (bmpInfo != null) {
                canvas.drawBitmap(bmpInfo, infoStartX, infoStartY, paint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
