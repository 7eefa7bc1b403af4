package com.pingan.education.homework;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pingan.education.stub.backend.HomeworkCorrectionPart;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** Helpers the homework screen tests share: following navigation and reading what shows. */
final class Screens {
    private Screens() {
    }

    /**
     * The intent a screen started next, for result or not. ARouter runs its interceptors on a pool
     * thread and starts on the main looper, so this idles the looper until the start shows.
     */
    static Intent started(Activity from) {
        return await(() -> shadowOf(from).getNextStartedActivity());
    }

    /** Each test starts from the seeded homework: the stand-in's store outlives a test. */
    static void prepare() {
        HomeworkCorrectionPart.get().reset();
    }

    /** Clicks and lets the main looper run, so the next ButterKnife click is taken. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity screen, int id) {
        click(screen.findViewById(id));
    }

    static void click(View root, int id) {
        click(root.findViewById(id));
    }

    /** The intent ARouter started without an activity. */
    static Intent startedFromApp() {
        return await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static Intent await(Supplier<Intent> next) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = next.get();
            if (intent != null) {
                return intent;
            }
            SystemClock.sleep(10);
        }
        throw new AssertionError("nothing was started");
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lays the list out large enough that every row is bound, then returns the row views. */
    static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The row whose text view {@code id} reads {@code value}. */
    static View rowWith(RecyclerView list, int id, String value) {
        for (View row : rows(list)) {
            View view = row.findViewById(id);
            if (view instanceof TextView && value.equals(((TextView) view).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + value);
    }

    static WebView webView(Activity screen) {
        return (WebView) ((FrameLayout) screen.findViewById(R.id.wv_layout)).getChildAt(0);
    }

    /** What the page does when it calls a native task through the bridge. */
    static void pageCalls(Activity screen, String task, String data) throws Exception {
        Object bridge = shadowOf(webView(screen)).getJavascriptInterface("EducationNative");
        Method invoke = bridge.getClass().getMethod("invoke", String.class);
        invoke.setAccessible(true);
        invoke.invoke(bridge, "{\"name\":\"" + task + "\",\"callbackId\":\"cb1\",\"data\":" + data + "}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Whether a toast with this text was shown, also one that shows its text in its own view. */
    static boolean toasted(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        if (ShadowToast.showedToast(text)) {
            return true;
        }
        for (android.widget.Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (toast.getView() != null && contains(toast.getView(), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (View child : children((ViewGroup) view)) {
                if (contains(child, text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static List<View> children(ViewGroup group) {
        List<View> children = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            children.add(group.getChildAt(i));
        }
        return children;
    }
}
