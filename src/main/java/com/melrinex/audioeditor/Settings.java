/*
 * Stores a few values in a private SharedPreferences file through one editor opened in the
 * constructor. Every setter calls commit(), so each write reaches storage before it returns and a
 * getter called afterwards sees it; getSettings hands out one lazily built instance kept in a
 * static field.
 */
package com.melrinex.audioeditor;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import java.util.Calendar;

public class Settings {
    @NonNull
    private String VIDEO_TEXT_SETTINGS = "videosettings";

    @NonNull
    private String dayCount = "dayCount";
    @NonNull
    private String weekDay = "weekDay";
    @NonNull
    private String enable = "enable";
    @NonNull
    private String successFlagVideo = "successFlagVideo";
    private android.content.SharedPreferences appSharedPrefs;
    private android.content.SharedPreferences.Editor prefsEditor;
    /**
     * Set on the first getSettings call and reused afterwards, so later calls ignore the context
     * they pass.
     */
    private static Settings settings;

    public Settings(@NonNull Context context) {
        this.appSharedPrefs = context.getSharedPreferences(VIDEO_TEXT_SETTINGS, Context.MODE_PRIVATE);
        this.prefsEditor = appSharedPrefs.edit();
    }

    public static Settings getSettings(@NonNull  Context context){
        if(settings == null){
            settings = new Settings(context);
        }
        return settings;
    }

    public void setDayCount(int day){
        prefsEditor.putInt(dayCount, day).commit();

    }
    public int getDayCount(){
        return appSharedPrefs.getInt(dayCount, 0);
    }

    public void setWeekDay(int week){
        prefsEditor.putInt(weekDay, week).commit();

    }

    public int getWeekDay(){
        // With no stored value, falls back to today: Calendar numbers Sunday 1 to Saturday 7, so
        // subtracting 1 gives 0 to 6, e.g. a Wednesday (4) reads as 3.
        return appSharedPrefs.getInt(weekDay, Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1);
    }
    public boolean getEnable(){
        return appSharedPrefs.getBoolean(enable, false);
    }

    public void setEnable(boolean enable){
        prefsEditor.putBoolean(this.enable, enable).commit();
    }

    /**
     * State of the running ffmpeg job, shared by servicestart's watcher, SucessFlagGetService and
     * progressShowActivity in the main process: 23 new job, 1 running or idle, 2 finished, 3
     * failed or cancelled.
     */
    public void SetSuccessFlagVideo(int flag){
        prefsEditor.putInt(successFlagVideo, flag).commit();
    }

    public int getSuccessFlagVideo(){
        // Reads 1 until a job state has been stored.
        return appSharedPrefs.getInt(successFlagVideo, 1);
    }
}
