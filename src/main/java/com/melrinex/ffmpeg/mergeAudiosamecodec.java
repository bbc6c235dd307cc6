package com.melrinex.ffmpeg;

import android.content.Intent;
import android.support.annotation.NonNull;

/**
 * Joins files of one codec and sample rate without re-encoding. "filepath" is the concat list
 * MergeActivity writes ("file '<path>'" lines) and "audiopath" is the output path.
 */
public class mergeAudiosamecodec extends FfmpegJobService {

    @NonNull
    @Override
    String[] getCommand(@NonNull Intent intent) {
        // "-safe 0" lets the list name absolute paths.
        return new String[]{"-f", "concat", "-safe", "0", "-i", intent.getStringExtra("filepath"),
                "-vn", "-c:a", "copy", "-y", intent.getStringExtra("audiopath")};
    }

    @Override
    long getOutputLength(@NonNull Intent intent) {
        return getDuration(intent.getStringArrayListExtra("audiolist"));
    }
}
