/*
 * Runs the home screen of an audio editor. It lays out the feature tiles, and most of them set a
 * mode in shared static state and open their screen once storage permission is settled. Around
 * them it drives two native ad sources, Google unified ads and Facebook ads. On creation it
 * registers receivers, picks a layout, seeds ad counters, shows a two-second splash while ad
 * loading begins, and starts a background thread that loads the track list and deletes temporary
 * files. Storage prompts park the target intent in permissionIntent, so onRequestPermissionsResult
 * or onResume can carry on. The lifecycle callbacks keep the plain and animated player buttons in
 * step with SongService.mp.
 */
package com.melrinex.audioeditor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrinex.audioeditor.gallery.Ig_GalleryActivityNew;
import com.melrinex.audioplayer.AudioPlayerActivity;
import com.melrinex.audioplayer.service.SongService;
import com.melrinex.audioplayer.util.PlayerConstants;
import com.melrinex.audioplayer.util.UtilFunctions;
import com.melrinex.ffmpeg.AudioCutBroadcastRecever;
import com.melrinex.ffmpeg.VideoAudioCodecBroadcast;
import com.melrinex.ffmpeg.servicestart;
import com.melrinex.showad.AdFlags;
import com.melrinex.showad.AdSettings_local;
import com.melrinex.swipetab.SwapMainActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * MainActivity [Main Activity]
 *
 *
 *
 *File discription :
 *This file use for main activity for show 7 button main layout
 * 1. Trim
 * 2. Merge
 * 3. Audio to other format
 * 4. Mixer
 * 5. MP3 tag
 * 6. My gallery
 * 7. Video to audio
 */
public class MainActivity extends Activity implements NativeAdsManager.Listener, AdListener, Animation.AnimationListener {

	/*
    Ads AppAdsObject
	 */
    public static boolean  facebookAdsFlag = false;
    public static boolean flag;
    /**
     * Position of the Google ad last handed out by getNextAds. It starts at -1 so that the first
     * call, which increments before reading, returns index 0. loadNativeUnified resets it to 0
     * each time a batch completes.
     */
    static int currentAdsIndex = -1;
    /**
     * Facebook ad batch loader shared across screens. Four tile handlers replace it while it is
     * still unloaded, createHandler and onAdClicked call loadAds on it, and onAdsLoaded takes ads
     * from it with nextNativeAd.
     */
    @Nullable
    public static NativeAdsManager listNativeAdsManager  = null;
    /**
     * Inflated Facebook ad layout that showFacebookAdsFirstScreen places into nativeAdContainer.
     */
    @Nullable
    public static View adViewLayout                      = null;
    /**
     * Facebook ad taken from the manager by showFacebookAdsFirstScreen to fill adViewLayout.
     */
    @Nullable
    public static com.facebook.ads.NativeAd ad                  = null;
    /**
     * Finished batch of Google native ads that getNextAds cycles through. It is only replaced as a
     * whole, from tempNativeAds, once the loader reports that a batch is done, so readers never
     * see a half-filled batch here.
     */
    public static List<UnifiedNativeAd> mNativeAds=new ArrayList<>();
    /**
     * Collects every Google ad as it arrives. getNextAds also refills it from mNativeAds when it
     * wraps around, and falls back on it when mNativeAds has no ad at the index.
     */
    public static List<UnifiedNativeAd> tempNativeAds=new ArrayList<>();
    /**
     * Number of ads requested from the Google loader in one loadAds call.
     */
    public static final int NUMBER_OF_ADS = 4;
    /**
     * Built in loadNativeUnified. The per-ad callback asks its isLoading() whether the current
     * request has delivered its last ad.
     */
    public static AdLoader adLoader;
    public static UnifiedNativeAd gallery_outside_obj_google;

    /**
     * First Facebook ad of each batch, set aside in onAdsLoaded before the remaining ads go into
     * StaticVariableClass.facebook_ad_Obj.
     */
    public static NativeAd gallery_outside_obj;

    /**
     * Request code for the runtime storage prompt. onRequestPermissionsResult matches on it.
     */
    private final static int REQUEST_STORAGE = 1;
    /**
     * Set when the dialog sends the user to this app's settings page. onResume then reloads the
     * tracks once either storage permission is granted, and clears the flag so this happens only
     * once.
     */
    private boolean askedForStorageFromSetting = false;

    /**
     * Screen to open after the storage prompt. Each tile stores its intent here before asking, and
     * onRequestPermissionsResult starts it when the grant arrives. Because it is a single static
     * slot, only the most recent tap is kept.
     */
    private static Intent permissionIntent;

    /**
     * Feature tiles looked up in onCreate. Each one gets a click listener, and most also get the
     * press tint from buttonEffect.
     */
    private RelativeLayout
            trim                = null,
            merge               = null,
            convert_formate     = null,
            mixing              = null,
            metadata            = null,
            my_gallery          = null,
            recording           = null,
            videotomp3          = null,
            without_rec_videotomp3 = null;

    /**
     * Alternative convert and gallery tiles used in the layout row that the recorder check keeps.
     */
    private RelativeLayout without_rec_convert_audio = null;
    private RelativeLayout gallery_with_videotomp3 = null;

    /**
     * Container that every ad path clears and refills: the first Google ad, the onStart refresh,
     * the Facebook error fallback and the Facebook first screen. It is static, so other screens
     * can reach it through this class.
     */
    public static LinearLayout
            adView_istaller_progress,nativeAdContainer = null;

    /**
     * Inflated Google native ad layout. It stays null until the first Google ad arrives, and
     * onStart and onError only show an ad when it is set.
     */
    public LinearLayout adView_istaller                   = null;

    private LinearLayout
            moreapp                        = null,
            share                          = null,
            inapp                          = null,
            videotomp3_layout              = null;

    /**
     * Rows that the recorder-app check in onCreate hides or keeps.
     */
    private LinearLayout
            row3_linerlayout  = null,
            row4_linerlayout  = null,
            row5_linerlayout  = null;

    /**
     * loading_appname belongs to the splash dialog and is revealed by onAnimationEnd;
     * upper_appname is the title on the main layout. Both use ttf_typeface.
     */
    private TextView
            loading_appname   = null,
            upper_appname     = null;

    /**
     * Only one of these two player buttons is visible at a time: the animated one while
     * SongService.mp is playing, the plain one otherwise.
     */
    public static ImageView
            animated_player_button = null,
            plain_player_button    = null;


    /**
     * Static handle to the running activity, set part way through onCreate. saveAs, scanMediaCard,
     * testDeleteFile, resorseCleanUp and the startup cleanup thread all go through it.
     */
    public static MainActivity context;

    /**
     * True from onCreate until a back press or onDestroy clears it.
     */
    public static boolean activity_live = false;
    /**
     * Raised by getNextAds each time it wraps around to the start of the batch.
     */
    public static boolean reloadNativeAds = false;

    /**
     * Font loaded from assets for both app-name views. It stays null if loading fails, because
     * that exception is swallowed.
     */
    private Typeface ttf_typeface;

    /**
     * Splash dialog created by openDialog and dismissed by splashTimer.
     */
    Dialog dialogFirst;

    /**
     * Frame animation behind the animated player button. It is started and stopped together with
     * playback in onCreate, onStop and onResume.
     */
    public static AnimationDrawable rocketAnimation;

    /**
     * Preferences wrapper. onCreate disables it and resets its day count on each launch, and
     * onBackPressed enables it again.
     */
    Settings settings;

    /**
     * Both receivers are created and registered only on Android 8.0 and later and stay null on
     * older versions. onDestroy unregisters only the non-null ones.
     */
    @Nullable
    private VideoAudioCodecBroadcast videoAudioCodecBroadcast;

    @Nullable
    private AudioCutBroadcastRecever audioCutBroadcastRecever;

    /**
     * Shared holder of the never-ask-again state. Each tap reads it again through getInstance
     * before deciding how to ask for storage.
     */
    GetterSetterForPermissions permissionflag = GetterSetterForPermissions.getInstance();

    /**
     * Home key Press controller
     */
    @Nullable
    HomeWatcher mHomeWatcher;

    /**
     * Keys for the per-screen ad settings. The trailing numbers are array indices, and index 0 is
     * passed to showFirstscreenAdd in onCreate.
     */
    @NonNull
    public static String[] Activity_name =
            {
                    "main_Activity", //0
                    "list_Activity", //1
                    "player_Activity",//2
                    "mix_Activity",  //3
                    "wave_Activity", //4
                    "meta_Activity", //5
                    "merge_Activity", //6
                    "trim_Fragment",//7
                    "merge_Fragment",//8
                    "mix_Fragment",//9
                    "con_Fragment",//10
                    "tag_Fragment",//11
                    "pl_Activity",//12
                    "filePicker_Activity",//13
                    "back_listActivity",//14
                    "back_mergeActivity",//15
                    "back_mixActivity",//16
                    "back_metaActivity",//17
                    "back_progressActivity",//18
                    "back_playerActivity",//19
                    "back_plActivity",//20
                    "back_waveActivity",//21
                    "back_fileActivity",//22
                    "back_my_gallery",//23
                    "merge_two_Activity",//24
                    "Video_To_Mp3_Activity",//25
                    "back_VideoToMp3Activity",//26
                    "video_Gallery_Activity",//27
                    "back_videoGalleryActivity",//28
            };

    /**
     * Records whether onCreate saw playback running. It is set only there, and only when a player
     * exists.
     */
    boolean buttom_effect = false;

    /**
     * True only after the mixing tile is tapped. Every other list tile clears it before opening
     * its screen.
     */
    public static boolean mixing_flag = false;

    /**
     *  Fullscreen ads
     */
    @NonNull
    String fullscreenadId  = "ca-app-pub-0000000000000000/0000000000";

    /**
     * Set by onError when a Facebook ad fails and the Google layout is shown in its place.
     */
    public static boolean error_in_facebook_ads = false;

    private FirebaseAnalytics mFirebaseAnalytics;

    //First loaded native ad is shown on the main screen only once
    boolean firstScreen = true;

