package com.pingan.education.teacher.graffiti;

/**
 * Settings of a graffiti screen.
 */
public class GraffitiParams {

    /** the picture to draw on (URL or local path) */
    public String mImagePath;

    /** where the result is saved; null for the default folder */
    public String mSavePath;

    /** true when {@link #mSavePath} is a folder to save into under a generated name */
    public boolean mSavePathIsDir;

    public boolean mEraserImageIsResizeable = true;

    /** whether strokes may go beyond the picture */
    public boolean mIsDrawableOutside;

    /** stroke width; 0 or less keeps the view's default */
    public float mPaintSize = -1;
}
