package com.pingan.education.h5;

/** Addresses of the H5 pages the web views load; set from the same base URL as AppConfig. */
public class H5Const {

    /** The teacher's H5 pages, no trailing slash. */
    public static String H5_PATRIARCH_TEACHER;
    /** The school notice publishing page, no trailing slash. */
    public static String TEACHER_PUBLISH_MSG;

    public static void setBaseUrl(String base) {
        H5_PATRIARCH_TEACHER = base + "/h5/teacher";
        TEACHER_PUBLISH_MSG = base + "/h5/publish";
    }
}
