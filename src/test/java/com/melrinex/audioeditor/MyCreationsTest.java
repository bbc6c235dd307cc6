/*
 * Checks the My creations screen, a SwapMainActivity with one action-bar tab per output folder,
 * each backed by a pager fragment. Output files are placed in folders and the screen is opened
 * from a home button. Each tab's rows are read through its adapter, and the row options share, use
 * as, delete, delete all and play are tapped. FOLDERS gives the folder order the tabs follow.
 * Recordings shows only when a recorder app is installed, giving seven tabs instead of six and
 * shifting VideoToAudio from index 6 to 5. The player's static state is reset before each test
 * because the play option starts the player service.
 */
package com.melrinex.audioeditor;

import static com.melrinex.audioeditor.JobScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melrinex.audioplayer.AudioPlayerActivity;
import com.melrinex.audioplayer.service.SongService;
import com.melrinex.swipetab.SwapMainActivity;
import com.melrinex.swipetab.VideoToMp3;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.util.DataSource;

/** "My creations": the tabs of the app's output folders and the options of each file. */
@RunWith(RobolectricTestRunner.class)
public class MyCreationsTest {

    /**
     * Index i is tab i when a recorder is installed; without one, Recordings drops out and
     * VideoToAudio becomes tab 5.
     */
    static final String[] FOLDERS = {"Trimmed", "Merged", "Mixed", "Format Conversion", "MetadataChanged", "Recordings", "VideoToAudio"};

    @Before
    public void setUp() {
        PlayerTest.resetPlayer();
    }

    /**
     * Kept so that a test can drive the screen's lifecycle later, as the use-as test does with
     * pause and resume.
     */
    ActivityController<SwapMainActivity> screenController;

    SwapMainActivity open(int button, File... files) {
        home(files).findViewById(button).performClick();
        // The home button must have started SwapMainActivity. Its intent is then handed to
        // buildActivity so that any extras reach the screen.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(SwapMainActivity.class.getName(), intent.getComponent().getClassName());
        screenController = Robolectric.buildActivity(SwapMainActivity.class, intent).setup();
        return screenController.get();
    }

    /** Selects the tab and returns the list of its page. */
    static ListView tab(SwapMainActivity screen, int position) {
        // Selecting a tab moves the pager. Idling lets the pager create and attach that page's
        // fragment before its view is read.
        screen.getActionBar().setSelectedNavigationItem(position);
        idle();
        return page(screen, position).getView().findViewById(R.id.trimfile_list);
    }

