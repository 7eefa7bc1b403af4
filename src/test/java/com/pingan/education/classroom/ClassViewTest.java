/*
 * Exercises the class view hub that both roles reach, the ClassSelectActivity it opens from its
 * title, and its list of recorded class videos. openHub builds the hub with the IsTeacher extra
 * and is reused by the other test classes. openTree goes one step further: it follows the hub
 * title to the select screen and returns the chapter tree the screen places in its scroll
 * container once loaded. Picks made on the select screen are kept in the ClassroomPreference
 * singleton, which the tests read back and which a reopened screen uses to mark the chosen node.
 */
package com.pingan.education.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pingan.education.AppTestCase;
import com.pingan.education.classroom.classreport.classselect.ClassSelectActivity;
import com.pingan.education.classroom.classreport.classview.ClassViewActivity;
import com.pingan.education.classroom.classreport.croomreview.croomreviewplayer.CroomReviewVideoActivity;
import com.pingan.education.classroom.classreport.croomreview.data.CroomReviewBean;
import com.pingan.education.classroom.classreport.report.data.ClassRoomClassInfoRepository;
import com.pingan.education.classroom.classreport.report.data.ClassroomPreference;
import com.pingan.education.classroom.classreport.report.student.search.ClassReportSearchActivity;
import com.pingan.education.portal.home.activity.HomeActivity;
import com.pingan.education.student.preclass.battle.BattleReportActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The class review hub, the class select screen it opens and its video list.
 */
public class ClassViewTest extends AppTestCase {

