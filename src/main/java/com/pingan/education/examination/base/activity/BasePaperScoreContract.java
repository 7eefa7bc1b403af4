/*
 * Pairs the view and presenter interfaces of an MVP screen for scoring an exam paper. The
 * presenter holds the exam, subject and extract settings, requests paper detail, confirms papers,
 * submits scores and scans. The view receives a PaperDetailEntity for its title bar, saved state
 * and fragments, lists of answer-card images and question items to show, and prompts after each
 * step.
 */
package com.pingan.education.examination.base.activity;

import com.pingan.education.examination.base.data.entity.AnswerCardImgItem;
import com.pingan.education.examination.base.data.entity.PaperDetailEntity;
import com.pingan.education.examination.base.data.entity.QuestionItem;
import com.pingan.education.ui.mvp.BasePresenter;
import com.pingan.education.ui.mvp.BaseView;

import java.util.List;

public class BasePaperScoreContract {
public interface View extends BaseView {
    void setTitleBar(PaperDetailEntity entity);
    void setNewestEntity(PaperDetailEntity entity);
    void setCurrentEntity(PaperDetailEntity entity);
    void saveEntity();
    void addFragments(PaperDetailEntity entity);
    void updateQuestionBtnView();
    void toastAfterQuestion();
    void toastAfterScan();
    void setAnswerContent(List<AnswerCardImgItem> answerCardImgItems);
    void setScoreContent(List<QuestionItem> questionItems);
    void toastAfterChangeSuccess();
}

public interface Presenter extends BasePresenter {
    void resetView(PaperDetailEntity entity);
    void setExamId(String examId);
    void setSubjectId(String subjectId);
    /**
     * Takes the same status, ids, confirmId and extract flag that PaperDetailEntity carries.
     */
    void requestQuestionDetail(String status,String examId,String subjectId, int confirmId,boolean extract);
    void setExtract(Boolean extract);
    void confirmQuestionPaper(int confirmId);
    void submitScores();
    void scan();
}
}
