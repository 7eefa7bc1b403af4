package com.pingan.education.core;

import com.pingan.education.h5.H5Const;

/**
 * The hosts the API classes join their paths to. They are assigned at start from one base URL
 * (see {@link #setBaseUrl(String)}), so that they point at the server the app talks to.
 */
public class AppConfig {

    /** Ends with "/": joined with paths such as "homework/app/...". */
    public static String HOST;
    /** HOST + "homework", no trailing slash: joined with paths such as "/app/...". */
    public static String HOST_HOMEWORK;
    /** No trailing slash. */
    public static String HOST_EXAM;
    /** No trailing slash. */
    public static String HOST_UNDERSTAND;
    /** Ends with "/": joined with paths such as "servicehost/jsonrest/...". */
    public static String HOST_UNDERSTAND_PROXY;

    /**
     * Derives every host from one base URL (scheme, host and port, without a trailing slash),
     * e.g. http://127.0.0.1:40123; the H5 pages' addresses ({@link H5Const}) follow it.
     */
    public static void setBaseUrl(String base) {
        HOST = base + "/";
        HOST_HOMEWORK = base + "/homework";
        HOST_EXAM = base + "/exam";
        HOST_UNDERSTAND = base + "/understand";
        HOST_UNDERSTAND_PROXY = base + "/understand-proxy/";
        H5Const.setBaseUrl(base);
    }
}
