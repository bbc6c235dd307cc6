package com.melrinex.ffmpeg;

import android.support.annotation.Nullable;

/**
 * Paths of the job servicestart started last: strname is the output file, strVidPath the input.
 */
public class MyResources {
    @Nullable
    public static String strVidPath;
    @Nullable
    public static String strname;
}