    /**
     * Builds the screen in a fixed order. Receivers and layout come first, then the view lookups
     * that every later step uses, then ad settings, the splash and ad loading. Only after that is
     * the static context set, which the background thread started near the end depends on.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        try
        {
            // Starts the interstitial timing window at the current time, counted in whole seconds.
            AdFlags.interstitial_time_show_time_in_sec = System.currentTimeMillis()/1000;

            // From Android 8.0 on, manifest-declared receivers no longer get most implicit
            // broadcasts, so these two are registered at runtime. Any failure is ignored, and the
            // fields may then stay null.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
            {
                audioCutBroadcastRecever = new AudioCutBroadcastRecever();
                videoAudioCodecBroadcast = new VideoAudioCodecBroadcast();
                registerReceiver(audioCutBroadcastRecever,new IntentFilter("com.melrinex.audio_cut_broadcast"));
                registerReceiver(videoAudioCodecBroadcast,new IntentFilter("com.melrinex.videoToAudioCodecBroadcast"));
            }

        }

        catch (Exception e){}


        try
        {

            // Any default language code containing fr gets the French layout. If inflating it
            // throws, the default layout is tried, and a second failure is only logged.
            if (Locale.getDefault().getLanguage().contains("fr"))
            {
                setContentView(R.layout.activity_main_french);
            }

            else
            {
                setContentView(R.layout.activity_main);
            }

        } catch (Exception e)
        {

            try
            {
                setContentView(R.layout.activity_main);
            }
            catch (Exception ee)
            {
                ee.printStackTrace();
            }
        }


        // Each lookup below expects one of the two layouts to have been set. The listeners added
        // later use these views without null checks.
        trim =findViewById(R.id.trim);

        merge =findViewById(R.id.mearge);

        convert_formate=findViewById(R.id.convert_formate);

        mixing =findViewById(R.id.mixing);

        metadata =findViewById(R.id.metadata);

        my_gallery =findViewById(R.id.my_gallery);

        videotomp3 =findViewById(R.id.videotomp3);

        moreapp =findViewById(R.id.lower_column1_layout);

        share=findViewById(R.id.lower_column2_layout);

        inapp=findViewById(R.id.lower_column3_layout);

        recording=findViewById(R.id.recording);

        // The recording tile launches an external recorder. The saved file is handled in
        // onActivityResult.
        recording.setOnClickListener(record_event);

        animated_player_button =findViewById(R.id.player_button);

        plain_player_button =findViewById(R.id.player_button1);

        row3_linerlayout=findViewById(R.id.lower_3row_layout);

        row4_linerlayout=findViewById(R.id.lower_4row_layout);

        row5_linerlayout=findViewById(R.id.lower_5row_layout);

        videotomp3_layout=findViewById(R.id.videotomp3_lower_row_layout);

        gallery_with_videotomp3=findViewById(R.id.videotomp3_my_creation);

        without_rec_convert_audio=findViewById(R.id.without_rec_convert_formate);

        without_rec_videotomp3=findViewById(R.id.without_rec_videoToMp3);

        //setting app name Font different in preference utility Typeface
        upper_appname  = findViewById(R.id.upper_text);

        // The alternative tiles share their listeners with the main ones, so both layout variants
        // lead to the same screens.
        without_rec_convert_audio.setOnClickListener(convert_event);

        without_rec_videotomp3.setOnClickListener(video_to_mp3_event);

        videotomp3.setOnClickListener(video_to_mp3_event);

        gallery_with_videotomp3.setOnClickListener(gallery_event);

        // Looked up once here and again in showFacebookAdsFirstScreen. Every ad path draws into
        // this same container.
        nativeAdContainer = findViewById(R.id.nativeAdContainer);

        //Animating the Rocket Buttom
        animated_player_button.setBackgroundResource(R.drawable.animation_list);

        // The background just set is an animation-list, so this cast yields the frame animation
        // that the playback checks start and stop.
        rocketAnimation = (AnimationDrawable) animated_player_button.getBackground();

        activity_live = true;


        /* Setting up the font for app name on top*/
        try
        {
            // The font is applied here to the title only. openDialog applies the same field to the
            // splash name later.
            ttf_typeface = Typeface.createFromAsset(getAssets(), "fonts/lvnmbd.ttf");

            upper_appname.setTypeface(ttf_typeface);
        }

        catch (Exception r){}


        /* Show the layout rows depending on whether a sound recorder app is available */

        try
        {
            //TRUE when a recorder app can handle RECORD_SOUND
            if (isRecordingApp(getApplicationContext()))
            {
                // With a recorder app available, rows 4 and 5 are hidden and row 3 and the video
                // row stay. Without one it is the reverse. If the check throws, only row 4 is
                // hidden and every other row stays visible.
                row4_linerlayout.setVisibility(View.GONE);

                row5_linerlayout.setVisibility(View.GONE);
            }


            else
            {
                row3_linerlayout.setVisibility(View.GONE);

                videotomp3_layout.setVisibility(View.GONE);

            }
        }

        catch (Exception r)
        {
            row4_linerlayout.setVisibility(View.GONE);
        }

        // Loaded before the ad setup because the end of onCreate writes to it.
        settings = Settings.getSettings(this);

  /*
  Ads Integration
   */

        AdSettings_local.setInitAppCounter(this, "facebookMainActivity");

        // Advances the facebookMainActivity counter that onAdsLoaded compares with its fire count
        // and that showFacebookAdsFirstScreen resets.
        AdSettings_local.setAppCounter(this, "facebookMainActivity");


        //creating prefarnce
        try
        {

            /*

            Define Activity Flag

            Arrgument are

            1. context
            2. Activity name
            3. Activity flag
            4. Activity start Count
            5. Activity fire Count


             */

            AdSettings_local.setDefoultValueOfActivity                      (
                    getApplicationContext(),
                    "player_Activity",
                    "true",
                    "4",
                    "0"                          );


            AdSettings_local.setDefoultValueOfActivity                       (
                    getApplicationContext(),
                    "wave_Activity",
                    "true",
                    "3",
                    "3"                               );




            AdSettings_local.setDefoultValueOfActivity                              (
                    getApplicationContext(),
                    "list_Activity",
                    "true",
                    "0",
                    "2"                           );


            AdSettings_local.setDefoultValueOfActivity                      (
                    getApplicationContext(),
                    "back_mixActivity",
                    "true",
                    "0",
                    "2"                            );


            AdSettings_local.setDefoultValueOfActivity                     (
                    getApplicationContext(),
                    "meta_Activity",
                    "true",
                    "0",
                    "3"                            );


            AdSettings_local.setDefoultValueOfActivity                      (
                    getApplicationContext(),
                    "merge_Activity",
                    "true",
                    "3",
                    "3"                          );

            // This entry and back_videoGalleryActivity are seeded with the flag false, while the
            // other screens get true.
            AdSettings_local.setDefoultValueOfActivity                      (
                    getApplicationContext(),
                    "Video_To_Mp3_Activity",
                    "false",
                    "0",
                    "2");

            AdSettings_local.setDefoultValueOfActivity                      (
                    getApplicationContext(),
                    "back_VideoToMp3Activity",
                    "true",
                    "5",
                    "5");


            AdSettings_local.setDefoultValueOfActivity                      (
                    getApplicationContext(),
                    "video_Gallery_Activity",
                    "true",
                    "8",
                    "8");

            AdSettings_local.setDefoultValueOfActivity                      (
                    getApplicationContext(),
                    "back_videoGalleryActivity",
                    "false",
                    "0",
                    "2");


            AdSettings_local.setDefoultValueOfActivity                      (
                    getApplicationContext(),
                    "merge_two_Activity",
                    "true",
                    "3",
                    "3");


            AdSettings_local.setDefoultValueOfActivity                  (
                    getApplicationContext(),
                    "back_progressActivity",
                    "true",
                    "0",
                    "4"                  );

            // The Facebook flags take the same five arguments. facebook_no_ads_load_count feeds
            // no_of_facebook_load just below, and FaceboookInputGallery controls the delayed load
            // in createHandler.
            AdSettings_local.setAllFacebookFlag                      (
                    getApplicationContext(),
                    "facebookTransparentActivity",
                    "true",
                    "0",
                    "0");



            AdSettings_local.setAllFacebookFlag                      (
                    getApplicationContext(),
                    "facebook_no_ads_load_count",
                    "true",
                    "1",
                    "1");

            AdSettings_local.setAllFacebookFlag                     (
                    getApplicationContext(),
                    "facebook_reload_req_count",
                    "true",
                    "2",
                    "2");


            AdSettings_local.setAllFacebookFlag                     (
                    getApplicationContext(),
                    "FaceboookInputGallery",
                    "true",
                    "0",
                    "0");

            AdSettings_local.setAllFacebookFlag                      (
                    getApplicationContext(),
                    "facebookMainActivity",
                    "true",
                    "1",
                    "0");


            AdSettings_local.setAllFacebookFlag                  (
                    getApplicationContext(),
                    "facebook_PlayerListActivity",
                    "true",
                    "1",
                    "0");


            AdSettings_local.setAllFacebookFlag                      (
                    getApplicationContext(),
                    "facebookout_video_gallery",
                    "true",
                    "0",
                    "0");


            AdSettings_local.setAllFacebookFlag                      (
                    getApplicationContext(),
                    "facebookout_file_picker",
                    "true",
                    "0",
                    "0");


            // Like the progress flag below, this shared flag is reset to false on every launch.
            File_Share.getFile_ShareObject(getApplicationContext()).setDefoultFlag3("false");


            AdSettings_local.setAllFacebookFlag                      (
                    this,
                    "Facebook_Progress_Activity",
                    "true",
                    "0",
                    "0");


            File_Share.getFile_ShareObject(getApplicationContext()).saveProgressActivityFacebookFlag("false");

        } catch (Exception e) {

        }

