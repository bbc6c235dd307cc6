/*
 * Runs audio editing jobs as a foreground Android service. onStartCommand reads an Intent whose
 * "flag" extra selects trim, merge, changemetadata, convertformate, mixing, dmerge or videotomp3,
 * builds an output path under an AudioEditorCutter folder, and starts a separate worker service
 * while opening progressShowActivity. Each launcher then starts a thread that polls a shared
 * hidden progress text file, keeping the latest out_time_ms text in the static last_out_time_ms,
 * which progresscal turns into a percentage. The thread also watches the Settings success flag: 3
 * kills the worker's process and closes the progress screen, and 2 ends polling. After polling it
 * kills the worker, asks the media scanner to index the output, reloads
 * StaticVariableClass.origanal_data_main, empties the progress file, sets the flag back to 1 and
 * stops the service. The static extension field is shared with the path builders, so each branch
 * must set it before building its output path.
 */
package com.melrinex.ffmpeg;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.melrinex.audioeditor.MainActivity;
import com.melrinex.audioeditor.MergeActivity;
import com.melrinex.audioeditor.R;
import com.melrinex.audioeditor.Settings;
import com.melrinex.audioeditor.StaticVariableClass;
import com.melrinex.audioeditor.Track;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

/**
 * One instance serves each start command in turn, and every field below is overwritten by the
 * request being handled. A second request while a job runs therefore replaces outputpath, id and
 * counter, which the earlier polling thread is still reading.
 */
public class servicestart extends Service {
    /**
     * Assigned in onStartCommand before any launcher starts its thread. It stays null until the
     * first start command, so the polling threads depend on that order.
     */
    Settings settings;
    /**
     * Shared by every polling thread of this instance. Each poll adds one, so the running-service
     * search starts on the second poll. It goes back to 0 when a job ends or is cancelled.
     */
    int counter = 0;


    /**
     * Request type taken from the "flag" extra. It is compared with equals right away, so the
     * extra must be present or onStartCommand throws a NullPointerException before any branch
     * runs.
     */
    String flag = "";
    /**
     * Set false at the start of every command and true by readFile only when the last line it
     * reads holds progress=end. The polling loops here never check it, because they end only on
     * success flag 2.
     */
    public static boolean flag_complete;
    /**
     * Used only by the merge request, which passes it to the worker unchanged.
     */
    String filepath = "";
    /**
     * Static and shared with the static path builders, which append it as the file suffix. It
     * starts as "mp3" and is overwritten by each branch except convertformate. A cancelled job
     * sets it back to "mp3", so a later request that does not set it gets an .mp3 name.
     */
    @Nullable
    static String extension = "mp3";

    /**
     * Built once in onCreate and handed to startForeground, so the same notification stays up for
     * every job this instance runs.
     */
    Notification myNotification;


    @NonNull
    List<Track> tempp = new ArrayList<>();

    int mStartMode;       // indicates how to behave if the service is killed
    /**
     * Process id of the worker, found by matching its process name in the running-service list. It
     * starts at 0 and keeps the last value found, even across jobs, until a new match replaces it.
     */
    int id;
    public servicestart() {
    }

    //trim variable

    String song_url;
    /**
     * In milliseconds. After parsing, onStartCommand replaces it with the length of the clip (end
     * minus start), not the end position.
     */
    long endtime;
    /**
     * Start of the trim in milliseconds, parsed from the "startTime" extra.
     */
    long starttime;
    @Nullable
    String startt;
    @Nullable
    String endt;
    /**
     * Volume strings for the mixing request, passed to the worker without parsing.
     */
    String firstsongvolume;
    String secondsongvolume;
    String songname;
    String audiopath;

    //variable for changemetadata
    String artistname;
    String albumname;
    String title;



    String year;
    String tracknumber;
    String disknumber;


    /**
     * Cover image path for the metadata request. changeMetadata is called only when this is
     * non-null.
     */
    String imageurl;
    String genere;


    /**
     * Input paths for the mixing request, cast to ArrayList when they are put into the worker
     * Intent.
     */
    List<String> list;


    @Nullable
    String outputpath;

    /**
     * Runs once when the service is created, before the first onStartCommand, so the service is
     * already in the foreground when a job starts.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate() {
        super.onCreate();
        // Tapping the notification opens progressShowActivity. FLAG_CANCEL_CURRENT cancels any
        // existing PendingIntent with request code 0 for that Intent before making this one.
        Intent resultIntent = new Intent(this, progressShowActivity.class);
        PendingIntent pending = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        // The channel id comes from StaticVariableClass.createChannel, which newer Android
        // versions require for NotificationCompat.Builder to post on a channel.
        myNotification = new NotificationCompat.Builder(this,StaticVariableClass.createChannel(this))
                .setContentTitle("Merge Videos Editor Notification")
                .setContentText("Video generation in Progress...")
                .setTicker("Notification!")
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pending)
                .setSmallIcon(R.drawable.ic_launcher).build();

        // Promotes the service to the foreground with notification id 200. Nothing in this class
        // calls stopForeground, so the notification remains until the service stops.
        startForeground(200, myNotification);
    }



    /**
     * Latest out_time_ms value read from the progress file, kept as text. "00" means nothing has
     * been read yet, and onStartCommand resets it to that for each request.
     */
    static String last_out_time_ms = "00";

