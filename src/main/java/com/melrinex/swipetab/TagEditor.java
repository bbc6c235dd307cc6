/*
 * Shows the tracks returned by TrackFile.getItems for the "MetadataChanged" key in a ListView and
 * can mix native ad rows into the same list. tag_data backs the ArrayAdapter built in
 * showTrimList, so song rows and ad rows share one list. Ad rows are built as TrackFile(obj, true)
 * and detected through getFlag(). A tap on a song row stores the row's index, path and Uri in
 * fields, then opens a dialog whose handlers share the file, pass it to
 * StaticVariableClass.setAudioType, pick a contact for it (finished in onActivityResult), queue it
 * in SongService, or delete one or all files. The MediaMetadataRetriever used for row artwork
 * lives from onCreateView to onDestroyView.
 */
package com.melrinex.swipetab;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melrinex.audioeditor.ListActivity;
import com.melrinex.audioeditor.MainActivity;
import com.melrinex.audioeditor.R;
import com.melrinex.audioeditor.StaticVariableClass;
import com.melrinex.audioeditor.TrackFile;
import com.melrinex.audioplayer.AudioPlayerActivity;
import com.melrinex.audioplayer.AudioplayerList;
import com.melrinex.audioplayer.service.SongService;
import com.melrinex.audioplayer.util.PlayerConstants;
import com.melrinex.audioplayer.util.UtilFunctions;
import com.melrinex.ffmpeg.servicestart;
import com.melrinex.showad.AdFlags;
import com.melrinex.showad.AdSettings_local;
import com.melrinex.showad.CustomNativeAdsList;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class TagEditor extends Fragment {

    boolean cheakplay = true;
    MediaPlayer mediaPlayer;
    @NonNull
    Handler seekHandler = new Handler();
    /**
     * Scratch reference to the row being bound in getView; it is overwritten on every bind and
     * means nothing outside that call.
     */
    private TrackFile searchResult;
    /**
     * Index of the last tapped row. The single-delete handler reads it later, when its confirm
     * button is pressed, so it must still point at the same entry of tag_data at that moment.
     */
    private int pos;
    /**
     * Path of the last tapped song. The play-all matcher and the three set-as handlers read it
     * after the dialog opens.
     */
    private String selecte_song_path;
    /**
     * Embedded picture bytes and the bitmap decoded from them for the row most recently bound;
     * both are replaced on every song-row bind.
     */
    private byte art[];
    private Bitmap songImage;
    boolean log;
    /**
     * Created in onCreateView and released in onDestroyView, so getView may only use it while the
     * view exists.
     */
    private MediaMetadataRetriever metaRetriver;
    private LayoutInflater mInflater;
    @Nullable
    ArrayAdapter<TrackFile> adapter;
    ArrayList<TrackFile> trackfile;
    public ListView trimlist;
    /**
     * After onCreateView this field points to the very list returned by getItems, so trackfile and
     * tag_data are one object and the adapter shows every in-place change to it.
     */
    public List<TrackFile> tag_data = new ArrayList<TrackFile>();
    private NativeAd ad;
    private AdChoicesView adChoicesView;
    @NonNull
    private List<CustomNativeAdsList> viewAdObect = new ArrayList<>();
    /**
     * Position of the first ad row. It is 2 by default, or 1 or 2 from setIndex when at least four
     * rows were loaded.
     */
    private int AD_INDEX = 2;

    /**
     * Parsed from the tapped path with Uri.parse. Its toString() gives back that same path, which
     * the share handler and onActivityResult turn into a file path again.
     */
    Uri audioUri;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // One retriever is created per view, shared by every row bind and released with the view.
        metaRetriver = new MediaMetadataRetriever();

        View inflatedView = inflater.inflate(R.layout.trimed, container, false);
        trimlist = inflatedView.findViewById(R.id.trimfile_list);

        try {
            // If loading throws, the catch leaves tag_data as the field's initial list and
            // AD_INDEX at its default of 2.
            trackfile = TrackFile.getItems(getActivity(), "MetadataChanged");
            // The old list is cleared first and the field is then repointed, so the adapter built
            // later binds to the loaded list itself.
            tag_data.clear();
            tag_data = trackfile;
            // A random ad slot is chosen only for lists of four or more rows. For example, with
            // ten rows setIndex returns 1 or 2, while with three rows AD_INDEX stays 2.
            if (tag_data != null && tag_data.size() >= 4) {

                AD_INDEX = setIndex();
            }
        } catch (Exception e) {
        }

        // mInflater must be set before showTrimList and addNativeAd run, because the adapter rows
        // and the ad views are inflated through it.
        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        AdView adView = inflatedView.findViewById(R.id.MainadView);

        // The banner is set up for this screen under the "tag_Fragment" key. onPause, onResume and
        // onDestroy later pass lifecycle strings for it to setUnsetBannerAd.
        AdSettings_local.show_bannerAdd(getActivity(), "tag_Fragment", adView);

        // The adapter has to exist before the ad block below, since addNativeAd ends with
        // adapter.notifyDataSetChanged().
        showTrimList();

      //******************  NATIVE ADVANCE ***********************************************************************


        AdSettings_local.setInitAppCounter(getActivity(), "facebookTagEditor");
        // The per-screen counters are kept under the "facebookTagEditor" key and read back just
        // below to decide whether an ad is due.
        AdSettings_local.setAppCounter(getActivity(), "facebookTagEditor");

        // When the stored purchase flag is true, the whole ad block is skipped and only the click
        // listener below is set.
        if (!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.purchaseFlag, "InApp"))) {

              if (AdSettings_local.isOnline(getActivity())) {

                  // First gate: the stored init counter must be strictly greater than its fire
                  // threshold. For example, 3 against 2 goes on, while 2 against 2 stops here.
                  int initCounter = AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInitAppCount, "facebookTagEditor"));
                  int initFire = AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInitFireCount, "facebookTagEditor"));


                  if (initCounter > initFire) {

                                                              // Second gate with the same strict comparison, using
                                                              // the running app counter against its own fire
                                                              // count.
                                                              int counter = AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookAppCounter, "facebookTagEditor"));
                                                              int fire = AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookFireCounter, "facebookTagEditor"));

                                                              if (counter > fire) {

                                                                  // A per-screen on/off flag read from preferences.
                                                                  // Only when it is true does a loaded ad source get
                                                                  // used.
                                                                  if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.facebookTagEditor, "facebookTagEditor"))) {


                                                                      // The Facebook ads manager is preferred once it
                                                                      // reports loaded. Otherwise the Google unified ads
                                                                      // cached in MainActivity are used.
                                                                      if ((MainActivity.listNativeAdsManager != null && MainActivity.listNativeAdsManager.isLoaded())) {

                                                                          try {
                                                                              // Same threshold as the AD_INDEX choice above: with
                                                                              // three rows or fewer no ad is inserted and the
                                                                              // counter is not reset.
                                                                              if (tag_data != null && tag_data.size() > 3) {
                                                                                  // A single ad is taken from the manager and wrapped
                                                                                  // in a one-item list, so only one Facebook ad row is
                                                                                  // built here.
                                                                                  ad = MainActivity.listNativeAdsManager.nextNativeAd();
                                                                                  List<NativeAd> adlist = new ArrayList<NativeAd>();
                                                                                  adlist.add(ad);
                                                                                  addNativeAd(adlist);


                                                                                  // The counter is reset only after an ad row was
                                                                                  // actually added, so a skipped attempt keeps
                                                                                  // counting towards the next one.
                                                                                  AdSettings_local.resetAppCounter(getActivity(), "facebookTagEditor");
                                                                              }
                                                                          } catch (Exception e) {
                                                                              e.printStackTrace();
                                                                          }


                                                                      } else {


                                                                          if (((MainActivity.mNativeAds != null && MainActivity.mNativeAds.size() > 0))) {
                                                                              if (tag_data != null && tag_data.size() > 3) {

                                                                                  // The int overload is used here. It stores
                                                                                  // placeholders instead of views, so getView fills
                                                                                  // these rows from MainActivity.getNextAds() at bind
                                                                                  // time.
                                                                                  addNativeAd(MainActivity.mNativeAds, 1);


                                                                                  // Same rule as the Facebook branch: the counter is
                                                                                  // reset only once ads were inserted.
                                                                                  AdSettings_local.resetAppCounter(getActivity(), "facebookTagEditor");

                                                                              }
                                                                          }
                                                                      }
                                                                  }
                                                              }

                                                          }


                  }

              }

                         // Registered after the ad block whatever its outcome. Taps on ad rows
                         // return at once, so only song rows open the action dialog.
                         trimlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                             @Override
                             public void onItemClick(AdapterView<?> adapterView, @Nullable View selecteview, int position, long id) {
                                 if (tag_data.get(position).getFlag()) return;
                                 // The index is kept in a field because the delete confirmation
                                 // reads it later, not during this callback.
                                 pos = position;
                                 try {
                                 // listEffect runs only on API 16 and later. Any failure in it is
                                 // caught, so the dialog still opens.
                                 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                                     if (selecteview != null) {
                                         ListActivity.listEffect(selecteview);
                                     }
                                 }
                                 } catch (Exception e) {
                                         e.printStackTrace();

                                     }
                                 selecte_song_path = tag_data.get(pos).getSongPath();

                                 // All dialog handlers below read these fields instead of the
                                 // position, so a later tap replaces what they act on.
                                 audioUri = Uri.parse(selecte_song_path);

                                 try {

                                     // A new dialog is built on every tap. Each of its rows either
                                     // dismisses it and acts, or opens a second dialog of its own.
                                     final Dialog dialog = new Dialog(getActivity(), R.style.CustomStyle);
                                     dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                     dialog.setContentView(R.layout.trimfile_custome_dialog);

                                     LinearLayout shareTrack = dialog.findViewById(R.id.trim_dialog_share);
                                     LinearLayout useasTrack = dialog.findViewById(R.id.trim_dialog_useas);
                                     LinearLayout deletekTrack = dialog.findViewById(R.id.trim_dialog_delete);
                                     LinearLayout palyallTrack = dialog.findViewById(R.id.trim_dialog_playall);
                                     LinearLayout deleteallTrack = dialog.findViewById(R.id.trim_dialog_deleteall);
                                     LinearLayout contactTrack = dialog.findViewById(R.id.trim_dialog_contact);
                                     TextView title = dialog.findViewById(R.id.list_dialog_title);
                                     // If reading the title throws, a fixed placeholder title is
                                     // shown instead.
                                     try {
                                         title.setText(tag_data.get(pos).getSongTitle());
                                     } catch (Exception e) {
                                         title.setText("Unknown Titte");
                                     }


                                     contactTrack.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {

                                             // Request code 22 is matched in onActivityResult,
                                             // which receives the chosen contact's URI and pairs
                                             // it with audioUri.
                                             Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);

                                             startActivityForResult(intent, 22);

                                             dialog.dismiss();

                                         }
                                     });


                                     palyallTrack.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {

                                             if (dialog != null) {
                                                 dialog.dismiss();

                                             }

                                             try {

                                                 // The global song list is rebuilt and searched for
                                                 // the tapped path. If no entry matches, SONG_NUMBER
                                                 // keeps whatever value it had before.
                                                 PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(getActivity());
                                                 for (int i = 0; i < PlayerConstants.SONGS_LIST.size(); i++) {
                                                     String songPath = PlayerConstants.SONGS_LIST.get(i).getPath().toString();

                                                     if (selecte_song_path.equals(songPath)) {
                                                         PlayerConstants.SONG_NUMBER = i;
                                                         break;
                                                     }
                                                 }

                                             } catch (Exception e) {
                                                 e.printStackTrace();
                                             }


                                             // Playback is marked as not paused and shuffle is
                                             // turned off before the service is started or told to
                                             // move on.
                                             PlayerConstants.SONG_PAUSED = false;
                                             PlayerConstants.PLAYER_SHUFFLE_Flag =false;


                                             //Check is service is active
                                             if (!UtilFunctions.isServiceRunning(SongService.class.getName(), getActivity())) {
                                                 Intent svc = new Intent(getActivity(), SongService.class);
                                                 getActivity().startService(svc);
                                             } else {
                                                 try{
                                                     SongService.player_service.setNextSong();
                                                 }catch (Exception e){

                                                 }
                                             }


                                             // The player screen opens in both cases, even if the
                                             // song lookup above failed.
                                             Intent intent = new Intent(getActivity(), AudioPlayerActivity.class);
                                             startActivity(intent);


                                         }
                                     });


                                     shareTrack.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {
                                             if (dialog != null) {
                                                 dialog.dismiss();

                                             }
                                             // The File is built from the Uri's string form, which
                                             // is the plain path the Uri was parsed from.
                                             final File file = new File(audioUri.toString());
                                             final Uri uri;
                                             Intent intent = new Intent(Intent.ACTION_SEND).setType("audio/*");
                                             if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                 uri = FileProvider.getUriForFile(
                                                         getContext(),
                                                         "com.melrinex.audioeditor.provider", file);
                                                 intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                             } else {
                                                 uri = Uri.fromFile(file);
                                             }
                                             intent.putExtra(Intent.EXTRA_STREAM, uri);
                                             startActivity(Intent.createChooser(intent, getString(R.string.share_to_text)));
                                         }
                                     });

                                     useasTrack.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {

                                             dialog.dismiss();

                                             // A second dialog with three targets. Each one
                                             // dismisses itself, and a toast shows only when
                                             // setAudioType returns true.
                                             final Dialog useasdialog = new Dialog(getActivity(), R.style.CustomStyle);
                                             useasdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                             useasdialog.setContentView(R.layout.useas_dialog);
                                             LinearLayout alarm = useasdialog.findViewById(R.id.useas_alarmtone);
                                             LinearLayout ringtone = useasdialog.findViewById(R.id.useas_ringtone);
                                             LinearLayout notification = useasdialog.findViewById(R.id.useas_notification);
                                             alarm.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View view) {

                                                     useasdialog.dismiss();

                                                     // The literal codes 1 and 3 and
                                                     // RingtoneManager.TYPE_NOTIFICATION are what tell
                                                     // setAudioType which target to use; their meaning is
                                                     // decided inside that method.
                                                     if (StaticVariableClass.setAudioType(selecte_song_path, 1, getActivity())) {
                                                         Toast.makeText(getActivity(), R.string.alarmtone_set_text, Toast.LENGTH_LONG).show();
                                                     }
                                                 }
                                             });

                                             ringtone.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View view) {
                                                     // Only the ringtone handler catches exceptions. Here
                                                     // a failure just means that no toast appears.
                                                     try {

                                                         useasdialog.dismiss();
                                                         if (StaticVariableClass.setAudioType(selecte_song_path, 3, getActivity())) {
                                                             Toast.makeText(getActivity(), R.string.ringtone_set_text, Toast.LENGTH_LONG).show();
                                                         }
                                                     } catch (Exception e) {
                                                     }

                                                 }
                                             });


                                             notification.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View view) {
                                                     useasdialog.dismiss();
                                                     if (StaticVariableClass.setAudioType(selecte_song_path, RingtoneManager.TYPE_NOTIFICATION, getActivity())) {
                                                         Toast.makeText(getActivity(), R.string.notification_tone_set_text, Toast.LENGTH_LONG).show();
                                                     }
                                                 }
                                             });

                                             useasdialog.show();


                                         }
                                     });

                                     deleteallTrack.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {

                                             dialog.dismiss();

                                             // Confirmation dialog built on the shared delete
                                             // layout; its message is switched to the delete-all
                                             // text.
                                             final Dialog allfiledelete = new Dialog(getActivity(), R.style.CustomStyle);
                                             allfiledelete.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                             allfiledelete.setContentView(R.layout.fragment_delete_alert);
                                             Button ok = allfiledelete.findViewById(R.id.cf_ok);
                                             Button cancel = allfiledelete.findViewById(R.id.cf_cancel);
                                             TextView alert = allfiledelete.findViewById(R.id.delete_msg);
                                             alert.setText(R.string.delete_all_file_text);

                                             ok.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View view) {

                                                     try {


                                                         // The size is read once and the list is not changed
                                                         // during the loop. Ad rows are skipped because they
                                                         // carry no song path, so only song files and their
                                                         // MediaStore rows are deleted.
                                                         int size = tag_data.size();
                                                         for (int i = 0; i < size; i++) {
                                                            if(!tag_data.get(i).getFlag()){
                                                             testDeleteFile(tag_data.get(i).getSongPath().toString());
                                                         }
                                                         }
                                                         // Clearing also drops the ad rows, so the list is
                                                         // empty after this, whatever it held before.
                                                         tag_data.clear();
                                                         adapter.notifyDataSetChanged();
                                                         allfiledelete.dismiss();

                                                         // The library is queried again. When no songs
                                                         // remain, the animated player button is swapped for
                                                         // the plain one, the service is stopped and any open
                                                         // player screens are finished.
                                                         PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(getContext());

                                                         if (PlayerConstants.SONGS_LIST.size() == 0) {

                                                             MainActivity.animated_player_button.setVisibility(View.GONE);
                                                             MainActivity.rocketAnimation.stop();
                                                             MainActivity.plain_player_button.setVisibility(View.VISIBLE);

                                                             Intent svc = new Intent(getActivity(), SongService.class);
                                                             getActivity().stopService(svc);
                                                             if (AudioPlayerActivity.context != null)
                                                                 AudioPlayerActivity.context.finish();

                                                             if (AudioplayerList.context != null)
                                                                 AudioplayerList.context.finish();
                                                         }



                                                     } catch (Exception e) {
                                                         e.printStackTrace();
                                                     }

                                                     // Runs even when the block above threw partway, so
                                                     // the list shows whatever state tag_data reached.
                                                     adapter.notifyDataSetChanged();

                                                 }
                                             });

                                             cancel.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View view) {
                                                     allfiledelete.dismiss();
                                                 }
                                             });

                                             allfiledelete.show();

                                         }
                                     });

                                     deletekTrack.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {

                                             dialog.dismiss();
                                             // Same confirmation layout as delete-all, but it
                                             // keeps its default message.
                                             final Dialog filedelete = new Dialog(getActivity(), R.style.CustomStyle);
                                             filedelete.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                             filedelete.setContentView(R.layout.fragment_delete_alert);
                                             Button ok = filedelete.findViewById(R.id.cf_ok);
                                             Button cancel = filedelete.findViewById(R.id.cf_cancel);

                                             ok.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View view) {

                                                     // Uses pos as saved at tap time, not the position of
                                                     // a row chosen later.
                                                     testDeleteFile(tag_data.get(pos).getSongPath().toString());
                                                     filedelete.dismiss();
                                                     try {
                                                         // Same check as in delete-all. If this was the last
                                                         // song in the library, the player service and
                                                         // screens are shut down.
                                                         PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(getContext());

                                                         if (PlayerConstants.SONGS_LIST.size() == 0) {

                                                             MainActivity.animated_player_button.setVisibility(View.GONE);
                                                             MainActivity.rocketAnimation.stop();
                                                             MainActivity.plain_player_button.setVisibility(View.VISIBLE);

                                                             Intent svc = new Intent(getActivity(), SongService.class);
                                                             getActivity().stopService(svc);
                                                             if (AudioPlayerActivity.context != null)
                                                                 AudioPlayerActivity.context.finish();

                                                             if (AudioplayerList.context != null)
                                                                 AudioplayerList.context.finish();
                                                         }
                                                     } catch (Exception e) {
                                                         e.printStackTrace();
                                                     }

                                                     // The row is removed after the file and library
                                                     // steps, even when the library refresh threw.
                                                     tag_data.remove(pos);
                                                     adapter.notifyDataSetChanged();
                                                 }
                                             });

                                             cancel.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View view) {
                                                     filedelete.dismiss();
                                                 }
                                             });

                                             filedelete.show();


                                         }
                                     });

                                     dialog.show();
                                 } catch (Exception e) {
                                     e.printStackTrace();
                                 }


                             }
                         });


        return inflatedView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        AdSettings_local.setUnsetBannerAd("onpause", getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        AdSettings_local.setUnsetBannerAd("onresume", getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdSettings_local.setUnsetBannerAd("ondestroy", getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Releases the retriever created in onCreateView. Any exception is ignored, so a
            // failed release never blocks view teardown.
            metaRetriver.release();
        } catch (Exception e) {
        }
    }

    void showTrimList() {


        // The adapter wraps the tag_data object itself, so every handler that edits tag_data in
        // place only needs notifyDataSetChanged to redraw.
        adapter = new ArrayAdapter<TrackFile>(getActivity(), R.layout.tab_songlist_adapter, tag_data) {


            @Override
            @NonNull
            public View getView(int position, @Nullable View convertView, ViewGroup parent) {


                // Ad rows skip the song holder entirely and return their own view.
                if (tag_data.get(position).getFlag()) {

                    // With no stored ad objects, or a row holding no prebuilt view, a fresh
                    // unified ad template is inflated for every bind and filled with the next ad
                    // from MainActivity.
                    if (StaticVariableClass.facebook_ad_Obj.size() <= 0 || !(tag_data.get(position).getObj() instanceof View)) {

                        View inflatedView = mInflater.inflate(R.layout.native_advance_like_facebook, null);
                        UnifiedNativeAdView adView = inflatedView.findViewById(R.id.ads);
                        MainActivity.populateAppInstallAdView(MainActivity.getNextAds(), adView);
                        return inflatedView;

                    } else {


                        // With SDK_INT of 99 or lower, the else branch returns the view already
                        // stored in the row.
                        if (Build.VERSION.SDK_INT > 99) {

                            try {

                                // When a Facebook ad was fetched in onCreateView, a new view is
                                // built for it on every bind, with an AdChoices badge attached.
                                if (ad != null) {

                                    View adViewHolder = mInflater.inflate(R.layout.facebook_native_sample, null);

                                    LinearLayout adChoicesContainer = adViewHolder.findViewById(R.id.ad_choices_container);
                                    adChoicesView = new AdChoicesView(getContext(), ad, true);
                                    adChoicesContainer.addView(adChoicesView);

                                    ListActivity.inflateAdForNaught(ad, adViewHolder, getContext());


                                    return adViewHolder;

                                } else {

                                    return (View) tag_data.get(position).getObj();

                                }

                            } catch (Exception e) {

                                System.gc();
                                // On any failure the view stored in the row is returned instead.
                                return (View) tag_data.get(position).getObj();
                            }
                        } else {
                            return (View) tag_data.get(position).getObj();
                        }
                    }

                } else {

                    View view;
                    ViewHolder2 holder = null;


                    // A recycled view is reused only when it is a LinearLayout with a holder tag.
                    // Ad views can come back as convertView because a single view type is
                    // reported, and this check keeps them from being filled as song rows.
                    if (convertView != null && convertView instanceof LinearLayout) {
                        if (convertView.getTag() != null) {
                            holder = (ViewHolder2) convertView.getTag();
                            view = convertView;
                        } else {
                            // A LinearLayout without a tag is not reused; a fresh row is inflated
                            // and tagged with a new holder.
                            holder = new ViewHolder2();
                            mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            view = mInflater.inflate(R.layout.tab_songlist_adapter, parent, false);
                            holder.imageview = view.findViewById(com.facebook.ads.R.id.icon);
                            holder.textView = view.findViewById(R.id.videoname);
                            holder.texttype = view.findViewById(R.id.videostype);
                            holder.textsize = view.findViewById(R.id.videosize);

                            view.setTag(holder);
                            System.gc();

                        }
                    } else {
                        // No convertView, or one of another kind: a new row is inflated and its
                        // child views are looked up.
                        holder = new ViewHolder2();

                        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        view = mInflater.inflate(R.layout.tab_songlist_adapter, parent, false);
                        holder.imageview = view.findViewById(com.facebook.ads.R.id.icon);
                        holder.textView = view.findViewById(R.id.videoname);
                        holder.texttype = view.findViewById(R.id.videostype);
                        holder.textsize = view.findViewById(R.id.videosize);
                    }


                    searchResult = tag_data.get(position);


                    try {
                        // The shared retriever is pointed at this row's file on every bind. A
                        // missing or unreadable file throws and falls back to the default icon.
                        metaRetriver.setDataSource(searchResult.getSongPath().toString());

                        art = metaRetriver.getEmbeddedPicture();

                        // Embedded artwork is decoded at full size on each bind. Files without a
                        // picture get the default song drawable.
                        if (art != null) {
                            songImage = BitmapFactory.decodeByteArray(art, 0, art.length);
                            holder.imageview.setImageBitmap(songImage);
                            holder.imageview.setScaleType(ImageView.ScaleType.FIT_XY);
                        } else {
                            holder.imageview.setImageResource(R.drawable.list_song);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        holder.imageview.setImageResource(R.drawable.list_song);
                    }

                    holder.textView.setText(searchResult.getSongTitle());

                    String length = servicestart.getTimeForTrackFormat(searchResult.getSongDuration());
                    // The type label is the text after the last dot of the trimmed path. For
                    // example "/music/a.b.mp3" gives "mp3", and a path with no dot gives
                    // lastIndexOf -1, start 0 and so the whole path.
                    String type = searchResult.getSongPath().trim().substring(searchResult.getSongPath().trim().lastIndexOf(".") + 1, searchResult.getSongPath().trim().length());

                    // The subtitle joins the album, the formatted duration and the extension with
                    // a spaced "|" between them.
                    holder.texttype.setText(searchResult.getSongAlbum() + "  |  " + length + "  |  " + type);


                    holder.id = position;

                    return view;
                }

            }

        };

        trimlist.setAdapter(adapter);

    }

    private void scanMediaCard(String filePath) {

        try {
            String[] paths = {filePath};
            // Asks the media scanner to index a single path. No MIME type is given, the completion
            // callback does nothing, and exceptions are ignored.
            MediaScannerConnection.scanFile(getActivity(), paths, null, new MediaScannerConnection.OnScanCompletedListener() {

                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
            });
        } catch (Exception e) {
        }

    }

    private void copyFile(@NonNull File sourceFile, @NonNull File destFile) {
        FileChannel source = null;
        FileChannel destination = null;


        try {

            // A missing source returns before any channel is opened, so the destination is neither
            // created nor truncated.
            if (!sourceFile.exists()) {
                return;
            }

            source = new FileInputStream(sourceFile).getChannel();
            // Opening a FileOutputStream truncates an existing destination before the copy starts.
            destination = new FileOutputStream(destFile).getChannel();
            // The whole source is copied in one transferFrom call, starting at destination
            // position 0. Exceptions are caught below and nothing is reported.
            if (destination != null && source != null)
                destination.transferFrom(source, 0, source.size());


        } catch (Exception e) {

        } finally {
            // The channels are closed in finally, so they are released whether or not the copy
            // succeeded.
            try {

                if(source!=null) {
                    source.close();
                if (destination!=null)
                    destination.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void testDeleteFile(@NonNull String file) {
        // The result of File.delete is ignored, so the MediaStore entry below is removed even when
        // the file itself could not be deleted.
        File fdelete = new File(file);
        fdelete.delete();
        ContentResolver resolver = getActivity().getContentResolver();
        // Removes every external audio row whose DATA column equals the given path exactly; a
        // different spelling of the same path matches nothing.
        resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{file});

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @NonNull Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the contact-picker request sent with code 22. The chosen contact URI is
        // paired with the last tapped track's path, and any failure, such as missing data, is
        // ignored.
        if (requestCode == 22 && resultCode == Activity.RESULT_OK) {

            try {
                Uri contactData = data.getData();
                if (StaticVariableClass.setRingToneForContact(audioUri.toString(), getActivity(), contactData)) {
                    Toast.makeText(getActivity(), R.string.ringtone_assing_text, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {

            }
        }

    }

    /**
     * Replaces the current Facebook ad batch. It unregisters the old ad views, takes the old ad
     * rows out of tag_data, builds one view per new ad, shuffles them and inserts them into the
     * list. It is synchronized so that two batches are not merged into tag_data at once.
     */
    public synchronized void addNativeAd(@Nullable List<NativeAd> ads) {
        // A null or empty list leaves the current ad rows and viewAdObect untouched.
        if (ads == null) {
            return;
        }

        if (ads.size() < 1)
            return;

        if (viewAdObect.size() > 0) {

            // Each ad from the previous batch is unregistered from its view before that view
            // leaves the list.
            for (int i = 0; i < viewAdObect.size(); i++) {
                viewAdObect.get(i).getNativeAds().unregisterView();
            }
            // The stored multi-ad flag picks the layout here, as in the insertion step below. In
            // multi mode, flagged rows are removed from tag_data.
            if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "FaceboookInputGalleryMultiAddTrueFalse"))) {

                for (int i = 0; i < tag_data.size(); i++) {
                    if (tag_data.get(i).getFlag()) {
                        tag_data.remove(i);
                    }
                }
            } else if (AD_INDEX < tag_data.size() && tag_data.get(AD_INDEX).getFlag()) {
                // In single-ad mode the earlier ad sits at AD_INDEX. A song row found there, as in
                // a freshly loaded list, is kept.
                tag_data.remove(AD_INDEX);
            }

            viewAdObect.clear();
            adapter.notifyDataSetChanged();

        }

        viewAdObect.clear();


        for (int i = 0; i < ads.size(); i++) {


            // Each ad gets its own inflated view with an AdChoices badge. The pair is stored so
            // that getObj() of the inserted row is a ready View.
            View adViewHolder = mInflater.inflate(R.layout.facebook_native_sample, null);

            LinearLayout adChoicesContainer = adViewHolder.findViewById(R.id.ad_choices_container);
            adChoicesView = new AdChoicesView(getActivity(), ads.get(i), true);
            adChoicesContainer.addView(adChoicesView);

            ListActivity.inflateAd_new_for_gallery(ads.get(i), adViewHolder, getActivity());

            viewAdObect.add(new CustomNativeAdsList(ads.get(i), adViewHolder));


        }

try{
        // Shuffling only changes which ad lands in which slot; the slot positions stay the same.
        Collections.shuffle(viewAdObect);
}catch (Exception e){

}

        // Multi mode spaces ads through the list. For example, with 45 rows, AD_INDEX 2 and an
        // interval of 20, ads go in at 2, 22 and 42 as the list grows to 48, leaving 19 rows
        // between ads.
        if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "FaceboookInputGalleryMultiAddTrueFalse"))) {
            int interval=20;
            try {
                // The spacing comes from a resource, and the loop falls back to 20 if reading it
                // fails.
                interval = getContext().getResources().getInteger(R.integer.facebook_ads_interval);
            } catch (Exception e) {
                interval = 20;
                e.printStackTrace();
            }

            int adposition = 0;

            for (int i = 0; i < tag_data.size(); i += interval) {

                try {
                    if ((AD_INDEX + i) < tag_data.size()) {
                        // Ads are reused in order once every one has been placed, since adposition
                        // wraps back to 0.
                        tag_data.add(AD_INDEX + i, new TrackFile(viewAdObect.get(adposition).getViewObj(), true));
                        adposition++;
                        if (adposition >= viewAdObect.size()) {
                            adposition = 0;
                        }
                    }
                } catch (Exception e) {

                }
            }

        } else {

            // Single mode inserts just the first shuffled ad at AD_INDEX.
            tag_data.add(AD_INDEX, new TrackFile(viewAdObect.get(0).getViewObj(), true));
        }

        adapter.notifyDataSetChanged();


    }



    /**
     * Same replacement flow for Google unified ads, but with no unregister step and no views built
     * here.
     */
    public synchronized void addNativeAd(@Nullable List<UnifiedNativeAd> ads,int forNativeAd) {
        if (ads == null) {
            return;
        }

        if (ads.size() < 1)
            return;

        if (viewAdObect.size() > 0) {



            if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "FaceboookInputGalleryMultiAddTrueFalse"))) {

                for (int i = 0; i < tag_data.size(); i++) {
                    if (tag_data.get(i).getFlag()) {
                        tag_data.remove(i);
                    }
                }
            } else if (AD_INDEX < tag_data.size() && tag_data.get(AD_INDEX).getFlag()) {
                tag_data.remove(AD_INDEX);
            }

            viewAdObect.clear();
            adapter.notifyDataSetChanged();

        }

        viewAdObect.clear();


        for (int i = 0; i < ads.size(); i++) {

            // A plain Object is stored as the row's view object. getView then sees a non-View and
            // fills a fresh unified template from MainActivity.getNextAds() rather than from this
            // list.
            viewAdObect.add(new CustomNativeAdsList(ads.get(i), new Object()));
        }

        try{
              Collections.shuffle(viewAdObect);
        }catch (Exception e){

        }

        // Spacing works exactly as in the Facebook overload. For example, 30 rows with AD_INDEX 1
        // and interval 20 gets ads at 1 and 21.
        if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "FaceboookInputGalleryMultiAddTrueFalse"))) {
            int interval=20;
            try {
                interval = getContext().getResources().getInteger(R.integer.facebook_ads_interval);
            } catch (Exception e) {
                interval = 20;
                e.printStackTrace();
            }

            int adposition = 0;

            for (int i = 0; i < tag_data.size(); i += interval) {

                try {
                    if ((AD_INDEX + i) < tag_data.size()) {
                        tag_data.add(AD_INDEX + i, new TrackFile(viewAdObect.get(adposition).getViewObj(), true));
                        adposition++;
                        if (adposition >= viewAdObect.size()) {
                            adposition = 0;
                        }
                    }
                } catch (Exception e) {

                }
            }

        } else {

            tag_data.add(AD_INDEX, new TrackFile(viewAdObect.get(0).getViewObj(), true));
        }

        adapter.notifyDataSetChanged();


    }




    /**
     * nextInt(3) yields 0, 1 or 2, and 0 is mapped to 1. The result is therefore 1 about two times
     * in three and 2 otherwise, never 0.
     */
    public int setIndex(){

        Random r = new Random();
        int nextInt = r.nextInt(3);
        if (nextInt == 0) {
            nextInt = 1;
        }
        return nextInt;

    }

    private int convertDpToPixels(int paddingDP) {

        // Multiplies by the display density and adds 0.5 before the int cast, so the result rounds
        // to the nearest pixel. For example, 3 dp at density 2.625 gives 7.875 + 0.5, which
        // becomes 8.
        return (int) ((paddingDP * getActivity().getResources().getDisplayMetrics().density) + 0.5F);

    }
}
