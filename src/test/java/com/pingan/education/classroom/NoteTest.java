/*
 * Tests the student note screens: the note-record page of the class view hub, ChapterNoteActivity
 * with the notes of one lesson, and NoteDetailActivity with praise, copy and delete. openChapter
 * builds a chapter screen from a subject id, a class record id and a fixed title. notes() reads a
 * record's note list straight from NoteListApi, so each test can check that a tap changed the
 * stored data and not only the view. As the tests use it, type 0 gives the student's own notes and
 * type 3 the recommended ones. The last test holds the io scheduler to reorder a delete reply
 * against a gallery pick.
 */
package com.pingan.education.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pingan.education.AppTestCase;
import com.pingan.education.classroom.classreport.classview.ClassViewActivity;
import com.pingan.education.classroom.classreport.classview.note.ChapterNoteActivity;
import com.pingan.education.classroom.classreport.classview.notedetail.NoteDetailActivity;
import com.pingan.education.classroom.classreport.report.data.api.DelNoteApi;
import com.pingan.education.classroom.classreport.report.data.api.NoteListApi;
import com.pingan.education.classroom.classreport.report.data.entity.NoteInfo;
import com.pingan.education.classroom.classreport.widget.AwesomeGallery;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.List;

/**
 * A student's note records, the notes of one lesson and the note pages.
 */
public class NoteTest extends AppTestCase {

