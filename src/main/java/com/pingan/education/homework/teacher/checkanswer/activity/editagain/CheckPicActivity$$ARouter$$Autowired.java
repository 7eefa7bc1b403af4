/*
 * Copies the route extras from the activity's launching Intent into CheckPicActivity's fields, one
 * extra per field. Missing classId, homeworkId, studentId or questionId is only logged under the
 * "ARouter::" tag, and the field stays null. The remaining strings are taken as they come, so they
 * may also be null.
 */
package com.pingan.education.homework.teacher.checkanswer.activity.editagain;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CheckPicActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CheckPicActivity substitute = (CheckPicActivity)target;
    substitute.classId = substitute.getIntent().getStringExtra("classId");
    if (null == substitute.classId) {
      Log.e("ARouter::", "The field 'classId' is null, in class '" + CheckPicActivity.class.getName() + "!");
    }
    substitute.homeworkId = substitute.getIntent().getStringExtra("homeworkId");
    if (null == substitute.homeworkId) {
      Log.e("ARouter::", "The field 'homeworkId' is null, in class '" + CheckPicActivity.class.getName() + "!");
    }
    substitute.studentId = substitute.getIntent().getStringExtra("studentId");
    if (null == substitute.studentId) {
      Log.e("ARouter::", "The field 'studentId' is null, in class '" + CheckPicActivity.class.getName() + "!");
    }
    substitute.questionId = substitute.getIntent().getStringExtra("questionId");
    if (null == substitute.questionId) {
      Log.e("ARouter::", "The field 'questionId' is null, in class '" + CheckPicActivity.class.getName() + "!");
    }
    substitute.slideIndex = substitute.getIntent().getStringExtra("slideIndex");
    substitute.slideTotal = substitute.getIntent().getStringExtra("slideTotal");
    substitute.reviewStatus = substitute.getIntent().getStringExtra("reviewStatus");
    // getIntExtra falls back to the field's current value, so a missing "type" extra leaves type
    // as it was (0 unless set earlier).
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
    substitute.layeredId = substitute.getIntent().getStringExtra("layeredId");
    // The extra key is "layeredName" but the field is layerName; callers must use the key, as
    // CheckPicActivity's own editor launch does.
    substitute.layerName = substitute.getIntent().getStringExtra("layeredName");
  }
}
