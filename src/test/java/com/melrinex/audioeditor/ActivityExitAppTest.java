/*
 * Drives MainActivity's back press through the exit confirmation screen under Robolectric. The
 * back press starts ActivityExitApp for a result, and the test builds that screen from the
 * recorded intent, taps one of its buttons and hands the result code back. Cancelling must leave
 * the home screen running, and confirming must finish it.
 */
package com.melrinex.audioeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Back on the home screen asks before closing the app. */
@RunWith(RobolectricTestRunner.class)
public class ActivityExitAppTest {

    /**
     * Returns whether the home screen is finishing after one round. The exit screen's own result
     * code is fed back with null data, so only the pressed button decides the outcome.
     */
    static boolean backThenPress(MainActivity main, int buttonId, int expectedResult) {
        main.onBackPressed();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        ActivityExitApp exit = Robolectric.buildActivity(ActivityExitApp.class, request.intent).setup().get();
        exit.findViewById(buttonId).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(expectedResult, shadowOf(exit).getResultCode());
        shadowOf(main).receiveResult(request.intent, shadowOf(exit).getResultCode(), null);
        return main.isFinishing();
    }

    @Test
    public void cancelKeepsTheAppAndConfirmClosesIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Cancel goes first on the same activity. Had confirm run first, the second round would
        // start from a finishing screen.
        assertFalse(backThenPress(main, R.id.exit_no, Activity.RESULT_CANCELED));
        assertTrue(backThenPress(main, R.id.exit_yes, Activity.RESULT_OK));
    }
}
