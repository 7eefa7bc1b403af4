/*
 * Keeps per-screen flags in the "subject_detail" preferences file through the inherited spUtils.
 * One is a first-enter flag that defaults to true. The other is one timestamp per homework for
 * when its report tip was last dismissed. Callers share one instance obtained through getInstance.
 */
package com.pingan.education.homework.teacher.data.local;

import com.pingan.education.core.utils.BasePreference;

/**
 * 记录报表tips第一次进来是否显示
 */
public class SubjectDetailPreference extends BasePreference {

    public static final String PREFERENCE_NAME = "subject_detail";
    public static final String KEY_REPORT_SHOW_TIME = "report_show_time_";
    public static final String KEY_FIRST_ENTER = "first_enter";
    private static SubjectDetailPreference sInstance;

    public SubjectDetailPreference() {
        super(PREFERENCE_NAME);
    }

    /**
     * Creates the shared instance lazily under a class lock. The constructor is public, so other
     * instances over the same file can still be made.
     */
    public static SubjectDetailPreference getInstance() {
        if (sInstance == null) {
            synchronized (SubjectDetailPreference.class) {
                if (sInstance == null) {
                    sInstance = new SubjectDetailPreference();
                }
            }
        }
        return sInstance;
    }

    public boolean getFirstEnter() {
        return spUtils.getBoolean(KEY_FIRST_ENTER, true);
    }

    public void setFirstEnter(boolean isFirsetEnter) {
        spUtils.put(KEY_FIRST_ENTER, isFirsetEnter);
    }

    /**
     * The key is the prefix plus the id, so homework "42" reads "report_show_time_42". A result of
     * 0 means no time was ever recorded.
     */
    public long getReportShowTime(String homeworkId) {
        return spUtils.getLong(KEY_REPORT_SHOW_TIME + homeworkId, 0L);
    }

    public void updateReportShowTime(String homeworkId) {
        spUtils.put(KEY_REPORT_SHOW_TIME + homeworkId, System.currentTimeMillis());
    }
}
