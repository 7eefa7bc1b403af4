/*
 * Pairs the view and the presenter of one subject's report screen. The presenter loads the report
 * and calls the view's setters one section at a time. It hides the difficulty and knowledge
 * sections, or the overview text, when there is nothing to show, and resetSubject switches the
 * subject and reloads.
 */
package com.pingan.education.examination.single.activity;

import com.pingan.education.examination.answer.data.api.GetExamAnswerApi;
import com.pingan.education.examination.base.data.entity.BaseDetailEntity;
import com.pingan.education.examination.base.data.entity.DetailScoreEntity;
import com.pingan.education.examination.base.data.entity.RankChangeEntity;
import com.pingan.education.examination.base.data.entity.SectionEntity;
import com.pingan.education.examination.single.data.entity.KnowledgePoint;
import com.pingan.education.ui.mvp.BasePresenter;
import com.pingan.education.ui.mvp.BaseView;

/**
 * A student's report of one subject: the view shows each section, the presenter loads them.
 */
public class ExamDetailSingleContract {
    public interface View extends BaseView {
        void setScoreDetailView(DetailScoreEntity detailScoreEntity);

        void setClassSectionView(SectionEntity entity);

        void setGradeSectionView(SectionEntity entity);

        void setAverageCoefficientView(BaseDetailEntity entity);

        void setRankChangeView(RankChangeEntity entity);

        void setExamAnswerView(GetExamAnswerApi.Entity entity);

        void setDifficultyScoreView(BaseDetailEntity entity);

        void setKnowledgeView(KnowledgePoint entity);

        void setSetOverViewText(String text);

        /**
         * Called instead of setSetOverViewText when the overview text is null or empty.
         */
        void hideOverView();

        void hideKnowledgeAndDifficultyView();

        void showKnowledgeAndDifficultyView();

        void showSelectSubjectDialog();
    }

    public interface Presenter extends BasePresenter {
        /**
         * noPaper decides whether the difficulty and knowledge sections may be shown for the new
         * subject.
         */
        void resetSubject(String subjectId, boolean noPaper);
    }
}
