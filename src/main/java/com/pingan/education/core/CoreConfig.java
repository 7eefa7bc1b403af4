package com.pingan.education.core;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for the shared classes. The Application calls
 * {@link #init(Application)} first thing at start.
 */
public class CoreConfig {

    private static Context sContext;

    public static void init(Application application) {
        sContext = application.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
