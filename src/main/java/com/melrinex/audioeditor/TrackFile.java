/*
 * Lists the audio files saved under AudioEditorCutter subfolders by matching MediaStore paths with
 * a LIKE filter, and wraps each row as a TrackFile with public fields. getItems searches one
 * folder name, newest first. getCreations runs the same query for each entry in folder and joins
 * the results in array order. Rows shorter than 100 ms and empty files are left out. getAlbumart
 * reads the static context field and returns null if anything fails.
 */
package com.melrinex.audioeditor;

import android.content.ContentUris;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.FileDescriptor;
import java.util.ArrayList;

public class TrackFile {
    public static final String[] COLUMNS = {
            MediaStore.Audio.AudioColumns._ID,
            MediaStore.Audio.AudioColumns.DATA,
            MediaStore.Audio.AudioColumns.TITLE,
            MediaStore.Audio.AudioColumns.ALBUM,
            MediaStore.Audio.AudioColumns.ARTIST,
            MediaStore.Audio.AudioColumns.ALBUM_ID,
            MediaStore.Audio.AudioColumns.ARTIST_ID,
            MediaStore.Audio.AudioColumns.DURATION,
            MediaStore.Audio.AudioColumns.TRACK
    };
    /**
     * Subfolder names searched by getCreations, in this order.
     */
    public static @NonNull String[] folder={
            "Trimmed",
            "Merged",
            "Mixed",
            "MetadataChange",
            "Formate Conversion",
            "Recordings"
    };
    public long id;

    public String path;

    public String title;
    public String album;
    public String artist;
    public long albumId;
    public long artistId;
    public long duration;
    public int trackNo;
    public Uri uri;
    static Context context;
    private Object ob;
    private boolean check_ad_ornot=false;

    public TrackFile(Object obj,boolean check_ad_ornot){
        this.ob=obj;
        this.check_ad_ornot=check_ad_ornot;
    }
    public TrackFile(@NonNull Cursor cursor) {
        this.id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns._ID));
        this.path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA));
        this.title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE));
        this.album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM));
        this.artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));
        this.albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID));
        this.artistId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST_ID));
        this.duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));
        this.trackNo = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TRACK));
        this.uri= ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,id);
    }

   public static @NonNull ArrayList<TrackFile> getItems(Context context, String folderName) {
        ArrayList<TrackFile> files_path = new ArrayList<>();
       String folderSelectionArgs = folderName + "%";

        String selection = MediaStore.Audio.AudioColumns.DATA + " like ? AND " +
                MediaStore.Audio.AudioColumns.SIZE + " > ?";
        // For folderName "Merged" the pattern is "%AudioEditorCutter/Merged%", which matches that
        // segment anywhere in a path, including longer names that start with it, such as
        // "MergedOld".
        String[] selectionArgs = new String[]{ "%"+"AudioEditorCutter/" + folderSelectionArgs, "0"};

       CursorLoader cl = new CursorLoader(context,
               MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
               COLUMNS,
               selection,
               selectionArgs,
               MediaStore.Audio.AudioColumns.DATE_ADDED + " DESC");
       Cursor cursor = cl.loadInBackground();
        try {
            while (cursor.moveToNext()) {
                // Durations are in milliseconds, so clips under 100 ms are skipped.
                if (cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION)) < 100)
                    continue;
                TrackFile track_file = new TrackFile(cursor);
                files_path.add(track_file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
        return files_path;


    }

    public static @NonNull ArrayList<TrackFile> getCreations(Context context) {
        ArrayList<TrackFile> files_path = new ArrayList<>();

// Each folder is sorted newest first only within itself. A later folder's files come after an
// earlier folder's even if they are newer. This loop has no try, so a failing query or row reaches
// the caller.
for (int i=0;i<folder.length;i++){
    String folderSelectionArgs = folder[i] + "%";

    String selection = MediaStore.Audio.AudioColumns.DATA + " like ? AND " +
            MediaStore.Audio.AudioColumns.SIZE + " > ?";
    String[] selectionArgs = new String[]{ "%"+"AudioEditorCutter/" + folderSelectionArgs, "0"};

    CursorLoader cl = new CursorLoader(context,
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    COLUMNS,
            selection,
            selectionArgs,
            MediaStore.Audio.AudioColumns.DATE_ADDED + " DESC");
    Cursor cursor = cl.loadInBackground();

    while (cursor.moveToNext()) {
        if (cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION)) < 100)
            continue;
        TrackFile track_file = new TrackFile(cursor);
        files_path.add(track_file);
    }
    cursor.close();

}

                return files_path;

    }
    public Object getObj(){
        return this.ob;
    }

    public boolean getFlag()
    {
        return this.check_ad_ornot;
    }
    public long getSongId() {
        return id;
    }

    public long getAlbumId() {
        return albumId;
    }

    public long getArtistId() {
        return artistId;
    }

    public String getSongPath() {
        return path;
    }

    public String getSongTitle() {
        return title;
    }

    public String getSongAlbum() {
        return album;
    }

    public String getSongArtist() {
        return artist;
    }

    public Uri getSongUri() {
        return uri;
    }

    public long getSongDuration() {
        return duration;
    }

    public int getSongTrackNo() {
        return trackNo;
    }

    @Nullable
    public Bitmap getAlbumart(Long album_id) {
        Bitmap bm = null;
        // Returns null when there is no art entry, when the static context is null, or on any
        // other Exception, since all are caught.
        try {
            final Uri sArtworkUri =
                    Uri.parse("content://media/external/audio/albumart");

            Uri uri = ContentUris.withAppendedId(sArtworkUri, album_id);

            ParcelFileDescriptor pfd = context.getContentResolver()
                    .openFileDescriptor(uri, "r");

            if (pfd != null) {
                FileDescriptor fd = pfd.getFileDescriptor();
                bm = BitmapFactory.decodeFileDescriptor(fd);
                pfd.close();
            }
        } catch (Exception ee) {
        }
        return bm;
    }

}
