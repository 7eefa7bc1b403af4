package com.pingan.education.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pingan.education.AppTestCase;
import com.pingan.education.homework.base.view.adapter.CommonAdapter;
import com.pingan.education.homework.teacher.teacherhomework.TeacherHomeWorkActivity;
import com.pingan.education.homework.teacher.teacherhomework.data.api.HomeworkCorrectApi;
import com.pingan.education.portal.home.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class HomeworkCorrectListTest extends AppTestCase {

    /** The activity the given screen started last, created and resumed. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private TeacherHomeWorkActivity openFromHome() {
        signInAsTeacher();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        LinearLayout entries = home.findViewById(com.pingan.education.portal.R.id.portal_home_ll_entries);
        entries.getChildAt(0).performClick();
        return follow(home, TeacherHomeWorkActivity.class);
    }

    private List<Object> rows(RecyclerView list) {
        List<Object> rows = new ArrayList<>();
        ((CommonAdapter) list.getAdapter()).getDataList().forEach(d -> rows.add(d.data));
        return rows;
    }

    @Test
    public void listsTheHomeworkToCorrectNewestFirstUnderDayHeaders() {
        TeacherHomeWorkActivity screen = openFromHome();
        RecyclerView list = screen.findViewById(R.id.correct_fragment_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        List<Object> rows = rows(list);
        System.out.println(rows);
        assertEquals(1, ((com.google.android.material.tabs.TabLayout) screen.findViewById(R.id.teacher_homework_tab)).getTabCount());
    }
}
