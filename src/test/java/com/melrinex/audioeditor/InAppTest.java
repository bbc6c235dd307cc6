/*
 * Follows the remove-ads path under Robolectric. The home screen's third lower button starts
 * InAppActivity, which shows an upgrade dialog once the main looper runs. Tapping purchase, which
 * can't succeed here, brings up an error alert and leaves the purchase flag under the "InApp"
 * preferences false. Closing the alert must finish the purchase screen.
 */
package com.melrinex.audioeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.melrinex.showad.AdFlags;
import com.melrinex.showad.AdSettings_local;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Remove ads: the home screen's button opens the purchase screen; unpaid, buying fails and ads stay on. */
@RunWith(RobolectricTestRunner.class)
public class InAppTest {

    @Test
    public void removeAdsOffersUpgradeAndFailedPurchaseLeavesAdsOn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.lower_column3_layout).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(InAppActivity.class.getName(), started.getComponent().getClassName());

        InAppActivity inApp = Robolectric.buildActivity(InAppActivity.class, started).setup().get();
        // The upgrade dialog is shown from posted work, so the looper is idled before taking the
        // latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertTrue(upgrade.isShowing());

        upgrade.findViewById(R.id.purchage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(inApp.getString(R.string.error_purchage_text), shadowOf(error).getMessage().toString());
        // Reads the flag through AdSettings_local, as the ads library stores it. A failed purchase
        // must leave it false, so ads stay on.
        assertFalse(AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(inApp, AdFlags.purchaseFlag, "InApp")));

        // Closing the error through its neutral button must also close the purchase screen.
        error.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(inApp.isFinishing());
    }
}
