/*
 * Copies the exam_id, subject_id and exam_status extras of the launching Intent into a
 * ReviewHistoryActivity's fields when ARouter injects it.
 */
package com.pingan.education.examination.reviewhistory.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ReviewHistoryActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ReviewHistoryActivity substitute = (ReviewHistoryActivity)target;
    substitute.examId = substitute.getIntent().getStringExtra("exam_id");
    substitute.subjectId = substitute.getIntent().getStringExtra("subject_id");
    // A missing exam_status keeps the field's current value, 0 unless set earlier, while a missing
    // string extra leaves null.
    substitute.mTransmitStatus = substitute.getIntent().getIntExtra("exam_status", substitute.mTransmitStatus);
  }
}
