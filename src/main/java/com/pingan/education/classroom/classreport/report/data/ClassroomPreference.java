/*
 * Keeps the choices last made on the class select screen as key-value pairs through
 * BasePreference's spUtils, with one shared instance and one getter and setter per key. Each
 * getter falls back to an empty string, or to false for the checked flag, when nothing is saved.
 * ClassRoomClassInfoRepository reads an empty person id as "nothing chosen yet". Each setter
 * writes a single key, so a caller saving a full choice calls several setters in turn.
 */
package com.pingan.education.classroom.classreport.report.data;

import com.pingan.education.core.utils.BasePreference;

/**
 * The subject, class, chapter, section and volume last chosen on the class select screen, and the
 * person who chose them.
 */
public class ClassroomPreference extends BasePreference {
    /**
     * The key strings are the stored names, so renaming one leaves values saved under the old name
     * unread.
     */
    private static final String KEY_PERSON_ID = "person_id";
    private static final String KEY_SUBJECT_ID = "subject_id";
    private static final String KEY_CLASS_ID = "class_id";
    private static final String KEY_CHAPTER_ID = "chapter_id";
    private static final String KEY_SECTION_ID = "section_id";
    private static final String KEY_CHECKED = "checked";

    private ClassroomPreference() {
        super("classroom_select");
    }

    /**
     * The holder class is loaded, and the instance made, only on the first getInstance() call; JVM
     * class initialization runs it once, even across threads.
     */
    private static final class SingletonHolder {
        private static final ClassroomPreference INSTANCE = new ClassroomPreference();
    }

    public static ClassroomPreference getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public String getPersonId() {
        // An empty result means no person id has been saved yet.
        return spUtils.getString(KEY_PERSON_ID, "");
    }

    public void setPersonId(String personId) {
        spUtils.put(KEY_PERSON_ID, personId);
    }

    public String getSubjectId() {
        return spUtils.getString(KEY_SUBJECT_ID, "");
    }

    public void setSubjectId(String subjectId) {
        spUtils.put(KEY_SUBJECT_ID, subjectId);
    }

    public String getClassId() {
        return spUtils.getString(KEY_CLASS_ID, "");
    }

    public void setClassId(String classId) {
        spUtils.put(KEY_CLASS_ID, classId);
    }

    public String getChapterId() {
        return spUtils.getString(KEY_CHAPTER_ID, "");
    }

    public void setChapterId(String chapterId) {
        spUtils.put(KEY_CHAPTER_ID, chapterId);
    }

    public String getSectionId() {
        return spUtils.getString(KEY_SECTION_ID, "");
    }

    public void setSectionId(String sectionId) {
        spUtils.put(KEY_SECTION_ID, sectionId);
    }

    public boolean getChecked() {
        return spUtils.getBoolean(KEY_CHECKED, false);
    }

    public void setChecked(boolean checked) {
        spUtils.put(KEY_CHECKED, checked);
    }
}
