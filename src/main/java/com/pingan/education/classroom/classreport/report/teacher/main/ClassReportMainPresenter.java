/*
 * Supplies each page of the list by asking the server for the report list of the signed-in user's
 * person ID, then unwrapping the list from the reply envelope. The list presenter base calls
 * getData with a page number and size. The Flowable returned here emits that page once. A failed
 * or list-less reply ends the stream with an error instead.
 */
package com.pingan.education.classroom.classreport.report.teacher.main;

import com.pingan.education.classroom.classreport.report.ClassReportBean;
import com.pingan.education.classroom.classreport.report.data.api.TeacherClassReportList;
import com.pingan.education.classroom.classreport.report.main.ClassReportMainContract;
import com.pingan.education.core.http.api.GenericListResp;
import com.pingan.education.core.http.core.exception.ApiException;
import com.pingan.education.ui.mvp.BaseListView;
import com.pingan.education.ui.mvp.ListPresenter;
import com.pingan.education.user.UserCenter;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * The class reports of the signed-in teacher's classes, page by page. A failed reply becomes an ApiException, so
 * the list shows its failure.
 */
public class ClassReportMainPresenter extends ListPresenter<ClassReportBean> implements ClassReportMainContract.Presenter {

    public ClassReportMainPresenter(BaseListView<ClassReportBean> listView) {
        super(listView);
    }

    @Override
    protected Flowable<List<ClassReportBean>> getData(int pageNum, int pageSize) {
        return new TeacherClassReportList(UserCenter.getUserInfo().getPersonId(), pageNum, pageSize).build()
                .map(new Function<GenericListResp<ClassReportBean>, List<ClassReportBean>>() {
                    @Override
                    public List<ClassReportBean> apply(GenericListResp<ClassReportBean> resp) throws Exception {
                        // A successful reply with a null list also counts as a failure, so the
                        // stream never emits null; an empty list is a valid, empty page.
                        if (!resp.isSuccess() || resp.getList() == null) {
                            // Throwing inside map turns the stream into an error that carries the
                            // server's code and message.
                            throw new ApiException(resp.getCode(), resp.getMessage());
                        }
                        return resp.getList();
                    }
                });
    }
}
