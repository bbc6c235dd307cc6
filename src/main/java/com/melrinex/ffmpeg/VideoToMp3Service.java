package com.melrinex.ffmpeg;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.melrinex.audioeditor.StaticVariableClass;

import java.util.ArrayList;
import java.util.List;

/**
 * Extracts the audio of "inputpath" from "sTime" to "eTime" (ms) into "outputpath". A "Copy"
 * choice in "audiocodec" (" Copy  (<codec>)") keeps the video's audio stream as it is; "mp3", or a
 * copied codec that servicestart had to name ".mp3" (wma), is encoded to mp3 at "quality":
 * "<q>_VBR" is the lame VBR quality, "<rate>_CBR" a constant bit rate such as "128k".
 */
public class VideoToMp3Service extends FfmpegJobService {

    @NonNull
    @Override
    String[] getCommand(@NonNull Intent intent) {
        String audiocodec = intent.getStringExtra("audiocodec");
        String quality = intent.getStringExtra("quality");
        String outputpath = intent.getStringExtra("outputpath");
        long start = toMillis(intent.getStringExtra("sTime"));
        List<String> args = new ArrayList<>();
        args.add("-ss");
        args.add(StaticVariableClass.getTimeFormate(start));
        args.add("-t");
        args.add(StaticVariableClass.getTimeFormate(getOutputLength(intent)));
        args.add("-i");
        args.add(intent.getStringExtra("inputpath"));
        args.add("-vn");
        if (audiocodec.contains("Copy") && (!outputpath.endsWith(".mp3") || audiocodec.contains("mp3"))) {
            args.add("-acodec");
            args.add("copy");
        } else {
            args.add("-acodec");
            args.add("libmp3lame");
            if (quality != null && quality.endsWith("_VBR")) {
                args.add("-q:a");
                args.add(quality.substring(0, quality.indexOf("_")));
            } else if (quality != null && quality.endsWith("_CBR")) {
                args.add("-b:a");
                args.add(quality.substring(0, quality.indexOf("_")));
            }
        }
        args.add("-y");
        args.add(outputpath);
        return args.toArray(new String[0]);
    }

    @Override
    long getOutputLength(@NonNull Intent intent) {
        return toMillis(intent.getStringExtra("eTime")) - toMillis(intent.getStringExtra("sTime"));
    }
}
