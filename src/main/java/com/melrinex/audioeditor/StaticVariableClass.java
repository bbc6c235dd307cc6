/*
 * Holds process-wide state and helpers for the audio editor: static fields carry song selections,
 * loaded ads and pending ringtone or contact requests between screens, while static methods read
 * track metadata, format sizes and times, choose a temp folder, delete files and drop their
 * MediaStore rows, mark audio as music, alarm, notification or ringtone, set a contact ringtone,
 * show custom toasts and a permission dialog, and register notification channels. The ringtone and
 * contact methods store their arguments in static fields before sending the user off to grant a
 * permission. scanMediaCard and the contact update use MainActivity.context, so that must be set
 * first.
 */
package com.melrinex.audioeditor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melrinex.showad.AdFlags;
import com.melrinex.showad.AdSettings_local;
import com.facebook.ads.NativeAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, so its values last as long as the process and are seen by every screen
 * and service in it.
 */
public class StaticVariableClass {
    @NonNull
    public static ArrayList<Track> merge_song_data = new ArrayList<>();
    public static short no_of_song = 0;
    public static short no_of_facebook_load = 2;
    @NonNull
    public static List<NativeAd> facebook_ad_Obj = new ArrayList<>();

    @NonNull
    public static String[] use_as_value = {"Music", "Default Ringtone", "Default Alarm", "Default Notification"};
    @Nullable
    public static String copy_path = null;
    public static ProgressDialog progressDialog;
    /**
     * audioPathSet and idRingtone are filled by setAudioType only when it has to ask for the
     * write-settings permission; audio_uri_contact and uri_for_contact are overwritten on every
     * setRingToneForContact call, before its permission check.
     */
    public static String audioPathSet, audio_uri_contact;
    public static int idRingtone;
    public static boolean home_press = false;
    public static ArrayList<Track> origanal_data_main;
    /**
     * Set true by setAudioType just before it opens the system write-settings page.
     */
    public static boolean permissionRequestedSetting = false;
    /**
     * Set true by the permission dialog when it sends the user to the app details page instead of
     * asking again.
     */
    public static boolean permissionRequestedContact = false;
    public static Uri uri_for_contact;


    /**
     * Builds a Track for a file path from its embedded tags, filling gaps from the file name or
     * fixed placeholder text; the id is always 0.
     */
    @Nullable
    public static Track getTrackObjFromPath(@NonNull String songPath) {

        MediaMetadataRetriever mediaMetaData = new MediaMetadataRetriever();
        // Called outside the try, so a path the retriever cannot open throws to the caller instead
        // of producing the placeholder Track.
        mediaMetaData.setDataSource(songPath);

        @Nullable String timeduration = null;
        String songName, artist, album;
        try {
            songName = mediaMetaData.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            if (songName == null) {
                // No title tag: use the last path segment and, when it is longer than five
                // characters, drop its last four as a dot and three-letter extension, e.g.
                // /sdcard/x/song.mp3 gives song.mp3, then song; a.mp3 (five characters) is kept
                // whole.
                String[] tempSongsData = songPath.split("/");
                songName = tempSongsData[tempSongsData.length - 1];
                if (songName.length() > 5)
                    songName = songName.substring(0, songName.length() - 4);
            }

            album = mediaMetaData.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            if (album == null) album = "unknown albume";

            artist = mediaMetaData.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            if (artist == null) artist = "unknown artist";

            timeduration = mediaMetaData.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // No duration tag: prepare the file in a muted MediaPlayer and read getDuration, which
            // is in milliseconds; if that fails, timeduration stays null and the Track carries a
            // null duration.
            if (timeduration == null) {
                MediaPlayer mediaDataPlayer = new MediaPlayer();
                try {
                    mediaDataPlayer.setDataSource(songPath);
                    mediaDataPlayer.prepare();
                    mediaDataPlayer.setVolume(0.0f, 0.0f);
                    mediaDataPlayer.start();
                    timeduration = mediaDataPlayer.getDuration() + "";
                    mediaDataPlayer.stop();
                    mediaDataPlayer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                    mediaDataPlayer.release();
                }
            }
            mediaMetaData.release();
        } catch (Exception e) {
            // Any failure while reading tags replaces title, album and artist with placeholders,
            // while timeduration keeps whatever was read before the exception.
            artist = "unknow artiest";
            songName = "unknown title";
            album = "unknown albume";
            e.printStackTrace();
        }

        return new Track(0, songPath, songName, album, artist, timeduration);
    }

