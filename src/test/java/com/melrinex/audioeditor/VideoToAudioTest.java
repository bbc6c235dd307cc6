/*
 * Drives the video-to-audio flow end to end under Robolectric. A home-screen tap opens the
 * gallery, folder taps the first folder, and pick taps a video, waits for the converter's codec
 * probe and hands its preview a prepared MediaPlayer. range fills the exact-time dialog, and
 * convert fills the save dialog and runs the job. The tests then probe the written file and read
 * shared static state such as RingdroidEditActivity.song_type and
 * VideoAudioCodecBroadcast.audio_codec_inside_video. The helpers must run in that order, because
 * each one works on the screen or dialog the one before it left showing.
 */
package com.melrinex.audioeditor;

import static com.melrinex.audioeditor.JobScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import com.melrinex.audioeditor.gallery.Ig_GalleryActivityNew;
import com.melrinex.ffmpeg.VideoAudioCodecBroadcast;
import com.melrinex.waveformseekbar.RingdroidEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Video to audio: home screen, video folders, a folder's videos, the converter and its job. */
@RunWith(RobolectricTestRunner.class)
public class VideoToAudioTest {

    /** Home's "Video to audio" with the videos in the media store, then a tap on the first folder. */
    private static Ig_GalleryActivityNew folder(File... videos) {
        // The tap goes to the parent of the first row's image, and the header text is then
        // expected to name the Movies folder that holds every test video.
        Ig_GalleryActivityNew gallery = fromHome(R.id.videotomp3, Ig_GalleryActivityNew.class, videos);
        ((View) row(gallery, 0).findViewById(R.id.imageViewFromMediaChooserBucketRowView).getParent()).performClick();
        assertEquals("Movies", ((TextView) gallery.findViewById(R.id.txt)).getText().toString());
        return gallery;
    }

