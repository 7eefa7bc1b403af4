package com.pingan.education.user.data.entity;

/** What sign-in returns besides the user: the token and the school. */
public class LoginInfo {

    private String token;
    private String personId;
    private String corpId;
    /** True when the password must be changed before going on. */
    private boolean needModifyPwd;

    public String getToken() {
        return token;
    }

    public String getPersonId() {
        return personId;
    }

    public String getCorpId() {
        return corpId;
    }

    public boolean isNeedModifyPwd() {
        return needModifyPwd;
    }
}
