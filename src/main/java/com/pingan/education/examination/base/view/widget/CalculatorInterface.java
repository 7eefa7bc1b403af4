/*
 * Calculator callbacks: score text changes, next question and submit.
 */
package com.pingan.education.examination.base.view.widget;

/** 计算器的回调接口 */
public interface CalculatorInterface {
    void nextQuestion();

    void submit();

    void addTextChangedListener(String word);
}
