/*
 * Builds the question-detail URL from four ids and passes it to the view; init and destroy hold no
 * state to manage.
 */
package com.pingan.education.homework.teacher.autocheck;

import com.pingan.education.h5.H5Const;

public class AutoCheckPresenter implements AutoCheckContract.Presenter {

    private final static String TAG = AutoCheckPresenter.class.getSimpleName();

    private final AutoCheckContract.View mView;


    public AutoCheckPresenter(AutoCheckContract.View view) {
        mView = view;
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {

    }

    @Override
    public void loadData(String classId, String homeworkId, String questionId, String studentId) {
        // The ids are inserted as given, without encoding. For example, with base B and ids c, h,
        // q and s, the URL is B/questiondetail?classid=c&homeworkid=h&questionid=q&studentid=s. A
        // null id appears as the text "null".
        String url = String.format("%s/questiondetail?classid=" + "%s&homeworkid=%s&questionid=%s&studentid=%s", H5Const.H5_PATRIARCH_TEACHER
            , classId, homeworkId, questionId, studentId);
        mView.loadWebByUrl(url);
    }


}