        // Reads how many Facebook ads onAdsLoaded keeps from each batch. If the stored value can't
        // be read or parsed, 1 is used instead.
        try
        {
            //Number of facebook ads to load per request
            StaticVariableClass.no_of_facebook_load=(short) AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(
                    this,
                    AdFlags.FaceboookFireCounter,
                    "facebook_no_ads_load_count")
            );

        }

        catch (Exception r){
            StaticVariableClass.no_of_facebook_load=1;

        }


                /*
                /If status is InApp the stop ads
                 */
        if (!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(this, AdFlags.purchaseFlag, "InApp")))
        {

            // Ads run only when nothing has been purchased and the device is online. In that case
            // Google loading starts, the Facebook load is scheduled 100 ms later, and a splash
            // covers the screen for 2000 ms. If the Google loader setup throws, the splash and the
            // Facebook load still go ahead.
            if(AdSettings_local.isOnline(this)) {
                try {
                    loadNativeUnified();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                createHandler();
                openDialog();
                splashTimer = new Timer();
                splashTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the timer's own thread. It dismisses the dialog and cancels the
                        // timer, so the timer thread ends after this single run.
                        if (dialogFirst != null) {
                            dialogFirst.dismiss();
                            splashTimer.cancel();
                        }

                    }

                }, 2000);
            }
        }



        // Set only here, after the splash work has been queued. Everything that reads the static
        // context assumes onCreate has got this far.
        context = this;

        AdSettings_local.activity = true;


        /*
         * Show the animated play button while a song is playing, otherwise the plain one
         */
        if(SongService.mp!=null) {

            // The visible button mirrors playback: the animated one while playing, the plain one otherwise.
            // With no player at all, the plain button shows.
            if (!SongService.mp.isPlaying()) {
                animated_player_button.setVisibility(View.GONE);
                rocketAnimation.stop();
                plain_player_button.setVisibility(View.VISIBLE);
                // Only this path sets the flag to false; nothing shown here reads it.
                buttom_effect = false;

            } else {
                plain_player_button.setVisibility(View.GONE);
                rocketAnimation.start();
                animated_player_button.setVisibility(View.VISIBLE);
                buttom_effect = true;
            }
        }
        else
        {
            animated_player_button.setVisibility(View.GONE);
            rocketAnimation.stop();
            plain_player_button.setVisibility(View.VISIBLE);
        }


        try
        {
            // The tracker lookup and the first-screen interstitial share one try, so if the
            // tracker fails the interstitial and version code steps are skipped and the error is
            // only logged.
            MyTracker myTracker =   ((MyTracker) getApplication());
            myTracker.getTracker(MyTracker.TrackerName.APP_TRACKER);
            AdSettings_local.showFirstscreenAdd(this,102,Activity_name[0],fullscreenadId);
            AdSettings_local.setVersionCode(this,true);

        }

        catch (Exception rr)
        {
            rr.printStackTrace();
        }



        // Every launch disables these settings and resets the day count to 0. onBackPressed turns
        // them back on.
        settings.setEnable(false);
        settings.setDayCount(0);
        // Starts the CheckRecentRun service on each creation of this screen.
        startService(new Intent(this, CheckRecentRun.class));


        /*
         * Open audio player from the play button
         */
        plain_player_button.setOnClickListener(new View.OnClickListener()
        {
            // If the shared song list is empty, the device is scanned and the list reset to its
            // first song, unpaused, before the size is checked again. With no songs at all, only
            // the toast is shown.
            public void onClick(View v) {


                try
                {
                    int songCount = PlayerConstants.SONGS_LIST.size();

                    if (songCount <= 0) {
                        PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(MainActivity.this);

                        PlayerConstants.SONG_NUMBER = 0;

                        PlayerConstants.SONG_PAUSED = false;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (PlayerConstants.SONGS_LIST.size() > 0)
                {
                    // SongService is started if it isn't running before the player screen is
                    // opened.
                    boolean isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), MainActivity.this);

                    if (!isServiceRunning)
                    {
                        Intent i = new Intent(MainActivity.this, SongService.class);

                        startService(i);
                    }

                    Intent intent = new Intent(MainActivity.this, AudioPlayerActivity.class);

                    // Both extras are fixed values on this path: the file name Trimmed and
                    // notification flag 1.
                    intent.putExtra("videofilename", "Trimmed");

                    intent.putExtra("notificationFlag", 1);

                    // Starts the player as a new task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


                    //Note : If  android build is M we need to check the permissions for opening the next activities
                    permissionflag = GetterSetterForPermissions.getInstance();

                    // Below Android 6.0 storage is granted at install, so the player opens at
                    // once. From 6.0 on, if read or write storage is missing, the code either
                    // shows the system prompt with the intent parked in permissionIntent, or, once
                    // never-ask-again has been recorded, shows a dialog that leads to the settings
                    // page.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    {
                        if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                ||
                                ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {


                            if (!permissionflag.isNeverAskAgain()) {
                                if ((ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                        && ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                                    startActivity(intent);
                                } else {
                                    // Parked so onRequestPermissionsResult can open the player
                                    // after the grant.
                                    permissionIntent = intent;
                                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
                                }

                            } else {
                                permissionIntent = intent;
                                showAlertDialogStorage(MainActivity.this, getString(R.string.allow_permission), getString(R.string.storage_permission_required), false);
                            }

                        } else {
                            startActivity(intent);
                        }

                    } else {
                        startActivity(intent);
                    }


                }

                /**
                 * Error Msg on No Audio file
                 */
                else {

                    Toast.makeText(MainActivity.this, R.string.msg_when_no_Audio, Toast.LENGTH_LONG).show();

                }
            }
        });

        /*
        Open audio player from the animated play button
         */
        animated_player_button.setOnClickListener(new View.OnClickListener()

        {

            // Same steps as the plain button, except that an empty song list is never rescanned
            // here; the toast is shown instead.
            public void onClick(View v)
            {

                try{
                    PlayerConstants.SONGS_LIST.size();}catch (Exception e){e.printStackTrace();}

                if (PlayerConstants.SONGS_LIST.size() > 0) {

                    boolean isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), MainActivity.this);

                    if (!isServiceRunning) {
                        Intent i = new Intent(MainActivity.this, SongService.class);

                        startService(i);
                    }

                    Intent intent = new Intent(MainActivity.this, AudioPlayerActivity.class);

                    intent.putExtra("videofilename", "Trimmed");

                    intent.putExtra("notificationFlag", 1);

                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


                    //Note : If  android build is M we need to check the permissions for opening the next activities
                    permissionflag = GetterSetterForPermissions.getInstance();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                ||
                                ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {


                            if (!permissionflag.isNeverAskAgain()) {
                                if ((ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                        && ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                                    startActivity(intent);
                                } else {
                                    permissionIntent = intent;
                                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
                                }

                            } else {
                                permissionIntent = intent;
                                showAlertDialogStorage(MainActivity.this, getString(R.string.allow_permission), getString(R.string.storage_permission_required), false);
                            }

                        } else {
                            startActivity(intent);
                        }

                    } else {
                        startActivity(intent);
                    }



                }

                else
                {
                    Toast.makeText(MainActivity.this, R.string.msg_when_no_Audio, Toast.LENGTH_LONG).show();

                }
            }
        });


    try
    {
        if (trim != null)
        {
            // Adds the press tint. A failure is logged and the click listener is still attached
            // below.
            buttonEffect(trim);
        }
    }
    catch (Exception e)
    {
        e.printStackTrace();
    }

     /*
Triming button
 */

        trim.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {



                // When list ads are due, a Facebook manager that exists but hasn't loaded yet is
                // swapped for a new one that asks for 5 ads and has this activity as listener, so
                // onAdsLoaded and onAdError arrive here.
                if(StaticVariableClass.checkFacebookAdLoad(MainActivity.this))
                {
                    if (listNativeAdsManager!=null && !listNativeAdsManager.isLoaded())
                    {

                        listNativeAdsManager.setListener(null);
                        listNativeAdsManager = null;
                        System.gc();
                        listNativeAdsManager = new NativeAdsManager(MainActivity.this, getString(R.string.facebook_ads_id), 5);
                        listNativeAdsManager.setListener(MainActivity.this);

                    }
                }


                // ListActivity gets its mode both through this static field and through the key
                // extra, so both are set to trim.
                ListActivity.list_onclik = "trim";

                mixing_flag = false;

                Intent intent = new Intent(MainActivity.this, ListActivity.class);

                intent.putExtra("key","trim");

                permissionflag = GetterSetterForPermissions.getInstance();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    if (ActivityCompat.checkSelfPermission(MainActivity.this,Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            ||
                            ActivityCompat.checkSelfPermission(MainActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE) !=PackageManager.PERMISSION_GRANTED)
                    {


                        if (!permissionflag.isNeverAskAgain())
                        {
                            if ((ActivityCompat.checkSelfPermission(MainActivity.this,Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                    && ActivityCompat.checkSelfPermission(MainActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED))
                            {
                                startActivity(intent);
                            }

                            else
                            {
                                permissionIntent = intent;
                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
                            }

                        }

                        else
                        {
                            permissionIntent = intent;
                            showAlertDialogStorage(MainActivity.this,  getString(R.string.allow_permission), getString(R.string.storage_permission_required),false);
                        }

                    } else {
                        startActivity(intent);
                    }

                } else {
                    startActivity(intent);
                }

            }
        });


         /*
Open Merge Activity
 */

        try {
            if (merge != null) {
                buttonEffect(merge);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Opens MergeActivity with no key extra, though the static list mode is still set to merge
        // and the Facebook manager is refreshed as for trim.
        merge.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {



                if(StaticVariableClass.checkFacebookAdLoad(MainActivity.this))
                {
                    if (listNativeAdsManager!=null && !listNativeAdsManager.isLoaded())
                    {
                        listNativeAdsManager.setListener(null);

                        listNativeAdsManager = null;

                        System.gc();

                        listNativeAdsManager = new NativeAdsManager(MainActivity.this, getString(R.string.facebook_ads_id), 5);

                        listNativeAdsManager.setListener(MainActivity.this);
                    }
                }

                ListActivity.list_onclik="merge";

                mixing_flag = false;

                Intent intent = new Intent(MainActivity.this, MergeActivity.class);

                permissionflag = GetterSetterForPermissions.getInstance();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    if (ActivityCompat.checkSelfPermission(MainActivity.this,Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            ||
                            ActivityCompat.checkSelfPermission(MainActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE) !=PackageManager.PERMISSION_GRANTED) {

                        if (!permissionflag.isNeverAskAgain()) {
                            if ((ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                    && ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                                startActivity(intent);
                            }

                            else {
                                permissionIntent = intent;
                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
                            }

                        }

                        else {
                            permissionIntent = intent;
                            showAlertDialogStorage(MainActivity.this, getString(R.string.allow_permission), getString(R.string.storage_permission_required), false);
                        }

                    } else {
                        startActivity(intent);
                    }

                } else {
                    startActivity(intent);
                }

            }
        });

    /*
    opening Audio Formate
     */

        try {
            if (convert_formate != null) {
                buttonEffect(convert_formate);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unlike trim, merge, mixing and metadata, this tile skips the Facebook manager refresh,
        // and any exception while opening is swallowed without a log.
        convert_formate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                try {



                    mixing_flag = false;

                    Intent intent = new Intent(MainActivity.this, ListActivity.class);

                    ListActivity.list_onclik = "convertformate";

                    intent.putExtra("key", "convertformate");

                    permissionflag = GetterSetterForPermissions.getInstance();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                ||
                                ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {


                            if (!permissionflag.isNeverAskAgain()) {
                                if ((ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                        && ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                                    startActivity(intent);
                                } else {
                                    permissionIntent = intent;
                                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
                                }

                            } else {
                                permissionIntent = intent;
                                showAlertDialogStorage(MainActivity.this, getString(R.string.allow_permission), getString(R.string.storage_permission_required), false);
                            }

                        } else {
                            startActivity(intent);
                        }

                    } else {
                        startActivity(intent);
                    }


                } catch (Exception e) {
                }
            }
        });

     /*
Open Mixing Activity
 */

        try {
            if (mixing != null) {
                buttonEffect(mixing);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mixing.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {



                if(StaticVariableClass.checkFacebookAdLoad(MainActivity.this))
                {
                    if (listNativeAdsManager!=null && !listNativeAdsManager.isLoaded())

                    {

                        listNativeAdsManager.setListener(null);

                        listNativeAdsManager = null;

                        System.gc();

                        // For mixing, the new manager asks for no_of_facebook_load ads instead of
                        // a fixed 5.
                        listNativeAdsManager = new NativeAdsManager(MainActivity.this, getString(R.string.facebook_ads_id), StaticVariableClass.no_of_facebook_load);

                        listNativeAdsManager.setListener(MainActivity.this);
                    }
                }


                // Mixing is the only tile that sets this flag to true.
                mixing_flag = true;

                ListActivity.list_onclik = "mixing";

                Intent intent = new Intent(MainActivity.this, ListActivity.class);

                intent.putExtra("key", "mixing");

                permissionflag = GetterSetterForPermissions.getInstance();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            ||
                            ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {


                        if (!permissionflag.isNeverAskAgain()) {
                            if ((ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                    && ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                                startActivity(intent);
                            } else {
                                permissionIntent = intent;
                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
                            }

                        } else {
                            permissionIntent = intent;
                            showAlertDialogStorage(MainActivity.this, getString(R.string.allow_permission), getString(R.string.storage_permission_required), false);
                        }

                    } else {
                        startActivity(intent);
                    }

                } else {
                    startActivity(intent);
                }


            }
        });

 /*
    Meta Data Activity
     */

        try {
            if (metadata != null) {
                buttonEffect(metadata);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //metadata button  event
        metadata.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if(StaticVariableClass.checkFacebookAdLoad(MainActivity.this))
                {
                    if (listNativeAdsManager!=null && !listNativeAdsManager.isLoaded())
                    {

                        listNativeAdsManager.setListener(null);

                        listNativeAdsManager = null;

                        System.gc();

                        // Like mixing, this replacement manager asks for no_of_facebook_load ads.
                        listNativeAdsManager = new NativeAdsManager(MainActivity.this, getString(R.string.facebook_ads_id), StaticVariableClass.no_of_facebook_load);

                        listNativeAdsManager.setListener(MainActivity.this);
                    }
                }

                mixing_flag = false;

                ListActivity.list_onclik = "metadata";

                Intent intent = new Intent(MainActivity.this, ListActivity.class);

                intent.putExtra("key", "metadata");

                permissionflag = GetterSetterForPermissions.getInstance();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            ||
                            ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {


                        if (!permissionflag.isNeverAskAgain()) {
                            if ((ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                    && ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                                startActivity(intent);
                            } else {
                                permissionIntent = intent;
                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
                            }

                        } else {
                            permissionIntent = intent;
                            showAlertDialogStorage(MainActivity.this, getString(R.string.allow_permission), getString(R.string.storage_permission_required), false);
                        }

                    } else {
                        startActivity(intent);
                    }

                } else {
                    startActivity(intent);
                }
            }
        });

   /*
OPen Mygalleery
 */

        try {
            if (my_gallery != null) {
                buttonEffect(my_gallery);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Opens SwapMainActivity, using the same metadata mode and key extra as the metadata tile.
        my_gallery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                mixing_flag = false;

                ListActivity.list_onclik = "metadata";

                Intent intent = new Intent(MainActivity.this, SwapMainActivity.class);

                intent.putExtra("key", "metadata");

                permissionflag = GetterSetterForPermissions.getInstance();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            ||
                            ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {


                        if (!permissionflag.isNeverAskAgain()) {
                            if ((ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                    && ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                                startActivity(intent);
                            } else {
                                permissionIntent = intent;
                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
                            }

                        } else {
                            permissionIntent = intent;
                            showAlertDialogStorage(MainActivity.this, getString(R.string.allow_permission), getString(R.string.storage_permission_required), false);
                        }

                    } else {
                        //already have permission
                        startActivity(intent);
                    }

                } else {
                    startActivity(intent);
                }
            }
        });

		 /*
   OPEN PLAY STORE
    */

        try {

            if (moreapp != null) {

                buttonEffect(moreapp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Opens a store search page with a view intent and no further checks.
        moreapp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try
                {


                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=ExampleStudio")));
                }


                catch (ActivityNotFoundException e)
                {

                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/search?q=ExampleStudio")));
                }

            }

        });

        /*
             share button
         */
        share.setOnClickListener(new View.OnClickListener() {//share button event

            @Override
            public void onClick(View v) {


                // Builds a plain-text share of a fixed message plus the store address. The chooser
                // makes the user pick an app each time.
                Intent i = new Intent(Intent.ACTION_SEND);

                i.setType("text/plain");


                i.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_intent_text) + "https://play.google.com/store/search?q=ExampleStudio");


                startActivity(Intent.createChooser(i, getString(R.string.share_chooser_title)));
            }

        });


        /*
               INAPP purchse
         */

        try {

            if (inapp != null) {

                buttonEffect(inapp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Opens the purchase screen directly, with no permission check.
        inapp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this, InAppActivity.class);

                startActivity(intent);

            }
        });


        //Load the tracks and clean up temporary files in background


        new Thread(new Runnable() {
            // Work that runs off the main thread. load fills the track list, resorseCleanUp
            // removes cache files, and then the temporary folders are emptied. All of it uses the
            // static context set above, so the thread has to start after that assignment.
            public void run() {


                load();


                resorseCleanUp();

                try
                {
                    /**
                     * Delete old files from the audio temp directory
                     */
                    StaticVariableClass.tempDeleteFile(context,StaticVariableClass.getAudioTempDir());

                    /**
                     * Delete all hidden temp files in .videdit
                     */
                    String directoryPath = Environment.getExternalStorageDirectory().toString() + "/.videdit";

                    // Only files directly inside .videdit are deleted. Each one is also removed
                    // from the image MediaStore and rescanned, and a failure on one file is caught
                    // so the loop moves on to the next.
                    File testDirectory = new File(directoryPath);

                    if (testDirectory.isDirectory()) {

                        String[] filenames = testDirectory.list();

                        for (int i = 0; i < filenames.length; i++) {

                            try {
                                File name = new File(testDirectory, filenames[i]);

                                name.delete();

                                context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{name.toString()});

                                scanMediaCard(name.toString());

                            }

                            catch (Exception r) {
                            }
                        }
                    }
                } catch (Exception e) {
                }

            }
        }).start();

