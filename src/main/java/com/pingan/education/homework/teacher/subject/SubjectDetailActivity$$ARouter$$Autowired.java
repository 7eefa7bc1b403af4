/*
 * Copies the routed launch extras into the subject detail activity's fields when ARouter injects
 * it. Integer fields keep their current value if the extra is missing, while string fields are
 * replaced with whatever the Intent holds, including null.
 */
package com.pingan.education.homework.teacher.subject;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SubjectDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The serialization service is looked up on each injection and kept in this instance's field.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SubjectDetailActivity substitute = (SubjectDetailActivity)target;
    // The field's own value is passed as the default, so an Intent without "type" leaves it
    // unchanged; the same holds for "reviewStatus" below.
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
    // String extras have no default here, so an absent "classid" sets the field to null.
    substitute.mClassId = substitute.getIntent().getStringExtra("classid");
    substitute.mHomeWorkId = substitute.getIntent().getStringExtra("homeworkid");
    substitute.mQuestionId = substitute.getIntent().getStringExtra("questionid");
    substitute.mStudentId = substitute.getIntent().getStringExtra("studentid");
    substitute.mReviewStatus = substitute.getIntent().getIntExtra("reviewStatus", substitute.mReviewStatus);
    substitute.mLayeredId = substitute.getIntent().getStringExtra("layeredId");
    substitute.mLayeredName = substitute.getIntent().getStringExtra("layeredName");
  }
}
