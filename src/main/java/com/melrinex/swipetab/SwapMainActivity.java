/*
 * Shows the app's feature pages in a ViewPager mirrored by action bar tabs: swiping selects the
 * matching tab, and selecting a tab moves the pager. onCreate builds six tabs, or seven when
 * MainActivity.isRecordingApp reports a recording app, and starts the interstitial ad flow through
 * AdSettings_local. onBackPressed may reload native ads held in MainActivity's static fields once
 * stored counters allow it. onResume finishes ringtone or contact-ringtone requests that
 * StaticVariableClass recorded before the user left for a permission screen, and
 * onRequestPermissionsResult handles the contact permission reply.
 */
package com.melrinex.swipetab;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.melrinex.audioeditor.File_Share;
import com.melrinex.audioeditor.MainActivity;
import com.melrinex.audioeditor.R;
import com.melrinex.audioeditor.StaticVariableClass;
import com.melrinex.showad.AdFlags;
import com.melrinex.showad.AdSettings_local;
import com.melrinex.tabsswipe.adapter.TabsPagerAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

/******this apge for swapping to all features*******/

public class SwapMainActivity extends FragmentActivity implements ActionBar.TabListener {

	/**
	 * Set from getActionBar in onCreate and dereferenced without a null check, so the activity's
	 * theme must provide an action bar.
	 */
	@Nullable
	private ActionBar actionBar;
	// Title Array
	@NonNull
	private List<String> tabs = new ArrayList<>();
	private TabsPagerAdapter mAdapter;
	private ViewPager viewPager;
	/**
	 * Static reference to the activity itself, set in onCreate, read by the permission and
	 * resume callbacks below and cleared in onDestroy.
	 */
	public static Context context;
	private boolean isRecording_flag = false;
	FirebaseAnalytics mFirebaseAnalytics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// calling sliding tab screen
		setContentView(R.layout.swap_activity);

		// reset pending ringtone request state
		StaticVariableClass.permissionRequestedSetting = false;
		StaticVariableClass.audioPathSet = "";
		// -1 marks no pending request; onResume acts on a system-settings request only when this
		// differs from -1, so the reset keeps an earlier request from being replayed in a new
		// instance.
		StaticVariableClass.idRingtone = -1;

		// Assigned before the recording check that takes it as an argument; onResume and the
		// permission handler also read this static reference.
		context = this;
		viewPager = findViewById(R.id.pager);
		actionBar = getActionBar();
		mAdapter = new TabsPagerAdapter(getSupportFragmentManager());

		viewPager.setAdapter(mAdapter);

		actionBar.setHomeButtonEnabled(false);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        // Runs on every creation of this activity under the facebook_reload_req_count key, whose
        // stored value onBackPressed later reads before reloading native ads.
        AdSettings_local.setAppCounter(getApplicationContext(), AdFlags.facebook_reload_req_count);

		// action bar color set
		getActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#ff7b43")));

		getActionBar().setIcon(
				new ColorDrawable(getResources().getColor(
						android.R.color.transparent)));

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		LayoutInflater inflater = LayoutInflater.from(this);
		@SuppressLint("InflateParams") View v = inflater.inflate(
				R.layout.custome_actionbar, null);
		actionBar.setCustomView(v);
		actionBar.setDisplayShowCustomEnabled(true);

		// Any exception from the recording check is swallowed and leaves the six-tab layout.
		try{

			if(MainActivity.isRecordingApp(context)){
				isRecording_flag = true;
			}
		} catch (Exception e){
			isRecording_flag =false;

		}

