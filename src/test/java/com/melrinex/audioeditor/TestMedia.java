package com.melrinex.audioeditor;

import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.melrinex.ffmpeg.SucessFlagGetService;
import com.melrinex.ffmpeg.servicestart;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: media files made for the run with Debian's ffmpeg, and ffprobe's answers about them. */
public final class TestMedia {

    private TestMedia() {}

    /** A sine tone of the given length in Music/; the codec follows the file's extension. */
    public static File audio(String name, double seconds, int hz) {
        return tone(new File(Environment.getExternalStorageDirectory(), "Music/" + name), seconds, hz);
    }

    /** Where the app keeps its results: AudioEditorCutter/folder/name. */
    public static File output(String folder, String name) {
        return new File(Environment.getExternalStorageDirectory(), "AudioEditorCutter/" + folder + "/" + name);
    }

    /** A 440 Hz tone there. */
    public static File output(String folder, String name, double seconds) {
        return tone(output(folder, name), seconds, 440);
    }

    static File tone(File f, double seconds, int hz) {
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

    /**
     * The host's media store: registers a provider for MediaStore's authority "media" that lists
     * the given files (date_added in the given order; .png/.jpg as image rows, .mp4 as video rows
     * in their folder's bucket, the rest as audio with title = file name, album "Album n", artist
     * "Artist n"), and gives the host's metadata decoder their title, duration and whether they
     * have sound. Returns the live rows (a delete removes from them).
     */
    public static List<File> mediaStore(File... files) {
        MediaRows store = Robolectric.setupContentProvider(MediaRows.class, "media");
        for (File f : files) {
            store.rows.add(f);
            if (!isImage(f)) {
                String ms = String.valueOf(Math.round(seconds(f) * 1000));
                store.duration.put(f, ms);
                ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, ms);
                ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_TITLE, title(f));
                if (probe(f, "stream=codec_type").contains("audio"))
                    ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
            }
        }
        return store.rows;
    }

    /** Lets the host's MediaPlayer and MediaExtractor open the files, with ffprobe's length and sample rate (no extractor track without sound). */
    public static void playable(File... files) {
        for (File f : files) {
            DataSource source = DataSource.toDataSource(f.getPath());
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo((int) Math.round(seconds(f) * 1000), 0));
            String rate = probe(f, "stream=sample_rate");
            if (!rate.isEmpty())
                ShadowMediaExtractor.addTrack(source, MediaFormat.createAudioFormat("audio/" + probe(f, "stream=codec_name"), Integer.parseInt(rate), 1), new byte[0]);
        }
    }

    static boolean isImage(File f) {
        return f.getName().matches(".*\\.(png|jpg)");
    }

    static String table(File f) {
        return isImage(f) ? "images" : f.getName().endsWith(".mp4") ? "video" : "audio";
    }

    static int bucketId(File f) {
        return f.getParent().toLowerCase().hashCode();
    }

    static String title(File f) {
        return f.getName().substring(0, f.getName().lastIndexOf('.'));
    }

    /** Answers the selections the app uses: none, "_data like ? AND _size > ?", "_data=?" and a video folder's "bucket_display_name = ? And bucket_id = n"; flag filters (is_ringtone=1 ...) match nothing. */
    public static class MediaRows extends ContentProvider {
        final List<File> rows = new ArrayList<>();
        final Map<File, String> duration = new HashMap<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String table = uri.getPath().contains("/images/") ? "images" : uri.getPath().contains("/video/") ? "video" : "audio";
            if (projection == null) projection = new String[]{"_id", "_data", "title"};
            List<File> hits = new ArrayList<>();
            for (File f : rows) if (table(f).equals(table) && matches(f, selection, args)) hits.add(f);
            if (sort != null && sort.matches("(date_added|datetaken) DESC")) Collections.reverse(hits);
            else if (sort != null && sort.startsWith("title")) hits.sort((x, y) -> title(x).compareToIgnoreCase(title(y)));
            MatrixCursor c = new MatrixCursor(projection);
            for (File f : hits) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) row[i] = value(f, projection[i]);
                c.addRow(row);
            }
            return c;
        }

        boolean matches(File f, String selection, String[] args) {
            if (selection == null) return true;
            if (selection.contains("is_")) return false;
            if (selection.startsWith("_data like ?"))
                return Pattern.matches(("\\Q" + args[0] + "\\E").replace("%", "\\E.*\\Q"), f.getPath()) && f.length() > Long.parseLong(args[1]);
            if (selection.replace(" ", "").equals("_data=?")) return f.getPath().equals(args[0]);
            if (selection.startsWith("bucket_display_name = ?"))
                return f.getParentFile().getName().equals(args[0]) && selection.endsWith(" = " + bucketId(f));
            throw new UnsupportedOperationException(selection);
        }

        Object value(File f, String column) {
            int n = rows.indexOf(f) + 1;
            switch (column) {
                case "_id": case "album_id": case "artist_id": case "date_added": case "datetaken": return n;
                case "bucket_id": return bucketId(f);
                case "bucket_display_name": return f.getParentFile().getName();
                case "_data": return f.getPath();
                case "title": case "title_key": case "_display_name": return title(f);
                case "album": return "Album " + n;
                case "artist": return "Artist " + n;
                case "duration": return duration.get(f);
                case "_size": return f.length();
                case "track": return 0;
                default: return null;
            }
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            int before = rows.size();
            rows.removeIf(f -> matches(f, selection, args));
            return before - rows.size();
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Runs, as the system would, the started services and those they start in turn, and the main looper (50 ms of its clock a turn), until done holds; fails after 60 s. */
    public static void runServicesUntil(BooleanSupplier done) {
        runServicesUntil(done, new ArrayList<>());
    }

    /**
     * Drives an ffmpeg job end to end: runs servicestart, its worker and the worker's reports
     * (progressService, SucessFlagGetService, which must report success) until servicestart's
     * watcher has ended the job (the service stopped itself, flag back to 1). Pass a servicestart
     * the test has run itself. Returns the worker's simple name (null if the test kept it from running).
     */
    public static String runJob(ServiceController<?>... running) {
        List<ServiceController<?>> ran = new ArrayList<>(Arrays.asList(running));
        Settings settings = Settings.getSettings(RuntimeEnvironment.getApplication());
        runServicesUntil(() -> {
            boolean job = false, ended = true;
            for (ServiceController<?> c : ran) {
                if (c.get() instanceof SucessFlagGetService) assertEquals("job result", 2, c.getIntent().getIntExtra("flag", 0));
                if (c.get() instanceof servicestart) {
                    job = true;
                    ended &= shadowOf(c.get()).isStoppedBySelf();
                }
            }
            assertTrue("no job started", job);
            return ended && settings.getSuccessFlagVideo() == 1;
        }, ran);
        for (int i = 1; i < ran.size(); i++)
            if (ran.get(i - 1).get() instanceof servicestart) return ran.get(i).get().getClass().getSimpleName();
        return null;
    }

    private static void runServicesUntil(BooleanSupplier done, List<ServiceController<?>> ran) {
        for (int i = 0; i < 600; i++) {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                try {
                    ran.add(Robolectric.buildService(Class.forName(next.getComponent().getClassName()).asSubclass(Service.class), next).create().startCommand(0, 1));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("the services did not finish in 60 s");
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
