/*
 * Previews two audio tracks together and, on confirmation, hands a mix request to a background
 * service. onCreate reads the two source paths from the intent, starts a MediaPlayer for each,
 * builds one range slider per track and starts a polling loop that keeps the shared preview bar in
 * step with playback. Each track's trimmed window lives in start_time_valueN and end_time_valueN
 * (ms), which the range sliders write and which the preview bar, the polling loop, the play button
 * and the mix request all read. The "shortest" or "longest" mode decides whether the preview bar
 * spans the shorter or the longer trimmed window. The save dialog checks free storage, then sends
 * the volumes, paths, mode and trim times to servicestart as intent extras and closes both this
 * screen and the list screen.
 */
package com.melrinex.audioeditor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melrinex.audioplayer.controls.Controls;
import com.melrinex.audioplayer.service.SongService;
import com.melrinex.ffmpeg.servicestart;
import com.melrinex.rangeseekbar.MediaSeek;
import com.melrinex.rangeseekbar.WindowedSeekBar;
import com.melrinex.showad.AdSettings_local;
import com.melrinex.waveformseekbar.RingdroidEditActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.melrinex.audioplayer.util.UtilFunctions.getDuration;

public class MixActivity extends Activity {
    /**
     * Posts the polling Runnable run on the thread that builds the activity, so each tick can
     * touch views; onDestroy and the range sliders clear it with removeCallbacks.
     */
    @NonNull
    private Handler manage_mix_preview = new Handler();
    /**
     * Volume slider for track 1, with a 0 to 100 range set in onCreate. It stores the percent for
     * the mix request and applies a curved gain to the live preview player. Failures are swallowed
     * so a slider move never ends the screen.
     */
    @Nullable
    private SeekBar.OnSeekBarChangeListener mix_first_seekbar = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            try {
                // The raw percent is kept as text for the service extra. The curve is 1 - ln(100 -
                // p) / ln(100): p = 0 gives 0, p = 50 gives about 0.15 and p = 90 gives 1 - ln 10
                // / ln 100 = 0.5, so most of the gain arrives at the top of the bar.
                firstvalume = progress + "";
                // logarithmic volume curve
                float volume = (float) (1 - (Math.log(MAX_VOLUME - progress) / Math.log(MAX_VOLUME)));
                // The label shows the linear percent, not the curved gain sent to the player.
                text_volume1.setText(getString(R.string.volume_text) + " : " + progress + "%");
                if (mix_midia1 != null) {
                    mix_midia1.setVolume(volume, volume);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };
    /**
     * floor is always 0 and duration is the track duration in ms; together they bound the range bar
     * mapping.
     */
    private double duration1;
    /**
     * Trim windows in ms within each track. They stay null until the end of onCreate and are then
     * rewritten by the range slider listeners. Every span below is end minus start, e.g. 5000 to
     * 25000 gives a 20000 ms window.
     */
    private Double start_time_value1, end_time_value1;
    private Double start_time_value2, end_time_value2;
    /**
     * Same as the track 1 slider, but it drives secondvalume, text_volume2 and mix_midia2.
     */
    @Nullable
    private SeekBar.OnSeekBarChangeListener mix_second_seekbar = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            try {
                secondvalume = progress + "";
                float volume = (float) (1 - (Math.log(MAX_VOLUME - progress) / Math.log(MAX_VOLUME)));
                text_volume2.setText(getString(R.string.volume_text) + " : " + progress + "%");
                if (mix_midia2 != null) {
                    mix_midia2.setVolume(volume, volume);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };
    /**
     * Shared preview bar. Its progress is an offset in ms from each track's trim start, so one
     * position seeks both players into their own windows.
     */
    @NonNull
    private SeekBar.OnSeekBarChangeListener mix_player_seekbar_listener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Only user drags seek. The polling loop also calls setProgress, but those calls
            // report fromUser false and so never seek the players.
            if (fromUser) {
                if (mix_midia1 != null && mix_midia2 != null) {
                    if (mix_midia1.isPlaying() || mix_midia2.isPlaying()) {
                        // While at least one player runs, a player that has stopped is restarted
                        // only if the new offset is still inside its own window. For example, in
                        // longest mode the shorter track is paused at its end and resumes when the
                        // user drags back below its span.
                        if (!mix_midia1.isPlaying() && mixplayer_seekbar.getProgress() < (end_time_value1 - start_time_value1)) {
                            mix_midia1.start();
                        }
                        if (!mix_midia2.isPlaying() && mixplayer_seekbar.getProgress() < (end_time_value2 - start_time_value2)) {
                            mix_midia2.start();
                        }
                    }
                }
                // The offset is added to each track's own start: with start_time_value1 = 5000 and
                // progress 3000, track 1 seeks to 8000 ms.
                if (mix_midia1 != null) {
                    mix_midia1.seekTo((int) (progress + start_time_value1));
                }
                if (mix_midia2 != null) {
                    mix_midia2.seekTo((int) (progress + start_time_value2));
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };
    /**
     * Lower bound, in ms, of track 1's range slider mapping. onCreate sets it to 0.
     */
    private double floor1;
    /**
     * Set only when a ringing call paused a player. It lets the idle state resume playback just
     * once, and only after a pause that the call itself caused.
     */
    private boolean ring_flag = false;
    private PhoneStateListener phoneStateListener;
    /**
     * Opens the dialog for choosing between the shortest and the longest mix length. Each choice
     * pauses and rewinds both players, resizes the preview bar to the chosen trimmed span and
     * closes the dialog.
     */
    @NonNull
    View.OnClickListener mix_set_duration_event = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final Dialog dialog = new Dialog(MixActivity.this, R.style.CustomStyle);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.mix_set_audio_duration_dialog);
            LinearLayout mix_longest_layout_event = dialog.findViewById(R.id.mix_logest_layout);
            LinearLayout mix_shortest_layout_event = dialog.findViewById(R.id.mix_shortest_layout);
            final ImageView mix_shortest_event = dialog.findViewById(R.id.shortest_mix);
            final ImageView mix_logest_event = dialog.findViewById(R.id.logest_mix);
            // check_selected_mix_duration true means longest is chosen, so the radio mark follows
            // the last choice made in this dialog.
            if (check_selected_mix_duration) {
                mix_logest_event.setBackgroundResource(R.drawable.select_redio);
            } else {
                mix_shortest_event.setBackgroundResource(R.drawable.select_redio);
            }
            mix_longest_layout_event.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // mix_according_duration is the mode string sent to the service and read by
                    // seekUpdation; check_selected_mix_duration only keeps the radio mark in step.
                    mix_according_duration = "longest";
                    mix_logest_event.setBackgroundResource(R.drawable.select_redio);
                    mix_shortest_event.setBackgroundResource(R.drawable.unselect_redio);
                    check_selected_mix_duration = true;
                    // Both players are paused and rewound to their trim starts, so the preview
                    // restarts from offset 0 under the new bar length.
                    if (mix_midia1 != null) {
                        if (mix_midia1.isPlaying()) {
                            mix_midia1.pause();
                        }
                        mix_midia1.seekTo((int) (start_time_value1 - 0.0));
                    }
                    if (mix_midia2 != null) {
                        if (mix_midia2.isPlaying()) {
                            mix_midia2.pause();
                        }
                        mix_midia2.seekTo((int) (start_time_value2 - 0.0));
                    }
                    mix_play_pause_btn.setBackgroundResource(R.drawable.pause);
                    // The mode was just set to longest, so the else branch runs here: the bar
                    // spans the longer trimmed window. For windows of 30000 and 20000 ms, max
                    // becomes 30000.
                    if (mix_according_duration.equalsIgnoreCase("shortest")) {
                        if ((end_time_value1 - start_time_value1) >= (end_time_value2 - start_time_value2)) {
                            mixplayer_seekbar.setMax((int) (end_time_value2 - start_time_value2));
                            mixplayer_seekbar.setProgress(0);
                            mix_player_start_time.setText("00:00");
                            mix_player_end_time.setText(getDuration((int) (end_time_value2 - start_time_value2)));
                        } else {
                            mixplayer_seekbar.setMax((int) (end_time_value1 - start_time_value1));
                            mixplayer_seekbar.setProgress(0);
                            mix_player_start_time.setText("00:00");
                            mix_player_end_time.setText(getDuration((int) (end_time_value1 - start_time_value1)));


                        }
                    } else {
                        if ((end_time_value1 - start_time_value1) >= (end_time_value2 - start_time_value2)) {
                            mixplayer_seekbar.setMax((int) (end_time_value1 - start_time_value1));
                            mixplayer_seekbar.setProgress(0);
                            mix_player_start_time.setText("00:00");
                            mix_player_end_time.setText(getDuration((int) (end_time_value1 - start_time_value1)));


                        } else {
                            mixplayer_seekbar.setMax((int) (end_time_value2 - start_time_value2));
                            mixplayer_seekbar.setProgress(0);
                            mix_player_start_time.setText("00:00");
                            mix_player_end_time.setText(getDuration((int) (end_time_value2 - start_time_value2)));


                        }
                    }

                    // Closing the dialog leaves playback paused; the user resumes it with the play
                    // button.
                    dialog.dismiss();
                }
            });
            mix_shortest_layout_event.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Mirror of the longest handler: with the mode now shortest, the bar spans the
                    // shorter trimmed window, e.g. 20000 for windows of 30000 and 20000 ms.
                    mix_according_duration = "shortest";
                    mix_shortest_event.setBackgroundResource(R.drawable.select_redio);
                    mix_logest_event.setBackgroundResource(R.drawable.unselect_redio);
                    check_selected_mix_duration = false;
                    if (mix_midia1 != null) {
                        if (mix_midia1.isPlaying()) {
                            mix_midia1.pause();
                        }
                        mix_midia1.seekTo((int) (start_time_value1 - 0.0));
                    }
                    if (mix_midia2 != null) {
                        if (mix_midia2.isPlaying()) {
                            mix_midia2.pause();
                        }
                        mix_midia2.seekTo((int) (start_time_value2 - 0.0));
                    }
                    mix_play_pause_btn.setBackgroundResource(R.drawable.pause);
                    if (mix_according_duration.equalsIgnoreCase("shortest")) {
                        if ((end_time_value1 - start_time_value1) >= (end_time_value2 - start_time_value2)) {
                            mixplayer_seekbar.setMax((int) (end_time_value2 - start_time_value2));
                            mixplayer_seekbar.setProgress(0);
                            mix_player_start_time.setText("00:00");
                            mix_player_end_time.setText(getDuration((int) (end_time_value2 - start_time_value2)));
                        } else {
                            mixplayer_seekbar.setMax((int) (end_time_value1 - start_time_value1));
                            mixplayer_seekbar.setProgress(0);
                            mix_player_start_time.setText("00:00");
                            mix_player_end_time.setText(getDuration((int) (end_time_value1 - start_time_value1)));
                        }
                    } else {
                        if ((end_time_value1 - start_time_value1) >= (end_time_value2 - start_time_value2)) {
                            mixplayer_seekbar.setMax((int) (end_time_value1 - start_time_value1));
                            mixplayer_seekbar.setProgress(0);
                            mix_player_start_time.setText("00:00");
                            mix_player_end_time.setText(getDuration((int) (end_time_value1 - start_time_value1)));
                        } else {
                            mixplayer_seekbar.setMax((int) (end_time_value2 - start_time_value2));
                            mixplayer_seekbar.setProgress(0);
                            mix_player_start_time.setText("00:00");
                            mix_player_end_time.setText(getDuration((int) (end_time_value2 - start_time_value2)));


                        }
                    }

                    dialog.dismiss();
                }
            });
            dialog.show();


        }
    };
    /**
     * Play button. It refuses to play when either trimmed window is under one second, and
     * otherwise toggles each player on its own.
     */
    @Nullable
    View.OnClickListener mix_paly_pause_listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The 1000 ms floor is checked for track 1 first, then track 2. Only one toast shows
            // even when both windows are too short.
            if ((end_time_value1 - start_time_value1) < 1000) {
                Toast toast = Toast.makeText(MixActivity.this, R.string.selected_duration_very_less, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else if ((end_time_value2 - start_time_value2) < 1000) {
                Toast toast = Toast.makeText(MixActivity.this, R.string.selected_duration_very_less, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {

                // Each player flips its own state, so a player that polling paused at its end
                // starts again while the other may pause.
                if (mix_midia1 != null) {
                    if (mix_midia1.isPlaying()) {
                        mix_midia1.pause();
                    } else {
                        mix_midia1.start();
                    }
                }
                if (mix_midia2 != null) {
                    if (mix_midia2.isPlaying()) {
                        mix_midia2.pause();
                    } else {
                        mix_midia2.start();
                    }
                }
                // Runs a polling tick at once and schedules the next, so the bar and the elapsed
                // label catch up without waiting 300 ms.
                seekUpdation();
                // The button shows the pause drawable when neither player runs and the play
                // drawable when at least one does.
                if (mix_midia1 != null && mix_midia2 != null) {
                    if (!mix_midia1.isPlaying() && !mix_midia2.isPlaying()) {
                        mix_play_pause_btn.setBackgroundResource(R.drawable.pause);
                    } else {
                        mix_play_pause_btn.setBackgroundResource(R.drawable.play);
                    }
                }
            }
        }
    };
    /**
     * Radio state for the duration dialog: true marks longest and false marks shortest, matching
     * the initial shortest mode.
     */
    private boolean check_selected_mix_duration = false;
    private TextView text_volume2;
    private TextView text_volume1;
    private TextView start_time1, end_time1;
    private TextView start_time2, end_time2;
    /**
     * Screen width in pixels, read in onCreate before the range sliders are built, which size
     * themselves from it.
     */
    private int width;
    /**
     * Volume percentages are sent as strings. "50" matches the initial volume labels and
     * the players' starting volume.
     */
    @NonNull
    private String firstvalume = "50", secondvalume = "50";
    /**
     * Either "shortest" or "longest", compared ignoring case. It picks the preview bar length and
     * the stop rule in seekUpdation and is sent to the service.
     */
    @NonNull
    private String mix_according_duration = "shortest";
    private SeekBar mix_song1_seek, mix_song2_seek;
    private SeekBar mixplayer_seekbar;
    /**
     * Must equal the volume sliders' max of 100 for the curve to reach full gain at the top of the
     * bar.
     */
    private int MAX_VOLUME = 100;
    private ImageButton mix_play_pause_btn;
    /**
     * Static handle to the running screen, set in onCreate and cleared in onDestroy and
     * onBackPressed. The range slider builders read it for dpToPx.
     */
    @Nullable
    public static MixActivity mixactivity_context = null;
    private Button mix;
    /**
     * Brief fade from full to 80% opacity used as press feedback on the mix and cancel buttons.
     */
    @NonNull
    public AlphaAnimation buttonClick = new AlphaAnimation(1F, 0.8F);
    ImageView albume_art1, albume_art2;

    private LinearLayout video_rannge_linerlayout1;
    private LinearLayout video_rannge_linerlayout2;
    /**
     * Source paths in the order s1, s2. The service receives this list as the "path" extra, so its
     * order matches firstsongvolume and secondsongvolume.
     */
    @NonNull
    ArrayList<String> path = new ArrayList<String>();
    private Button cancel_activity;
    private TextView mix_song1, mix_song2;
    /**
     * Static preview players, one per track. They are created in onCreate and released in
     * onDestroy. Every handler null-checks them, because creation can fail.
     */
    public static MediaPlayer mix_midia1, mix_midia2;
    private Spinner use_as_spinner;
    private boolean isMemoryAvailable;
    @NonNull
    private List<String> use_as_list = new ArrayList<String>();
    /**
     * Set when a write-settings request was launched from the use-as spinner, so onResume can
     * check whether it was granted.
     */
    private boolean askedPermission = false;
    private TextView mix_player_start_time, mix_player_end_time;
    private String songname;
    private EditText input;
    private Button mix_set_duration_button;
    /**
     * Static copies of the two source path extras, set in onCreate.
     */
    public static String mix1_path, mix2_path;
    private double floor2;
    private double duration2;

    FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Sets up views and listeners, fills titles and art, pauses the app's main player, wires the
     * mix and cancel buttons, starts both previews, hooks call state, sizes the preview bar and
     * builds the two range sliders. The order matters: the players must exist before their
     * durations are read, and the slider views must be built before their time labels are written.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setContentView(R.layout.mix);
        mix_song1_seek = findViewById(R.id.mix_seekbar_song1);
        mix_song2_seek = findViewById(R.id.mix_seekbar_song2);
        mixplayer_seekbar = findViewById(R.id.mix_player_seekbar);
        // Volume sliders run from 0 to 100 so a progress value is a percent that matches
        // MAX_VOLUME in the gain curve.
        mix_song1_seek.setMax(100);
        mix_song2_seek.setMax(100);
        // Listeners are attached before the players exist. Their handlers null-check the players,
        // so early callbacks do nothing harmful.
        mixplayer_seekbar.setOnSeekBarChangeListener(mix_player_seekbar_listener);
        mix_song1_seek.setOnSeekBarChangeListener(mix_first_seekbar);
        mix_song2_seek.setOnSeekBarChangeListener(mix_second_seekbar);
        albume_art1 = findViewById(R.id.albume_art1);
        albume_art2 = findViewById(R.id.albume_art2);
        text_volume1 = findViewById(R.id.mix_song1_volume);
        text_volume2 = findViewById(R.id.mix_song2_volume);
        text_volume1.setText(getString(R.string.volume_text) + " : " + 50 + "%");
        text_volume2.setText(getString(R.string.volume_text) + " : " + 50 + "%");
        mix_song1 = findViewById(R.id.mix_textView1);
        mix_song2 = findViewById(R.id.mix_textView2);
        mix_player_start_time = findViewById(R.id.mix_player_seek_start_txt);
        mix_player_end_time = findViewById(R.id.mix_player_seek_end_txt);
        mix_play_pause_btn = findViewById(R.id.mix_play_pause);
        mix_play_pause_btn.setOnClickListener(mix_paly_pause_listener);
        mix_set_duration_button = findViewById(R.id.mix_select_time_duration_button);
        mix_set_duration_button.setOnClickListener(mix_set_duration_event);
        // Published before the range sliders are built, because viewCreation1 and viewCreation2
        // pass it to dpToPx.
        mixactivity_context = this;
        mix = findViewById(R.id.mix_ok);
        cancel_activity = findViewById(R.id.mix_cancel);
        // The paths come from the s1 and s2 extras, and the same strings are parsed again as URIs
        // when the players are created.
        path.add(getIntent().getStringExtra("s1"));
        path.add(getIntent().getStringExtra("s2"));
        mix1_path = getIntent().getStringExtra("s1");
        mix2_path = getIntent().getStringExtra("s2");
        String title = "Unknow";
        // The second track's object becomes ListActivity.s_list, which the save dialog later reads
        // for the default file name.
        ListActivity.s_list = ListActivity.mixsecond_obj;
        use_as_list.add(getString(R.string.music_text));
        use_as_list.add(getString(R.string.defoult_ringtone_text));
        use_as_list.add(getString(R.string.defoult_alarm_text));
        use_as_list.add(getString(R.string.defoult_notifcation_text));
        // Resets the shared use-as choice to index 0 (music) so a previous screen's choice does
        // not carry into this save.
        ListActivity.selected_use_as_list = 0;
        if (ListActivity.mixfirst_obj != null) {
            title = ListActivity.mixfirst_obj.getSongTitle().trim();
        }
        // Track 1's title is cut to 15 characters and track 2's to 10: a 20-character title shows
        // its first 15. If a track object is null, its label keeps the earlier value, "Unknow" or
        // track 1's title.
        if (title.length() < 15) {
            mix_song1.setText(title);
        } else {
            mix_song1.setText(title.substring(0, 15));
        }
        // title is reused, so a null second object leaves track 1's title on track 2's label.
        if (ListActivity.mixsecond_obj != null) {
            title = ListActivity.mixsecond_obj.getSongTitle().trim();
        }
        if (title.length() < 10) {
            mix_song2.setText(title);
        } else {
            mix_song2.setText(title.substring(0, 10));
        }
        // Album art is looked up and scaled to 200 by 200. A song type code of R, A or N then
        // replaces it with the matching list icon. Any exception, such as a null track object, is
        // only printed.
        try {
            if (Track.getAlbumart(ListActivity.mixfirst_obj.getAlbumId()) != null) {
                albume_art1.setImageResource(0);
                Bitmap bm = Track.getAlbumart(ListActivity.mixfirst_obj.getAlbumId());
                // The album art is scaled without filtering to a fixed 200 by 200 square; FIT_XY
                // below stretches it to the view.
                bm = Bitmap.createScaledBitmap(bm, 200, 200, false);
                albume_art1.setImageBitmap(bm);
                String type = ListActivity.mixfirst_obj.getSongCheak();
                if ("R".equals(type)) {
                    albume_art1.setImageResource(R.drawable.list_ringtone);
                } else if ("A".equals(type)) {
                    albume_art1.setImageResource(R.drawable.list_alarm);
                } else if ("N".equals(type)) {
                    albume_art1.setImageResource(R.drawable.list_notification);
                }
                albume_art1.setScaleType(ScaleType.FIT_XY);
            } else {

                String type = ListActivity.mixfirst_obj.getSongCheak();
                if ("R".equals(type)) {
                    albume_art1.setImageResource(R.drawable.list_ringtone);
                } else if ("A".equals(type)) {
                    albume_art1.setImageResource(R.drawable.list_alarm);
                } else if ("N".equals(type)) {
                    albume_art1.setImageResource(R.drawable.list_notification);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same art and type-icon logic for the second track, with its own catch so a failure here
        // leaves track 1's art in place.
        try {

            if (Track.getAlbumart(ListActivity.mixsecond_obj.getAlbumId()) != null) {
                albume_art2.setImageResource(0);
                Bitmap bm = Track.getAlbumart(ListActivity.mixsecond_obj.getAlbumId());
                bm = Bitmap.createScaledBitmap(bm, 200, 200, false);
                albume_art2.setImageBitmap(bm);
                String type = ListActivity.mixsecond_obj.getSongCheak();
                if ("R".equals(type)) {
                    albume_art2.setImageResource(R.drawable.list_ringtone);
                } else if ("A".equals(type)) {
                    albume_art2.setImageResource(R.drawable.list_alarm);
                } else if ("N".equals(type)) {
                    albume_art2.setImageResource(R.drawable.list_notification);
                }
                albume_art2.setScaleType(ScaleType.FIT_XY);
            } else {

                String type = ListActivity.mixsecond_obj.getSongCheak();
                if ("R".equals(type)) {
                    albume_art2.setImageResource(R.drawable.list_ringtone);
                } else if ("A".equals(type)) {
                    albume_art2.setImageResource(R.drawable.list_alarm);
                } else if ("N".equals(type)) {
                    albume_art2.setImageResource(R.drawable.list_notification);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        ((MyTracker) this.getApplication()).getTracker(
                MyTracker.TrackerName.APP_TRACKER);


        // Requests the ad for this screen before preview playback starts.
        AdSettings_local.ShowingAd(this, 108, true, "mix_Activity");

        // Pauses the app's main player so it does not play over the preview, and swaps the main
        // screen's animated player button for the plain one.
        if (SongService.mp != null && SongService.mp.isPlaying()) {
            Controls.pauseControl(this);
            if (MainActivity.context != null) {
                if (SongService.mp != null) {
                    MainActivity.animated_player_button.setVisibility(View.GONE);
                    MainActivity.rocketAnimation.stop();
                    MainActivity.plain_player_button.setVisibility(View.VISIBLE);

                }
            }
        }


        // Mix button. After the same one-second check as the play button, it opens the save dialog
        // with a name field and a use-as spinner.
        mix.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if ((end_time_value1 - start_time_value1) < 1000) {
                    Toast toast = Toast.makeText(MixActivity.this, R.string.selected_duration_very_less, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if ((end_time_value2 - start_time_value2) < 1000) {
                    Toast toast = Toast.makeText(MixActivity.this, R.string.selected_duration_very_less, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {

                    // The default name is the second track's title plus " AEMix" and the current
                    // time in ms, so repeated mixes get different names.
                    view.startAnimation(buttonClick);
                    final Dialog dialog = new Dialog(MixActivity.this, R.style.CustomStyle);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.trim_saveas_dialog);
                    Button ok = dialog.findViewById(R.id.merge_ok);
                    Button cancel = dialog.findViewById(R.id.merge_cancel);
                    input = dialog.findViewById(R.id.merge_filename);
                    if (ListActivity.s_list != null) {
                        input.setText(ListActivity.s_list.getSongTitle() + " AEMix" + System.currentTimeMillis());
                    }

                    use_as_spinner = dialog.findViewById(R.id.select_type);
                    CusAdapSpinerUseAs dataAdapter = new CusAdapSpinerUseAs(
                            MixActivity.this, R.layout.spinner_rows, use_as_list);
                    use_as_spinner.setAdapter(dataAdapter);
                    // On API 23 and up, any item with a nonzero id needs permission to write
                    // system settings. If that is missing, a request is launched and
                    // askedPermission is set so onResume can undo the choice when it is refused.
                    use_as_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent,
                                                   View view, int position, long id) {
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                if (id != 0) {
                                    if (!android.provider.Settings.System.canWrite(MixActivity.this)) {
                                        StaticVariableClass.getSettingPermission((int) id, MixActivity.this);
                                        askedPermission = true;
                                    }
                                }
                            }

                            // The chosen position is stored as a short in ListActivity and later
                            // indexes StaticVariableClass.use_as_value.
                            ListActivity.selected_use_as_list = (short) position;
                            // Hides the two icon views inside the selected row view.
                            view.findViewById(R.id.spiner_icon).setVisibility(View.GONE);
                            view.findViewById(R.id.icon).setVisibility(View.GONE);

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                    MergeActivity.buttonEffect(ok);
                    // Validates the file name, asks before overwriting, checks storage, then
                    // starts the mix service and closes this screen and the list screen.
                    ok.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The use-as choice is handed to RingdroidEditActivity.song_type by
                            // indexing use_as_value with the spinner position stored above.
                            RingdroidEditActivity.song_type = null;
                            RingdroidEditActivity.song_type = StaticVariableClass.use_as_value[ListActivity.selected_use_as_list];
                            songname = input.getText().toString().trim();
                            // An empty trimmed name shows the input alert; a name starting with a
                            // dot shows the special-character alert and nothing is saved.
                            if (songname.length() > 0) {
                                if (songname.charAt(0) == '.') {
                                    Toast.makeText(MixActivity.this, R.string.filename_special_char_alert, Toast.LENGTH_SHORT).show();
                                } else {
                                    // cheakFileExist is asked about the name under "Mixed"; a
                                    // match routes through the confirm dialog, otherwise the save
                                    // goes ahead directly.
                                    if (MainActivity.cheakFileExist("Mixed", songname)) {
                                        // ask before overwriting an existing file
                                        final Dialog confirmDialog = new Dialog(MixActivity.this, R.style.CustomStyle);
                                        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        confirmDialog.setContentView(R.layout.alert);

                                        Button ok = confirmDialog.findViewById(R.id.cf_ok);
                                        Button cancel = confirmDialog.findViewById(R.id.cf_cancel);

                                        ok.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                // checkMemory sets isMemoryAvailable and shows the
                                                // low-storage dialog itself, so when space is short
                                                // both dialogs stay open and nothing starts.
                                                checkMemory();
                                                if (isMemoryAvailable) {
                                                    Intent intent = new Intent(MixActivity.this,
                                                            servicestart.class);
                                                    intent.putExtra("firstsongvolume",
                                                            firstvalume);
                                                    intent.putExtra("secondsongvolume",
                                                            secondvalume);
                                                    intent.putStringArrayListExtra("path",
                                                            path);
                                                    intent.putExtra("outputpath", songname);
                                                    intent.putExtra("flag", "mixing");
                                                    intent.putExtra("mix_according_duration", mix_according_duration);
                                                    // Trim times go out as strings of the Double values,
                                                    // so 5000 ms is sent as "5000.0".
                                                    intent.putExtra("start_time1", start_time_value1 + "");
                                                    intent.putExtra("start_time2", start_time_value2 + "");
                                                    intent.putExtra("end_time1", end_time_value1 + "");
                                                    intent.putExtra("end_time2", end_time_value2 + "");
                                                    // Only the intent is built here; the mixing itself
                                                    // runs in servicestart, and this screen closes right
                                                    // after.
                                                    startService(intent);

                                                    confirmDialog.dismiss();
                                                    dialog.dismiss();
                                                    // The list screen is closed along with this one so
                                                    // the user returns past the track picker.
                                                    ListActivity.list_refrence.finish();
                                                    MixActivity.this.finish();
                                                }
                                            }
                                        });

                                        cancel.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                confirmDialog.dismiss();
                                            }
                                        });

                                        confirmDialog.show();
                                    } else {
                                        // The same service start as the overwrite path, reached
                                        // when no file of that name exists.
                                        checkMemory();
                                        if (isMemoryAvailable) {
                                            Intent intent = new Intent(MixActivity.this,
                                                    servicestart.class);
                                            intent.putExtra("firstsongvolume",
                                                    firstvalume);
                                            intent.putExtra("secondsongvolume",
                                                    secondvalume);
                                            intent.putStringArrayListExtra("path",
                                                    path);
                                            intent.putExtra("outputpath", songname);
                                            intent.putExtra("flag", "mixing");
                                            intent.putExtra("mix_according_duration", mix_according_duration);
                                            intent.putExtra("start_time1", start_time_value1 + "");
                                            intent.putExtra("start_time2", start_time_value2 + "");
                                            intent.putExtra("end_time1", end_time_value1 + "");
                                            intent.putExtra("end_time2", end_time_value2 + "");
                                            startService(intent);
                                            dialog.dismiss();
                                            // list_refrence is null-checked on this path before
                                            // the list screen is closed.
                                            if (ListActivity.list_refrence != null) {
                                                ListActivity.list_refrence.finish();
                                            }
                                            MixActivity.this.finish();
                                        }

                                    }
                                }

                            } else {
                                Toast.makeText(MixActivity.this, R.string.filename_input_alert, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });

        // Cancel shows the back-navigation ad and closes the screen. onDestroy then stops polling
        // and releases the players.
        cancel_activity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                view.setAnimation(buttonClick);

                AdSettings_local.ShowingAd(MixActivity.this, 306, false, "back_mixActivity");

                MixActivity.this.finish();
            }
        });

        try {
            // Both tracks start at once, at the curve volume of a 50% bar: 1 - ln 50 / ln 100 is
            // about 0.15.
            mix_midia1 = MediaPlayer.create(this, Uri.parse(getIntent()
                    .getStringExtra("s1")));
            mix_midia2 = MediaPlayer.create(this, Uri.parse(getIntent()
                    .getStringExtra("s2")));
            // MAX_VOLUME - 50 matches the 50% the volume labels and firstvalume and secondvalume
            // start at. MediaPlayer.create returns null on failure, and the NullPointerException
            // that follows lands in the catch below, leaving that player null for the later
            // checks.
            float volume = (float) (1 - (Math.log(MAX_VOLUME - 50) / Math.log(MAX_VOLUME)));
            mix_midia1.setVolume(volume, volume);
            mix_midia2.setVolume(volume, volume);
            mix_midia1.start();
            mix_midia2.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When an interstitial is loaded and allowed for this screen, both previews are paused
        // right after starting so they do not play under the ad.
        if (AdSettings_local.isOnline(MixActivity.this) && AdSettings_local.mix_add_flag && AdSettings_local.interstitialAd.isLoaded()) {
            try {
                mix_midia1.pause();
                mix_midia2.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // pause the preview while the phone rings and resume once the call is over
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // When ringing, each running player is paused and ring_flag is set. If either
                // player is null, the exception ends the screen.
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    if (mix_midia1 != null || mix_midia2 != null) {
                        try {
                            if (mix_midia1.isPlaying()) {
                                ring_flag = true;
                                mix_midia1.pause();
                            }
                            if (mix_midia2.isPlaying()) {
                                ring_flag = true;
                                mix_midia2.pause();
                            }
                        } catch (Exception e) {
                            MixActivity.this.finish();
                        }
                    }
                } else {
                    try {
                        // On idle after a call-caused pause, both players start again. Off-hook
                        // does nothing, so playback stays paused during the call.
                        if (state == TelephonyManager.CALL_STATE_IDLE && ring_flag) {
                            ring_flag = false;
                            mix_midia1.start();
                            mix_midia2.start();
                        }
                    } catch (Exception e) {

                    }
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        // Registration is skipped when no telephony service exists; onDestroy unregisters with
        // LISTEN_NONE.
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        floor1 = 0.0;
        floor2 = 0.0;
        duration1 = 20000.0;
        duration2 = 20000.0;

        // duration values are track durations in ms. 20000 stays in place when a player is null or
        // getDuration throws.
        if (mix_midia1 != null) {
            try {
                duration1 = mix_midia1.getDuration();
            } catch (Exception e) {

            }
        }
        if (mix_midia2 != null) {
            try {
                duration2 = mix_midia2.getDuration();
            } catch (Exception e) {

            }
        }
        // The mode is still its initial "shortest" here, so the bar spans the shorter full track.
        // For 180000 and 120000 ms tracks, max is 120000.
        if (mix_according_duration.equalsIgnoreCase("shortest")) {
            if (duration1 >= duration2) {
                mixplayer_seekbar.setMax((int) duration2);
                mix_player_start_time.setText(getDuration(0));
                mix_player_end_time.setText(getDuration((int) (duration2)));
            } else {
                mixplayer_seekbar.setMax((int) duration1);
                mix_player_start_time.setText(getDuration(0));
                mix_player_end_time.setText(getDuration((int) (duration1)));

            }
        } else {
            if (duration1 >= duration2) {
                mixplayer_seekbar.setMax((int) duration1);
                mix_player_start_time.setText(getDuration(0));
                mix_player_end_time.setText(getDuration((int) (duration1)));
            } else {
                mixplayer_seekbar.setMax((int) duration2);

                mix_player_start_time.setText(getDuration(0));
                mix_player_end_time.setText(getDuration((int) (duration2)));
            }
        }
        // The real screen width is read here, after the players, because the range slider builders
        // below size themselves from width.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        video_rannge_linerlayout1 = findViewById(R.id.videorange_linerlayout1);
        video_rannge_linerlayout2 = findViewById(R.id.videorange_linerlayout2);
        // One range model per track, from 0 to that track's duration. Its two values seed the
        // slider thumbs.
        MediaSeek range1 = new MediaSeek("name-", 0, 100, 0, duration1);
        MediaSeek range2 = new MediaSeek("name-", 0, 100, 0, duration2);
        // The trim windows start as the full tracks, so every span check passes unless a track is
        // shorter than one second.
        start_time_value1 = 0.0;
        end_time_value1 = duration1;
        start_time_value2 = 0.0;
        end_time_value2 = duration2;
        // viewCreation1 assigns start_time1 and end_time1, so these labels can only be written
        // after the slider view is built.
        video_rannge_linerlayout1.addView(viewCreation1(MixActivity.this, range1.getLv(), range1.getRv(), 0));
        start_time1.setText(getDuration(0));
        end_time1.setText(getDuration((int) duration1));
        video_rannge_linerlayout2.addView(viewCreation2(MixActivity.this, range2.getLv(), range2.getRv(), 0));
        start_time2.setText(getDuration(0));
        end_time2.setText(getDuration((int) duration2));
        // Starts the 300 ms polling chain that runs for the life of the screen.
        seekUpdation();


    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onResume() {
        super.onResume();
        AdSettings_local.setUnsetBannerAd("onresume", MixActivity.this);
        // Runs after returning from the write-settings screen. If permission is still missing, a
        // refusal toast is shown and the spinner goes back to position 0 (music), which needs no
        // permission.
        if (askedPermission) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (!android.provider.Settings.System.canWrite(MixActivity.this)) {
                    StaticVariableClass.customeToastDenie(getString(R.string.modify_system_permission_not_given), MixActivity.this, ListActivity.selected_use_as_list);
                    use_as_spinner.setSelection(0);
                }
            }
            askedPermission = false;
        }
    }

    /**
     * Banner state follows the screen's visibility through the matching onresume and onpause
     * calls.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AdSettings_local.setUnsetBannerAd("onpause", MixActivity.this);
    }

    @Override
    protected void onDestroy() {
        try {
            // Callbacks and the call-state listener are removed before the players are released,
            // so a pending tick or a later call cannot reach a released player.
            manage_mix_preview.removeCallbacks(run);
            ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception e) {

        }
        try {

            // Both players are released; as static fields they would otherwise keep their native
            // resources past this screen.
            if (mix_midia1 != null) {
                mix_midia1.release();
            }
            if (mix_midia2 != null) {
                mix_midia2.release();
            }
            // Clearing the static handle keeps other code from reaching a destroyed screen.
            mixactivity_context = null;
            AdSettings_local.setUnsetBannerAd("ondestroy", MixActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Back shows the same ad as the cancel button and clears the static handle before the default
     * back handling closes the screen.
     */
    @Override
    public void onBackPressed() {
        AdSettings_local.ShowingAd(this, 306, false, "back_mixActivity");
        mixactivity_context = null;
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    @NonNull Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only request code 33 is handled: on success its data URI is stored in
        // RingdroidEditActivity.contact_uri. Other codes, including the 5 sent by memoryAlert,
        // fall through.
        switch (requestCode) {
            case 33:
                if (resultCode == Activity.RESULT_OK) {
                    RingdroidEditActivity.contact_uri = null;
                    RingdroidEditActivity.contact_uri = intent.getData();
                }
                break;
        }

    }

    /**
     * Sets isMemoryAvailable to true when more than about 30 MB is free, and shows the low-storage
     * dialog when the primary-storage check fails. It starts from false, so any exception reports
     * no space.
     */
    private void checkMemory() {
        isMemoryAvailable = false;
        // Below API 19 secondary storage is tried only when SECONDARY_STORAGE is set. When it is
        // unset, primary storage is checked as from API 19.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && System.getenv("SECONDARY_STORAGE") != null) {


            if (System.getenv("SECONDARY_STORAGE") != null) {
                File extra_memory_file = new File(System.getenv("SECONDARY_STORAGE"));
                long free_bytes = extra_memory_file.getFreeSpace();

                // The secondary volume needs more than 30,000,000 bytes; if it has less, primary
                // storage is tried before giving up.
                if (free_bytes > 30000000) {
                    isMemoryAvailable = true;
                } else {
                    try {
                        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
                        // Both factors are cast to long before multiplying, so block count times
                        // block size does not overflow int on large volumes.
                        long bytesAvailable = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
                        long megAvailable = bytesAvailable / 1048576;
                        if (megAvailable > 30) {
                            isMemoryAvailable = true;
                        } else {
                            isMemoryAvailable = false;
                            memoryAlert();
                        }
                    } catch (Exception e) {
                        isMemoryAvailable = false;
                    }


                }
            }
        } else {
            // The limit is more than 30 MiB: 31,457,280 free bytes gives megAvailable 30, which
            // fails the check and opens the alert.
            try {
                StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
                long bytesAvailable = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
                long megAvailable = bytesAvailable / 1048576;
                if (megAvailable > 30) {
                    isMemoryAvailable = true;
                } else {
                    isMemoryAvailable = false;
                    memoryAlert();
                }
            } catch (Exception e) {
                isMemoryAvailable = false;
            }


        }
    }

    /**
     * Non-cancelable low-storage dialog with two choices: open the internal storage settings, or
     * just dismiss.
     */
    public void memoryAlert() {
        final Dialog settingsDialog = new Dialog(MixActivity.this);
        settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        settingsDialog.setCancelable(false);
        settingsDialog.setContentView(R.layout.memory_alert_dialog);
        LinearLayout create_space = settingsDialog.findViewById(R.id.create_space);
        LinearLayout cancel_memory_aleart = settingsDialog.findViewById(R.id.cancel_memory_aleart);


        create_space.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Starts storage settings with request code 5; onActivityResult has no case for
                // it, so returning changes nothing until the user taps OK again.
                Intent intent = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
                startActivityForResult(intent, 5);
                settingsDialog.dismiss();
            }
        });

        cancel_memory_aleart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsDialog.dismiss();
            }
        });
        settingsDialog.show();
    }

    /**
     * Polling tick; each run calls seekUpdation, which posts this Runnable again.
     */
    @NonNull
    Runnable run = new Runnable() {
        @Override
        public void run() {

            seekUpdation();
        }
    };

    // Syncs the preview seekbar with playback and reschedules itself every 300 ms.
    public void seekUpdation() {
        // In shortest mode, playback stops near the end of the shorter window, and the bar is
        // driven by track 1's position relative to its trim start.
        if (mix_according_duration.equalsIgnoreCase("shortest")) {
            try {
                // The stop fires 500 ms early so the 300 ms tick does not overshoot the window:
                // with max 20000, the players pause and rewind once progress reaches 19500.
                if (mixplayer_seekbar.getProgress() >= mixplayer_seekbar.getMax() - 500) {
                    if (mix_midia1 != null) {
                        if (mix_midia1.isPlaying()) {
                            mix_midia1.pause();
                            mix_midia1.seekTo((int) (start_time_value1 - 0.0));
                        }
                    }
                    if (mix_midia2 != null) {
                        if (mix_midia2.isPlaying()) {
                            mix_midia2.pause();
                            mix_midia2.seekTo((int) (start_time_value2 - 0.0));
                        }
                    }
                    mix_play_pause_btn.setBackgroundResource(R.drawable.pause);
                }
                // Setting progress from track 1 position minus start keeps the bar in offset
                // terms, e.g. position 12000 with start 5000 shows 7000.
                if (mix_midia1 != null) {
                    mixplayer_seekbar.setProgress((int) (mix_midia1.getCurrentPosition() - start_time_value1));
                    mix_player_start_time.setText(getDuration((long) (mix_midia1.getCurrentPosition() - start_time_value1)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // In longest mode, the track with the longer window drives the bar and the shorter
                // one is paused once the offset passes its own span.
                if (((end_time_value1 - start_time_value1) >= (end_time_value2 - start_time_value2))) {
                    if (mix_midia2 != null) {
                        if (mix_midia2.isPlaying()) {
                            // For windows of 30000 and 20000 ms, track 2 pauses when progress
                            // reaches 20000 while track 1 plays on to 29500.
                            if (mixplayer_seekbar.getProgress() >= (end_time_value2 - start_time_value2)) {
                                mix_midia2.pause();
                            }
                        }
                    }
                    // At 500 ms before the bar end, any player still running is paused and both
                    // are rewound to their trim starts for the next play.
                    if (mixplayer_seekbar.getProgress() >= mixplayer_seekbar.getMax() - 500) {
                        if (mix_midia1 != null) {
                            if (mix_midia1.isPlaying()) {
                                mix_midia1.pause();
                                mix_midia1.seekTo((int) (start_time_value1 - 0.0));
                                mix_midia2.seekTo((int) (start_time_value2 - 0.0));
                            }
                        }
                        if (mix_midia2 != null) {
                            if (mix_midia2.isPlaying()) {
                                mix_midia2.pause();
                                mix_midia2.seekTo((int) (start_time_value2 - 0.0));
                                mix_midia1.seekTo((int) (start_time_value1 - 0.0));
                            }
                        }
                        mix_play_pause_btn.setBackgroundResource(R.drawable.pause);
                    }
                    // Track 1 has the longer window, so its position drives the bar and the
                    // elapsed label.
                    if (mix_midia1 != null) {

                        mixplayer_seekbar.setProgress((int) (mix_midia1.getCurrentPosition() - start_time_value1));
                        mix_player_start_time.setText(getDuration((long) (mix_midia1.getCurrentPosition() - start_time_value1)));
                    }
                } else {
                    // Mirror case: track 2's window is longer, so track 1 pauses at its span and
                    // track 2's position drives the bar.
                    if (mix_midia1 != null) {
                        if (mix_midia1.isPlaying()) {
                            if (mixplayer_seekbar.getProgress() >= (end_time_value1 - start_time_value1)) {
                                mix_midia1.pause();
                            }
                        }
                    }
                    if (mixplayer_seekbar.getProgress() >= mixplayer_seekbar.getMax() - 500) {
                        if (mix_midia1 != null) {
                            if (mix_midia1.isPlaying()) {
                                mix_midia1.pause();
                                mix_midia1.seekTo((int) (start_time_value1 - 0.0));
                                mix_midia2.seekTo((int) (start_time_value2 - 0.0));
                            }
                        }
                        if (mix_midia2 != null) {
                            if (mix_midia2.isPlaying()) {
                                mix_midia2.pause();
                                mix_midia2.seekTo((int) (start_time_value2 - 0.0));
                            }
                        }
                        mix_play_pause_btn.setBackgroundResource(R.drawable.pause);
                    }

                    // The elapsed time is taken from track 2 here, since track 1 may already be
                    // paused at its end.
                    if (mix_midia2 != null) {
                        mixplayer_seekbar.setProgress((int) (mix_midia2.getCurrentPosition() - start_time_value2));
                        mix_player_start_time.setText(getDuration((long) (mix_midia2.getCurrentPosition() - start_time_value2)));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Posted on every call; the range sliders remove the pending tick before calling
        // seekUpdation again, so their path keeps a single chain.
        manage_mix_preview.postDelayed(run, 300);
    }

    /**
     * Builds track 1's range slider view, sized to the screen width less 20 dp. Its listener turns
     * thumb positions into track 1's trim window in ms and, when updown is 2, resizes the preview
     * bar and restarts playback from the new starts.
     */
    public View viewCreation1(final Context context, final double left, final double right, final int i) {
        LayoutInflater myInflator = LayoutInflater.from(context);
        View view = myInflator.inflate(R.layout.videorange_seekbar_view, null);
        final WindowedSeekBar seekbar = view.findViewById(R.id.windowedseekbar);
        // For a 1080 px screen at 480 dpi, 20 dp is 60 px, so the slider is 1020 px wide.
        seekbar.setViewWidth(width - (int) dpToPx(mixactivity_context, 20));
        seekbar.getLayoutParams().width = seekbar.getViewWidth();
        seekbar.invalidate();
        seekbar.updateLine();
        // Thumb positions are percentages of duration1; a value equal to duration1 gives 100.
        seekbar.setLeftThumb(left * 100.0 / duration1);
        seekbar.setRightThumb(right * 100.0 / duration1);
        // These labels are stored as fields and written by onCreate and by this listener.
        start_time1 = ((TextView) view.findViewById(R.id.videorage_leftthumb_time));
        end_time1 = ((TextView) view.findViewById(R.id.videorage_rightthumb_time));

        ((Button) view.findViewById(R.id.btnDeleteView)).setTag(i);
        seekbar.setTag(i);
        // The thumb positions are treated as percents of the track by the span / 100 factor, so
        // the window moves in steps of 1% of duration1.
        seekbar.setSeekBarChangeListener(new WindowedSeekBar.SeekBarChangeListener() {
            double lowval;
            double highval;
            double span;

            @Override
            public void SeekBarValueChanged(int leftThumb, int from, int rightThumb, int to, int extra, int updown) {
                // With floor1 0 and duration1 180000, left 25 and right 75 give a window of 45000
                // to 135000 ms.
                span = duration1 - floor1;
                lowval = floor1 + ((span / 100) * leftThumb);
                highval = floor1 + ((span / 100) * rightThumb);
                start_time_value1 = lowval;
                end_time_value1 = highval;
                start_time1.setText(getDuration((int) lowval));
                end_time1.setText(getDuration((int) highval));
                // Any thumb movement pauses both players so the preview never plays a window that
                // is being changed.
                if (mix_midia1 != null) {
                    if (mix_midia1.isPlaying()) {
                        mix_midia1.pause();
                    }
                }
                if (mix_midia2 != null) {
                    if (mix_midia2.isPlaying()) {
                        mix_midia2.pause();
                    }
                }

                // The block runs only when updown is 2; other values just update the window and
                // labels.
                if ((updown != 1) && (updown == 2)) {
                    if (mix_according_duration.equalsIgnoreCase("shortest")) {
                        if ((end_time_value1 - start_time_value1) >= (end_time_value2 - start_time_value2)) {
                            mixplayer_seekbar.setMax((int) (end_time_value2 - start_time_value2));
                            mixplayer_seekbar.setProgress(0);
                            mix_player_start_time.setText("00:00");
                            mix_player_end_time.setText(getDuration((int) (end_time_value2 - start_time_value2)));
                        } else {
                            mixplayer_seekbar.setMax((int) (end_time_value1 - start_time_value1));
                            mixplayer_seekbar.setProgress(0);
                            mix_player_start_time.setText("00:00");
                            mix_player_end_time.setText(getDuration((int) (end_time_value1 - start_time_value1)));
                        }
                    } else {
                        if ((end_time_value1 - start_time_value1) >= (end_time_value2 - start_time_value2)) {
                            mixplayer_seekbar.setMax((int) (end_time_value1 - start_time_value1));
                            mixplayer_seekbar.setProgress(0);
                            mix_player_start_time.setText("00:00");
                            mix_player_end_time.setText(getDuration((int) (end_time_value1 - start_time_value1)));
                        } else {
                            mixplayer_seekbar.setMax((int) (end_time_value2 - start_time_value2));
                            mixplayer_seekbar.setProgress(0);
                            mix_player_start_time.setText("00:00");
                            mix_player_end_time.setText(getDuration((int) (end_time_value2 - start_time_value2)));
                        }
                    }
                    // The pending tick is cleared before the seeks, and seekUpdation below starts
                    // a fresh chain.
                    manage_mix_preview.removeCallbacks(run);
                    if (mix_midia1 != null) {

                        mix_midia1.seekTo((int) (start_time_value1 - 0.0));
                        mix_play_pause_btn.setBackgroundResource(R.drawable.pause);
                    }
                    if (mix_midia2 != null) {

                        mix_midia2.seekTo((int) (start_time_value2 - 0.0));
                    }
                    // A window under one second leaves both players paused at their starts and
                    // only shows the toast.
                    if ((end_time_value1 - start_time_value1) < 1000) {
                        Toast toast = Toast.makeText(MixActivity.this, R.string.selected_duration_very_less, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else if ((end_time_value2 - start_time_value2) < 1000) {
                        Toast toast = Toast.makeText(MixActivity.this, R.string.selected_duration_very_less, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {

                        // Both players were paused at the top of this callback, so this toggle
                        // starts them together from their new starts.
                        if (mix_midia1 != null) {
                            if (mix_midia1.isPlaying()) {
                                mix_midia1.pause();
                            } else {
                                mix_midia1.start();
                            }
                        }
                        if (mix_midia2 != null) {
                            if (mix_midia2.isPlaying()) {
                                mix_midia2.pause();
                            } else {
                                mix_midia2.start();
                            }
                        }
                        // An immediate tick resets the bar to the new offset; the icon then
                        // reflects whether a player is running.
                        seekUpdation();
                        if (mix_midia1 != null && mix_midia2 != null) {
                            if (!mix_midia1.isPlaying() && !mix_midia2.isPlaying()) {
                                mix_play_pause_btn.setBackgroundResource(R.drawable.pause);
                            } else {
                                mix_play_pause_btn.setBackgroundResource(R.drawable.play);
                            }
                        }
                    }
                }
            }

            @Override
            public void SeekBarStop(int pos) {

            }


        });
        return view;
    }

    /**
     * Twin of viewCreation1 for track 2: same sizing and labels, with the listener writing
     * start_time_value2 and end_time_value2 and then resizing the preview bar from both windows.
     */
    public View viewCreation2(Context context, double left, double right, int i) {
        LayoutInflater myInflator = LayoutInflater.from(context);
        View view = myInflator.inflate(R.layout.videorange_seekbar_view, null);
        final WindowedSeekBar seekbar = view.findViewById(R.id.windowedseekbar);
        seekbar.setViewWidth(width - (int) dpToPx(mixactivity_context, 20));
        seekbar.getLayoutParams().width = seekbar.getViewWidth();

        seekbar.invalidate();
        seekbar.updateLine();
        // Thumb percentages are taken against duration2, the same value the listener uses to map
        // back to ms, so the thumbs and the time labels agree.
        seekbar.setLeftThumb(left * 100.0 / duration2);
        seekbar.setRightThumb(right * 100.0 / duration2);
        start_time2 = ((TextView) view.findViewById(R.id.videorage_leftthumb_time));
        end_time2 = ((TextView) view.findViewById(R.id.videorage_rightthumb_time));

        ((Button) view.findViewById(R.id.btnDeleteView)).setTag(i);
        seekbar.setTag(i);
        // Thumb changes pause both players just as for track 1, so either slider stops the whole
        // preview.
        seekbar.setSeekBarChangeListener(new WindowedSeekBar.SeekBarChangeListener() {
            double lowval;
            double highval;
            double span;

            @Override
            public void SeekBarValueChanged(int leftThumb, int from, int rightThumb, int to, int extra, int updown) {
                // Same mapping as track 1, over track 2's floor and duration.
                span = duration2 - floor2;
                lowval = floor2 + ((span / 100) * leftThumb);
                highval = floor2 + ((span / 100) * rightThumb);
                start_time_value2 = lowval;
                end_time_value2 = highval;
                start_time2.setText(getDuration((int) lowval));
                end_time2.setText(getDuration((int) highval));
                if (mix_midia1 != null) {
                    if (mix_midia1.isPlaying()) {
                        mix_midia1.pause();
                    }
                }
                if (mix_midia2 != null) {
                    if (mix_midia2.isPlaying()) {
                        mix_midia2.pause();
                    }
                }

                // The preview bar is resized from both windows, because changing track 2 can
                // change which window is shorter or longer.
                if ((updown != 1) && (updown == 2)) {
                    if (mix_according_duration.equalsIgnoreCase("shortest")) {
                        if ((end_time_value1 - start_time_value1) >= (end_time_value2 - start_time_value2)) {
                            mixplayer_seekbar.setMax((int) (end_time_value2 - start_time_value2));
                            mixplayer_seekbar.setProgress(0);
                            mix_player_start_time.setText("00:00");
                            mix_player_end_time.setText(getDuration((int) (end_time_value2 - start_time_value2)));
                        } else {
                            mixplayer_seekbar.setMax((int) (end_time_value1 - start_time_value1));
                            mixplayer_seekbar.setProgress(0);
                            mix_player_start_time.setText("00:00");
                            mix_player_end_time.setText(getDuration((int) (end_time_value1 - start_time_value1)));
                        }
                    } else {
                        if ((end_time_value1 - start_time_value1) >= (end_time_value2 - start_time_value2)) {
                            mixplayer_seekbar.setMax((int) (end_time_value1 - start_time_value1));
                            mixplayer_seekbar.setProgress(0);
                            mix_player_start_time.setText("00:00");
                            mix_player_end_time.setText(getDuration((int) (end_time_value1 - start_time_value1)));
                        } else {
                            mixplayer_seekbar.setMax((int) (end_time_value2 - start_time_value2));
                            mixplayer_seekbar.setProgress(0);
                            mix_player_start_time.setText("00:00");
                            mix_player_end_time.setText(getDuration((int) (end_time_value2 - start_time_value2)));
                        }
                    }
                    manage_mix_preview.removeCallbacks(run);
                    // Both players are rewound, track 2 first, so they restart in step from their
                    // new trim starts.
                    if (mix_midia2 != null) {

                        mix_midia2.seekTo((int) (start_time_value2 - 0.0));
                        mix_play_pause_btn.setBackgroundResource(R.drawable.pause);
                    }
                    if (mix_midia1 != null) {

                        mix_midia1.seekTo((int) (start_time_value1 - 0.0));
                    }
                    if ((end_time_value1 - start_time_value1) < 1000) {
                        Toast toast = Toast.makeText(MixActivity.this, R.string.selected_duration_very_less, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else if ((end_time_value2 - start_time_value2) < 1000) {
                        Toast toast = Toast.makeText(MixActivity.this, R.string.selected_duration_very_less, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        if (mix_midia1 != null) {
                            if (mix_midia1.isPlaying()) {
                                mix_midia1.pause();
                            } else {
                                mix_midia1.start();
                            }
                        }
                        if (mix_midia2 != null) {
                            if (mix_midia2.isPlaying()) {
                                mix_midia2.pause();
                            } else {
                                mix_midia2.start();
                            }
                        }
                        seekUpdation();
                        if (mix_midia1 != null && mix_midia2 != null) {
                            if (!mix_midia1.isPlaying() && !mix_midia2.isPlaying()) {
                                mix_play_pause_btn.setBackgroundResource(R.drawable.pause);
                            } else {
                                mix_play_pause_btn.setBackgroundResource(R.drawable.play);
                            }
                        }
                    }
                }
            }

            @Override
            public void SeekBarStop(int pos) {

            }


        });
        return view;

    }

    /**
     * Converts dp to pixels using densityDpi divided by 160 as a float: at 320 dpi the factor is
     * 2.0, so 20 dp becomes 40 px.
     */
    public float dpToPx(@NonNull Context context, int dp) {
        float densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        return dp * (densityDpi / 160);
    }


}
