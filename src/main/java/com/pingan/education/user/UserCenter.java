package com.pingan.education.user;

import com.pingan.education.core.http.core.HttpDataSource;
import com.pingan.education.core.http.core.exception.ApiException;
import com.pingan.education.user.data.api.LogoutApi;
import com.pingan.education.user.data.entity.ClassInfo;
import com.pingan.education.user.data.entity.LoginInfo;
import com.pingan.education.user.data.entity.UserInfo;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The signed-in user, kept in memory: filled by sign-in, cleared by logout. */
public class UserCenter {

    private static volatile UserInfo sUserInfo;
    private static volatile ClassInfo sClassInfo;
    private static volatile LoginInfo sLoginInfo;

    /** Keeps a signed-in user; the first class becomes the current one, the token goes with every request. */
    public static void login(LoginInfo loginInfo, UserInfo userInfo) {
        sLoginInfo = loginInfo;
        HttpDataSource.getInstance().setToken(loginInfo == null ? null : loginInfo.getToken());
        setUserInfo(userInfo);
    }

    public static void setUserInfo(UserInfo userInfo) {
        sUserInfo = userInfo;
        List<ClassInfo> classes = userInfo == null ? null : userInfo.getClassInfoList();
        sClassInfo = classes == null || classes.isEmpty() ? null : classes.get(0);
    }

    public static UserInfo getUserInfo() {
        return sUserInfo;
    }

    public static ClassInfo getClassInfo() {
        return sClassInfo;
    }

    public static void setClassInfo(ClassInfo classInfo) {
        sClassInfo = classInfo;
    }

    public static List<ClassInfo> getClassInfoList() {
        return sUserInfo == null ? null : sUserInfo.getClassInfoList();
    }

    public static LoginInfo getLoginInfo() {
        return sLoginInfo;
    }

    public static boolean isLogin() {
        return sUserInfo != null;
    }

    /**
     * Ends the session on the server, then forgets the user and the token; emits the login info
     * once, on the main thread. A failed server logout ends in onError and keeps the user.
     */
    public static Flowable<LoginInfo> logout() {
        return new LogoutApi().build()
                .map(resp -> {
                    if (!resp.isSuccess()) {
                        throw new ApiException(resp.getCode(), resp.getMessage());
                    }
                    LoginInfo loginInfo = sLoginInfo == null ? new LoginInfo() : sLoginInfo;
                    login(null, null);
                    return loginInfo;
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