		if(isRecording_flag){

			// loop to add tabs to action bar
			tabs.clear();
			tabs.add(this.getString(R.string.trimed_tab_text));
			tabs.add(this.getString(R.string.merged_tab_text));
			tabs.add(this.getString(R.string.mixed_tab_text));
			tabs.add(this.getString(R.string.convert_tab_text));
			tabs.add(this.getString(R.string.tag_tab_text));
			tabs.add(this.getString(R.string.record_tab_text));//RECORDINF METHOD-----------------
			tabs.add(this.getString(R.string.main_activity_VideoToMp3_button));
			// The bound must equal the number of titles added above: with seven titles the loop
			// reads indices 0 to 6, while a larger bound throws IndexOutOfBoundsException and a
			// smaller one drops trailing tabs.
			for (int i = 0; i < 7; i++) {
				actionBar.addTab(actionBar.newTab().setText(tabs.get(i))
						.setTabListener(this));
			}
		} else {
			tabs.clear();

			tabs.add(this.getString(R.string.trimed_tab_text));
			tabs.add(this.getString(R.string.merged_tab_text));
			tabs.add(this.getString(R.string.mixed_tab_text));
			tabs.add(this.getString(R.string.convert_tab_text));
			tabs.add(this.getString(R.string.tag_tab_text));
			tabs.add(this.getString(R.string.main_activity_VideoToMp3_button));
			// Without the recording tab the VideoToMp3 title moves from index 6 to index 5, so
			// every position after the tag tab shifts down by one.
			for (int i = 0; i < 6; i++) {
				actionBar.addTab(actionBar.newTab().setText(tabs.get(i))
						.setTabListener(this));

			}
		}

		//////INTERSTITIAL AD CODE///////////////
		AdSettings_local.setDefoultValueOfActivity(getApplicationContext(),
				"trim_Fragment", "true", "1", "0");
		File_Share.getFile_ShareObject(getApplicationContext()).saveGalleryFlag("false");
		
