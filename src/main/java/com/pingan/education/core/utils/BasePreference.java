package com.pingan.education.core.utils;

import com.blankj.utilcode.util.SPUtils;

/** Base of the app's preference files; subclasses read and write through {@link #spUtils}. */
public class BasePreference {

    protected SPUtils spUtils;

    public BasePreference(String prefName) {
        spUtils = SPUtils.getInstance(prefName);
    }
}
