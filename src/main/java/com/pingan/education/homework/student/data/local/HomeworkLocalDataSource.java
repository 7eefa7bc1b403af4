package com.pingan.education.homework.student.data.local;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Local data of the student homework: when the new wrong-question tip of a subject was last shown.
 */
public class HomeworkLocalDataSource {
    private static final String PREFERENCE_NAME = "student_homework";
    private static final String KEY_TIP_SHOW_TIME = "wrong_tip_show_time_";
    private static final HomeworkLocalDataSource INSTANCE = new HomeworkLocalDataSource();

    public static HomeworkLocalDataSource getInstance() {
        return INSTANCE;
    }

    /**
     * Stores the current time for the subject.
     */
    public void saveTimeSharePreference(Context context, String subjectId) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        preferences.edit().putLong(KEY_TIP_SHOW_TIME + subjectId, System.currentTimeMillis()).apply();
    }
}