    static Fragment page(SwapMainActivity screen, int position) {
        // FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>, so the page
        // is found without the adapter. The result is null for a page not yet created.
        return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh, with no recycled view, and its videoname text is read; for
            // example, song0.mp3 shows as song0.
            rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.videoname)).getText().toString());
        }
        return rows;
    }

    /** Fills files with a song in each folder and opens the tabs with the recorder installed, so that all seven show. */
    SwapMainActivity openWithSongInEachFolder(int button, File[] files) {
        MainActivityTest.installRecorder();
        // A one-second song i goes into folder i, so tab i must list only song i. files must not
        // be longer than FOLDERS.
        for (int i = 0; i < files.length; i++) files[i] = TestMedia.output(FOLDERS[i], "song" + i + ".mp3", 1);
        return open(button, files);
    }

    @Test
    public void tabsListTheirFoldersBelowTheActionBar() {
        File[] files = new File[FOLDERS.length];
        SwapMainActivity screen = openWithSongInEachFolder(R.id.videotomp3_my_creation, files);

        assertEquals(7, screen.getActionBar().getTabCount());
        for (int i = 0; i < files.length; i++) {
            assertEquals(FOLDERS[i], Collections.singletonList("song" + i), rows(tab(screen, i)));
        }

        // The action bar container is a framework view, looked up by its id in the android
        // package.
        View bar = screen.getWindow().getDecorView().findViewById(Resources.getSystem().getIdentifier("action_bar_container", "id", "android"));
        View pager = screen.findViewById(R.id.pager);
        int[] barAt = new int[2], pagerAt = new int[2];
        bar.getLocationInWindow(barAt);
        pager.getLocationInWindow(pagerAt);
        assertTrue(bar.getHeight() > 0);
        // The pager must start at or below the bar's bottom edge, so the tab bar covers none of
        // the rows.
        assertTrue(pagerAt[1] >= barAt[1] + bar.getHeight());
    }

    @Test
    public void withoutRecorderSixTabsAndAnEmptyFolderShowsNoRows() {
        SwapMainActivity screen = open(R.id.my_gallery, TestMedia.output("Trimmed", "cut.mp3", 1));
        assertEquals(6, screen.getActionBar().getTabCount());
        assertEquals(Collections.singletonList("cut"), rows(tab(screen, 0)));
        // An empty folder gives an adapter count of 0, with no placeholder row.
        assertEquals(0, tab(screen, 5).getAdapter().getCount());
        // Position 5 is the VideoToAudio page, because Recordings is absent.
        assertTrue(page(screen, 5) instanceof VideoToMp3);
    }

    @Test
    public void shareSendsTheFile() {
        File song = TestMedia.output("Merged", "joined.mp3", 1);
        SwapMainActivity screen = open(R.id.my_gallery, song);
        // Share on row 0 of tab 1, which is Merged.
        option(tab(screen, 1), 0, R.id.trim_dialog_share);

        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        // The resolver must be able to query the stream URI for OpenableColumns, and its name and
        // size must match the file on disk.
        try (Cursor sent = screen.getContentResolver().query(send.getParcelableExtra(Intent.EXTRA_STREAM), null, null, null, null)) {
            assertTrue(sent.moveToFirst());
            assertEquals("joined.mp3", sent.getString(sent.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(song.length(), sent.getLong(sent.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void shareGrantsTheReceiverReadingOnly() {
        SwapMainActivity screen = openWithSongInEachFolder(R.id.my_gallery, new File[FOLDERS.length]);
        for (int i = 0; i < FOLDERS.length; i++) {
            option(tab(screen, i), 0, R.id.trim_dialog_share);
            Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            // Masking both grant bits and expecting only the read bit fails if the write bit is
            // also set or if neither is. Every tab is checked because each has its own page.
            assertEquals(FOLDERS[i], Intent.FLAG_GRANT_READ_URI_PERMISSION,
                    send.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        }
    }

    static void setAs(SwapMainActivity screen, int tab, int optionId) {
        option(tab(screen, tab), 0, R.id.trim_dialog_useas).findViewById(optionId).performClick();
        idle();
    }

    static void allowWriteSettings(boolean allowed) {
        // MODE_ERRORED plays the user not yet allowing changes to system settings; MODE_ALLOWED
        // plays the state after they allow it.
        shadowOf((AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app().getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    @Test
    public void useAsRingtoneAlarmAndNotification() {
        File song = TestMedia.output("MetadataChanged", "tagged.mp3", 1);
        allowWriteSettings(false);
        SwapMainActivity screen = open(R.id.my_gallery, song);
        // Each tone setting is expected to be row id 1 under the audio content URI for that path.
        Uri row = ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUriForPath(song.getPath()), 1);

        // first the user is sent to allow changing system settings; back on the screen, the tone is set
        setAs(screen, 4, R.id.useas_ringtone);
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals("package:" + screen.getPackageName(), settings.getDataString());
        // Nothing is set while the permission is missing.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_RINGTONE));
        allowWriteSettings(true);
        // Pause and resume play the return from the settings screen. The pending ringtone is
        // applied then, and its toast shows.
        screenController.pause().resume();
        assertEquals(row, RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_RINGTONE));
        assertEquals(screen.getString(R.string.ringtone_set_text), toast());

        // With the permission now held, the alarm and notification tones are set at once, without
        // going to settings.
        setAs(screen, 4, R.id.useas_alarmtone);
        assertEquals(row, RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_ALARM));
        setAs(screen, 4, R.id.useas_notification);
        assertEquals(row, RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_NOTIFICATION));
        assertEquals(screen.getString(R.string.notification_tone_set_text), toast());
    }

    @Test
    public void deleteRemovesTheFileFromDiskAndTab() {
        File older = TestMedia.output("Format Conversion", "older.mp3", 1), newer = TestMedia.output("Format Conversion", "newer.mp3", 1);
        SwapMainActivity screen = open(R.id.my_gallery, older, newer);
        ListView list = tab(screen, 3);
        assertEquals(List.of("newer", "older"), rows(list));
        // Row 0 is newer. The delete option asks first and cf_ok confirms, so only newer may go
        // and older must stay.
        option(list, 0, R.id.trim_dialog_delete).findViewById(R.id.cf_ok).performClick();
        assertFalse(newer.exists());
        assertTrue(older.exists());
        assertEquals(List.of("older"), rows(list));
    }

    @Test
    public void deleteAllEmptiesTheTab() {
        File one = TestMedia.output("VideoToAudio", "one.mp3", 1), two = TestMedia.output("VideoToAudio", "two.mp3", 1);
        SwapMainActivity screen = open(R.id.my_gallery, one, two);
        ListView list = tab(screen, 5);
        // Delete all from any row, here row 1, clears the whole folder and leaves an adapter count
        // of 0.
        option(list, 1, R.id.trim_dialog_deleteall).findViewById(R.id.cf_ok).performClick();
        assertFalse(one.exists());
        assertFalse(two.exists());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void playOpensThePlayerOnTheFile() {
        File cut = TestMedia.output("Trimmed", "cut.mp3", 1), first = TestMedia.output("Mixed", "first.mp3", 1), second = TestMedia.output("Mixed", "second.mp3", 1);
        SwapMainActivity screen = open(R.id.my_gallery, cut, first, second);
        // Play all on row 1 of the Mixed tab must start with first. runPlayer then runs the
        // service it started so that SongService.mp holds that file.
        option(tab(screen, 2), 1, R.id.trim_dialog_playall);
        PlayerTest.runPlayer();
        AudioPlayerActivity player = next(AudioPlayerActivity.class);
        assertEquals("first", ((TextView) player.findViewById(R.id.textNowPlaying)).getText().toString());
        assertEquals(DataSource.toDataSource(first.getPath()), shadowOf(SongService.mp).getDataSource());
        assertTrue(SongService.mp.isPlaying());
    }
}
