package com.melrinex.ffmpeg;

import android.content.Intent;
import android.support.annotation.NonNull;

/**
 * Cuts the part of "audiopath" that starts at "mintime" and lasts "maxtime" (both HH:MM:SS.mmm;
 * maxtime is a length) into "audioname", the output path, by stream copy.
 */
public class TrimSegments extends FfmpegJobService {

    @NonNull
    @Override
    String[] getCommand(@NonNull Intent intent) {
        return new String[]{"-i", intent.getStringExtra("audiopath"), "-ss", intent.getStringExtra("mintime"),
                "-t", intent.getStringExtra("maxtime"), "-vn", "-c:a", "copy", "-y", intent.getStringExtra("audioname")};
    }

    @Override
    long getOutputLength(@NonNull Intent intent) {
        return fromTimeFormate(intent.getStringExtra("maxtime"));
    }
}
