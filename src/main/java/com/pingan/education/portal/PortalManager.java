package com.pingan.education.portal;

import android.app.Application;
import android.content.Context;

/** The portal's hold on the application, for navigation with no screen in front. */
public class PortalManager {

    private static final PortalManager INSTANCE = new PortalManager();

    private Context mAppContext;

    public static PortalManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        mAppContext = application.getApplicationContext();
    }

    public Context getAppContext() {
        return mAppContext;
    }
}
