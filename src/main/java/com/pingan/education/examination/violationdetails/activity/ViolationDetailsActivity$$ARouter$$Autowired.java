/*
 * Fills ViolationDetailsActivity's five ID fields from string extras in its launching Intent,
 * using the same keys as the @Autowired names. inject must run before the activity reads those
 * fields.
 */
package com.pingan.education.examination.violationdetails.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ViolationDetailsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ViolationDetailsActivity substitute = (ViolationDetailsActivity)target;
    // An extra that is absent leaves the field null, and that null is then passed on into every
    // request.
    substitute.examPlanId = substitute.getIntent().getStringExtra("examPlanId");
    substitute.subjectId = substitute.getIntent().getStringExtra("subject_id");
    substitute.gradeId = substitute.getIntent().getStringExtra("exam_grade_id");
    substitute.disciplinaryTypeId = substitute.getIntent().getStringExtra("disciplinary_type_id");
    substitute.classroomId = substitute.getIntent().getStringExtra("exam_classroom_Id");
  }
}
