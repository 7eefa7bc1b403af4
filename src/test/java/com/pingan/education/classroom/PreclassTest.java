/*
 * Robolectric cases for the preclass screens: each signs in, builds an activity with setup(),
 * waits on views filled by asynchronous replies, then checks texts, visibility and the intents or
 * dialogs that clicks produce. The battle report cases read the rank lists through the ViewPager
 * found as the first child of the CustomPagerView. The detail case drives the assistant dialog
 * through its input box. The private helpers below find views by type and child order rather than
 * by id, so they depend on how the dialog and pager lay out their children.
 */
package com.pingan.education.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pingan.education.AppTestCase;
import com.pingan.education.student.preclass.R;
import com.pingan.education.student.preclass.anbot.AnbotDialog;
import com.pingan.education.student.preclass.battle.BattleReportActivity;
import com.pingan.education.student.preclass.detail.PreviewDetailActivity;
import com.pingan.education.student.preclass.webview.PreclassWebViewActivity;
import com.pingan.education.student.preclass.widget.CustomPagerView;
import com.pingan.education.ui.tabbar.CommonTabBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The battle report, the preview detail and the study assistant.
 */
public class PreclassTest extends AppTestCase {

    @Test
    public void battleReportShowsStatisticsBeatRateAndRanks() {
        signInAsStudent();
        // setup() runs create, start and resume, so the views exist here but their data may still
        // be on its way, which is why every read below waits first.
        BattleReportActivity report = Robolectric.buildActivity(BattleReportActivity.class).setup().get();
        TextView defeat = report.findViewById(R.id.student_perclass_battle_txt_defeatRate);
        CustomPagerView ranks = report.findViewById(R.id.cpv_content);
        // The pager is taken as child 0 of the custom view; if the child order changes, this cast
        // throws a ClassCastException.
        ViewPager pages = (ViewPager) ranks.getChildAt(0);
        TextView days = report.findViewById(R.id.student_perclass_battle_txt_continuityDays);
        // The statistics, the beat rate and the ranks come in three replies, in any order.
        waitFor(() -> days.length() > 0 && defeat.getText().length() > 0 && pages.getAdapter().getCount() == 3);
        // Beats Zhang Min and Zhou Yu, not Chen Jie: 2 of 3 classmates.
        assertEquals("击败了全班67%的同学", defeat.getText().toString());
        assertEquals("已连续预习12天", days.getText().toString());
        // The progress view carries its percentage as content description, not as text, so it is
        // read that way.
        assertEquals("87%", report.findViewById(R.id.student_preclass_battle_progress_inTimeRate).getContentDescription());

        // Tab index and pager page must match: clicking the tab at index 2 has to move the pager
        // to page 2.
        report.<CommonTabBar>findViewById(R.id.tb_rank).getChildAt(2).performClick();
        assertEquals(2, pages.getCurrentItem());
        // The month list is picked by its row count of 4, because the pager keeps neighbouring
        // pages as children in no fixed order and no id tells them apart.
        RecyclerView month = findList(pages, 4);
        assertEquals("Chen Jie", Screens.text(Screens.row(month, 0), R.id.tv_rank_name));

        report.findViewById(R.id.preclass_battle_pk_btn).performClick();
        Intent pk = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PreclassWebViewActivity.class.getName(), pk.getComponent().getClassName());
        // Only the suffix of the URL is checked, so the host in front of the path may be anything.
        assertTrue(pk.getStringExtra("resource_url").endsWith("/h5/preclass/pk"));
    }

    @Test
    public void battleReportRecreatedOnTheWeekTabShowsTheWeekList() {
        signInAsStudent();
        // The controller is kept, not just the activity, because recreate() below needs it.
        ActivityController<BattleReportActivity> screen = Robolectric.buildActivity(BattleReportActivity.class).setup();
        waitFor(() -> rankPages(screen.get()).getAdapter().getCount() == 3);
        screen.get().<CommonTabBar>findViewById(R.id.tb_rank).getChildAt(1).performClick();

        // recreate() destroys the activity and builds a new one from its saved state, so
        // screen.get() now returns a new instance and the pager fetched earlier is stale; that is
        // why the pages are looked up again.
        screen.recreate();
        ViewPager pages = rankPages(screen.get());
        waitFor(() -> pages.getAdapter().getCount() == 3);
        // Both the selected tab and the pager position must survive recreation; checking only one
        // would miss a mismatch between them.
        assertTrue(screen.get().<CommonTabBar>findViewById(R.id.tb_rank).getChildAt(1).isSelected());
        assertEquals(1, pages.getCurrentItem());
    }

    /**
     * Relies on the same rule as the first case: the pager is child 0 of the custom view.
     */
    private static ViewPager rankPages(BattleReportActivity report) {
        return (ViewPager) report.<CustomPagerView>findViewById(R.id.cpv_content).getChildAt(0);
    }

    /**
     * Scans only the pager's current children and returns the first RecyclerView with exactly the
     * given number of items. If that page has not been built yet it throws, and the message says
     * "no month list" whatever count was asked for.
     */
    private static RecyclerView findList(ViewPager pages, int rows) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i) instanceof RecyclerView && ((RecyclerView) pages.getChildAt(i)).getAdapter().getItemCount() == rows) {
                return (RecyclerView) pages.getChildAt(i);
            }
        }
        throw new AssertionError("no month list");
    }

    @Test
    public void previewDetailListsResourcesAndTheAssistantAnswers() {
        signInAsStudent();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewDetailActivity.class)
                .putExtra(PreviewDetailActivity.EXTRA_PREVIEW_ID, "pv-1");
        PreviewDetailActivity detail = Robolectric.buildActivity(PreviewDetailActivity.class, intent).setup().get();
        RecyclerView resources = detail.findViewById(R.id.recycler_view);
        waitFor(() -> resources.getAdapter().getItemCount() == 2);
        // The count is read from the decor view, so the whole window is searched for that id.
        assertEquals("1人已完成", Screens.text(detail.getWindow().getDecorView(), R.id.student_preclass_detail_person_count));
        assertEquals(detail.getString(R.string.student_preclass_resource_finished),
                Screens.text(Screens.row(resources, 0), R.id.tv_resource_state));

        // Tapping the first resource row opens the assistant, and getLatestDialog returns the
        // dialog shown last.
        Screens.tapRow(resources, 0);
        Dialog assistant = ShadowDialog.getLatestDialog();
        assertTrue(assistant instanceof AnbotDialog);
        View input = assistant.findViewById(R.id.input_box);
        EditText question = findEditText(input);
        // A question made only of spaces counts as empty, so sending it must show the
        // empty-message toast.
        question.setText("   ");
        clickSend(input);
        assertEquals(detail.getString(R.string.student_preclass_message_empty), ShadowToast.getTextOfLatestToast());

        question.setText("What is an opposite number?");
        clickSend(input);
        RecyclerView chat = findChat(assistant.findViewById(R.id.rl_robot_list));
        // After one question the chat holds 3 rows, and the answer sits at position 2.
        waitFor(() -> chat.getAdapter().getItemCount() == 3);
        assertTrue(Screens.text(Screens.row(chat, 2), R.id.tv_chat_content).startsWith("Two numbers are opposite"));
        // The related link on that answer asks a follow-up, which adds two rows: 3 + 2 = 5, with
        // the new answer at position 4.
        Screens.row(chat, 2).findViewById(R.id.tv_chat_related).performClick();
        waitFor(() -> chat.getAdapter().getItemCount() == 5);
        assertEquals("The opposite of zero is zero itself.", Screens.text(Screens.row(chat, 4), R.id.tv_chat_content));
    }

    @Test
    public void battleReportWithoutStudyShowsTheError() {
        // A teacher account has no study data, so only the no-data view is expected to appear.
        signInAsTeacher();
        BattleReportActivity report = Robolectric.buildActivity(BattleReportActivity.class).setup().get();
        View error = report.findViewById(R.id.preclass_battle_no_data);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
    }

    @Test
    public void previewDetailOfAnotherClassShowsNoData() {
        signInAsStudent();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewDetailActivity.class)
                .putExtra(PreviewDetailActivity.EXTRA_PREVIEW_ID, "pv-none");
        PreviewDetailActivity detail = Robolectric.buildActivity(PreviewDetailActivity.class, intent).setup().get();
        View noData = detail.findViewById(R.id.preclass_detail_no_data);
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.preclass_detail_top_content).getVisibility());
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when the tree
     * holds none; on null the caller's setText throws a NullPointerException.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Clicks the first direct child that is not an EditText and has a click listener. Only direct
     * children are searched, so a send button nested deeper is missed and an AssertionError
     * follows. The cast requires the input box to be a ViewGroup.
     */
    private static void clickSend(View inputBox) {
        android.view.ViewGroup box = (android.view.ViewGroup) inputBox;
        for (int i = 0; i < box.getChildCount(); i++) {
            if (!(box.getChildAt(i) instanceof EditText) && box.getChildAt(i).hasOnClickListeners()) {
                box.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no send button");
    }

    private static RecyclerView findChat(android.view.ViewGroup list) {
        // The chat list is taken to be the first child of that container; any other child order
        // fails the cast.
        return (RecyclerView) list.getChildAt(0);
    }
}