		AdSettings_local.ShowingAd(getApplicationContext(), 116, false,
						    "trim_Fragment");
		///////////////////
	
		
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageSelected(int position) {
						// on changing the page
						// make respected tab selected
						actionBar.setSelectedNavigationItem(position);
					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});
	}

	@Override
	public void onTabSelected(@NonNull ActionBar.Tab tab, FragmentTransaction ft) {
		// on tab selected
		// show respected fragment view
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The interstitial call runs before super.onBackPressed, and the reload logic after it still
     * runs because finishing the activity does not end this method.
     */
    @Override
	public void onBackPressed() {

		//initializing interstitial ad on back press
		AdSettings_local.ShowingAd(getApplicationContext(), 320, false, "back_my_gallery");
		super.onBackPressed();

		// initializing native ad flags

		if (!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getApplicationContext(), AdFlags.purchaseFlag, "InApp"))) {

		    // if online then check application counter
            if (AdSettings_local.isOnline(getApplicationContext()) && (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getApplicationContext(), AdFlags.facebook_reload_req_count, "facebook_reload_req_count")))) {

                // Both counters are read as text and converted to ints; with an app counter of 3
                // and a fire counter of 3 the reload runs, while 2 against 3 does not.
                if ((AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getApplicationContext(), AdFlags.FaceboookAppCounter, "facebook_reload_req_count"))) >= (AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getApplicationContext(), AdFlags.FaceboookFireCounter, "facebook_reload_req_count")))) {

                     // validate and reload facebook ads
                     if (StaticVariableClass.facebook_ad_Obj != null && MainActivity.listNativeAdsManager != null && MainActivity.facebookAdsFlag) {
                         MainActivity.listNativeAdsManager.loadAds();
                         AdSettings_local.resetAppCounter(getApplicationContext(), AdFlags.facebook_reload_req_count);
                     }

                     // controls for google ads
                     if (MainActivity.adLoader != null && ((MainActivity.mNativeAds.size() == 0 && (!MainActivity.adLoader.isLoading()))
                             || ((!MainActivity.adLoader.isLoading()) && MainActivity.reloadNativeAds))) {

                         MainActivity.tempNativeAds.clear();
                         // The second argument asks the AdLoader for up to four ads in one
                         // request; the addTestDevice calls mark the listed devices as test
                         // devices.
                         MainActivity.adLoader.loadAds(
                                 new AdRequest.Builder()
                                         .addTestDevice("DEE1770B232F9E8D54FD4A03E729311E")
                                         .addTestDevice("2B9E20FF24F394AD5060700B73064EAC")
                                         .addTestDevice("3E3EF9DC9AE509B2080287B0FB68BCF4")
                                         .addTestDevice("C8E12BEC3ECFFBEA47993137E7142E7F")
                                         .addTestDevice("67D4952133FE3E8A49082C955EDEB58E")
                                         .addTestDevice("108BCAA365365C3FC7B2596934522337")
                                         .addTestDevice("6743B884CCAE2DB0C0F8B03E6D644CD8")
                                         .addTestDevice("55CFE6583A10B54CBA4EE80E7B89E943").build(),
                                 4);

                         // Cleared so that a later back press reloads again only when the list is
                         // empty or the flag is set once more.
                         MainActivity.reloadNativeAds = false;
                         Log.e("ADS", "new Request bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb");

                         // after reloading ads reset the app counter
                         AdSettings_local.resetAppCounter(getApplicationContext(), AdFlags.facebook_reload_req_count);
                     }

                 }
            }

        }
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Only request code 1009, the contact permission reply, is handled; any other code ends
		// after the super call.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// contact permission request
		if (requestCode == 1009) {

			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

			    // portion to set ringtone for contact
				if (StaticVariableClass.setRingToneForContact(StaticVariableClass.audio_uri_contact,
						this, StaticVariableClass.uri_for_contact)) {
					Toast.makeText(this, R.string.ringtone_assing_text,
						Toast.LENGTH_SHORT).show();
				}
			}
			else if (ActivityCompat.shouldShowRequestPermissionRationale
					(this,
							Manifest.permission.WRITE_CONTACTS)) {

				// The last argument tells the dialog which denial this is: true when Android would
				// still show a rationale, false after the user chose not to be asked again.
				StaticVariableClass.showAlertDialogContact
						(this,
								context.getString(R.string.allow_permission),
								context.getString(R.string.contact_permission_required),
								true);
			} else {

				// this denies with never ask, then show rationale denied portion
				StaticVariableClass.showAlertDialogContact
						(this,
								context.getString(R.string.allow_permission),
								context.getString(R.string.contact_permission_required),
								false);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// check for permission for settings
		if (StaticVariableClass.permissionRequestedSetting) {

			// Settings.System.canWrite exists only from API 23, hence the version check; on older
			// versions, or with no pending id, the request is simply dropped, because the flag is
			// cleared after this block.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && StaticVariableClass.idRingtone != -1) {

			    // if system permission granted
				if (Settings.System.canWrite(context)) {

					if (StaticVariableClass.setAudioType(StaticVariableClass.audioPathSet, StaticVariableClass.idRingtone, this)) {
					    // Ids 1, 2 and 3 pick the alarm, notification and ringtone messages; any
					    // other id shows no toast but still clears the pending state.
					    switch (StaticVariableClass.idRingtone) {

						    case 1:
							    Toast.makeText(context, R.string.alarmtone_set_text, Toast.LENGTH_LONG).show();
							    break;

						    case 2:
							    Toast.makeText(context, R.string.notification_tone_set_text, Toast.LENGTH_LONG).show();
							    break;

						    case 3:
							    Toast.makeText(context, R.string.ringtone_set_text, Toast.LENGTH_LONG).show();
							    break;

						    default:
							    break;

                        }

						// clear the pending setting request
						StaticVariableClass.audioPathSet = "";
						StaticVariableClass.idRingtone = -1;
						StaticVariableClass.permissionRequestedSetting = false;
					}
				}
				else if (StaticVariableClass.idRingtone > 0) {

					// does not get granted yet
					StaticVariableClass.customeToastDenie(this.getString(R.string.system_permission_not_given),
							this, StaticVariableClass.idRingtone);
				}
			}

			// flag set for permission provided
			StaticVariableClass.permissionRequestedSetting = false;
		}

		// check for permission for contact
		if (StaticVariableClass.permissionRequestedContact) {

			// Retries the contact ringtone after the return from the permission screen; the flag
			// is cleared whether or not the attempt succeeds, so it is tried only once.
			if (StaticVariableClass.setRingToneForContact(StaticVariableClass.audio_uri_contact, this, StaticVariableClass.uri_for_contact)) {
			    Toast.makeText(this, R.string.ringtone_assing_text, Toast.LENGTH_SHORT).show();
            }

			// remove the flag
			StaticVariableClass.permissionRequestedContact = false;

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference only if it still points at this instance, so destroying an
		// old instance after a newer one was created leaves the newer reference in place.
		if (context == this) context = null;
	}

}
