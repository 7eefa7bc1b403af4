/*
 * Presenter that fetches one student's homework report and sends grade changes, passing results to
 * the view. Both requests run through ApiExecutor together with the view's bindUntilDestroy
 * binding. On a successful load the question-type list goes to the view before the whole body. The
 * grade path echoes the submitted grade back, and every failure toasts the server or exception
 * message.
 */
package com.pingan.education.homework.teacher.report.person;

import com.pingan.education.core.http.api.ApiExecutor;
import com.pingan.education.core.http.api.ApiSubscriber;
import com.pingan.education.core.http.api.GenericResp;
import com.pingan.education.homework.teacher.report.data.api.GetPersonReportApi;
import com.pingan.education.homework.teacher.report.data.api.GradeUpdateApi;

import java.util.List;

public class PersonReportPresenter implements PersonReportContract.Presenter {

  private final PersonReportContract.View mView;

  public PersonReportPresenter(PersonReportContract.View view) {
    mView = view;
  }

  @Override
  public void init() {
  }

  @Override
  public void destroy() {

  }

  @Override
  public void loadPersonReportData(String homeworkId, String classId, String studentId, String layeredId) {
    mView.showLoading();
    ApiExecutor.executeWithLifecycle(new GetPersonReportApi(homeworkId, classId, studentId, layeredId).build(), new ApiSubscriber<GenericResp<GetPersonReportApi.Entity>>() {
      @Override
      public void onNext(GenericResp<GetPersonReportApi.Entity> entityGenericResp) {
        mView.hideLoading();
        // A response can arrive normally but carry a failure flag; that case shows the error view
        // as well as the server's message.
        if (entityGenericResp.isSuccess()) {
          List<GetPersonReportApi.CustomType> data = entityGenericResp.getBody().getCustomTypeVOList();
          // Clears any earlier empty or failure view first, so a retry after a failed load
          // replaces the error view with the new content.
          mView.hideEmptyAndFailed();


          mView.setCustomTypeList(data);
          mView.upDatePersonReportUi(entityGenericResp.getBody());
        } else {
          mView.showNetworkErrorView();
          mView.toastMessage(entityGenericResp.getMessage(), 0);
        }
      }

      @Override
      public void onError(Throwable t) {
        mView.hideLoading();
        mView.showNetworkErrorView();
        mView.toastMessage(t.getMessage(), 0);
      }
    }, mView.bindUntilDestroy());
  }

  @Override
  public void updateGrade(String homeworkId, String classId, String studentId, final String grade, String layeredId) {
    ApiExecutor.executeWithLifecycle(new GradeUpdateApi(homeworkId,classId,studentId,grade,layeredId).build(), new ApiSubscriber<GenericResp<GradeUpdateApi.Entity>>() {
      @Override
      public void onNext(GenericResp<GradeUpdateApi.Entity> entityGenericResp) {
        mView.hideLoading();
        if (entityGenericResp.isSuccess()) {
          mView.updateGrade(grade);
        } else {
          mView.toastMessage(entityGenericResp.getMessage(), 0);
        }
      }

      @Override
      public void onError(Throwable t) {
        mView.hideLoading();
        mView.toastMessage(t.getMessage(), 0);
      }
    }, mView.bindUntilDestroy());
  }
}
