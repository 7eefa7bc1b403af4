/*
 * Chooses the home screen's content from the signed-in user. init reads UserInfo from UserCenter
 * and passes the name, corporation and identity-based entry list to the view in one synchronous
 * pass. entriesOf is a pure static function, so it can be called without a view. The order of the
 * entries list is the order of the buttons on screen.
 */
package com.pingan.education.portal.home.activity;

import com.pingan.education.examination.reviewlist.activity.ReviewListActivity;
import com.pingan.education.examination.reviewmain.activity.ReviewActivity;
import com.pingan.education.portal.R;
import com.pingan.education.user.UserCenter;
import com.pingan.education.user.data.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state besides the view and starts no work, so destroy has nothing to release.
 */
public class HomePresenter implements HomeContract.Presenter {

    /**
     * Both identities share this route. Only the IsTeacher extra differs between them.
     */
    static final String CLASS_VIEW = "/class_report/student/ClassViewActivity";

    private final HomeContract.View mView;

    public HomePresenter(HomeContract.View view) {
        mView = view;
    }

    @Override
    public void init() {
        // Relies on UserCenter already holding a user, as LoginPresenter stores one before the
        // home screen opens.
        UserInfo userInfo = UserCenter.getUserInfo();
        mView.showUser(userInfo.getPersonName(), userInfo.getCorpName());
        mView.showEntries(entriesOf(userInfo.getIdentity()));
    }

    @Override
    public void destroy() {
    }

    /** Identity 0 (teacher) or 1 (student). */
    static List<HomeEntry> entriesOf(int identity) {
        List<HomeEntry> entries = new ArrayList<>();
        // Any identity other than IDENTITY_TEACHER falls to the student list. The teacher list has
        // eight entries and the student list five.
        if (identity == UserInfo.IDENTITY_TEACHER) {
            entries.add(new HomeEntry(R.string.portal_home_homework_correction, "/teacher_homework/teacherhomework/TeacherHomeWorkActivity", null));
            entries.add(new HomeEntry(R.string.portal_home_exam_review, "/examination/review/ReviewActivity", null));
            entries.add(new HomeEntry(R.string.portal_home_exam_list, "/examination/examlistquery/ExamListQueryActivity/", null));
            entries.add(new HomeEntry(R.string.portal_home_class_view, CLASS_VIEW, true));
            entries.add(new HomeEntry(R.string.portal_home_school_notice, "/portal/school/activity/SchoolPublishActivity", null));
            entries.add(new HomeEntry(R.string.portal_home_messages, "/push/message", null));
            // screens that no route or caller opens
            entries.add(new HomeEntry(R.string.portal_home_review_list, ReviewListActivity.class));
            // The last two teacher entries open by class, not by route, so HomeActivity.open
            // starts them with a plain Intent.
            entries.add(new HomeEntry(R.string.portal_home_marking_system, ReviewActivity.class));
        } else {
            entries.add(new HomeEntry(R.string.portal_home_homework, "/student_homework/homework/HomeworkMainActivity", null));
            entries.add(new HomeEntry(R.string.portal_home_class_view, CLASS_VIEW, false));
            entries.add(new HomeEntry(R.string.portal_home_battle_report, "/student_preclass/battle/BattleReportActivity", null));
            entries.add(new HomeEntry(R.string.portal_home_preview, "/student_preclass/detail/PreviewDetailActivity", null));
            entries.add(new HomeEntry(R.string.portal_home_messages, "/push/message", null));
        }
        return entries;
    }
}
