package com.pingan.education.portal.home.activity;

import android.app.Activity;

/** One entry of the home screen: its name and the route (or screen) it opens. */
public class HomeEntry {

    public final int nameResId;
    public final String path;
    /** Extra "IsTeacher" for the screens that serve both roles; null sends none. */
    public final Boolean isTeacher;
    /** A screen that has no route, opened by its class; null for a route. */
    public final Class<? extends Activity> screen;

    public HomeEntry(int nameResId, String path, Boolean isTeacher) {
        this(nameResId, path, isTeacher, null);
    }

    public HomeEntry(int nameResId, Class<? extends Activity> screen) {
        this(nameResId, null, null, screen);
    }

    private HomeEntry(int nameResId, String path, Boolean isTeacher, Class<? extends Activity> screen) {
        this.nameResId = nameResId;
        this.path = path;
        this.isTeacher = isTeacher;
        this.screen = screen;
    }
}
