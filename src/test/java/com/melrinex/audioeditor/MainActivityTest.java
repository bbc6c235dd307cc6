/*
 * Starts the home screen under Robolectric with native graphics, draws its decor view into an ARGB
 * bitmap and writes that to a PNG under target/. It then checks that each of the twelve home
 * buttons and column layouts is shown and that the header reads the app name. installRecorder runs
 * first, inside startAndSave, so a handler for the sound-recording intent exists while the
 * activity starts. The French test switches the resource qualifiers and the JVM default locale,
 * and restores the default locale in finally so that later tests in the same JVM keep it.
 */
package com.melrinex.audioeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The start: MainActivity as the launcher opens it, its window saved as a PNG (also in French). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /** The host's part: a recorder app answers RECORD_SOUND_ACTION, as on a phone. */
    static void installRecorder() {
        // Only the package and activity names are filled in. The shadow package manager returns
        // this entry for any query matching RECORD_SOUND_ACTION, so code that resolves that intent
        // finds a handler.
        ResolveInfo recorder = new ResolveInfo();
        recorder.activityInfo = new android.content.pm.ActivityInfo();
        recorder.activityInfo.packageName = "org.example.recorder";
        recorder.activityInfo.name = "Recorder";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION), recorder);
    }

    private static MainActivity startAndSave(String png) throws Exception {
        // Registered before setup(), because the activity's whole start-up lifecycle runs inside
        // setup().
        installRecorder();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // setup() has laid out the decor view, so its width and height are nonzero; createBitmap
        // throws on a zero or negative dimension.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the runner's working directory; target/ must already exist, or the
        // FileOutputStream constructor throws FileNotFoundException.
        File out = new File("target/" + png);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Home screen saved: " + out.getAbsolutePath());
        int[] buttons = {R.id.trim, R.id.mearge, R.id.convert_formate, R.id.mixing, R.id.metadata,
                R.id.videotomp3_my_creation, R.id.videotomp3, R.id.recording, R.id.player_button1,
                R.id.lower_column1_layout, R.id.lower_column2_layout, R.id.lower_column3_layout};
        // isShown is true only if the view and every ancestor are visible and attached, so a
        // hidden parent layout also fails. The message is the resource entry name, which tells
        // which button is missing.
        for (int id : buttons) {
            assertTrue(activity.getResources().getResourceEntryName(id), activity.findViewById(id).isShown());
        }
        return activity;
    }

    @Test
    public void homeScreenStarts() throws Exception {
        MainActivity activity = startAndSave("home.png");
        assertEquals(activity.getString(R.string.app_name), ((TextView) activity.findViewById(R.id.upper_text)).getText().toString());
    }

    @Test
    public void homeScreenStartsInFrench() throws Exception {
        Locale before = Locale.getDefault();
        try {
            // The fr qualifier makes getString read the French resources, and Locale.setDefault
            // covers code that formats with the JVM default.
            RuntimeEnvironment.setQualifiers("fr");
            Locale.setDefault(Locale.FRENCH);
            MainActivity activity = startAndSave("home-fr.png");
            assertEquals("Éditeur audio", ((TextView) activity.findViewById(R.id.upper_text)).getText().toString());
        } finally {
            Locale.setDefault(before);
        }
    }
}
