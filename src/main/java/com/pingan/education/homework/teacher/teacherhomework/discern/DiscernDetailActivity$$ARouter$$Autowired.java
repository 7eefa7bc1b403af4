/*
 * Copies the launching intent's extras into a DiscernDetailActivity: the classId and homeworkId
 * strings and the isLayer boolean. inject must get that activity after its intent is available. A
 * missing string extra leaves its field null and logs an error without stopping injection, while a
 * missing isLayer keeps the field's current value.
 */
package com.pingan.education.homework.teacher.teacherhomework.discern;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DiscernDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException for any target that is not a DiscernDetailActivity.
    DiscernDetailActivity substitute = (DiscernDetailActivity)target;
    substitute.mClassId = substitute.getIntent().getStringExtra("classId");
    if (null == substitute.mClassId) {
      Log.e("ARouter::", "The field 'mClassId' is null, in class '" + DiscernDetailActivity.class.getName() + "!");
    }
    substitute.mHomeworkId = substitute.getIntent().getStringExtra("homeworkId");
    if (null == substitute.mHomeworkId) {
      Log.e("ARouter::", "The field 'mHomeworkId' is null, in class '" + DiscernDetailActivity.class.getName() + "!");
    }
    // The field itself is the default, so with no extra mIsLayer stays false unless set earlier.
    substitute.mIsLayer = substitute.getIntent().getBooleanExtra("isLayer", substitute.mIsLayer);
  }
}
