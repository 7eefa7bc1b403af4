package com.pingan.education.examination.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pingan.education.core.log.ELog;
import com.pingan.education.examination.R;
import com.pingan.education.examination.base.data.entity.PaperEntity;
import com.pingan.education.examination.reviewlist.data.entity.ReviewListEntity;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Score text, paper geometry and drawing helpers of the examination screens.
 */
public class ExamUtils {
    private static final String TAG = ExamUtils.class.getSimpleName();
    private static PaperEntity sPaperEntity;

    /**
     * 5.0 gives "5", 2.5 gives "2.5"; the same text as formatString gives for the same value.
     */
    public static String formatDouble(double value) {
        BigDecimal decimal = BigDecimal.valueOf(value).stripTrailingZeros();
        return decimal.compareTo(BigDecimal.ZERO) == 0 ? "0" : decimal.toPlainString();
    }

    /**
     * A score's text as formatDouble writes it; "" stays "", text that is no number is kept.
     */
    public static String formatString(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            return formatDouble(Double.parseDouble(value.trim()));
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /**
     * Thousands separators: "12345" gives "12,345"; null gives "0", other text is kept.
     */
    public static String addComma(String number) {
        if (TextUtils.isEmpty(number)) {
            return "0";
        }
        try {
            return new DecimalFormat("#,###").format(Long.parseLong(number.trim()));
        } catch (NumberFormatException e) {
            return number;
        }
    }

    /**
     * The page sizes of every answer-card format, read once from res/raw/exam_paper_size.json.
     */
    public static synchronized PaperEntity getPaperEntity(Context context) {
        if (sPaperEntity == null) {
            try (Reader reader = new InputStreamReader(
                    context.getResources().openRawResource(R.raw.exam_paper_size), StandardCharsets.UTF_8)) {
                sPaperEntity = new Gson().fromJson(reader, PaperEntity.class);
            } catch (Exception e) {
                ELog.e(TAG, e);
                return new PaperEntity();
            }
        }
        return sPaperEntity;
    }

    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Draws the text centred onto a mutable copy of the bitmap.
     */
    public static Bitmap drawTextToBitmap(Context context, Bitmap bitmap, String text) {
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        canvas.drawText(text, (result.getWidth() - bounds.width()) / 2f,
                (result.getHeight() + bounds.height()) / 2f, paint);
        return result;
    }

    /**
     * End times given as epoch milliseconds are written as "yyyy-MM-dd HH:mm"; other text is kept.
     */
    public static List<ReviewListEntity> updateDateFormatList(List<ReviewListEntity> list) {
        if (list == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        for (ReviewListEntity entity : list) {
            String endTime = entity.getEndTime();
            if (!TextUtils.isEmpty(endTime) && TextUtils.isDigitsOnly(endTime)) {
                entity.setEndTime(format.format(new Date(Long.parseLong(endTime))));
            }
        }
        return list;
    }
}
