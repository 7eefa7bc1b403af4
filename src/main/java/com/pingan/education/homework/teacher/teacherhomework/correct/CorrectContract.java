/*
 * Defines how the correction list screen and its presenter talk. The presenter fetches pages,
 * deletes homework and looks up AI-recognized student names. It reports back through refresh,
 * loadMore, deleteHomeWorkSuccess and showAiScanName.
 */
package com.pingan.education.homework.teacher.teacherhomework.correct;

import com.pingan.education.homework.teacher.data.api.DiscernApi;
import com.pingan.education.homework.teacher.teacherhomework.data.api.HomeworkCorrectApi;
import com.pingan.education.ui.mvp.BasePresenter;
import com.pingan.education.ui.mvp.BaseView;

import java.util.List;

public interface CorrectContract {

    interface View extends BaseView {

        void refresh(List<HomeworkCorrectApi.Correct> correctList);

        void loadMore(List<HomeworkCorrectApi.Correct> correctList);

        void deleteHomeWorkSuccess(HomeworkCorrectApi.Correct correct);

        /**
         * position is the adapter index that was passed to getAiScanPerson; the view uses it to
         * update that row.
         */
        void showAiScanName(List<DiscernApi.HomeWorkStudent> homeWorkStudents, int position, HomeworkCorrectApi.Correct correct);
    }

    interface Presenter extends BasePresenter {

        void getData(int page);

        void deleteHomeWork(HomeworkCorrectApi.Correct correct);

        void getAiScanPerson(String classId, String homeworkId, int position, HomeworkCorrectApi.Correct correct);
    }
}