    /**
     * True only if all five checks pass, in order: the stored purchase flag is false, the device
     * is online, the app counter has reached the fire counter, the init app count has reached the
     * init fire count, and the gallery flag is true; && stops reading preferences at the first
     * check that fails.
     */
    public static boolean checkFacebookAdLoad(@NonNull Context context) {
        return (!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(context, AdFlags.purchaseFlag, "InApp")) &&
                AdSettings_local.isOnline(context) &&
                (AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(context, AdFlags.FaceboookAppCounter, "FaceboookInputGallery")) >= AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(context, AdFlags.FaceboookFireCounter, "FaceboookInputGallery"))) &&
                (AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(context, AdFlags.FaceboookInitAppCount, "FaceboookInputGallery")) >= AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(context, AdFlags.FaceboookInitFireCount, "FaceboookInputGallery"))) &&
                (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(context, AdFlags.FaceboookInputGallery, "FaceboookInputGallery"))));
    }

    /**
     * Files under 1 MiB are divided by 1024 and suffixed byte, e.g. 512000 bytes gives 500.00byte;
     * larger ones are divided by 1048576 and suffixed mb, e.g. 3145728 gives 3.00mb. String.format
     * uses the default locale, so the decimal mark can be a comma.
     */
    @NonNull
    public static String audioFileSizeInMb(@NonNull File file) {
        if (file.length() < 1024 * 1024) {
            float size = file.length() / 1024f;
            return String.format("%.02f", size) + "byte";
        } else {
            float size = file.length() / (1024f * 1024f);
            return String.format("%.02f", size) + "mb";
        }
    }


    /**
     * Deletes the file and then the MediaStore audio row whose DATA equals path; the delete result
     * is not checked, so the row goes even if the file stays.
     */
    public static void testDeleteFile(@NonNull Context ctx, @NonNull  String path) {

        File file = new File(path);
        file.delete();
        ctx.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.DATA + "=?", new String[]{path});
    }

    /**
     * Clears only the direct children of path, and only when path is a directory: each child is
     * deleted, its MediaStore row removed and a rescan requested. Subfolders that still hold files
     * stay, and a child that throws is skipped so the loop carries on.
     */
    public static void tempDeleteFile(@NonNull Context ctx, @NonNull  String path) {
        File dir = new File(path);
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                try {
                    File f = new File(dir, children[i]);
                    f.delete();
                    ctx.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.DATA + "=?", new String[]{f.toString()});
                    scanMediaCard(f.toString());
                } catch (Exception e) {
                }

            }
        }
    }

    /**
     * Splits a millisecond count into hh:mm:ss.mmm, e.g. 3723456 gives 1 hour, remainder 123456,
     * then 2 minutes, remainder 3456, then 3 seconds, remainder 456, so 01:02:03.456. Hours are
     * not wrapped, so 100 hours prints as 100.
     */
    @Nullable
    public static String getTimeFormate(long timeDiff) {
        String time;
        int h = (int) (timeDiff / (1000 * 60 * 60));
        timeDiff = timeDiff % (1000 * 60 * 60);

        int m = (int) (timeDiff / (1000 * 60));
        timeDiff = timeDiff % (1000 * 60);

        int s = (int) (timeDiff / (1000));
        timeDiff = timeDiff % (1000);
        time = h < 10 ? "0" + h : "" + h;
        time = m < 10 ? time + ":0" + m : time + ":" + m;
        time = s < 10 ? time + ":0" + s : time + ":" + s;
        // Milliseconds are padded to three digits, e.g. 7 gives .007 and 45 gives .045.
        if (timeDiff < 10)
            time = time + ".00" + timeDiff;
        else if (timeDiff < 100)
            time = time + ".0" + timeDiff;
        else
            time = time + "." + timeDiff;
        return time;
    }

    /**
     * Returns the temp folder plus audioName.extName, e.g. cut1 and mp3 give
     * .../AudioEditorCutter/.Temp/cut1.mp3, choosing the folder by the same rules as
     * getAudioTempDir; the two copies of those rules must change together.
     */
    @NonNull
    public static String getAudioPath(String audioName, String extName) {
        File mediaStorageDir;
        // Before KitKat, SECONDARY_STORAGE is used when that variable is set, its volume has at
        // least 150,000,000 bytes free and the .Temp folder exists or can be made; otherwise, and
        // on KitKat and later, the folder goes under primary external storage, where mkdirs
        // results are not checked, so the folder may still be missing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (System.getenv("SECONDARY_STORAGE") != null) {
                mediaStorageDir = new File(System.getenv("SECONDARY_STORAGE") + "/AudioEditorCutter" + "/.Temp");
                if (new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace() < 150 * 1000 * 1000) {
                    mediaStorageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter" + "/.Temp");
                    if (!mediaStorageDir.exists()) {
                        mediaStorageDir.mkdirs();

                    }
                } else {
                    if (!mediaStorageDir.exists()) {
                        // mkdirs returns false when the folder cannot be created, which moves the
                        // choice back to primary storage.
                        if (!mediaStorageDir.mkdirs()) {
                            mediaStorageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter" + "/.Temp");
                            if (!mediaStorageDir.exists()) {
                                mediaStorageDir.mkdirs();

                            }
                        }
                    }
                }

            } else {
                mediaStorageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter" + "/.Temp");
                if (!mediaStorageDir.exists()) {
                    mediaStorageDir.mkdirs();

                }
            }
        } else {
            mediaStorageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter" + "/.Temp");
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs();

            }
        }
        String path = mediaStorageDir.getAbsolutePath() + "/" + audioName + "." + extName;
        return path;
    }

    /**
     * Same folder choice as getAudioPath, returning the folder itself, e.g.
     * .../AudioEditorCutter/.Temp.
     */
    @NonNull
    public static String getAudioTempDir() {
        File mediaStorageDir;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (System.getenv("SECONDARY_STORAGE") != null) {
                mediaStorageDir = new File(System.getenv("SECONDARY_STORAGE") + "/AudioEditorCutter" + "/.Temp");
                if (new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace() < 150 * 1000 * 1000) {
                    mediaStorageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter" + "/.Temp");
                    if (!mediaStorageDir.exists()) {
                        mediaStorageDir.mkdirs();

                    }
                } else {
                    if (!mediaStorageDir.exists()) {
                        if (!mediaStorageDir.mkdirs()) {
                            mediaStorageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter" + "/.Temp");
                            if (!mediaStorageDir.exists()) {
                                mediaStorageDir.mkdirs();

                            }
                        }
                    }
                }

            } else {
                mediaStorageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter" + "/.Temp");
                if (!mediaStorageDir.exists()) {
                    mediaStorageDir.mkdirs();

                }
            }
        } else {
            mediaStorageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter" + "/.Temp");
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs();

            }
        }
        return mediaStorageDir.getAbsolutePath();
    }

    /**
     * Asks the media scanner to index the trimmed path using MainActivity.context; the completion
     * callback does nothing and any exception is dropped, so callers cannot tell whether the scan
     * ran.
     */
    public static void scanMediaCard(@NonNull String path) {
        try {
            android.media.MediaScannerConnection.scanFile(MainActivity.context, new String[]{path.trim()}, null, new android.media.MediaScannerConnection.OnScanCompletedListener() {

                public void onScanCompleted(String path, Uri uri) {

                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Clears the folder that holds path, not only path itself: .../.Temp/cut1.mp3 deletes every
     * direct child of .Temp. A bare name with no parent makes getParent return null, and new
     * File(null) then throws a NullPointerException.
     */
    public static void deleteAllDirFile(@NonNull Context ctx, @NonNull String path) {
        File f = new File(path);
        File dir = new File(f.getParent());
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                try {
                    File child = new File(dir, children[i]);
                    child.delete();
                    ctx.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.DATA + "=?", new String[]{child.toString()});
                    scanMediaCard(child.toString());
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Marks the audio at path as music (flag 0), alarm (1), notification (2) or ringtone (3) and,
     * for 1 to 3, makes it the system default of that type. Returns false only when Android M or
     * later lacks write-settings permission; it returns true even if no MediaStore row matches
     * path, in which case nothing changes.
     */
    public static boolean setAudioType(String path, int flag, @NonNull Context ctx) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without permission, opens the system page for this package, keeps path and flag in
            // audioPathSet and idRingtone, sets permissionRequestedSetting and shows a toast; ctx
            // must then be an Activity for the cast below.
            boolean settingsCanWrite = android.provider.Settings.System.canWrite(ctx);
            if (!settingsCanWrite) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + ctx.getPackageName()));
                ctx.startActivity(intent);
                String toastMsg = ctx.getString(R.string.ringtone_text);
                // Flag 0 keeps the ringtone text; 1, 2 and 3 show alarm, notification and ringtone
                // text.
                switch (flag) {
                    case 0:
                        break;
                    case 1:
                        toastMsg = ctx.getString(R.string.alarm_tone_text);
                        break;
                    case 2:
                        toastMsg = ctx.getString(R.string.notification_text);
                        break;
                    case 3:
                        toastMsg = ctx.getString(R.string.ringtone_text);
                        break;
                }
                audioPathSet = path;
                idRingtone = flag;
                permissionRequestedSetting = true;
                customeToast(ctx.getString(R.string.modify_system_setting_text) + " " + toastMsg, (Activity) ctx);
                return false;
            } else {
                ContentValues values = new ContentValues();
                Uri currentUri = MediaStore.Audio.Media.getContentUriForPath(path);
                Cursor cursor = ctx.getContentResolver().query(currentUri, null, MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);
                if (cursor.moveToFirst() && cursor.getCount() > 0) {
                    // The row was found by its DATA path; column 0 of the first match is parsed as
                    // a long and appended to the table URI to address the new default, e.g. 42
                    // gives .../media/42.
                    String _id = cursor.getString(0);
                    // Each case sets exactly one of the four IS_ flags true, so a file moved from
                    // alarm to ringtone loses its alarm mark.
                    switch (flag) {
                        case 0:
                            values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                            values.put(MediaStore.Audio.Media.IS_ALARM, false);
                            values.put(MediaStore.Audio.Media.IS_MUSIC, true);
                            break;
                        case 1:
                            values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                            values.put(MediaStore.Audio.Media.IS_ALARM, true);
                            values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                            break;
                        case 2:
                            values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                            values.put(MediaStore.Audio.Media.IS_ALARM, false);
                            values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                            break;
                        case 3:
                            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                            values.put(MediaStore.Audio.Media.IS_ALARM, false);
                            values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                            break;
                    }
                    ctx.getContentResolver().update(currentUri, values, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
                    Uri newUri = ContentUris.withAppendedId(currentUri, Long.valueOf(_id));
                    // Flag 0 has no case here: music only changes the row's flags, not any system
                    // default.
                    switch (flag) {
                        case 1:
                            RingtoneManager.setActualDefaultRingtoneUri(ctx, RingtoneManager.TYPE_ALARM, newUri);
                            break;
                        case 2:
                            RingtoneManager.setActualDefaultRingtoneUri(ctx, RingtoneManager.TYPE_NOTIFICATION, newUri);
                            break;
                        case 3:
                            RingtoneManager.setActualDefaultRingtoneUri(ctx, RingtoneManager.TYPE_RINGTONE, newUri);
                            break;
                    }

                }
                cursor.close();
                return true;

            }
        } else {
            // Settings.System.canWrite exists only from API 23, so older versions skip the
            // permission step and run the same update.
            ContentValues values = new ContentValues();
            Uri currentUri = MediaStore.Audio.Media.getContentUriForPath(path);
            Cursor cursor = ctx.getContentResolver().query(currentUri, null, MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);
            if (cursor.moveToFirst() && cursor.getCount() > 0) {
                String _id = cursor.getString(0);
                switch (flag) {
                    case 0:
                        values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                        values.put(MediaStore.Audio.Media.IS_ALARM, false);
                        values.put(MediaStore.Audio.Media.IS_MUSIC, true);
                        break;
                    case 1:
                        values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                        values.put(MediaStore.Audio.Media.IS_ALARM, true);
                        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                        break;
                    case 2:
                        values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                        values.put(MediaStore.Audio.Media.IS_ALARM, false);
                        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                        break;
                    case 3:
                        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                        values.put(MediaStore.Audio.Media.IS_ALARM, false);
                        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                        break;
                }
                ctx.getContentResolver().update(currentUri, values, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
                Uri newUri = ContentUris.withAppendedId(currentUri, Long.valueOf(_id));
                switch (flag) {
                    case 1:
                        RingtoneManager.setActualDefaultRingtoneUri(ctx, RingtoneManager.TYPE_ALARM, newUri);
                        break;
                    case 2:
                        RingtoneManager.setActualDefaultRingtoneUri(ctx, RingtoneManager.TYPE_NOTIFICATION, newUri);
                        break;
                    case 3:
                        RingtoneManager.setActualDefaultRingtoneUri(ctx, RingtoneManager.TYPE_RINGTONE, newUri);
                        break;
                }
            }
            cursor.close();
            return true;

        }

    }


    /**
     * Only prompts: on M and later without write-settings permission it opens the system page and
     * shows a toast, without storing a path or flag or setting permissionRequestedSetting. Here 1
     * shows ringtone, 2 alarm and 3 notification text, and 0 keeps the ringtone text.
     */
    public static void getSettingPermission(int flag, @NonNull Context ctx) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean settingsCanWrite = android.provider.Settings.System.canWrite(ctx);
            if (!settingsCanWrite) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + ctx.getPackageName()));
                ctx.startActivity(intent);
                String toastMsg = ctx.getString(R.string.ringtone_text);
                switch (flag) {
                    case 0:
                        break;
                    case 1:
                        toastMsg = ctx.getString(R.string.ringtone_text);
                        break;
                    case 2:
                        toastMsg = ctx.getString(R.string.alarm_tone_text);
                        break;
                    case 3:
                        toastMsg = ctx.getString(R.string.notification_text);
                        break;
                }
                customeToast(ctx.getString(R.string.modify_system_setting_text) + " " + toastMsg, (Activity) ctx);
            }
        }
    }

    /**
     * Shows msg in the custom toast layout in green, centred vertically, for the long duration.
     */
    static void customeToast(String msg, @NonNull Activity ctx) {
        LayoutInflater inflater = ctx.getLayoutInflater();
        View layout = inflater.inflate(R.layout.custome_toastlayout,
                null);
        TextView text = layout.findViewById(R.id.custom_toast_message);
        text.setText(msg);
        text.setTextColor(Color.GREEN);

        Toast toast = new Toast(ctx);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Same custom layout as customeToast but with red text, placed at the bottom 100 pixels up.
     */
    public static void customeToastDenie(String msg, @NonNull Activity ctx, int type) {
        LayoutInflater inflater = ctx.getLayoutInflater();
        View layout = inflater.inflate(R.layout.custome_toastlayout,
                null);
        TextView text = layout.findViewById(R.id.custom_toast_message);
        text.setText(msg);

        text.setTextColor(Color.RED);
        Toast toast = new Toast(ctx);
        toast.setGravity(Gravity.BOTTOM, 0, 100);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Makes the audio at path the custom ringtone of the contact at uriContact; both are stored in
     * static fields first, whatever the outcome. With WRITE_CONTACTS it returns true even when the
     * contact or audio row is not found; without it, it asks for the permission and returns false.
     */
    public static boolean setRingToneForContact(String path, @NonNull Activity activity, Uri uriContact) {
        audio_uri_contact = path;
        uri_for_contact = uriContact;
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            Cursor cur = activity.getContentResolver().query(uriContact, null, null, null, null);
            if (cur.moveToFirst()) {
                String contact_id = cur.getString(cur.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                ContentValues values = new ContentValues();
                Uri currentUri = MediaStore.Audio.Media.getContentUriForPath(path);
                // The contact cursor is closed before the variable is reused for the audio query;
                // the close further down then handles the audio cursor, or the contact cursor when
                // it had no row.
                cur.close();
                cur = activity.getContentResolver().query(currentUri, null, MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);
                if (cur.moveToFirst() && cur.getCount() > 0) {
                    String _id = cur.getString(0);
                    // The audio row is marked as ringtone only, the same flags setAudioType uses
                    // for flag 3.
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                    values.put(MediaStore.Audio.Media.IS_ALARM, false);
                    values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                    activity.getContentResolver().update(currentUri, values, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
                    Uri newUri = ContentUris.withAppendedId(currentUri, Long.valueOf(_id));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                        // The contact id is appended to the contacts table URI to address one
                        // contact, whose CUSTOM_RINGTONE gets the audio content URI as a string;
                        // the update goes through MainActivity.context.
                        Uri uri = Uri.withAppendedPath(Uri.parse("content://com.android.contacts/contacts"), contact_id);
                        ContentValues cv = new ContentValues();
                        cv.put(ContactsContract.Contacts.CUSTOM_RINGTONE, newUri.toString());
                        MainActivity.context.getContentResolver().update(uri, cv, null, null);
                    }
                }
            }
            if (cur != null) {
                cur.close();
            }
            return true;
        } else {
            // When Android says a rationale should be shown, the dialog explains and re-requests
            // on OK; otherwise the request goes straight out, so either way the result arrives
            // with request code 1009.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_CONTACTS)) {
                showAlertDialogContact(activity, activity.getString(R.string.allow_permission), activity.getString(R.string.contact_permission_required), true);
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_CONTACTS}, 1009);
            }

            return false;
        }

    }


    /**
     * Non-cancelable dialog: the neutral button only closes it, while OK closes it and then either
     * re-requests WRITE_CONTACTS when showAgain is true, or sets permissionRequestedContact and
     * opens this app's details page for a result with code 1009. A null title leaves the dialog
     * without one.
     */
    public static void showAlertDialogContact(@NonNull final Activity context, String title, CharSequence message, final boolean showAgain) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) builder.setTitle(title);
        builder.setMessage(message);
        builder.setNeutralButton(context.getString(R.string.cancel_button_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(@NonNull DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton(context.getString(R.string.ok_button_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(@NonNull DialogInterface dialog, int which) {
                dialog.cancel();
                if (showAgain)
                    ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_CONTACTS}, 1009);
                else {
                    permissionRequestedContact = true;
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.getPackageName(), null));
                    context.startActivityForResult(intent, 1009);
                }
            }
        });
        builder.setCancelable(false);
        builder.show();
    }
    /**
     * On Android O and later registers the OUTPUT_CREATION channel at default importance with
     * public lock-screen visibility and returns its id; re-creating an existing id keeps a single
     * channel. Before O it returns the class constant, which holds the same id.
     */
    public static String createChannel(@NonNull Service context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String CHANNEL_ID = "OUTPUT_CREATION";
            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                String channelName = "OUTPUT CREATION";
                NotificationChannel chan = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                chan.setDescription(channelName);
                chan.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationManager.createNotificationChannel(chan);
            }
            return CHANNEL_ID;
        } else {
            return CHANNEL_ID;
        }
    }

    /**
     * Read by the pre-O branch above, since the local of the same name exists only inside the if
     * block.
     */
    private static final String CHANNEL_ID = "OUTPUT_CREATION";

    /**
     * Registers a separate OUTPUT_CREATED channel the same way. Overloads are chosen by the
     * argument's declared type, so a Service-typed argument reaches the OUTPUT_CREATION version
     * and a Context-typed one, even a Service at runtime, reaches this one.
     */
    public static String createChannel(@NonNull Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String CHANNEL_ID = "OUTPUT_CREATED";
            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                String channelName = "OUTPUT CREATED";
                NotificationChannel chan = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                chan.setDescription(channelName);
                chan.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationManager.createNotificationChannel(chan);
            }
            return CHANNEL_ID;
        } else {
            return "OUTPUT_CREATED";
        }
    }
}
