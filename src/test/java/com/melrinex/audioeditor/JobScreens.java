package com.melrinex.audioeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.melrinex.ffmpeg.servicestart;
import com.melrinex.rangeseekbar.WindowedSeekBar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Shared steps of the trim, merge and mix tests: the home screen's buttons, the song list's rows and the host's running of a job. */
final class JobScreens {

    private JobScreens() {}

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The home screen, with storage granted and free, and the songs in the media store, after a tap on the button; returns the screen it opens. */
    static <T extends Activity> T fromHome(int button, Class<T> opens, File... songs) {
        StaticVariableClass.origanal_data_main = null;
        StaticVariableClass.merge_song_data.clear();
        TestMedia.mediaStore(songs);
        TestMedia.playable(songs);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(button).performClick();
        return next(opens);
    }

    /** The screen the last action started, built as the host would. */
    static <T extends Activity> T next(Class<T> expected) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Taps the song's row in the list, then the Edit entry of the row's options. */
    static void pick(ListActivity list, File song) {
        int row = 0;
        while (!song.getPath().equals(list.song_data.get(row).getSongPath())) row++;
        ListView rows = list.song_list;
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        dialog().findViewById(R.id.list_dialog_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Types the name into the save dialog (ids shared by the trim, mix and merge dialogs) and taps OK. */
    static void saveAs(String name) {
        saveAs(dialog(), name);
    }

    static void saveAs(Dialog dialog, String name) {
        ((EditText) dialog.findViewById(R.id.merge_filename)).setText(name);
        dialog.findViewById(R.id.merge_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags one thumb of the range bar from one percentage to another, as a finger would. */
    static void drag(WindowedSeekBar bar, double fromPercent, double toPercent) {
        float r = 12 * bar.getResources().getDisplayMetrics().density;
        float from = (float) (r + (bar.getWidth() - 2 * r) * fromPercent / 100), to = (float) (r + (bar.getWidth() - 2 * r) * toPercent / 100);
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The host's part of the job the screen handed to servicestart: servicestart, then its worker; returns the worker's name once it has reported success. */
    @SuppressWarnings("unchecked")
    static String runJob() throws Exception {
        Intent start;
        do start = shadowOf(app()).getNextStartedService();
        while (start != null && !start.getComponent().getClassName().equals(servicestart.class.getName()));
        assertNotNull("no job started", start);
        Robolectric.buildService(servicestart.class, start).create().startCommand(0, 1);
        Intent work = shadowOf(app()).getNextStartedService();
        Class<? extends Service> worker = (Class<? extends Service>) Class.forName(work.getComponent().getClassName());
        Robolectric.buildService(worker, work).create().startCommand(0, 1);
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            Intent reported = shadowOf(app()).getNextStartedService();
            if (reported != null && reported.getComponent().getClassName().endsWith("SucessFlagGetService")) {
                assertEquals("job result", 2, reported.getIntExtra("flag", 0));
                Robolectric.buildService((Class<? extends Service>) Class.forName(reported.getComponent().getClassName()), reported).create().startCommand(0, 1);
                return worker.getSimpleName();
            }
        }
        throw new AssertionError("the worker did not report");
    }

    /** The host copies a started service's intent, as a phone's binder does, so a list its sender clears afterwards arrives as sent. */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class Binder extends ShadowContextImpl {
        @Implementation
        @Override
        protected ComponentName startService(Intent service) {
            Parcel parcel = Parcel.obtain();
            service.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            return super.startService(copy);
        }
    }

    static File output(String folder, String name) {
        return new File(Environment.getExternalStorageDirectory(), "AudioEditorCutter/" + folder + "/" + name);
    }
}