    /**
     * Package-private and static so ClassReportTest and NoteTest can open the hub too; the role
     * goes in the IsTeacher extra, capitalised unlike the isTeacher extra used by other screens.
     */
    static ClassViewActivity openHub(boolean teacher) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassViewActivity.class)
                .putExtra("IsTeacher", teacher);
        // setup() takes the activity through create, start and resume, so the hub's views exist
        // when it is returned.
        return Robolectric.buildActivity(ClassViewActivity.class, intent).setup().get();
    }

    @Test
    public void studentHomeOpensTheClassViewAndTheBattleReport() {
        signInAsStudent();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Entries are reached by position in the portal's entry strip: child 1 leads to the class
        // view and child 2 to the battle report.
        LinearLayout entries = home.findViewById(com.pingan.education.portal.R.id.portal_home_ll_entries);
        entries.getChildAt(1).performClick();
        Intent hub = shadowOf(home).getNextStartedActivity();
        assertEquals(ClassViewActivity.class.getName(), hub.getComponent().getClassName());
        // The default true makes this check fail unless the home screen passes false explicitly.
        assertFalse(hub.getBooleanExtra("IsTeacher", true));
        entries.getChildAt(2).performClick();
        assertEquals(BattleReportActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void teacherPicksSubjectClassAndSectionFromTheHubTitle() {
        signInAsTeacher();
        // ClassroomPreference is a singleton shared by every screen, so its person id is reset to
        // empty before the hub opens; the saved picks are read from the same instance at the end.
        ClassroomPreference.getInstance().setPersonId("");
        ClassViewActivity hub = openHub(true);
        hub.findViewById(R.id.tabTitle).performClick();
        Intent select = shadowOf(hub).getNextStartedActivity();
        assertEquals(ClassSelectActivity.class.getName(), select.getComponent().getClassName());
        // The select screen gets the role as a string in the mPageType extra: "teacher" here,
        // "student" in the student test.
        assertEquals("teacher", select.getStringExtra("mPageType"));

        ClassSelectActivity screen = Robolectric.buildActivity(ClassSelectActivity.class, select).setup().get();
        NestedScrollView container = screen.findViewById(R.id.class_select_recycler_section_list_container);
        // The tree appears in the container only after the data arrives, so the test waits for a
        // child before reading the subject and class lists.
        waitFor(() -> container.getChildCount() > 0);
        RecyclerView subjects = screen.findViewById(R.id.class_select_tab_recyclerview);
        RecyclerView classes = screen.findViewById(R.id.class_select_recycler_class_list);
        assertEquals("Math", Screens.text(Screens.row(subjects, 0), R.id.tv_class_select_subject_name));
        // The teacher sees two subjects; the student in studentCannotSwitchSubjectDuringAClass
        // sees three.
        assertEquals(2, subjects.getAdapter().getItemCount());
        assertEquals("Grade 7Class 2", ((TextView) Screens.row(classes, 1)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tip_switch).getVisibility());

        // Rows: the first pick's path (chapter, section, inner section, its two lessons), the other
        // inner section, the second section, the second chapter.
        RecyclerView tree = (RecyclerView) container.getChildAt(0);
        // Counting the rows named above: 0 chapter, 1 section, 2 inner section, 3 and 4 its
        // lessons, 5 the other inner section, 6 the second section, 7 the second chapter, so row 6
        // is the section picked next.
        assertEquals(8, tree.getAdapter().getItemCount());
        assertEquals("Adding rational numbers", Screens.text(Screens.row(tree, 6), R.id.tv_node_name));
        Screens.tapRow(tree, 6);

        // Picking a node ends the screen with RESULT_OK, and the picks can then be read from
        // ClassroomPreference.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ClassroomPreference saved = ClassroomPreference.getInstance();
        assertEquals("sub-math", saved.getSubjectId());
        assertEquals("c-701", saved.getClassId());
        // Picking a section stores both its chapter, ch-1, and its own id, se-12.
        assertEquals("ch-1", saved.getChapterId());
        assertEquals("se-12", saved.getSectionId());
    }

    @Test
    public void aLessonFourLevelsDeepShowsPickedWhenTheSelectReopens() {
        signInAsTeacher();
        ClassroomPreference.getInstance().setPersonId("");
        // Row 4 is the second lesson under the first inner section, four levels down; even a
        // lesson is stored as the section id.
        Screens.tapRow(openTree(), 4);
        assertEquals("in2-1112", ClassroomPreference.getInstance().getSectionId());

        // The reopened tree has the same eight rows and marks the stored lesson as selected, so
        // the saved id is matched at lesson depth.
        RecyclerView reopened = openTree();
        assertEquals(8, reopened.getAdapter().getItemCount());
        View lesson = Screens.row(reopened, 4).findViewById(R.id.tv_node_name);
        assertEquals("Lesson 2 The number line", ((TextView) lesson).getText().toString());
        assertTrue(lesson.isSelected());
    }

    /**
     * Opens a fresh teacher hub, follows its title to the select screen and returns the tree once
     * the scroll container holds it; each call builds new activities.
     */
    private RecyclerView openTree() {
        ClassViewActivity hub = openHub(true);
        hub.findViewById(R.id.tabTitle).performClick();
        ClassSelectActivity screen = Robolectric.buildActivity(ClassSelectActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        NestedScrollView container = screen.findViewById(R.id.class_select_recycler_section_list_container);
        waitFor(() -> container.getChildCount() > 0);
        return (RecyclerView) container.getChildAt(0);
    }

    @Test
    public void studentHubTurnsPagesAndOpensTheReportSearch() {
        signInAsStudent();
        ClassViewActivity hub = openHub(false);
        TabLayout tabs = hub.findViewById(R.id.tlPageType);
        // The student hub has three page tabs; the last line of the test checks that the teacher
        // hub has two.
        assertEquals(3, tabs.getTabCount());
        View search = hub.findViewById(R.id.search);
        // The search button is hidden on the first page and shows only on the report page, tab 1.
        assertEquals(View.GONE, search.getVisibility());

        tabs.getTabAt(1).select();
        waitFor(() -> search.getVisibility() == View.VISIBLE);
        // The title text follows the selected tab: class_report_text for tab 1 and class_note_text
        // for tab 2.
        assertEquals(hub.getString(R.string.class_report_text), Screens.text(hub.getWindow().getDecorView(), R.id.tabTitle));
        search.performClick();
        // From the student hub the button opens the student ClassReportSearchActivity, the one
        // imported here.
        assertEquals(ClassReportSearchActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

        tabs.getTabAt(2).select();
        waitFor(() -> search.getVisibility() == View.GONE);
        assertEquals(hub.getString(R.string.class_note_text), Screens.text(hub.getWindow().getDecorView(), R.id.tabTitle));
        assertEquals(2, openHub(true).<TabLayout>findViewById(R.id.tlPageType).getTabCount());
    }

    @Test
    public void reviewListShowsTheClassVideosAndPlaysOne() {
        signInAsStudent();
        ClassViewActivity hub = openHub(false);
        RecyclerView videos = hub.findViewById(R.id.rv_review);
        // The review list is checked without selecting any tab; the student's class has four
        // videos.
        waitFor(() -> videos.getAdapter().getItemCount() == 4);
        assertEquals("English - Greetings", Screens.text(Screens.row(videos, 0), R.id.tv_course_name));
        // The student has one mark on the number line video.
        assertEquals(hub.getString(R.string.my_mark_with_count, 1), Screens.text(Screens.row(videos, 3), R.id.tv_tag_count));

        // Row 3 opens the player; the bean it hands on must be video 101 with its caption file.
        Screens.tapRow(videos, 3);
        Intent play = shadowOf(hub).getNextStartedActivity();
        assertEquals(CroomReviewVideoActivity.class.getName(), play.getComponent().getClassName());
        // The video travels as a Serializable CroomReviewBean under the
        // intent_croomreview_bean_tag key.
        CroomReviewBean bean = (CroomReviewBean) play.getSerializableExtra("intent_croomreview_bean_tag");
        assertEquals(101, bean.getId());
        // Only the end of the caption address is compared.
        assertTrue(bean.getVideoText().endsWith("/classroom/files/captions-101.srt"));
        assertFalse(play.getBooleanExtra("isTeacher", true));
    }

    @Test
    public void studentCannotSwitchSubjectDuringAClass() {
        signInAsStudent();
        // The select screen is built directly for a student, with mPageType "student", without
        // going through the hub.
        ClassSelectActivity screen = Robolectric.buildActivity(ClassSelectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ClassSelectActivity.class)
                        .putExtra("mPageType", "student")).setup().get();
        NestedScrollView container = screen.findViewById(R.id.class_select_recycler_section_list_container);
        waitFor(() -> container.getChildCount() > 0);
        RecyclerView subjects = screen.findViewById(R.id.class_select_tab_recyclerview);
        assertEquals(3, subjects.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tip_switch).getVisibility());

        // Setting mIsClassOnboard on the repository singleton makes the screen treat a class as
        // under way; finally sets it back so later tests start with it false.
        ClassRoomClassInfoRepository.getInstance().mIsClassOnboard = true;
        try {
            Screens.row(subjects, 1).findViewById(R.id.tv_class_select_subject_name).performClick();
            // The tap is refused with the warning toast and the selection stays on subject 0.
            assertEquals(screen.getString(R.string.class_select_subject_warning), ShadowToast.getTextOfLatestToast());
            assertTrue(Screens.row(subjects, 0).findViewById(R.id.tv_class_select_subject_name).isSelected());
        } finally {
            ClassRoomClassInfoRepository.getInstance().mIsClassOnboard = false;
        }
        // Chinese has one volume: the volume switch goes.
        Screens.row(subjects, 1).findViewById(R.id.tv_class_select_subject_name).performClick();
        // Switching subject reloads the tree; the test waits for the volume switch to hide, then
        // reads the first node from container child 0.
        waitFor(() -> screen.findViewById(R.id.tip_switch).getVisibility() == View.GONE);
        assertEquals("Seasons", Screens.text(Screens.row((RecyclerView) container.getChildAt(0), 0), R.id.tv_node_name));
    }
}
