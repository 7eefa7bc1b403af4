/*
 * Fills the history activity's annotated fields from its launch Intent, reading each extra under
 * the same key its `@Autowired` name gives. The fields must hold these values before the activity
 * reads them to build its presenter and fragment.
 */
package com.pingan.education.examination.paperscorehistory.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PaperScoreHistoryActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PaperScoreHistoryActivity substitute = (PaperScoreHistoryActivity)target;
    // String extras that are absent come back as null, so the id and position fields may be null
    // afterwards.
    substitute.mExamId = substitute.getIntent().getStringExtra("exam_id");
    substitute.mSubjectId = substitute.getIntent().getStringExtra("subject_id");
    substitute.mPosition = substitute.getIntent().getStringExtra("exam_position");
    substitute.mAreaId = substitute.getIntent().getStringExtra("area_id");
    substitute.mStudentId = substitute.getIntent().getStringExtra("exam_student_id");
    // The current field value is used as the default, so a missing "exam_status" leaves
    // `mExamStatus` unchanged (0 for a fresh int field).
    substitute.mExamStatus = substitute.getIntent().getIntExtra("exam_status", substitute.mExamStatus);
  }
}
