package com.pingan.education.student.preclass.data;

import com.pingan.education.core.AppConfig;

public class PreviewData {
    /**
     * The PK page; read when this class loads, after the start has set the host.
     */
    public static String URL_PK = AppConfig.HOST + "h5/preclass/pk";
}
