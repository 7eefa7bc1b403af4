package com.pingan.education.portal;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.liulishuo.filedownloader.FileDownloader;
import com.pingan.education.core.AppConfig;
import com.pingan.education.core.CoreConfig;
import com.pingan.education.core.http.core.HttpCore;
import com.pingan.education.core.http.core.HttpDataSource;
import com.pingan.education.core.log.ELog;

/**
 * The application: sets up the shared parts, the routes and the server address before any
 * screen opens.
 */
public class PortalApplication extends Application {

    private static final String TAG = "PortalApplication";

    /** The one setting: the base URL of the server (scheme, host and port, no trailing slash). */
    public static final String BACKEND_URL_PROPERTY = "education.backend.url";
    public static final String DEFAULT_BACKEND_URL = "http://127.0.0.1:8080";

    @Override
    public void onCreate() {
        super.onCreate();
        CoreConfig.init(this);
        PortalManager.getInstance().init(this);
        Utils.init(this);
        // the class review screen downloads its caption files with FileDownloader
        FileDownloader.setup(this);
        AppRoutes.init(this);
        HttpCore.getInstance();
        HttpDataSource.getInstance();
        String backend = System.getProperty(BACKEND_URL_PROPERTY, DEFAULT_BACKEND_URL);
        AppConfig.setBaseUrl(backend);
        ELog.i(TAG, "server " + backend);
    }
}
