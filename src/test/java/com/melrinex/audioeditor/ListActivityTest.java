/*
 * Exercises ListActivity as each home-screen job opens it. Row options start the wave editor or
 * the convert and tag services, fill mix slots, add to the merge list, or delete, share or show a
 * song's details. setUp makes three audio files, lists them in the media store and waits for the
 * home screen's background load. Tests open a list with openList and read job intents with
 * nextService, which skips CheckRecentRun. Some jobs run through servicestart and have their
 * output probed with ffprobe. The nested shadow classes take over the media scanner, the
 * system-sound query and the decoder's embedded picture in the tests that name them.
 */
package com.melrinex.audioeditor;

import static com.melrinex.audioeditor.JobScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melrinex.audioeditor.NewFilePicker.NewFilePicker;
import com.melrinex.ffmpeg.servicestart;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** The song list of each home-screen job, its row options, folder browsing, and the tag form. */
@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {

    /**
     * Two mp3 files and one wav. The wav sends Trim to the second editor and is absent from the
     * tags list.
     */
    File alpha, beta, gamma;
    /**
     * The media store's live row list; a delete is checked by the file's absence here.
     */
    List<File> store;
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        alpha = TestMedia.audio("alpha.mp3", 4, 440);
        beta = TestMedia.audio("beta.wav", 4, 550);
        gamma = TestMedia.audio("gamma.mp3", 4, 660);
        store = TestMedia.mediaStore(alpha, beta, gamma);
        StaticVariableClass.origanal_data_main = null;
        StaticVariableClass.merge_song_data.clear();
        // The static caches are cleared above so this home screen loads the three files afresh.
        // The loop after it polls up to 500 × 10 ms, about five seconds, for the load. On a
        // timeout the test carries on and its own assertions fail.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the home screen loads the track list on a thread of its own
        for (int i = 0; i < 500 && StaticVariableClass.origanal_data_main == null; i++) Thread.sleep(10);
    }

    /**
     * Taps the button and builds the ListActivity it started; next() fails if the tap started any
     * other screen.
     */
    ListActivity openList(Activity from, int buttonId) {
        from.findViewById(buttonId).performClick();
        return next(ListActivity.class);
    }

    /** The next service started for a job or a worker (the home screen's reminder aside). */
    static Intent nextService() {
        // Intents come out in start order. Null means none is left, which tests use to show a
        // refused input started no job.
        Intent next;
        do next = shadowOf(app()).getNextStartedService();
        while (next != null && next.getComponent().getClassName().equals(CheckRecentRun.class.getName()));
        return next;
    }

    /** The started job's extras: key, then the value expected. */
    static void assertExtras(Intent job, String... keyValues) {
        // keyValues alternates key and expected value; an odd count throws at the last key.
        for (int i = 0; i < keyValues.length; i += 2) assertEquals(keyValues[i + 1], job.getStringExtra(keyValues[i]));
    }

    @Test
    public void trimOpensTheWaveEditorForTheRow() {
        ListActivity list = openList(main, R.id.trim);
        // The trim list shows the files in the reverse of the order they were made and listed:
        // gamma, beta, alpha.
        assertEquals(Arrays.asList(gamma.getPath(), beta.getPath(), alpha.getPath()), paths(list));

        // The mp3 opens the waveformseekbar editor and the wav opens the wave2 editor. Both
        // receive the file path as song_path.
        rowOption(list, alpha, R.id.list_dialog_edit);
        Intent editor = shadowOf(list).getNextStartedActivity();
        assertEquals(com.melrinex.waveformseekbar.RingdroidEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(alpha.getPath(), editor.getStringExtra("song_path"));

        rowOption(list, beta, R.id.list_dialog_edit);
        editor = shadowOf(list).getNextStartedActivity();
        assertEquals(com.melrinex.wave2.RingdroidEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(beta.getPath(), editor.getStringExtra("song_path"));
    }

    @Test
    public void convertStartsTheJobWithTheChosenFormat() {
        ListActivity list = openList(main, R.id.convert_formate);
        rowOption(list, alpha, R.id.list_dialog_edit);
        // Format row 1 and rate row 3 must become m4a at 22050. The spaces around the name are
        // trimmed, giving the title "tone".
        Dialog dialog = convertAs(1, 3, " tone ");

        Intent job = nextService();
        assertExtras(job, "flag", "convertformate", "audiopath", alpha.getPath(), "formate", "m4a", "title", "tone");
        assertFalse(dialog.isShowing());

        // Runs the started job in servicestart directly with start id 1 and lets TestMedia.runJob
        // see it through.
        TestMedia.runJob(Robolectric.buildService(servicestart.class, job).create().startCommand(0, 1));
        File out = TestMedia.output("Format Conversion", "tone.m4a");
        // ffprobe prints the codec, then the sample rate, one per line.
        assertEquals("aac\n22050", TestMedia.probe(out, "stream=codec_name,sample_rate"));
    }

    @Test
    public void convertRefusesBadNamesAndAsksBeforeOverwriting() throws Exception {
        ListActivity list = openList(main, R.id.convert_formate);
        rowOption(list, alpha, R.id.list_dialog_edit);
        Dialog dialog = dialog();
        EditText name = (EditText) dialog.findViewById(R.id.convert_filename);

        // A blank name and a name starting with a dot each show their own alert, and neither
        // starts a service.
        name.setText("  ");
        dialog.findViewById(R.id.convert_ok).performClick();
        assertEquals(list.getString(R.string.filename_input_alert), toast());
        name.setText(".hidden");
        dialog.findViewById(R.id.convert_ok).performClick();
        assertEquals(list.getString(R.string.filename_special_char_alert), toast());
        assertNull(nextService());

        // With old.mp3 already in the output folder, OK opens a confirm dialog instead of starting
        // a job. cf_ok then starts it, and the job's title maps back to the existing path, with
        // the format left at mp3.
        File existing = TestMedia.output("Format Conversion", "old.mp3");
        existing.getParentFile().mkdirs();
        assertTrue(existing.createNewFile());
        name.setText("old");
        dialog.findViewById(R.id.convert_ok).performClick();
        assertNull(nextService());
        dialog().findViewById(R.id.cf_ok).performClick();
        assertEquals(existing.getPath(), servicestart.getConvertedPath(nextService().getStringExtra("title"), "mp3"));
    }

    @Test
    public void mixingFillsBothSlotsAndOpensTheMixer() {
        ListActivity list = openList(main, R.id.mixing);
        // apply_mixing stays hidden until a slot is filled. The first pick fills slot one and the
        // second fills slot two, each shown without its extension.
        assertEquals(View.GONE, list.apply_mixing.getVisibility());
        rowOption(list, alpha, R.id.list_dialog_edit);
        assertEquals(View.VISIBLE, list.apply_mixing.getVisibility());
        assertEquals("alpha", list.mix_first_name.getText().toString());
        rowOption(list, gamma, R.id.list_dialog_edit);
        assertEquals("gamma", list.mix_second_name.getText().toString());

        // a track held in a slot can't be deleted
        rowOption(list, alpha, R.id.list_dialog_delete);
        assertEquals(list.getString(R.string.slect_mix_after_delete_alert), toast());
        assertTrue(alpha.exists());

        // s1 and s2 carry the slots' paths in pick order.
        list.start_mixing.performClick();
        Intent mix = shadowOf(list).getNextStartedActivity();
        assertEquals(MixActivity.class.getName(), mix.getComponent().getClassName());
        assertEquals(alpha.getPath(), mix.getStringExtra("s1"));
        assertEquals(gamma.getPath(), mix.getStringExtra("s2"));
    }

    @Test
    public void addPutsTheTrackIntoTheMergeList() {
        main.findViewById(R.id.mearge).performClick();
        MergeActivity merge = next(MergeActivity.class);
        // The merge screen's add button opens the list for a result. The list is built from that
        // request intent so it runs in merge mode.
        merge.findViewById(R.id.add_button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(merge).getNextStartedActivityForResult();
        ListActivity list = Robolectric.buildActivity(ListActivity.class, request.intent).setup().get();

        rowOption(list, beta, R.id.list_dialog_edit);
        // Picking a row finishes the list with result code 2 and appends the track to the static
        // merge_song_data.
        assertTrue(list.isFinishing());
        assertEquals(2, shadowOf(list).getResultCode());
        assertEquals(beta.getPath(), StaticVariableClass.merge_song_data.get(0).getSongPath());
        // The result is handed back by hand; the merge screen must stay open.
        shadowOf(merge).receiveResult(request.intent, 2, shadowOf(list).getResultIntent());
        assertFalse(merge.isFinishing());

        // Back from the list keeps the merge screen and its picks
        list = Robolectric.buildActivity(ListActivity.class, request.intent).setup().get();
        // A second list, left with back, passes back its own result code. The merge list still
        // holds only beta.
        list.onBackPressed();
        shadowOf(merge).receiveResult(request.intent, shadowOf(list).getResultCode(), null);
        assertFalse(merge.isFinishing());
        assertEquals(1, StaticVariableClass.merge_song_data.size());
    }

    @Test
    public void detailShareAndDeleteOfARow() throws Exception {
        ListActivity list = openList(main, R.id.trim);
        // The detail dialog shows the path after the prefix "Path: ".
        rowOption(list, alpha, R.id.list_dialog_detail_info);
        TextView path = (TextView) dialog().findViewById(R.id.dialog_file_path);
        assertEquals("Path: " + alpha.getPath(), path.getText().toString());

        rowOption(list, alpha, R.id.list_dialog_share);
        // Share wraps a send intent in a chooser. Its stream is a content uri under the app's
        // provider authority, and querying it must report the file's size.
        Intent share = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.melrinex.audioeditor.provider", stream.getAuthority());
        try (Cursor shared = list.getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(shared.moveToFirst());
            assertEquals(alpha.length(), shared.getLong(shared.getColumnIndex(OpenableColumns.SIZE)));
        }

        // Delete asks first. After cf_ok the file, its media-store row and its list row are all
        // gone, and the adapter count drops to 2.
        rowOption(list, alpha, R.id.list_dialog_delete);
        dialog().findViewById(R.id.cf_ok).performClick();
        assertFalse(alpha.exists());
        assertFalse(store.contains(alpha));
        assertEquals(Arrays.asList(gamma.getPath(), beta.getPath()), paths(list));
        assertEquals(2, ((ListView) list.findViewById(R.id.song_list)).getAdapter().getCount());
    }

    /** A delete in the Tags list leaves the other lists too, and the rescan after it ends and can be left. */
    @Test
    @Config(shadows = ScanReports.class)
    public void deleteInTheTagsListThenRescan() throws Exception {
        // Deleting gamma from the tags list must also keep it out of a trim list opened later from
        // home.
        rowOption(openList(main, R.id.metadata), gamma, R.id.list_dialog_delete);
        dialog().findViewById(R.id.cf_ok).performClick();
        ListActivity trim = openList(main, R.id.trim);
        assertEquals(Arrays.asList(beta.getPath(), alpha.getPath()), paths(trim));

        // Rescan opens TransparentActivity. The loop sleeps and idles the looper up to 500 times,
        // about five seconds, until the label reads 100%.
        trim.findViewById(R.id.list_rescan).performClick();
        TransparentActivity scan = next(TransparentActivity.class);
        TextView percent = (TextView) scan.findViewById(R.id.scan_percent);
        for (int i = 0; i < 500 && !"100%".equals(percent.getText().toString()); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals("100%", percent.getText().toString());
        ProgressBar bar = (ProgressBar) scan.findViewById(R.id.progressBar);
        // Two files remain after the delete, and ScanReports answers each scan at once, so the
        // bar's max and final progress are both 2.
        assertEquals(2, bar.getMax());
        assertEquals(2, bar.getProgress());
        scan.onBackPressed();
        assertTrue(scan.isFinishing());
    }

    /** The host's media scanner: reports each file as scanned, on the caller's thread. */
    @Implements(MediaScannerConnection.class)
    public static class ScanReports {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] types, MediaScannerConnection.OnScanCompletedListener done) {
            // Reports only paths[0], with a null uri, inside the call itself, so each call counts
            // as one file scanned.
            done.onScanCompleted(paths[0], null);
        }
    }

    /** The host's media store with system sounds: a ringtone and a notification sound whose files it can't name. */
    public static class LostSounds extends TestMedia.MediaRows {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Falls back to the usual rows unless the query is on the internal volume and selects
            // ringtones or notifications. A null selection always falls back.
            if (selection == null || !uri.getPath().startsWith("/internal/") || !selection.matches(".*is_(ringtone|notification).*"))
                return super.query(uri, projection, selection, args, sort);
            // One row: id 99 for ringtones, 98 for notifications, then three more values. The
            // projection must have exactly four columns, or MatrixCursor.addRow throws.
            MatrixCursor sounds = new MatrixCursor(projection);
            sounds.addRow(new Object[]{selection.contains("is_ringtone") ? 99 : 98, "Lost", "Lost", "lost"});
            return sounds;
        }
    }

    @Test
    public void systemSoundsWithoutAFileAreLeftOut() {
        // Registers LostSounds as the "media" authority and copies in the three files with
        // durations of "4000". Clearing origanal_data_main makes the trim list load again through
        // it. The list must hold only the three songs, with neither system sound.
        LostSounds media = Robolectric.setupContentProvider(LostSounds.class, "media");
        media.rows.addAll(store);
        for (File f : store) media.duration.put(f, "4000");
        StaticVariableClass.origanal_data_main = null;
        assertEquals(Arrays.asList(gamma.getPath(), beta.getPath(), alpha.getPath()), paths(openList(main, R.id.trim)));
    }

    @Test
    public void browsingByFolderFillsAMixSlot() {
        ListActivity list = openList(main, R.id.mixing);
        list.findViewById(R.id.list_browse).performClick();
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        NewFilePicker picker = Robolectric.buildActivity(NewFilePicker.class, request.intent).setup().get();

        ListView folders = (ListView) picker.findViewById(R.id.file_picker_listview);
        // Row 0 of the folder list opens its files. The loop walks the rows until it finds beta.
        folders.performItemClick(folders.getAdapter().getView(0, null, folders), 0, 0);
        ListView files = (ListView) picker.findViewById(R.id.file_picher_second_level);
        int pos = 0;
        while (!((Track) files.getAdapter().getItem(pos)).getSongPath().equals(beta.getPath())) pos++;
        files.performItemClick(files.getAdapter().getView(pos, null, files), pos, pos);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // The picker's result fills slot one through the static mixfirst_obj, shows beta's name
        // and reveals apply_mixing.
        shadowOf(list).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(beta.getPath(), ListActivity.mixfirst_obj.getSongPath());
        assertEquals("beta", list.mix_first_name.getText().toString());
        assertEquals(View.VISIBLE, list.apply_mixing.getVisibility());
    }

    /**
     * Opens the tags list, which holds gamma and alpha but not the wav, then the tag form for
     * gamma, whose path arrives as the "key" extra.
     */
    MetaInputActivity openTagForm() {
        ListActivity list = openList(main, R.id.metadata);
        assertEquals(new HashSet<>(Arrays.asList(gamma.getPath(), alpha.getPath())), new HashSet<>(paths(list)));
        rowOption(list, gamma, R.id.list_dialog_edit);
        Intent form = shadowOf(list).getNextStartedActivity();
        assertEquals(gamma.getPath(), form.getStringExtra("key"));
        return Robolectric.buildActivity(MetaInputActivity.class, form).setup().get();
    }

    /** Fields left blank keep the file's own tags. */
    @Test
    public void tagFormWritesTheTagsAndTheDefaultCover() throws Exception {
        // Rewrites gamma as a sine carrying only a genre tag, so the kept genre can be checked
        // after the save.
        TestMedia.run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=duration=4", "-metadata", "genre=Jazz", gamma.getPath());
        MetaInputActivity form = openTagForm();
        // The title follows the file name. Artist and album are not tags of the rewritten file.
        assertEquals("gamma", ((TextView) form.findViewById(R.id.meta_title)).getText().toString());
        assertEquals("Artist 3", ((TextView) form.findViewById(R.id.meta_artist)).getText().toString());
        assertEquals("Album 3", ((TextView) form.findViewById(R.id.meta_album)).getText().toString());
        type(form, R.id.meta_title, "Tagged");
        type(form, R.id.meta_artist, "Some Singer");
        type(form, R.id.meta_album, "Some Record");
        type(form, R.id.meta_year, "2024");
        form.findViewById(R.id.meta_save).performClick();

        // The job carries the typed fields and the app's default cover path, which must already
        // hold a non-empty file. The form closes once the job starts.
        Intent job = nextService();
        assertExtras(job, "flag", "changemetadata", "audiopath", gamma.getPath(), "title", "Tagged", "artistname", "Some Singer",
                "albumname", "Some Record", "year", "2024", "imageurl", MainActivity.getpnpath());
        assertTrue(new File(MainActivity.getpnpath()).length() > 0);
        assertTrue(form.isFinishing());

        // After the job runs, the output holds the typed tags, the untouched genre Jazz, and a png
        // stream for the cover.
        TestMedia.runJob(Robolectric.buildService(servicestart.class, job).create().startCommand(0, 1));
        File out = TestMedia.output("MetadataChanged", "Tagged.mp3");
        for (String[] tag : new String[][]{{"title", "Tagged"}, {"artist", "Some Singer"}, {"album", "Some Record"}, {"date", "2024"}, {"genre", "Jazz"}})
            assertEquals(tag[1], TestMedia.probe(out, "format_tags=" + tag[0]));
        assertTrue(TestMedia.probe(out, "stream=codec_name").contains("png"));
    }

    @Test
    public void tagFormRefusesAnEmptyTitle() {
        MetaInputActivity form = openTagForm();
        // A blank title shows the file-name alert, starts no job and keeps the form open.
        type(form, R.id.meta_title, " ");
        form.findViewById(R.id.meta_save).performClick();
        assertEquals(form.getString(R.string.filename_input_alert), toast());
        assertNull(nextService());
        assertFalse(form.isFinishing());
    }

    /** Browsing the tag job's results: a song without a picture of its own does not show the picture of the row it reuses. */
    @Test
    @Config(shadows = Pictures.class)
    public void browsedSongWithoutPictureShowsNoOtherSongsPicture() {
        // pictured is plain with a red 32×32 png added as a second stream. Both files sit in the
        // MetadataChanged folder and in the store.
        File cover = new File(alpha.getParent(), "cover.png"), pictured = TestMedia.output("MetadataChanged", "a.mp3"), plain = TestMedia.output("MetadataChanged", "b.mp3", 4);
        TestMedia.run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "color=red:size=32x32", "-frames:v", "1", cover.getPath());
        TestMedia.run("ffmpeg", "-y", "-v", "error", "-i", plain.getPath(), "-i", cover.getPath(), "-map", "0", "-map", "1", "-c", "copy", pictured.getPath());
        TestMedia.mediaStore(pictured, plain);
        ListActivity list = openList(main, R.id.metadata);
        list.findViewById(R.id.list_browse).performClick();
        NewFilePicker picker = Robolectric.buildActivity(NewFilePicker.class, shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        ListView folders = (ListView) picker.findViewById(R.id.file_picker_listview);
        folders.performItemClick(folders.getAdapter().getView(0, null, folders), 0, 0);
        ListView files = (ListView) picker.findViewById(R.id.file_picher_second_level);
        ListAdapter songs = files.getAdapter();
        // Row 0 is the pictured song and shows a bitmap. Binding the same row view to plain must
        // replace that drawable, since Pictures gives null for a file with no picture stream.
        View row = songs.getView(0, null, files);
        Drawable picture = ((ImageView) row.findViewById(R.id.icon)).getDrawable();
        assertEquals(pictured.getPath(), ((Track) songs.getItem(0)).getSongPath());
        assertTrue(picture instanceof BitmapDrawable);
        songs.getView(1, row, files);   // the list reuses the row on scrolling
        assertNotSame(picture, ((ImageView) row.findViewById(R.id.icon)).getDrawable());
    }

    /** The host's metadata decoder's embedded picture: the file's attached picture as ffmpeg copies it out, none without one. */
    @Implements(MediaMetadataRetriever.class)
    public static class Pictures extends ShadowMediaMetadataRetriever {
        /**
         * Path from the last setDataSource, used to find that file's picture.
         */
        String path;

        @Implementation
        @Override
        protected void setDataSource(String path) {
            super.setDataSource(path);
            this.path = path;
        }

        @Implementation
        protected byte[] getEmbeddedPicture() {
            // Copies the file's video stream to path + ".png" with ffmpeg and returns its bytes.
            // Any exception, from ffmpeg or from the read, means no picture and returns null.
            File picture = new File(path + ".png");
            try {
                TestMedia.run("ffmpeg", "-y", "-v", "error", "-i", path, "-an", "-c:v", "copy", picture.getPath());
                return Files.readAllBytes(picture.toPath());
            } catch (Exception none) {
                return null;
            }
        }
    }
}
