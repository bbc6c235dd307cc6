/*
 * Holds the string keys passed to AdSettings_local preference calls, such as purchaseFlag,
 * facebook_reload_req_count, FaceboookAppCounter and FaceboookFireCounter, which SwapMainActivity
 * reads. Each String field holds the same text as its name, so a value written through one field
 * is found by any code that uses that field. The fields are public static and not final, so an
 * assignment anywhere changes the key for every later reader. interstitial_time_show_time_in_sec
 * is the one field that holds a number rather than a key.
 */
package com.melrinex.showad;

import android.support.annotation.NonNull;

/**
 * Only static members are declared and no instance state exists, so the class is used through its
 * name rather than by creating objects.
 */
public class AdFlags {
    /**
     * The FullScreen entries come as Init and current pairs for the parse and app counters, plus
     * an on/off flag; keep each value identical to its name, since changing the text means values
     * saved under the old text are no longer found through this field.
     */
    @NonNull public static String FullScreen_Init_ParseCounter = "FullScreen_Init_ParseCounter";
    @NonNull public static String FullScreen_ParseCounter = "FullScreen_ParseCounter";
    @NonNull public static String FullScreen_Flag_ON_OFF = "FullScreen_Flag_ON_OFF";
    @NonNull public static String FullScreen_Init_AppCounter = "FullScreen_Init_AppCounter";
    @NonNull public static String FullScreen_AppCounter = "FullScreen_AppCounter";
    @NonNull public static String FullScreen_App_OnlyOnce = "FullScreen_App_OnlyOnce";
    @NonNull public static String FirebaseRepeate = "FirebaseRepeate";
    @NonNull public static String Banner_Init_Parse = "Banner_Init_Parse";
    @NonNull public static String Banner_Init_App = "Banner_Init_App";
    @NonNull public static String Banner_Flag_ON_OFF = "Banner_Flag_ON_OFF";
    @NonNull public static String Facebook_Progress_Activity = "Facebook_Progress_Activity";
    @NonNull public static String Inapp_counter = "Inapp_counter";
    @NonNull public static String Rating_InappCounter = "Rating_InappCounter";
    @NonNull public static String InappAleart_ParseCounter = "InappAleart_ParseCounter";
    @NonNull public static String InappAleart_Flag_ON_OFF = "InappAleart_Flag_ON_OFF";
    @NonNull public static String InappAleart_Flag_show_never = "InappAleart_Flag_show_never";
    @NonNull public static String RatingAleart_ParseCounter = "RatingAleart_ParseCounter";
    @NonNull public static String RatingAleart_Flag_ON_OFF = "RatingAleart_Flag_ON_OFF";
    @NonNull public static String RatingAleart_Flag_show_never = "RatingAleart_Flag_show_never";
    @NonNull public static String QueryFlag_ON_OFF = "QueryFlag_ON_OFF";
    @NonNull public static String QueryFlag_FireTme = "QueryFlag_FireTme";
    @NonNull public static String QueryFlag_Time = "QueryFlag_Time";
    @NonNull public static String Purchage_Feature_flag_ON_OFF = "Purchage_Feature_flag_ON_OFF";
    @NonNull public static String PurchageParseCounter = "PurchageParseCounter";
    @NonNull public static String PurchageAppCounter = "PurchageAppCounter";
    @NonNull public static String facebookRecordings = "facebookRecordings";
    @NonNull public static String facebook_no_ads_load_count = "facebook_no_ads_load_count";
    @NonNull public static String facebook_reload_req_count = "facebook_reload_req_count";
    @NonNull public static String Local = "Local";
    public static String facebookout_file_picker = "facebookout_file_picker";
    public static String facebookout_video_gallery = "facebookout_video_gallery";
    @NonNull public static String facebook_PlayerListActivity = "facebook_PlayerListActivity";
    @NonNull public static String show_interstitial_ads_time = "show_interstitial_ads_time";
    @NonNull public static String show_interstitial_ads_time_flag = "show_interstitial_ads_time_flag";
    @NonNull public static String facebookMixed = "facebookMixed";
    @NonNull public static String facebookMerged = "facebookMerged";
    @NonNull public static String facebookTrimmed = "facebookTrimmed";
    @NonNull public static String facebookAudioConverted = "facebookAudioConverted";
    @NonNull public static String purchaseFlag = "purchaseFlag";
    @NonNull public static String userType = "userType";
    @NonNull public static String appVersionPrev = "appVersionPrev";
    @NonNull public static String appVersionNew = "appVersionNew";
    @NonNull public static String appVersionflagSetUnset = "appVersionflagSetUnset";
    /**
     * Starts at 0 and is a counter held in memory rather than a key; every reader sees the same
     * value through the class.
     */
    public static long interstitial_time_show_time_in_sec = 0;
    @NonNull public static String interstitial_time="interstitial_time";
    @NonNull public static String facebookMainActivity = "facebookMainActivity";
    @NonNull public static String facebookTransparentActivity = "facebookTransparentActivity";
    @NonNull public static String facebookTagEditor = "facebookTagEditor";

    @NonNull public static String FaceboookInputGallery="FaceboookInputGallery";
    @NonNull public static String FaceboookInputGalleryMultiAddTrueFalse="FaceboookInputGalleryMultiAddTrueFalse";
    @NonNull public static String FaceboookInputGalleryMultiAddCounter="FaceboookInputGalleryMultiAddCounter";
    /**
     * SwapMainActivity.onBackPressed parses this value and the FaceboookFireCounter value as ints
     * and reloads native ads once the app counter is greater than or equal to the fire counter.
     */
    @NonNull public static String FaceboookAppCounter="FaceboookAppCounter";
    @NonNull public static String FaceboookFireCounter="FaceboookFireCounter";
    @NonNull public static String FaceboookInitAppCount="FaceboookInitAppCount";
    @NonNull public static String FaceboookInitFireCount="FaceboookInitFireCount";
}