/**
 * Home key press controller
 */
        try{
            // A watcher left over from an earlier onCreate is stopped first, so at most one
            // watcher runs at a time.
            if (mHomeWatcher != null)
            {
                mHomeWatcher.stopWatch();

                mHomeWatcher = null;
            }


        }

        catch(Exception r){}
        mHomeWatcher = new HomeWatcher(this);

        // A Home press sets the two flags that ad code reads when the app comes back. Long presses
        // do nothing.
        mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {


            @Override
            public void onHomePressed()
            {

                AdSettings_local.activity = true;
                StaticVariableClass.home_press = true;

            }
            @Override
            public void onHomeLongPressed()
            {
            }
        });

        // Watching continues until onDestroy stops it.
        mHomeWatcher.startWatch();


}

       /**
        * Fills the shared track list and song count, then builds the parent folder list. It is
        * called from the startup thread, after a storage grant, and after returning from the
        * settings page. The count is stored as a short, so it is exact only up to 32767 tracks. If
        * getItems throws, the earlier list and count stay as they were.
        */
       void load()
       {
            try
            {
                    StaticVariableClass.origanal_data_main  = Track.getItems(this);

                    StaticVariableClass.no_of_song = (short)StaticVariableClass.origanal_data_main.size();

                    Track.getParentFileList(this);

              }
                catch (Exception e)
              {
                    e.printStackTrace();
              }
        }




    /*

    On start part of activity life cycle
    *
    *
     */

    @Override
    protected void onStart()
    {
        /**
         * For InApp changes in the Plan
         */
        if(AdSettings_local.isOnline(this))
        {
            // Refreshes the purchase plan on every start while online, before super.onStart runs.
            AdSettings_local.setRateInappPlan(this);
        }



        super.onStart();

        // Matches button visibility to playback here without touching the animation. onStop and
        // onResume start or stop it.
        if (SongService.mp != null)
        {
            if (!SongService.mp.isPlaying())
            {
                animated_player_button.setVisibility(View.GONE);
                plain_player_button.setVisibility(View.VISIBLE);

            } else {
                plain_player_button.setVisibility(View.GONE);
                animated_player_button.setVisibility(View.VISIBLE);
            }
        }



        // Paired with reportActivityStop in onStop.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);

        // adView_istaller is set only after a Google ad has arrived. From then on, each start
        // builds a fresh layout and fills it with the next ad from getNextAds, so coming back to
        // this screen rotates through the batch.
        if(adView_istaller!=null)
        {

            if(!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(this, AdFlags.purchaseFlag, "InApp"))){

                if(AdSettings_local.isOnline(this))
                {

                     adView_istaller = (LinearLayout) getLayoutInflater().inflate(R.layout.native_advance_like_facebook_for_progress, null);
                    UnifiedNativeAdView  unifiedAdView=adView_istaller.findViewById(R.id.ads);

                    populateAppInstallAdView(getNextAds(),unifiedAdView);
                    try
                    {
                        nativeAdContainer.removeAllViews();

                        nativeAdContainer.setVisibility(View.VISIBLE);

                        nativeAdContainer.addView(adView_istaller);
                    }

                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }


                }
            }
        }
    }

    /*
    on stop call
     */

    @Override
    protected void onStop()
    {

        super.onStop();

        UtilFunctions.isServiceRunning(SongService.class.getName(), MainActivity.this);

        // Same playback check as onCreate, this time also starting or stopping the frame
        // animation.
        if (SongService.mp != null)
        {
            if (!SongService.mp.isPlaying())
            {

                animated_player_button.setVisibility(View.GONE);
                rocketAnimation.stop();
                plain_player_button.setVisibility(View.VISIBLE);
            } else {
                plain_player_button.setVisibility(View.GONE);
                animated_player_button.setVisibility(View.VISIBLE);
                rocketAnimation.start();
            }
        }

        // Closes the analytics pairing opened in onStart.
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }



    /*

		Save the default album art image to sdcard
		*/

    public static boolean saveAs()
    {
        // Copies the default album art from the raw resource to the hidden .def.png path given by
        // getpnpath. The whole resource is read in one call sized by available(). It returns false
        // if reading, creating or writing fails, and true once the bytes are written. It needs the
        // static context, so it works only after onCreate has run.
        byte[] buffer = null;

        InputStream fIn = context.getResources().openRawResource(R.raw.dafault_albume_art);

        int size = 0;

        try {

            size = fIn.available();
            buffer = new byte[size];
            fIn.read(buffer);
            fIn.close();
        } catch (IOException e) {

            return false;
        }

        FileOutputStream save;
        try {
            // getpnpath also creates the folder, so the stream only fails if that creation did not
            // take.
            save = new FileOutputStream(getpnpath());
            save.write(buffer);
            save.flush();
            save.close();
        } catch (FileNotFoundException e) {

            return false;
        } catch (IOException e) {

            return false;
        }

        return true;
    }


        /*

		Get path for default image store on sdcard
		 */

    @NonNull

    public static String getpnpath()
    {

        // Chooses the AudioEditorCutter folder, creates it if needed and returns the path of
        // .def.png inside it. From KitKat on, or when SECONDARY_STORAGE is unset, primary external
        // storage is used. Below KitKat the secondary card is used unless it has under 150,000,000
        // bytes free or the folder can't be made there. For example, 100,000,000 bytes free leads
        // to primary storage.
        File dirpath1 = null;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
        {
            //Secondary storage is used when it exists and has enough free space
            if (System.getenv("SECONDARY_STORAGE") != null)
            {

                String audioEditorPath = System.getenv("SECONDARY_STORAGE") + "/AudioEditorCutter";

                dirpath1 = new File(audioEditorPath);

                long freeSize = new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace();

                if (freeSize < 150000000L)
                {
                    String audioEditorPath2 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter";

                    dirpath1 = new File(audioEditorPath2);

                    if (!dirpath1.exists())
                    {
                        dirpath1.mkdirs();

                    }
                } else {

                    if (!dirpath1.exists() && !dirpath1.mkdirs()) {

                        String audioEditorPath2 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter";

                        dirpath1 = new File(audioEditorPath2);

                        if (!dirpath1.exists()) {
                            dirpath1.mkdirs();

                        }

                    }

                }

            }

            else {
                String audioEditorPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter";

                dirpath1 = new File(audioEditorPath);

                if (!dirpath1.exists()) {
                    dirpath1.mkdirs();

                }

            }
        } else {
            String audioEditorPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter";

            dirpath1 = new File(audioEditorPath);

            if (!dirpath1.exists()) {
                dirpath1.mkdirs();

            }

        }

        String folderPath = dirpath1.getAbsolutePath();

        // The leading dot keeps the name hidden in most file listings; resorseCleanUp deletes this
        // same path on startup.
        return (folderPath + "/" + ".def.png");

    }




    @Override
    protected void onDestroy()
    {



        // Cleared first, so static readers see the screen as gone even if unregistering throws.
        activity_live = false;
        try {

            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
            {
                // Only non-null receivers were registered, which also limits these calls to
                // Android 8.0 and later.
                if(audioCutBroadcastRecever!=null)
                    unregisterReceiver(audioCutBroadcastRecever);

                if(videoAudioCodecBroadcast!=null)
                    unregisterReceiver(videoAudioCodecBroadcast);
            }

            if (mHomeWatcher != null)
            {
                mHomeWatcher.stopWatch();

                mHomeWatcher = null;
            }
           }

        catch (Exception e)
        {
        }

        // Called after the cleanup, and also when that cleanup throws, because the catch is empty.
        super.onDestroy();

    }




    @Override
    protected void onResume()
    {
        super.onResume();


        // Same playback sync as onStop, so the button is right after returning from the player.
        if (SongService.mp != null) {

            if (!SongService.mp.isPlaying()) {


                animated_player_button.setVisibility(View.GONE);
                rocketAnimation.stop();
                plain_player_button.setVisibility(View.VISIBLE);

            } else {

                plain_player_button.setVisibility(View.GONE);
                animated_player_button.setVisibility(View.VISIBLE);
                rocketAnimation.start();
            }
        }



        // Set when the user was sent to the settings page. If either storage permission was
        // granted there, the tracks are reloaded and the flag cleared so this runs once per visit.
        if (askedForStorageFromSetting && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    ||
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                load();

                askedForStorageFromSetting = false;

            }
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true shows the inflated menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {


        // No items are handled here; every selection goes to the default handling.
        return super.onOptionsItemSelected(item);
    }


                /*
    Audio cache files deletion from SDcard
     */
       void resorseCleanUp()
       {



            // Each of the three deletions has its own try, so a failure in one still lets the next
            // run.
            try
            {

                // Removes both .def.png and a def.png beside it. Each one's image MediaStore row
                // is deleted before it is rescanned.
                File f = new File(getpnpath());

                File fm = new File(f.getParent().toString() + "/"+"def.png");

                if (f.exists())
                {
                    f.delete();
                    context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{f.toString()});

                    scanMediaCard(f.toString());
                }


                if(fm.exists())
                {
                    fm.delete();

                    context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{fm.toString()});

                    scanMediaCard(fm.toString());
                }



            } catch (Exception e2)
            {
            }





           /*
           Deleting files from merge
            */

            try
                {


                        // Removes the merge work file and the mAudio.txt list beside it. These two
                        // are only rescanned, with no MediaStore row deleted by hand.
                        File f = new File(MergeActivity.set_dir_audio());

                        File fm = new File(f.getParent().toString() + "/"+"mAudio.txt");

                        if (f.exists()) {
                            f.delete();

                            scanMediaCard(f.toString());
                        }

                        if(fm.exists()) {


                            fm.delete();

                            scanMediaCard(fm.toString());
                        }




            }




                catch (Exception e2) {
                }





           /*
           Deleting files from audio Progress cache files
            */

            try
            {


                // Same steps for the progress file from servicestart and the AudEditor.txt beside
                // it.
                File f = new File(servicestart.getAudioProgressfromTextFile());

                File fm = new File(f.getParent().toString() + "/"+"AudEditor.txt");

                if (f.exists())
                {
                    f.delete();

                    scanMediaCard(f.toString());
                }

                if(fm.exists())
                {


                    fm.delete();

                    scanMediaCard(fm.toString());
                }




            }




            catch (Exception e2) {
            }





        }


     /*

        checking the file are exist and false if not exist
        */

     public static  boolean cheakFileExist(String directory_name,String path)
     {

         // Only checks existence; no folder is created and nothing is written.
         boolean  temp = false;

         String audioEditorPath = "";


         // Below API 19 the results go to SECONDARY_STORAGE when it is set and has 150,000,000
         // bytes free, so the file is looked up there; otherwise on primary storage:
         // ("Trim", "song") checks <storage>/AudioEditorCutter/Trim/song.mp3.
         if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
         {
             //Primary storage when the secondary storage is low on space
             if (System.getenv("SECONDARY_STORAGE") != null)
             {
                 // Built before the free-space test, but used only when the secondary card is low
                 // on space.
                 audioEditorPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/AudioEditorCutter/"+ directory_name+"/"+path+".mp3";

                 long freeSize = new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace();

                 if(freeSize < 150000000L)
                 {
                     File dirpath = new File(audioEditorPath);

                     temp = dirpath.exists();
                 }
                 else temp = new File(System.getenv("SECONDARY_STORAGE")+"/AudioEditorCutter/"+ directory_name+"/"+path+".mp3").exists();

             }
             else temp = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/AudioEditorCutter/"+ directory_name+"/"+path+".mp3").exists();
         }
         else
         {
             audioEditorPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/AudioEditorCutter/"+ directory_name+"/"+path+".mp3";

             File dirpath = new File(audioEditorPath);

             temp = dirpath.exists();

         }


         return  temp;
     }


   //Close App

    @Override
    public void onBackPressed()
    {

        // super is not called, so the exit screen decides. onActivityResult finishes this activity
        // only if that screen returns RESULT_OK. activity_live is cleared here even if the user
        // then stays.
        startActivityForResult(new Intent(this, ActivityExitApp.class), REQ_CODE_EXIT);


        activity_live = false;

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
        {
            // Re-enables the settings that onCreate disabled.
            settings.setEnable(true);
        }

            }

    private boolean isMyServiceRunning(Class<?> serviceClass,Context context)
    {
        // Returns true if any running service has the given class name. It goes through the list
        // the platform reports for this caller and stops at the first match.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
        {
            if (serviceClass.getName().equals(service.service.getClassName()))
            {
                return true;
            }
        }
        return false;
    }

     /*
         Button easing effect without using the button selector
         */

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @SuppressLint("ClickableViewAccessibility")
    public void buttonEffect(@NonNull View button)
    {

        // Tints the background while pressed and clears the tint on release. Returning false
        // leaves the event unconsumed, so the click listener still fires. Views without a
        // background throw here, and that is only logged.
        button.setOnTouchListener(new View.OnTouchListener()

        {

            @Override
            public boolean onTouch(@NonNull View v, @NonNull MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        try {


                            // SRC_ATOP paints the color over the existing background only where it
                            // is drawn, keeping its shape.
                            v.getBackground().setColorFilter(0xe0f47521, PorterDuff.Mode.SRC_ATOP);

                            v.invalidate();
                        }

                        catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        try {

                            v.getBackground().clearColorFilter();
                            v.invalidate();
                        }
                        catch (Exception e)
                        {

                            e.printStackTrace();
                        }
                        break;
                }
                return false;
            }

        });


    }

    /**
     * Asks any recorder app to record. The result comes back in onActivityResult under
     * REQ_CODE_RECORD, and if no app handles the action the exception is only logged.
     */
    @NonNull
    private View.OnClickListener record_event = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Record!
            try {
                Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
                startActivityForResult(intent, REQ_CODE_RECORD);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Request codes kept apart from REQUEST_STORAGE and from the code 1 used to open the settings
     * page.
     */
    final int REQ_CODE_RECORD = 1111;
    final int REQ_CODE_EXIT = 3231;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // A recording is saved in two tries. First the content URI is resolved to a file path, the
        // file is copied into Recordings under a new AERecord name with the same extension, the
        // source is deleted and the copy scanned. If any step throws, the path is taken from the
        // URI text instead. Results without data are ignored.
        if (requestCode == REQ_CODE_RECORD && data != null) {
            Uri audioUri = null;

            boolean uriFound = true;

            boolean recordSaved = false;

            try {
                audioUri = data.getData();

            } catch (Exception e) {
                uriFound = false;
            }

            //First try the real path of the recording from the content provider
            if (uriFound) {
                try {
                    String realPath = getRealPathFromURI(this, audioUri);

                    File reco_file = new File(realPath);

                    // The extension is everything after the last dot. For example,
                    // /sdcard/rec.3gpp gives 3gpp, so the copy becomes AERecord followed by the
                    // current milliseconds and .3gpp.
                    String extension = realPath.trim().substring(realPath.trim().lastIndexOf(".") + 1, realPath.trim().length());

                    String filePath = getFilePath("AERecord" + System.currentTimeMillis(), extension);

                    copyFile(reco_file, new File(filePath));

                    // copyFile throws when the source is missing, so this delete runs only after a
                    // copy from an existing file.
                    if (reco_file.exists()) {

                        testDeleteFile(realPath);

                    }

                    scanMediaCard(filePath);

                    Toast.makeText(this, R.string.msg_after_record, Toast.LENGTH_LONG).show();

                    // Marks success so the fallback below is skipped.
                    recordSaved = true;

                } catch (Exception e) {

                }
            }

            //Otherwise take the file path from the uri itself
            if (!recordSaved) {
                try {
                    String[] uriParts = audioUri.toString().split("//");

                    File reco_file=new File(uriParts[1]);

                    String temp_recoriding_file_path=uriParts[1];

                    String extension=uriParts[1].trim().substring(uriParts[1].trim().lastIndexOf(".")+1, uriParts[1].trim().length());

                    //Generating the audio File
                    String filePath = getFilePath("AERecord"+System.currentTimeMillis(),extension);

                    copyFile(reco_file,new File(filePath));

                    if(reco_file.exists()){

                        testDeleteFile(temp_recoriding_file_path);

                    }

                     scanMediaCard(filePath);

                     Toast.makeText(this,R.string.msg_after_record,Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The exit screen's OK closes this activity; any other result leaves it open.
        if (requestCode == REQ_CODE_EXIT) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }


    /**
     * Reads the DATA column of the first row. A null cursor or a missing column throws, which the
     * caller treats as the signal to use its fallback. The cursor is closed in every case.
     */
    public  String getRealPathFromURI(@NonNull Context ctx,@NonNull Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = ctx.getContentResolver().query(contentUri,  proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Makes the same storage choice as getpnpath, but in the Recordings subfolder, and returns
     * folder/filename.extension. For example, AERecord42 with m4a gives
     * .../AudioEditorCutter/Recordings/AERecord42.m4a. It does not check whether the name is
     * already taken.
     */
    @NonNull
    private String getFilePath(String filename, String extension)
    {

        File f = null;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
        {
            //Secondary storage is used when it exists and has enough free space
            if (System.getenv("SECONDARY_STORAGE") != null)
            {
                String audioEditorPath = System.getenv("SECONDARY_STORAGE") + "/AudioEditorCutter/Recordings";

                f = new File(audioEditorPath);

                long freeSize = new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace();

                if (freeSize < 150000000L)
                {
                    String audioEditorPath2 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/Recordings";

                    f = new File(audioEditorPath2);

                    if (!f.exists()) {
                        f.mkdirs();

                    }
                }

                else
                    {

                     if (!f.exists() && !f.mkdirs()) {

                        String audioEditorPath2 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/Recordings";

                        f = new File(audioEditorPath2);

                        if (!f.exists()) {
                            f.mkdirs();

                        }
                    }


                }
            }

            else {
                String audioEditorPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/Recordings";

                f = new File(audioEditorPath);

                if (!f.exists()) {
                    f.mkdirs();

                }
            }
        }

        else
            {
            String audioEditorPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/Recordings";

            f = new File(audioEditorPath);

            if (!f.exists()) {
                f.mkdirs();

            }
        }

        String folderPath = f.getAbsolutePath();

        String filePath = folderPath + "/" + filename + "." + extension;

        return filePath;
    }

    /**
     * Copies only when the source exists, so a missing source creates no destination. A missing
     * source or a failed copy throws, so callers can tell that nothing was saved.
     */
    public void copyFile(@NonNull File src, @NonNull File dst) throws IOException
    {

        FileChannel inChannel = null;

        FileChannel outChannel = null;

        try
        {
            if (src.exists())
            {
                // Channels are opened only for an existing source. transferFrom writes
                // inChannel.size() bytes starting at offset 0 of the destination.
                inChannel = new FileInputStream(src).getChannel();

                outChannel = new FileOutputStream(dst).getChannel();


                if (outChannel != null && inChannel != null)
                {
                    outChannel.transferFrom(inChannel, 0, inChannel.size());
                }
            }
            else throw new FileNotFoundException(src.getPath());

        } finally
        {
            // The output channel can only be open if the input opened first, so closing it inside
            // this branch covers every case. A close failure is only logged.
            if (inChannel != null)
            {
                try
                {
                    inChannel.close();

                    if (outChannel != null)
                    {
                        outChannel.close();
                    }

                    inChannel = null;
                    outChannel = null;
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }


    }

    /**
     * Asks the media scanner to update the entry for the trimmed path. When the scan completes,
     * the shared track list is rebuilt on the scanner's callback thread. Errors are ignored.
     */
    private void scanMediaCard(@NonNull final String path)
    {

        try{

            MediaScannerConnection.scanFile(context, new String[]{path.trim()},null, new MediaScannerConnection.OnScanCompletedListener()
            {
                public void onScanCompleted(String path, Uri uri)
                {

                    StaticVariableClass.origanal_data_main  = Track.getItems(context);

                }
            });
        }
        catch (Exception r){}
    }

    /**
     * Deletes the file and then its audio MediaStore row. The row is removed whether or not the
     * file delete succeeded.
     */
    public void  testDeleteFile(@NonNull String path)
    {

        File f=new File(path);

        f.delete();

        context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.DATA + "=?", new String[]{path});


    }


    /**
     * Listener for the alternative convert tile. It takes the same steps as the main convert tile
     * and also swallows exceptions without a log.
     */
    @NonNull
    private View.OnClickListener convert_event=new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            try {


                mixing_flag = false;

                Intent intent = new Intent(MainActivity.this, ListActivity.class);

                ListActivity.list_onclik = "convertformate";

                intent.putExtra("key", "convertformate");

                permissionflag = GetterSetterForPermissions.getInstance();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            ||
                            ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {


                        if (!permissionflag.isNeverAskAgain()) {
                            if ((ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                    && ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                                startActivity(intent);
                            } else {
                                permissionIntent = intent;
                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
                            }

                        } else {
                            permissionIntent = intent;
                            showAlertDialogStorage(MainActivity.this, getString(R.string.allow_permission), getString(R.string.storage_permission_required), false);
                        }

                    } else {
                        startActivity(intent);
                    }

                } else {
                    startActivity(intent);
                }


            } catch (Exception e) {
            }
        }
    };


    /**
     * Listener for the gallery tile next to video-to-mp3. It opens SwapMainActivity with the
     * metadata mode, like the my_gallery tile.
     */
    @NonNull
    private View.OnClickListener gallery_event=new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            try {

                mixing_flag = false;

                ListActivity.list_onclik = "metadata";

                Intent intent = new Intent(MainActivity.this, SwapMainActivity.class);

                intent.putExtra("key", "metadata");

                permissionflag = GetterSetterForPermissions.getInstance();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            ||
                            ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {


                        if (!permissionflag.isNeverAskAgain()) {
                            if ((ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                    && ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                                startActivity(intent);
                            } else {
                                permissionIntent = intent;
                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
                            }

                        } else {
                            permissionIntent = intent;
                            showAlertDialogStorage(MainActivity.this, getString(R.string.allow_permission), getString(R.string.storage_permission_required), false);
                        }

                    } else {
                        //already have permission
                        startActivity(intent);
                    }

                } else {
                    startActivity(intent);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };


    /**
     * Opens the gallery in single-pick video mode through three extras, after the same storage
     * check. Unlike the list tiles it sets no list mode and leaves mixing_flag as it is.
     */
    @NonNull
    private View.OnClickListener video_to_mp3_event=new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            try {

                Intent intent = new Intent(MainActivity.this, Ig_GalleryActivityNew.class);

                intent.putExtra("flag", "single");

                intent.putExtra("inputType", "video");

                intent.putExtra("galleryType", "VideoPopups");

                permissionflag = GetterSetterForPermissions.getInstance();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            ||
                            ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {


                        if (!permissionflag.isNeverAskAgain()) {
                            if ((ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                    && ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                                startActivity(intent);
                            } else {
                                permissionIntent = intent;
                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
                            }

                        } else {
                            permissionIntent = intent;
                            showAlertDialogStorage(MainActivity.this, getString(R.string.allow_permission), getString(R.string.storage_permission_required), false);
                        }

                    } else {
                        startActivity(intent);
                    }

                } else {
                    startActivity(intent);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };


    /**
     * Clicking a kept Facebook ad starts a new batch load and resets the reload counter. This
     * happens only after createHandler has raised facebookAdsFlag and when both the kept-ad list
     * and the manager exist.
     */
    @Override
    public void onAdClicked(@NonNull Ad ad)
    {
        if(StaticVariableClass.facebook_ad_Obj!=null && listNativeAdsManager!=null && facebookAdsFlag)
        {

            listNativeAdsManager.loadAds();
            AdSettings_local.resetAppCounter(context, "facebook_reload_req_count");

        }

    }

    /**
     * On a Facebook ad failure, and only while ads apply, the container is cleared and shown, with
     * the Google layout added if one exists. Without it the container stays empty but visible.
     */
    @Override
    public void onError(Ad ad, AdError adError)
    {

        try
        {
            if(!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(this, AdFlags.purchaseFlag, "InApp"))){

                if(AdSettings_local.isOnline(this))
                {

                    nativeAdContainer.removeAllViews();

                    nativeAdContainer.setVisibility(View.VISIBLE);

                    error_in_facebook_ads=true;
                    if(adView_istaller != null)
                    {

                        nativeAdContainer.addView(adView_istaller);
                    }
                }
            }

        }
        catch (Exception r)
        {
            r.printStackTrace();
        }


    }

    /**
     * Splits the batch. The first ad is set aside for the gallery, then up to no_of_facebook_load
     * more are kept if each has both a title and a call to action. For example, with a count of 1
     * and a batch of 5, the gallery gets the first ad and at most one more is stored. Each kept ad
     * reports clicks to onAdClicked.
     */
    @Override
    public void onAdsLoaded()
    {

        gallery_outside_obj = listNativeAdsManager.nextNativeAd();

        // The list is cleared even if none of the new ads qualifies.
        StaticVariableClass.facebook_ad_Obj.clear();

        for(int i=0;i<StaticVariableClass.no_of_facebook_load;i++)
        {

            NativeAd ad =listNativeAdsManager.nextNativeAd();

            if(ad != null && ad.getAdTitle()!=null && ad.getAdCallToAction()!=null){

                StaticVariableClass.facebook_ad_Obj.add(ad);

                ad.setAdListener(this);

            }
        }


// Checks purchase state, connection and both facebookMainActivity counter pairs, each count having
// to exceed its fire count.
if(!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(this, AdFlags.purchaseFlag, "InApp"))){

    if(AdSettings_local.isOnline(this)) {

        if (AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(this, AdFlags.FaceboookInitAppCount, "facebookMainActivity")) > AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(this, AdFlags.FaceboookInitFireCount, "facebookMainActivity"))) {


            if (AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(this, AdFlags.FaceboookAppCounter, "facebookMainActivity")) > AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(this, AdFlags.FaceboookFireCounter, "facebookMainActivity"))) {


                if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(this, AdFlags.Facebook_Progress_Activity, "Facebook_Progress_Activity"))) {

                    //The first screen facebook ad is not shown from here

                }

            }

        }

    }
}


    }

    /**
     * Impressions need no handling on this screen.
     */
    @Override
    public void onLoggingImpression(Ad ad)
    {


    }

    /**
     * Reveals the splash app name when the icon bounce ends. Only the splash animation has this
     * activity as its listener.
     */
    @Override
    public void onAnimationEnd(Animation animation)
    {
        loading_appname.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Created in onCreate only when ads run, so it stays null otherwise.
     */
    Timer splashTimer;

    /**
     * Runs the Facebook startup load 100 ms later on a one-off thread with its own Looper. The
     * task raises facebookAdsFlag when the FaceboookInputGallery setting allows it, starts loading
     * if a manager already exists, then quits the looper so Looper.loop returns and the thread
     * ends.
     */
    private void createHandler()
    {
        Thread t = new Thread()
        {
            public void run()
            {
                Looper.prepare(); //For Preparing Message Pool for the child Thread

                Handler h = new Handler();

                h.postDelayed(new Runnable() {
                    public void run()
                    {
                        // Raises the priority of this helper thread only, for the rest of its
                        // short life.
                        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

                        /**
                         * Show facebook init ads below
                         */

                        if (!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(MainActivity.this, AdFlags.purchaseFlag, "InApp")))
                        {
                            if(AdSettings_local.isOnline(MainActivity.this))
                            {
                                if(AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(MainActivity.this,AdFlags.FaceboookInputGallery,"FaceboookInputGallery")))
                                {
                                    facebookAdsFlag=true;
                                    if(MainActivity.listNativeAdsManager!=null && facebookAdsFlag)
                                    {
                                        MainActivity.listNativeAdsManager.loadAds();
                                    }


                                }

                            }
                        }


                        // Drops this task from the handler before the looper stops.
                        h.removeCallbacks(this);

                        // Without this quit, Looper.loop would never return and the thread would
                        // stay alive.
                        Looper.myLooper().quit();

                    }

                }, 100);


                Looper.loop(); //Loop in the message queue

            }
        };

        try
        {
            // A failure to start the thread is swallowed, and the Facebook load is then skipped
            // for this launch.
            t.start();

        } catch (Exception e)
        {

        }
    }


    /**
     * Builds a full-screen splash that can't be cancelled. The name stays invisible until the
     * bounce ends, because this activity is the animation's listener. It runs after the font is
     * loaded in onCreate, so the typeface field is already set.
     */
    public void openDialog() {

        dialogFirst = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        dialogFirst.setContentView(R.layout.show_progresss_fullscreen);

        ImageView iv = dialogFirst.findViewById(R.id.loading_appicon);

        loading_appname=dialogFirst.findViewById(R.id.loading_appname);


        loading_appname.setTypeface(ttf_typeface);

        loading_appname.setVisibility(View.INVISIBLE);
        final Animation animyBounce = AnimationUtils.loadAnimation(this, R.anim.bounce);

        animyBounce.setAnimationListener(this);

        iv.startAnimation(animyBounce);


        dialogFirst.setCancelable(false);

        dialogFirst.show();

    }

    /**
     * True when at least one activity handles the record-sound action with the default category.
     * onCreate uses it to choose which rows stay visible.
     */
    public static boolean isRecordingApp(@NonNull Context context)
    {
        Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);

        List< ResolveInfo > recordingApps = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        return recordingApps.size() > 0;
    }




    /*
    Facebook Ads Integrations
     */


    public static void inflateAd(@NonNull NativeAd nativeAd, @NonNull View view,Context context)
    {
        // Setting up the view prameter Native Ads
        ImageView nativeAdIcon = view.findViewById(R.id.nativeAdIcon);

        // The view must contain all six ids. If one is missing its lookup returns null and the
        // calls below throw.
        TextView nativeAdTitle = view.findViewById(R.id.nativeAdTitle);

        TextView nativeAdBody = view.findViewById(R.id.nativeAdBody);

        MediaView nativeAdMedia = view.findViewById(R.id.nativeAdMedia);

        TextView nativeAdSocialContext = view.findViewById(R.id.nativeAdSocialContext);

        Button nativeAdCallToAction = view.findViewById(R.id.nativeAdCallToAction);



        // Setting the Text
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());

        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

        // The button is made visible here in case the layout hides it by default.
        nativeAdCallToAction.setVisibility(View.VISIBLE);

        nativeAdTitle.setText(nativeAd.getAdTitle());

        nativeAdBody.setText(nativeAd.getAdBody());

        // Download and display the ad icon.
        setBitmap(nativeAd,nativeAdIcon);

        //Downloads and displays the cover image.
        nativeAdMedia.setNativeAd(nativeAd);

         //Only the call to action button is registered as clickable

        List <View> clickableViews = new ArrayList<>();

        clickableViews.add(nativeAdCallToAction);


        // The whole view is registered, but only the button in the list reacts to clicks.
        nativeAd.registerViewForInteraction(view,clickableViews);






    }

    public static void setBitmap(@NonNull final com.facebook.ads.NativeAd nativeAd,final ImageView imageView)
    {

        // Gets the icon off the main thread and passes it to the SDK's download-and-display on the
        // main thread. A failure yields null, which is passed on as it is.
        new AsyncTask<Void, Void, com.facebook.ads.NativeAd.Image>()
        {
            @Override
            @Nullable
            protected com.facebook.ads.NativeAd.Image doInBackground(Void... voids)
            {
                try
                {return nativeAd.getAdIcon();}

                catch (Exception e) {return null;}

            }

            @Override
            protected void onPostExecute(com.facebook.ads.NativeAd.Image logo)
            {
                super.onPostExecute(logo);
                com.facebook.ads.NativeAd.downloadAndDisplayImage(logo, imageView);
            }

        }.execute();



    }


    public int convertDpToPixels(int sizeInDp)
    {
        // Scales by screen density and adds 0.5 before truncating, which rounds to the nearest
        // pixel. For example, 48 dp at density 2.0 gives 96.5, so 96 px.
        float scale = getResources().getDisplayMetrics().density;

        int dpAsPixels = (int) (sizeInDp * scale + 0.5f);

        return dpAsPixels;
    }



    public void showFacebookAdsFirstScreen()
    {

        // Takes the next ad from the manager, so listNativeAdsManager must already be set. The
        // layout always goes into the container, but it is filled only when the ad has a title and
        // a call to action. The main-screen counter is reset afterwards.
        ad = listNativeAdsManager.nextNativeAd();

        adViewLayout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ad_unit_mediaview, null);


        // Add the AdOptionsView (This step is not important if added in XML)
        LinearLayout adChoicesContainer = adViewLayout.findViewById(R.id.ad_choices_container);

        try
        {
            // An AdChoices view that can't be built, such as for a null ad, is only logged.
            adChoicesContainer.addView(new AdChoicesView(this, ad, true));

        }

        catch (Exception r)
        {
            r.printStackTrace();
        }


        // Query and display the data from the ad
        if(ad != null && ad.getAdTitle()!=null && ad.getAdCallToAction()!=null){

            inflateAd(ad, adViewLayout,this);
        }



        // Looked up again because this may run after the static field was set by another instance.
        nativeAdContainer = findViewById(R.id.nativeAdContainer);

        nativeAdContainer.setVisibility(View.VISIBLE);

        nativeAdContainer.removeAllViews();

        nativeAdContainer.addView(adViewLayout);

        AdSettings_local.resetAppCounter(this, "facebookMainActivity");




    }




    public void showAdMobNativeExpress(@NonNull final NativeExpressAdView adView_express)
    {


        Log.e("hight","250");


        // Posting defers the size reads until after layout, when the container has a measured
        // height and width.
        nativeAdContainer.post(new Runnable() {
            @Override
            public void run()
            {
                // The height in dp picks the ad size. Above 250 the ad fills the container, so 300
                // dp tall gives a 300 dp ad. Above 132 it uses a fixed 150 dp height, for example
                // with 200 dp available. At 132 or less nothing is loaded.
                int hight_dp=(int) convertPixelsToDp(nativeAdContainer.getHeight(),MainActivity.this);
                int width_Dp=(int) convertPixelsToDp(nativeAdContainer.getWidth(),MainActivity.this);

                if(hight_dp>250)
                {
                    Log.e("hight","250 "+hight_dp);
                    adView_express.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                    adView_express.setAdSize(new AdSize(width_Dp, hight_dp));
                    // Only this branch marks a test device on the request; the smaller branch
                    // builds a plain request.
                    adView_express.loadAd(new AdRequest.Builder().addTestDevice("21EC0E3F18024EA3A527ABED8971F1DE").build());
                    adView_express.setAdListener(new com.google.android.gms.ads.AdListener() {

                        @Override
                        public void onAdLoaded() {
                            // Code to be executed when an ad finishes loading.
                            Log.e("hight","250");
                            // Each event on the larger ad is logged and shown as a toast through
                            // the static context.
                            Toast.makeText(MainActivity.context,"onAdLoaded",Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Log.e("hight","250");
                            Toast.makeText(MainActivity.context,"onAdFailedToLoad"+errorCode,Toast.LENGTH_LONG).show();
                            // Code to be executed when an ad request fails.
                        }

                        @Override
                        public void onAdOpened() {
                            Log.e("hight","250");
                            Toast.makeText(MainActivity.context,"onAdOpened",Toast.LENGTH_LONG).show();
                            // Code to be executed when an ad opens an overlay that
                            // covers the screen.
                        }

                        @Override
                        public void onAdClosed() {
                            Log.e("hight","250");
                            Toast.makeText(MainActivity.context,"onAdClosed",Toast.LENGTH_LONG).show();
                            // Code to be executed when the user is about to return
                            // to the app after tapping on an ad.
                        }

                        @Override
                        public void onAdLeftApplication() {
                            Log.e("hight","250");
                            Toast.makeText(MainActivity.context,"onAdLeftApplication",Toast.LENGTH_LONG).show();
                            // Code to be executed when the user has left the app.
                        }
                    });

                }



                else if(hight_dp>132)
                {
                    Log.e("hight","132 "+hight_dp);
                    adView_express.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                    // Only the height is fixed; the width still follows the container.
                    adView_express.setAdSize(new AdSize(width_Dp, 150));
                    adView_express.loadAd(new AdRequest.Builder().build());
                    adView_express.setAdListener(new com.google.android.gms.ads.AdListener() {

                        @Override
                        public void onAdLoaded() {
                            // Code to be executed when an ad finishes loading.
                            Log.e("hight","132onAdLoaded");
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Log.e("hight","132"+errorCode);
                            Toast.makeText(MainActivity.context,"onAdFailedToLoad"+errorCode,Toast.LENGTH_LONG).show();
                            // Code to be executed when an ad request fails.
                        }

                        @Override
                        public void onAdOpened() {
                            Log.e("hight","132onAdOpened");
                            Toast.makeText(MainActivity.context,"onAdOpened",Toast.LENGTH_LONG).show();
                            // Code to be executed when an ad opens an overlay that
                            // covers the screen.
                        }

                        @Override
                        public void onAdClosed() {
                            Log.e("hight","132onAdClosed");
                            Toast.makeText(MainActivity.context,"onAdClosed",Toast.LENGTH_LONG).show();
                            // Code to be executed when the user is about to return
                            // to the app after tapping on an ad.
                        }

                        @Override
                        public void onAdLeftApplication() {
                            Log.e("hight","132onAdLeftApplication");
                            Toast.makeText(MainActivity.context,"onAdLeftApplication",Toast.LENGTH_LONG).show();
                            // Code to be executed when the user has left the app.
                        }
                    });
                }

            }
        });


    }

    public float convertPixelsToDp(float px, Context context)
    {


        Resources resources = context.getResources();

        DisplayMetrics metrics = resources.getDisplayMetrics();

        // densityDpi divided by 160 is the scale. For example, 600 px at 320 dpi is 600 / 2 = 300
        // dp.
        float dp = px / (metrics.densityDpi / 160f);

        return dp;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        if (requestCode == REQUEST_STORAGE)
        {

            // Only WRITE is ever requested, so only the first result is checked. permissionflag is
            // set at construction, so a screen recreated while the prompt was open has it too.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // A grant clears never-ask-again, opens the parked screen and reloads the tracks
                // now that storage is readable. An exception from either step is swallowed.
                permissionflag.setNeverAskAgain(false);

                try {

                    startActivity(permissionIntent);
                    load();

                } catch (Exception e) {
                }

            } else {
                // After a denial, if the rationale may still be shown, the dialog asks again.
                // Otherwise the denial is treated as permanent and the dialog points to the
                // settings page.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showAlertDialogStorage(this, getString(R.string.allow_permission), getString(R.string.storage_permission_required), true);
                } else {
                    permissionflag.setNeverAskAgain(true);

                    showAlertDialogStorage(this, getString(R.string.allow_permission), getString(R.string.storage_permission_required), false);
                }

            }
        }


    }


    //maerged the permission request alt dialogs
    public void showAlertDialogStorage(@NonNull final Activity activity, String title, CharSequence message, final boolean request_again) {

        // Both buttons close the dialog, and nothing else can dismiss it. OK either repeats the
        // system prompt (when request_again is set) or opens this app's settings page and sets
        // askedForStorageFromSetting, so onResume picks up a grant made there.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);


        if (title != null) {
            builder.setTitle(title);
        }

        builder.setMessage(message);

        builder.setNeutralButton(getString(R.string.cancel_button_text), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });


        builder.setPositiveButton(getString(R.string.ok_button_text),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();


                        if (request_again) {

                            // The prompt is always shown from this activity, whatever activity was
                            // passed in.
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
                        } else {

                            //permission never ask again
                            askedForStorageFromSetting = true;
                            Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));

                            // The settings page is opened from the given activity with request
                            // code 1; only onResume reacts to the return.
                            activity.startActivityForResult(i, 1);
                        }

                    }
                });

        builder.setCancelable(false);

        builder.show();
    }





    /*
    Google Native Ads Loading Part
     */



    public static UnifiedNativeAd getNextAds() {

        // Advances and wraps. With four ads and index 3, the next call moves to 4, which is past
        // the end, so the index goes back to 0, tempNativeAds is refilled from mNativeAds and
        // reloadNativeAds is raised.
        currentAdsIndex++;

        if(currentAdsIndex>=mNativeAds.size() && !mNativeAds.isEmpty())
        {
            currentAdsIndex=0;
            tempNativeAds.clear();
            tempNativeAds.addAll(mNativeAds);

            reloadNativeAds =true;
        }

        // Logs each index handed out.
        Log.e("ADS"," ads index "+currentAdsIndex);

        // While mNativeAds is still empty (the first batch is loading), the wrap step is skipped
        // and this fallback returns the first ad collected so far. With no ad at all it throws.
        try {
            return mNativeAds.get(currentAdsIndex);

        }
        catch (Exception r){
            currentAdsIndex=0;
            return tempNativeAds.get(currentAdsIndex);
        }
    }



    /**
     * Requests NUMBER_OF_ADS Google native ads. Each arrival is added to tempNativeAds, and the
     * first also builds adView_istaller and shows it, but only once per activity. When the loader
     * reports it is no longer loading, the batch is copied into mNativeAds and the index reset to
     * 0.
     */
    private void loadNativeUnified() {


        AdLoader.Builder builder = new AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000000");


        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(@NonNull UnifiedNativeAd unifiedNativeAd) {
                        // Every ad lands here first, so tempNativeAds grows with each request
                        // until a wrap in getNextAds resets it.
                        tempNativeAds.add(unifiedNativeAd);

                        Log.e("MainActivity native",""+unifiedNativeAd.getHeadline());
                        /**
                         * First Time set the ad view outside native Ads container
                         */

                        if(tempNativeAds.size()==1)
                        {
                            // The layout is inflated for the first ad even after firstScreen is
                            // false, so onStart has a layout to replace.
                            MainActivity.this.adView_istaller = (LinearLayout) getLayoutInflater().inflate(R.layout.native_advance_like_facebook_for_progress, null);
                           if(firstScreen)
                           {
                               firstScreen=false;

                               UnifiedNativeAdView  unifiedAdView=MainActivity.this.adView_istaller.findViewById(R.id.ads);

                               populateAppInstallAdView(unifiedNativeAd,unifiedAdView);

                               try
                               {

                                   if(!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(MainActivity.this, AdFlags.purchaseFlag, "InApp"))){

                                       if(AdSettings_local.isOnline(MainActivity.this))
                                       {

                                           nativeAdContainer.removeAllViews();

                                           nativeAdContainer.setVisibility(View.VISIBLE);

                                           if(adView_istaller != null)
                                           {

                                               nativeAdContainer.addView(adView_istaller);
                                           }
                                       }
                                   }

                               }
                               catch (Exception r)
                               {
                                   r.printStackTrace();
                               }

                           }

                        }

                        // adLoader is assigned before loadAds runs, so it is set by the time
                        // callbacks arrive. isLoading being false means this was the last ad of
                        // the request.
                        if (!adLoader.isLoading())
                        {
                            mNativeAds.clear();
                            mNativeAds.addAll(tempNativeAds);
                            currentAdsIndex=0;
                        }
                    }
                });

        // Video ads start with sound on, and AdChoices sits in the top-right corner.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                .build();

        builder.withNativeAdOptions(adOptions);

        // Failures are only logged; no retry is scheduled.
        adLoader = builder.withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Handle the failure by logging, altering the UI, and so on.

                Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                        + " load another."+errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();

            }
        }).build();


        // The listed test device ids are attached so that those devices get test ads.
        adLoader.loadAds(new AdRequest.Builder().addTestDevice("DEE1770B232F9E8D54FD4A03E729311E")
                        .addTestDevice("2B9E20FF24F394AD5060700B73064EAC")
                        .addTestDevice("3E3EF9DC9AE509B2080287B0FB68BCF4")
                        .addTestDevice("C8E12BEC3ECFFBEA47993137E7142E7F")
                        .addTestDevice("67D4952133FE3E8A49082C955EDEB58E")
                        .addTestDevice("108BCAA365365C3FC7B2596934522337")
                        .addTestDevice("6743B884CCAE2DB0C0F8B03E6D644CD8")
                        .addTestDevice("55CFE6583A10B54CBA4EE80E7B89E943")
                        .build(),
                NUMBER_OF_ADS);
        // Logs when the request was sent, in milliseconds.
        Log.e("MainActivity "," Ad loading request"+System.currentTimeMillis());

    }


    /**
     * Populates a {@link UnifiedNativeAdView} object with data from a given
     * {@link UnifiedNativeAd}.
     *
     * @param nativeAd the object containing the ad's assets
     * @param adView          the view to be populated
     */
    public static void populateAppInstallAdView(@NonNull UnifiedNativeAd nativeAd,
                                                @NonNull UnifiedNativeAdView adView) {
        // Set the media view.

        adView.setMediaView((com.google.android.gms.ads.formats.MediaView) adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        // Binding the asset views to the ad view comes first, so the getters below return the
        // matching views.
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));

        // The headline and mediaContent are guaranteed to be in every UnifiedNativeAd.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());



        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        com.google.android.gms.ads.formats.NativeAd.Image icon = nativeAd.getIcon();

        // Optional assets are set INVISIBLE rather than GONE, so the layout keeps their space.
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        // The rating is a Double that is converted for the rating bar; a missing rating hides the
        // bar but keeps its space.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);

    }


    /**
     * Called when a Facebook batch fails to load. Nothing is done, so the container keeps whatever
     * it shows.
     */
    @Override
    public void onAdError(AdError adError) {

    }




    /**
     * Nothing to do per ad; kept ads are handled in onAdsLoaded.
     */
    @Override
    public void onAdLoaded(Ad ad) {

    }



}
