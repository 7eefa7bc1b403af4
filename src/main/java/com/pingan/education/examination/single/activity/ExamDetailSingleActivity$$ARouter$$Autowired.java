/*
 * Copies the launch intent's extras into an ExamDetailSingleActivity's fields: four strings, a
 * serializable map of subject papers, and a subject list. The subject list arrives as a string and
 * ARouter's SerializationService parses it into a typed list. If no such service is registered,
 * the list field is left untouched and only an error is logged.
 */
package com.pingan.education.examination.single.activity;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pingan.education.examination.main.data.entity.ExamEntity;

import java.util.HashMap;
import java.util.List;

public class ExamDetailSingleActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ExamDetailSingleActivity substitute = (ExamDetailSingleActivity)target;
    substitute.mExamId = substitute.getIntent().getStringExtra("exam_id");
    substitute.mSubjectId = substitute.getIntent().getStringExtra("subject_id");
    substitute.mSubjectName = substitute.getIntent().getStringExtra("subject_name");
    substitute.mExamName = substitute.getIntent().getStringExtra("exam_name");
    // This cast is unchecked. A missing extra gives null, and an extra of some other Serializable
    // type throws ClassCastException here.
    substitute.subjectPapers = (HashMap<String, String>) substitute.getIntent().getSerializableExtra("subject_papers");
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass keeps the generic element type at runtime, so the
      // parser can build a List<ExamEntity.SubjectList>.
      substitute.examSubjectList = serializationService.parseObject(substitute.getIntent().getStringExtra("single_subject_list"), new TypeWrapper<List<ExamEntity.SubjectList>>(){}.getType());
    } else {
      android.util.Log.e("ARouter::", "You want automatic inject the field 'examSubjectList' in class 'ExamDetailSingleActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