    /**
     * Called on the main thread for each request. Each branch fills fields, computes outputpath
     * and calls one launcher. The launcher returns as soon as its polling thread starts, so this
     * method finishes quickly. START_NOT_STICKY means the system does not recreate the service
     * with a null Intent after killing it.
     */
    @Override
    public int onStartCommand(@NonNull Intent intent, int flags, int startId) {

        flag_complete = false;
        settings = Settings.getSettings(servicestart.this);
        settings.SetSuccessFlagVideo(23);
        last_out_time_ms="00";



        // Creates the progress file and the root folder. An IOException, for example when the
        // folder cannot be created, is printed and the request still goes ahead.
        try {
            createfile();
            CreateAudioDirectory();
        } catch (IOException e) {
            e.printStackTrace();
        }


        flag = intent.getStringExtra("flag");

        // Trim request: parse the times, derive the clip length and the extension from the input
        // file, then start TrimSegments through startTriming.
        if (flag.equals("trim")) {
            song_url = intent.getStringExtra("audioUrl");
            songname = intent.getStringExtra("song_name");


            // Accepts whole or fractional millisecond text. "12500" parses directly. "12500.9"
            // fails Long.parseLong and becomes 12500 through the double cast, which truncates.
            // Text that is not numeric also fails the fallback, and that exception is not caught
            // here.
            try {
                starttime = Long.parseLong(intent.getStringExtra("startTime"));
            } catch (NumberFormatException e) {
                starttime = (long) Double.parseDouble(intent.getStringExtra("startTime"));
            }


            try {
                endtime = Long.parseLong(intent.getStringExtra("endTime"));
            } catch (NumberFormatException e) {
                endtime = (long) Double.parseDouble(intent.getStringExtra("endTime"));
            }

            // Turns the end position into a length. Start 5000 and end 12500 give 7500 ms.
            endtime = endtime - starttime;

            // With the numbers above, startt is "00:00:05.000" and endt is "00:00:07.500".
            startt = getTimeFormate(starttime);
            endt = getTimeFormate(endtime);


            // Takes everything after the last dot of the trimmed URL, so "/sdcard/Music/song.m4a"
            // gives "m4a". A URL with no dot gives lastIndexOf -1 plus 1, which is 0, and the
            // whole trimmed URL becomes the extension.
            extension = song_url.trim().substring(song_url.trim().lastIndexOf(".") + 1, song_url.trim().length());

            // Maps the "3gpp" suffix to "3gp", so the output is named with .3gp.
            if (extension.equals("3gpp")) {
                extension = null;
                extension = "3gp";
            }

            // Must follow the extension assignment, because getAudioPath appends the static
            // extension to the song name in the Trimmed folder.
            outputpath = getAudioPath(songname);

            startTriming(startt, endt, song_url, songname);
        } else if (flag.equals("merge")) {
            // Merge request: the suffix comes from the "mext" extra, which must be present because
            // equals is called on it.
            songname = intent.getStringExtra("song_name");
            filepath = intent.getStringExtra("filepath");

            extension = intent.getStringExtra("mext");
            if (extension.equals("3gpp")) {
                extension = null;
                extension = "3gp";
            }


            // Uses the song name and the extension just set, so song "mix" with mext "m4a" gives
            // ".../AudioEditorCutter/Merged/mix.m4a".
            outputpath = getMergeAudioPath(songname);

            mergeAudioFile(filepath, songname, intent.getStringArrayListExtra("audiolist"));


        }
        else if (flag.equals("changemetadata")) {
            // Any exception in this block, such as a missing audiopath when trim is called, is
            // printed. The fields assigned before the failure keep their new values and the rest
            // keep earlier ones. If audiopath is null, extension stays "mp3".
            try {
                albumname = intent.getStringExtra("albumname");
                title = intent.getStringExtra("title");
                artistname = intent.getStringExtra("artistname");
                audiopath = intent.getStringExtra("audiopath");
                extension = "mp3";


                // Suffix of the source file, so the output in MetadataChanged keeps the source
                // format. It is set before getConvertFormatePath because that method reads it.
                extension = audiopath.trim().substring(audiopath.trim().lastIndexOf(".") + 1, audiopath.trim().length());
                outputpath = getConvertFormatePath(title);
                imageurl = intent.getStringExtra("imageurl");
                genere = intent.getStringExtra("genere");

                year = intent.getStringExtra("year");
                tracknumber = intent.getStringExtra("track");
                disknumber = intent.getStringExtra("disk");

            } catch (Exception e) {
                e.printStackTrace();


            }
            // The worker starts only when both values are non-null. Otherwise no worker or polling
            // thread starts, and onStartCommand still sets the success flag to 1.
            if ((extension != null) && (imageurl != null)) {
                // The composer extra is read straight from the Intent and not stored in a field.
                changeMetadata(audiopath, imageurl, title, artistname, albumname, outputpath, genere, intent.getStringExtra("composer"), year, tracknumber, disknumber);
            }

        }
        else if (flag.equals("convertformate")) {
            // Format conversion leaves extension alone. getConvertedPath uses the requested format
            // instead, so title "clip" with format "wav" gives ".../Format Conversion/clip.wav".
            audiopath = intent.getStringExtra("audiopath");
            String formate = intent.getStringExtra("formate");
            title = intent.getStringExtra("title");
            outputpath = getConvertedPath(title, formate);
            convertFormate(audiopath, outputpath,title, intent.getStringExtra("sample_rate"));
        }
        else if (flag.equals("mixing")) {
            // Mixed output is always named .mp3, because getMixedPath appends this static value.
            extension = "mp3";
            list  = intent.getStringArrayListExtra("path");
            firstsongvolume = intent.getStringExtra("firstsongvolume");
            secondsongvolume = intent.getStringExtra("secondsongvolume");
            // The "outputpath" extra holds a title, not a path. It is used as the song title and,
            // through getMixedPath, as the file name stem.
            String song_title = intent.getStringExtra("outputpath");
            // The duration mode and the four time strings go to the worker without any checking
            // here.
            String mix_acc_dur=intent.getStringExtra("mix_according_duration");
            String start_time1=intent.getStringExtra("start_time1");
            String start_time2=intent.getStringExtra("start_time2");
            String end_time1=intent.getStringExtra("end_time1");
            String end_time2=intent.getStringExtra("end_time2");

            outputpath = getMixedPath(intent.getStringExtra("outputpath"));

            MixAudio(list,firstsongvolume,secondsongvolume,outputpath,song_title,
                    mix_acc_dur,
                    start_time1,
                    start_time2,
                    end_time1,
                    end_time2);
        }
        else if(flag.equals("dmerge")){

            // Merge with transition: output is forced to .mp3 in the Merged folder. The same
            // "outputpath" extra is both the file name stem and the title sent to the worker.
            ArrayList<String> audiolist = intent.getStringArrayListExtra("audiolist");
            extension="mp3";

            String transition = intent.getStringExtra("transition");
            outputpath = getMergeAudioPath(intent.getStringExtra("outputpath"));
            startDefMerge(audiolist,transition,intent.getStringExtra("outputpath"));

        }
        else if(flag.equals("videotomp3")){
            if(intent!=null){
                // Reads the same "flag" key used for dispatch, so inside this branch it always
                // equals "videotomp3". It is sent to the worker as "copy_flag".
                String copyFlag = intent.getStringExtra("flag");
                String inputpath = intent.getStringExtra("inputpath");
                String title = intent.getStringExtra("title");
                String audiocodec = intent.getStringExtra("audiocodec");
                String quality = intent.getStringExtra("quality");
                String sTime = intent.getStringExtra("sTime");
                String eTime = intent.getStringExtra("eTime");
                String audio_codec_inside_video;
                // Codec name of the audio inside the video, taken from a static field of
                // VideoAudioCodecBroadcast. When that field is null, "mp3" is used.
                if (VideoAudioCodecBroadcast.audio_codec_inside_video!=null)
                    audio_codec_inside_video = VideoAudioCodecBroadcast.audio_codec_inside_video;
                else
                    audio_codec_inside_video="mp3";

                // When the chosen codec contains "Copy", a known container codec is kept as the
                // file suffix. The checks run in order and a later match overwrites an earlier
                // one, so "aac" becomes "m4a". An unknown codec such as "opus" becomes "mp3", and
                // any choice without "Copy" always gives "mp3".
                if (audiocodec.contains("Copy")){
                    if(audio_codec_inside_video.contains("mp3") || audio_codec_inside_video.contains("m4a") || audio_codec_inside_video.contains("aac") || audio_codec_inside_video.contains("wav") || audio_codec_inside_video.contains("3gp") || audio_codec_inside_video.contains("amr")){
                        if(audio_codec_inside_video.contains("mp3"))
                            audio_codec_inside_video="mp3";
                        if(audio_codec_inside_video.contains("m4a"))
                            audio_codec_inside_video="m4a";
                        if(audio_codec_inside_video.contains("aac"))
                            audio_codec_inside_video="m4a";
                        if(audio_codec_inside_video.contains("wav"))
                            audio_codec_inside_video="wav";
                        if(audio_codec_inside_video.contains("3gp"))
                            audio_codec_inside_video="3gp";
                        if(audio_codec_inside_video.contains("amr"))
                            audio_codec_inside_video="amr";
                    }
                    else{
                        audio_codec_inside_video="mp3";
                    }
                }
                else{
                    audio_codec_inside_video="mp3";
                }

                outputpath =null;
                // Builds the output from the title and the chosen suffix, such as "clip" with
                // "m4a" giving ".../VideoToAudio/clip.m4a". The static extension is not changed by
                // this branch.
                outputpath = getVideoToMp3Path(title, audio_codec_inside_video);

                startVideoToMp3(inputpath,sTime,eTime,copyFlag,audiocodec,quality,title);

            }
        }

        // Runs right after the launcher has started its thread, not after the job ends. From here
        // until the flag becomes 2 or 3, the polling thread sees 1 and keeps polling.
        settings.SetSuccessFlagVideo(1);
        return START_NOT_STICKY;
    }

