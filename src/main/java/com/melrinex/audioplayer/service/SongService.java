/*
 * Runs audio playback as a started foreground service that owns one MediaPlayer, published with
 * the service instance in static fields so other classes can reach them. onCreate builds the
 * player, its completion listener and a call-state listener. onStartCommand then picks the entry
 * at PlayerConstants.SONG_NUMBER from the plain or shuffled list, registers notification and
 * lock-screen receivers, plays it, shows the notification and installs two handlers in
 * PlayerConstants that take song-change and play/pause messages. Each song change made here goes
 * through playSong to reset and prepare the player, and through newNotification, which rebuilds
 * the ongoing notification from the same shared index and pause flag. onDestroy undoes the
 * registrations and releases the player, leaving mp null.
 */
package com.melrinex.audioplayer.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RemoteViews;

import com.melrinex.audioeditor.R;
import com.melrinex.audioplayer.AudioPlayerActivity;
import com.melrinex.audioplayer.AudioplayerList;
import com.melrinex.audioplayer.adapter.CustomAdapter;
import com.melrinex.audioplayer.controls.Controls;
import com.melrinex.audioplayer.receiver.NotificationBroadcast;
import com.melrinex.audioplayer.util.MediaItem;
import com.melrinex.audioplayer.util.PlayerConstants;
import com.melrinex.audioplayer.util.UtilFunctions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SongService extends Service implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Set to the running instance in onCreate; nothing in this class clears it.
     */
    @Nullable
    public static SongService player_service;
    /**
     * The single player shared by every method here; it is null before onCreate and after
     * onDestroy, so static callers must check it.
     */
    @SuppressLint("StaticFieldLeak")
    @Nullable
    public static MediaPlayer mp;
    /**
     * Created in onCreate and cancelled in onDestroy; this class schedules nothing on it.
     */
    public static Timer timer;
    @NonNull
    String LOG_CLASS = "SongService";
    /**
     * Broadcast actions used both as PendingIntent actions in setListeners and as IntentFilter
     * actions in RegisterRemoteClient, so the two sides must stay equal.
     */
    public static final String NOTIFY_PLAY = "com.melrinex.audioeditor.play";
    public static final String NOTIFY_PAUSE = "com.melrinex.audioeditor.pause";
    public static final String NOTIFY_NEXT = "com.melrinex.audioeditor.next";
    public static final String NOTIFY_PREVIOUS = "com.melrinex.audioeditor.previous";
    public static final String NOTIFY_DELETE = "com.melrinex.audioeditor.delete";
    public static final String NOTIFY_APPOPEN = "com.melrinex.audioeditor.openapp";
    AudioManager audioManager;
    NotificationBroadcast notificationBroadcast;
    /**
     * Passed to startForeground on every rebuild, so each new notification replaces the previous
     * one instead of stacking.
     */
    int NOTIFICATION_ID = 1111;
    private static final String CHANNEL_ID = "MUSIC_PLAYER";
    private ComponentName remoteComponentName;
    private RemoteControlClient remoteControlClient;
    /**
     * Static, but filled from UtilFunctions in onCreate; until then both read false and the big
     * view and lock-screen paths are skipped.
     */
    private static boolean currentVersionSupportBigNotification = false;
    private static boolean currentVersionSupportLockScreenControls = false;
    /**
     * True only while playback is paused because of an incoming ring, so the idle state resumes
     * only what the ring interrupted.
     */
    private boolean ring_flag = false;
    /**
     * Holds the last artwork bitmap handed to the lock-screen metadata, either the album art or
     * the bundled fallback icon.
     */
    @Nullable
    Bitmap mDummyAlbumArt = null;
    /**
     * Kept as a field so onDestroy can unregister the same listener instance it registered.
     */
    private PhoneStateListener phoneListener;

    /**
     * Treats progress as a percentage of the track; the product is taken before the division to
     * keep precision, e.g. progress 25 on a 240000 ms track seeks to 6000000 / 100 = 60000 ms.
     */
    public static void setprog(int progress) {
        // seekTo or getDuration on a player in an unsuitable state throws IllegalStateException,
        // which is swallowed here so a bad seek leaves playback unchanged.
        try {
            if (mp != null) {
                int dur = mp.getDuration();
                int pos = progress * dur / 100;
                mp.seekTo(pos);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Returns the same id on every platform level so the builder always gets one; below Android O
     * no channel is created and NotificationCompat does not use the id.
     */
    private static String createChannel(@NonNull Service context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The id of the channel.
            String id = CHANNEL_ID;
            // The user-visible name of the channel.
            CharSequence name = "MUSIC PLAYER";
            // The user-visible description of the channel.
            String description = "MUSIC PLAYER";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            if (mNotificationManager != null) {
                @SuppressLint("WrongConstant") NotificationChannel mChannel = new NotificationChannel(id, name, importance);
                // Configure the notification channel.
                mChannel.setDescription(description);
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                // Creating a channel whose id already exists does not make a duplicate, so calling
                // this on every notification rebuild is harmless.
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }
        return CHANNEL_ID;
    }

    /**
     * Returning null means clients cannot bind; the service is only started with
     * startService-style intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onAudioFocusChange(int focusChange) {
    }

    public void onCreate() {
        player_service = this;
        // Created before any listener is attached, because the completion listener and every
        // handler below read mp.
        mp = new MediaPlayer();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        currentVersionSupportBigNotification = UtilFunctions.currentVersionSupportBigNotification();
        currentVersionSupportLockScreenControls = UtilFunctions.currentVersionSupportLockScreenControls();

        timer = new Timer();
        // Decides what happens when a non-looping track ends. With five songs, SONG_NUMBER 3 is
        // below 4 and advances; SONG_NUMBER 4 falls to the else branch, where repeatcount 2 sets
        // the index to -1 before calling Controls.nextControl, repeatcount 0 pauses, and any other
        // value does nothing.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(@NonNull MediaPlayer player) {
                // A looping player (set when repeatcount is 1 in playSong) replays the same track
                // by itself, so this logic is skipped.
                if (!player.isLooping()) {
                    if (PlayerConstants.SONG_NUMBER < (PlayerConstants.SONGS_LIST.size() - 1)) {
                        try {
                            Controls.nextControl(getApplicationContext());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ((PlayerConstants.SONG_NUMBER >= (PlayerConstants.SONGS_LIST.size() - 1)) ||
                            (PlayerConstants.SONG_NUMBER < 0)) {
                        try {
                            if (PlayerConstants.repeatcount == 2) {
                                PlayerConstants.SONG_NUMBER = -1;
                                Controls.nextControl(getApplicationContext());
                            } else if (PlayerConstants.repeatcount == 0) {
                                Controls.pauseControl(getApplicationContext());
                            }
                        } catch (Exception ignored) {
                        }

                    }
                }
            }
        });
        // Pauses on an incoming ring and resumes on return to idle, but only if the music was
        // playing when the ring started; a song the user had already paused stays paused.
        phoneListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                try {
                    if (state == TelephonyManager.CALL_STATE_RINGING) {
                        if (mp != null) {
                            if (mp.isPlaying()) {
                                ring_flag = true;
                                Controls.pauseControl(getApplicationContext());
                            }
                        }

                    } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                        if (ring_flag) {
                            ring_flag = false;
                            Controls.playControl(getApplicationContext());
                        }

                    }
                } catch (Exception ignored) {
                }
                // Reached even when pause or play throws, since those exceptions are caught just
                // above.
                super.onCallStateChanged(state, incomingNumber);
            }
        };

        // The service may be unavailable; then no call handling is set up and onDestroy skips its
        // own unregistration the same way.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        super.onCreate();
    }

    private class MainTask extends TimerTask {
        public void run() {
        }
    }

    public int getRandomNumber(int maxNumber) {

        // nextInt returns a value from 0 to maxNumber - 1 and throws IllegalArgumentException when
        // maxNumber is zero or negative.
        Random r = new Random();
        return r.nextInt(maxNumber);
    }

    @SuppressLint("NewApi")
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every step sits in one try, so any failure before the handlers are created leaves the
        // previous handlers in PlayerConstants, or none on a first start.
        try {
            // Loads the device's songs only when no list has been supplied, so a list set
            // elsewhere before the start is kept.
            if (PlayerConstants.SONGS_LIST.size() <= 0) {
                PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(getApplicationContext());
            }
            // SONG_NUMBER must be a valid index into the list the shuffle flag picks, as the
            // notification reads it. If get throws, the catch below skips everything after it,
            // including creating both handlers.
            MediaItem songItem = (PlayerConstants.PLAYER_SHUFFLE_Flag ? PlayerConstants.SHUFFLED_SONGS_LIST : PlayerConstants.SONGS_LIST).get(PlayerConstants.SONG_NUMBER);

            // Registration must come before playSong, which calls remoteControlClient when
            // lock-screen controls are supported.
            if (currentVersionSupportLockScreenControls) {
                RegisterRemoteClient();
            }

            playSong(songItem.getPath(), songItem);
            // Cleared before newNotification so the notification shows the pause button rather
            // than the play button.
            PlayerConstants.SONG_PAUSED = false;

            newNotification();

            // Replaced on every start command; the Handler binds to the looper of the thread
            // running onStartCommand, the main thread for a service.
            PlayerConstants.SONG_CHANGE_HANDLER = new Handler(new Handler.Callback() {

                public boolean handleMessage(Message msg) {
                    MediaItem songItem;
                    // A bad index leaves songItem null; getPath below then throws and the catch
                    // skips both the notification and playback for this message.
                    if (PlayerConstants.PLAYER_SHUFFLE_Flag) {
                        try {
                            songItem = PlayerConstants.SHUFFLED_SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
                        } catch (Exception e) {
                            e.printStackTrace();
                            songItem = null;
                        }
                    } else {
                        try {
                            songItem = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
                        } catch (Exception e) {
                            e.printStackTrace();
                            songItem = null;
                        }
                    }
                    try {
                        String songPath = songItem.getPath();

                        // The notification is rebuilt before playback starts, reading the same
                        // index as songItem.
                        newNotification();
                        playSong(songPath, songItem);

                        if (AudioplayerList.context != null) {
                            AudioplayerList.changeUI();
                        }
                        if (AudioPlayerActivity.context != null) {
                            AudioPlayerActivity.changeUI();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Kept in its own try so the list highlight is still updated when playback
                    // above failed.
                    try {
                        if (AudioplayerList.customAdapter != null) {
                            if (PlayerConstants.PLAYER_SHUFFLE_Flag) {
                                CustomAdapter.current_song_path = PlayerConstants.SHUFFLED_SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getPath();
                            } else {
                                CustomAdapter.current_song_path = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getPath();
                            }
                            AudioplayerList.customAdapter.notifyDataSetChanged();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });

            // Expects msg.obj to be a String; "play" or "pause" in any letter case toggles the
            // player, and any other text only refreshes the notification and buttons.
            PlayerConstants.PLAY_PAUSE_HANDLER = new Handler(new Handler.Callback() {

                public boolean handleMessage(@NonNull Message msg) {
                    String message = (String) msg.obj;
                    // mp is null after onDestroy, so messages arriving then are dropped.
                    if (mp == null) {
                        return false;
                    }
                    if (message.equalsIgnoreCase("play")) {
                        // The pause flag is set before newNotification below, which reads it to
                        // choose which button to show.
                        PlayerConstants.SONG_PAUSED = false;
                        if (currentVersionSupportLockScreenControls) {
                            remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
                        }
                        mp.start();
                    } else if (message.equalsIgnoreCase("Pause")) {
                        PlayerConstants.SONG_PAUSED = true;
                        if (currentVersionSupportLockScreenControls) {
                            remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
                        }
                        mp.pause();
                    }
                    try {
                        newNotification();
                        if (AudioplayerList.context != null) {
                            AudioplayerList.changeButton();
                        }
                        if (AudioPlayerActivity.context != null) {
                            AudioPlayerActivity.changeButton();
                        }
                    } catch (Exception ignored) {
                    }
                    return false;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        // START_STICKY asks the system to recreate the service after it is killed; the recreated
        // call may carry a null intent, which this method never reads.
        return START_STICKY;
    }

    @SuppressLint("NewApi")
    private void newNotification() {
        // Stay empty when SONG_NUMBER is past the end of the list; a negative index makes get
        // throw, and the catch also leaves them empty.
        String songName = "";
        String albumName = "";

        try {
            if (PlayerConstants.PLAYER_SHUFFLE_Flag) {
                if (PlayerConstants.SHUFFLED_SONGS_LIST.size() > PlayerConstants.SONG_NUMBER) {
                    songName = PlayerConstants.SHUFFLED_SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getTitle();
                }
                if (PlayerConstants.SHUFFLED_SONGS_LIST.size() > PlayerConstants.SONG_NUMBER) {
                    albumName = PlayerConstants.SHUFFLED_SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getAlbum();
                }
            } else {
                if (PlayerConstants.SONGS_LIST.size() > PlayerConstants.SONG_NUMBER) {
                    songName = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getTitle();
                }
                if (PlayerConstants.SONGS_LIST.size() > PlayerConstants.SONG_NUMBER) {
                    albumName = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getAlbum();
                }
            }
        } catch (Exception ignored) {
        }
        RemoteViews simpleContentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.custom_notification);
        RemoteViews bigViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.big_notification);

        // setOnlyAlertOnce keeps repeated rebuilds under the same id from alerting again on each
        // song or play/pause change.
        Notification status = new NotificationCompat.Builder(getApplicationContext(), createChannel(this))
                .setSmallIcon(R.drawable.ic_music)
                .setContentTitle(songName)
                .setOnlyAlertOnce(true)
                .build();

        setListeners(simpleContentView);
        setListeners(bigViews);

        // The custom views are assigned directly, replacing the builder's default layout;
        // bigContentView stays unset when the big notification is unsupported, and every later use
        // of it is under the same check.
        status.contentView = simpleContentView;
        if (currentVersionSupportBigNotification) {
            status.bigContentView = bigViews;
        }

        // Album art is fetched again from UtilFunctions on each rebuild; when none is found the
        // bundled list icon is shown instead.
        Bitmap albumArt;
        try {
            long albumId;
            String songPath;
            if (PlayerConstants.PLAYER_SHUFFLE_Flag) {
                albumId = PlayerConstants.SHUFFLED_SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getAlbumId();
                songPath = PlayerConstants.SHUFFLED_SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getPath();
            } else {
                albumId = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getAlbumId();
                songPath = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getPath();
            }
            albumArt = UtilFunctions.getAlbumart(getApplicationContext(), albumId, songPath);
            if (albumArt != null) {
                status.contentView.setImageViewBitmap(R.id.imageViewAlbumArt, albumArt);
                if (currentVersionSupportBigNotification) {
                    status.bigContentView.setImageViewBitmap(R.id.imageViewAlbumArt, albumArt);
                }
            } else {
                status.contentView.setImageViewResource(R.id.imageViewAlbumArt, R.drawable.player_list_icon);
                if (currentVersionSupportBigNotification) {
                    status.bigContentView.setImageViewResource(R.id.imageViewAlbumArt, R.drawable.player_list_icon);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Exactly one of the two buttons is visible, chosen from SONG_PAUSED, so the shown button
        // is always the action the user can take next.
        if (PlayerConstants.SONG_PAUSED) {
            status.contentView.setViewVisibility(R.id.btnPause, View.GONE);
            status.contentView.setViewVisibility(R.id.btnPlay, View.VISIBLE);
            if (currentVersionSupportBigNotification) {
                status.bigContentView.setViewVisibility(R.id.btnPause, View.GONE);
                status.bigContentView.setViewVisibility(R.id.btnPlay, View.VISIBLE);
            }
        } else {
            status.contentView.setViewVisibility(R.id.btnPause, View.VISIBLE);
            status.contentView.setViewVisibility(R.id.btnPlay, View.GONE);
            if (currentVersionSupportBigNotification) {
                status.bigContentView.setViewVisibility(R.id.btnPause, View.VISIBLE);
                status.bigContentView.setViewVisibility(R.id.btnPlay, View.GONE);
            }
        }
        status.contentView.setTextViewText(R.id.textSongName, songName);
        status.contentView.setTextViewText(R.id.textAlbumName, albumName);
        if (currentVersionSupportBigNotification) {
            status.bigContentView.setTextViewText(R.id.textSongName, songName);
            status.bigContentView.setTextViewText(R.id.textAlbumName, albumName);
        }

        // The ongoing flag keeps the notification from being swiped away while the service runs.
        status.flags |= Notification.FLAG_ONGOING_EVENT;
        // Calling this on each rebuild both updates the visible notification and keeps the service
        // in the foreground.
        startForeground(NOTIFICATION_ID, status);
    }

    /**
     * Wires the same six buttons into whichever view it gets; both the small and big layouts are
     * passed in by newNotification.
     */
    public void setListeners(@NonNull RemoteViews view) {
        Intent openApp = new Intent(NOTIFY_APPOPEN);
        Intent previous = new Intent(NOTIFY_PREVIOUS);
        Intent delete = new Intent(NOTIFY_DELETE);
        Intent pause = new Intent(NOTIFY_PAUSE);
        Intent next = new Intent(NOTIFY_NEXT);
        Intent play = new Intent(NOTIFY_PLAY);

        // All six PendingIntents use request code 0 but different actions, and intents with
        // different actions count as different, so none overwrite each other; FLAG_UPDATE_CURRENT
        // refreshes extras on an existing match.
        PendingIntent openAppIntent = PendingIntent.getBroadcast(
                getApplicationContext(), 0, openApp, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.imageViewAlbumArt, openAppIntent);

        PendingIntent previousIntent = PendingIntent.getBroadcast(
                getApplicationContext(), 0, previous, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.btnPrevious, previousIntent);

        PendingIntent deleteIntent = PendingIntent.getBroadcast(
                getApplicationContext(), 0, delete, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.btnDelete, deleteIntent);

        PendingIntent pauseIntent = PendingIntent.getBroadcast(
                getApplicationContext(), 0, pause, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.btnPause, pauseIntent);

        PendingIntent nextIntent = PendingIntent.getBroadcast(
                getApplicationContext(), 0, next, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.btnNext, nextIntent);

        PendingIntent playIntent = PendingIntent.getBroadcast(
                getApplicationContext(), 0, play, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.btnPlay, playIntent);
    }

    @Override
    public void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered,
        // which is ignored here.
        if (notificationBroadcast != null) {
            try {
                unregisterReceiver(notificationBroadcast);
            } catch (Exception ignored) {
            }
        }

        // The player is released and then nulled, so static users such as PLAY_PAUSE_HANDLER see
        // null instead of a released object.
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
        timer.cancel();
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // LISTEN_NONE with the same listener instance stops the call-state callbacks
            // registered in onCreate.
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
        // The client is non-null only if RegisterRemoteClient created it, so lock-screen
        // registrations are undone only when they were made.
        if (remoteControlClient != null) {
            audioManager.unregisterRemoteControlClient(remoteControlClient);
            audioManager.unregisterMediaButtonEventReceiver(remoteComponentName);
        }
        audioManager.abandonAudioFocus(this);

        super.onDestroy();
    }

    @SuppressLint("NewApi")
    private void playSong(String mediaPath, @NonNull MediaItem item) {
        try {
            if (currentVersionSupportLockScreenControls) {
                UpdateMetadata(item);
                remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
            }
            // reset returns the player to the idle state, which setDataSource requires, so
            // switching tracks works from any prior state.
            mp.reset();
            mp.setDataSource(mediaPath);
            // prepare is synchronous and blocks the calling thread until the file is ready.
            mp.prepare();
            mp.start();
            // Looping is switched on only for repeatcount 1, which makes the completion listener
            // skip advancing.
            if (PlayerConstants.repeatcount == 1) {
                mp.setLooping(true);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    private void RegisterRemoteClient() {
        // Dropping the previous receiver first lets this run on every start command without
        // stacking registrations of old receivers.
        if (notificationBroadcast != null) {
            try {
                unregisterReceiver(notificationBroadcast);
            } catch (Exception ignored) {
            }
        }
        {
            notificationBroadcast = new NotificationBroadcast();
            // From Android O, one receiver instance is registered for each of the six notification
            // actions here; below O this block registers nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                registerReceiver(notificationBroadcast, new IntentFilter(NOTIFY_APPOPEN));
                registerReceiver(notificationBroadcast, new IntentFilter(NOTIFY_PREVIOUS));
                registerReceiver(notificationBroadcast, new IntentFilter(NOTIFY_DELETE));
                registerReceiver(notificationBroadcast, new IntentFilter(NOTIFY_PAUSE));
                registerReceiver(notificationBroadcast, new IntentFilter(NOTIFY_PLAY));
                registerReceiver(notificationBroadcast, new IntentFilter(NOTIFY_NEXT));
            }
            remoteComponentName = new ComponentName(getApplicationContext(), new NotificationBroadcast().ComponentName());
            try {
                // The client and media-button registration are created once and then reused; only
                // the transport flags are set on every call.
                if (remoteControlClient == null) {
                    audioManager.registerMediaButtonEventReceiver(remoteComponentName);
                    Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                    mediaButtonIntent.setComponent(remoteComponentName);
                    PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(this, 0, mediaButtonIntent, 0);
                    remoteControlClient = new RemoteControlClient(mediaPendingIntent);
                    audioManager.registerRemoteControlClient(remoteControlClient);
                }
                // These flags decide which hardware and lock-screen keys the client advertises:
                // play, pause, toggle, stop, previous and next.
                remoteControlClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PLAY |
                        RemoteControlClient.FLAG_KEY_MEDIA_PAUSE |
                        RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE |
                        RemoteControlClient.FLAG_KEY_MEDIA_STOP |
                        RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS |
                        RemoteControlClient.FLAG_KEY_MEDIA_NEXT);
            } catch (Exception ignored) {
            }
        }

    }


    @SuppressLint("NewApi")
    private void UpdateMetadata(@NonNull MediaItem item) {
        // Does nothing when lock-screen registration failed, so playSong can still play the song.
        if (remoteControlClient == null)
            return;
        // Passing true clears the previous song's metadata, so fields missing on this song are not
        // carried over.
        RemoteControlClient.MetadataEditor metadataEditor = remoteControlClient.editMetadata(true);
        metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, item.getAlbum());
        metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, item.getArtist());
        metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, item.getTitle());
        mDummyAlbumArt = UtilFunctions.getAlbumart(getApplicationContext(), item.getAlbumId(), item.getPath());
        if (mDummyAlbumArt == null) {
            mDummyAlbumArt = BitmapFactory.decodeResource(getResources(), R.drawable.player_list_icon);
        }
        metadataEditor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, mDummyAlbumArt);
        metadataEditor.apply();
        // Audio focus is requested on each metadata update, with this service as the listener.
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * Plays the entry at SONG_NUMBER without going through the handlers, rebuilding the
     * notification first and then refreshing both screens.
     */
    public void setNextSong() {
        MediaItem songItem;
        // An empty plain list makes this a no-op, whatever the shuffle flag says.
        if (PlayerConstants.SONGS_LIST.size() > 0) {
            // A negative index skips playback entirely. This reads the list the shuffle flag
            // picks, as the notification does.
            if (PlayerConstants.SONG_NUMBER >= 0) {
                songItem = (PlayerConstants.PLAYER_SHUFFLE_Flag ? PlayerConstants.SHUFFLED_SONGS_LIST : PlayerConstants.SONGS_LIST).get(PlayerConstants.SONG_NUMBER);
                String songPath = songItem.getPath();
                newNotification();
                try {
                    // Failures in playback or UI refresh are printed and swallowed, leaving the
                    // notification already rebuilt for the new index.
                    playSong(songPath, songItem);
                    if (AudioPlayerActivity.context != null) {
                        AudioPlayerActivity.changeUI();
                    }
                    if (AudioplayerList.context != null) {
                        AudioplayerList.updateUI();
                        AudioplayerList.changeButton();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Makes a shallow copy: the new list is independent, but it holds the same MediaItem objects
     * as the source, so changing an item shows in both.
     */
    @NonNull
    public static List<MediaItem> cloneList(@NonNull List<MediaItem> list) {
        // Presized to the source length; a null list throws NullPointerException here.
        List<MediaItem> clone = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            clone.add(list.get(i));
        }
        return clone;
    }


}
