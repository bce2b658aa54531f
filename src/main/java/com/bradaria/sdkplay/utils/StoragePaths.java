/*
 * Holds one public, mutable path: the external storage root plus a fixed folder with a trailing
 * slash, computed once when the class loads.
 */
package com.bradaria.sdkplay.utils;

import android.os.Environment;

/**
 * Where saved images go on external storage.
 */
public final class StoragePaths {

    public static String imageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/bradaria/";
}
