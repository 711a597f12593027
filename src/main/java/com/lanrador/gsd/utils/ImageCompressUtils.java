package com.lanrador.gsd.utils;

import android.content.Context;

import java.io.File;

/**
 * Folders for compressed images.
 */
public class ImageCompressUtils {

    /**
     * A sub-folder of the app's cache (external when mounted, internal otherwise), created if
     * needed, so that clearing the cache also removes compressed images.
     */
    public static File getPhotoCacheDir(Context context, String dirName) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        File dir = new File(cacheDir, dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
