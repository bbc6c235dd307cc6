package com.melrinex.audioeditor.gallery;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Gallery ad placement settings. Outside means the folder list, Inside the per-folder grid; with
 * Multy_ads on, an ad row is placed every counter entries, otherwise a single one.
 */
public class Ig_FFmpegSettings {

    private static Ig_FFmpegSettings settings;
    private SharedPreferences appSharedPrefs;
    private String FFMPEG_SETTINGS = "FFmpegSettings";

    String multyAds = "multy_ads";
    String multyAdsCounter = "multy_ads_counter";
    String multyAdsInside = "multy_ads_inside";
    String multyAdsCounterInside = "multy_ads_counter_inside";

    public Ig_FFmpegSettings(Context context) {
        this.appSharedPrefs = context.getSharedPreferences(FFMPEG_SETTINGS, Context.MODE_PRIVATE);
    }

    public static Ig_FFmpegSettings getSettings(Context context) {
        if (settings == null) {
            settings = new Ig_FFmpegSettings(context);
        }
        return settings;
    }

    public boolean get_Multy_ads() {
        return appSharedPrefs.getBoolean(multyAds, false);
    }

    /**
     * The step between ad rows; the placement loops need it above 0, so anything else gives 5.
     */
    public int get_Multy_ads_counter_parse() {
        return parseCounter(appSharedPrefs.getString(multyAdsCounter, "5"));
    }

    public boolean get_Multy_ads_Inside() {
        return appSharedPrefs.getBoolean(multyAdsInside, false);
    }

    public int get_Multy_ads_counter_parse_Inside() {
        return parseCounter(appSharedPrefs.getString(multyAdsCounterInside, "5"));
    }

    private int parseCounter(String counter) {
        try {
            int step = Integer.parseInt(counter.trim());
            return step > 0 ? step : 5;
        } catch (Exception e) {
            return 5;
        }
    }
}
