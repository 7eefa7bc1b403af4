/*
 * Callbacks from QuestionCustomView to its host for selection details, bulk marking, submit
 * confirmation, scanning, last-question status and the reference answer.
 */
package com.pingan.education.examination.base.view.widget;

public interface QuestionInterface {

    //选择题目得分
    void selectItem(Double allScore, Double partScore, String selectScore);

    //全对
    void fullPair();

    //全错
    void allWrong();

    //确认交卷
    void confirmQuestionPaper(int position);

    //扫描
    void scan();

    //判断当前选中是否为最后一题
    void isLastOne(Boolean lastOne);

    // 显示参考答案
    void showReferenceAnswer();
}
