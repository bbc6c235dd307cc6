/*
 * Exercises the shared job services, both from the screens and by starting them directly. A
 * home-screen format conversion runs through servicestart and its worker, and the cancel button on
 * the progress screen stops servicestart. AudioCopyProcess and CheckAudioCodecInsideVideo answer
 * through static fields and dismiss StaticVariableClass.progressDialog. Each test waits with
 * TestMedia.runServicesUntil or runJob on those fields before it checks anything.
 */
package com.melrinex.ffmpeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;

import com.melrinex.audioeditor.JobScreens;
import com.melrinex.audioeditor.ListActivity;
import com.melrinex.audioeditor.R;
import com.melrinex.audioeditor.StaticVariableClass;
import com.melrinex.audioeditor.TestMedia;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The shared job pipeline: servicestart, a worker, the progress screen, and the copy worker's broadcast. */
@RunWith(RobolectricTestRunner.class)
public class FfmpegJobTest {

    /**
     * The Robolectric application; services are started through it, and the intents it starts are
     * read back through its shadow.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void convertFromTheHomeScreenWritesAWavOfTheSameLength() throws Exception {
        File song = TestMedia.audio("song.mp3", 3, 440);
        JobScreens.rowOption(JobScreens.fromHome(R.id.convert_formate, ListActivity.class, song), song, R.id.list_dialog_edit);
        // The rows chosen here lead to the 16-bit wav at 48000 Hz that the assertions below
        // expect.
        JobScreens.convertAs(2, 1, "tone");

        TestMedia.runJob();
        File out = TestMedia.output("Format Conversion", "tone.wav");
        assertEquals("pcm_s16le", TestMedia.probe(out, "stream=codec_name"));
        assertEquals("48000", TestMedia.probe(out, "stream=sample_rate"));
        assertEquals(TestMedia.seconds(song), TestMedia.seconds(out), 0.05);
        // the worker's length reached the main process, and ffmpeg's progress file reported the end
        assertEquals(Math.round(TestMedia.seconds(song) * 1000), Long.parseLong(progressService.TotalTime));
        assertTrue(servicestart.flag_complete);
    }

    @Test
    public void cancelOnTheProgressScreenEndsTheJob() {
        File song = TestMedia.audio("long.wav", 3, 440);
        Intent start = new Intent(app, servicestart.class).putExtra("flag", "convertformate")
                .putExtra("audiopath", song.getPath()).putExtra("formate", "mp3").putExtra("title", "cancelled");
        // startCommand(0, 1) runs onStartCommand with start id 1, which is enough for servicestart
        // to start its worker and the progress screen.
        ServiceController<servicestart> job = Robolectric.buildService(servicestart.class, start).create().startCommand(0, 1);
        // the worker is not run: on a device the watcher's kill ends its process
        assertEquals(convertAudioFormat.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        progressShowActivity screen = Robolectric.buildActivity(progressShowActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        screen.findViewById(R.id.progress_show_cancel).performClick();
        // the watcher reads the cancel on its own thread; runJob waits for the flag that only its cancel path sets here
        TestMedia.runJob(job);
        assertTrue(screen.isFinishing());
        assertTrue(shadowOf(job.get()).isStoppedBySelf());
    }

    @Test
    public void eachCopyResultReachesTheCutReceiver() {
        File song = TestMedia.audio("copy.mp3", 4, 440);
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        String first = null;
        for (String startMs : new String[]{"0", "1000"}) {
            // copy_path is cleared on each pass so that the wait below ends only on this copy's
            // result.
            StaticVariableClass.copy_path = null;
            StaticVariableClass.progressDialog = ProgressDialog.show(editor, "", "");
            app.startService(new Intent(app, AudioCopyProcess.class).putExtra("audiopath", song.getPath())
                    .putExtra("start_time", startMs).putExtra("end_time", "2500"));
            TestMedia.runServicesUntil(() -> StaticVariableClass.copy_path != null);

            assertFalse(StaticVariableClass.progressDialog.isShowing());
            // From 0 ms and from 1000 ms to 2500 ms, the copies should last 2.5 s and 1.5 s.
            assertEquals((2500 - Long.parseLong(startMs)) / 1000.0, TestMedia.seconds(new File(StaticVariableClass.copy_path)), 0.1);
            // Each copy must land at a path different from the one before, so a later result does
            // not overwrite or reuse the earlier file.
            assertNotEquals(first, StaticVariableClass.copy_path);
            first = StaticVariableClass.copy_path;
        }
    }

    @Test
    public void theCodecProbeAnswersTheVideoScreenAndStopsItself() {
        File clip = TestMedia.video("clip.mp4", 2, true);
        // A dialog is shown first so the test can check that the probe's answer dismisses it.
        StaticVariableClass.progressDialog = ProgressDialog.show(Robolectric.buildActivity(Activity.class).setup().get(), "", "");
        // The codec field is cleared so the wait sees this probe's answer and not one left by an
        // earlier test.
        VideoAudioCodecBroadcast.audio_codec_inside_video = null;
        app.startService(new Intent(app, CheckAudioCodecInsideVideo.class).putExtra("videopath", clip.getPath()));
        // A one-element array lets the lambda keep the stopped-service intent it polls for.
        Intent[] stopped = new Intent[1];
        TestMedia.runServicesUntil(() -> VideoAudioCodecBroadcast.audio_codec_inside_video != null
                && (stopped[0] = shadowOf(app).getNextStoppedService()) != null);

        assertEquals("aac", VideoAudioCodecBroadcast.audio_codec_inside_video);
        assertFalse(StaticVariableClass.progressDialog.isShowing());
        assertEquals(CheckAudioCodecInsideVideo.class.getName(), stopped[0].getComponent().getClassName());
    }
}
