package com.melrinex.audioeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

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
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Shared steps of the screen and job tests: the home screen and its buttons, a list's rows and their options, the dialogs. */
public final class JobScreens {

    private JobScreens() {}

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The home screen as a fresh start of the app shows it, with storage granted and free, and the songs in the media store and playable. */
    static MainActivity home(File... songs) {
        StaticVariableClass.origanal_data_main = null;
        StaticVariableClass.merge_song_data.clear();
        TestMedia.mediaStore(songs);
        TestMedia.playable(songs);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The home screen with the songs, after a tap on the button; returns the screen it opens. */
    public static <T extends Activity> T fromHome(int button, Class<T> opens, File... songs) {
        home(songs).findViewById(button).performClick();
        return next(opens);
    }

    /** The screen the last action started, built as the host would. */
    static <T extends Activity> T next(Class<T> expected) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Taps the song's row in the list, then one entry of the row's options. */
    public static void rowOption(ListActivity list, File song, int optionId) {
        option(list.song_list, paths(list).indexOf(song.getPath()), optionId);
    }

    /** Taps a row and one entry of the dialog it opens; returns the dialog that entry opens, if any. */
    static Dialog option(ListView list, int row, int optionId) {
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        dialog().findViewById(optionId).performClick();
        idle();
        return dialog();
    }

    static List<String> paths(ListActivity list) {
        List<String> paths = new ArrayList<>();
        for (Track t : list.song_data) paths.add(t.getSongPath());
        return paths;
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run past the next frame, where windows are laid out. */
    static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Types the name into the save dialog (ids shared by the trim, mix and merge dialogs) and taps OK. */
    static void saveAs(String name) {
        saveAs(dialog(), name);
    }

    static void saveAs(Dialog dialog, String name) {
        ((EditText) dialog.findViewById(R.id.merge_filename)).setText(name);
        dialog.findViewById(R.id.merge_ok).performClick();
        idle();
    }

    /** Chooses the rows of the convert dialog's format and sample rate, types the name and taps OK; returns the dialog. */
    public static Dialog convertAs(int format, int rate, String name) {
        Dialog dialog = dialog();
        ((Spinner) dialog.findViewById(R.id.convert_formate_spinner)).setSelection(format);
        ((Spinner) dialog.findViewById(R.id.convert_sample_spinner)).setSelection(rate);
        idle();
        ((EditText) dialog.findViewById(R.id.convert_filename)).setText(name);
        dialog.findViewById(R.id.convert_ok).performClick();
        return dialog;
    }

    /** Drags one thumb of the range bar from one percentage to another, as a finger would. */
    static void drag(WindowedSeekBar bar, double fromPercent, double toPercent) {
        float r = 12 * bar.getResources().getDisplayMetrics().density;
        float from = (float) (r + (bar.getWidth() - 2 * r) * fromPercent / 100), to = (float) (r + (bar.getWidth() - 2 * r) * toPercent / 100);
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, 10, 0));
        idle();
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
}
