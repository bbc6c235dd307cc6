/*
 * Stores three gallery settings, the input type, video count type and gallery type, as strings in
 * a private SharedPreferences file named InputLibrarySettings. getSettings keeps one shared
 * instance built from the first Context passed in, and later contexts are ignored. Each setter
 * writes synchronously with commit, and each getter falls back to "video", "single" or "common"
 * when nothing is stored.
 */
package com.melrinex.audioeditor.gallery.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class Ig_InputLibraryConfig {

    private static Ig_InputLibraryConfig config;
    @SuppressLint("CommitPrefEdits")
    private SharedPreferences.Editor prefsEditor;
    private SharedPreferences appSharedPrefs;
    private String VIDEO_TEXT_SETTINGS = "InputLibrarySettings";

    /**
     * These three fields are the preference keys, and each key string equals its getter's default
     * value.
     */
    String input = "video";
    String videoCount = "single";
    String GalleryType = "common";

    public Ig_InputLibraryConfig(Context context) {
        this.appSharedPrefs = context.getSharedPreferences(VIDEO_TEXT_SETTINGS, Context.MODE_PRIVATE);
        this.prefsEditor = appSharedPrefs.edit();
    }

    public static Ig_InputLibraryConfig getSettings(Context context) {
        if (config == null) {
            config = new Ig_InputLibraryConfig(context);
        }
        return config;
    }

    public void set_Input_Type(String type) {
        prefsEditor.putString(input, type).commit();
    }

    public String get_Input_Type() {
        return appSharedPrefs.getString(input, "video");
    }

    public void set_Videocount_Type(String countType) {
        prefsEditor.putString(videoCount, countType).commit();
    }

    public String get_Videocount_Type() {
        return appSharedPrefs.getString(videoCount, "single");
    }

    public void set_GalleryType(String GalleryName) {
        prefsEditor.putString(GalleryType, GalleryName).commit();
    }

    public String get_GalleryType() {
        return appSharedPrefs.getString(GalleryType, "common");
    }
}
