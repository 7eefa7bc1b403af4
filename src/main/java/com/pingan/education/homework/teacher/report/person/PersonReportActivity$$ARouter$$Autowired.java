/*
 * Fills PersonReportActivity's homeworkId, classId, studentId, layeredId and layeredName fields
 * from the string extras of its launching Intent when inject is called with that activity. A
 * missing extra leaves its field null.
 */
package com.pingan.education.homework.teacher.report.person;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PersonReportActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a PersonReportActivity, or the cast throws ClassCastException.
    PersonReportActivity substitute = (PersonReportActivity)target;
    substitute.mHomeworkId = substitute.getIntent().getStringExtra("homeworkId");
    substitute.mClassId = substitute.getIntent().getStringExtra("classId");
    substitute.mStudentId = substitute.getIntent().getStringExtra("studentId");
    substitute.mLayeredId = substitute.getIntent().getStringExtra("layeredId");
    substitute.mLayeredName = substitute.getIntent().getStringExtra("layeredName");
  }
}