    /**
     * Returns null, so other components cannot bind to this service and can only start it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Starts convertAudioFormat with the input path, the output path (name) and the sample rate.
     * It then opens the progress screen and polls until the job finishes. The other launchers in
     * this class follow the same pattern.
     */
    public void convertFormate(String strVidPath, String name,String songname, String sampleRate) {

        Intent intent = new Intent(this, convertAudioFormat.class);
        intent.putExtra("audiopath", strVidPath);
        intent.putExtra("song_title", songname);
        intent.putExtra("outputpath", name);
        intent.putExtra("sample_rate", sampleRate);
        startService(intent);

        Intent i = new Intent(this, progressShowActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service context.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);

        // Records the input path and the outputpath field in static MyResources fields. Here
        // outputpath equals name, because onStartCommand assigned both from getConvertedPath.
        MyResources.strVidPath = strVidPath;
        MyResources.strname = outputpath;



        // Polling thread for this job. It runs separately from the main thread, so the sleeps
        // below never block the service callbacks.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {

                    try {
                        // Each pass reads the progress file and updates last_out_time_ms.
                        // Exceptions are swallowed, so a missing or empty file just means no
                        // update on this pass.
                        readFile(getAudioProgressfromTextFile());
                    } catch (Exception e) {

                    }
                    // Checked before the sleep, so once the flag is 2 the loop ends on the next
                    // pass without waiting.
                    if (settings.getSuccessFlagVideo() == 2) {
                        break;
                    }
                    try {
                        // From the second pass on, searches up to 1000 running services. The last
                        // one whose process name contains "service4" supplies id.
                        counter++;
                        if (counter > 1) {
                            ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                            List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(1000);
                            for (int i = 0; i < services.size(); i++) {
                                if (services.get(i).process.contains("service4")) {
                                    id = services.get(i).pid;
                                }
                            }
                        }
                        // Polls about every 700 ms.
                        Thread.sleep(700);

                        // Cancellation: kill the worker, reset counter and extension, set the flag
                        // to 2, close the progress screen and stop. The loop then sees 2 on its
                        // next pass and breaks, so the cleanup below runs after a cancel too. If
                        // the cast or finish throws, the catch swallows it, but the flag is
                        // already 2.
                        if (settings.getSuccessFlagVideo() == 3) {
                            Process.killProcess(id);
                            counter = 0;
                            extension = "mp3";
                            settings.SetSuccessFlagVideo(2);
                            ((Activity) progressShowActivity.context).finish();
                            stopSelf();
                        }

                    } catch (Exception e1) {
                    }
                }

                // Kills the worker again, whether the job finished or was cancelled, using the
                // last pid found.
                Process.killProcess(id);
                counter = 0;
                try {
                    // Sends four scan requests for the same output, then reloads the track list
                    // through MainActivity.context. Any exception skips the rest of this block.
                    for (int i = 0; i < 4; i++) {
                        scanMediaCard(outputpath);

                    }

                    StaticVariableClass.origanal_data_main = Track.getItems(MainActivity.context);

                } catch (Exception ignored) {

                }

