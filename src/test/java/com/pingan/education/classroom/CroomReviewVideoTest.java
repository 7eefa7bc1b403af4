/*
 * Runs CroomReviewVideoActivity on Robolectric's ShadowMediaPlayer, checking captions, full-screen
 * playback, what happens when preparation ends while the screen is paused, and marks as student
 * and teacher. Before each test a FileDownloadService binder is created in process and registered
 * with the shadow application, so binding to that service returns it. playing() finds the video
 * bean by id in the review list API and registers a 90-second media source for its path with a
 * chosen preparation delay. It then builds the activity from newIntent. playFor advances the main
 * looper's clock, which drives both the fake player and the screen's posted work.
 */
package com.pingan.education.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.pingan.education.AppTestCase;
import com.pingan.education.classroom.classreport.croomreview.croomreviewplayer.CroomReviewVideoActivity;
import com.pingan.education.classroom.classreport.croomreview.croomreviewplayer.widget.ClassRoomReviewVideo;
import com.pingan.education.classroom.classreport.croomreview.data.CroomReviewBean;
import com.pingan.education.classroom.classreport.croomreview.data.api.GetCroomReivewList;
import com.pingan.education.classroom.classreport.croomreview.subtitles.SubtitlesRecycler;
import com.pingan.education.classroom.classreport.mark.data.api.MyMarkListApi;
import com.pingan.education.ijkplayer.video.BaseVideoView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/**
 * Playing a review video, its captions, and the marks of student and teacher.
 */
public class CroomReviewVideoTest extends AppTestCase {

