/*
 * Runs the one-item in-app upgrade: onCreate starts the billing helper, and once setup succeeds it
 * queries what the user already owns. If the upgrade item is owned, the purchase flag in the
 * "InApp" preferences is set to "true" and the main screen's native ad container is hidden;
 * otherwise a custom dialog offers the purchase. Buying launches the purchase flow, whose result
 * comes back through onActivityResult to the helper and then to mPurchaseFinishedListener, which
 * records the flag and shows a confirmation. Each message dialog and the cancel button finish the
 * activity, and onDestroy disposes the helper and nulls it so late callbacks return early.
 */
package com.melrinex.audioeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.melrinex.audioeditor.util.IabHelper;
import com.melrinex.audioeditor.util.IabResult;
import com.melrinex.audioeditor.util.Inventory;
import com.melrinex.audioeditor.util.Purchase;
import com.melrinex.showad.AdFlags;
import com.melrinex.showad.AdSettings_local;

public class InAppActivity extends Activity {

    /**
     * Set in onCreate and cleared in onDestroy. Each callback checks it for null first, because
     * billing results can arrive after the activity has been destroyed.
     */
    @Nullable
    IabHelper mHelper;
    static final String TAG = "imagetext";
    /**
     * Product id that is checked against the inventory and the completed purchase, and passed to
     * launchPurchaseFlow.
     */
    static final String SKU_UPGRADE = "audioeditor0001";
    /**
     * Request code given to launchPurchaseFlow. onActivityResult hands every result to the helper,
     * which reports whether the result was its own.
     */
    final static int RC_REQUEST = 11011;
    boolean mIsAlreadyPurchased = false;

    // Listener that's called when we finish querying the items and subscriptions we own
    @NonNull
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(@NonNull IabResult result, @NonNull Inventory inventory) {

            if (mHelper == null) return;

            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            }

            // The existing purchaseFlag decides the wording. Already "true" shows the
            // already-purchased text, and anything else shows the restored text. Either way the
            // flag is then set to "true".
            mIsAlreadyPurchased = inventory.hasPurchase(SKU_UPGRADE);
            if (mIsAlreadyPurchased) {

                // fail And Already Purchage //
                if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(InAppActivity.this, AdFlags.purchaseFlag, "InApp")))
                    complain(getString(R.string.item_already_purchage_text));
                else
                    complain(getString(R.string.successfully_restored_purchage_text));

                // nativeAdContainer is a static field on MainActivity, so it is checked for null
                // before being hidden.
                if (MainActivity.nativeAdContainer != null)
                    MainActivity.nativeAdContainer.setVisibility(View.GONE);

                AdSettings_local.setPreferencesCustom(InAppActivity.this, AdFlags.purchaseFlag, "true", "InApp");

            } else {
                // Not owned: offer the purchase. No alert is shown here, so the activity stays
                // open until the user chooses.
                upgradeAlert();
            }
        }
    };

    // Listener that's called when a purchase flow finishes
    @Nullable
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(@NonNull IabResult result, @NonNull Purchase purchase) {

            if (mHelper == null) return;

            if (result.isFailure()) {
                // Response code 7 is handled apart from other failures. It shows the
                // already-purchased message and hides the ad only when purchaseFlag is already
                // "true"; otherwise it shows no message at all. Every other failure shows the
                // generic error text.
                if (result.getResponse() == 7) {

                    // fail And Already Purchage //
                    if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(InAppActivity.this, AdFlags.purchaseFlag, "InApp"))) {
                        complain(getString(R.string.item_already_purchage_text));
                        if (MainActivity.nativeAdContainer != null)
                            MainActivity.nativeAdContainer.setVisibility(View.GONE);
                    }

                } else
                    complain(getString(R.string.error_purchage_text));
                return;
            }
            // Only the upgrade id unlocks anything; a success for any other id falls through
            // without a message.
            if (purchase.getSku().equals(SKU_UPGRADE)) {
                // give user access to premium content and update the UI
                AdSettings_local.setPreferencesCustom(InAppActivity.this, AdFlags.purchaseFlag, "true", "InApp");
                purchaseAlert();
            }
        }
    };

    boolean verifyDeveloperPayload(Purchase p) {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app);

        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

        // compute your public key and store it in base64EncodedPublicKey
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        // Setup is asynchronous, and the inventory query is started only from its success
        // callback. A failed setup instead shows the problem text and closes the screen through
        // complain.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(@NonNull IabResult result) {
                if (!result.isSuccess()) {
                    complain(getString(R.string.problem_inapp_billing_text) + result);
                    return;
                }
                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;
                mHelper.queryInventoryAsync(mGotInventoryListener);
            }
        });
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mHelper == null) return;
        // The helper gets the first chance at each result. Only results it reports as not its own
        // reach the default handling.
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // Nulling the field after dispose is the signal that the listeners above check before
        // doing anything.
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
    }

    /**
     * Every error and status message goes through alert, so each one closes the activity when
     * acknowledged.
     */
    void complain(String message) {
        alert(message);
    }

    // Shows a message and closes the activity when dismissed
    void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        // Not cancelable, so the only way out is the button, and finish() always runs.
        bld.setCancelable(false);
        bld.setNeutralButton(getString(R.string.ok_button_text), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                finish();
            }
        });
        bld.create().show();
    }

    // Custom Dialog for Purchase //
    public void upgradeAlert() {

        // Non-cancelable custom dialog. The purchase button leaves it open while the billing flow
        // runs; only the cancel button dismisses it and finishes.
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.purchage_dialog);
        Button purchage = dialog.findViewById(R.id.purchage);
        Button purchage_cancel = dialog.findViewById(R.id.purchage_cancel);

        purchage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This dialog is only shown from the inventory callback, so the helper has
                // completed setup by the time the button is pressed.
                mHelper.launchPurchaseFlow(InAppActivity.this, SKU_UPGRADE, RC_REQUEST, mPurchaseFinishedListener, null);
            }
        });

        purchage_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();
    }

    // Successfully Purchge Dialog //
    public void purchaseAlert() {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setIcon(R.drawable.ic_launcher);
        bld.setMessage(getString(R.string.successfully_purchage_text));
        bld.setCancelable(false);
        bld.setNeutralButton(getString(R.string.ok_button_text), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                // Hides the ad on acknowledgement, as the already-owned path does, then closes.
                if (MainActivity.nativeAdContainer != null)
                    MainActivity.nativeAdContainer.setVisibility(View.GONE);
                finish();
            }
        });
        bld.create().show();
    }

}
