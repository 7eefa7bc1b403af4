package com.pingan.education.core.file;

import android.content.Context;

import com.pingan.education.core.CoreConfig;

import java.io.File;

/** Folders of the app on the device, created when asked for. */
public class FileStorage {

    /** A folder under the app's files folder. */
    public static File getInternalRootDir(String name) {
        return makeDir(new File(CoreConfig.getContext().getFilesDir(), name));
    }

    /** A folder under the external cache folder, or under the internal cache when there is none. */
    public static File getExternalTempDir(String name) {
        Context context = CoreConfig.getContext();
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        return makeDir(new File(root, name));
    }

    private static File makeDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
