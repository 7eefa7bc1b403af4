/*
 * Fills the activity's route-injected fields from its launching intent: the homework id, class id
 * and layered id as string extras and the type as an int extra. The homework and class ids are
 * logged as errors when their extras are missing, but the fields are still set to null.
 */
package com.pingan.education.homework.teacher.report.urgestudent;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class UrgeStudentActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    UrgeStudentActivity substitute = (UrgeStudentActivity)target;
    substitute.mHomeworkId = substitute.getIntent().getStringExtra("homeworkId");
    if (null == substitute.mHomeworkId) { 
      Log.e("ARouter::" ,"The field 'mHomeworkId' is null, in class '" + UrgeStudentActivity.class.getName() + "!");
    }
    substitute.mClassId = substitute.getIntent().getStringExtra("classId");
    if (null == substitute.mClassId) { 
      Log.e("ARouter::" ,"The field 'mClassId' is null, in class '" + UrgeStudentActivity.class.getName() + "!");
    }
    // The field's current value is the fallback, so a missing "type" extra leaves type unchanged,
    // which is 0 on a fresh instance.
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
    // No null check here because layeredId is the one extra not marked required on the activity.
    substitute.mLayeredId = substitute.getIntent().getStringExtra("layeredId");
  }
}
