package com.melrinex.audioeditor;

import static com.melrinex.audioeditor.JobScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.melrinex.waveformseekbar.RingdroidEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** Trim: home screen's Trim, a song of the list, the editor's times, Save. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JobScreens.Binder.class)
public class TrimEditorTest {

    /** Opens the editor on the song from the home screen's Trim button; wav files get the wave2 editor. */
    private static RingdroidEditActivity editor(File song, Class<? extends RingdroidEditActivity> expected) {
        ListActivity list = fromHome(R.id.trim, ListActivity.class, song);
        pick(list, song);
        return next(expected);
    }

    private static void type(RingdroidEditActivity editor, int id, String text) {
        ((EditText) editor.findViewById(id)).setText(text);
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
            runJob();
            File out = output("Trimmed", "cut " + i + songs[i].substring(4));
            assertEquals(out.getName(), 3.0, TestMedia.seconds(out), 0.1);
        }
    }

    @Test
    public void emptyNameIsRefused() {
        RingdroidEditActivity editor = editor(TestMedia.audio("tone.mp3", 10, 440), RingdroidEditActivity.class);
        editor.findViewById(R.id.trim_save).performClick();
        saveAs("  ");
        assertEquals(editor.getString(R.string.filename_input_alert), toast());
        assertFalse(editor.isFinishing());
    }
}
