/*
 * Checks the home-screen jobs that don't pass through the song list, under Robolectric. The record
 * button hands off to the platform sound recorder, and its answer is moved into the app's
 * Recordings folder. A Trim storage request must survive a recreation, and the share and more-apps
 * buttons start their intents. CheckRecentRun counts days away before posting a reminder and
 * scheduling the next check. Each test builds its own MainActivity, and TestMedia makes the audio
 * files and media-store rows the app reads.
 */
package com.melrinex.audioeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

/** The home screen's record, share, more-apps buttons and the weekly come-back reminder. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Calls MainActivityTest.installRecorder() before setup(), so whatever it installs is in place
     * when the home screen is created.
     */
    private static MainActivity start() {
        MainActivityTest.installRecorder();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void recordingIsMovedToRecordingsFolder() {
        MainActivity main = start();
        main.findViewById(R.id.recording).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        // Record must start the platform's sound recorder for a result, not one of the app's
        // screens.
        assertEquals(MediaStore.Audio.Media.RECORD_SOUND_ACTION, asked.intent.getAction());

        // The recorder's part: it saves a file, lists it in the media store and answers with the row.
        File recorded = TestMedia.audio("rec1.m4a", 1, 440);
        // rows is the media store's live file list; checking it is empty later shows the app
        // removed the row after the move.
        List<File> rows = TestMedia.mediaStore(recorded);
        // The recorder's answer names row 1 of the external audio table.
        Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 1);
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // Runs the work the result handler posted to the main looper, so the move is done before
        // the folder is listed.
        shadowOf(Looper.getMainLooper()).idle();

        File[] saved = new File(Environment.getExternalStorageDirectory(), "AudioEditorCutter/Recordings").listFiles();
        assertEquals(1, saved.length);
        // The name must be AERecord, then digits, then .m4a. The name is also passed as the
        // failure message.
        assertTrue(saved[0].getName(), saved[0].getName().matches("AERecord\\d+\\.m4a"));
        // TestMedia.seconds must read about 1.0 (within 0.1) from the moved file, so it holds the
        // whole recording and not an empty copy.
        assertEquals(1.0, TestMedia.seconds(saved[0]), 0.1);
        // The original file is gone and, below, so is its row: the recording was moved, not
        // copied.
        assertFalse(recorded.exists());
        assertTrue(rows.isEmpty());
        assertTrue(ShadowToast.showedToast(main.getString(R.string.msg_after_record)));
    }

    /**
     * Taps record, answers OK with row 1 as recordingIsMovedToRecordingsFolder does, and runs the
     * posted work.
     */
    private static void answerRecorder(MainActivity main) {
        main.findViewById(R.id.recording).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 1)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A recording that can't be found or copied stays where the recorder put it, and no "saved" is shown. */
    @Test
    public void recordingThatIsNotCopiedIsKept() throws Exception {
        MainActivity main = start();
        File folder = new File(Environment.getExternalStorageDirectory(), "AudioEditorCutter/Recordings");
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());   // the Recordings folder can't be written to: a file holds its name
        File recorded = TestMedia.audio("rec1.m4a", 1, 440);
        List<File> rows = TestMedia.mediaStore();   // the media store can't name the recording's file
        // First round: no row names the file, so it must stay where it is.
        answerRecorder(main);
        assertTrue(recorded.exists());

        rows.add(recorded);   // now it can
        // Second round: the row names the file, but the folder path is taken by a plain file. The
        // recording is kept, and a size of 1 shows its row was not removed.
        answerRecorder(main);
        assertTrue(recorded.exists());
        assertEquals(1, rows.size());
        // Neither round may show the after-record message, since nothing was saved.
        assertFalse(ShadowToast.showedToast(main.getString(R.string.msg_after_record)));
    }

    /** Storage is asked for from Trim and the screen turns before the answer: the grant still opens the list. */
    @Test
    public void storageGrantAfterTurningOpensTheList() {
        MainActivityTest.installRecorder();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(R.id.trim).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(home.get()).getLastRequestedPermission().requestedPermissions[0]);
        // recreate() destroys and rebuilds the activity as a rotation does, so the permission
        // answer reaches an instance that never saw the Trim tap.
        MainActivity main = home.recreate().get();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The callback is called by hand with request code 1 and a granted result. The list
        // opening with key "trim" shows the new instance still knows the request came from Trim.
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("trim", list.getStringExtra("key"));
    }

    @Test
    public void shareAndMoreAppsOpenTheirIntents() {
        MainActivity main = start();
        // lower_column2_layout is the share button: a plain-text ACTION_SEND wrapped in a chooser.
        main.findViewById(R.id.lower_column2_layout).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The text must be the share string followed directly by the store link. It is checked by
        // prefix, so the rest of the link isn't pinned.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(main.getString(R.string.share_intent_text) + "https://play.google.com/"));

        // lower_column1_layout opens the store; only the target host is checked.
        main.findViewById(R.id.lower_column1_layout).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("play.google.com", store.getData().getHost());
    }

    @Test
    public void reminderComesAfterSevenDaysAwayAndRecursDaily() {
        MainActivity main = start();
        Intent check;
        // The home screen may start several services, so this skips ahead to the CheckRecentRun
        // intent that is replayed below. If none was started, getNextStartedService returns null
        // and the loop throws.
        do {
            check = shadowOf(main).getNextStartedService();
        } while (!check.getComponent().getClassName().equals(CheckRecentRun.class.getName()));
        main.onBackPressed();

        Settings settings = Settings.getSettings(main);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) main.getSystemService(Activity.NOTIFICATION_SERVICE));
        // Seven starts, each counted as a new day, bring the day count to 7 with no notification
        // yet.
        for (int day = 1; day <= 7; day++) {
            settings.setWeekDay(0); // DAY_OF_WEEK runs 1..7, so every start counts as a new day
            Robolectric.buildService(CheckRecentRun.class, check).create();
        }
        assertEquals(7, settings.getDayCount());
        assertEquals(0, notifications.size());

        // The eighth start passes the limit: the count resets to 0 and one notification is posted
        // whose tap opens MainActivity.
        Robolectric.buildService(CheckRecentRun.class, check).create();
        assertEquals(0, settings.getDayCount());
        Notification reminder = notifications.getAllNotifications().get(0);
        assertEquals(MainActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());

        // The next check is expected tomorrow at 16:00:00 local time. Whole seconds are compared
        // because Calendar.getInstance() keeps the current milliseconds. Example: a run at
        // 09:30:12.345 on day D expects D+1 at 16:00:00.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 16);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        AlarmManager alarms = (AlarmManager) main.getSystemService(Activity.ALARM_SERVICE);
        long next = shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime;
        assertEquals(tomorrow.getTimeInMillis() / 1000, next / 1000);
    }
}
