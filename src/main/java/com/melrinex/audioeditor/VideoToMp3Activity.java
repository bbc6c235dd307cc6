/*
 * Lets the user pick a time range of a video and extract that range's audio into a new file
 * through a background service. On creation it reads the video path from the launching intent and
 * holds a screen-dim wake lock. When metadata reports audio and the extension is in a fixed list,
 * it also starts a probe service whose codec answer is later read from
 * VideoAudioCodecBroadcast.audio_codec_inside_video. Once the video is prepared, seekLayout builds
 * two bars: rb holds the chosen range, and rbs shows playback progress, driven by the
 * StateObserver handler. The static Start_TIME and END_TIME, also set by the precise-time dialog,
 * carry the range into videoToMp3, which gathers name, format, quality and use-as choices and
 * sends them to the conversion service as intent extras.
 */
package com.melrinex.audioeditor;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melrinex.audioeditor.gallery.config.Ig_appCode;
import com.melrinex.audioplayer.controls.Controls;
import com.melrinex.audioplayer.service.SongService;
import com.melrinex.ffmpeg.CheckAudioCodecInsideVideo;
import com.melrinex.ffmpeg.VideoAudioCodecBroadcast;
import com.melrinex.ffmpeg.servicestart;
import com.melrinex.seekbar.MvideoView;
import com.melrinex.seekbar.RangePlaySeekBar;
import com.melrinex.seekbar.RangeSeekBar;
import com.melrinex.showad.AdSettings_local;
import com.melrinex.waveformseekbar.InputFilterMinMax;
import com.melrinex.waveformseekbar.RingdroidEditActivity;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class VideoToMp3Activity extends Activity {
    /**
     * Screen width in pixels, read once in onCreate and used as both the width and the height of
     * the preview container, so the preview area is square.
     */
    int didplayWidth;
    int displayHeight;
    TextView txtStartTime, txtMidTime, txtEndTime;

   public static  int mProgressStatus=0;
    Button videoPlayBtn;
    FrameLayout frmLayout;
    /**
     * Video length in milliseconds, taken from the MediaPlayer when it is prepared. It is the
     * upper bound of both seek bars and the limit checked by the precise-time dialog.
     */
    public int MP_DURATION;
    short selected_use_as_list;
    Spinner use_as_spinner ;
     MvideoView mvideoView;
    ViewGroup layout;
    /**
     * End of the selected range in milliseconds, shared between the seek bar listener, the
     * precise-time dialog and the trim button. It starts as MP_DURATION once the video is
     * prepared.
     */
    static long END_TIME;
    public static LinearLayout nativeAdContainer;
    static  boolean flag=true;
    /**
     * Display-only bar that tracks the playback position. It is disabled and stays hidden except
     * while the preview plays.
     */
    RangePlaySeekBar<Integer> rbs;
    /**
     * User-draggable range bar whose selected min and max are the trim start and end in
     * milliseconds.
     */
    RangeSeekBar<Integer> rb;
    Uri myUri;
    /**
     * Last max and min seen by the range listener, kept so the next callback can tell which thumb
     * moved.
     */
    int maxtime;
    int mintime;
    String outputName = "";
    String audioformate="";
    private String audiocodec = "" ;
    /**
     * Position last chosen in the format spinner. When the list has two entries, position 0 is the
     * Copy option and locks the quality spinner.
     */
    static  short selected_AudioCodec_list;
    /**
     * Index into sample_rate_list. It defaults to 3, the "128k(vbr)" row, and is reset to 3 each
     * time the conversion dialog opens; rows 0 and 7 are the "VBR" and "CBR" header rows.
     */
    static  short selected_CBRVBR_list = 3;
    String samplerate="" ;
    /**
     * Raw METADATA_KEY_HAS_AUDIO value; conversion only proceeds when it equals "yes", ignoring
     * case, and null counts as no audio.
     */
    String videohave_audio="";
     /**
      * Format spinner entries, cleared and rebuilt every time videoToMp3 opens its dialog.
      */
     List<String> audio_formate =new ArrayList<String>();
     /**
      * Quality labels whose positions map one to one onto the tokens returned by
      * getSelectedQuality, so their order must not change without changing both.
      */
     List<String> sample_rate_list =new ArrayList<String>();
         List<String> use_as_list =new ArrayList<String>() ;
     /**
      * Counts quality-spinner selection callbacks within one dialog. The first callback does not
      * overwrite selected_CBRVBR_list, so the default of 3 survives until the user actually picks
      * a row.
      */
     private short check_first_time=0;
    /**
     * Set before VideoSeekBar runs. onPrepared uses it to choose between a full 0-to-duration
     * range and the range kept in mintime and maxtime.
     */
    boolean activityStarted = false;
    String videoSource;

    Button ok,btnCancel,btnResetStartTime,btnResetEndTime;
    EditText sHours,sMinut,sSecond,sMiliSecond;
    EditText eHours,eMinut,eSecond,eMiliSecond;
    long hours,minut,second,hoursEnd,minutEnd,secondEnd;

    ImageButton backbtn;
    ImageButton trimbtndone;
    Button accurateButton;
    TextView spinner_text_quality=null;
    /**
     * Acquired once in onCreate and released in onDestroy. The isHeld checks keep the acquire and
     * release counts matched.
     */
    PowerManager.WakeLock wakeLock;
    private  String videoExtension;
    private TextView text;
    /**
     * Static handle to the running instance, set in onCreate. It is also the Context passed to
     * Settings.System.canWrite.
     */
    public static VideoToMp3Activity context;
    private StateObserver videoStateObserver = new StateObserver();

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videotomp3);
        context = this;
        Display display = getWindowManager().getDefaultDisplay();
        didplayWidth = display.getWidth();
        displayHeight = display.getHeight();

        // Clears the shared use-as selection and list in ListActivity so an earlier screen's
        // choice does not carry into this screen's dialog.
        ListActivity.selected_use_as_list=0;
        ListActivity.s_list=null;




        AdView mAdView = findViewById(R.id.MainadView);
        AdSettings_local.show_bannerAdd(this,"Video_To_Mp3_Activity",mAdView);







        AdSettings_local.ShowingAd(VideoToMp3Activity.this, 118, false, "Video_To_Mp3_Activity");


        // Pauses the app's background music player if it is playing, so it does not play over the
        // video preview.
        if (SongService.mp != null) {

            if (SongService.mp.isPlaying()) {
                try {
                    Controls.pauseControl(getApplicationContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        mvideoView = findViewById(R.id.video_view);
        videoPlayBtn = findViewById(R.id.videoplaybtn);
        nativeAdContainer = findViewById(R.id.nativeAdContainer);
        txtStartTime = findViewById(R.id.left_pointer);
        txtMidTime = findViewById(R.id.mid_pointer);
        txtEndTime = findViewById(R.id.right_pointer);

        activityStarted = true;

        Intent intent = getIntent();

        videoSource = intent.getStringExtra("videouri");
        // SCREEN_DIM_WAKE_LOCK keeps the screen on, dimmed, for the activity's lifetime. Acquiring
        // only when not held gives exactly one acquire to match the single release in onDestroy.
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "VideoMerge");
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        // The launching intent must supply the "videouri" extra. Both myUri and videoSource are
        // read from it by playback, metadata probing and conversion.
        myUri = Uri.parse(videoSource);

        RelativeLayout vidViewll = findViewById(R.id.vidViewll);

        // The cast assumes the container's parent is a LinearLayout. Width and height are both set
        // to the screen width.
        LinearLayout.LayoutParams vidViewllParam = (LinearLayout.LayoutParams) vidViewll.getLayoutParams();
        vidViewllParam.height = didplayWidth;
        vidViewllParam.width = didplayWidth;
        vidViewll.setLayoutParams(vidViewllParam);

        // Must run after myUri is parsed and videoPlayBtn is found, because VideoSeekBar sets the
        // video URI and the play button listener.
        VideoSeekBar();

        // Positions 0 and 7 are section headers; positions 1–6 and 8–13 are real choices, looked
        // up by position in getSelectedQuality.
        sample_rate_list.add("VBR");
        sample_rate_list.add("32k(vbr)");
        sample_rate_list.add("64k(vbr)");
        sample_rate_list.add("128k(vbr)");
        sample_rate_list.add("192k(vbr)");
        sample_rate_list.add("256k(vbr)");
        sample_rate_list.add("320k(vbr)");

        sample_rate_list.add("CBR");
        sample_rate_list.add("32k(cbr)");
        sample_rate_list.add("64k(cbr)");
        sample_rate_list.add("128k(cbr)");
        sample_rate_list.add("192k(cbr)");
        sample_rate_list.add("256k(cbr)");
        sample_rate_list.add("320k(cbr)");


        // Positions index StaticVariableClass.use_as_value through
        // ListActivity.selected_use_as_list. Position 0, music, is the only one that skips the
        // write-settings permission request.
        use_as_list.add(getString(R.string.music_text));
        use_as_list.add(getString(R.string.defoult_ringtone_text));
        use_as_list.add(getString(R.string.defoult_alarm_text));
        use_as_list.add(getString(R.string.defoult_notifcation_text));

        backbtn=findViewById(R.id.backButton);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        trimbtndone=findViewById(R.id.trim_button);
        trimbtndone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops the preview and rewinds it to the range start before the conversion dialog
                // opens, leaving the play button and labels in the idle state.
                if (mvideoView.isPlaying()) {
                    mvideoView.pause();
                    mvideoView.seekTo(rb.getSelectedMinValue());
                    videoPlayBtn.setBackgroundResource(R.drawable.thumb_trim_play);
                    rbs.setVisibility(View.INVISIBLE);
                    txtStartTime.setText(getTimeForTrackFormat(rb.getSelectedMinValue()));
                }

                // Takes the probe service's codec answer only when one has arrived. Otherwise
                // audiocodec keeps its earlier value, which starts as "", and videoToMp3 then
                // offers mp3 alone.
                if(VideoAudioCodecBroadcast.audio_codec_inside_video!=null) {
                    audiocodec = VideoAudioCodecBroadcast.audio_codec_inside_video;
                }

                // checkMemory sets isMemoryAvailable and may show the low-storage dialog itself,
                // so nothing more is shown here when space is short.
                checkMemory();
                if (isMemoryAvailable) {

                if (videohave_audio != null && videohave_audio.equalsIgnoreCase("yes")) {
                    // Start_TIME and END_TIME are read at click time, so they reflect the latest
                    // drag or precise-time entry.
                    videoToMp3(myUri.toString(),Start_TIME,END_TIME);
                } else {
                    Toast.makeText(VideoToMp3Activity.this, R.string.no_audio_txt, Toast.LENGTH_LONG).show();
                }
            }
            }
        });

        accurateButton = findViewById(R.id.accurateBtn);
        accurateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mvideoView.isPlaying()) {
                    mvideoView.pause();
                }
                // The preview is paused first so playback does not keep moving the progress bar
                // while exact times are typed.
                accurateTrim();
            }
        });


        frmLayout = findViewById(R.id.frmLayout);
        frmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performVideoViewClick();
            }
        });


        // Any failure here, such as extractMetadata returning null and equalsIgnoreCase then
        // throwing, lands in the catch. videohave_audio then stays null, which the trim button
        // treats as no audio.
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(myUri.toString());
            videohave_audio = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);

          // Extension is the text after the last dot, so "/x/clip.MP4" gives "MP4", which matches
          // "mp4" ignoring case. With no dot, lastIndexOf returns -1 and the whole string is used.
          videoExtension= videoSource.trim().substring(videoSource.trim().lastIndexOf(".") + 1,videoSource.trim().length());
            if (videohave_audio.equalsIgnoreCase("yes")) {
                if(videoExtension.equalsIgnoreCase("3gp")||videoExtension.equalsIgnoreCase("mp4")||videoExtension.equalsIgnoreCase("avi")||
                        videoExtension.equalsIgnoreCase("m4v")||videoExtension.equalsIgnoreCase("mov")||videoExtension.equalsIgnoreCase("mpeg")||
                        videoExtension.equalsIgnoreCase("wmv")||videoExtension.equalsIgnoreCase("asf")) {

                    // Only these container types get the codec probe. Its progress dialog is
                    // stored statically so code outside this activity can reach it.
                    Intent probeIntent = new Intent(VideoToMp3Activity.this , CheckAudioCodecInsideVideo.class);
                    probeIntent.putExtra("videopath",videoSource);
                    startService(probeIntent);
                    StaticVariableClass.progressDialog = new ProgressDialog(this);
                    StaticVariableClass.progressDialog.show();

                }else {
                    // Clears any codec left from an earlier video so this one is not offered a
                    // Copy option for the wrong codec.
                    VideoAudioCodecBroadcast.audio_codec_inside_video = null;
                }
            }
        } catch (Exception ex) { ex.printStackTrace(); }

    }

    /**
     * Formats milliseconds as minutes:seconds with two-digit seconds. Example: 125000 ms gives min
     * 2 and sec 5, so "02:05" with forceHours or "2:05" without. Minutes are not wrapped at 60, so
     * 3725000 ms gives "62:05".
     */
    public static String getTimeForTrackFormat(int timeInMilis, boolean forceHours) {
        final int min = timeInMilis / 60000;
        final int secPosition = (timeInMilis - min * 60 * 1000) / 1000;

        String time = (forceHours && min < 10 ? "0" : "") + min + ":";

        if (secPosition < 10) {
            time += "0";
        }
        time += secPosition;

        return time;
    }

    /**
     * Runs on the thread that built the activity, so its handler callbacks can touch views. It
     * polls playback every 50 ms while the preview is inside the selected range.
     */
    public class StateObserver extends Handler {
        /**
         * True while a poll message is queued. A second start request in that window is dropped,
         * so only one polling chain runs at a time.
         */
        private boolean alreadyStarted = false;

        /**
         * Goes through startVideoProgressObserving rather than sending a message directly, so
         * delayed polls obey the same single-chain guard.
         */
        private Runnable observerWork = new Runnable() {
            @Override
            public void run() {
                startVideoProgressObserving();
            }
        };

        private void startVideoProgressObserving() {
            if (!alreadyStarted) {
                alreadyStarted = true;
                sendEmptyMessage(0);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Cleared first so this message, or a later start request, can queue the next poll.
            alreadyStarted = false;
            // update progress
            rbs.setSelectedMaxValue(mvideoView.getCurrentPosition());
            // Polling continues only while playing and before the range end. Example: with a range
            // of 10000–20000 ms, a position of 20010 falls to the else branch, which pauses and
            // seeks back to 10000.
            if (mvideoView.isPlaying() && mvideoView.getCurrentPosition() < rb.getSelectedMaxValue()) {
                rbs.setVisibility(View.VISIBLE);
                txtStartTime.setText(getTimeForTrackFormat(mvideoView.getCurrentPosition()));
                postDelayed(observerWork, 50);
            } else {
                if (mvideoView.isPlaying()) {
                    mvideoView.pause();
                    videoPlayBtn.setBackgroundResource(R.drawable.thumb_trim_play);

                    mvideoView.seekTo(rb.getSelectedMinValue());
                    rbs.setSelectedMinValue(rb.getSelectedMinValue());
                    txtStartTime.setText(getTimeForTrackFormat(rb.getSelectedMinValue()));
                    rbs.setVisibility(View.INVISIBLE);
                }
                // Also covers playback that stopped on its own, such as at the end of the file, by
                // resetting the button, hiding progress and showing the range start.
                if (!mvideoView.isPlaying()) {
                    videoPlayBtn.setBackgroundResource(R.drawable.thumb_trim_play);
                    rbs.setVisibility(View.INVISIBLE);
                    txtStartTime.setText(getTimeForTrackFormat(rb.getSelectedMinValue()));
                }
            }
        }
    }


    /**
     * Toggles the preview. Play always starts from the range start and begins polling, and pause
     * always rewinds to the range start.
     */
    private void performVideoViewClick() {
        try {
            if (mvideoView.isPlaying()) {
                mvideoView.pause();
                mvideoView.seekTo(rb.getSelectedMinValue());
                videoPlayBtn.setBackgroundResource(R.drawable.thumb_trim_play);
                rbs.setVisibility(View.INVISIBLE);
                txtStartTime.setText(getTimeForTrackFormat(rb.getSelectedMinValue()));

            } else {
                mvideoView.seekTo(rb.getSelectedMinValue());
                mvideoView.start();
                rbs.setSelectedMaxValue(mvideoView.getCurrentPosition());
               videoStateObserver.startVideoProgressObserving();
                videoPlayBtn.setBackgroundResource(R.drawable.thumb_trim_pause);
                rbs.setVisibility(View.VISIBLE);
                txtStartTime.setText(getTimeForTrackFormat(rb.getSelectedMinValue()));
            }
        } catch (Exception ex) {
            try {
                if (mvideoView != null) {
                    if (mvideoView.isPlaying()) {
                        mvideoView.pause();
                        mvideoView.seekTo(rb.getSelectedMinValue());
                        videoPlayBtn.setBackgroundResource(R.drawable.thumb_trim_play);
                        rbs.setVisibility(View.INVISIBLE);
                        txtStartTime.setText(getTimeForTrackFormat(rb.getSelectedMinValue()));
                    }

                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Rebuilds both bars from scratch on each call, dropping the old ones, so listeners never
     * attach to stale bars. The new bars always span 0 to MP_DURATION, which must be set first;
     * start and end only feed the three time labels.
     */
    public void seekLayout(int start, int end) {


        txtStartTime.setText("" + getTimeForTrackFormat(start));
        txtEndTime.setText("" + getTimeForTrackFormat(end));
        txtMidTime.setText("" + getTimeForTrackFormat((end - start)));
        if (layout != null) {

            layout.removeAllViews();
            layout = null;
            rb = null;
            rbs = null;

        }
        layout = findViewById(R.id.seekLayout);


        //intilize range thumb range seek bar.
        rb = new RangeSeekBar<Integer>(0, MP_DURATION, this);
        // intilize range thumb range play seek bar.
        rbs = new RangePlaySeekBar<Integer>(0, MP_DURATION, this);

        // The listener keeps at least 1000 ms between the thumbs and seeks the preview to the
        // moved thumb. It then writes the corrected values back into both bars, the labels and the
        // shared range fields.
        rb.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer newMaxValue, boolean isTrimFullCall) {

                if (mvideoView.isPlaying()) {
                    mvideoView.pause();
                    videoPlayBtn.setBackgroundResource(R.drawable.thumb_trim_play);
                }

                // maxtime is an int, so the Integer is unboxed and compared by value. An unchanged
                // max means the start thumb moved. Example: max 20000 and min dragged to 19500
                // leaves a gap of 500, so min becomes 19000.
                if (maxtime == newMaxValue) {
                    if (newMaxValue - minValue <= 1000) {
                        minValue = newMaxValue - 1000;
                    }
                    mvideoView.seekTo(minValue);
                } else if (mintime == minValue) {
                    if (newMaxValue - minValue <= 1000) {
                        newMaxValue = minValue + 1000;
                    }
                    mvideoView.seekTo(newMaxValue);
                }

                // Writes the clamped values back so the thumbs cannot stay closer than the
                // enforced gap.
                rb.setSelectedMaxValue(newMaxValue);
                rb.setSelectedMinValue(minValue);


                txtStartTime.setText(getTimeForTrackFormat(minValue));
                txtEndTime.setText(getTimeForTrackFormat(newMaxValue));
                txtMidTime.setText(getTimeForTrackFormat((newMaxValue - minValue)));


                // handle changed range values
                rbs.setSelectedMinValue(minValue);
                rbs.setSelectedMaxValue(newMaxValue);


                // Stored for the next callback's thumb check and for the trim button's conversion
                // range.
                mintime = minValue;
                maxtime =  newMaxValue;

                Start_TIME = mintime;
                END_TIME = maxtime;


            }
        });



        layout.addView(rb);
        layout.addView(rbs);

        // Only rb is draggable; rbs mirrors playback and is shown only while the preview plays.
        rbs.setEnabled(false);
        rbs.setVisibility(View.INVISIBLE);

    }
    /**
     * Formats milliseconds as HH:MM:SS and drops any sub-second part. Example: 3725000 ms is 1
     * hour, 62 − 60 = 2 minutes and 3725 − 3720 = 5 seconds, so "01:02:05". The precise-time
     * dialog splits this on ":" into exactly three fields.
     */
    public static String getTimeForTrackFormat(int timeInMilis) {
        return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(timeInMilis), TimeUnit.MILLISECONDS.toMinutes(timeInMilis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeInMilis)), TimeUnit.MILLISECONDS.toSeconds(timeInMilis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMilis)));
    }

    /**
     * Result of the last checkMemory call, read right after it.
     */
    private boolean isMemoryAvailable;
    /**
     * Loads the video and wires preparation, error and play-button handling. Seek bars can only be
     * built in onPrepared, because the duration is unknown before then.
     */
    public void VideoSeekBar() {
        mvideoView.setVideoURI(myUri);

        mvideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {

             // The first branch sets the full range 0 to duration; the other restores the range
             // kept in mintime and maxtime.
             if(activityStarted) {
                 mintime = 0;
                 Start_TIME = 0;
                 maxtime = mp.getDuration();
                 MP_DURATION = mp.getDuration();
                 END_TIME = MP_DURATION;

                 seekLayout(0, MP_DURATION);

                 // Starting and pausing at once leaves the player paused. The seek to 300 ms then
                 // sets the preview frame shown before the user presses play.
                 mvideoView.start();
                 mvideoView.pause();
                 mvideoView.seekTo(300);
             }else{
                 seekLayout(mintime, maxtime);

                 mvideoView.start();
                 mvideoView.pause();
                 mvideoView.seekTo(mintime);
             }



            }
        });
        mvideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {

                // Returning false reports the error as unhandled, so the video view's default
                // error handling goes ahead.
                return false;
            }
        });

        videoPlayBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                performVideoViewClick();
            }
        });


    }
    /**
     * Start of the selected range in milliseconds. It is static and shared like END_TIME.
     */
    static long Start_TIME;

    /**
     * Set when the use-as spinner sends the user to grant write-settings permission. onResume
     * checks the result and clears it.
     */
    private boolean askedPermission=false;

    /**
     * Opens a dialog for typing exact start and end times. It cannot be dismissed by back or an
     * outside tap, so only Cancel or a valid OK closes it.
     */
    public void accurateTrim(){
        // calling dialog...
        final Dialog dialog = new Dialog(VideoToMp3Activity.this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.videotomp3_timepicker);


        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;


        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // start time initialising
        sHours = dialog.findViewById(R.id.start_time_hh);
        // The hour fields get InputFilterMinMax bounds 0–23, and the minute and second fields
        // 0–59.
        sHours.setFilters(new InputFilter[]{new InputFilterMinMax(0, 23)});

        sMinut = dialog.findViewById(R.id.start_time_mm);
        sMinut.setFilters(new InputFilter[]{new InputFilterMinMax(0, 59)});

        sSecond = dialog.findViewById(R.id.start_time_ss);
        sSecond.setFilters(new InputFilter[]{new InputFilterMinMax(0, 59)});

        sMiliSecond = dialog.findViewById(R.id.start_time_ms);

        // end time initializing
        eHours = dialog.findViewById(R.id.end_time1);
        eHours.setFilters(new InputFilter[]{new InputFilterMinMax(0, 23)});
        eMinut = dialog.findViewById(R.id.end_time2);
        eMinut.setFilters(new InputFilter[]{new InputFilterMinMax(0, 59)});
        eSecond = dialog.findViewById(R.id.end_time3);
        eSecond.setFilters(new InputFilter[]{new InputFilterMinMax(0, 59)});
        eMiliSecond = dialog.findViewById(R.id.end_time4);

        // Prefills from the current range at whole-second precision. Example: Start_TIME 12500
        // shows 00:00:12, and the milliseconds field is just set to "000".
        String startstr = getTimeForTrackFormat((int) Start_TIME);

        String endstr = getTimeForTrackFormat((int) END_TIME);

        String[] starttimearray = startstr.split(":");
        String[] endtimearray = endstr.split(":");


        sHours.setText(starttimearray[0]);
        sMinut.setText(starttimearray[1]);
        sSecond.setText(starttimearray[2]);
        sMiliSecond.setText("000");

        eHours.setText(endtimearray[0]);
        eMinut.setText(endtimearray[1]);
        eSecond.setText(endtimearray[2]);
        eMiliSecond.setText("000");

        flag = false;

        // refresh button....
        btnResetStartTime = dialog.findViewById(R.id.btnRefresh1);
        btnResetEndTime = dialog.findViewById(R.id.btnRefresh2);

        // The reset buttons restore the values from Start_TIME and END_TIME. Those fields change
        // only on a valid OK, so typed edits are discarded.
        btnResetStartTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String startstr = getTimeForTrackFormat((int) Start_TIME);
                String[] starttimearray = startstr.split(":");
                sHours.setText(starttimearray[0]);
                sMinut.setText(starttimearray[1]);
                sSecond.setText(starttimearray[2]);
                sMiliSecond.setText("000");
            }
        });
        btnResetEndTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String endstr = getTimeForTrackFormat((int) END_TIME);
                String[] endtimearray = endstr.split(":");
                eHours.setText(endtimearray[0]);
                eMinut.setText(endtimearray[1]);
                eSecond.setText(endtimearray[2]);
                eMiliSecond.setText("000");



            }
        });

        // button cancel//ok perform procedure
        btnCancel = dialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        ok = dialog.findViewById(R.id.pick_ok);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Each field that is empty or not a number counts as 0, so a partly filled form
                // still gives a total in seconds.
                try {
                    hours = Long.parseLong(sHours.getText().toString());

                } catch (Exception e) {
                    e.printStackTrace();
                    hours = 0;
                }
                try {
                    minut = Long.parseLong(sMinut.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    minut = 0;
                }
                try {
                    second = Long.parseLong(sSecond.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    second = 0;
                }

                try {
                    hoursEnd = Long.parseLong(eHours.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    hoursEnd = 0;
                }

                try {
                    minutEnd = Long.parseLong(eMinut.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    minutEnd = 0;
                }

                try {
                    secondEnd = Long.parseLong(eSecond.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    secondEnd = 0;
                }
                // Totals are whole seconds; the milliseconds fields are not read. Example: start
                // 00:01:30 and end 00:02:00 give 90 and 120. The largest total, 86399 s, times
                // 1000 still fits in an int for the casts below.
                second = hours * 3600 + minut * 60 + second;
                secondEnd = hoursEnd * 3600 + minutEnd * 60 + secondEnd;
                // Checks run in order, and the first failing rule shows its toast and leaves the
                // dialog open with the range unchanged.
                if (second == secondEnd) {
                    Toast.makeText(getApplicationContext(), R.string.start_equal_end_time, Toast.LENGTH_SHORT).show();
                } else if (secondEnd <= 0) {
                    Toast.makeText(getApplicationContext(), R.string.end_time_zero, Toast.LENGTH_SHORT).show();
                } else if (second > secondEnd) {
                    Toast.makeText(getApplicationContext(), R.string.start_greater_end_time, Toast.LENGTH_SHORT).show();
                } else if (second * 1000 > MP_DURATION) {
                    Toast.makeText(getApplicationContext(), R.string.start_time_larger_video_len, Toast.LENGTH_SHORT).show();
                } else if (second * 1000 >= MP_DURATION) {
                    Toast.makeText(getApplicationContext(), R.string.start_time_equal_video_len, Toast.LENGTH_SHORT).show();
                } else if ((secondEnd * 1000) > MP_DURATION) {
                    Toast.makeText(getApplicationContext(), R.string.end_time_larger_video_len, Toast.LENGTH_SHORT).show();
                } else {
                    Start_TIME = (second * 1000);

                    // END_TIME takes the typed end when it is more than 950 ms before the clip
                    // end; otherwise it is the clip end. Example: with MP_DURATION 60400 and an
                    // end of 60 s, only 400 ms remain, so END_TIME is 60400 while the seek bars
                    // show 60 s.
                    if (MP_DURATION - (secondEnd * 1000) > 950) {
                        END_TIME = (secondEnd * 1000);
                    } else {
                        END_TIME = MP_DURATION;
                    }
                    // The bars and labels use the typed end even when END_TIME was moved to the
                    // clip end above.
                    rb.setSelectedMinValue((int) second * 1000);
                    rb.setSelectedMaxValue((int) (secondEnd * 1000));
                    rbs.setSelectedMinValue((int) (second * 1000));
                    rbs.setSelectedMaxValue((int) (secondEnd * 1000));
                    mvideoView.seekTo((int) (second * 1000));

                    txtStartTime.setText("" + getTimeForTrackFormat((int) second * 1000));
                    txtEndTime.setText("" + getTimeForTrackFormat((int) secondEnd * 1000));
                    txtMidTime.setText("" + getTimeForTrackFormat((int) ((secondEnd - second) * 1000)));
                    dialog.dismiss();

                }
            }
        });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the static reference so the finished activity is not held, and lets the screen
        // dim again.
        context=null;
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }

    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Runs once after returning from the permission screen. On Android 6.0 and later, if
        // write-settings access is still missing, shows the denial toast and switches the use-as
        // choice back to music.
        if(askedPermission){
            if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.M && !android.provider.Settings.System.canWrite( context)) {

                StaticVariableClass.customeToastDenie(getString(R.string.modify_system_permission_not_given),VideoToMp3Activity.this,ListActivity.selected_use_as_list);
                use_as_spinner.setSelection(0);

            }
            askedPermission=false;
        }
    }

    /**
     * Loads the bold font from assets into the title and shows the title text in upper case.
     */
    public void setTopFont(){
        TextView centerText = findViewById(R.id.centerText);
        centerText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/OpenSans_Bold.ttf"));
        centerText.setText(centerText.getText().toString().toUpperCase());

    }

    @Override
    public void onBackPressed(){
        // Ad errors are swallowed so back navigation always goes ahead.
        try{
            AdSettings_local.ShowingAd(VideoToMp3Activity.this,318,false,"back_VideoToMp3Activity");
        }catch (Exception e){
        }
        super.onBackPressed();
    }

    /**
     * Fills a native ad layout: text fields are set directly, the icon loads asynchronously and
     * the media view gets the ad. adView must contain all six ids. Only the call-to-action button
     * is registered as clickable.
     */
    public static void inflateAd_mediaview(final NativeAd nativeAd, View adView, final Context context) {

        ImageView nativeAdIcon = adView.findViewById(R.id.nativeAdIcon);
        TextView nativeAdTitle = adView.findViewById(R.id.nativeAdTitle);

        TextView nativeAdBody = adView.findViewById(R.id.nativeAdBody);
        MediaView nativeAdMedia =
                (MediaView) adView.findViewById(R.id.nativeAdMedia);
        TextView nativeAdSocialContext = adView.findViewById(R.id.nativeAdSocialContext);
        Button nativeAdCallToAction = adView.findViewById(R.id.nativeAdCallToAction);

        // Setting the Text
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdBody.setText(nativeAd.getAdBody());

        // Downloading and setting the ad icon.
        setBitmap(nativeAd, nativeAdIcon);

        nativeAdMedia.setNativeAd(nativeAd);

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(adView , clickableViews);

    }

    /**
     * Reads the ad icon reference on a background thread and hands it to the ad library's
     * downloader on the main thread. If reading fails, null is passed on.
     */
    public static void setBitmap(final NativeAd nativeAd, final ImageView imageView) {
        new AsyncTask<Void, Void, NativeAd.Image>() {
            @Override
            protected NativeAd.Image doInBackground(Void... voids) {
                NativeAd.Image ad_image;
                try {
                    ad_image = nativeAd.getAdIcon();
                } catch (Exception ex) {

                    return null;
                }

                return ad_image;
            }

            @Override
            protected void onPostExecute(NativeAd.Image ad_image) {
                super.onPostExecute(ad_image);

                NativeAd.downloadAndDisplayImage(ad_image, imageView);
            }
        }.execute();
    }

    /**
     * Divides pixels by the density factor densityDpi / 160. Example: 300 px at 480 dpi gives 300
     * / 3 = 100 dp.
     */
    public static float convertPixelsToDp(float px, Context context) {
        return px / (context.getResources().getDisplayMetrics().densityDpi / 160.0F);
    }

    /**
     * Shows the conversion dialog for the range sTime–eTime in milliseconds. OK starts the
     * conversion service and finishes the activity. Spinner state fields are reset first so each
     * opening starts from the default quality.
     */
    public void videoToMp3(@NonNull final String  inPath,final long sTime, final long eTime) {

        final Dialog dialog = new Dialog(this,R.style.CustomStyle);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.video_to_mp3_done_dialog);

        final EditText filename = dialog.findViewById(R.id.cf_filename);
        final Button okButton = dialog.findViewById(R.id.cf_ok);
        final Button cancelButton = dialog.findViewById(R.id.cf_cancel);
        final TextView vid_ext=dialog.findViewById(R.id.current_ext);

        check_first_time=0;
        selected_CBRVBR_list=3;


        try {
            String path=inPath.trim();
            // Shows the input's extension. Values under 5 characters, such as "mpeg" from
            // "clip.mpeg", get the label prefix; longer ones are cut to their first 3 characters
            // and shown alone.
            String ext=path.substring(path.lastIndexOf(".") + 1, path.length());
            if (ext.length() < 5) {
                vid_ext.setText( getString(R.string.current_video_formate_text)+ " " + ext);
            } else {
                ext = ext.substring(0, 3);
                vid_ext.setText(ext);
            }
                } catch (Exception e) {
             e.printStackTrace();
        }




        // Normalizes the probed codec name by substring. Later checks override earlier ones, so
        // the last match wins, and "aac" is offered as "m4a". A non-empty name that matches none
        // of them is offered unchanged.
        String codec=audiocodec;

        if(codec.contains("mp3")||codec.contains("m4a")||codec.contains("aac")||codec.contains("wav")||codec.contains("3gp")||
                codec.contains("amr")) {

            if (codec.contains("mp3")) {
                codec = "mp3";
            }
            if (codec.contains("m4a")) {
                codec = "m4a";
            }
            if (codec.contains("aac")) {
                codec = "m4a";
            }
            if (codec.contains("wav")) {
                codec = "wav";
            }
            if (codec.contains("3gp")) {
                codec = "3gp";
            }
            if (codec.contains("amr")) {
                codec = "amr";
            }
        }
        audio_formate.clear();


            // A known codec gives two entries, Copy at 0 and mp3 at 1; otherwise mp3 is the only
            // entry. The chosen label text itself is sent as the "audiocodec" extra.
            if(!codec.isEmpty() && codec!=null) {
                audio_formate.add(0, " Copy  (" + codec + ")");
                audio_formate.add(1, "mp3");
            }else{
                audio_formate.add(0,"mp3");
            }

        final Spinner formatSpinner = dialog.findViewById(R.id.spinner1);
        final Spinner qualitySpinner = dialog.findViewById(R.id.spinner2);

        // Copy is selected first, so the quality spinner starts locked. Choosing mp3 in
        // formatSpinner unlocks it.
        if(audio_formate.size()>1) {
            qualitySpinner.setClickable(false);
        }

        final CusAdapterSpinerAudioCodec formatAdapter = new CusAdapterSpinerAudioCodec(this, R.layout.spinner_formate_list, audio_formate);
        formatSpinner.setAdapter(formatAdapter);

        final CusAdapterVBRCBR qualityAdapter= new CusAdapterVBRCBR(this, R.layout.spinner_sample_list, sample_rate_list);
        qualitySpinner.setAdapter(qualityAdapter);

        use_as_spinner = dialog.findViewById(R.id.select_type);
        final CusAdapSpinerUseAs useAsAdapter=new CusAdapSpinerUseAs (this, R.layout.spinner_rows, use_as_list);
        use_as_spinner.setAdapter(useAsAdapter);

        // Besides storing the chosen index, this keeps a reference to the selected row's text view
        // so the format spinner can grey it out or restore it later.
        qualitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
             @Override
             public void onItemSelected(AdapterView<?> parent, @NonNull View view, int position, long id) {

                 // The first callback of each dialog opening is not treated as a user choice, so
                 // selected_CBRVBR_list keeps its default of 3.
                 if (check_first_time > 0) {
                     selected_CBRVBR_list = (short) position;

                 }

                 view.findViewById(R.id.spiner_icon).setVisibility(View.GONE);

                 // that means list size is greater than 1 so Copy (original codec) option is added then.
                 if (audio_formate.size() > 1) {


                     if (selected_AudioCodec_list == 0) {
                         spinner_text_quality = view.findViewById(R.id.spiner_text);
                         spinner_text_quality.setTextColor(getResources().getColor(R.color.unselectable_color));
                     } else {
                         spinner_text_quality = view.findViewById(R.id.spiner_text);
                         spinner_text_quality.setTextColor(getResources().getColor(R.color.black_color));

                     }
                 }



                 check_first_time++;
             }

             @Override
             public void onNothingSelected(AdapterView<?> parent) {

             }
         });

        formatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, @NonNull View view, int position, long id) {

                selected_AudioCodec_list= (short) position;
                view.findViewById(R.id.spiner_icon).setVisibility(View.GONE);

                // The selection only affects qualitySpinner when the Copy option is present. Index 0
                // greys and locks the quality spinner; any other index restores it.
                if(audio_formate.size()>1){
                    if(selected_AudioCodec_list==0){
                        if(spinner_text_quality!=null){
                            spinner_text_quality.setTextColor(getResources().getColor(R.color.unselectable_color));
                            qualitySpinner.setClickable(false);
                        }
                    }else{
                        spinner_text_quality.setTextColor(getResources().getColor(R.color.black_color));
                        qualitySpinner.setClickable(true);
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // On Android 6.0 and later, choosing any use-as row with a non-zero id while
        // write-settings access is missing starts the permission request and sets askedPermission
        // for onResume. The position is stored either way.
        use_as_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()

                                           {

                                               @Override
                                               public void onItemSelected(AdapterView<?> parent, @NonNull View view, int position, long id) {
                                                   if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.M ){
                                                       if (id != 0 && !android.provider.Settings.System.canWrite(context)) {
                                                           StaticVariableClass.getSettingPermission((int) id, VideoToMp3Activity.this);
                                                           askedPermission=true;
                                                       }

                                                   }


                                                   ListActivity.selected_use_as_list = (short) position;

                                                   view.findViewById(R.id.spiner_icon).setVisibility(View.GONE);
                                                   view.findViewById(R.id.icon).setVisibility(View.GONE);
                                               }

                                               @Override
                                               public void onNothingSelected(AdapterView<?> parent) {

                                               }
                                           }

        );

        filename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager =
                        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(filename, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        // The default name appends the current time in milliseconds, so repeated conversions get
        // distinct names.
        filename.setText("AEVideoToAudio" + System.currentTimeMillis());
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Validation order: an empty trimmed name or a leading dot shows a toast. A name
                // that already exists in "VideoToAudio" asks for confirmation; any other name
                // converts right away.
                outputName = filename.getText().toString();
                outputName = outputName.trim();
                RingdroidEditActivity.song_type=null;
                RingdroidEditActivity.song_type = StaticVariableClass.use_as_value[ListActivity.selected_use_as_list];

                if (outputName.length() > 0) {

                    if (outputName.charAt(0) == '.') {
                        Toast.makeText(VideoToMp3Activity.this, R.string.filename_special_char_alert, Toast.LENGTH_SHORT).show();
                    } else if (MainActivity.cheakFileExist("VideoToAudio", outputName)) {
                        // Create custom dialog object
                        final Dialog alertDialog = new Dialog(VideoToMp3Activity.this,R.style.CustomStyle);
                        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        alertDialog.setContentView(R.layout.alert);
                        final Button okButton = alertDialog.findViewById(R.id.cf_ok);
                        final Button cancelButton = alertDialog.findViewById(R.id.cf_cancel);

                        okButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {

                                checkMemory();
                                if (isMemoryAvailable) {

                                    try {
                                        RingdroidEditActivity.song_type=null;

                                        RingdroidEditActivity.song_type = StaticVariableClass.use_as_value[ListActivity.selected_use_as_list];

                                        audioformate = formatSpinner.getSelectedItem().toString();

                                        // Header rows 0 ("VBR") and 7 ("CBR") are not real
                                        // choices, so they become 3, which getSelectedQuality maps
                                        // to "4_VBR".
                                        if (selected_CBRVBR_list == 0 || selected_CBRVBR_list == 7) {
                                            selected_CBRVBR_list = 3;
                                        }
                                        samplerate = getSelectedQuality(selected_CBRVBR_list);
                                        // Closes the video gallery activity, if one is registered,
                                        // before this activity finishes.
                                        if (Ig_appCode.video_gallery_ref != null) {
                                            Ig_appCode.video_gallery_ref.finish();
                                            Ig_appCode.video_gallery_ref = null;
                                        }
                                        Intent intent = new Intent(VideoToMp3Activity.this, servicestart.class);
                                        intent.putExtra("flag", "videotomp3");
                                        intent.putExtra("inputpath", inPath);
                                        intent.putExtra("title", outputName);
                                        intent.putExtra("audiocodec", audioformate);
                                        intent.putExtra("quality", samplerate);
                                        // Times are sent as decimal strings of milliseconds, such
                                        // as "90000".
                                        intent.putExtra("sTime", "" + sTime);
                                        intent.putExtra("eTime", "" + eTime);
                                        startService(intent);
                                        finish();
                                        alertDialog.dismiss();
                                        dialog.dismiss();

                                    } catch (Exception e) {
                                    }
                                }

                            }
                        });

                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {

                                alertDialog.dismiss();
                            }

                        });

                        alertDialog.show();

                    } else {
                        checkMemory();
                        if (isMemoryAvailable) {

                            RingdroidEditActivity.song_type=null;

                            RingdroidEditActivity.song_type = StaticVariableClass.use_as_value[ListActivity.selected_use_as_list];

                            audioformate = formatSpinner.getSelectedItem().toString();

                            if (selected_CBRVBR_list == 0 || selected_CBRVBR_list == 7) {
                                selected_CBRVBR_list = 3;
                            }
                            samplerate = getSelectedQuality(selected_CBRVBR_list);

                            if (Ig_appCode.video_gallery_ref != null) {
                                Ig_appCode.video_gallery_ref.finish();
                                Ig_appCode.video_gallery_ref = null;
                            }

                            Intent intent = new Intent(VideoToMp3Activity.this, servicestart.class);
                            intent.putExtra("flag", "videotomp3");
                            intent.putExtra("inputpath", inPath);
                            intent.putExtra("title", outputName);
                            intent.putExtra("audiocodec", audioformate);
                            intent.putExtra("quality", samplerate);
                            intent.putExtra("sTime", "" + sTime);
                            intent.putExtra("eTime", "" + eTime);
                            startService(intent);
                            dialog.dismiss();
                            finish();

                        }
                    }
                } else {
                    Toast.makeText(VideoToMp3Activity.this, R.string.filename_input_alert, Toast.LENGTH_SHORT).show();
                }
            }

        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Resetting the counter makes the next opening ignore its first quality callback
                // again.
                check_first_time=0;
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Sets isMemoryAvailable by checking free space. It only shows the low-storage dialog when the
     * primary-storage check finds too little; a failing StatFs gives false with no dialog.
     */
    private void checkMemory() {
        isMemoryAvailable = false;
        if ( Build.VERSION.SDK_INT <Build.VERSION_CODES.KITKAT && System.getenv("SECONDARY_STORAGE") != null) {
            if (System.getenv("SECONDARY_STORAGE") != null) {

                String path = System.getenv("SECONDARY_STORAGE") + "/AudioEditorCutter/Format Conversion";


                File mediaStorageDir = new File(path);

                // Below API 19, secondary storage must have more than 30,000,000 bytes free; if it
                // does not, primary storage is checked instead. When SECONDARY_STORAGE is unset,
                // primary storage is checked as from API 19.
                if (new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace() > 30000000) {
                    isMemoryAvailable = true;
                } else {
                    try {
                        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
                        // Casting to long before multiplying keeps block count times block size
                        // from overflowing int on large storage. Example: 7000 blocks × 4096 bytes
                        // = 28672000 bytes, which is 27 MiB after dividing by 1048576, not over
                        // 30, so the alert is shown.
                        long size = ((long) statFs.getAvailableBlocks()) * ((long) statFs.getBlockSize());

                        if (size / 1048576 > 30) {
                            isMemoryAvailable = true;
                        } else {
                            isMemoryAvailable = false;
                            memoryAlert();
                        }
                    } catch (final Exception e) {
                        isMemoryAvailable = false;
                    }
                }
            }

        } else {

            try {

                StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
                long size = ((long) statFs.getAvailableBlocks()) * ((long) statFs.getBlockSize());

                if (size / 1048576 > 30) {
                    isMemoryAvailable = true;
                } else {
                    isMemoryAvailable = false;
                    memoryAlert();
                }
            } catch (final Exception e) {
                isMemoryAvailable = false;
            }
        }


    }

    /**
     * Offers to open the internal storage settings screen or dismiss. The dialog cannot be
     * cancelled by back, so one of its two buttons must be used.
     */
    public void memoryAlert() {

        final Dialog settingsDialog = new Dialog(VideoToMp3Activity.this);

        settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        settingsDialog.setCancelable(false);
        settingsDialog.setContentView(R.layout.memory_alert_dialog);

        LinearLayout create_space = settingsDialog.findViewById(R.id.create_space);
        LinearLayout cancel_memory_alert = settingsDialog.findViewById(R.id.cancel_memory_aleart);

        create_space.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);

                startActivityForResult(intent, 5);
                settingsDialog.dismiss();
            }

        });

        cancel_memory_alert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                settingsDialog.dismiss();
            }
        });
        settingsDialog.show();
    }

    /**
     * Maps a quality spinner position to the token sent as the "quality" extra. Positions 1–6 give
     * "8_VBR" to "1_VBR" for the 32k–320k VBR rows, and 8–13 give the matching CBR bitrates. The
     * headers 0 and 7 share the next row's token, and any other value gives "8_VBR". Example:
     * position 3 ("128k(vbr)") returns "4_VBR".
     */
    String getSelectedQuality(short pos) {

        if(pos==0){
            return "8_VBR";
        }

        if(pos==1){
            return "8_VBR";
        }
        if(pos==2){
            return "6_VBR";
        }
        if(pos==3){
            return "4_VBR";
        }
        if(pos==4){
            return "3_VBR";
        }
        if(pos==5){
            return "2_VBR";
        }

        if(pos==6){
            return "1_VBR";
        }


        if(pos==7){
            return "32k_CBR";
        }

        if(pos==8){
            return "32k_CBR";
        }
        if(pos==9){
            return "64k_CBR";
        }
        if(pos==10){
            return "128k_CBR";
        }
        if(pos==11){
            return "192k_CBR";
        }
        if(pos==12){
            return "256k_CBR";
        }
        if(pos==13){
            return "320k_CBR";
        }

        return "8_VBR";
    }

}
