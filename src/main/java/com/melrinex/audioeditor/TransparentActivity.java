/*
 * Shows a progress screen while Android's media scanner rescans the song files in
 * StaticVariableClass.origanal_data_main, and may show a Facebook native ad under it. onCreate
 * records the list size, starts AsyncTaskRunner, whose doInBackground asks for one scan per
 * unflagged song, then prepares the ad view and decides whether to display it. Each scan
 * completion is posted to the UI thread, where it advances a shared counter, the progress bar and
 * the percent label. OK and Back do nothing until that counter reaches the list size or a progress
 * update fails. The ad view and the chosen ad are kept in static fields on MainActivity.
 */
package com.melrinex.audioeditor;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melrinex.ffmpeg.progressShowActivity;
import com.melrinex.showad.AdFlags;
import com.melrinex.showad.AdSettings_local;
import com.facebook.ads.AdChoicesView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Collections;

public class TransparentActivity extends Activity {
    private Button scan_ok;
    private LinearLayout scan_facebookad;
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Set only when showPreloadads puts the ad on screen; it stops the re-preparation at the end
     * of showPreloadads.
     */
    boolean adShown = false;
    /**
     * Count of scan completions so far, changed only on the UI thread.
     */
    private int scan_song_file_count = 0;
    /**
     * Snapshot of the song list size taken in onCreate; it is both the progress maximum and the
     * divisor for the percent label.
     */
    private int len = 0;
    /**
     * Gate for OK and Back, opened once scanning is done or a progress update fails.
     */
    private boolean allow_backpress_flag = false;
    private LinearLayout nativeAdContainer;
    @Nullable
    private ProgressBar scan_progress;
    @Nullable
    private TextView scanning_textview;
    @Nullable
    private TextView scan_per;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transparent);
        try {
            scan_progress = null;
            scan_per = null;
            scan_song_file_count = 0;
            // If the static list is null the exception is swallowed and len stays 0.
            len=StaticVariableClass.origanal_data_main.size();
        } catch (Exception e) {

        }

        try {
            scan_facebookad = findViewById(R.id.scan_facebookad);
            scan_progress = findViewById(R.id.progressBar);
            scan_per = findViewById(R.id.scan_percent);
            // The bar's maximum is len, the number of songs scanned below.
            scan_progress.setMax(len);
            scan_ok = findViewById(R.id.scan_ok_cancel);
            if (scan_ok != null) {
                scan_ok.setOnClickListener(scan_ok_event);
            }
            scanning_textview = findViewById(R.id.scanning_textview);

        } catch (Exception e) {

        }

        // Shuffling and taking element 0 picks a random cached ad, which both ad methods below
        // read from MainActivity.ad.
        if (StaticVariableClass.facebook_ad_Obj != null
                && StaticVariableClass.facebook_ad_Obj.size() > 0) {
            Collections.shuffle(StaticVariableClass.facebook_ad_Obj);
            MainActivity.ad = StaticVariableClass.facebook_ad_Obj.get(0);
        }
        try {
            // The constructor calls execute(), so creating the task starts the background loop.
            new AsyncTaskRunner();
        } catch (Exception e) {

        }

        // ====== start ads check code
        try {

            // Both counter calls come before the ad checks, which read counter preferences stored
            // under this same key.
            AdSettings_local.setInitAppCounter(this, "facebookTransparentActivity");

            // ======= setAppCounter ==========
            AdSettings_local.setAppCounter(this, "facebookTransparentActivity");
            // The ad layout is built first so that showPreloadads, which needs
            // MainActivity.adViewLayout, has something to attach.
            Preloadadsrequest();
            // ====== show ad codes
            showPreloadads();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * OK finishes the activity only after the gate opens, so the user cannot leave mid-scan.
     */
    @NonNull
    private View.OnClickListener scan_ok_event = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (allow_backpress_flag) {
                finish();
            }
        }
    };

    @Override
    public void onBackPressed() {

        // Back is ignored while scanning, for the same reason as the OK button.
        if (allow_backpress_flag) {

            super.onBackPressed();
        }


    }

    /**
     * Background task whose only work is to request the media scans; the String type parameters
     * and result carry no data.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        // The task starts itself as soon as it is created
        public AsyncTaskRunner() {

            execute();
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        @NonNull
        protected String doInBackground(String... params) {

            String return_message = "";

            // Only songs whose flag is false are scanned, while len still counts every song.
            for (int i = 0; i < len; i++) {
                if (StaticVariableClass.origanal_data_main.get(i).getFlag() == false) {
                    scanMediaCard(StaticVariableClass.origanal_data_main.get(i).getSongPath());
                }
            }

            // The task ends once all scan requests are made; the scans finish later through the
            // callbacks in scanMediaCard.
            return return_message;
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }

        @Override
        protected void onPostExecute(String result) {

        }
    }

    /**
     * Builds the native ad view when six conditions hold: no purchase recorded, device online, the
     * init app count above the init fire count, the app counter above the fire counter, ads
     * enabled for this screen, and an ad chosen.
     */
    public void Preloadadsrequest() {

        if (!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(TransparentActivity.this, AdFlags.purchaseFlag, "InApp"))  // purchaseFlag ==false allow to show ads
                && AdSettings_local.isOnline(this)  // internet is connected to allow to show ads
                && AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(TransparentActivity.this,
                AdFlags.FaceboookInitAppCount, "facebookTransparentActivity")) > AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(TransparentActivity.this,
                AdFlags.FaceboookInitFireCount, "facebookTransparentActivity")
        )
                && AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(TransparentActivity.this,
                AdFlags.FaceboookAppCounter, "facebookTransparentActivity")) > AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(TransparentActivity.this,
                AdFlags.FaceboookFireCounter, "facebookTransparentActivity")
        )
                && AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(TransparentActivity.this, AdFlags.facebookTransparentActivity, "facebookTransparentActivity"))  // facebook ad enabled for this screen

                && MainActivity.ad != null) {
            // The layout is inflated with no parent and kept statically, so showPreloadads can
            // attach it later.
            MainActivity.adViewLayout = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.ad_unit_mediaview, null);
            LinearLayout ad_choices_container = MainActivity.adViewLayout.findViewById(R.id.ad_choices_container);
            AdChoicesView adChoicesView = new AdChoicesView(TransparentActivity.this, MainActivity.ad, true);

            ad_choices_container.addView(adChoicesView);

            // The ad is bound to the view only when it has both a title and a call-to-action, the
            // same fields showPreloadads requires.
            if (MainActivity.ad != null && MainActivity.ad.getAdTitle() != null
                    && MainActivity.ad.getAdCallToAction() != null) {


                progressShowActivity.inflateAd(MainActivity.ad, MainActivity.adViewLayout, TransparentActivity.this);
            }
        }
    }

    /**
     * Displays the prepared ad if the same gate as Preloadadsrequest holds and a complete ad view
     * exists; otherwise it may prepare the view again.
     */
    public void showPreloadads() {

        if (!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(TransparentActivity.this, AdFlags.purchaseFlag, "InApp"))  // purchaseFlag ==false allow to show ads
                && AdSettings_local.isOnline(this)  // internet is connected to allow to show ads
                && AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(TransparentActivity.this,
                AdFlags.FaceboookInitAppCount, "facebookTransparentActivity")) > AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(TransparentActivity.this,
                AdFlags.FaceboookInitFireCount, "facebookTransparentActivity")
        )
                && AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(TransparentActivity.this,
                AdFlags.FaceboookAppCounter, "facebookTransparentActivity")) > AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(TransparentActivity.this,
                AdFlags.FaceboookFireCounter, "facebookTransparentActivity")
        )
                && AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(TransparentActivity.this, AdFlags.facebookTransparentActivity, "facebookTransparentActivity"))  // facebook ad enabled for this screen

                && MainActivity.ad != null
                && MainActivity.adViewLayout != null
                && MainActivity.ad.getAdTitle() != null
                && MainActivity.ad.getAdCallToAction() != null
                ) {
            // Set before the view work, so the fallback below is skipped even if attaching fails.
            adShown = true;
            try {
                scan_facebookad.setVisibility(View.VISIBLE);
                nativeAdContainer = findViewById(R.id.nativeAdContainer);
                nativeAdContainer.setVisibility(View.VISIBLE);
                // Clears this container so only the current ad view is inside it.
                nativeAdContainer.removeAllViews(); // Remove previous Views

                nativeAdContainer.addView(MainActivity.adViewLayout);

                // The app counter is reset only after the ad is attached.
                AdSettings_local.resetAppCounter(this, "facebookTransparentActivity");
            } catch (Exception e) {

            }
        }
        // With no ad shown but ads still allowed, the view is prepared again without the counter
        // checks.
        if (!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(TransparentActivity.this, AdFlags.purchaseFlag, "InApp"))  // purchaseFlag ==false allow to show ads
                && MainActivity.ad != null
                && AdSettings_local.isOnline(this)  // internet is connected to allow to show ads
                && AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(TransparentActivity.this, AdFlags.facebookTransparentActivity, "facebookTransparentActivity"))
                && !adShown
                ) {

            Preloadadsrequest();
        }
    }

    private void scanMediaCard(String full_path) {
        try {

            // Each path is scanned separately; the listener is called once that scan completes,
            // off the UI thread.
            MediaScannerConnection.scanFile(TransparentActivity.this, new String[]{full_path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {

                    // update progressbar

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            try {

                                // Increment and view updates run inside runOnUiThread, so the
                                // count is never changed concurrently.
                                scan_song_file_count++;
                                scan_progress.setProgress(scan_song_file_count);
                                // Integer percent: with len 8 and the third completion, 3 * 100 /
                                // 8 = 37, shown as "37%".
                                scan_per.setText((scan_song_file_count * 100) / len + "%");
                                // Reaching len marks the scan done, which unlocks OK and Back.
                                if (scan_song_file_count >= len) {
                                    allow_backpress_flag = true;
                                    // The OK button turns green only on normal completion, not in
                                    // the catch below.
                                    scan_ok.setBackgroundColor(Color.parseColor("#ff8bc615"));
                                    scan_per.setText("100%");
                                    scanning_textview.setText(getString(R.string.scanning_done_text));

                                }
                            } catch (Exception e) {
                                // Any failure here, such as len being 0, still marks the
                                // scan done so the user is not locked on this screen.
                                allow_backpress_flag = true;
                                scan_per.setText("100%");
                                scanning_textview.setText(getString(R.string.scanning_done_text));
                            }
                        }

                    });
                }
            });

        } catch (Exception e) {

        }
    }
}
