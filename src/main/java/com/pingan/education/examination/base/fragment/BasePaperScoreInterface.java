/*
 * Callbacks the host screen implements so the scoring fragment can pass papers up, report state
 * views and ask for the paper position.
 */
package com.pingan.education.examination.base.fragment;

import com.pingan.education.examination.base.data.entity.PaperDetailEntity;

public interface BasePaperScoreInterface {

    void setCurrentEntity(PaperDetailEntity entity);

    /**
     * 实现该方法，通知Activity更新标题栏
     * @param currentEntity 当前试卷
     */
    void setTitleBar(PaperDetailEntity currentEntity);

    void setNewestEntity(PaperDetailEntity entity);

    void saveEntity(PaperDetailEntity entity);

    void addFragment(PaperDetailEntity newEntity);


    /**
     * 实现该方法，返回当前是否为最后一份试卷
     * @return isLastOne
     */
    boolean isLastOne();

    void showParentCommonView();

    void showParentEmpty();

    void hideParentEmptyAndFailed();
}
