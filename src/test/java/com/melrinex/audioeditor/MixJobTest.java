/*
 * Walks through the mix screen. Two tone files, 6 s at 440 Hz and 10 s at 2000 Hz, are picked in
 * the song list and started into MixActivity. Their volumes and ranges are set there, and the
 * output is measured. Lengths are compared against each range scaled by its song's length. Levels
 * are measured with ffmpeg's volumedetect behind a narrow bandpass on each tone, so each song's
 * gain shows separately inside the one mixed file. The other tests check that a too-short range is
 * refused and that closing the screen drops its call-state listener.
 */
package com.melrinex.audioeditor;

import static com.melrinex.audioeditor.JobScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.SeekBar;

import com.melrinex.rangeseekbar.WindowedSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Mix: home screen's Mix, two songs picked in the list, the mix panel's start, volumes and ranges, Mix. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JobScreens.Binder.class)
public class MixJobTest {
    /**
     * Different frequencies let each song be measured alone in the mix. As instance fields, the
     * files are made anew for each test method, since JUnit builds a new instance per test.
     */
    private final File six = TestMedia.audio("six.mp3", 6, 440), ten = TestMedia.audio("ten.mp3", 10, 2000);

    private MixActivity openMix() {
        ListActivity list = fromHome(R.id.mixing, ListActivity.class, six, ten);
        rowOption(list, six, R.id.list_dialog_edit);
        rowOption(list, ten, R.id.list_dialog_edit);
        list.start_mixing.performClick();
        return next(MixActivity.class);
    }

    private static WindowedSeekBar range(MixActivity mix, int track) {
        return (WindowedSeekBar) mix.findViewById(track).findViewById(R.id.windowedseekbar);
    }

    /** Mean level in dB of one tone over the half second from "from" s. */
    private static double level(File f, int hz, double from) {
        // Seeks to from before opening the input and reads 0.5 s. It keeps a Q-10 band around hz
        // and writes nothing but the volumedetect report.
        Matcher m = Pattern.compile("mean_volume: (-?[0-9.]+) dB").matcher(TestMedia.run("ffmpeg", "-ss", "" + from, "-t", "0.5", "-i", f.getPath(),
                "-af", "bandpass=f=" + hz + ":width_type=q:width=10,volumedetect", "-f", "null", "/dev/null"));
        // If the output has no mean_volume line, find() returns false and group() then throws
        // IllegalStateException, so the test errors instead of reading a wrong level.
        m.find();
        return Double.parseDouble(m.group(1));
    }

    @Test
    public void mixesTheRangesAtTheirVolumes() throws Exception {
        MixActivity mix = openMix();
        SeekBar volume1 = (SeekBar) mix.findViewById(R.id.mix_seekbar_song1);
        assertEquals(50, volume1.getProgress());   // as its label says
        volume1.setProgress(80);
        ((SeekBar) mix.findViewById(R.id.mix_seekbar_song2)).setProgress(20);
        // Positions run 0 to 100. The first song keeps 10–90 % of 6 s, which is 0.8 × 6 = 4.8 s;
        // the second keeps 60–100 % of 10 s, which is 0.4 × 10 = 4 s.
        drag(range(mix, R.id.videorange_linerlayout1), 0, 10);
        drag(range(mix, R.id.videorange_linerlayout1), 100, 90);
        drag(range(mix, R.id.videorange_linerlayout2), 0, 60);
        mix.findViewById(R.id.mix_select_time_duration_button).performClick();
        // The longest option makes the mix as long as the longer selection, max(4.8, 4) = 4.8 s,
        // which the length check below expects.
        dialog().findViewById(R.id.mix_logest_layout).performClick();
        mix.findViewById(R.id.mix_ok).performClick();
        saveAs("tones ");   // a keyboard's trailing space
        TestMedia.runJob();
        // The trailing space typed above must not appear in the file name.
        File out = TestMedia.output("Mixed", "tones.mp3");
        assertEquals(Math.max(0.8 * TestMedia.seconds(six), 0.4 * TestMedia.seconds(ten)), TestMedia.seconds(out), 0.15);
        for (double at : new double[]{0.5, 4.2})   // both songs, then the first alone after the second's 4 s
            assertEquals(20 * Math.log10(0.8), level(out, 440, at) - level(six, 440, at), 1.0);
        // Volume 20 gives 20·log10(0.2) ≈ −14 dB for the second song's tone.
        assertEquals(20 * Math.log10(0.2), level(out, 2000, 0.5) - level(ten, 2000, 0.5), 1.0);
    }

    @Test
    public void tooShortASelectionIsRefused() {
        MixActivity mix = openMix();
        // Pulling the end thumb to 10 leaves 0–10 % of 6 s, only 0.6 s, and the toast is raised
        // during the drag itself.
        drag(range(mix, R.id.videorange_linerlayout1), 100, 10);
        assertEquals(mix.getString(R.string.selected_duration_very_less), toast());
        // Cleared so that toast() reads the one raised by mix_ok, not the one left over from the
        // drag.
        ShadowToast.reset();
        mix.findViewById(R.id.mix_ok).performClick();
        assertEquals(mix.getString(R.string.selected_duration_very_less), toast());
        // No name dialog opened, so the current dialog has no merge_filename field.
        assertNull(dialog().findViewById(R.id.merge_filename));
    }

    /** Closed with its cancel button, the mix screen no longer hears the phone's calls, which would reach its released players. */
    @Test
    public void closingStopsHearingCalls() {
        MixActivity mix = openMix();
        TelephonyManager phone = (TelephonyManager) mix.getSystemService(Context.TELEPHONY_SERVICE);
        // While open, the screen listens for call state and nothing else.
        assertEquals(PhoneStateListener.LISTEN_CALL_STATE, shadowOf(phone).getEventFlags());
        mix.findViewById(R.id.mix_cancel).performClick();
        // After the cancel button, onDestroy is run explicitly, as the system would after finish;
        // the listener flags must then be back to LISTEN_NONE.
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(mix);
        assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(phone).getEventFlags());
    }
}