    /**
     * The subject id is passed in the textbookId extra, and the record id in classRecordId.
     */
    private static ChapterNoteActivity openChapter(String subjectId, String recordId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterNoteActivity.class)
                .putExtra("textbookId", subjectId).putExtra("classRecordId", recordId).putExtra("title", "Notes");
        return Robolectric.buildActivity(ChapterNoteActivity.class, intent).setup().get();
    }

    private static List<NoteInfo> notes(String recordId, int type) {
        // Only the record id and the type are set; the other filters are null, and blockingFirst
        // waits for the reply.
        return new NoteListApi(null, null, recordId, null, null, type).build().blockingFirst().getBody().notesList;
    }

    @Test
    public void noteRecordsFilterBySubjectAndOpenTheLessonNotes() {
        signInAsStudent();
        ClassViewActivity hub = ClassViewTest.openHub(false);
        TabLayout subjects = hub.findViewById(R.id.tl_subjec_type);
        RecyclerView records = hub.findViewById(R.id.rv_record);
        // Before any filter there are four subject tabs and three records.
        waitFor(() -> subjects.getTabCount() == 4 && records.getAdapter().getItemCount() == 3);
        View first = Screens.row(records, 0);
        assertEquals("Grade 7 Class 1 English", Screens.text(first, R.id.tv_date));
        assertEquals("周四 2026-12-17  08:00～08:45", Screens.text(first, R.id.tv_date_detal));

        // Subject tab 1 narrows the records to one.
        subjects.getTabAt(1).select();
        waitFor(() -> records.getAdapter().getItemCount() == 1);
        Screens.tapRow(records, 0);
        // The started Intent is read from the application's shadow.
        Intent chapter = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChapterNoteActivity.class.getName(), chapter.getComponent().getClassName());
        assertEquals("sub-math", chapter.getStringExtra("textbookId"));
        assertEquals("cr-01", chapter.getStringExtra("classRecordId"));
        // The title is the record's date, "(1)", two spaces and class_note_text.
        assertEquals("2026-12-14 (1)  " + hub.getString(R.string.class_note_text), chapter.getStringExtra("title"));
    }

    @Test
    public void lessonNotesShowMineAndRecommendedAndOpenANote() {
        signInAsStudent();
        ChapterNoteActivity screen = openChapter("sub-math", "cr-01");
        RecyclerView mine = screen.findViewById(R.id.rv_mine);
        RecyclerView recommended = screen.findViewById(R.id.rv_recommend);
        // The two lists load separately; the test waits until each holds two notes.
        waitFor(() -> mine.getAdapter().getItemCount() == 2 && recommended.getAdapter().getItemCount() == 2);
        assertEquals("2026-12-14 08:20", Screens.text(Screens.row(mine, 0), R.id.tv_time));
        assertEquals("Zhang Min", Screens.text(Screens.row(recommended, 0), R.id.tv_author));
        assertEquals(View.GONE, screen.findViewById(R.id.fl_mine_empty).getVisibility());

        Screens.tapRow(recommended, 1);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(NoteDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail page gets the list by the type extra, 3 for a recommended note, and the
        // tapped index by position.
        assertEquals(3, detail.getIntExtra("type", -1));
        assertEquals(1, detail.getIntExtra("position", -1));
        // Record cr-03 has none of the student's notes, so the empty frame fl_mine_empty shows.
        View noNotes = openChapter("sub-math", "cr-03").findViewById(R.id.fl_mine_empty);
        waitFor(() -> noNotes.getVisibility() == View.VISIBLE);
    }

    @Test
    public void recommendedNoteIsPraisedAndCopied() {
        signInAsStudent();
        ChapterNoteActivity chapter = openChapter("sub-math", "cr-01");
        RecyclerView recommended = chapter.findViewById(R.id.rv_recommend);
        waitFor(() -> recommended.getAdapter().getItemCount() == 2);
        Screens.tapRow(recommended, 0);
        NoteDetailActivity detail = Robolectric.buildActivity(NoteDetailActivity.class,
                Screens.delivered(shadowOf(chapter).getNextStartedActivity())).setup().get();

        View praise = detail.findViewById(R.id.no_praise);
        // Praise raises the count shown to 3, and the stored note is now praised with a praiseTime
        // of 3, the same number.
        praise.performClick();
        waitFor(() -> Screens.text(praise, R.id.tv_operator_count).equals("3"));
        assertTrue(notes("cr-01", 3).get(0).isPraise());
        assertEquals(3, notes("cr-01", 3).get(0).getPraiseTime());

        View copyLabel = detail.findViewById(R.id.iv_copy_label);
        // Copy adds the note to the student's own notes: the type-0 list grows to three, the copy
        // last, naming Zhang Min as its source.
        detail.findViewById(R.id.no_copy).performClick();
        waitFor(() -> copyLabel.getVisibility() == View.VISIBLE);
        assertEquals(3, notes("cr-01", 0).size());
        assertEquals("Zhang Min", notes("cr-01", 0).get(2).getFromPersonName());
        assertEquals("1", Screens.text(detail.findViewById(R.id.no_copy), R.id.tv_operator_count));

        // A second tap on copy takes it back: the label turns invisible and the own list is back
        // to two.
        detail.findViewById(R.id.no_copy).performClick();
        waitFor(() -> copyLabel.getVisibility() == View.INVISIBLE);
        assertEquals(2, notes("cr-01", 0).size());
    }

    @Test
    public void deletingANoteGoneMeanwhileShowsTheServerMessage() {
        signInAsStudent();
        ChapterNoteActivity chapter = openChapter("sub-chinese", "cr-02");
        RecyclerView recommended = chapter.findViewById(R.id.rv_recommend);
        waitFor(() -> recommended.getAdapter().getItemCount() == 2);
        Screens.tapRow(recommended, 1);
        NoteDetailActivity detail = Robolectric.buildActivity(NoteDetailActivity.class,
                Screens.delivered(shadowOf(chapter).getNextStartedActivity())).setup().get();
        // n-8 is praised by this student already: a tap takes the praise back.
        View praise = detail.findViewById(R.id.no_praise);
        assertEquals("1", Screens.text(praise, R.id.tv_operator_count));
        // Deleting n-8 through the API before the tap means the praise request meets a note that
        // no longer exists.
        new DelNoteApi("n-8").build().blockingFirst();
        praise.performClick();
        // The toast carries the server's message, and the count stays at 1 since the change
        // failed.
        waitFor(() -> "The note is gone".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", Screens.text(praise, R.id.tv_operator_count));
    }

    @Test
    public void notePagesOpenedWithoutNotesShowTheEmptyState() {
        signInAsStudent();
        // Only the type extra is given, with no notes, so the pager has no pages and the default
        // view shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteDetailActivity.class).putExtra("type", 2);
        NoteDetailActivity detail = Robolectric.buildActivity(NoteDetailActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, detail.getMyDefaultView().getView().getVisibility());
        assertEquals(0, detail.<ViewPager>findViewById(R.id.vp).getAdapter().getCount());
    }

    @Test
    public void ownNoteIsDeletedAndThePagerFollowsTheGallery() {
        signInAsStudent();
        ChapterNoteActivity chapter = openChapter("sub-english", "cr-05");
        RecyclerView mine = chapter.findViewById(R.id.rv_mine);
        waitFor(() -> mine.getAdapter().getItemCount() == 2);
        Screens.tapRow(mine, 1);
        NoteDetailActivity detail = Robolectric.buildActivity(NoteDetailActivity.class,
                Screens.delivered(shadowOf(chapter).getNextStartedActivity())).setup().get();
        ViewPager pages = detail.findViewById(R.id.vp);
        // Row 1 of the own list opens the pager on page 1.
        assertEquals(1, pages.getCurrentItem());

        AwesomeGallery gallery = detail.findViewById(R.id.ag);
        // The gallery's list is its first child; tapping its item 0 moves the pager to page 0.
        Screens.tapRow((RecyclerView) gallery.getChildAt(0), 0);
        assertEquals(0, pages.getCurrentItem());

        // Delete first opens a confirm dialog; only its confirm button sends the request.
        detail.findViewById(R.id.iv_del).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_note_del_confirm).performClick();
        // After the delete the pager holds one page, and the store keeps only n-7.
        waitFor(() -> pages.getAdapter().getCount() == 1);
        assertEquals(1, notes("cr-05", 0).size());
        assertEquals("n-7", notes("cr-05", 0).get(0).getId());
        // The list that opened the page drops the note too.
        assertEquals(1, mine.getAdapter().getItemCount());
    }

    @Test
    public void aNotePickedWhileTheDeleteIsUnderwayStaysInTheList() {
        signInAsStudent();
        ChapterNoteActivity chapter = openChapter("sub-chinese", "cr-02");
        RecyclerView mine = chapter.findViewById(R.id.rv_mine);
        waitFor(() -> mine.getAdapter().getItemCount() == 2);
        Screens.tapRow(mine, 0);
        NoteDetailActivity detail = Robolectric.buildActivity(NoteDetailActivity.class,
                Screens.delivered(shadowOf(chapter).getNextStartedActivity())).setup().get();
        ViewPager pages = detail.findViewById(R.id.vp);

        // n-9 is deleted; n-10 is picked in the gallery before the reply comes.
        TestScheduler held = new TestScheduler();
        // Every io() scheduler handed out from here on is the TestScheduler, so the delete request
        // waits until triggerActions.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> held);
        detail.findViewById(R.id.iv_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_note_del_confirm).performClick();
        // While the request is held, gallery item 1, n-10, is picked.
        Screens.tapRow((RecyclerView) detail.<AwesomeGallery>findViewById(R.id.ag).getChildAt(0), 1);
        // The handler is reset before the reply runs so later io() work is not held.
        RxJavaPlugins.setIoSchedulerHandler(null);
        // Releasing the held work delivers the reply: the pager drops n-9 and keeps one page, and
        // n-10 stays both in the store and in the list that opened the page.
        held.triggerActions();
        waitFor(() -> pages.getAdapter().getCount() == 1);
        assertEquals("n-10", notes("cr-02", 0).get(0).getId());
        assertEquals(1, mine.getAdapter().getItemCount());
        assertEquals("2026-12-15 09:25", Screens.text(Screens.row(mine, 0), R.id.tv_time));
    }
}
