package com.melrinex.ffmpeg;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Locale;

/**
 * Common part of the workers that servicestart starts, each in a process of its own. The worker's
 * ffmpeg command runs on a thread and writes its progress ("-progress") to servicestart's progress
 * file. The main process gets the expected output length through progressService ("TotalTime",
 * in ms) and the result through SucessFlagGetService (2 success, 3 failure). The flag is sent
 * before the service stops, because servicestart's watcher leaves its loop only on it.
 */
public abstract class FfmpegJobService extends Service {

    /**
     * The ffmpeg arguments of the job, without "-progress".
     */
    @NonNull
    abstract String[] getCommand(@NonNull Intent intent);

    /**
     * Length in ms of the output the job makes, 0 when unknown.
     */
    abstract long getOutputLength(@NonNull Intent intent);

    @Override
    public int onStartCommand(@NonNull final Intent intent, int flags, int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean status;
                try {
                    GiveTotalTime(FfmpegJobService.this, getOutputLength(intent));
                    String[] command = getCommand(intent);
                    String[] args = new String[command.length + 2];
                    args[0] = "-progress";
                    args[1] = servicestart.getAudioProgressfromTextFile();
                    System.arraycopy(command, 0, args, 2, command.length);
                    status = Videokit.getInstance().process(args);
                } catch (Exception e) {
                    // A missing extra fails the job rather than leaving the watcher waiting.
                    e.printStackTrace();
                    status = false;
                }
                GiveFlagValueForCal(FfmpegJobService.this, status ? 2 : 3);
                stopSelf();
            }
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void GiveFlagValueForCal(@NonNull Context c, int flag) {
        Intent intent = new Intent(c, SucessFlagGetService.class);
        intent.putExtra("flag", flag);
        intent.putExtra("intent", "video");
        c.startService(intent);
    }

    public static void GiveTotalTime(@NonNull Context c, long length) {
        Intent intent = new Intent(c, progressService.class);
        intent.putExtra("TotalTime", "" + length);
        c.startService(intent);
    }

    /**
     * Length of a media file in ms, 0 when it cannot be read.
     */
    static long getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Parses a ms string as the senders write it: "1500" or "1500.7" (decimals are dropped).
     */
    static long toMillis(@NonNull String ms) {
        try {
            return Long.parseLong(ms);
        } catch (NumberFormatException e) {
            return (long) Double.parseDouble(ms);
        }
    }

    /**
     * Seconds with three decimals, as filter options take them: 1500 gives "1.500".
     */
    @NonNull
    static String seconds(long ms) {
        return String.format(Locale.US, "%d.%03d", ms / 1000, ms % 1000);
    }

    /**
     * Reads servicestart's "HH:MM:SS.mmm" back as ms, so "00:01:02.500" gives 62500.
     */
    static long fromTimeFormate(@NonNull String time) {
        String[] part = time.split(":");
        return (Long.parseLong(part[0]) * 3600 + Long.parseLong(part[1]) * 60) * 1000
                + Math.round(Double.parseDouble(part[2]) * 1000);
    }

    /**
     * Sum of the lengths of the files.
     */
    static long getDuration(@Nullable Iterable<String> paths) {
        long length = 0;
        if (paths != null) {
            for (String path : paths) {
                length += getDuration(path);
            }
        }
        return length;
    }
}