                // Empties the progress file so the next job starts from a blank file. It then
                // resets the progress status and the success flag, clears outputpath and stops the
                // service.
                freeFile();
                progressShowActivity.mProgressStatus = 0;
                settings.SetSuccessFlagVideo(1);
                outputpath=null;
                stopSelf();
            }
        }).start();
    }


    /**
     * Starts MixAudioWithVolume with the paths, volumes, mix mode and clip times, then polls the
     * same way as convertFormate.
     */
    public void MixAudio(List<String> list, String firstSongVolume, String secondSongVolume,
                         String path, String songName, String mixAccAccordDuration,
                         String startTime1, String startTime2, String endTime1, String endTime2) {


        Intent intent = new Intent(this, MixAudioWithVolume.class);
        intent.putExtra("firstsongvolume",firstSongVolume);
        intent.putExtra("secondsongvolume", secondSongVolume);

        intent.putExtra("song_title",songName);
        // The cast needs an ArrayList. getStringArrayListExtra returns one, so the call from
        // onStartCommand meets that need.
        intent.putStringArrayListExtra("path",(ArrayList<String>) list);
        intent.putExtra("outputpath",path);
        intent.putExtra("mix_according_duration", mixAccAccordDuration);

        // String concatenation turns a null time into the text "null", so the worker always
        // receives a non-null string.
        intent.putExtra("start_time1", ""+startTime1);
        intent.putExtra("start_time2", ""+startTime2);
        intent.putExtra("end_time1", ""+endTime1);
        intent.putExtra("end_time2", ""+endTime2);


        startService(intent);


        Intent i = new Intent(this, progressShowActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);

        MyResources.strVidPath = audiopath;
        MyResources.strname = outputpath;



        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {

                    try {
                        readFile(getAudioProgressfromTextFile());
                    } catch (Exception e) {

                    }
                    if (settings.getSuccessFlagVideo() == 2) {
                        break;
                    }
                    try {
                        counter++;
                        if (counter > 1) {
                            ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                            List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(1000);
                            for (int i = 0; i < services.size(); i++) {
                                // Finds the mixing worker by a process name containing "service5".
                                if (services.get(i).process.contains("service5")) {
                                    id = services.get(i).pid;
                                }
                            }
                        }
                        // Polls about every 700 ms.
                        Thread.sleep(700);

                        if (settings.getSuccessFlagVideo() == 3) {
                            Process.killProcess(id);
                            counter = 0;
                            extension = "mp3";
                            settings.SetSuccessFlagVideo(2);
                            ((Activity) progressShowActivity.context).finish();
                            stopSelf();
                        }

                    } catch (Exception e1) {
                    }
                }

                Process.killProcess(id);
                counter = 0;
                try {
                    // Sends only two scan requests for the mixed file, then reloads the track
                    // list.
                    for (int i = 0; i < 2; i++) {
                        scanMediaCard(outputpath);
                    }

                    StaticVariableClass.origanal_data_main = Track.getItems(MainActivity.context);

                } catch (Exception ignored) {

                }

                freeFile();
                progressShowActivity.mProgressStatus = 0;
                settings.SetSuccessFlagVideo(1);
                outputpath=null;
                stopSelf();
            }
        }).start();
    }

    /**
     * Starts mergeAudiosamecodec with filepath, the list of inputs and outputpath sent under the
     * "audiopath" key. It then polls like the other launchers.
     */
    public void mergeAudioFile(String filepath, String songname,ArrayList<String> list) {

        Intent intent = new Intent(this, mergeAudiosamecodec.class);
        intent.putExtra("filepath", filepath);
        intent.putExtra("audiopath", outputpath);
        intent.putExtra("song_title", songname);
        intent.putStringArrayListExtra("audiolist",list);
        startService(intent);


        Intent i = new Intent(this, progressShowActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);

        MyResources.strVidPath = audiopath;
        MyResources.strname = outputpath;



        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {

                    try {
                        readFile(getAudioProgressfromTextFile());
                    } catch (Exception e) {

                    }
                    if (settings.getSuccessFlagVideo() == 2) {
                        break;
                    }
                    try {
                        counter++;
                        if (counter > 1) {
                            ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                            List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(1000);
                            for (int i = 0; i < services.size(); i++) {
                                // Finds the merge worker by a process name containing "service2".
                                if (services.get(i).process.contains("service2")) {
                                    id = services.get(i).pid;
                                }
                            }
                        }
                        // Polls about every 100 ms, faster than the 700 ms launchers.
                        Thread.sleep(100);

                        if (settings.getSuccessFlagVideo() == 3) {
                            Process.killProcess(id);
                            counter = 0;
                            extension = "mp3";
                            settings.SetSuccessFlagVideo(2);
                            ((Activity) progressShowActivity.context).finish();
                            stopSelf();
                        }

                    } catch (Exception e1) {
                    }
                }

                Process.killProcess(id);
                counter = 0;

                // Unlike the other launchers, a failing scan call ends the scan loop at once. The
                // cleanup below still runs.
                for (int i = 0; i < 4; i++) {
                    try {
                        scanMediaCard(outputpath);

                    } catch (Exception e) {
                        break;

                    }

                }
                freeFile();
                progressShowActivity.mProgressStatus = 0;
                settings.SetSuccessFlagVideo(1);
                outputpath=null;
                // Also empties the file whose path MergeActivity.set_dir_audio returns, after the
                // progress file has been emptied.
                freeAudioFile();
                try {
                    // The track list is reloaded after all cleanup. A failure here is swallowed
                    // and stopSelf still runs.
                    StaticVariableClass.origanal_data_main = Track.getItems(MainActivity.context);
                } catch (Exception ignored) {

                }
                stopSelf();
            }
        }).start();
    }


    /**
     * Starts ChangeAudioMetaData with every tag field, the source path, the image path and the
     * output path (path), then polls like the other launchers.
     */
    public void changeMetadata(String audiourl, String imageurl, String titleaudio, String artistname, String album, String path, String gener, String composer, String year, String trackname, String disknumber) {

        Intent intent = new Intent(this, ChangeAudioMetaData.class);
        intent.putExtra("albumname", album);
        intent.putExtra("title", titleaudio);

        intent.putExtra("artistname", artistname);
        intent.putExtra("genere", gener);
        intent.putExtra("composer", composer);
        intent.putExtra("year", year);
        intent.putExtra("track", trackname);
        intent.putExtra("disk", disknumber);


        intent.putExtra("audiopath", audiourl);
        intent.putExtra("imageurl", imageurl);
        intent.putExtra("outputpath", path);


        startService(intent);


        Intent i = new Intent(this, progressShowActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);


        MyResources.strVidPath = audiopath;
        MyResources.strname = outputpath;



        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {

                    try {
                        readFile(getAudioProgressfromTextFile());
                    } catch (Exception e) {

                    }
                    if (settings.getSuccessFlagVideo() == 2) {
                        break;
                    }
                    try {
                        counter++;
                        if (counter > 1) {
                            ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                            List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(1000);
                            for (int i = 0; i < services.size(); i++) {
                                // Finds the metadata worker by a process name containing
                                // "service3".
                                if (services.get(i).process.contains("service3")) {
                                    id = services.get(i).pid;
                                }
                            }
                        }

                        // Polls about every 100 ms.
                        Thread.sleep(100);

                        if (settings.getSuccessFlagVideo() == 3) {
                            Process.killProcess(id);
                            counter = 0;
                            extension = "mp3";
                            settings.SetSuccessFlagVideo(2);
                            ((Activity) progressShowActivity.context).finish();
                            stopSelf();
                        }

                    } catch (Exception e1) {
                    }
                }

                Process.killProcess(id);
                counter = 0;
                try {
                    // Reloads the track list after each of four scan requests and once more
                    // afterwards. An exception in any reload skips the remaining scans.
                    for (int i = 0; i < 4; i++) {
                        scanMediaCard(outputpath);
                        StaticVariableClass.origanal_data_main = Track.getItems(MainActivity.context);
                    }
                    StaticVariableClass.origanal_data_main = Track.getItems(MainActivity.context);
                } catch (Exception ignored) {
                }

                freeFile();
                progressShowActivity.mProgressStatus = 0;
                settings.SetSuccessFlagVideo(1);
                outputpath=null;
                stopSelf();


            }
        }).start();
    }


    /**
     * Sends startt, endt, song_url and outputpath from the fields that onStartCommand set, so it
     * must run after the trim branch has assigned them.
     */
    public void startTriming(String starttime, String endtime, String videpath, String name) {

        Intent intent = new Intent(this, TrimSegments.class);
        intent.putExtra("mintime", startt);
        intent.putExtra("maxtime", endt);
        // Concatenation makes a null song_url arrive as the text "null".
        intent.putExtra("audiopath", "" + song_url);
        intent.putExtra("audioname", outputpath);
        intent.putExtra("song_name", name);
        startService(intent);

        Intent i = new Intent(this, progressShowActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);

        MyResources.strVidPath = audiopath;
        MyResources.strname = outputpath;



        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {

                    try {
                        readFile(getAudioProgressfromTextFile());
                    } catch (Exception e) {

                    }
                    if (settings.getSuccessFlagVideo() == 2) {
                        break;
                    }
                    try {
                        counter++;
                        if (counter > 1) {
                            ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                            List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(1000);
                            for (int i = 0; i < services.size(); i++) {
                                // Finds the trim worker by a process name containing "service1".
                                if (services.get(i).process.contains("service1")) {
                                    id = services.get(i).pid;
                                }
                            }
                        }
                        // Polls about every 100 ms.
                        Thread.sleep(100);

                        if (settings.getSuccessFlagVideo() == 3) {
                            Process.killProcess(id);
                            counter = 0;
                            extension = "mp3";
                            settings.SetSuccessFlagVideo(2);
                            ((Activity) progressShowActivity.context).finish();
                            stopSelf();
                        }

                    } catch (Exception e1) {
                    }
                }

                Process.killProcess(id);
                counter = 0;


                try {
                    // Only one scan request for the trimmed file.
                    scanMediaCard(outputpath);

                    StaticVariableClass.origanal_data_main = Track.getItems(MainActivity.context);

                } catch (Exception ignored) {

                }

                freeFile();
                progressShowActivity.mProgressStatus = 0;
                settings.SetSuccessFlagVideo(1);
                outputpath=null;
                stopSelf();
            }
        }).start();

    }


    /**
     * Starts MergeAudioWithDiffrentCodec with the inputs, the transition, outputpath and the
     * title. The cast needs an ArrayList, which onStartCommand supplies.
     */
    public void startDefMerge(List<String> audiolist,String transition,String title){

        Intent intent = new Intent(this, MergeAudioWithDiffrentCodec.class);
        intent.putStringArrayListExtra("audiolist",(ArrayList<String>)audiolist);
        intent.putExtra("transition", transition);
        intent.putExtra("outputpath", outputpath);
        intent.putExtra("title", title);

        startService(intent);

        Intent i = new Intent(this, progressShowActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);

        MyResources.strVidPath = audiopath;
        MyResources.strname = outputpath;


        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {

                    try {
                        readFile(getAudioProgressfromTextFile());
                    } catch (Exception e) {

                    }
                    if (settings.getSuccessFlagVideo() == 2) {
                        break;
                    }
                    try {
                        counter++;
                        if (counter > 1) {
                            ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                            List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(1000);
                            for (int i = 0; i < services.size(); i++) {
                                // Finds this merge worker by a process name containing "service6".
                                if (services.get(i).process.contains("service6")) {
                                    id = services.get(i).pid;
                                }
                            }
                        }
                        Thread.sleep(700);

                        if (settings.getSuccessFlagVideo() == 3) {
                            Process.killProcess(id);
                            counter = 0;
                            extension = "mp3";
                            settings.SetSuccessFlagVideo(2);
                            ((Activity) progressShowActivity.context).finish();
                            stopSelf();
                        }

                    } catch (Exception e1) {
                    }
                }

                Process.killProcess(id);
                counter = 0;
                try {

                    // One scan request, then a reload of the track list.
                    scanMediaCard(outputpath);

                    StaticVariableClass.origanal_data_main = Track.getItems(MainActivity.context);

                } catch (Exception ignored) {

                }

                freeFile();

                progressShowActivity.mProgressStatus = 0;

                settings.SetSuccessFlagVideo(1);
                outputpath=null;
                stopSelf();
            }
        }).start();
    }


    /**
     * Starts VideoToMp3Service with the input, title, codec choice, quality, times, copy flag and
     * outputpath. Concatenation turns null strings into "null".
     */
    public  void startVideoToMp3(String inputpath, String sTime, String eTime, String dcopy, String audiocodec, String quality, String title){

        Intent intent = new Intent(this, VideoToMp3Service.class);
        intent.putExtra("inputpath", inputpath);
        intent.putExtra("title", title);
        intent.putExtra("audiocodec",audiocodec);
        intent.putExtra("quality",quality);
        intent.putExtra("sTime", ""+sTime);
        intent.putExtra("eTime", ""+eTime);
        intent.putExtra("copy_flag", ""+dcopy);
        intent.putExtra("outputpath", outputpath);

        startService(intent);

        Intent i = new Intent(this, progressShowActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);

        MyResources.strVidPath = inputpath;
        MyResources.strname = outputpath;


        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {

                    try {
                        readFile(getAudioProgressfromTextFile());
                    } catch (Exception e) {

                    }
                    if (settings.getSuccessFlagVideo() == 2) {
                        break;
                    }
                    try {
                        counter++;
                        if (counter > 1) {
                            ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                            List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(1000);
                            for (int i = 0; i < services.size(); i++) {
                                // Finds the worker by a process name containing
                                // "video_to_mp3_process".
                                if (services.get(i).process.contains("video_to_mp3_process")) {
                                    id = services.get(i).pid;
                                }
                            }
                        }
                        // Polls about every 700 ms.
                        Thread.sleep(700);

                        if (settings.getSuccessFlagVideo() == 3) {
                            Process.killProcess(id);
                            counter = 0;
                            extension = "mp3";
                            settings.SetSuccessFlagVideo(2);
                            ((Activity) progressShowActivity.context).finish();
                            stopSelf();
                        }

                    } catch (Exception e1) {
                    }
                }

                Process.killProcess(id);
                counter = 0;
                try {
                    for (int i = 0; i < 2; i++) {
                        scanMediaCard(outputpath);
                    }
                    // If origanal_data_main is null, this log throws first and the catch skips the
                    // reload below.
                    Log.e("size=","list size"+StaticVariableClass.origanal_data_main.size());
                    StaticVariableClass.origanal_data_main = Track.getItems(MainActivity.context);
                    Log.e("size=","list size"+StaticVariableClass.origanal_data_main.size());
                } catch (Exception ignored) {

                }

                freeFile();

                progressShowActivity.mProgressStatus = 0;

                settings.SetSuccessFlagVideo(1);
                outputpath=null;
                stopSelf();
            }
        }).start();
    }

    /**
     * Formats milliseconds as HH:MM:SS.mmm. For 3723456 ms: 1 hour leaves 123456; 2 minutes leave
     * 3456; 3 seconds leave 456; the result is "01:02:03.456".
     */
    @Nullable
    private String getTimeFormate(long timeinms) {
        int hours = (int) (timeinms / (60 * 60 * 1000));
        timeinms = timeinms % (60 * 60 * 1000);
        int min = (int) (timeinms / (60 * 1000));
        timeinms = timeinms % (60 * 1000);
        int secs = (int) (timeinms / 1000);
        timeinms = (timeinms % 1000);
        String tmp = "";
        // Pads hours, minutes and seconds to two digits. Hours of 100 or more print every digit.
        if (hours < 10) {
            tmp = tmp + "0" + hours;
        } else {
            tmp = tmp + hours;
        }
        if (min < 10) {
            tmp = tmp + ":" + "0" + min;
        } else {
            tmp = tmp + ":" + min;
        }
        if (secs < 10) {
            tmp = tmp + ":" + "0" + secs;
        } else {
            tmp = tmp + ":" + secs;
        }
        // Pads milliseconds to three digits, so 7 becomes ".007" and 45 becomes ".045".
        if (timeinms < 10) {
            tmp = tmp + "." + "00" + timeinms;
        } else if (timeinms < 100) {
            tmp = tmp + "." + "0" + timeinms;
        } else {
            tmp = tmp + "." + timeinms;
        }

        return (tmp);

    }



    /**
     * Formats milliseconds as HH:MM:SS and drops the remainder. 3723456 gives "01:02:03". Minutes
     * and seconds are totals minus the whole hours or minutes already counted, which keeps each
     * part below 60.
     */
    public static String getTimeForTrackFormat(long timeInMilliSeconds) {
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(timeInMilliSeconds),
                TimeUnit.MILLISECONDS.toMinutes(timeInMilliSeconds) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeInMilliSeconds)),
                TimeUnit.MILLISECONDS.toSeconds(timeInMilliSeconds) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMilliSeconds))
        );
    }

    /**
     * Asks the media scanner to index one file through MainActivity.context. When the scan
     * completes, the track list is reloaded. A null path makes out.trim() throw inside the try,
     * and that exception is swallowed.
     */
    private void scanMediaCard(@NonNull final String out) {
        try {
            MediaScannerConnection.scanFile(MainActivity.context, new String[]{out.trim()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Log.e("trim", "scanc" + out);
                            StaticVariableClass.origanal_data_main = Track.getItems(MainActivity.context);
                        }
                    });
        } catch (Exception ignored) {

        }
    }

    /**
     * Like scanMediaCard, but uses the caller's context and the file's absolute path. It does
     * nothing when the scan completes.
     */
    public static void scanMediaCardClient(Context context,@NonNull File file) {
        try {
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {

                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        } catch (Exception ignored) {

        }
    }


    /**
     * Builds the output path for trimmed audio in an AudioEditorCutter/Trimmed folder. Below
     * KITKAT, when SECONDARY_STORAGE is set, that storage is used unless it has too little free
     * space or the folder cannot be made; in those cases primary external storage is used. From
     * KITKAT on, primary external storage is always used.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Nullable
    public static String getAudioPath(String name) {


        File folder;
        String strname;


        String path;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (System.getenv("SECONDARY_STORAGE") != null) {
                path = System.getenv("SECONDARY_STORAGE") + "/AudioEditorCutter/Trimmed";
                folder = new File(path);

                // getFreeSpace returns bytes, so secondary storage is used only with at least
                // 150000000 bytes free.
                if (new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace() < 150000000) {
                    path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/Trimmed";
                    folder = new File(path);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }

                } else if (!folder.exists()) {
                    // If the folder on secondary storage cannot be created, falls back to primary
                    // external storage.
                    if (!folder.mkdirs()) {

                        path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/Trimmed";
                        folder = new File(path);
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }
                    }

                }
            } else {
                path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/Trimmed";
                folder = new File(path);
                // The result of mkdirs is ignored here, so the path is returned even when the
                // folder could not be created.
                if (!folder.exists()) {
                    folder.mkdirs();
                }

            }
        } else {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/Trimmed";
            folder = new File(path);
            if (!folder.exists()) {
                folder.mkdirs();
            }


        }
        // Appends the static extension, so it must be set first. Name "song" with extension "mp3"
        // gives ".../AudioEditorCutter/Trimmed/song.mp3".
        strname = folder.getAbsolutePath() + "/" + name + "." + servicestart.extension;

        return strname;
    }


    /**
     * Chooses storage with the same rules as getAudioPath, uses the Mixed folder and appends the
     * static extension.
     */
    @Nullable
    public static String getMixedPath(String name) {


        File folder;
        String strname;


        String path;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (System.getenv("SECONDARY_STORAGE") != null) {
                path = System.getenv("SECONDARY_STORAGE") + "/AudioEditorCutter/Mixed";
                folder = new File(path);

                if (new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace() < 150000000) {
                    path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/Mixed";
                    folder = new File(path);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }

                } else if (!folder.exists()) {
                    if (!folder.mkdirs()) {

                        path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/Mixed";
                        folder = new File(path);
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }
                    }

                }
            } else {
                path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/Mixed";
                folder = new File(path);
                if (!folder.exists()) {
                    folder.mkdirs();
                }

            }
        } else {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/Mixed";
            folder = new File(path);
            if (!folder.exists()) {
                folder.mkdirs();
            }

        }
        strname = folder.getAbsolutePath() + "/" + name + "." + servicestart.extension;

        return strname;
    }

    /**
     * Chooses storage with the same rules as getAudioPath and the Format Conversion folder. It
     * appends the formate argument, not the static extension.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @NonNull
    public static String getConvertedPath(String name, String formate) {


        File folder;
        String strname;


        String path;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (System.getenv("SECONDARY_STORAGE") != null) {
                path = System.getenv("SECONDARY_STORAGE") + "/AudioEditorCutter/Format Conversion";
                folder = new File(path);

                if (new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace() < 150000000) {
                    path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/Format Conversion";
                    folder = new File(path);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }

                } else if (!folder.exists()) {
                    if (!folder.mkdirs()) {

                        path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/Format Conversion";
                        folder = new File(path);
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }
                    }

                }
            } else {
                path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/Format Conversion";
                folder = new File(path);
                if (!folder.exists()) {
                    folder.mkdirs();
                }

            }
        } else {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/Format Conversion";
            folder = new File(path);
            if (!folder.exists()) {
                folder.mkdirs();
            }

        }
        strname = folder.getAbsolutePath() + "/" + name + "." + formate;

        return strname;
    }


    /**
     * Chooses storage with the same rules, uses the MetadataChanged folder and appends the static
     * extension that the changemetadata branch took from the source file.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Nullable
    public static String getConvertFormatePath(String name) {


        File folder;
        String strname;


        String path;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (System.getenv("SECONDARY_STORAGE") != null) {
                path = System.getenv("SECONDARY_STORAGE") + "/AudioEditorCutter/MetadataChanged";
                folder = new File(path);

                if (new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace() < 150000000) {
                    path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/MetadataChanged";
                    folder = new File(path);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }

                } else if (!folder.exists()) {
                    if (!folder.mkdirs()) {

                        path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/MetadataChanged";
                        folder = new File(path);
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }
                    }

                }
            } else {
                path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/MetadataChanged";
                folder = new File(path);
                if (!folder.exists()) {
                    folder.mkdirs();
                }

            }
        } else {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/MetadataChanged";
            folder = new File(path);
            if (!folder.exists()) {
                folder.mkdirs();
            }

        }
        strname = folder.getAbsolutePath() + "/" + name + "." + servicestart.extension;

        return strname;
    }


    /**
     * Chooses storage with the same rules and the VideoToAudio folder, using the codec argument as
     * the suffix.
     */
    @Nullable
    public static String getVideoToMp3Path(String title, String codec) {


        File folder;
        String strname;


        String path;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (System.getenv("SECONDARY_STORAGE") != null) {
                path = System.getenv("SECONDARY_STORAGE") + "/AudioEditorCutter/VideoToAudio";
                folder = new File(path);

                if (new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace() < 150000000) {
                    path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/VideoToAudio";
                    folder = new File(path);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }

                } else if (!folder.exists()) {
                    if (!folder.mkdirs()) {

                        path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/VideoToAudio";
                        folder = new File(path);
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }
                    }

                }
            } else {
                path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/VideoToAudio";
                folder = new File(path);
                if (!folder.exists()) {
                    folder.mkdirs();
                }

            }
        } else {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/VideoToAudio";
            folder = new File(path);
            if (!folder.exists()) {
                folder.mkdirs();
            }

        }
        strname = folder.getAbsolutePath() + "/" + title + "." + codec;

        return strname;
    }

    /**
     * Chooses storage with the same rules and the Merged folder. The merge and dmerge requests
     * both use it, with their own extension values.
     */
    @Nullable
    public static String getMergeAudioPath(String name) {


        File folder;
        String strname;


        String path;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (System.getenv("SECONDARY_STORAGE") != null) {
                path = System.getenv("SECONDARY_STORAGE") + "/AudioEditorCutter/Merged";
                folder = new File(path);

                if (new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace() < 150000000) {
                    path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/Merged";
                    folder = new File(path);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }

                } else if (!folder.exists()) {
                    if (!folder.mkdirs()) {

                        path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/Merged";
                        folder = new File(path);
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }
                    }

                }
            } else {
                path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/Merged";
                folder = new File(path);
                if (!folder.exists()) {
                    folder.mkdirs();
                }

            }
        } else {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/Merged";
            folder = new File(path);
            if (!folder.exists()) {
                folder.mkdirs();
            }

        }
        strname = folder.getAbsolutePath() + "/" + name + "." + servicestart.extension;

        return strname;
    }

    /**
     * Makes sure the root AudioEditorCutter folder exists on the storage that the same free-space
     * and fallback rules choose. It returns nothing and ignores mkdirs results.
     */
    public static void CreateAudioDirectory(){

        File folder;


        String path;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (System.getenv("SECONDARY_STORAGE") != null) {
                path = System.getenv("SECONDARY_STORAGE") + "/AudioEditorCutter";
                folder = new File(path);

                if (new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace() < 150000000) {
                    path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter";
                    folder = new File(path);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }

                } else if (!folder.exists()) {
                    if (!folder.mkdirs()) {

                        path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter";
                        folder = new File(path);
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }
                    }

                }
            } else {
                path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter";
                folder = new File(path);
                if (!folder.exists()) {
                    folder.mkdirs();
                }

            }
        } else {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter";
            folder = new File(path);
            if (!folder.exists()) {
                folder.mkdirs();
            }

        }
    }
    /**
     * Turns the latest out_time_ms text into a progress value. Any failure, such as TotalTime
     * being null or not numeric, leaves the result at 0.
     */
    public static double progresscal() {
        double progress = 0;
        try {
            long total_time;

            // Progressing ignores its argument and returns last_out_time_ms, so "return" only
            // marks the call.
            String out_time_text = Progressing("return");

            // The total comes from a static field of progressService. A total of 0 does not throw:
            // dividing a double by 0 gives Infinity, or NaN when out_time is also 0.
            total_time = Long.parseLong(progressService.TotalTime);
            double out_time = Double.parseDouble(out_time_text);


            // With out_time 1500000 and total 30000: 1500000 / 30000 = 50, times 100 is 5000,
            // divided by 1000 is 5.0.
            progress = (out_time / total_time) * 100.0 / 1000.0;

        } catch (Exception ignored) {

        }
        return progress;
    }


    /**
     * Reads the whole progress file, keeps the latest out_time_ms value in last_out_time_ms, then
     * empties the file. Every failure, including a missing file, is swallowed.
     */
    public static void readFile( @NonNull String path) {


        try {
            // Read lines from file
            String line = "";
            String[] parts = {""};
            System.gc();
            File inFile = new File(path);

            Scanner scanner = new Scanner(inFile);
            while (scanner.hasNextLine()) {
                line = scanner.nextLine();

                // Only the last out_time_ms line counts, because each match overwrites parts. A
                // line "out_time_ms=1500000" leaves parts[1] as "1500000".
                if (line.contains("out_time_ms")) {
                    parts = line.split("=");
                }
            }
            scanner.close();


            // If no line held out_time_ms, parts is still the one-element {""} array, so parts[1]
            // throws. The catch swallows it and last_out_time_ms keeps its previous value. The
            // freeFile call below is then skipped, so the lines stay in the file for the next poll.
            last_out_time_ms = parts[1];

            Progressing(last_out_time_ms);
            freeFile();
            // line holds the last line of the file, so completion is seen only when "progress=end"
            // is the final line read.
            if (line.contains("progress=end")) {
                flag_complete = true;
            }

        } catch (Exception ignored) {

        }

    }


    public static String Progressing(String d) {


        // The argument is overwritten. Every call returns the latest out_time_ms text held in
        // last_out_time_ms, whatever was passed, such as "return" from progresscal.
        d = last_out_time_ms;

        return d;
    }

    /**
     * createNewFile makes the file only when it is missing, and returns false without error when
     * it exists, so content from an earlier run is kept until freeFile empties it. It throws
     * IOException when the parent folder is missing.
     */
    public void createfile() throws IOException {
        File readfile = new File(servicestart.getAudioProgressfromTextFile());


        readfile.createNewFile();


    }

    /**
     * Returns the path of the hidden ".AudEditor.txt" file in the root folder, chosen by the same
     * storage rules as the other builders. Every polling pass calls it, so each call also checks
     * and may create the folder.
     */
    @NonNull
    public static String getAudioProgressfromTextFile() {
        File folder;
        String path;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (System.getenv("SECONDARY_STORAGE") != null) {
                path = System.getenv("SECONDARY_STORAGE") + "/AudioEditorCutter";
                folder = new File(path);

                if (new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace() < 150000000) {
                    path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter";
                    folder = new File(path);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }

                } else if (!folder.exists()) {
                    if (!folder.mkdirs()) {

                        path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter";
                        folder = new File(path);
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }
                    }

                }
            } else {
                path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter";
                folder = new File(path);
                if (!folder.exists()) {
                    folder.mkdirs();
                }

            }
        } else {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter";
            folder = new File(path);
            if (!folder.exists()) {
                folder.mkdirs();
            }

        }
        path = folder.getAbsolutePath() + "/.AudEditor.txt";

        return path;
    }

    /**
     * Opening a PrintWriter on a File truncates it, or creates it if missing, so the progress file
     * is left empty. Failures are printed and swallowed.
     */
    public static void freeFile() {

        try {
            PrintWriter writer = new PrintWriter(new File(servicestart.getAudioProgressfromTextFile()));
            writer.print("");
            writer.close();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * Empties the file at the path from MergeActivity.set_dir_audio the same way. Failures are
     * printed and swallowed.
     */
    public static void freeAudioFile() {

        try {
            PrintWriter writer = new PrintWriter(new File(MergeActivity.set_dir_audio()));
            writer.print("");
            writer.close();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }


}
