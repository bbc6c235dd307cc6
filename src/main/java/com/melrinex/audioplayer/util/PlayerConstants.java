package com.melrinex.audioplayer.util;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

/**
 * Process-wide playback state kept in static fields, so every screen and service reads and writes
 * the same lists, flags and index; SONG_NUMBER is an index into SONGS_LIST, or into
 * SHUFFLED_SONGS_LIST while PLAYER_SHUFFLE_Flag is on.
 */
public class PlayerConstants {
    @NonNull
  public static  ArrayList<MediaItem> SONGS_LIST = new ArrayList<MediaItem>();
    @NonNull
    public static ArrayList<MediaItem> SHUFFLED_SONGS_LIST = new ArrayList<MediaItem>();
    public static boolean repeatFlag;
    public static int SONG_NUMBER = 0;
    public static boolean SONG_PAUSED = true;
    public static boolean SONG_CHANGED = false;
    public static Handler PROGRESSBAR_HANDLER;
    public static int ALBUM_NUMBER = 0;
    @Nullable
    public static Handler SONG_CHANGE_HANDLER ;
    @Nullable
    public static Handler PLAY_PAUSE_HANDLER ;
    public static boolean RANDOM_FLAG = false;
    public static  int repeatcount = 0;
    public static  boolean PLAYER_SHUFFLE_Flag = false;
    public static boolean CLICK_SHUFFLE_BUTTON = false;
    public static boolean CLICK_RECENT = true;
    public static boolean FLAG_STOP_PAGE_CHANGE = false;
  public static int pageChangeAtShuffle = 0;

}
