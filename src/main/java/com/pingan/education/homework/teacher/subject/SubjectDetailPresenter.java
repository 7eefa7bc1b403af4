/*
 * Turns a question's identifiers into the address of an H5 teacher page and hands it to the view
 * to load in a web view. The toWebView argument picks one of three page paths: question detail,
 * correcting or homework comment. Any other value loads nothing. The presenter keeps no state
 * besides the view, and its init and destroy hooks have empty bodies.
 */
package com.pingan.education.homework.teacher.subject;

import android.net.Uri;
import android.text.TextUtils;

import com.pingan.education.h5.H5Const;

import java.util.Locale;

public class SubjectDetailPresenter implements SubjectDetailContract.Presenter {
    private final SubjectDetailContract.View mView;


    public SubjectDetailPresenter(SubjectDetailContract.View view) {
        mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void loadData(String classId, String assignmentId, String questionId,
                         String studentId, int viewProgress, int toWebView, String pagerId, String layersName) {
        String finalUrl;
        // Mode 0 builds the question detail address. Example: classId c1, assignmentId h9, a null
        // pagerId and questionId q3 give
        // .../questiondetail?classid=c1&homeworkid=h9&layeredId=&questionid=q3.
        if (toWebView == 0) {
            // A null layer id becomes an empty value, so the query reads layeredId= rather than
            // the text null that String.format would print.
            pagerId = (pagerId == null ? "" : pagerId);
            finalUrl = String.format(
                    "%s/questiondetail?classid=%s&homeworkid=%s&layeredId=%s",
                    H5Const.H5_PATRIARCH_TEACHER,
                    classId,
                    assignmentId,
                    pagerId
            );
            // questionid is appended only when it is non-empty; otherwise the address stops at
            // layeredId.
            if (!TextUtils.isEmpty(questionId)) {
                finalUrl = finalUrl.concat("&questionid=").concat(questionId);
            }
        } else if (toWebView == 1) {
            pagerId = (pagerId == null ? "" : pagerId);
            // Only the layer name is URI-encoded; the ids are inserted unchanged.
            layersName = (layersName == null ? "" : Uri.encode(layersName));
            // A fixed locale keeps the %d review status written in ASCII digits whatever the
            // device locale is.
            finalUrl = String.format(
                    Locale.CHINA,
                    "%s/correcting?classid=%s&homeworkid=%s&questionid=%s&studentid=%s&reviewStatus=%d&layeredId=%s&layeredName=%s",
                    H5Const.H5_PATRIARCH_TEACHER,
                    classId,
                    assignmentId,
                    questionId,
                    studentId,
                    viewProgress,
                    pagerId,
                    layersName
            );
        } else if (toWebView == 2) {
            pagerId = (pagerId == null ? "" : pagerId);
            layersName = (layersName == null ? "" : Uri.encode(layersName));
            finalUrl = String.format(
                    "%s/homeworkComment?classid=%s&homeworkid=%s&questionid=%s&layeredId=%s&layeredName=%s",
                    H5Const.H5_PATRIARCH_TEACHER,
                    classId,
                    assignmentId,
                    questionId,
                    pagerId,
                    layersName
            );
        } else {
            return;
        }
        mView.loadWebByUrl(finalUrl);
    }
}
