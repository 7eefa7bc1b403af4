package com.pingan.education.classroom.classreport.report.data;

import android.text.TextUtils;

import com.pingan.education.user.UserCenter;

/**
 * Class room state shared by the class select screen.
 */
public class ClassRoomClassInfoRepository {
    /**
     * True while a class is on; subjects can't be switched then.
     */
    public boolean mIsClassOnboard = false;

    private ClassRoomClassInfoRepository() {
    }

    private static final class SingletonHolder {
        private static final ClassRoomClassInfoRepository INSTANCE = new ClassRoomClassInfoRepository();
    }

    public static ClassRoomClassInfoRepository getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * True until the signed-in person has saved a choice: nothing saved yet, or saved by another
     * account.
     */
    public boolean isFirstSelectOrSwitchAccount() {
        String saved = ClassroomPreference.getInstance().getPersonId();
        return TextUtils.isEmpty(saved) || !saved.equals(UserCenter.getUserInfo().getPersonId());
    }
}
