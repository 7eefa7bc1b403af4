/*
 * Copies the launch Intent's extras into AllclassActivity's injected fields: the class and
 * homework ids as strings, and the layer flag as a boolean. A missing string extra only logs an
 * error and leaves its field null. A missing flag keeps the field's current value, which is false
 * unless it was set earlier.
 */
package com.pingan.education.homework.teacher.report.allclass;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AllclassActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AllclassActivity substitute = (AllclassActivity)target;
    substitute.pClassId = substitute.getIntent().getStringExtra("classId");
    if (null == substitute.pClassId) {
      Log.e("ARouter::", "The field 'pClassId' is null, in class '" + AllclassActivity.class.getName() + "!");
    }

    substitute.pHomeworkId = substitute.getIntent().getStringExtra("homeworkId");
    if (null == substitute.pHomeworkId) {
      Log.e("ARouter::", "The field 'pHomeworkId' is null, in class '" + AllclassActivity.class.getName() + "!");
    }

    substitute.mIsHaveLayered = substitute.getIntent().getBooleanExtra("isLayer", substitute.mIsHaveLayered);
  }
}
