/*
 * Copies the launch Intent's extras into the activity's injected fields: the exam id and review
 * status as strings, and the selected tab index as an int.
 */
package com.pingan.education.examination.questionandarbitration.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class QuestionAndArbitrationActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    QuestionAndArbitrationActivity substitute = (QuestionAndArbitrationActivity)target;
    substitute.mExamId = substitute.getIntent().getStringExtra("exam_id");
    // If the Intent has no "exam_select_position" extra, the field keeps the value it already had.
    substitute.mSelectPosition = substitute.getIntent().getIntExtra("exam_select_position", substitute.mSelectPosition);
    substitute.mExamStatus = substitute.getIntent().getStringExtra("exam_review_status");
  }
}
