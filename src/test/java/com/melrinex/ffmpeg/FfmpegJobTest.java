package com.melrinex.ffmpeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.melrinex.audioeditor.ListActivity;
import com.melrinex.audioeditor.MainActivity;
import com.melrinex.audioeditor.R;
import com.melrinex.audioeditor.Settings;
import com.melrinex.audioeditor.StaticVariableClass;
import com.melrinex.audioeditor.TestMedia;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The shared job pipeline: servicestart, a worker, the progress screen, and the copy worker's broadcast. */
@RunWith(RobolectricTestRunner.class)
public class FfmpegJobTest {

    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void convertFromTheHomeScreenWritesAWavOfTheSameLength() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File song = TestMedia.audio("song.mp3", 3, 440);
        TestMedia.mediaStore(song);
        StaticVariableClass.origanal_data_main = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 500 && StaticVariableClass.origanal_data_main == null; i++) Thread.sleep(10);
        main.findViewById(R.id.convert_formate).performClick();
        ListActivity list = Robolectric.buildActivity(ListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.song_list);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog_edit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.convert_formate_spinner)).setSelection(2);
        ((Spinner) dialog.findViewById(R.id.convert_sample_spinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dialog.findViewById(R.id.convert_filename)).setText("tone");
        dialog.findViewById(R.id.convert_ok).performClick();

        TestMedia.runJob();
        File out = new File(Environment.getExternalStorageDirectory(), "AudioEditorCutter/Format Conversion/tone.wav");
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
        servicestart job = Robolectric.buildService(servicestart.class, start).create().startCommand(0, 1).get();
        // the worker is not run: on a device the watcher's kill ends its process
        assertEquals(convertAudioFormat.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        progressShowActivity screen = Robolectric.buildActivity(progressShowActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        screen.findViewById(R.id.progress_show_cancel).performClick();
        assertEquals(3, Settings.getSettings(app).getSuccessFlagVideo());
        TestMedia.runJob(job);
        assertTrue(screen.isFinishing());
        assertTrue(shadowOf(job).isStoppedBySelf());
    }

    @Test
    public void eachCopyResultReachesTheCutReceiver() {
        File song = TestMedia.audio("copy.mp3", 4, 440);
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        String first = null;
        for (String startMs : new String[]{"0", "1000"}) {
            StaticVariableClass.copy_path = null;
            StaticVariableClass.progressDialog = ProgressDialog.show(editor, "", "");
            app.startService(new Intent(app, AudioCopyProcess.class).putExtra("audiopath", song.getPath())
                    .putExtra("start_time", startMs).putExtra("end_time", "2500"));
            TestMedia.runServicesUntil(() -> StaticVariableClass.copy_path != null);

            assertFalse(StaticVariableClass.progressDialog.isShowing());
            assertEquals((2500 - Long.parseLong(startMs)) / 1000.0, TestMedia.seconds(new File(StaticVariableClass.copy_path)), 0.1);
            assertNotEquals(first, StaticVariableClass.copy_path);
            first = StaticVariableClass.copy_path;
        }
    }

    @Test
    public void theCodecProbeAnswersTheVideoScreenAndStopsItself() {
        File clip = TestMedia.video("clip.mp4", 2, true);
        StaticVariableClass.progressDialog = ProgressDialog.show(Robolectric.buildActivity(Activity.class).setup().get(), "", "");
        VideoAudioCodecBroadcast.audio_codec_inside_video = null;
        app.startService(new Intent(app, CheckAudioCodecInsideVideo.class).putExtra("videopath", clip.getPath()));
        Intent[] stopped = new Intent[1];
        TestMedia.runServicesUntil(() -> VideoAudioCodecBroadcast.audio_codec_inside_video != null
                && (stopped[0] = shadowOf(app).getNextStoppedService()) != null);

        assertEquals("aac", VideoAudioCodecBroadcast.audio_codec_inside_video);
        assertFalse(StaticVariableClass.progressDialog.isShowing());
        assertEquals(CheckAudioCodecInsideVideo.class.getName(), stopped[0].getComponent().getClassName());
    }
}
