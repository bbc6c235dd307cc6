/*
 * Provides static hooks the gallery activity calls when media is picked and when it decides on
 * ads. Picking a single video, from the gallery or the camera, opens VideoToMp3Activity with the
 * path in the "videouri" extra and stores the gallery activity in video_gallery_ref. The ad checks
 * read purchase and ad flags through AdSettings_local using MainActivity.context. The multi-ad
 * getters read straight from Ig_FFmpegSettings for the given activity.
 */
package com.melrinex.audioeditor.gallery.config;

import android.content.Intent;
import android.util.Log;

import com.melrinex.audioeditor.MainActivity;
import com.melrinex.audioeditor.VideoToMp3Activity;
import com.melrinex.audioeditor.gallery.Ig_FFmpegSettings;
import com.melrinex.audioeditor.gallery.Ig_GalleryActivityNew;
import com.melrinex.showad.AdFlags;
import com.melrinex.showad.AdSettings_local;

import java.util.ArrayList;
import java.util.List;

public class Ig_appCode {
    /**
     * Only selectOnevideo sets this, to the gallery activity that most recently launched the
     * converter screen.
     */
    public static Ig_GalleryActivityNew video_gallery_ref;

    /**
     * Opens VideoToMp3Activity with the video path picked from the gallery.
     */

    public static void selectOnevideo(String videoPath, int type, Ig_GalleryActivityNew ref) {

        // The type argument is not read; only the path is passed on.
        Intent intent = new Intent(ref, VideoToMp3Activity.class);
        intent.putExtra("videouri", videoPath);
        ref.startActivity(intent);
        video_gallery_ref = ref;


    }

    /**
     * Logs every picked image uri.
     */
    public static void selectMultiImageforPicsvideo(String selectedImage, List<String> selectedImageArrayList, int type, Ig_GalleryActivityNew ref) {
        // Each entry is only logged; selectedImage and type are not read.
        for (int i = 0; i < selectedImageArrayList.size(); i++) {
            Log.e("Ig_appCode", "imageuri " + i + "==" + selectedImageArrayList.get(i).toString());
        }

    }

    public static void selectOnevideobyCamera(String videoPath, Ig_GalleryActivityNew ref) {
        // A camera pick takes the same route as a gallery pick, with type 0.
        selectOnevideo(videoPath, 0, ref);

    }

    public static void selectMultiVideoonDoneButton(String video_Fragments, Ig_GalleryActivityNew ref) {


    }

    public static int DisplayThumbnailsActualBitmapListSizeforPicsvideo() {


        return 0;
    }

    public static void loadAdsOnGalleryBackpressed(Ig_FFmpegSettings settings, int isBucketload) {


    }

    public static void cleanUpListifNullforPicsvideo(Ig_GalleryActivityNew ctx) {


    }

    public static boolean showfacebookAdsInputGallaryoutside(ArrayList mediaList) {
        // All five conditions must hold: not purchased (the InApp flag is false), online, the
        // outside-gallery ad flag on, MainActivity.gallery_outside_obj set, and more than four
        // items. For example, five media entries with the rest true gives true, while four entries
        // gives false.
        return !AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(MainActivity.context, AdFlags.purchaseFlag, "InApp")) && AdSettings_local.isOnline(MainActivity.context) && AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(MainActivity.context, AdFlags.facebookout_video_gallery, "facebookout_video_gallery")) && MainActivity.gallery_outside_obj != null && mediaList.size() > 4;
    }

    public static boolean showGoogleAdsInputGallaryoutside(ArrayList mediaList) {
        return !AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(MainActivity.context, AdFlags.purchaseFlag, "InApp")) && AdSettings_local.isOnline(MainActivity.context) && AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(MainActivity.context, AdFlags.facebookout_video_gallery, "facebookout_video_gallery")) && MainActivity.gallery_outside_obj != null && mediaList.size() > 4;
    }

    public static boolean showfacebookAdsInputGallaryinside(ArrayList mediaList) {

        if (MainActivity.ad != null && mediaList.size() >= 1) {
            return false;
        }
        return false;
    }

    public static void showBannerAndInterstitial(Ig_GalleryActivityNew ref) {

        AdSettings_local.ShowingAd(ref, 318, true, "video_Gallery_Activity");
    }

    public static boolean getmultflagforgallaryInside(Ig_GalleryActivityNew ref) {
        // The inside and outside variants read separate settings on the same Ig_FFmpegSettings
        // instance, a flag and a counter for each.
        return Ig_FFmpegSettings.getSettings(ref).get_Multy_ads_Inside();

    }

    public static int getmultflagCountforgallaryInside(Ig_GalleryActivityNew ref) {
        return Ig_FFmpegSettings.getSettings(ref).get_Multy_ads_counter_parse_Inside();
    }

    public static boolean getmultflagforgallaryOutside(Ig_GalleryActivityNew ref) {
        return Ig_FFmpegSettings.getSettings(ref).get_Multy_ads();


    }

    public static int getmultflagCountforgallaryOutside(Ig_GalleryActivityNew ref) {

        return Ig_FFmpegSettings.getSettings(ref).get_Multy_ads_counter_parse();
    }

}
