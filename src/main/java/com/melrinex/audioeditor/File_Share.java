/*
 * Persists the app's last-used directories and a set of string-valued screen flags in one private
 * SharedPreferences file named "filedir", reached through a single lazily created shared instance.
 * Each save method writes one key through the one shared editor and commits it synchronously. Each
 * getter reads that key straight from the preferences, so a value saved anywhere is seen by every
 * later caller. Path getters fall back to "/" and flag getters fall back to "true" when their key
 * has never been written.
 */
package com.melrinex.audioeditor;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class File_Share {

    /**
     * Created on the first call to getFile_ShareObject and reused afterwards. The preferences
     * opened are those of the Context given on that first call, and contexts passed later are
     * ignored.
     */
    private static File_Share file_share = null;

    private SharedPreferences appSharedPrefs;
    /**
     * One editor is created in the constructor and reused by every save method. Each save commits
     * at once, so no edits are left pending between calls.
     */
    private SharedPreferences.Editor prefsEditor;

    /**
     * Name of the preferences file; the other string fields are the keys stored inside it.
     */
    @NonNull
    private String prefName = "filedir";
    @NonNull
    private String trimPath = "trimPath";
    @NonNull
    private String mergePath = "mergePath";
    @NonNull
    private String conPath = "conPath";
    @NonNull
    private String tagPath = "tagPath";
    @NonNull
    private String mixPath = "mixPath";
    @NonNull
    private String file_path = "file_path";
    @NonNull
    private String playerActivity = "playerActivity";
    @NonNull
    private String galleryActivity = "galleryActivity";
    @NonNull
    private String back_progress_Activity = "back_progress_Activity";
    @NonNull
    private String back_mixActivity = "back_mixActivity";
    /**
     * The stored key is "defoult_flag3", not the field name. Changing this string makes earlier
     * saved values unreachable.
     */
    @NonNull
    private String defoult_flag = "defoult_flag3";

    @NonNull
    private String Facebook_Progress_Activity = "Facebook_Progress_Activity";
    @NonNull
    private String FaceboookInputGallery = "FaceboookInputGallery";

    private File_Share(@NonNull Context context) {
        this.appSharedPrefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        this.prefsEditor = appSharedPrefs.edit();
    }

    /**
     * Only the first call builds the instance. For example, a second call made with a different
     * Activity still returns the object bound to the first Context's preferences.
     */
    public static File_Share getFile_ShareObject(@NonNull Context context) {
        if (file_share == null) {
            file_share = new File_Share(context);
        }
        return file_share;
    }

    /**
     * commit() writes before returning; its boolean result is not checked here.
     */
    public void saveFileDir(String s) {
        prefsEditor.putString(file_path, s).commit();
    }

    @Nullable
    public String getFileDir() {
        // Returns "/" until saveFileDir has been called once, so a fresh install gets the root
        // path.
        return appSharedPrefs.getString(file_path, "/");
    }

    /**
     * The trim, merge, con, tag and mix pairs follow the same pattern as saveFileDir and
     * getFileDir, each with its own key and the same "/" default.
     */
    public void saveTrimFileDir(String s) {
        prefsEditor.putString(trimPath, s).commit();
    }

    @Nullable
    public String getTrimFileDir() {
        return appSharedPrefs.getString(trimPath, "/");
    }

    public void saveMergeFileDir(String s) {
        prefsEditor.putString(mergePath, s).commit();
    }

    @Nullable
    public String getMergeFileDir() {
        return appSharedPrefs.getString(mergePath, "/");
    }

    public void saveConFileDir(String s) {
        prefsEditor.putString(conPath, s).commit();
    }

    @Nullable
    public String getConFileDir() {
        return appSharedPrefs.getString(conPath, "/");
    }

    public void saveTagFileDir(String s) {
        prefsEditor.putString(tagPath, s).commit();
    }

    @Nullable
    public String getTagFileDir() {
        return appSharedPrefs.getString(tagPath, "/");
    }

    public void saveMixFileDir(String s) {
        prefsEditor.putString(mixPath, s).commit();
    }

    @Nullable
    public String getMixFileDir() {
        return appSharedPrefs.getString(mixPath, "/");
    }

    // PlayerActivity Flag

    public void savePlayerActivityFlag(String s) {
        // Flags are stored as strings, not booleans. Whatever text is passed is saved unchanged,
        // and the getter hands it back as is.
        prefsEditor.putString(playerActivity, s).commit();
    }

    @Nullable
    public String getPlayerActivityFlag() {
        // Defaults to "true" when nothing has been saved, as does every other flag getter below.
        return appSharedPrefs.getString(playerActivity, "true");
    }

    public void saveGalleryFlag(String s) {
        prefsEditor.putString(galleryActivity, s).commit();
    }

    @Nullable
    public String getGalleryFlag() {
        return appSharedPrefs.getString(galleryActivity, "true");
    }

    public void saveProgressBackFlag(String s) {
        prefsEditor.putString(back_progress_Activity, s).commit();
    }

    @Nullable
    public String getProgressBackFlag() {
        return appSharedPrefs.getString(back_progress_Activity, "true");
    }

    public void saveMixBackFlag(String s) {
        prefsEditor.putString(back_mixActivity, s).commit();
    }

    @Nullable
    public String getMixBackFlag() {
        return appSharedPrefs.getString(back_mixActivity, "true");
    }

    public void saveGalleryFacebookFlag(String s) {
        prefsEditor.putString(FaceboookInputGallery, s).commit();
    }

    @Nullable
    public String getGalleryFacebookFlag() {
        return appSharedPrefs.getString(FaceboookInputGallery, "true");
    }

    public void saveProgressActivityFacebookFlag(String s) {
        prefsEditor.putString(Facebook_Progress_Activity, s).commit();
    }

    @Nullable
    public String getProgressActivityFacebookFlag() {
        return appSharedPrefs.getString(Facebook_Progress_Activity, "true");
    }

    /*
    * set and get Defoult Flag3
     */

    public void setDefoultFlag3(String s) {
        prefsEditor.putString(defoult_flag, s).commit();
    }

    @Nullable
    public String getDefoultFlag3() {
        return appSharedPrefs.getString(defoult_flag, "true");
    }
}