    /** The gallery list's row at position, laid out as on a phone. */
    private static View row(Ig_GalleryActivityNew gallery, int position) {
        // findViewHolderForAdapterPosition answers null until the RecyclerView has been laid out,
        // so a layout pass must run before any row is looked up.
        frame();
        return ((RecyclerView) gallery.findViewById(R.id.gridview12)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the video at position (newest first); returns the converter it opens once the codec probe answered and the preview is prepared. */
    private static VideoToMp3Activity pick(Ig_GalleryActivityNew gallery, int position, File clip) throws Exception {
        // Rows list the newest video first, so position 0 is the video created last.
        row(gallery, position).findViewById(R.id.imageViewFromMediaChooserGridItemRowView).performClick();
        VideoToMp3Activity converter = next(VideoToMp3Activity.class);
        assertEquals(clip.getPath(), converter.getIntent().getStringExtra("videouri"));
        // The converter shows StaticVariableClass.progressDialog while its codec probe service
        // runs; services are pumped until that dialog is dismissed, which marks the probe's
        // answer.
        TestMedia.runServicesUntil(() -> !StaticVariableClass.progressDialog.isShowing());
        // The VideoView never prepares media on its own under Robolectric, so a real MediaPlayer
        // prepared on the clip is passed to the view's prepared listener to run the converter's
        // ready-to-play code.
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(clip.getPath());
        player.prepare();
        shadowOf((VideoView) converter.findViewById(R.id.video_view)).getOnPreparedListener().onPrepared(player);
        return converter;
    }

    /** Types start and end seconds into the exact-time dialog and taps OK. */
    private static void range(VideoToMp3Activity converter, String start, String end) {
        // This opens the exact-time dialog, which dialog() then returns as the latest one shown.
        converter.findViewById(R.id.accurateBtn).performClick();
        ((EditText) dialog().findViewById(R.id.start_time_ss)).setText(start);
        ((EditText) dialog().findViewById(R.id.end_time3)).setText(end);
        // A refused range leaves this dialog open with a toast, as the last-second and
        // past-the-end tests check.
        dialog().findViewById(R.id.pick_ok).performClick();
    }

    /** 1 s to 4 s, then the save dialog: format row (0 Copy, 1 mp3), quality row, use-as row, name; OK to replace if asked; runs the job. */
    private static void convert(VideoToMp3Activity converter, int format, int quality, int useAs, String name) throws Exception {
        // 01 to 04 is a 3 s range, which is why most results below are expected to last 3.0 s.
        range(converter, "01", "04");
        converter.findViewById(R.id.trim_button).performClick();
        // The save dialog is kept so the step after OK can tell whether a second dialog, the
        // replace prompt, took its place.
        Dialog save = dialog();
        // setSelection(int) under Robolectric calls the listener at once with no row view; the
        // two-argument form leaves that to the layout pass, as on a phone.
        frame();
        ((Spinner) save.findViewById(R.id.spinner1)).setSelection(format, false);
        // Each layout pass lets the spinner listeners fire before the next row is set, in the
        // order a user picks them.
        frame();
        ((Spinner) save.findViewById(R.id.spinner2)).setSelection(quality, false);
        ((Spinner) save.findViewById(R.id.select_type)).setSelection(useAs, false);
        frame();
        ((EditText) save.findViewById(R.id.cf_filename)).setText(name);
        save.findViewById(R.id.cf_ok).performClick();
        // A second dialog appears only when a result of that name already exists; its OK confirms
        // the replacement.
        if (dialog() != save) dialog().findViewById(R.id.cf_ok).performClick();
        TestMedia.runJob();
    }

    /** The md5 of each audio packet as stored, without decoding. */
    private static List<String> packets(File f) throws Exception {
        // The framemd5 output writes one line per packet, with the hash in the sixth
        // comma-separated field and header lines starting with #. With -c copy and only the audio
        // stream mapped, the hashes cover stored packets, not decoded samples.
        File md5 = new File(f.getPath() + ".md5");
        TestMedia.run("ffmpeg", "-y", "-v", "error", "-i", f.getPath(), "-map", "0:a", "-c", "copy", "-f", "framemd5", md5.getPath());
        List<String> sums = new ArrayList<>();
        for (String line : Files.readAllLines(md5.toPath()))
            if (!line.startsWith("#")) sums.add(line.split(",")[5].trim());
        return sums;
    }

    @Test
    public void mp3AtTheChosenQualityLastsTheRange() throws Exception {
        File clip = TestMedia.video("clip.mp4", 6, true);
        // Format row 1 gives mp3, and quality row 10 gives the 128000 bit/s checked below; use-as
        // row 1 is the Default Ringtone choice.
        convert(pick(folder(clip), 0, clip), 1, 10, 1, "talk");
        File out = TestMedia.output("VideoToAudio", "talk.mp3");
        assertEquals("mp3", TestMedia.probe(out, "stream=codec_name"));
        assertEquals(3.0, TestMedia.seconds(out), 0.1);
        assertEquals(128000, Integer.parseInt(TestMedia.probe(out, "stream=bit_rate")));
        // The use-as choice is left in this static field for the later step that applies it.
        assertEquals("Default Ringtone", RingdroidEditActivity.song_type);
    }

    /** An exact end typed within the clip's last second, after a narrower range, runs to the clip's end; the converter, once left, lets the screen dim. */
    @Test
    public void endTypedInTheLastSecondRunsToTheClipsEnd() throws Exception {
        // With a 4.5 s clip, the 04 typed by convert falls between 4 s and the clip's end, so the
        // result runs from 1 s to 4.5 s, about 3.5 s.
        File clip = TestMedia.video("clip.mp4", 4.5, true);
        VideoToMp3Activity converter = pick(folder(clip), 0, clip);
        // The converter holds a wake lock while it is open, and destroying it below must release
        // that lock.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        range(converter, "01", "02");
        convert(converter, 1, 10, 0, "end");
        assertEquals(TestMedia.seconds(clip) - 1, TestMedia.seconds(TestMedia.output("VideoToAudio", "end.mp3")), 0.1);
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(converter);
        assertFalse("the screen may dim again", ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void replacingAnExistingResultWritesTheNewOne() throws Exception {
        // old is a 10 s file already at the output path, so convert meets the replace prompt;
        // afterwards the same path must hold the 3 s result.
        File clip = TestMedia.video("clip.mp4", 6, true), old = TestMedia.output("VideoToAudio", "talk.mp3", 10);
        convert(pick(folder(clip), 0, clip), 1, 10, 1, "talk");
        assertEquals(3.0, TestMedia.seconds(old), 0.1);
    }

    @Test
    public void cameraRecordingOpensTheConverterOnIt() throws Exception {
        Ig_GalleryActivityNew gallery = fromHome(R.id.videotomp3, Ig_GalleryActivityNew.class, TestMedia.video("clip.mp4", 6, true));
        gallery.findViewById(R.id.cameraBtn).performClick();
        Intent camera = shadowOf(app()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        // The gallery picks the recording's path before the camera starts, so the test writes a
        // real 3 s clip there as the camera app would.
        File recording = new File(gallery.camVideoFile);
        Files.copy(TestMedia.video("recording.mp4", 3, true).toPath(), recording.toPath());
        // Robolectric reads no real media metadata, so the 3000 ms duration is registered for the
        // recording's path by hand.
        ShadowMediaMetadataRetriever.addMetadata(recording.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        shadowOf(gallery).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(recording.getPath(), next(VideoToMp3Activity.class).getIntent().getStringExtra("videouri"));
    }

    @Test
    public void copyKeepsTheAacStream() throws Exception {
        File clip = TestMedia.video("clip.mp4", 6, true);
        VideoToMp3Activity converter = pick(folder(clip), 0, clip);
        // The codec probe run by pick reports the clip's audio as aac, which makes Copy possible.
        assertEquals("aac", VideoAudioCodecBroadcast.audio_codec_inside_video);
        // Format row 0 is Copy, so the aac stream goes unchanged into an m4a file.
        convert(converter, 0, 3, 0, "voice");
        File out = TestMedia.output("VideoToAudio", "voice.m4a");
        assertEquals(3.0, TestMedia.seconds(out), 0.1);
        List<String> copied = packets(out);
        assertTrue(copied.size() > 100);
        // indexOfSubList finds the copied hashes as one unbroken run inside the clip's packets,
        // which holds only if the audio was not re-encoded.
        assertTrue("the packets are the video's own", Collections.indexOfSubList(packets(clip), copied) >= 0);
    }

    @Test
    public void silentVideoAndEndPastTheVideoAreRefused() throws Exception {
        File silent = TestMedia.video("silent.mp4", 6, false), clip = TestMedia.video("clip.mp4", 6, true);
        // silent is created first, so with newest first it is row 1 and the clip is row 0.
        Ig_GalleryActivityNew gallery = folder(silent, clip);
        row(gallery, 1).findViewById(R.id.imageViewFromMediaChooserGridItemRowView).performClick();
        assertEquals(gallery.getString(R.string.no_audio_txt), toast());
        // A video without audio is refused with a toast, and no screen is started.
        assertNull(shadowOf(app()).getNextStartedActivity());

        VideoToMp3Activity converter = pick(gallery, 0, clip);
        // 09 lies past the 6 s clip, so the range is refused, the dialog stays open, and the right
        // pointer still shows the full length.
        range(converter, "01", "09");
        assertEquals(converter.getString(R.string.end_time_larger_video_len), toast());
        assertTrue(dialog().isShowing());
        assertEquals("00:00:06", ((TextView) converter.findViewById(R.id.right_pointer)).getText().toString());
    }

    /** The system recreates the gallery while the camera app records; the recording still opens the converter. */
    @Test
    public void cameraRecordingOpensTheConverterAfterTheGalleryIsRecreated() throws Exception {
        home(TestMedia.video("clip.mp4", 6, true)).findViewById(R.id.videotomp3).performClick();
        // The gallery is built through a controller so that it can be recreated while the camera
        // is away.
        ActivityController<Ig_GalleryActivityNew> gallery = Robolectric.buildActivity(Ig_GalleryActivityNew.class, shadowOf(app()).getNextStartedActivity()).setup();
        gallery.get().findViewById(R.id.cameraBtn).performClick();
        Intent camera = shadowOf(app()).getNextStartedActivity();
        File recording = new File(gallery.get().camVideoFile);
        Files.copy(TestMedia.video("recording.mp4", 3, true).toPath(), recording.toPath());
        ShadowMediaMetadataRetriever.addMetadata(recording.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        // camVideoFile is read from the first instance, and the result goes to the recreated one,
        // so the chosen path must outlive the recreation.
        shadowOf(gallery.recreate().get()).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(recording.getPath(), next(VideoToMp3Activity.class).getIntent().getStringExtra("videouri"));
    }
}
