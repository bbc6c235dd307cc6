package com.melrinex.audioeditor;

import android.os.Environment;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Test helper: media files made for the run with Debian's ffmpeg, and ffprobe's answers about them. */
public final class TestMedia {

    private TestMedia() {}

    /** A sine tone of the given length; the codec follows the file's extension. */
    public static File audio(String name, double seconds, int hz) {
        File f = new File(Environment.getExternalStorageDirectory(), "Music/" + name);
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=" + hz + ":duration=" + seconds, f.getPath());
        return f;
    }

    /** A test picture, with an aac sine track when withSound. */
    public static File video(String name, double seconds, boolean withSound) {
        File f = new File(Environment.getExternalStorageDirectory(), "Movies/" + name);
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i",
                "testsrc=size=160x120:rate=10:duration=" + seconds));
        if (withSound) cmd.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-c:a", "aac"));
        cmd.addAll(Arrays.asList("-pix_fmt", "yuv420p", f.getPath()));
        run(cmd.toArray(new String[0]));
        return f;
    }

    /** ffprobe's value for one entry, e.g. "format=duration" or "stream=codec_name". */
    public static String probe(File f, String entry) {
        return run("ffprobe", "-v", "error", "-show_entries", entry, "-of", "default=nw=1:nk=1", f.getPath()).trim();
    }

    public static double seconds(File f) {
        return Double.parseDouble(probe(f, "format=duration"));
    }

    static String run(String... cmd) {
        try {
            new File(cmd[cmd.length - 1]).getParentFile().mkdirs();
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            String out;
            try (InputStream in = p.getInputStream()) { out = new String(in.readAllBytes()); }
            if (p.waitFor() != 0) throw new IllegalStateException(String.join(" ", cmd) + ": " + out);
            return out;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
