/*
 * Reads MediaStore audio rows into TrackSong objects. Its getItems, however, returns Track objects
 * for MP3 files at least three seconds long. getItems sets the static context field. The
 * two-argument constructor needs that field for its path lookup, and getAlbumart needs it to open
 * album art, so getItems should run first. getRealPathFromURI finds a file path by scanning a
 * collection for a matching id, as Track's method of the same name does.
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

public class TrackSong {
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

    private long id;
    @Nullable
    private String path;
    private String title;
    private String album;
    private String artist;
    private long albumId;
    private long artistId;
    private long duration;
    private int trackNo;
    private Uri uri;
    String song_ckeak;
    static int ringtonr_stating_position,notification_stating_position,alarm_stating_position;
    static Context context;

    /**
     * Reads a RingtoneManager-style cursor by position (0 id, 1 title, 2 collection URI) and
     * resolves the file path through Track.getRealPathFromURI. Track.getRealPathFromURI is given
     * this class's static context, not Track's.
     */
    public TrackSong(@NonNull Cursor cursor, String song_ckeak) {
        this.id = cursor.getLong(0);
        this.title = cursor.getString(1);
        this.path = cursor.getString(2);
        Uri uri=Uri.parse(path);
        this.path = Track.getRealPathFromURI(context,uri,id);
        this.song_ckeak = song_ckeak;
    }
    public TrackSong(@NonNull Cursor cursor) {
        this.id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns._ID));
        this.path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA));
        this.title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE));
        this.album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM));
        this.artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));
        this.albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID));
        this.artistId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST_ID));
        this.duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));
        this.trackNo = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TRACK));
        this.uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,this.id);
    }

   public static  @NonNull ArrayList<Track> getItems(@NonNull Context context) {
        TrackSong.context = context;
        ArrayList<Track> audios = new ArrayList<>();
       audios.clear();
        context.getContentResolver();
        // No selection or sort order, so rows come in the provider's default order.
        Cursor cursor = new CursorLoader(context,
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
               Track.COLUMNS,
                null,
                null,
                null).loadInBackground();
        while (cursor.moveToNext()) {
            // 3000 ms, so anything shorter than three seconds is dropped.
            if (cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION)) < 3000)
                continue;
            // Track's (Cursor, boolean) constructor reads Track.COLUMNS by name, which this
            // projection supplies.
            Track track = new Track(cursor, false);
            String song_path=track.getSongPath();
            String extension="";
            try {
                // The extension is the text after the last dot, compared case-sensitively, so
                // "a.MP3" is skipped. A null path throws inside the try, leaving the extension
                // empty, so that row is skipped too.
                extension=  song_path.trim().substring(song_path.trim().lastIndexOf(".")+1,song_path.trim().length());
            }
            catch (Exception e){

            }
            if (extension.equals("mp3"))

            audios.add(track);
        }
        cursor.close();
       return audios;
    }

    // file uri convert into path
    public static String getRealPathFromURI(@NonNull Context context, @NonNull Uri contentUri, long s_id) {
        Cursor cursor = null;
        String path=null;
        // Scans every row of contentUri for s_id; the last match wins. It returns null when none
        // matches or on any exception, and finally closes the cursor.
        try {
            String[] proj = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };
            cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            while (cursor.moveToNext()){
                if (cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID))==s_id)
                    path=cursor.getString(column_index);
            }
        } catch (Exception e) {
            return null;
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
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

    @Nullable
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

    public String getSongCheak() {
        return song_ckeak;
    }

    @Nullable
    public Bitmap getAlbumart(Long album_id) {
        Bitmap bm = null;
        // Needs the static context set by getItems; a null context, a null album_id or a missing
        // art entry all end in the catch or the null check and return null.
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
