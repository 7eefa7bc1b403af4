/*
 * Copies the route extras classId, homeworkId and questionId and the three comment counts from a
 * CommentActivity's launch intent into its public fields, acting as that activity's ARouter
 * ISyringe injector. A missing id string stays null and is only logged, so the activity still
 * opens.
 */
package com.pingan.education.homework.teacher.comment;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CommentActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CommentActivity substitute = (CommentActivity)target;
    substitute.mClassId = substitute.getIntent().getStringExtra("classId");
    if (null == substitute.mClassId) {
      Log.e("ARouter::", "The field 'mClassId' is null, in class '" + CommentActivity.class.getName() + "!");
    }
    substitute.mHomeworkId = substitute.getIntent().getStringExtra("homeworkId");
    if (null == substitute.mHomeworkId) {
      Log.e("ARouter::", "The field 'mHomeworkId' is null, in class '" + CommentActivity.class.getName() + "!");
    }
    substitute.mQuestionId = substitute.getIntent().getStringExtra("questionId");
    if (null == substitute.mQuestionId) {
      Log.e("ARouter::", "The field 'mQuestionId' is null, in class '" + CommentActivity.class.getName() + "!");
    }
    // Each count falls back to the field's current value, which is 0 for an int field with no
    // initializer, so a missing extra reads as no earlier comments of that kind.
    substitute.mTextCommentNum = substitute.getIntent().getIntExtra("textCommentNum", substitute.mTextCommentNum);
    substitute.mPictureCommentNum = substitute.getIntent().getIntExtra("pictureCommentNum", substitute.mPictureCommentNum);
    substitute.mVoiceCommentNum = substitute.getIntent().getIntExtra("voiceCommentNum", substitute.mVoiceCommentNum);
  }
}
