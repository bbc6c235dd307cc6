/*
 * Static playback controls that work through shared state in PlayerConstants rather than calling
 * the service. Play and pause post a string message to PLAY_PAUSE_HANDLER. Next and previous
 * return at once unless SongService is running. Otherwise they step SONG_NUMBER through SONGS_LIST
 * with wraparound, then notify SONG_CHANGE_HANDLER. After that they scroll the player activity's
 * pager to the new index and clear SONG_PAUSED.
 */
package com.melrinex.audioplayer.controls;

import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;

import com.melrinex.audioplayer.AudioPlayerActivity;
import com.melrinex.audioplayer.service.SongService;
import com.melrinex.audioplayer.util.PlayerConstants;
import com.melrinex.audioplayer.util.UtilFunctions;

public class Controls {
    @NonNull
    static String LOG_CLASS = "Controls";

    public static void playControl(Context mContext) {
        sendMessage("play");
    }

    public static void pauseControl(Context mContext) {
        sendMessage("Pause");
    }

    public static void nextControl(@NonNull Context mContext) {
        if (!UtilFunctions.isServiceRunning(SongService.class.getName(),mContext)) {
            return;
        }
        try {
            if (PlayerConstants.SONGS_LIST.size() > 0) {

                // Wraps to the first track at the end, e.g. with 5 songs an index of 2 becomes 3
                // but 4 becomes 0.
                if (PlayerConstants.SONG_NUMBER < (PlayerConstants.SONGS_LIST.size() - 1)) {
                    PlayerConstants.SONG_NUMBER++;

                    if (PlayerConstants.SONG_CHANGE_HANDLER != null) {
                        // The message carries no data; the new index exists only in SONG_NUMBER,
                        // so it must be updated before sending.
                        PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
                    }
                } else {
                    PlayerConstants.SONG_NUMBER = 0;
                    if (PlayerConstants.SONG_CHANGE_HANDLER != null) {
                        PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
                    }
                }
            }
            // The pager is moved with smooth scrolling, and only while the player activity's
            // static references are set; this runs even when the list is empty.
            if (AudioPlayerActivity.mViewPager != null) {
                if(AudioPlayerActivity.context != null) {
                    AudioPlayerActivity.mViewPager.setCurrentItem(PlayerConstants.SONG_NUMBER, true);

                }
            }

            // Changing track counts as playing, so a later play/pause toggle will pause.
            PlayerConstants.SONG_PAUSED = false;

        } catch (Exception mE) {
            mE.printStackTrace();
        }

    }

    public static void previousControl(@NonNull Context mContext) {
        if (!UtilFunctions.isServiceRunning(SongService.class.getName(),mContext)) {
           return;
        }
        try {
            if (PlayerConstants.SONGS_LIST.size() > 0) {
                // Wraps backward from the first track to the last, e.g. with 5 songs index 0
                // becomes 4.
                if (PlayerConstants.SONG_NUMBER > 0) {
                    PlayerConstants.SONG_NUMBER--;
                    if (PlayerConstants.SONG_CHANGE_HANDLER != null) {
                        PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());

                    }
                } else {
                    PlayerConstants.SONG_NUMBER = (PlayerConstants.SONGS_LIST.size() - 1);
                    if (PlayerConstants.SONG_CHANGE_HANDLER != null) {
                        PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
                    }
                }
            }
            if (AudioPlayerActivity.mViewPager != null) {
                if (AudioPlayerActivity.context != null) {
                    AudioPlayerActivity.mViewPager.setCurrentItem(PlayerConstants.SONG_NUMBER, true);

                }
            }
            PlayerConstants.SONG_PAUSED = false;

        } catch (Exception mE) {
            mE.printStackTrace();
        }

    }

    /**
     * Send message to handler
     *
     * @param message string message to send
     */
    private static void sendMessage(String message) {
        try {
            // The payload is the command string with what set to 0; the exact strings "play" and
            // "Pause" are what gets sent.
            Message mPlayPause = PlayerConstants.PLAY_PAUSE_HANDLER.obtainMessage(0, message);
            PlayerConstants.PLAY_PAUSE_HANDLER.sendMessage(mPlayPause);

        } catch (Exception ee) {

        }
    }
}
