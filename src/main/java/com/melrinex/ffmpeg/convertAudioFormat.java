package com.melrinex.ffmpeg;

import android.content.Intent;
import android.support.annotation.NonNull;

/**
 * Converts an audio file to the format its output name ends with (mp3, m4a, wav or aac: ffmpeg
 * picks the encoder and container from the extension), at the sample rate chosen in the list's
 * convert dialog, which servicestart forwards as "sample_rate". servicestart sends no format extra.
 */
public class convertAudioFormat extends FfmpegJobService {

    @NonNull
    @Override
    String[] getCommand(@NonNull Intent intent) {
        return new String[]{"-i", intent.getStringExtra("audiopath"), "-vn",
                "-ar", intent.getStringExtra("sample_rate"),
                "-y", intent.getStringExtra("outputpath")};
    }

    @Override
    long getOutputLength(@NonNull Intent intent) {
        return getDuration(intent.getStringExtra("audiopath"));
    }
}
