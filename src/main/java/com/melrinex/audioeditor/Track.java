/*
 * Turns rows from Android's MediaStore audio table and from RingtoneManager cursors into Track
 * objects, and scans the external audio collection to build lists and per-folder counts. getItems
 * stores its Context in a static field. The system-sound constructor and getAlbumart read that
 * field, so getItems has to run before them. getItems also records where each block of system
 * sounds starts in the list it returns. The folder methods group songs by parent directory, and
 * the path methods return the songs whose parent directory matches a given path.
 */
package com.melrinex.audioeditor;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;
import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Track {
    /**
     * Projection used by the queries here; the (Cursor, boolean) constructor looks each column up
     * by name, so their order here does not matter to it.
     */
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
    private String song_ckeak;
    /**
     * Start indices of the ringtone, notification and alarm blocks in the list built by the latest
     * getItems call; each call overwrites them.
     */
    static int ringtonr_stating_position,notification_stating_position,alarm_stating_position;
    /**
     * Set by getItems. If it is still null, getRealPathFromURI and getAlbumart hit an exception
     * inside their try blocks and return null.
     */
    static Context context;
    /**
     * Payload and flag stored by the (Object, boolean) constructor and handed back unchanged by
     * getObj and getFlag.
     */
    private Object ob;
    private boolean check_ad_ornot=false;

    public Track() {}

    public Track(long id, String path, String title, String album, String artist, String duration) {
        this.id = id;
        this.path = path;
        this.title = title;
        this.album = album;
        this.artist = artist;
        // Long.parseLong throws NumberFormatException when duration is not a plain decimal number.
        this.duration = Long.parseLong(duration);
    }

    public Track(Object obj,boolean check_ad_ornot){
        this.ob=obj;
        this.check_ad_ornot=check_ad_ornot;
    }
    /**
     * Reads a RingtoneManager cursor by position: 0 is the id, 1 the title and 2 the collection
     * URI. The file path is then looked up by id through getRealPathFromURI. Album, artist,
     * duration and uri keep their defaults, and path is null if the lookup finds nothing.
     */
    public Track(@NonNull Cursor cursor, String song_ckeak, boolean check_ad_ornot) {
        this.id = cursor.getLong(0);
        this.title = cursor.getString(1);
        this.path = cursor.getString(2);
        Uri uri=Uri.parse(path);
        this.path = getRealPathFromURI(context,uri,id);
        this.song_ckeak = song_ckeak;
        this.check_ad_ornot=check_ad_ornot;
    }
    public Track(@NonNull Cursor cursor,boolean check_ad_ornot) {
        this.id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns._ID));
        this.path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA));
        this.title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE));
        this.album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM));
        this.artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));
        this.albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID));
        this.artistId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST_ID));
        this.duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));
        this.trackNo = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TRACK));
        // Content URI for this row, e.g. id 42 becomes EXTERNAL_CONTENT_URI with /42 appended.
        this.uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,this.id);
        this.check_ad_ornot=check_ad_ornot;
    }

  /**
   * Builds one list in a fixed order: media-store audio newest first, then ringtones,
   * notifications and alarms. The start index of each block is recorded. Example: 40 songs, 3
   * ringtones and 5 notifications give starts 40, 43 and 48. System sounds whose file can't be
   * found are left out.
   */
  public static  ArrayList<Track> getItems(@NonNull Context context) {
      Track.context = context;
        ArrayList<Track> audios = new ArrayList<>();
       audios.clear();
        ContentResolver cr = context.getContentResolver();
        // date_added DESC puts the newest files first.
        Cursor cursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, COLUMNS, null, null, "date_added DESC");
        boolean check_ad_ornot=false;
        while (cursor.moveToNext()) {
            // MediaStore durations are in milliseconds, so clips shorter than 100 ms are dropped.
            if (cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION)) < 100
                    ) continue;
            Track track = new Track(cursor, check_ad_ornot);
            // The extension is the text after the last dot, compared case-sensitively. "/a/b.ogg"
            // gives "ogg" and is skipped, while "b.OGG" is kept. With no dot, lastIndexOf gives -1
            // and the whole path is compared.
            String song_path=track.getSongPath();
            // skip ogg and m4v files
            if (!song_path.trim().
                    substring(song_path.trim().lastIndexOf(".") + 1,
                            song_path.trim().length()).equals("ogg") && !song_path.trim().
                    substring(song_path.trim().lastIndexOf(".") + 1,
                            song_path.trim().length()).equals("m4v"))


            audios.add(track);
        }
        cursor.close();
        // start index of each system sound type within the list
        ringtonr_stating_position=audios.size();
        RingtoneManager ringtoneManager = new RingtoneManager(Track.context);
        ringtoneManager.setType(RingtoneManager.TYPE_RINGTONE);
        Cursor ringtoneCursor=ringtoneManager.getCursor();
        while (ringtoneCursor.moveToNext()){
            // The tag "R" here, and "N" and "A" below, mark which block a sound came from;
            // getSongCheak returns it.
            Track  ringtone=new Track(ringtoneCursor,"R",check_ad_ornot);
            String song_path=ringtone.getSongPath();
            // A null path means the id was not found in its collection, so the sound is skipped
            // along with .ogg files.
            if (song_path == null || song_path.trim().
                    substring(song_path.trim().lastIndexOf(".") + 1,
                            song_path.trim().length()).equals("ogg")) continue;
            audios.add(ringtone);
        }
        ringtoneCursor.close();
        notification_stating_position=audios.size();
        RingtoneManager notificationToneManager = new RingtoneManager(Track.context);
        notificationToneManager.setType(RingtoneManager.TYPE_NOTIFICATION);
        Cursor notificationCursor=notificationToneManager.getCursor();
        while (notificationCursor.moveToNext()){
            Track  notification=new Track(notificationCursor,"N",check_ad_ornot);
            String song_path=notification.getSongPath();
            if (song_path == null || song_path.trim().
                    substring(song_path.trim().lastIndexOf(".") + 1,
                            song_path.trim().length()).equals("ogg")) continue;
            audios.add(notification);
        }
        notificationCursor.close();
        alarm_stating_position=audios.size();
        RingtoneManager alarmToneManager = new RingtoneManager(Track.context);
        alarmToneManager.setType(RingtoneManager.TYPE_ALARM);
        Cursor alarmCursor=alarmToneManager.getCursor();
        while (alarmCursor.moveToNext()){
            Track  alarm=new Track(alarmCursor,"A" ,check_ad_ornot);
            String song_path=alarm.getSongPath();
            if (song_path == null || song_path.trim().
                    substring(song_path.trim().lastIndexOf(".") + 1,
                            song_path.trim().length()).equals("ogg")) continue;
            audios.add(alarm);
        }
        alarmCursor.close();
        return audios;
    }

    // file uri convert into path
    public static String getRealPathFromURI(@NonNull Context context, @NonNull Uri contentUri, long s_id) {
        Cursor cursor = null;
        String path=null;
        // Queries the whole collection at contentUri and scans every row for the one whose _id
        // equals s_id; if several match, the last one wins. It returns null when nothing matches
        // or any exception occurs, such as a missing _data column. The Images column constants are
        // the shared MediaColumns names, so they match audio rows too.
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
                // Runs even after the early return in catch, so the cursor is closed on every
                // path.
                if (cursor != null) {
                    cursor.close();
                }

        }

        return path;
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
    public static Bitmap getAlbumart(Long album_id) {
        Bitmap bm = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            // Opens the album-art entry for album_id and decodes it. The catch also swallows
            // Errors such as OutOfMemoryError, so any failure, a null album_id or a null static
            // context returns null.
            final Uri sArtworkUri =
                    Uri.parse("content://media/external/audio/albumart");

            Uri uri = ContentUris.withAppendedId(sArtworkUri, album_id);

            ParcelFileDescriptor pfd = context.getContentResolver()
                    .openFileDescriptor(uri, "r");

            if (pfd != null) {

                FileDescriptor fd = pfd.getFileDescriptor();

                bm = BitmapFactory.decodeFileDescriptor(fd, null, options);
                pfd.close();
            }
        } catch (Error | Exception ee) {
        }
        return bm;
    }

  /**
   * Counts songs per parent directory, e.g. three files in /Music and one in /Download give
   * {/Music=3, /Download=1}. The map is a HashMap, so the title sort does not carry into its
   * order.
   */
  public static   Map<String, Integer> getParentFileList( Context context) {
        ContentResolver cr = context.getContentResolver();

        Map<String, Integer> folderList = new HashMap<String, Integer>();
        Cursor cursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, COLUMNS, null, null, MediaStore.Audio.Media.TITLE_KEY + " ASC");
        while (cursor != null && cursor.moveToNext()) {
            String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA));
            String parent = new File(fileName).getParent();
            Integer audios = 1;
            // On a repeat folder, one is added to its stored count; the first file of a folder is
            // stored as 1.
            if (folderList.containsKey(parent = new File(fileName).getParent())) {
                audios += folderList.get(new File(fileName).getParent());
            }
            folderList.put(parent, audios);
        }
        if (cursor != null) {
            cursor.close();
        }
        return folderList;

    }

    /**
     * Same counting as getParentFileList, but only for paths whose extension is exactly "mp3". If
     * the path is null, the exception is caught and the empty extension excludes the row.
     */
    public static   Map<String, Integer> getParentFileListForTag( Context context) {
        ContentResolver cr = context.getContentResolver();

        Map<String, Integer> folderList = new HashMap<String, Integer>();
        Cursor cursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, COLUMNS, null, null, MediaStore.Audio.Media.TITLE_KEY + " ASC");
        while (cursor != null && cursor.moveToNext()) {
            String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA));
            String extension="";
            try {
              extension=  fileName.trim().substring(fileName.trim().lastIndexOf(".")+1,fileName.trim().length());
            }
            catch (Exception e){

            }
            if (extension.equals("mp3"))

           {
               String parent = new File(fileName).getParent();
            Integer audios = 1;
            if (folderList.containsKey(parent = new File(fileName).getParent())) {
                audios += folderList.get(new File(fileName).getParent());
            }
            folderList.put(parent, audios);}
        }
        if (cursor != null) {
            cursor.close();
        }
        return folderList;

    }

   public static@NonNull ArrayList<Track> getSongListFromPath(Context context, String path) {
       ArrayList<Track> songs = new ArrayList<>();
       // LIKE narrows the rows to paths that contain the folder text; in that pattern, % and _
       // inside path act as wildcards. SIZE > 0 drops empty files.
       String folderSelectionArgs = path + "%";
        String selection = MediaStore.Audio.AudioColumns.DATA + " like ? AND " +
                MediaStore.Audio.AudioColumns.SIZE + " > ?";
        String[] selectionArgs = {"%" + folderSelectionArgs, "0"};
        // TrackFile.COLUMNS names the same columns the (Cursor, boolean) constructor reads by
        // name. loadInBackground runs the query on the calling thread.
        CursorLoader cl = new CursorLoader(context,
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                TrackFile.COLUMNS,
                selection,
                selectionArgs,
                MediaStore.Audio.AudioColumns.TITLE + " ASC");
        Cursor cursor = cl.loadInBackground();

        try {
            while (cursor.moveToNext()) {
                if (cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION)) < 100
                        ) continue;
                Track track = new Track(cursor,false);
                String fileName = track.getSongPath();
                // The exact, case-insensitive parent check drops subfolders. For path "/Music",
                // "/Music/Old/a.mp3" passes the LIKE filter but has parent "/Music/Old", so it is
                // left out.
                if (path.equalsIgnoreCase(new File(fileName).getParent()))
                songs.add(track);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
        return songs;
    }


   public static@NonNull  ArrayList<Track> getSongListFromPathForTag(Context context, String path) {

        ArrayList<Track> songs = new ArrayList<>();
        String selection = MediaStore.Audio.AudioColumns.DATA + " like ? AND " +
                MediaStore.Audio.AudioColumns.SIZE + " > ?";
        String[] selectionArgs = {"%" + path + "%", "0"};
        CursorLoader cl = new CursorLoader(context,
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                TrackFile.COLUMNS,
                selection,
                selectionArgs,
                MediaStore.Audio.AudioColumns.TITLE + " ASC");
        Cursor cursor = cl.loadInBackground();

        try {
            while (cursor.moveToNext()) {
                Track track = new Track(cursor,false);
                String fileName = track.getSongPath();
                String extension="";
                try {
                    extension=  fileName.trim().substring(fileName.trim().lastIndexOf(".")+1,fileName.trim().length());
                }
                catch (Exception e){

                }
                // Rows are skipped if they are under 100 ms or not exactly "mp3", before the
                // parent check, which works as in getSongListFromPath.
                if (cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION)) < 100
                        || !extension.equals("mp3"))

                continue;

                if (path.equalsIgnoreCase(new File(fileName).getParent())) {

                    songs.add(track);

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
        return songs;
    }

}
