/*
 * Drives the merge screen end to end. Tone files are created, and each one is picked through a
 * ListActivity started by the add button and handed back to the merge screen as an activity
 * result. Then Merge is pressed, a name is saved and the queued job is run. Each test checks which
 * merge routine ran and that the output lasts as long as the inputs together. Same-codec mp3s take
 * mergeAudiosamecodec. A wav among mp3s, a fade, or a song whose sample rate the extractor cannot
 * report takes MergeAudioWithDiffrentCodec. StaticVariableClass.merge_song_data collects the picks
 * between the add results and the merge.
 */
package com.melrinex.audioeditor;

import static com.melrinex.audioeditor.JobScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaExtractor;

import java.io.File;

/** Merge: home screen's Merge, songs added through the song list, Merge, a name. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JobScreens.Binder.class)
public class MergeJobTest {

    private static MergeActivity mergeOf(File... songs) {
        MergeActivity merge = fromHome(R.id.mearge, MergeActivity.class, songs);
        for (File song : songs) {
            merge.findViewById(R.id.add_button).performClick();
            // The add button's intent is kept. It is passed back with the list's result code and
            // data, as the system would deliver them to the merge screen.
            Intent add = shadowOf(app()).getNextStartedActivity();
            ListActivity list = Robolectric.buildActivity(ListActivity.class, add).setup().get();
            // Choosing list_dialog_edit on the song's row sets the list's result to that song.
            rowOption(list, song, R.id.list_dialog_edit);
            shadowOf(merge).receiveResult(add, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        }
        // One entry per pick; a lost or doubled pick fails here, before Merge is pressed.
        assertEquals(songs.length, StaticVariableClass.merge_song_data.size());
        merge.findViewById(R.id.merge_button).performClick();
        return merge;
    }

    private static void assertLasts(File out, File... songs) {
        double sum = 0;
        // For example, tones of 2, 3 and 4 s must merge into 9 s, within 0.15 s.
        for (File song : songs) sum += TestMedia.seconds(song);
        assertEquals(out.getName(), sum, TestMedia.seconds(out), 0.15);
    }

    @Test
    public void mergesSameCodecSongsAsTheyAre() throws Exception {
        File[] songs = {TestMedia.audio("a.mp3", 2, 440), TestMedia.audio("b.mp3", 3, 660), TestMedia.audio("c.mp3", 4, 880)};
        mergeOf(songs);
        saveAs("joined");
        // runJob returns the name of the routine that did the work, so the codec path is checked
        // and not only the result.
        assertEquals("mergeAudiosamecodec", TestMedia.runJob());
        assertLasts(TestMedia.output("Merged", "joined.mp3"), songs);
    }

    /** A wav among mp3s, or the fade, takes the re-encoding path, which always writes mp3. */
    @Test
    public void mixedCodecsOrFadeAreReencoded() throws Exception {
        File[] songs = {TestMedia.audio("a.mp3", 2, 440), TestMedia.audio("b.wav", 3, 660)};
        mergeOf(songs);
        saveAs("mixed codecs");
        assertEquals("MergeAudioWithDiffrentCodec", TestMedia.runJob());
        assertLasts(TestMedia.output("Merged", "mixed codecs.mp3"), songs);

        songs = new File[]{TestMedia.audio("a.mp3", 2, 440), TestMedia.audio("c.mp3", 4, 880)};
        mergeOf(songs);
        Dialog save = dialog();
        // The transition row opens a second dialog whose OK turns on the fade. The save dialog is
        // held in save because dialog() now returns the newer one.
        save.findViewById(R.id.merge_transition_layout).performClick();
        dialog().findViewById(R.id.fed_ok).performClick();
        saveAs(save, "faded");
        assertEquals("MergeAudioWithDiffrentCodec", TestMedia.runJob());
        assertLasts(TestMedia.output("Merged", "faded.mp3"), songs);
    }

    @Test
    public void oneSongIsNotEnough() {
        // With a single song, Merge stops at a toast, so no save dialog or job follows.
        MergeActivity merge = mergeOf(TestMedia.audio("a.mp3", 2, 440));
        assertEquals(merge.getString(R.string.merge_button_alert_when_click_without_selected), toast());
    }

    /** Replacing an earlier result, with a quote in a song's path (the concat list quotes paths). */
    @Test
    public void overwritesWithAQuoteInAPath() throws Exception {
        File[] songs = {TestMedia.audio("a.mp3", 2, 440), TestMedia.audio("it's.mp3", 3, 660)};
        File out = TestMedia.output("Merged", "again.mp3");
        // An existing file of the same name makes saving ask to overwrite; cf_ok below confirms,
        // and the job writes over it.
        out.getParentFile().mkdirs();
        out.createNewFile();
        mergeOf(songs);
        saveAs("again");
        dialog().findViewById(R.id.cf_ok).performClick();
        assertEquals("mergeAudiosamecodec", TestMedia.runJob());
        assertLasts(out, songs);
    }

    /** Replacing an earlier result where the phone can't open one song: its sample rate is unknown, so the songs are re-encoded. */
    @Test
    public void overwritesWithASongThePhoneCannotOpen() throws Exception {
        File[] songs = {TestMedia.audio("a.mp3", 2, 440), TestMedia.audio("b.mp3", 3, 660)};
        // The three-argument output leaves a file already at that path, so this save also asks to
        // overwrite.
        File out = TestMedia.output("Merged", "again.mp3", 1);
        mergeOf(songs);
        // reset() forgets every file the extractor shadow knew. Only the first song is made
        // readable again, so the second's sample rate is unknown and the job must re-encode.
        ShadowMediaExtractor.reset();
        TestMedia.playable(songs[0]);
        saveAs("again");
        dialog().findViewById(R.id.cf_ok).performClick();
        assertEquals("MergeAudioWithDiffrentCodec", TestMedia.runJob());
        assertLasts(out, songs);
    }
}
