/*
 * Finds the app's own output audio through MediaStore, loads album art and formats durations and
 * SDK checks for the player. listOfSongs runs one query per entry in folder and keeps rows longer
 * than 100 ms, turning them into MediaItem objects for the player lists in PlayerConstants.
 * getAlbumart and getDefaultAlbumArt take art from the file's embedded picture for MetadataChange
 * output and from the MediaStore album-art provider otherwise. getAlbumart reads the file at
 * PlayerConstants.SONG_NUMBER in SONGS_LIST, so that list and index must be set before it is
 * called. Art lookups return null on any failure instead of throwing.
 */
package com.melrinex.audioplayer.util;

import android.app.ActivityManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.melrinex.audioeditor.TrackFile;

import java.util.ArrayList;

public class UtilFunctions {
    @NonNull
    static String LOG_CLASS = "UtilFunctions";
    /**
     * Subfolder names under AudioEditorCutter/ that listOfSongs scans, one query each and in this
     * order, so the result is grouped by folder.
     */
    @NonNull
    public static String[] folder = {"Trimmed", "Merged", "Mixed", "Format Conversion", "MetadataChange", "Recordings", "VideoToAudio"};

    /**
     * Matches by fully qualified class name against every running service the ActivityManager
     * reports; Integer.MAX_VALUE lifts the count limit so none are cut off.
     */
    public static boolean isServiceRunning(@NonNull String serviceClassName, @NonNull Context c) {
        ActivityManager manager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClassName.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the list in folder order, newest first within each folder because of the date_added
     * DESC sort. For "Trimmed" the pattern is "%AudioEditorCutter/Trimmed%", which matches any
     * path containing that segment, such as ".../AudioEditorCutter/Trimmed/a.mp3". An empty list
     * is returned when nothing matches or every cursor is null.
     */
    @NonNull
    public static ArrayList<MediaItem> listOfSongs(Context cont) {
        ArrayList<MediaItem> tempsongsList = new ArrayList<MediaItem>();
        for (int i = 0; i < folder.length; i++) {
            String path = folder[i] + "%";
            CursorLoader loader = new CursorLoader(
                    cont,
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    TrackFile.COLUMNS,
                    "_data like ? AND _size > ?",
                    new String[]{"%AudioEditorCutter/"+path, "0"},
                    "date_added DESC");

            // loadInBackground runs the query on the calling thread, so this method blocks until
            // all queries finish.
            Cursor c = loader.loadInBackground();

            if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                do {
                    MediaItem song = new MediaItem();

                    String title = c.getString(c.getColumnIndex(MediaStore.Audio.Media.TITLE));

                    String artist = c.getString(c
                            .getColumnIndex(MediaStore.Audio.Media.ARTIST));
                    String album = c.getString(c
                            .getColumnIndex(MediaStore.Audio.Media.ALBUM));

                    Long songDuration = c.getLong(c
                            .getColumnIndex(MediaStore.Audio.Media.DURATION));
                    String songPath = c.getString(c
                            .getColumnIndex(MediaStore.Audio.Media.DATA));
                    Long albumid = c.getLong(c
                            .getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                    // Skips tracks under 100 ms. A 50 ms clip is dropped, while a 100 ms clip is
                    // kept.
                    if (c.getLong(c.getColumnIndex(MediaStore.Audio.Media.DURATION)) >= 100) {
                        song.setTitle(title);
                        song.setAlbum(album);
                        song.setArtist(artist);
                        song.setDuration(songDuration);
                        song.setPath(songPath);
                        song.setAlbumId(albumid);
                        tempsongsList.add(song);
                    }

                } while (c.moveToNext());
                c.close();

                }
            }
        }
        return tempsongsList;

    }

    /**
     * Returns null if no art is found or decoding fails. A null album_id fails unboxing in
     * withAppendedId, and the Exception catch turns that into null.
     */
    @Nullable
    public static Bitmap getAlbumart(@NonNull Context mContext, Long album_id,@NonNull String song_path) {
        Bitmap bm = null;

        if (song_path.contains("AudioEditorCutter/MetadataChange")) {

            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
               // Uses the path of the current item in PlayerConstants.SONGS_LIST, not song_path,
               // so the picture follows SONG_NUMBER.
               retriever.setDataSource( PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getPath());
                byte[] art = retriever.getEmbeddedPicture();
                if (art != null)
                    bm = BitmapFactory.decodeByteArray(art, 0, art.length);

            } catch (Exception e) {
            }
        }else
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            try {
                Uri sArtworkUri = Uri
                        .parse("content://media/external/audio/albumart");

                Uri uri = ContentUris.withAppendedId(sArtworkUri, album_id);

                ParcelFileDescriptor fd = mContext.getContentResolver()
                        .openFileDescriptor(uri, "r");
                if (fd != null)
                    bm = BitmapFactory.decodeFileDescriptor(
                            fd.getFileDescriptor(), null, options);
            } catch (Error e) {

            } catch (Exception e) {

            }
        }

            return bm;

    }

    /**
     * Same lookup as getAlbumart, except that embedded art is read from song_path itself.
     */
    @Nullable
    public static Bitmap getDefaultAlbumArt(@NonNull Context mContext, Long album_id,@NonNull String song_path) {
        Bitmap bm = null;

        if (song_path.contains("AudioEditorCutter/MetadataChange")) {

            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(song_path);
                byte[] art = retriever.getEmbeddedPicture();
                if (art != null)
                    bm = BitmapFactory.decodeByteArray(art, 0, art.length);
            } catch (Exception e) {
            }
        }else
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            try {
                Uri sArtworkUri = Uri
                        .parse("content://media/external/audio/albumart");

                Uri uri = ContentUris.withAppendedId(sArtworkUri, album_id);

                ParcelFileDescriptor fd = mContext.getContentResolver()
                        .openFileDescriptor(uri, "r");
                if (fd != null)
                    bm = BitmapFactory.decodeFileDescriptor(
                            fd.getFileDescriptor(), null, options);
            } catch (Error e) {

            } catch (Exception e) {

            }
        }

        return bm;

    }

    /**
     * Only builds the album-art URI; it does not check that art exists for the id. A null album_id
     * ends in the catch and returns null.
     */
    @Nullable
    public static Uri getAlbumartUri(Context c, Long album_id){
        Uri uri=null;
        try {
        Uri sArtworkUri = Uri
                .parse("content://media/external/audio/albumart");

         uri = ContentUris.withAppendedId(sArtworkUri, album_id);


    } catch (Error e) {

         } catch (Exception e) {

         }
        return uri;

    }

    @NonNull
    public static String getDuration(long duration) {
        String finalTimerString = "";
        String secondsString = "";
        String minuteString = "";
        // Convert total duration into time
        long hours = duration / (1000 * 60 * 60);
        long minutes = duration / (1000 * 60) % 60;
        long seconds = duration / 1000 % 60;

        // Prepending 0 to seconds if it is one digit
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }

        if (minutes < 10) {
            minuteString = "0" + minutes;
        } else {
            minuteString = "" + minutes;
        }

        // Add hours if there
        if (hours > 0) {
            finalTimerString = hours + ":" + minuteString + ":" + secondsString;
        } else {
            finalTimerString = minuteString + ":" + secondsString;
        }

        return finalTimerString;
    }
    /**
     * True from API 16 (Jelly Bean).
     */
    public static boolean currentVersionSupportBigNotification() {
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            return true;
        }
        return false;
    }
    /**
     * True from API 14 (Ice Cream Sandwich).
     */
    public static boolean currentVersionSupportLockScreenControls() {
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return true;
        }
        return false;
    }
}
