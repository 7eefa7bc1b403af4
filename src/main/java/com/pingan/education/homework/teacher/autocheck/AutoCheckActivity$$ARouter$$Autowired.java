/*
 * Copies the four string extras named classId, homeworkId, questionId and studentId from the
 * launching Intent into AutoCheckActivity's package-visible fields, once for each inject call.
 */
package com.pingan.education.homework.teacher.autocheck;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AutoCheckActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AutoCheckActivity substitute = (AutoCheckActivity)target;
    // getStringExtra yields null for an absent key, so a field stays null when the launcher omits
    // it.
    substitute.mClassId = substitute.getIntent().getStringExtra("classId");
    substitute.mHomeWorkId = substitute.getIntent().getStringExtra("homeworkId");
    substitute.mQuestionId = substitute.getIntent().getStringExtra("questionId");
    substitute.mStudentId = substitute.getIntent().getStringExtra("studentId");
  }
}
