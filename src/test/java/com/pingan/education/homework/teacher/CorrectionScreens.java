package com.pingan.education.homework.teacher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pingan.education.homework.R;
import com.pingan.education.stub.backend.HomeworkCorrectionPart;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Small steps the correction tests share: backend reads, taps, dialogs, pop-ups, strokes. */
final class CorrectionScreens {
    static final String CLASS = "c-701";

    private CorrectionScreens() {
    }

    static HomeworkCorrectionPart part() {
        return HomeworkCorrectionPart.get();
    }

    static JsonObject answer(String homeworkId, String questionId, String studentId) {
        return part().answer(homeworkId, questionId, studentId);
    }

    static String result(String homeworkId, String questionId, String studentId) {
        return answer(homeworkId, questionId, studentId).get("answerResult").getAsString();
    }

    static JsonArray pins(String homeworkId, String questionId, String studentId) {
        return answer(homeworkId, questionId, studentId).getAsJsonArray("homeWorkPersonCommentDetail");
    }

    /** An intent carrying string extras given as key, value pairs. */
    static Intent intent(Class<? extends Activity> screen, String... pairs) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < pairs.length; i += 2) {
            intent.putExtra(pairs[i], pairs[i + 1]);
        }
        return intent;
    }

    static ArrayList<String> list(String... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a view and lets the main looper run, so ButterKnife takes the next tap. */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Lets delayed main-thread work (pop-up timers, animations) run. */
    static void settle() {
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The condition, checked after letting delayed main-thread work run. */
    static BooleanSupplier ticking(BooleanSupplier condition) {
        return () -> {
            settle();
            return condition.getAsBoolean();
        };
    }

    /**
     * Waits out the screen's own timers that place the stored pins (500 ms) and their bubbles (500 ms
     * more) after the picture loaded, so that they do not replace pins a test adds.
     */
    static void storedPinsPlaced() {
        try {
            Thread.sleep(1200);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        settle();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static boolean dialogShowing(String title) {
        Dialog d = dialog();
        if (d == null || !d.isShowing()) {
            return false;
        }
        TextView t = d.findViewById(com.pingan.education.ui.R.id.edialog_title);
        return title == null || t != null && title.contentEquals(t.getText());
    }

    static void dialogButton(boolean positive) {
        dialog().findViewById(positive ? com.pingan.education.ui.R.id.edialog_positive
                : com.pingan.education.ui.R.id.edialog_negative).performClick();
        settle();
    }

    static PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps row `index` of the latest CommonSelectPop. */
    static void popupItem(int index) {
        RecyclerView rows = popup().getContentView().findViewById(R.id.common_pop_recylerview);
        rows.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rows.layout(0, 0, 600, rows.getMeasuredHeight());
        rows.getChildAt(index).performClick();
        settle();
    }

    /** Taps row `index` of a RecyclerView that a dialog or screen shows. */
    static void row(ViewGroup rows, int index, int clickableId) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rows.layout(0, 0, 600, rows.getMeasuredHeight());
        View item = rows.getChildAt(index);
        (clickableId == 0 ? item : item.findViewById(clickableId)).performClick();
        settle();
    }

    /** A touch from (x, y) to (x + dx, y + dy); dx = dy = 0 is a tap. */
    static void stroke(View view, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (dx != 0 || dy != 0) {
            for (int i = 1; i <= 5; i++) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0));
            }
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        settle();
    }
}
