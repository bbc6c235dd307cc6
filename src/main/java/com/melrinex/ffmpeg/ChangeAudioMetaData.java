package com.melrinex.ffmpeg;

import android.content.Intent;
import android.support.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes the tags of the extras and the cover image "imageurl" into a copy of the mp3 "audiopath"
 * at "outputpath". The audio is copied, not re-encoded. Without a readable image the file keeps
 * no cover; a missing or blank tag extra keeps the file's own tag.
 */
public class ChangeAudioMetaData extends FfmpegJobService {

    @NonNull
    @Override
    String[] getCommand(@NonNull Intent intent) {
        String imageurl = intent.getStringExtra("imageurl");
        boolean cover = imageurl != null && new File(imageurl).isFile();
        List<String> args = new ArrayList<>();
        args.add("-i");
        args.add(intent.getStringExtra("audiopath"));
        if (cover) {
            args.add("-i");
            args.add(imageurl);
        }
        args.add("-map");
        args.add("0:a");
        if (cover) {
            args.add("-map");
            args.add("1:0");
        }
        args.add("-c");
        args.add("copy");
        args.add("-id3v2_version");
        args.add("3");
        addTag(args, "title", intent.getStringExtra("title"));
        addTag(args, "artist", intent.getStringExtra("artistname"));
        addTag(args, "album", intent.getStringExtra("albumname"));
        addTag(args, "genre", intent.getStringExtra("genere"));
        addTag(args, "composer", intent.getStringExtra("composer"));
        addTag(args, "date", intent.getStringExtra("year"));
        addTag(args, "track", intent.getStringExtra("track"));
        addTag(args, "disc", intent.getStringExtra("disk"));
        if (cover) {
            args.add("-metadata:s:v");
            args.add("title=Album cover");
            args.add("-metadata:s:v");
            args.add("comment=Cover (front)");
        }
        args.add("-y");
        args.add(intent.getStringExtra("outputpath"));
        return args.toArray(new String[0]);
    }

    private static void addTag(@NonNull List<String> args, String key, String value) {
        if (value != null && !value.isEmpty()) {
            args.add("-metadata");
            args.add(key + "=" + value);
        }
    }

    @Override
    long getOutputLength(@NonNull Intent intent) {
        return getDuration(intent.getStringExtra("audiopath"));
    }
}
