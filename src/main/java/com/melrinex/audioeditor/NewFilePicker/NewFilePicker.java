/*
 * Lets the user pick an audio file in two steps: first a folder list, then the tracks inside the
 * chosen folder, both in one layout and switched by visibility. The shared mode string
 * ListActivity.list_onclik picks tag-aware folder and track queries when it is "metadata", and
 * adds an extension check when it is "trim". Choosing a track returns its path under
 * EXTRA_FILE_PATH with RESULT_OK and finishes. The back button and system back go from tracks to
 * folders before leaving. Opening a folder may also insert native ads into the track list and
 * request more ads for later.
 */
package com.melrinex.audioeditor.NewFilePicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.melrinex.audioeditor.ListActivity;
import com.melrinex.audioeditor.MainActivity;
import com.melrinex.audioeditor.MyTracker;
import com.melrinex.audioeditor.R;
import com.melrinex.audioeditor.Track;
import com.melrinex.showad.AdFlags;
import com.melrinex.showad.AdSettings_local;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewFilePicker extends Activity {

    /**
     * Result extra key under which the chosen file path is returned to the caller.
     */
    public static final String EXTRA_FILE_PATH = "file_path";
    FilePickerAdapter filePickerAdapter ;
    FilePickerSecondLevelAdapter filePickerSecondLevelAdapter;
    /**
     * The same list object the second-level adapter holds and adds ad rows to, so click positions
     * index it directly.
     */
    List<Track> list_of_filesong;
    Button back_from_file;
    ListView file_picker_listview,file_picker_secondLevelList;
    Map<String,Integer> file_List;
    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_file_picker);
        ((MyTracker) getApplication()).getTracker(MyTracker.TrackerName.APP_TRACKER);
        AdSettings_local.ShowingAd(NewFilePicker.this,128,true,"filePicker_Activity");
        back_from_file = findViewById(R.id.back_from_file);
        file_picker_listview = findViewById(R.id.file_picker_listview);
        file_picker_secondLevelList = findViewById(R.id.file_picher_second_level);
        // Metadata mode lists folders from the tag-aware query; every other mode uses the general
        // one.
        if("metadata".equals(ListActivity.list_onclik)){
            file_List = Track.getParentFileListForTag(NewFilePicker.this);
        }else {
            file_List = Track.getParentFileList(NewFilePicker.this);
        }
        filePickerAdapter = new FilePickerAdapter(file_List,NewFilePicker.this);
        file_picker_listview.setAdapter(filePickerAdapter);

        file_picker_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Folder positions map into the adapter's sorted path list, which is the order the
                // rows are drawn in.
                if("metadata".equals(ListActivity.list_onclik)){
                    list_of_filesong = Track.getSongListFromPathForTag(NewFilePicker.this,filePickerAdapter.file_path_list.get(position));
                }else {
                    list_of_filesong = Track.getSongListFromPath(NewFilePicker.this, filePickerAdapter.file_path_list.get(position));
                }
                // A new adapter is created on each folder tap, so ad rows from an earlier folder
                // do not carry over.
                filePickerSecondLevelAdapter = new FilePickerSecondLevelAdapter(NewFilePicker.this,list_of_filesong);

                file_picker_listview.setVisibility(View.GONE);
                file_picker_secondLevelList.setVisibility(View.VISIBLE);
                file_picker_secondLevelList.setAdapter(filePickerSecondLevelAdapter);

                // Ads are tried only when no purchase flag is stored, the device is online and the
                // file picker ad preference is on.
                if (!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(NewFilePicker.this, AdFlags.purchaseFlag, "InApp"))) {
                    if (AdSettings_local.isOnline(NewFilePicker.this)) {
                        if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(NewFilePicker.this,
                                AdFlags.facebookout_file_picker, "facebookout_file_picker"))) {
                            // A loaded Facebook manager supplies one ad; otherwise cached AdMob
                            // ads are used. Both paths need more than three tracks, which keeps
                            // the insert at AD_INDEX inside the list.
                            if(MainActivity.listNativeAdsManager != null && MainActivity.listNativeAdsManager.isLoaded()){
                                if (list_of_filesong != null && list_of_filesong.size() > 3) {
                                    NativeAd nativeAd = MainActivity.listNativeAdsManager.nextNativeAd();
                                    List<NativeAd> nativeAds = new ArrayList<NativeAd>();
                                    nativeAds.add(nativeAd);
                                    filePickerSecondLevelAdapter.addNativeAd(nativeAds);
                                }
                            }else {
                                if (MainActivity.mNativeAds != null && MainActivity.mNativeAds.size() > 0) {
                                    if (list_of_filesong != null && list_of_filesong.size() > 3) {
                                        filePickerSecondLevelAdapter.addNativeAd(MainActivity.mNativeAds,1);
                                    }
                                }
                            }

                            // Asks the Facebook manager for more ads after one is used, so later
                            // folders can be filled.
                            if(MainActivity.listNativeAdsManager != null)
                                MainActivity.listNativeAdsManager.loadAds();

                            // An AdMob reload starts only when the loader exists and is idle and
                            // either the ad cache is empty or a reload was flagged. The pending ad
                            // list is cleared first, and four ads are requested.
                            if(MainActivity.adLoader != null && ((MainActivity.mNativeAds.size() == 0 && !MainActivity.adLoader.isLoading()) || (!MainActivity.adLoader.isLoading() && MainActivity.reloadNativeAds)))
                            {
                                MainActivity.tempNativeAds.clear();
                                MainActivity.adLoader.loadAds(new AdRequest.Builder()
                                        .addTestDevice("DEE1770B232F9E8D54FD4A03E729311E")
                                        .addTestDevice("2B9E20FF24F394AD5060700B73064EAC")
                                        .addTestDevice("3E3EF9DC9AE509B2080287B0FB68BCF4")
                                        .addTestDevice("C8E12BEC3ECFFBEA47993137E7142E7F")
                                        .addTestDevice("67D4952133FE3E8A49082C955EDEB58E")
                                        .addTestDevice("108BCAA365365C3FC7B2596934522337")
                                        .addTestDevice("6743B884CCAE2DB0C0F8B03E6D644CD8")
                                        .addTestDevice("55CFE6583A10B54CBA4EE80E7B89E943")
                                        .build(),4);
                                // Clearing the flag and resetting the counter stop repeated
                                // requests until the flag is set again.
                                MainActivity.reloadNativeAds = false;
                                Log.e("ADS", "new Request bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb");
                                AdSettings_local.resetAppCounter(getApplicationContext(), "facebook_reload_req_count");
                            }
                        }
                    }
                }


            }
        });

        file_picker_secondLevelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Trim mode accepts only the listed extensions; other modes return the path
                // unchecked.
                if("trim".equals(ListActivity.list_onclik)){
                    String path = list_of_filesong.get(position).getSongPath();
                    String extension =path.trim().substring(path.trim().lastIndexOf(".") + 1, path.trim().length());

                    // The comparison is exact and case-sensitive, so "song.MP3" yields "MP3" and
                    // shows the toast instead of returning a path.
                    if (!extension.equals("3gpp") && !extension.equals("3gp") && !extension.equals("mp3") && !extension.equals("aac")
                            && !extension.equals("amr") && !extension.equals("m4a") && !extension.equals("wav")) {

                        Toast.makeText(NewFilePicker.this, R.string.msg_when_audioformat_not_support, Toast.LENGTH_SHORT).show();

                    } else {

                        Intent result = new Intent();
                        result.putExtra(EXTRA_FILE_PATH, list_of_filesong.get(position).getSongPath());
                        setResult(Activity.RESULT_OK, result);
                        finish();
                    }
                }else {
                    Intent result = new Intent();
                    result.putExtra(EXTRA_FILE_PATH, list_of_filesong.get(position).getSongPath());
                    setResult(Activity.RESULT_OK, result);
                    finish();
                }

            }
        });

        // Same rule as onBackPressed: from the track list it returns to the folders, otherwise it
        // closes the activity.
        back_from_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(file_picker_secondLevelList.getVisibility() == View.VISIBLE){
                    file_picker_secondLevelList.setVisibility(View.GONE);
                    file_picker_listview.setVisibility(View.VISIBLE);
                }else {
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {

        // System back first leaves the track list, and it closes the activity only from the folder
        // list.
        if(file_picker_secondLevelList.getVisibility() == View.VISIBLE){
            file_picker_secondLevelList.setVisibility(View.GONE);
            file_picker_listview.setVisibility(View.VISIBLE);
        }else {
            super.onBackPressed();
        }

    }

}
