/*
 * Shows the song currently playing, with a swipeable pager of songs, play, pause, next and
 * previous buttons, repeat and shuffle toggles, and a seek bar. The screen keeps no playback state
 * of its own. It reads and writes the static fields in PlayerConstants and the shared player
 * SongService.mp, so the same song index and flags are seen from outside this screen. The views
 * used by the static methods changeUI, updateUI and changeButton are held in static fields, so
 * those methods can refresh the most recently created screen without an instance. onResume starts
 * a progress loop that repeats every second, and onPause stops it.
 */
package com.melrinex.audioplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.melrinex.audioeditor.MainActivity;
import com.melrinex.audioeditor.R;
import com.melrinex.audioplayer.adapter.EnchantedPagerAdapter;
import com.melrinex.audioplayer.controls.Controls;
import com.melrinex.audioplayer.service.SongService;
import com.melrinex.audioplayer.util.PlayerConstants;
import com.melrinex.audioplayer.util.UtilFunctions;
import com.melrinex.showad.AdSettings_local;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.Collections;
import java.util.Random;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class AudioPlayerActivity extends Activity{
    // Set to true in onCreate, onResume, onPause and onBackPressed, and set back to false only in
    // onDestroy, so it stays true while this screen exists, even when it is in the background.
    public static boolean check_player_Activity = false;
    private Button btnBack, btnNext, back, list;
    private TextView textBufferDuration, textDuration;
    // Static so that the static updateUI can set the song title on both labels; they point at the
    // views of the last screen created.
    static TextView textNowPlaying, nowplaying;
    @SuppressLint("StaticFieldLeak")
    static Button btnPause;
    @SuppressLint("StaticFieldLeak")
    static Button btnPlay;
    public static Button repeat;
    public static Button shuffle;
    private Button share_song;
    @SuppressLint("StaticFieldLeak")
    @Nullable
    public static AudioPlayerActivity context;

    SeekBar progressBar;
    // Playback position as an integer percentage of the duration, computed in seekBarOperation and
    // pushed to the seek bar.
    int progress;

    // Created in getViews on the main thread, so the progress runnable reposted on it also runs on
    // the main thread; onPause clears every pending message on it.
    Handler mHandler;
    Random random;

    public static EnchantedViewPager mViewPager;
    @SuppressLint("StaticFieldLeak")
    @Nullable
    public static EnchantedPagerAdapter adapter;

    LinearLayout mScaleWrapper;

    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setContentView(R.layout.audio_player);
        context=this;
        // getViews must run before setListeners, because the listeners are attached to the buttons
        // it looks up.
        getViews();
        setListeners();
        init();

        check_player_Activity = true;

        mViewPager = findViewById(R.id.homepage_card_view_pager);
        // SONG_NUMBER is an index into the shuffled list when shuffle is on and into SONGS_LIST
        // when it is off; the sharing code and updateUI follow the same rule.
        if (PlayerConstants.PLAYER_SHUFFLE_Flag) {
            adapter = new EnchantedPagerAdapter(AudioPlayerActivity.this, PlayerConstants.SHUFFLED_SONGS_LIST);
            mViewPager.setAdapter(adapter);
        } else {
            adapter = new EnchantedPagerAdapter(AudioPlayerActivity.this, PlayerConstants.SONGS_LIST);
            mViewPager.setAdapter(adapter);
        }

        // The pager jumps to the current song only when a player exists; otherwise it stays on the
        // first page.
        if (SongService.mp != null) {
            mViewPager.setCurrentItem(PlayerConstants.SONG_NUMBER);
        }

        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info;
            info = manager.getPackageInfo(
                    this.getPackageName(), 0);
            int versioncode=info.versionCode;
            // Ads are shown only when the installed versionCode is at least 10. Any failure,
            // including the package lookup, is swallowed and skips the ads.
            if(versioncode >= 10){
                AdSettings_local.ShowingAd(AudioPlayerActivity.this,110,false,"player_Activity");
                AdSettings_local.show_bannerAdd(AudioPlayerActivity.this, "player_Activity", (AdView) findViewById(R.id.MainadView));
            }
        }catch(Exception e){
        }
    }

    private void init(){
        try {
            // The existing shuffled list is kept only when it is non-empty and the same size as
            // SONGS_LIST. For example, 4 shuffled entries against 5 songs causes a reload from the
            // device and a fresh shuffle.
            if(PlayerConstants.SHUFFLED_SONGS_LIST.size() > 0 && PlayerConstants.SHUFFLED_SONGS_LIST.size() == PlayerConstants.SONGS_LIST.size()){
            }else{
                PlayerConstants.SHUFFLED_SONGS_LIST = UtilFunctions.listOfSongs(getApplicationContext());
                Collections.shuffle(PlayerConstants.SHUFFLED_SONGS_LIST);
            }

            // Resets an out-of-range index to the first song; with 5 songs, a SONG_NUMBER of 5
            // becomes 0.
            if(PlayerConstants.SONGS_LIST.size() <= PlayerConstants.SONG_NUMBER)
                PlayerConstants.SONG_NUMBER = 0;
        } catch (Exception e) {

        }
    }

    @SuppressLint("ResourceAsColor")
    private void setListeners(){

        share_song.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Shares the file of the current song, taken from whichever list is active.
                    String songPath = PlayerConstants.PLAYER_SHUFFLE_Flag ? PlayerConstants.SHUFFLED_SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getPath() : PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getPath();
                    Uri uri;
                    File songFile = new File(songPath);
                    Intent share = new Intent(Intent.ACTION_SEND).setType("audio/*");

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(AudioPlayerActivity.this,
                                "com.melrinex.audioeditor.provider",
                                songFile);
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        uri = Uri.fromFile(songFile);
                    }
                    share.putExtra(Intent.EXTRA_STREAM, uri);

                    startActivity(Intent.createChooser(share, getString(R.string.share_to_text)));
                } catch (Exception e) {

                }
            }
        });

        btnBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try{
                    Controls.previousControl(getApplicationContext());
                    // The skip is attempted first; afterwards a notice is shown if the list holds
                    // at most one song.
                    if(PlayerConstants.SONGS_LIST.size() <=1){
                        Toast.makeText(AudioPlayerActivity.this,R.string.one_song_in_list, Toast.LENGTH_LONG).show();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }

            }
        });

        btnPause.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try{
                    Controls.pauseControl(getApplicationContext());

                }catch(Exception e){
                    e.printStackTrace();

                }
            }
        });

        btnPlay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try{
                    Controls.playControl(getApplicationContext());
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        repeat.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The counter cycles through 0, 1 and 2. A value of 1 loops the current song, 2
                // turns looping off for list repeat, and the next press resets it to 0 (off). The
                // counter advances even without a player, but the repeat-one icon changes only
                // when a player exists.
                PlayerConstants.repeatcount++;
                if(PlayerConstants.repeatcount == 1) {
                    if(SongService.mp != null) {
                        SongService.mp.setLooping(true);
                        repeat.setBackgroundResource(R.drawable.repeat_one);
                    }
                }else if(PlayerConstants.repeatcount == 2) {
                    if((SongService.mp != null) && (SongService.mp.isLooping()))
                        SongService.mp.setLooping(false);

                    repeat.setBackgroundResource(R.drawable.reapeat_list);
                }else {
                    PlayerConstants.repeatcount = 0;
                    repeat.setBackgroundResource(R.drawable.repeat_off);
                }
            }
        });
        shuffle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerConstants.CLICK_SHUFFLE_BUTTON = false;
                // Turning shuffle on reshuffles the list and rebuilds the pager, then converts
                // SONG_NUMBER so the same song stays selected. For example, path P at SONGS_LIST
                // index 3 found at shuffled index 7 gives SONG_NUMBER 7. If the path is not found,
                // the index is left unchanged.
                if (!PlayerConstants.PLAYER_SHUFFLE_Flag) {
                    PlayerConstants.PLAYER_SHUFFLE_Flag = true;
                    Collections.shuffle(PlayerConstants.SHUFFLED_SONGS_LIST);
                    shuffle.setBackgroundResource(R.drawable.player_shuffle_on);
                    adapter = new EnchantedPagerAdapter(context, PlayerConstants.SHUFFLED_SONGS_LIST);
                    mViewPager.setAdapter(adapter);
                    try {
                        // The current path is read with the old index from the list being left,
                        // before SONG_NUMBER is reassigned.
                        String currentPath = (PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getPath()).toString();
                        for (int i = 0; i < PlayerConstants.SHUFFLED_SONGS_LIST.size(); i++) {
                            String path = (PlayerConstants.SHUFFLED_SONGS_LIST.get(i).getPath()).toString();
                            if (currentPath.equals(path)) {
                                PlayerConstants.SONG_NUMBER = i;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    mViewPager.setCurrentItem(PlayerConstants.SONG_NUMBER);
                } else {
                    // Turning shuffle off is the reverse mapping: the current song is looked up in
                    // the shuffled list and its position in SONGS_LIST becomes SONG_NUMBER. The
                    // order of the shuffled list is kept.
                    PlayerConstants.PLAYER_SHUFFLE_Flag = false;
                    shuffle.setBackgroundResource(R.drawable.player_shuffle_off);
                    adapter = new EnchantedPagerAdapter(context, PlayerConstants.SONGS_LIST);
                    mViewPager.setAdapter(adapter);

                    try {
                        String currentPath = (PlayerConstants.SHUFFLED_SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getPath()).toString();
                        for (int i = 0; i < PlayerConstants.SONGS_LIST.size(); i++) {
                            String path = (PlayerConstants.SONGS_LIST.get(i).getPath()).toString();
                            if (currentPath.equals(path)) {
                                PlayerConstants.SONG_NUMBER = i;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    mViewPager.setCurrentItem(PlayerConstants.SONG_NUMBER);
                }

            }
        });
        btnNext.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try{
                    Controls.nextControl(getApplicationContext());
                    if(PlayerConstants.SONGS_LIST.size()<=1){
                        Toast.makeText(AudioPlayerActivity.this, R.string.one_song_in_list, Toast.LENGTH_LONG).show();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        list.setOnClickListener(new OnClickListener() {
            @SuppressLint("HandlerLeak")
            @Override
            public void onClick(View v) {
                Intent iList = new Intent(AudioPlayerActivity.this, AudioplayerList.class);
                startActivity(iList);
            }
        });
    }

    // Refreshes the title, repeat and shuffle icons, then the play and pause buttons. Both helpers
    // catch their own exceptions, so a call made when no views are set only prints or drops the
    // error.
    public static void changeUI(){
        updateUI();
        changeButton();
    }

    private void getViews(){
        btnBack = findViewById(R.id.btnPrevious);
        btnPause = findViewById(R.id.btnPause);
        btnNext = findViewById(R.id.btnNext);
        btnPlay = findViewById(R.id.btnPlay);
        repeat = findViewById(R.id.repeatBtn);
        shuffle = findViewById(R.id.shuffleBtn);
        back = findViewById(R.id.Back);
        list = findViewById(R.id.listbtn);
        textNowPlaying = findViewById(R.id.textNowPlaying);
        nowplaying = findViewById(R.id.nowPlaying);
        progressBar = findViewById(R.id.progressBar);
        textBufferDuration = findViewById(R.id.textBufferDuration);
        textDuration = findViewById(R.id.textDuration);
        share_song = findViewById(R.id.share_player);
        mHandler = new Handler();

        // The position is sent to the service only when the user lifts the finger, not on each
        // change, so the one-second refresh does not fight the drag.
        progressBar.setOnSeekBarChangeListener(
                new OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(@NonNull SeekBar seekbar) {

                        try {
                            SongService.setprog(seekbar.getProgress());
                        } catch (Exception e) {
                        }



                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekbar) {
                    }


                    @Override
                    public void onProgressChanged(SeekBar seekbar, int progress,
                                                  boolean fromUser) {
                    }
                });



    }

    // This reposts itself every second on mHandler, whether or not a player exists, so the display
    // keeps refreshing until onPause removes it; onResume starts it again.
    public void seekBarOperation() {

        // The first pass runs through runOnUiThread; each later pass is posted on mHandler, which
        // was also created on the main thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (SongService.mp != null) {
                    try {
                        // Integer arithmetic: a position of 45000 with a duration of 180000 gives
                        // 25. A zero duration throws ArithmeticException, which is caught, so
                        // nothing updates on that tick, but the loop is still reposted below.
                        progress = ((SongService.mp.getCurrentPosition() * 100)
                                / SongService.mp.getDuration());
                        Integer[] duration = { SongService.mp.getCurrentPosition(),
                                SongService.mp.getDuration(), progress };

                        textBufferDuration.setText((UtilFunctions
                                .getDuration(duration[0])));
                        textDuration
                                .setText(UtilFunctions.getDuration(duration[1]));
                        progressBar.setProgress(progress);
                    } catch (Exception e) {
                    }
                }
                try {
                    // refresh the progress again in one second
                    mHandler.postDelayed(this, 1000);
                } catch (Exception e) {
                }
            }
        });
    }


    @Override
    protected void onPause()
    {
        check_player_Activity = true;
        // Removing every callback stops the progress loop while the screen is hidden; onResume
        // starts a new one, so only one loop runs at a time.
        mHandler.removeCallbacksAndMessages(null);
        super.onPause();
        AdSettings_local.setUnsetBannerAd("onpause",AudioPlayerActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title and icons are refreshed only while SongService is running.
        if(UtilFunctions.isServiceRunning(SongService.class.getName(), getApplicationContext())){
            updateUI();
        }
        AdSettings_local.setUnsetBannerAd("onresume",AudioPlayerActivity.this);
        changeButton();
        seekBarOperation();
        // Selecting the label is what lets a TextView with marquee ellipsizing scroll its text.
        textNowPlaying.setSelected(true);
        check_player_Activity = true;

    }

    // Exactly one of pause and play is visible: play while the song is paused, pause otherwise.
    public static void changeButton(){
        try{
            if(PlayerConstants.SONG_PAUSED){
                btnPause.setVisibility(View.GONE);
                btnPlay.setVisibility(View.VISIBLE);
            }else{
                btnPause.setVisibility(View.VISIBLE);
                btnPlay.setVisibility(View.GONE);
            }
        }catch(Exception e){
        }

    }

    // Same list choice as the pager. A SONG_NUMBER out of range throws here, which is printed, and
    // the icon updates after it are skipped. The repeat icon uses the same three states as the
    // repeat button's click handler.
    static void updateUI(){
        try{
            if (PlayerConstants.PLAYER_SHUFFLE_Flag) {
                String title = PlayerConstants.SHUFFLED_SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getTitle();
                textNowPlaying.setText(title);
                nowplaying.setText(title);
            } else {
                String title = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getTitle();
                textNowPlaying.setText(title);
                nowplaying.setText(title);
            }

            if(PlayerConstants.repeatcount == 1) {
                repeat.setBackgroundResource(R.drawable.repeat_one);
            }else if(PlayerConstants.repeatcount == 2) {
                repeat.setBackgroundResource(R.drawable.reapeat_list);
            }else {
                repeat.setBackgroundResource(R.drawable.repeat_off);
            }
            if (PlayerConstants.PLAYER_SHUFFLE_Flag) {
                shuffle.setBackgroundResource(R.drawable.player_shuffle_on);
            } else {
                shuffle.setBackgroundResource(R.drawable.player_shuffle_off);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void  onBackPressed() {
        check_player_Activity = true;
        // An ad is considered only when online and checkInappRateFlag returns false, and it is
        // shown only if MainActivity is live. The screen is then closed in every case.
        if(!(AdSettings_local.isOnline(AudioPlayerActivity.this))){
        }else if(!(AdSettings_local.checkInappRateFlag(AudioPlayerActivity.this))){
            if(MainActivity.activity_live){
                AdSettings_local.ShowingAd(AudioPlayerActivity.this,312,false,"back_playerActivity");

            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference lets the destroyed screen be released, and the flag
        // records that no player screen remains.
        context = null;
        check_player_Activity = false;
    }
}
