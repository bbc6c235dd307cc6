package com.melrinex.audioeditor;

import static com.melrinex.audioeditor.JobScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.ContentUris;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Spinner;

import com.melrinex.ffmpeg.progressShowActivity;
import com.melrinex.waveformseekbar.RingdroidEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/** Trim: home screen's Trim, a song of the list, the editor's times, Save. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JobScreens.Binder.class)
public class TrimEditorTest {

    /** Opens the editor on the song from the home screen's Trim button; wav files get the wave2 editor. */
    private static RingdroidEditActivity editor(File song, Class<? extends RingdroidEditActivity> expected) {
        ListActivity list = fromHome(R.id.trim, ListActivity.class, song);
        rowOption(list, song, R.id.list_dialog_edit);
        return next(expected);
    }

    @Test
    public void trimsTheTypedSelection() throws Exception {
        String[] songs = {"tone.mp3", "tone.wav"};
        Class<?>[] editors = {RingdroidEditActivity.class, com.melrinex.wave2.RingdroidEditActivity.class};
        for (int i = 0; i < songs.length; i++) {
            RingdroidEditActivity editor = editor(TestMedia.audio(songs[i], 10, 440), editors[i].asSubclass(RingdroidEditActivity.class));
            type(editor, R.id.trim_start_ss, "75");   // refused by the 0-59 filter
            assertEquals("", ((EditText) editor.findViewById(R.id.trim_start_ss)).getText().toString());
            type(editor, R.id.trim_start_ss, "02");
            type(editor, R.id.trim_end_ss, "05");
            editor.findViewById(R.id.trim_save).performClick();
            saveAs("cut " + i);
            TestMedia.runJob();
            File out = TestMedia.output("Trimmed", "cut " + i + songs[i].substring(4));
            assertEquals(out.getName(), 3.0, TestMedia.seconds(out), 0.1);
        }
    }

    /** A refused save, then Cancel, leaves no "use as" choice behind for the next job. */
    @Test
    public void emptyNameIsRefused() {
        MyCreationsTest.allowWriteSettings(true);
        RingdroidEditActivity.song_type = null;   // as a fresh start has it
        RingdroidEditActivity editor = editor(TestMedia.audio("tone.mp3", 10, 440), RingdroidEditActivity.class);
        editor.findViewById(R.id.trim_save).performClick();
        ((Spinner) dialog().findViewById(R.id.select_type)).setSelection(1, false);   // Default Ringtone
        frame();
        saveAs("  ");
        assertEquals(editor.getString(R.string.filename_input_alert), toast());
        assertFalse(editor.isFinishing());
        dialog().findViewById(R.id.merge_cancel).performClick();
        assertNull(RingdroidEditActivity.song_type);
    }

    /** The save dialog's "use as": when the progress screen sees the job end, the result becomes the ringtone. */
    @Test
    @Config(shadows = Scanner.class)
    public void resultBecomesTheChosenRingtone() throws Exception {
        MyCreationsTest.allowWriteSettings(true);
        RingdroidEditActivity editor = editor(TestMedia.audio("tone.mp3", 10, 440), RingdroidEditActivity.class);
        editor.findViewById(R.id.trim_save).performClick();
        ((Spinner) dialog().findViewById(R.id.select_type)).setSelection(1, false);   // Default Ringtone
        frame();
        saveAs("ring");
        TestMedia.runJob();
        progressShowActivity screen = next(progressShowActivity.class);
        TestMedia.runServicesUntil(screen::isFinishing);
        File out = TestMedia.output("Trimmed", "ring.mp3");
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUriForPath(out.getPath()), 1),
                RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_RINGTONE));
        assertNull(RingdroidEditActivity.song_type);
    }

    /** The host's media scanner for the screens (main thread): lists the file in the media store, then reports. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] types, MediaScannerConnection.OnScanCompletedListener done) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                TestMedia.mediaStore(new File(paths[0]));
                done.onScanCompleted(paths[0], null);
            }
        }
    }
}
