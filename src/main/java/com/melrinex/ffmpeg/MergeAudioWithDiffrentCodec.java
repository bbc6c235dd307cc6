package com.melrinex.ffmpeg;

import android.content.Intent;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Decodes the files of "audiolist", brings them to one sample rate and layout, and joins them in
 * list order into "outputpath" (an mp3). With "transition" "1" each song fades out at its end and
 * the next fades in.
 */
public class MergeAudioWithDiffrentCodec extends FfmpegJobService {
    /**
     * Length of each fade in ms, shortened to half of a song that is shorter than two fades.
     */
    private static final long FADE = 2000;

    @NonNull
    @Override
    String[] getCommand(@NonNull Intent intent) {
        List<String> audiolist = intent.getStringArrayListExtra("audiolist");
        boolean transition = "1".equals(intent.getStringExtra("transition"));
        List<String> args = new ArrayList<>();
        StringBuilder filter = new StringBuilder();
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < audiolist.size(); i++) {
            args.add("-i");
            args.add(audiolist.get(i));
            filter.append("[").append(i).append(":a]aresample=44100,aformat=sample_fmts=fltp:channel_layouts=stereo");
            if (transition) {
                long length = getDuration(audiolist.get(i));
                long fade = length > 0 ? Math.min(FADE, length / 2) : FADE;
                if (i > 0) {
                    filter.append(",afade=t=in:d=").append(seconds(fade));
                }
                // The fade out needs the song's length; it is left out when that is unknown.
                if (i < audiolist.size() - 1 && length > 0) {
                    filter.append(",afade=t=out:st=").append(seconds(length - fade)).append(":d=").append(seconds(fade));
                }
            }
            filter.append("[a").append(i).append("];");
            labels.append("[a").append(i).append("]");
        }
        filter.append(labels).append("concat=n=").append(audiolist.size()).append(":v=0:a=1[out]");
        args.add("-filter_complex");
        args.add(filter.toString());
        args.add("-map");
        args.add("[out]");
        args.add("-y");
        args.add(intent.getStringExtra("outputpath"));
        return args.toArray(new String[0]);
    }

    @Override
    long getOutputLength(@NonNull Intent intent) {
        return getDuration(intent.getStringArrayListExtra("audiolist"));
    }
}
