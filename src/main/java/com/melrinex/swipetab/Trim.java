/*
 * Shows the saved trimmed audio tracks as a list, mixes native ad rows into it, and offers
 * per-track actions through dialogs. onCreateView loads the tracks into trimed_data, builds the
 * adapter with showTrimList, and then, if the stored counters and flags allow, inserts ads through
 * one of the two addNativeAd overloads. An ad row is a TrackFile whose flag is true and whose
 * object holds either an inflated ad view or a placeholder. Tapping a track row stores its
 * position and path in pos, selecte_song_path and audioUri. The share, set-as, contact, play and
 * delete handlers read those fields later, and so does onActivityResult once the contact picker
 * returns.
 */
package com.melrinex.swipetab;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class Trim extends Fragment {

    /**
     * Raw result of TrackFile.getItems for the "Trimmed" category; trimed_data is pointed at this
     * same list object once loading succeeds.
     */
    ArrayList<TrackFile> trackfile;
    /**
     * Backing list of the adapter, holding both track rows and ad rows (getFlag true), so its
     * indexes are list positions rather than track numbers. Every insert or removal must be
     * followed by adapter.notifyDataSetChanged for the list view to match.
     */
    public List<TrackFile> trimed_data = new ArrayList<>();
    /**
     * Path of the most recently tapped track; read later by the play, set-as and share handlers,
     * which run after the dialog opens.
     */
    private String selecte_song_path;
    public ListView trimlist;
    /**
     * Parsed from selecte_song_path on each tap; share turns its string form back into a File, and
     * onActivityResult passes that string when assigning a contact ringtone.
     */
    Uri audioUri;


    //List
    private String extension;
    /**
     * Scratch reference to the row currently being bound in getView.
     */
    private TrackFile searchResult;


    /**
     * Set in onCreateView before any ad code runs, because both addNativeAd overloads and the ad
     * branch of getView inflate rows with it.
     */
    private LayoutInflater mInflater;
    /**
     * List position of the tapped row; the single-delete confirmation removes exactly this index,
     * even if the list has changed since the tap.
     */
    private int pos;

    /**
     * Assigned in showTrimList; it stays null until then, so addNativeAd must not run before the
     * adapter exists.
     */
    @Nullable
    ArrayAdapter<TrackFile> adapter;
    boolean log;
    //facebook
    private AdChoicesView adChoicesView;
    /**
     * The one ad taken from listNativeAdsManager in onCreateView; getView builds a fresh row from
     * it when it is set.
     */
    private NativeAd ad;
    /**
     * Ads currently placed in the list, each paired with its row view or a placeholder; both
     * overloads clear it and rebuild it on every call.
     */
    @NonNull
    private List<CustomNativeAdsList> viewAdObect = new ArrayList<>();
    /**
     * List position of the first, or only, ad row. It starts at 2, and setIndex replaces it with 1
     * or 2 when at least five entries are loaded.
     */
    private int AD_INDEX = 2;


    /**
     * Builds the list, wires the banner and native ads, and attaches the row-click handler that
     * opens the per-track action dialog; the returned view holds trimlist and the banner
     * container.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

        // trimlist must be found before showTrimList, which attaches the adapter to it.
        View view = inflater.inflate(R.layout.trimed, container, false);
        trimlist = view.findViewById(R.id.trimfile_list);

        // If getItems throws, the exception is swallowed and trimed_data keeps the list it already
        // held, so the adapter below still receives a list.
        try {
            trackfile = TrackFile.getItems(getActivity(),"Trimmed");
            trimed_data.clear();
            // The adapter built in showTrimList wraps this same list object, so later changes to
            // trimed_data appear after notifyDataSetChanged.
            trimed_data = trackfile;
            // Only lists of five or more entries get a random ad position; shorter lists keep
            // AD_INDEX at its current value.
            if (trimed_data != null)
                if (trimed_data.size() >= 5)
                    AD_INDEX = setIndex();
        } catch (Exception e) {
        }

        // Must be set before addNativeAd is called below, because that method inflates ad rows
        // with mInflater.
        mInflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);


        AdSettings_local.show_bannerAdd(getActivity(), "trim_Fragment",view.findViewById(R.id.MainadView));
        // The adapter has to exist before any ad is inserted, since both addNativeAd overloads end
        // with adapter.notifyDataSetChanged.
        showTrimList();

        // The per-screen counters are initialised and bumped each time this view is created;
        // resetAppCounter below runs only after an ad has actually been inserted, so the counter
        // keeps growing until one is shown.
        AdSettings_local.setInitAppCounter(getActivity(),"facebookTrimmed");
        AdSettings_local.setAppCounter(getActivity(),"facebookTrimmed");
        Log.e("OUTPUT","ads 1");
        // Gate chain: not purchased, online, init count above its fire threshold, app counter
        // above its fire threshold, and the screen flag on. For example, a stored app counter of
        // "4" against a fire counter of "3" passes, because 4 > 3.
        if (!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.purchaseFlag, "InApp"))) {
            if (AdSettings_local.isOnline(getActivity())){
                if (AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInitAppCount, "facebookTrimmed")) > AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInitFireCount, "facebookTrimmed"))){
                    if(AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookAppCounter, "facebookTrimmed")) > AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookFireCounter, "facebookTrimmed"))) {
                        if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.facebookTrimmed, "facebookTrimmed"))) {

                            Log.e("OUTPUT","ads2");
                    // Prefers a loaded list ad manager and falls back to MainActivity.mNativeAds.
                    // Both paths need more than three rows, which together with AD_INDEX being at
                    // most 2 keeps the insert position inside the list.
                    if (MainActivity.listNativeAdsManager != null && MainActivity.listNativeAdsManager.isLoaded()){
                        try {
                            if (trimed_data != null )
                                if (trimed_data.size()> 3) {
                                    // Kept in the field ad as well as being passed on, so getView
                                    // can rebuild this ad's row.
                                    ad = MainActivity.listNativeAdsManager.nextNativeAd();
                                    List<NativeAd> loadedNativeAds = new ArrayList<>();
                                    loadedNativeAds.add(ad);
                                    addNativeAd(loadedNativeAds);
                                    AdSettings_local.resetAppCounter(getActivity(), "facebookTrimmed");
                                }
                        } catch (Exception e) {
                        }
                    }else if (MainActivity.mNativeAds != null && MainActivity.mNativeAds.size() > 0){
                        // Fallback path: the unified-ad overload stores placeholder objects, and
                        // getView fills those rows from MainActivity.getNextAds instead.
                        if (trimed_data != null )
                            if (trimed_data.size()> 3) {
                                addNativeAd(MainActivity.mNativeAds,1);
                                AdSettings_local.resetAppCounter(getActivity(), "facebookTrimmed");
                            }
                    }
                }
                    }
                }
            }
        }
        Log.e("OUTPUT","ads end");
        // Handles taps on list rows; only track rows open the action dialog, and its buttons read
        // the fields recorded here.
        trimlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, @Nullable View view, int position, long id) {
                final Dialog dialog;
                TrackFile file;
                // Rows whose flag is true are ad rows and are ignored here; they also have no song
                // path to act on.
                file = trimed_data.get(position);
                if (file != null)
                    if (!file.getFlag()) {
                // Recorded for the single-delete handler, which removes this index from
                // trimed_data.
                pos = position;
                try {
                    // listEffect runs only from Jelly Bean on and only with a real row view; any
                    // failure is just logged.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && view != null) {
                        ListActivity.listEffect(view);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Stored in fields rather than locals because the nested handlers and
                // onActivityResult read them after this method returns.
                selecte_song_path = file.getSongPath();
                audioUri = Uri.parse(selecte_song_path);
                try {
                    // A new dialog is built on each tap; every action below dismisses it before
                    // doing its work.
                    dialog = new Dialog(getActivity(), R.style.CustomStyle);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.trimfile_custome_dialog);

                    LinearLayout dialogshare = dialog.findViewById(R.id.trim_dialog_share);
                    LinearLayout dialoguseas = dialog.findViewById(R.id.trim_dialog_useas);
                    LinearLayout delete = dialog.findViewById(R.id.trim_dialog_delete);
                    LinearLayout playall = dialog.findViewById(R.id.trim_dialog_playall);
                    LinearLayout deleteall = dialog.findViewById(R.id.trim_dialog_deleteall);
                    LinearLayout ll_contact = dialog.findViewById(R.id.trim_dialog_contact);
                    TextView title_file = dialog.findViewById(R.id.list_dialog_title);
                    try {
                        title_file.setText(file.getSongTitle());
                    } catch (Exception e) {
                        title_file.setText("Unknown Titte");
                    }

                    // Opens the contact picker; the chosen contact is handled in onActivityResult
                    // under the same request code.
                    ll_contact.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Request code 22 is the one onActivityResult checks; if starting
                                // the picker fails, the dialog is still dismissed.
                                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                                startActivityForResult(intent, 22);
                                dialog.dismiss();
                            } catch (Exception e) {
                                dialog.dismiss();
                            }
                        }
                    });

                    // Starts playback of the tapped track through the shared player state and then
                    // opens the player screen.
                    playall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null)
                                dialog.dismiss();

                            /****** get song number form songlist **********/
                            try {
                                // Rebuilds the shared song list and looks for the entry whose path
                                // equals the tapped path. If none matches, SONG_NUMBER keeps
                                // whatever value it had before.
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
                            // Playback flags are reset before playback starts: not paused, shuffle
                            // off.
                            PlayerConstants.SONG_PAUSED = false;
                            PlayerConstants.PLAYER_SHUFFLE_Flag = false;

                            // Starts the service when it is not running; otherwise calls
                            // setNextSong on the running instance, ignoring any error from that
                            // call.
                            if (!UtilFunctions
                                    .isServiceRunning(
                                            SongService.class
                                                    .getName(),
                                            getActivity())) {
                                Intent play = new Intent(
                                        getActivity(),
                                        SongService.class);
                                getActivity()
                                        .startService(play);
                            } else {
                                try {
                                    SongService.player_service
                                            .setNextSong();
                                } catch (Exception e) {

                                }

                            }
                            // The player screen opens in both cases, whether the service was just
                            // started or already running.
                            Intent toPlayer = new Intent(getActivity(), AudioPlayerActivity.class);
                            startActivity(toPlayer);
                        }
                    });

                    dialogshare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null)
                                dialog.dismiss();
                            // audioUri's string is the same text as the stored path, so this File
                            // points at the track on disk.
                            File share_file = new File(audioUri.toString());
                            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND).setType("audio/*");
                            Uri file_uri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                file_uri = FileProvider.getUriForFile(getContext(), "com.melrinex.audioeditor.provider", share_file);
                                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } else {
                                file_uri = Uri.fromFile(share_file);
                            }
                            sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, file_uri);
                            startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_to_text)));
                        }
                    });
                    // Opens a second dialog for choosing which system tone the tapped track
                    // becomes.
                    dialoguseas.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The action dialog is dismissed first, so only this chooser is on
                            // screen.
                            final Dialog useasdialog = new Dialog(getActivity(), R.style.CustomStyle);
                            useasdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            useasdialog.setContentView(R.layout.useas_dialog);

                            LinearLayout alarmtone = useasdialog.findViewById(R.id.useas_alarmtone);
                            LinearLayout ringtone = useasdialog.findViewById(R.id.useas_ringtone);
                            LinearLayout notification_tone = useasdialog.findViewById(R.id.useas_notification);

                            alarmtone.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    useasdialog.dismiss();
                                    // Type code 1 goes with the alarm message here; below, 3 goes
                                    // with ringtone and 2 with notification. A toast appears only
                                    // when setAudioType reports success.
                                    boolean isSet = StaticVariableClass.setAudioType(selecte_song_path, 1, getActivity());
                                    if (isSet) {
                                        Toast.makeText(getActivity(),
                                                R.string.alarmtone_set_text,
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            });

                            ringtone.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        useasdialog.dismiss();
                                        boolean isSet = StaticVariableClass.setAudioType(selecte_song_path, 3, getActivity());
                                        if (isSet) {
                                            Toast.makeText(getActivity(),
                                                    R.string.ringtone_set_text,
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            });

                            notification_tone.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        useasdialog.dismiss();
                                        boolean isSet = StaticVariableClass.setAudioType(selecte_song_path, 2, getActivity());
                                        if (isSet) {
                                            Toast.makeText(getActivity(),
                                                    R.string.notification_tone_set_text,
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            useasdialog.show();
                        }
                    });
                    // Deletes every trimmed track after a confirmation dialog.
                    deleteall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // This local dialog shadows the action dialog, so the nested handlers
                            // act on the confirmation dialog.
                            final Dialog dialog = new Dialog(getActivity(), R.style.CustomStyle);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.fragment_delete_alert);
                            Button cf_ok = dialog.findViewById(R.id.cf_ok);
                            Button cf_cancel = dialog.findViewById(R.id.cf_cancel);
                            TextView delete_msg = dialog.findViewById(R.id.delete_msg);
                            delete_msg.setText(R.string.delete_all_file_text);
                            cf_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // Only track rows have files, so ad rows are skipped when
                                        // deleting; the clear below then drops ad rows along with
                                        // tracks.
                                        int len = trimed_data.size();
                                        for (int i = 0; i < len; i++) {
                                            if (!trimed_data.get(i).getFlag()) {
                                                testDeleteFile(trimed_data.get(i).getSongPath().toString());
                                            }
                                        }
                                        trimed_data.clear();
                                        adapter.notifyDataSetChanged();
                                        dialog.dismiss();
                                        // When no songs remain after deleting, the animated player
                                        // button is swapped for the plain one, the song service is
                                        // stopped, and any open player screens are finished.
                                        PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(getContext());
                                        if (PlayerConstants.SONGS_LIST.size() == 0) {
                                            MainActivity.animated_player_button.setVisibility(View.GONE);
                                            MainActivity.rocketAnimation.stop();
                                            MainActivity.plain_player_button.setVisibility(View.VISIBLE);
                                            Intent intent = new Intent(getActivity(), SongService.class);
                                            getActivity().stopService(intent);
                                            if (AudioPlayerActivity.context != null)
                                                AudioPlayerActivity.context.finish();
                                            if (AudioplayerList.context != null)
                                                AudioplayerList.context.finish();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Notified again outside the try, so the list is refreshed
                                    // even when a step above threw.
                                    adapter.notifyDataSetChanged();
                                }
                            });
                            cf_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    });
                    // Deletes the tapped track after a confirmation dialog.
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // No message is set on this dialog, so it shows the layout's own text.
                            final Dialog dialog = new Dialog(getActivity(), R.style.CustomStyle);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.fragment_delete_alert);
                            Button cf_ok = dialog.findViewById(R.id.cf_ok);
                            Button cf_cancel = dialog.findViewById(R.id.cf_cancel);
                            cf_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // Uses pos from the time of the tap; the list row is
                                        // removed further down even if this deletion throws.
                                        testDeleteFile(trimed_data.get(pos).getSongPath().toString());
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Same empty-library check as delete-all, but this path leaves
                                    // MainActivity's player buttons unchanged.
                                    try {
                                        PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(getContext());
                                        if (PlayerConstants.SONGS_LIST.size() == 0) {

                                            Intent intent = new Intent(getActivity(), SongService.class);
                                            getActivity().stopService(intent);
                                            if (AudioPlayerActivity.context != null)
                                                AudioPlayerActivity.context.finish();
                                            if (AudioplayerList.context != null)
                                                AudioplayerList.context.finish();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The row is dropped from the adapter list after the file and
                                    // MediaStore entry are gone, then the view is refreshed.
                                    trimed_data.remove(pos);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                            cf_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    });
                    // Any failure while building the dialog is logged, and no dialog is shown.
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
 }
            }
        });
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The banner is paused, resumed and destroyed along with this fragment through
     * setUnsetBannerAd.
     */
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

    /**
     * Creates the adapter over trimed_data and attaches it to trimlist. getView handles two kinds
     * of row: ad rows, whose flag is true, and track rows.
     */
    void showTrimList() {
        adapter = new ArrayAdapter<TrackFile>(getActivity(),
                R.layout.tab_songlist_adapter, trimed_data) {
            @Override
            @NonNull
            public View getView(int position, @Nullable View convertView, ViewGroup parent) {
                // Ad rows never reuse convertView; each call returns either a newly built row or
                // the view stored in the entry.
                if (trimed_data.get(position).getFlag()) {
                    Log.e("OUTPUT","");
                    // When facebook_ad_Obj is empty, or the row holds no prebuilt view, the row is
                    // filled from MainActivity.getNextAds and the stored object is ignored. This is
                    // the path the unified-ad overload relies on, since it stores a bare Object.
                    if (StaticVariableClass.facebook_ad_Obj.size() <= 0 || !(trimed_data.get(position).getObj() instanceof View)) {
                        // A fresh unified ad row is inflated each time, so scrolling an ad row
                        // back into view may fill it with a different ad from getNextAds.
                        LinearLayout adContainerRow = (LinearLayout) mInflater.inflate(R.layout.native_advance_like_facebook, null);
                        UnifiedNativeAdView nativeAdContainer = adContainerRow.findViewById(R.id.ads);
                        MainActivity.populateAppInstallAdView(MainActivity.getNextAds(), nativeAdContainer);
                        return adContainerRow;
                    } else if (Build.VERSION.SDK_INT > 99) {
                        try {
                            // When the field ad is set, a new row is built from it with its ad
                            // choices view attached; otherwise the row view stored in the entry is
                            // returned.
                            if (ad != null) {
                                View rowView = mInflater.inflate(R.layout.facebook_native_sample, null);
                                LinearLayout adChoicesContainer = rowView.findViewById(R.id.ad_choices_container);
                                adChoicesView = new AdChoicesView(getContext(), ad, true);
                                adChoicesContainer.addView(adChoicesView);
                                ListActivity.inflateAdForNaught(ad, rowView, getContext());
                                return rowView;
                            } else {
                                return (View) trimed_data.get(position).getObj();
                            }
                        } catch (Exception e) {
                            // If building the row fails, the view stored in the entry is returned
                            // instead.
                            System.gc();
                            return (View) trimed_data.get(position).getObj();
                        }
                    }
                    else return (View) trimed_data.get(position).getObj();
                } else {

                    View rowView;
                    ViewHolder2 holder;
                    // A row is reused only if it is a LinearLayout that carries a holder tag;
                    // otherwise a new row is inflated and its views are looked up.
                    if (convertView == null || !(convertView instanceof LinearLayout)) {
                        holder = new ViewHolder2();
                        mInflater = (LayoutInflater) getActivity()
                                .getSystemService(
                                        Context.LAYOUT_INFLATER_SERVICE);
                        rowView = mInflater.inflate(R.layout.tab_songlist_adapter,
                                parent, false);

                        holder.imageview = rowView
                                .findViewById(R.id.icon);
                        holder.textView = rowView
                                .findViewById(R.id.videoname);
                        holder.texttype = rowView
                                .findViewById(R.id.videostype);
                        holder.textsize = rowView
                                .findViewById(R.id.videosize);
                    } else {
                        // Start from the recycled view; the branch below replaces it when it has
                        // no holder tag.
                        rowView = convertView;
                        if (convertView.getTag() != null) {
                            holder = (ViewHolder2) convertView.getTag();
                        } else {
                            holder = new ViewHolder2();
                            mInflater = (LayoutInflater) getActivity()
                                    .getSystemService(
                                            Context.LAYOUT_INFLATER_SERVICE);
                            rowView = mInflater.inflate(R.layout.tab_songlist_adapter,
                                    parent, false);

                            holder.imageview = rowView
                                    .findViewById(R.id.icon);
                            holder.textView = rowView
                                    .findViewById(R.id.videoname);
                            holder.texttype = rowView
                                    .findViewById(R.id.videostype);
                            holder.textsize = rowView
                                    .findViewById(R.id.videosize);

                            rowView.setTag(holder);
                            System.gc();
                        }
                    }

                    // Held in a field only for the binding steps below; nothing else reads it.
                    searchResult = trimed_data.get(position);

                    try {
                        // Album art is loaded at 100x100 with a default icon as placeholder. If
                        // the album id cannot be parsed by Long.valueOf, the catch sets the same
                        // default icon.
                        Picasso.with(getContext())
                                .load(UtilFunctions.getAlbumartUri(getContext(), Long.valueOf(searchResult.getAlbumId())))
                                .resize(100, 100)
                                .placeholder(R.drawable.list_song)
                                .into(holder.imageview);
                    } catch (Exception e) {
                        e.printStackTrace();
                        holder.imageview.setImageResource(R.drawable.list_song);
                    }

                    holder.textView.setText(searchResult.getSongTitle());
                    // The extension is the text after the last dot of the trimmed path, for
                    // example "/a/song.mp3" gives "mp3". Without a dot, lastIndexOf returns -1, so
                    // the substring starts at 0 and the whole path is shown.
                    extension = searchResult.getSongPath().trim().substring(searchResult.getSongPath().trim().lastIndexOf(".") + 1, searchResult.getSongPath().trim().length());
                    // The second line reads "AudioTrim | duration | extension", with the duration
                    // formatted by servicestart.getTimeForTrackFormat.
                    holder.texttype.setText(
                            "AudioTrim" + "  |  " +
                                    servicestart.getTimeForTrackFormat(searchResult.getSongDuration()) + "  |  " +
                                    extension);

                    holder.id = position;


                    return rowView;

                }
            }
        };
        trimlist.setAdapter(adapter);
    }


    /**
     * Asks the media scanner to index one path; the completion callback does nothing and any error
     * is swallowed.
     */
    private void scanMediaCard(String mediacard_path) {
        try {
            MediaScannerConnection.scanFile(getActivity(),
                    new String[]{mediacard_path}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        } catch (Exception e) {
        }

    }

    /**
     * Copies the bytes of sourceFile into destFile through file channels. It returns silently if
     * the source does not exist, swallows copy errors, and closes the channels in finally.
     */
    private void copyFile(@NonNull File sourceFile, @NonNull File destFile) {
        FileChannel inChannel = null;
        FileChannel outChannel = null;

        try {
            if (!sourceFile.exists()) {
                return;
            }
            inChannel = new FileInputStream(sourceFile).getChannel();
            outChannel = new FileOutputStream(destFile).getChannel();
            if (outChannel != null && inChannel != null) {
                // Transfers from position 0 for the source's full size in a single call.
                outChannel.transferFrom(inChannel, 0, inChannel.size());
            }
        } catch (Exception ex) {
        } finally {
            if (inChannel != null) {
                try {
                    inChannel.close();
                    if (outChannel != null) {
                        outChannel.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Deletes the file from disk and then removes the MediaStore audio row whose DATA column
     * equals the same path, so media queries stop returning it.
     */
    public void testDeleteFile(@NonNull String path) {
        File file = new File(path);
        file.delete();
        // The MediaStore delete runs whether or not file.delete succeeded, because its boolean
        // result is not checked.
        ContentResolver contentResolver = getActivity().getContentResolver();
        contentResolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                MediaStore.MediaColumns.DATA + "=?", new String[]{path});
    }

    /**
     * Completes the contact action: on a successful pick, the current audioUri is set as that
     * contact's ringtone and a toast confirms it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @NonNull Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only results from the contact picker started with request code 22 are handled; any
        // error, including a null intent, is logged.
        if (requestCode == 22) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Uri contacturi = intent.getData();
                    boolean isSet = StaticVariableClass.setRingToneForContact(audioUri.toString(), getActivity(), contacturi);
                    if (isSet) {
                        Toast.makeText(getActivity(), R.string.ringtone_assing_text, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Places one row per given ad into the list. A repeat call first unregisters the previous ads
     * and removes their rows, then inflates new rows, shuffles them, and inserts them at AD_INDEX,
     * either once or repeatedly at an interval.
     */
    public synchronized void addNativeAd(@Nullable List<NativeAd> mNativeAds) {
        if (mNativeAds == null) return ;
        if (mNativeAds.size() < 1) return ;
        // Cleanup runs only when ads were placed before: each old ad's view is unregistered and
        // its rows are taken out of trimed_data.
        if (viewAdObect.size() > 0) {
            for (int i = 0;i < viewAdObect.size();i++){
                viewAdObect.get(i).getNativeAds().unregisterView();
            }
            // In multi-ad mode every flagged row is removed; otherwise only the single ad row
            // expected at AD_INDEX is removed, and only if it really is flagged.
            if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "FaceboookInputGalleryMultiAddTrueFalse"))) {
                for (int i = 0; i < trimed_data.size(); i++) {
                    if (trimed_data.get(i).getFlag()){
                        trimed_data.remove(i);
                    }
                }
            }else if (AD_INDEX < trimed_data.size() && trimed_data.get(AD_INDEX).getFlag()) {
                trimed_data.remove(AD_INDEX);
            }
            viewAdObect.clear();
            adapter.notifyDataSetChanged();
        }
        // Each given ad gets its own inflated row view, which is stored with the ad so getView can
        // return it for that entry.
        viewAdObect.clear();
        for (int i = 0; i < mNativeAds.size(); i++) {
            View rowView = mInflater.inflate(R.layout.facebook_native_sample, null);
            LinearLayout adChoicesContainer = rowView.findViewById(R.id.ad_choices_container);
            adChoicesView = new AdChoicesView(getActivity(), mNativeAds.get(i), true);
            adChoicesContainer.addView(adChoicesView);
            ListActivity.inflateAd_new_for_gallery(mNativeAds.get(i), rowView, getActivity());
            viewAdObect.add(new CustomNativeAdsList(mNativeAds.get(i), rowView));
        }

        try {
            // Shuffling means the single-ad branch below shows a random one of the given ads, and
            // the multi-ad branch starts from a random one.
            Collections.shuffle(viewAdObect);
        } catch (Exception e) {

        }
        // insert ad rows into the trimmed list
        if(AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "FaceboookInputGalleryMultiAddTrueFalse"))){
            // The interval comes from the R.integer.facebook_ads_interval resource, falling back
            // to 20 if it cannot be read.
            int adsInteval;
            try {
                adsInteval = getContext().getResources().getInteger(R.integer.facebook_ads_interval);
            } catch (Exception e) {
                e.printStackTrace();
                adsInteval = 20;
            }

            int count = 0;
            // Each insert grows the list by one, so ad rows land exactly adsInteval positions
            // apart. Example: 10 tracks, AD_INDEX 2, interval 4 puts ads at 2, 6 and 10 (sizes 11,
            // 12, 13), then stops because 14 is not below 13.
            for (int i = 0; i < trimed_data.size(); i = i + adsInteval) {
                try {
                    if (AD_INDEX + i < trimed_data.size()){
                        trimed_data.add(AD_INDEX + i,new TrackFile(viewAdObect.get(count).getViewObj(),true));
                        count++;
                        if (count >= viewAdObect.size()) count = 0;
                    }
                } catch (Exception e) {
                }
            }
        } else{
            // Single-ad mode inserts one row; callers only get here with more than three rows, so
            // index 1 or 2 is in range.
            trimed_data.add(AD_INDEX,new TrackFile(viewAdObect.get(0).getViewObj(),true));
        }
        adapter.notifyDataSetChanged();
    }
    /**
     * Same placement rules for unified native ads. The flag argument is never read; it only gives
     * this overload a different parameter count, because two List parameters would erase to the
     * same signature.
     */
    public synchronized void addNativeAd(@Nullable List<UnifiedNativeAd> mNativeAds,int flag) {
        if (mNativeAds == null) return ;
        if (mNativeAds.size() < 1) return ;
        Log.e("OUTPUT","in ads");
        // Unlike the other overload, no views are unregistered here, because these entries hold no
        // inflated views.
        if (viewAdObect.size() > 0) {
            if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "FaceboookInputGalleryMultiAddTrueFalse"))) {
                for (int i = 0; i < trimed_data.size(); i++) {
                    if (trimed_data.get(i).getFlag()){
                        trimed_data.remove(i);
                    }
                }
            }else if (AD_INDEX < trimed_data.size() && trimed_data.get(AD_INDEX).getFlag()) {
                trimed_data.remove(AD_INDEX);
            }
            viewAdObect.clear();
            adapter.notifyDataSetChanged();
        }
        viewAdObect.clear();
        for (int i = 0; i < mNativeAds.size(); i++) {
            // A bare Object is stored instead of a view; getView's instanceof View check sends
            // such rows to the MainActivity.getNextAds branch.
            viewAdObect.add(new CustomNativeAdsList(mNativeAds.get(i), new Object()));
        }

        try {
            Collections.shuffle(viewAdObect);
        } catch (Exception e) {

        }
        // insert ad rows into the trimmed list
        if(AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "FaceboookInputGalleryMultiAddTrueFalse"))){
            int adsInteval;
            try {
                adsInteval = getContext().getResources().getInteger(R.integer.facebook_ads_interval);
            } catch (Exception e) {
                e.printStackTrace();
                adsInteval = 20;
            }

            int count = 0;
            for (int i = 0; i < trimed_data.size(); i = i + adsInteval) {
                try {
                    if (AD_INDEX + i < trimed_data.size()){
                        trimed_data.add(AD_INDEX + i,new TrackFile(viewAdObect.get(count).getViewObj(),true));
                        count++;
                        if (count >= viewAdObect.size()) count = 0;
                    }
                } catch (Exception e) {
                }
            }
        } else{
            // The flagged row carries the placeholder, so what it shows is decided entirely in
            // getView.
            trimed_data.add(AD_INDEX,new TrackFile(viewAdObect.get(0).getViewObj(),true));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Converts dp to pixels with the display density, rounding half up; for example, 10 dp at
     * density 2.75 gives 27.5 + 0.5 = 28.
     */
    private int convertDpToPixels(int value) {
        float d = getActivity().getResources().getDisplayMetrics().density;
        return (int) (value * d + 0.5f);
    }

    /**
     * Picks an ad position of 1 or 2. nextInt(3) yields 0, 1 or 2, and 0 is mapped to 1, so 1
     * comes up two times in three.
     */
    public int setIndex() {
        Random r = new Random();
        int Low = 0;
        int High = 3;
        int i = r.nextInt(High - Low) + Low;
        if (i == 0) i = 1;
        return i;
    }

}
