package com.melrinex.ffmpeg;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.melrinex.audioeditor.StaticVariableClass;

import java.util.List;

/**
 * Mixes the selected ranges (start_time1..end_time1, start_time2..end_time2, in ms) of the two
 * songs in "path", each at its volume in percent, into "outputpath" (an mp3). The mix lasts as
 * long as the shorter or the longer range, as "mix_according_duration" ("shortest" or
 * "longest") says.
 */
public class MixAudioWithVolume extends FfmpegJobService {

    @NonNull
    @Override
    String[] getCommand(@NonNull Intent intent) {
        List<String> path = intent.getStringArrayListExtra("path");
        long start1 = toMillis(intent.getStringExtra("start_time1"));
        long start2 = toMillis(intent.getStringExtra("start_time2"));
        long length1 = toMillis(intent.getStringExtra("end_time1")) - start1;
        long length2 = toMillis(intent.getStringExtra("end_time2")) - start2;
        double volume1 = Integer.parseInt(intent.getStringExtra("firstsongvolume")) / 100.0;
        double volume2 = Integer.parseInt(intent.getStringExtra("secondsongvolume")) / 100.0;
        return new String[]{
                "-ss", StaticVariableClass.getTimeFormate(start1), "-t", StaticVariableClass.getTimeFormate(length1), "-i", path.get(0),
                "-ss", StaticVariableClass.getTimeFormate(start2), "-t", StaticVariableClass.getTimeFormate(length2), "-i", path.get(1),
                "-filter_complex", "[0:a]volume=" + volume1 + "[a];[1:a]volume=" + volume2 + "[b];[a][b]amix=inputs=2:normalize=0:duration="
                + intent.getStringExtra("mix_according_duration"),
                "-y", intent.getStringExtra("outputpath")};
    }

    @Override
    long getOutputLength(@NonNull Intent intent) {
        long length1 = toMillis(intent.getStringExtra("end_time1")) - toMillis(intent.getStringExtra("start_time1"));
        long length2 = toMillis(intent.getStringExtra("end_time2")) - toMillis(intent.getStringExtra("start_time2"));
        return "shortest".equals(intent.getStringExtra("mix_according_duration"))
                ? Math.min(length1, length2) : Math.max(length1, length2);
    }
}
