/*
 * Describes one subject, the answer areas it is split into, and the id of the area to choose by
 * default. Unlike the paper entities it is not Serializable, and the subject's own fields have
 * only getters, while areas can be built in code through the setters of AreasEntity.
 */
package com.pingan.education.examination.base.data.entity;

import java.util.ArrayList;
import java.util.List;

public class SubjectQuestionsEntity {
    private String subjectId;
    private String subjectName;
    private String subjectNum;
    private List<AreasEntity> areas;
    private String defaultAreaId;

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getSubjectNum() {
        return subjectNum;
    }

    /**
     * Returns a new, unstored empty list when areas is null, so callers can loop over the result
     * without a check.
     */
    public List<AreasEntity> getAreas() {
        return areas==null?new ArrayList<AreasEntity>():areas;
    }

    /**
     * Never null, so calling equals on the result is null-safe.
     */
    public String getDefaultAreaId() {
        return defaultAreaId==null?"":defaultAreaId;
    }

    public static class AreasEntity {
        private String areaId;
        private String areaName;
        private String areaNo;
        private String areaNum;

        public String getAreaId() {
            return areaId;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getAreaNo() {
            return areaNo;
        }

        public String getAreaNum() {
            return areaNum;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public void setAreaNo(String areaNo) {
            this.areaNo = areaNo;
        }

        public void setAreaNum(String areaNum) {
            this.areaNum = areaNum;
        }
    }
}
