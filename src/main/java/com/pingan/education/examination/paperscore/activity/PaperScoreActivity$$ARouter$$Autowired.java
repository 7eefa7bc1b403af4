/*
 * Copies the launch extras exam_id, exam_review_status and exam_status from the target activity's
 * intent into its fields when ARouter injects it, writing those package-visible fields directly.
 */
package com.pingan.education.examination.paperscore.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PaperScoreActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PaperScoreActivity substitute = (PaperScoreActivity)target;
    substitute.mExamId = substitute.getIntent().getStringExtra("exam_id");
    substitute.mExamReviewStatus = substitute.getIntent().getStringExtra("exam_review_status");
    // When the intent has no exam_status extra, the field keeps its current value, which is 0
    // unless something set it earlier.
    substitute.mExamStatus = substitute.getIntent().getIntExtra("exam_status", substitute.mExamStatus);
  }
}
