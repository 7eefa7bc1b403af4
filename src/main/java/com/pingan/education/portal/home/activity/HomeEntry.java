package com.pingan.education.portal.home.activity;

/** One entry of the home screen: its name and the route it opens. */
public class HomeEntry {

    public final int nameResId;
    public final String path;
    /** Extra "IsTeacher" for the screens that serve both roles; null sends none. */
    public final Boolean isTeacher;

    public HomeEntry(int nameResId, String path, Boolean isTeacher) {
        this.nameResId = nameResId;
        this.path = path;
        this.isTeacher = isTeacher;
    }
}
