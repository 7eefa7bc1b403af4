package com.pingan.education.examination.reviewmain.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the external marking system's exam list; it has no envelope. The exams of the page
 * are in entity.resultList.
 */
public class ExaminationReviewEntity {

    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public static class EntityBean {

        private List<ResultListBean> resultList;

        public List<ResultListBean> getResultList() {
            return resultList;
        }

        /**
         * One exam. Serializable, because it travels to the marking page as the "bean" extra.
         */
        public static class ResultListBean implements Serializable {

            private String id;
            private String exam_name;
            private String exam_type;
            /**
             * "yyyy-MM-dd HH:mm:ss".
             */
            private String create_time;
            private String class_name;
            /**
             * 0 created, 1 scanning, 2 reviewing, 4 published.
             */
            private int status;

            public String getId() {
                return id;
            }

            public String getExam_name() {
                return exam_name;
            }

            public String getExam_type() {
                return exam_type;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getClass_name() {
                return class_name;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
