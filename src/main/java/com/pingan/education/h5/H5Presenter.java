package com.pingan.education.h5;

import com.pingan.education.core.file.FileStorage;

/** The local H5 bundles. */
public class H5Presenter {

    /** The folder (no trailing slash) of the unpacked in-class H5 bundle. */
    public static String getH5FolderInclass() {
        return FileStorage.getInternalRootDir("h5/inclass").getAbsolutePath();
    }
}
