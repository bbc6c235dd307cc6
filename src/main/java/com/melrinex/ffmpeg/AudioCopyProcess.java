/*
 * Runs as a started service that cuts a time range out of an audio file by copying its audio
 * stream with FFmpeg through Videokit. onStartCommand reads the path and times from the intent,
 * derives the output path and turns the times into an FFmpeg offset and duration.
 * copyAudioSegmente then runs the command on a new thread. Each result goes out as a
 * "com.melrinex.audio_cut_broadcast" broadcast, which AudioCutBroadcastRecever handles, and as a
 * flag to SucessFlagGetService, after which the process is killed and the service stopped.
 */
package com.melrinex.ffmpeg;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.melrinex.audioeditor.StaticVariableClass;

import java.util.List;

public class AudioCopyProcess extends Service {

    private long start_time = 0;
    private long end_time = 0;
    private String startTime = "";
    private String endtime = "";
    @Nullable
    private String extension = "";
    private int process_id;
    private String outputpath = "";

    @Override
    public void onCreate() {
    }

    @Override
    public int onStartCommand(@NonNull Intent intent, int flags, int startId) {
        String audio_path = intent.getStringExtra("audiopath");
        startTime = intent.getStringExtra("start_time");
        endtime = intent.getStringExtra("end_time");
        // Extension is the text after the last dot, e.g. "song.mp3" gives "mp3", and it keeps the
        // output in the same container as the input.
        extension = audio_path.trim().substring(audio_path.trim().lastIndexOf(".") + 1, audio_path.trim().length());

        if (extension.equals("3gpp")) {
            extension = null;
            extension = "3gp";
        }
        outputpath = StaticVariableClass.getAudioPath("copy" + System.currentTimeMillis(), extension);

        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Looks for the pid of a service whose process name contains "audio_copy_process";
        // sendBroadCast kills that pid when the job ends. If none matches, process_id keeps its
        // default of 0.
        List<ActivityManager.RunningServiceInfo> procInfos = activityManager.getRunningServices(1000);
        for (int i = 0; i < procInfos.size(); i++) {
            if (procInfos.get(i).process.contains("audio_copy_process")) {
                process_id = procInfos.get(i).pid;
            }

        }


        // Times may arrive as whole or fractional numbers; "1500.7" fails Long.parseLong and is
        // truncated to 1500 through the double fallback. endtime becomes the length (end minus
        // start), since FFmpeg's -t takes a duration rather than an end point.
        if (startTime != null) {
            try {
                start_time = Long.parseLong(startTime);
            } catch (NumberFormatException e) {
                start_time = (long) Double.parseDouble(startTime);
            }
            try {
                end_time = Long.parseLong(endtime);
            } catch (NumberFormatException e) {
                end_time = (long) Double.parseDouble(endtime);
            }
            startTime = StaticVariableClass.getTimeFormate(start_time) + "";
            endtime = StaticVariableClass.getTimeFormate(end_time - start_time) + "";
        }
        copyAudioSegmente(audio_path, this, outputpath);
        // START_NOT_STICKY stops the system from restarting the service with a null intent after a
        // kill.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    /**
     * -vn drops any video stream, "-c:a copy" copies audio without re-encoding, and -y overwrites
     * output_path. When the start is zero, -ss is left out and the copy starts at the beginning.
     */
    public void copyAudioSegmente(final String input_path, @NonNull final Context c, final String output_path) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                if (startTime.equals("00:00:00.000")) {
                    boolean status = Videokit.getInstance().process(new String[]{"-i", input_path, "-t", endtime, "-vn", "-c:a", "copy", "-y", output_path});

                    if (status) {
                        AudioCopyProcess.this.stopCopyService();
                        GiveFlagValueForCal(c, 2);
                        sendBroadCast(process_id, "com.melrinex.audio_cut_broadcast", "success", c);

                    } else {
                        sendBroadCast(process_id, "com.melrinex.audio_cut_broadcast", "fail", c);
                        GiveFlagValueForCal(c, 3);
                    }
                } else {

                    boolean status = Videokit.getInstance().process(new String[]{"-i", input_path, "-ss", startTime, "-t", endtime, "-vn", "-c:a", "copy", "-y", output_path});
                    if (status) {
                        sendBroadCast(process_id, "com.melrinex.audio_cut_broadcast", "success", c);
                        GiveFlagValueForCal(c, 2);
                        stopCopyService();
                    } else {
                        sendBroadCast(process_id, "com.melrinex.audio_cut_broadcast", "fail", c);
                        GiveFlagValueForCal(c, 3);
                    }

                }
            }
        }).start();
    }

    public void stopCopyService() {
        AudioCopyProcess service = new AudioCopyProcess();
        service.stopCopy();
    }

    public void stopCopy() {
        stopSelf();
    }

    /**
     * Flag 2 reports success and 3 reports failure to SucessFlagGetService, tagged with intent
     * "video".
     */
    public void GiveFlagValueForCal(@NonNull Context c, int flag) {
        Intent intent = new Intent(c, SucessFlagGetService.class);
        intent.putExtra("flag", flag);
        intent.putExtra("intent", "video");
        c.startService(intent);
    }

    /**
     * The output file is sent under the "input_path" key with flag "copy", the key and value the
     * receiver reads.
     */
    public void sendBroadCast(int process_id, String action, String status, @NonNull Context c) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(action);
        broadcastIntent.putExtra("status", status);
        broadcastIntent.putExtra("input_path", outputpath);
        broadcastIntent.putExtra("flag", "copy");
        c.sendBroadcast(broadcastIntent);
        android.os.Process.killProcess(process_id);
        c.stopService(new Intent(c, AudioCopyProcess.class));
    }
}
