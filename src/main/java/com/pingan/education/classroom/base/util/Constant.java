package com.pingan.education.classroom.base.util;

import com.pingan.education.core.AppConfig;

public class Constant {
    /**
     * Base of the class report pages; "/teacher/index" or "/student" is appended. Read when this
     * class loads, after the start has set the host.
     */
    public static String H5_CLASS_REPORT = AppConfig.HOST + "h5/classreport";
}