    @Before
    public void hostTheDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get()
                .onBind(new Intent());
        // After this, any bindService to the SeparateProcessService component hands back the
        // binder made above.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), binder);
    }

    /**
     * Shortcut for a player that prepares at once, with a delay of 0, returning the set-up
     * activity.
     */
    private CroomReviewVideoActivity play(long videoId, boolean teacher) {
        return playing(videoId, teacher, 0).get();
    }

    /** The screen of the video, whose player takes preparationDelay ms to prepare. */
    private ActivityController<CroomReviewVideoActivity> playing(long videoId, boolean teacher, int preparationDelay) {
        CroomReviewBean bean = null;
        // The list arguments depend on the role; blockingFirst waits for the first response, so
        // the bean is known before the activity starts.
        for (CroomReviewBean b : new GetCroomReivewList(teacher ? 0 : 1, teacher ? "0" : "c-701",
                teacher ? "t-2001" : "s-3001", 1, 10).build().blockingFirst().getBody().list) {
            // The last bean whose id matches is kept; if none matches, bean stays null and the
            // next step fails on it.
            bean = b.getId() == videoId ? b : bean;
        }
        // Registers the video path with the shadow player as 90,000 ms long and ready after
        // preparationDelay ms of looper time; without this entry the shadow player has no media
        // for the path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(bean.getVideoPath()),
                new ShadowMediaPlayer.MediaInfo(90_000, preparationDelay));
        // The controller is returned, not the activity, so a test can pause and resume the screen
        // later.
        return Robolectric.buildActivity(CroomReviewVideoActivity.class,
                CroomReviewVideoActivity.newIntent(RuntimeEnvironment.getApplication(), bean, teacher)).setup();
    }

    private void playFor(long millis) {
        // Moves the main looper's clock forward and runs everything due in that span, so playing
        // 4000 ms takes no real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void captionsFollowPlaybackAndASearchedLineSeeks() {
        signInAsStudent();
        CroomReviewVideoActivity screen = play(101, false);
        SubtitlesRecycler captions = screen.findViewById(R.id.subtitle_recycler_view);
        // Video 101 has four caption lines.
        waitFor(() -> captions.getAdapter() != null && captions.getAdapter().getItemCount() == 4);
        ClassRoomReviewVideo player = screen.findViewById(R.id.mClassRoomReviewVideo);
        playFor(4000);
        // 3.5 s into the video: the third line is marked as playing.
        assertTrue(Screens.row(captions, 2).isSelected());
        // Only the line now playing is selected; the line before it is not.
        assertFalse(Screens.row(captions, 1).isSelected());

        EditText search = screen.findViewById(R.id.input_search_content_et);
        // Typing filters the captions at once, with no search action: two of the four lines
        // contain "number".
        search.setText("number");
        assertEquals(2, captions.getAdapter().getItemCount());
        // Tapping the second filtered line seeks to its start; the 500 ms tolerance covers the 100
        // ms of play after the seek.
        Screens.tapRow(captions, 1);
        playFor(100);
        assertEquals(1500, player.getCurrentPositionWhenPlaying(), 500);

        search.setText("triangle");
        // With no match the rl_none_content view shows, and its hint quotes the search word.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_none_content).getVisibility());
        assertTrue(Screens.text(screen.getWindow().getDecorView(), R.id.tv_error_hinit).contains("triangle"));
        screen.findViewById(R.id.search_content_cancel_tv).performClick();
        // Cancel clears the filter and all four lines come back.
        assertEquals(4, captions.getAdapter().getItemCount());
    }

    @Test
    public void videoWithoutCaptionsPlaysFullScreenAndBackLeaves() {
        signInAsStudent();
        // Video 102 has no captions, so the title bar and the right-hand pager are hidden and only
        // the mark list stays.
        CroomReviewVideoActivity screen = play(102, false);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_title_bar).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.fl_view_pager_right).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_mark_list).getVisibility());
        screen.onBackPressed();
        // On this full-screen layout, back finishes the activity at once.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aVideoPreparedWhileTheScreenIsAwayPlaysOnlyOnItsReturn() {
        signInAsStudent();
        // Preparation takes 1000 ms here, so after 600 ms the player is still preparing.
        ActivityController<CroomReviewVideoActivity> screen = playing(102, false, 1000);
        ClassRoomReviewVideo player = screen.get().findViewById(R.id.mClassRoomReviewVideo);
        playFor(600);
        assertEquals(BaseVideoView.CURRENT_STATE_PREPARING, player.getCurrentState());
        // The screen is paused before preparation ends; 2000 ms later the media is ready, but the
        // player must stay paused instead of starting in the background.
        screen.pause();
        playFor(2000);
        assertEquals(BaseVideoView.CURRENT_STATE_PAUSE, player.getCurrentState());
        // Resuming starts playback at once, without another looper step.
        screen.resume();
        assertEquals(BaseVideoView.CURRENT_STATE_PLAYING, player.getCurrentState());
    }

    @Test
    public void studentMarksTheVideoAndDeletesAMark() {
        signInAsStudent();
        CroomReviewVideoActivity screen = play(101, false);
        ViewPager pager = screen.findViewById(R.id.vp_croom_mark);
        RecyclerView mine = screen.findViewById(R.id.rv_my_mark);
        // The student has a mark already, so the screen opens on the mark tab.
        waitFor(() -> pager.getCurrentItem() == 1 && mine.getAdapter().getItemCount() == 1);
        // After 2.5 s of play a new mark gets the time 00:02, later than the existing 00:01 mark,
        // so it lands in row 1.
        playFor(2500);

        screen.findViewById(R.id.tv_mark).performClick();
        waitFor(() -> mine.getAdapter().getItemCount() == 2);
        // The mark is checked on the API side too: the list for s-3001 and video 101 now has two
        // entries.
        assertEquals(2, new MyMarkListApi("s-3001", "101").build().blockingFirst().getBody().size());
        assertEquals("00:01", Screens.text(Screens.row(mine, 0), R.id.tv_mark_time));
        TabLayout tabs = screen.findViewById(R.id.tl_croom_mark);
        // The mark tab's custom view shows the count through my_mark_with_count, now 2.
        assertEquals(screen.getString(R.string.my_mark_with_count, 2),
                ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tv_text)).getText().toString());

        assertEquals("00:02", Screens.text(Screens.row(mine, 1), R.id.tv_mark_time));
        // Deleting the newer mark in row 1 leaves the 00:01 mark, both on screen and in the API.
        Screens.row(mine, 1).findViewById(R.id.iv_mark_delete).performClick();
        waitFor(() -> mine.getAdapter().getItemCount() == 1);
        assertEquals(1, new MyMarkListApi("s-3001", "101").build().blockingFirst().getBody().size());
        assertEquals("00:01", Screens.text(Screens.row(mine, 0), R.id.tv_mark_time));
    }

    @Test
    public void teacherSeesTheStudentsMarksGroupedAndSeeksToOne() {
        signInAsTeacher();
        CroomReviewVideoActivity screen = play(101, true);
        RecyclerView groups = screen.findViewById(R.id.rv_mark);
        // Marks are grouped into 30-second windows; two windows hold marks for video 101.
        waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 2);
        View first = Screens.row(groups, 0);
        assertEquals("00:00 - 00:30", Screens.text(first, R.id.tv_time));
        // Names are joined with two spaces, also after the last one, and a student with more than
        // one mark gets a count in brackets.
        assertEquals("Wang Fang  Zhang Min(2)  Chen Jie  ", Screens.text(first, R.id.tv_student_name));
        // 3 of 4 students marked the first group: above 30 %, so it is highlighted.
        assertEquals(Color.parseColor("#FA9D21"), ((TextView) first.findViewById(R.id.tv_time)).getCurrentTextColor());
        assertEquals(Color.parseColor("#666666"),
                ((TextView) Screens.row(groups, 1).findViewById(R.id.tv_time)).getCurrentTextColor());
        // The teacher screen also opens on the mark tab, page 1.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.vp_croom_mark)).getCurrentItem());
        // Tapping the mark tab again sorts the groups by mark count, fewest first.
        ((TabLayout) screen.findViewById(R.id.tl_croom_mark)).getTabAt(1).select();
        // After the re-sort, the 01:00 - 01:30 group, with fewer marks, comes first.
        assertEquals("01:00 - 01:30", Screens.text(Screens.row(groups, 0), R.id.tv_time));

        playFor(1000);
        Screens.tapRow(groups, 0);
        playFor(100);
        ClassRoomReviewVideo player = screen.findViewById(R.id.mClassRoomReviewVideo);
        // Tapping a group seeks to the start of its window: 01:00 is 60,000 ms, within 500 ms
        // after 100 ms of play.
        assertEquals(60_000, player.getCurrentPositionWhenPlaying(), 500);
    }
}
