/*
 * Lists the tracks that TrackFile.getItems returns under "Mix" and lets the user act on each one.
 * onCreateView loads the tracks into mix_data and builds the adapter in showTrimList. It may then
 * splice native ad rows into that same list through one of the two addNativeAd overloads, so
 * mix_data holds both tracks and flagged ad rows. Tapping a track row stores its position and path
 * in fields and opens an options dialog whose buttons share, set as alarm, ringtone or
 * notification tone, assign to a contact, play through SongService, or delete one or all files.
 * Deleting also removes the MediaStore entry, and once the library is empty the player service and
 * player screens are shut down.
 */
package com.melrinex.swipetab;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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

/**
 * Fragment whose list rows and dialogs all read and write mix_data; ListView positions index
 * straight into that list, ad rows included.
 */
public class Mixing extends Fragment {

    public ListView trimlist;
    /**
     * After onCreateView assigns it to mix_data, both fields name the same list object, so a
     * change through one shows through the other.
     */
    ArrayList<TrackFile> trackfile;
    /**
     * Backing list for the adapter. Track rows and ad rows (getFlag true) are mixed here, and
     * every position used by the click handler, the deletes and ad insertion refers to this list.
     */
    public List<TrackFile> mix_data = new ArrayList<TrackFile>();

    /**
     * Created in showTrimList; addNativeAd calls notifyDataSetChanged on it, so it must exist
     * before any ad is added.
     */
    @Nullable
    ArrayAdapter<TrackFile> adapter;


    /**
     * Scratch reference to the row being drawn in getView; nothing else reads it.
     */
    private TrackFile searchResult;
    /**
     * extension is scratch for getView; selecte_song_path is the path of the last tapped track,
     * read later by the dialog buttons and the play-all lookup.
     */
    private String extension, selecte_song_path;
    /**
     * Position of the last tapped row; the single-delete confirmation deletes and removes this
     * index, so it must still name the same row when OK is pressed.
     */
    private int pos;
    /**
     * Set in onCreateView before showTrimList and addNativeAd run, since both inflate views with
     * it.
     */
    private LayoutInflater mInflater;
    /**
     * Parsed from the tapped path; share turns it back into a File and onActivityResult passes it
     * on for the contact ringtone, so a contact pick applies to the last tapped track.
     */
    Uri audioUri;

    private AdChoicesView adChoicesView;
    /**
     * Facebook ad taken from listNativeAdsManager in onCreateView; when it is non-null, getView
     * may build a fresh view from it for ad rows.
     */
    private NativeAd ad;
    @NonNull
    private List<CustomNativeAdsList> viewAdObect = new ArrayList<>();

    /**
     * Row index of the first inserted ad. Stays 2 for lists under 5 tracks; otherwise onCreateView
     * replaces it with setIndex, which gives 3 to 5.
     */
    private int AD_INDEX = 2; // For Facebook Native Ads

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.trimed, container, false);
        trimlist = view.findViewById(R.id.trimfile_list);

        try {
            // Loads the tracks for the "Mix" category. Any exception here is swallowed, leaving
            // mix_data and AD_INDEX as they were.
            trackfile = TrackFile.getItems(getActivity(), "Mix");

            // mix_data is cleared and then pointed at the freshly loaded list, so the adapter
            // built below works on that list rather than a copy.
            mix_data.clear();
            mix_data = trackfile;

            // With 5 or more tracks the first ad position is randomised; setIndex then never
            // exceeds the row count, so the later insert at AD_INDEX stays in range.
            if (mix_data != null)
                if (mix_data.size() >= 5)
                    AD_INDEX = setIndex();
        } catch (Exception e) {
        }

        // The inflater must be ready before showTrimList and addNativeAd run.
        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        AdSettings_local.show_bannerAdd(getActivity(), "trim_Fragment", view.findViewById(R.id.MainadView));

        // The adapter has to exist before the ad block below, because both addNativeAd overloads
        // end with adapter.notifyDataSetChanged.
        showTrimList();


        /******* Facebook *******/

        AdSettings_local.setInitAppCounter(getActivity(), "facebookMixed");  // under which category Counter assing.
        AdSettings_local.setAppCounter(getActivity(), "facebookMixed");  // under which category Counter assing.

        // Ads are added only when the purchase flag is off, the device is online, the stored init
        // app count exceeds its init fire count, the app counter exceeds its fire counter and the
        // facebookMixed flag is on. For example, an app counter of 4 against a fire counter of 3
        // passes, while 3 against 3 does not.
        if (!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.purchaseFlag, "InApp")))
            if (AdSettings_local.isOnline(getActivity()))
                if (AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInitAppCount, "facebookMixed"))
                        > AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInitFireCount, "facebookMixed"))
                        ) {
                    if (AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookAppCounter, "facebookMixed"))
                            > AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookFireCounter, "facebookMixed"))
                            && AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.facebookMixed, "facebookMixed"))
                            ) {
                        // A loaded Facebook manager takes priority; otherwise the shared Google
                        // unified ad list is used. Both paths need more than 3 tracks, and both
                        // reset the counter only after adding.
                        if (MainActivity.listNativeAdsManager != null && MainActivity.listNativeAdsManager.isLoaded()) {
                            try {
                                if (mix_data != null)
                                    if (mix_data.size() > 3) {

                                        // One ad is taken and kept in the ad field, which getView
                                        // also checks when it draws ad rows.
                                        ad = MainActivity.listNativeAdsManager.nextNativeAd();
                                        List<NativeAd> nativeAds = new ArrayList<>();
                                        nativeAds.add(ad);
                                        addNativeAd(nativeAds);

                                        // The counter is reset only after an ad went in, so it
                                        // must again climb past the fire counter before another ad
                                        // is added here.
                                        AdSettings_local.resetAppCounter(getActivity(), "facebookMixed");
                                    }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {

                            // The Google fallback needs at least one loaded ad in
                            // MainActivity.mNativeAds.
                            if (MainActivity.mNativeAds != null)
                                if (MainActivity.mNativeAds.size() > 0)
                                    if (mix_data != null)
                                        if (mix_data.size() > 3) {
                                            // The int argument only selects the UnifiedNativeAd
                                            // overload.
                                            addNativeAd(MainActivity.mNativeAds, 1);
                                            AdSettings_local.resetAppCounter(getActivity(), "facebookMixed");
                                        }

                        }

                    }

                }


        /*************************** List View Onclick Listner  ******************************/


        trimlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, @Nullable View v, int position, long id) {

                // Ad rows carry no song, so taps on them do nothing.
                if (mix_data.get(position).getFlag()) return;
                // Kept in fields because the dialog buttons run later and read pos,
                // selecte_song_path and audioUri rather than the click arguments.
                pos = position;

                try {
                    // listEffect is applied only from Jelly Bean on and only when a row view was
                    // passed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && v != null)
                        ListActivity.listEffect(v);

                } catch (Exception e) {
                    e.printStackTrace();
                }


                selecte_song_path = mix_data.get(pos).getSongPath();

                audioUri = Uri.parse(selecte_song_path);

                try {

                    // Options dialog for the tapped track; each of its buttons dismisses it before
                    // acting.
                    final Dialog dialog = new Dialog(getActivity(),R.style.CustomStyle);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.trimfile_custome_dialog);

                    LinearLayout share_btn = dialog.findViewById(R.id.trim_dialog_share);
                    LinearLayout useas = dialog.findViewById(R.id.trim_dialog_useas);
                    LinearLayout delete = dialog.findViewById(R.id.trim_dialog_delete);
                    LinearLayout playall = dialog.findViewById(R.id.trim_dialog_playall);
                    LinearLayout deleteall = dialog.findViewById(R.id.trim_dialog_deleteall);
                    LinearLayout contact = dialog.findViewById(R.id.trim_dialog_contact);


                    TextView song_name = dialog.findViewById(R.id.list_dialog_title);
                    // A failing title lookup falls back to a fixed text instead of aborting the
                    // dialog.
                    try {
                        song_name.setText(mix_data.get(pos).getSongTitle());
                    } catch (Exception e) {
                        song_name.setText("Unknown Titte");
                    }
                     /* ringtone assing to contact*/

                    contact.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Request code 22 is matched in onActivityResult, which applies
                            // audioUri to the picked contact.
                            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                            startActivityForResult(intent, 22);

                            dialog.dismiss();
                        }
                    });
                    /** PlayAll **/

                    playall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (dialog != null)
                                dialog.dismiss();
                            try {

                                // Reloads the full song list and looks for the tapped path in it;
                                // the first match becomes SONG_NUMBER. If no path matches,
                                // SONG_NUMBER keeps its previous value.
                                PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(getActivity());
                                int size = PlayerConstants.SONGS_LIST.size();
                                for (int i = 0; i < size; i++) {

                                    String Search_path = PlayerConstants.SONGS_LIST.get(i).getPath().toString();
                                    if (selecte_song_path.equals(Search_path)) {
                                        PlayerConstants.SONG_NUMBER = i;
                                        break;
                                    }

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Playback is forced unpaused and unshuffled so the chosen index plays
                            // next, in order.
                            PlayerConstants.SONG_PAUSED = false;
                            PlayerConstants.PLAYER_SHUFFLE_Flag = false;
                            // A running service is told to move to the chosen song; otherwise
                            // starting the service begins playback. In both cases the player
                            // screen opens afterwards.
                            if (!UtilFunctions.isServiceRunning(SongService.class.getName(), getActivity())) {
                                Intent intent = new Intent(getActivity(), SongService.class);
                                getActivity().startService(intent);

                            } else {
                                try {
                                    SongService.player_service.setNextSong();
                                } catch (Exception e) {

                                }

                            }

                                /*Starting Activity*/
                            Intent audioplayer = new Intent(getActivity(), AudioPlayerActivity.class);
                            startActivity(audioplayer);
                        }
                    });

                    /** Share Button **/
                    share_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (dialog != null)
                                dialog.dismiss();

                            // audioUri was parsed from a plain path, so its string is that path
                            // again and can name the file.
                            File f = new File(audioUri.toString());
                            Intent newIntent = new Intent(Intent.ACTION_SEND)
                                    .setType("audio/*");
                            Uri uriForFile;

                            // From Android N on, handing a file URI to another app raises
                            // FileUriExposedException, so a FileProvider content URI with a read
                            // grant is used; older versions take the file URI directly.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                uriForFile = FileProvider.getUriForFile(getContext(), "com.melrinex.audioeditor.provider", f);
                                newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } else {
                                uriForFile = Uri.fromFile(f);
                            }

                            newIntent.putExtra(Intent.EXTRA_STREAM, uriForFile);
                            startActivity(Intent.createChooser(newIntent, getString(R.string.share_to_text)));

                        }
                    });

                    /** Use As Click Listner **/

                    useas.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            dialog.dismiss();

                            final Dialog useasdialog = new Dialog(getActivity(), R.style.CustomStyle);
                            useasdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            useasdialog.setContentView(R.layout.useas_dialog);

                            LinearLayout alarm_tone = useasdialog.findViewById(R.id.useas_alarmtone);
                            LinearLayout ringtone = useasdialog.findViewById(R.id.useas_ringtone);
                            LinearLayout notification = useasdialog.findViewById(R.id.useas_notification);

                            /** Alarm tone Set Click Listner**/

                            alarm_tone.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    useasdialog.dismiss();

                                    // Type code 1 is passed for alarm, 3 below for ringtone and 2
                                    // for notification; each toast appears only when setAudioType
                                    // reports success.
                                    if (StaticVariableClass.setAudioType(selecte_song_path, 1, getActivity()))
                                        Toast.makeText(getActivity(), R.string.alarmtone_set_text, Toast.LENGTH_LONG).show();
                                }
                            });

                            /** Ringtone Set Click Listner **/
                            ringtone.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        useasdialog.dismiss();

                                        // Exceptions on the ringtone path are dropped, so a
                                        // failure shows no toast.
                                        if (StaticVariableClass.setAudioType(selecte_song_path, 3, getActivity()))
                                            Toast.makeText(getActivity(), R.string.ringtone_set_text, Toast.LENGTH_LONG).show();

                                    } catch (Exception e) {

                                    }
                                }
                            });

                            /** Notification Click Listner **/
                            notification.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    useasdialog.dismiss();

                                    if (StaticVariableClass.setAudioType(selecte_song_path, 2, getActivity()))
                                        Toast.makeText(getActivity(), R.string.notification_tone_set_text, Toast.LENGTH_LONG).show();
                                }
                            });

                            useasdialog.show();
                        }
                    });

                    /** Delete ** All Files **/

                    deleteall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Here dialog still means the options dialog; the confirmation dialog
                            // declared on the next line shadows that name from then on.
                            dialog.dismiss();

                            final Dialog dialog = new Dialog(getActivity(), R.style.CustomStyle);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.fragment_delete_alert);

                            Button ok = dialog.findViewById(R.id.cf_ok);
                            Button cancel = dialog.findViewById(R.id.cf_cancel);
                            TextView delete_msg = dialog.findViewById(R.id.delete_msg);

                            delete_msg.setText(R.string.delete_all_file_text);

                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        // Only track rows are deleted from storage and ad rows are
                                        // skipped; clear then drops both kinds from the list.
                                        int size = mix_data.size();
                                        for (int i = 0; i < size; i++) {
                                            if (!mix_data.get(i).getFlag())
                                                testDeleteFile(mix_data.get(i).getSongPath().toString());
                                        }
                                        mix_data.clear();
                                        adapter.notifyDataSetChanged();
                                        dialog.dismiss();

                                        /********************************* For remove service and actiity *************************************/
                                        try {
                                            // The library is reloaded after deleting. When it is
                                            // empty, the player button reverts to the plain icon,
                                            // SongService stops and any open player screens are
                                            // finished.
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

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Notifies again even when the try above failed, so the list
                                    // shows whatever part of the delete ran.
                                    adapter.notifyDataSetChanged();
                                }
                            });

                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    });

                    /** Delete ** Single File **/

                    delete.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Dismisses the options dialog; the confirmation dialog on the next
                            // line shadows this name.
                            dialog.dismiss();
                            final Dialog dialog = new Dialog(getActivity(), R.style.CustomStyle);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.fragment_delete_alert);

                            Button ok = dialog.findViewById(R.id.cf_ok);
                            Button cancel = dialog.findViewById(R.id.cf_cancel);

                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Deletes the file of row pos, the row tapped last; that row
                                    // leaves mix_data only after the player cleanup below.
                                    testDeleteFile(mix_data.get(pos).getSongPath().toString());
                                    dialog.dismiss();

                                /********************************* For remove service and actiity *************************************/
                                    try {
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


                                    // Removing by index shifts every later row up one place, ad
                                    // rows included.
                                    mix_data.remove(pos);
                                    adapter.notifyDataSetChanged();
                                }

                            });

                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });

                            dialog.show();
                        }
                    });

                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();


    }

    @Override
    public void onPause() {
        super.onPause();

        // Banner ad state follows the fragment lifecycle: pause here, resume and destroy in the
        // methods below.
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

    /*********************************** Show List *********************************/

    void showTrimList() {
        // Adapter over mix_data itself, so adding or removing tracks or ad rows only needs
        // notifyDataSetChanged. getView draws flagged rows as ads and the rest as songs.
        adapter = new ArrayAdapter<TrackFile>(getActivity(), R.layout.tab_songlist_adapter, mix_data) {
            @NonNull
            @Override
            public View getView(final int position, @Nullable View currentView, ViewGroup parent) {
                View view;

                if (mix_data.get(position).getFlag()) {
                    // No Facebook source is present, or the row holds no prebuilt view, so a
                    // Google unified ad is inflated fresh for this row on every call, and
                    // currentView is not reused.
                    if ((MainActivity.listNativeAdsManager == null && ad == null) || !(mix_data.get(position).getObj() instanceof View)) {
                        LinearLayout ad_view = (LinearLayout) mInflater.inflate(R.layout.native_advance_like_facebook, null);
                        final UnifiedNativeAdView unifiedAdView = ad_view.findViewById(R.id.ads);
                        // Each call takes an ad from MainActivity.getNextAds, so the same row may
                        // show a different ad each time it is redrawn.
                        UnifiedNativeAd data = MainActivity.getNextAds();
                        MainActivity.populateAppInstallAdView(data, unifiedAdView);
                        return ad_view;
                    } else {

                        // Unless SDK_INT exceeds 99, the view stored in the row when the ad was
                        // added is returned as is. In the other branch, a fresh Facebook layout is
                        // filled from the ad field when that field is set.
                        if (Build.VERSION.SDK_INT > 99) {
                            try {

                                if (ad != null) {
                                    // A new view and AdChoicesView are built from the ad on every
                                    // call, so currentView is not reused here.
                                    view = mInflater.inflate(R.layout.facebook_native_sample, null);
                                    LinearLayout adChoicesContainer = view.findViewById(R.id.ad_choices_container);
                                    adChoicesView = new AdChoicesView(getContext(), ad, true);
                                    adChoicesContainer.addView(adChoicesView);
                                    ListActivity.inflateAdForNaught(ad, view, getContext());
                                    return view;
                                } else {
                                    return (View) mix_data.get(position).getObj();
                                }
                            } catch (Exception e) {
                                // On any failure the stored row view is returned instead, after a
                                // garbage collection request.
                                System.gc();
                                return (View) mix_data.get(position).getObj();
                            }

                        } else {
                            return (View) mix_data.get(position).getObj();
                        }
                    }


                } else {

                    ViewHolder2 holder;



                    // Song rows reuse currentView only when it is a tagged LinearLayout. A view
                    // inflated in this first branch gets no tag, so when it comes back it takes
                    // the branch below, which inflates again and tags the new view.
                    if (currentView == null || !(currentView instanceof LinearLayout)) {
                        holder = new ViewHolder2();
                        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        view = mInflater.inflate(R.layout.tab_songlist_adapter, parent, false);

                        holder.imageview = view.findViewById(com.facebook.ads.R.id.icon);
                        holder.textView = view.findViewById(R.id.videoname);
                        holder.texttype = view.findViewById(R.id.videostype);
                        holder.textsize = view.findViewById(R.id.videosize);
                    } else {
                        if (currentView.getTag() != null) {
                            view = currentView;
                            holder = (ViewHolder2) view.getTag();
                        } else {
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
                    }


                    searchResult = mix_data.get(position);

                    try {
                        // Album art is looked up by album id and resized to 100 by 100 pixels,
                        // with list_song shown while it loads. A non-numeric album id makes
                        // Long.valueOf throw, and the catch sets the same default icon.
                        int thumbnail = 100;
                        Picasso.with(getContext()).load(UtilFunctions.getAlbumartUri(getContext(), Long.valueOf(searchResult.getAlbumId()))).resize(thumbnail, thumbnail).placeholder(R.drawable.list_song).into(holder.imageview);
                    } catch (Exception e) {
                        e.printStackTrace();
                        holder.imageview.setImageResource(R.drawable.list_song);
                    }

                    holder.textView.setText(searchResult.getSongTitle());
                    // The extension is the text after the last dot of the trimmed path, e.g.
                    // "/music/mix1.mp3" gives "mp3". With no dot, lastIndexOf returns -1, the
                    // start becomes 0 and the whole path is shown.
                    extension = searchResult.getSongPath().trim().substring(searchResult.getSongPath().trim().lastIndexOf(".") + 1, searchResult.getSongPath().trim().length());

                    holder.texttype.setText("AudioMix  |  " + servicestart.getTimeForTrackFormat(searchResult.getSongDuration()) + "  |  " + extension);
                    // Records the position this holder was last bound to.
                    holder.id = position;

                    return view;

                }

            }
        };

        trimlist.setAdapter(adapter);

    }

    /**** For Media Scan Automatically ****/

    private void scanMediaCard(String filePath) {
        try {
            // Asks the media scanner to index a single path; the completion callback does nothing
            // and any exception is ignored.
            MediaScannerConnection.scanFile(
                    getActivity(), new String[]{filePath},
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(final String path, Uri uri) {

                        }
                    });
        } catch (Exception e) {
        }
    }


    /************************* File Copy Paste******************************/
    private void copyFile(@NonNull File src, @NonNull File dst) {
        FileChannel inChannel = null;
        FileChannel outChannel = null;

        try {
            // A missing source returns before either stream is opened, so dst is not created.
            if (!src.exists())
                return;

            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dst).getChannel();
            if (inChannel == null || outChannel == null)
                return;

            // Copies inChannel.size() bytes into dst starting at position 0; opening the
            // FileOutputStream has already truncated dst.
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } catch (Exception e) {
        } finally {
            // outChannel can be open only if inChannel opened first, so both are closed under this
            // check.
            if (inChannel != null)
                try {
                    inChannel.close();

                    if (outChannel != null)
                        outChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    /*********
     * For deleting Actula File ***********
     */

    public void testDeleteFile(@NonNull String filePath) {


        File file = new File(filePath);
        // The result of delete is not checked. The MediaStore row whose DATA column equals the
        // path is deleted next in any case, so library queries stop listing the track.
        file.delete();

        getActivity().getContentResolver().delete(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.DATA + "=?", new String[]{filePath});

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, @NonNull final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        Uri contact_uri;

        // Only request 22, from the contact button, is handled. The picked contact URI and the
        // last tapped track's path go to setRingToneForContact, and a toast appears only on
        // success; exceptions are swallowed without a toast.
        switch (requestCode) {
            case 22:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        contact_uri = data.getData();
                        if (StaticVariableClass.setRingToneForContact(audioUri.toString(), getActivity(), contact_uri)) {
                            Toast.makeText(getActivity(), R.string.ringtone_assing_text, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {

                    }
                }
                break;
        }

    }

    /**
     * Places Facebook ads as list rows and returns at once on null or empty input. Each ad gets a
     * view from facebook_native_sample with an AdChoicesView, filled by inflateAd_new_for_gallery
     * and stored with the ad in viewAdObect.
     */
    public synchronized void addNativeAd(@Nullable List<NativeAd> nativeAds) {

        if (nativeAds == null) return;
        if (nativeAds.size() < 1) return;


        // Ads from an earlier call are taken down first. Their views are unregistered, then their
        // rows are removed: every flagged row in multi-ad mode, or the row at AD_INDEX otherwise.
        if (viewAdObect.size() > 0) {

            for (int i = 0; i < viewAdObect.size(); i++) {
                viewAdObect.get(i).getNativeAds().unregisterView();
            }

            if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "FaceboookInputGalleryMultiAddTrueFalse"))) {
                for (int i = 0; i < mix_data.size(); i++) {
                    if (mix_data.get(i).getFlag())
                        mix_data.remove(i);

                }

            } else if (AD_INDEX < mix_data.size() && mix_data.get(AD_INDEX).getFlag()) {
                // In single-ad mode the earlier ad was placed at AD_INDEX, so that index is
                // removed while it still holds an ad row; a freshly loaded list has none.
                mix_data.remove(AD_INDEX);
            }
            viewAdObect.clear();
            adapter.notifyDataSetChanged();
        }

        // Cleared here as well, so the list holds only this call's ads even when the block above
        // did not run.
        viewAdObect.clear();
        for (int i = 0; i < nativeAds.size(); i++) {
            View view = mInflater.inflate(R.layout.facebook_native_sample, null);
            LinearLayout adChoicesContainer = view.findViewById(R.id.ad_choices_container);
            adChoicesView = new AdChoicesView(getActivity(), nativeAds.get(i), true);
            adChoicesContainer.addView(adChoicesView);
            ListActivity.inflateAd_new_for_gallery(nativeAds.get(i), view, getActivity());
            viewAdObect.add(new CustomNativeAdsList(nativeAds.get(i), view));

        }
        try {
            // Shuffling makes random both the order in which ads fill slots and which ad is used
            // in single-ad mode.
            Collections.shuffle(viewAdObect);
        } catch (Exception e) {

        }

        // In multi-ad mode an ad goes in every interval rows, read from a resource with 20 as
        // fallback, and the loop bound uses the growing size. For example, with AD_INDEX 3,
        // interval 20 and 45 tracks, ads go in at 3, 23 and 43 with 19 tracks between them, and i
        // = 60 ends the loop. Ads repeat in order when there are more slots than ads.
        if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "FaceboookInputGalleryMultiAddTrueFalse"))) {
            int faebookAdsInterval = 20;
            try {
                faebookAdsInterval = getContext().getResources().getInteger(R.integer.facebook_ads_interval);
            } catch (Exception e) {
                e.printStackTrace();
            }

            for (int i = 0, ad_i = 0; i < mix_data.size(); i += faebookAdsInterval) {
                try {
                    if (AD_INDEX + i < mix_data.size()) {
                        mix_data.add(AD_INDEX + i, new TrackFile(viewAdObect.get(ad_i).getViewObj(), true));
                        ad_i++;
                        if (ad_i >= viewAdObect.size())
                            ad_i = 0;
                    }
                } catch (Exception e) {
                }
            }
        } else {
            // Single-ad mode inserts the first shuffled ad at AD_INDEX. With the callers'
            // more-than-3 check this index is in range: it is 2 below 5 rows and at most the row
            // count otherwise.
            mix_data.add(AD_INDEX, new TrackFile(viewAdObect.get(0).getViewObj(), true));
        }

        adapter.notifyDataSetChanged();

    }

    /**
     * The int parameter only tells this overload apart from the NativeAd one. Both list types
     * erase to List, so two methods with just those parameters would clash. Rows here hold a bare
     * Object instead of an inflated view. getView draws such rows, and all flagged rows when
     * listNativeAdsManager and ad are both null, through the unified ad layout.
     */
    public synchronized void addNativeAd(@Nullable List<UnifiedNativeAd> nativeAds, int flag) {

        if (nativeAds == null) return;
        if (nativeAds.size() < 1) return;

        // Unlike the Facebook overload, older ads here are only taken out of the list; no views
        // are unregistered.
        if (viewAdObect.size() > 0) {

            if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "FaceboookInputGalleryMultiAddTrueFalse"))) {
                for (int i = 0; i < mix_data.size(); i++) {
                    if (mix_data.get(i).getFlag())
                        mix_data.remove(i);
                }
            } else if (AD_INDEX < mix_data.size() && mix_data.get(AD_INDEX).getFlag()) {
                mix_data.remove(AD_INDEX);
            }

            viewAdObect.clear();
            adapter.notifyDataSetChanged();
        }

        viewAdObect.clear();
        for (int j = 0; j < nativeAds.size(); j++) {
            // Each ad is stored with a plain Object as its row object. getView sees that it is not
            // a View and draws the row from MainActivity.getNextAds, not from this list entry.
            viewAdObect.add(new CustomNativeAdsList(nativeAds.get(j), new Object()));
        }

        try {
            Collections.shuffle(viewAdObect);
        } catch (Exception e) {

        }

        if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "FaceboookInputGalleryMultiAddTrueFalse"))) {

            int faebookAdsInterval = 20;
            try {
                faebookAdsInterval = getContext().getResources().getInteger(R.integer.facebook_ads_interval);
            } catch (Exception e) {
                e.printStackTrace();
            }

            int ad_i = 0;
            // Same spacing as the Facebook overload: slots at AD_INDEX, AD_INDEX plus interval and
            // so on, while i stays under the growing list size.
            for (int i = 0; i < mix_data.size(); i += faebookAdsInterval) {
                try {
                    if (AD_INDEX + i < mix_data.size()) {
                        mix_data.add(AD_INDEX + i, new TrackFile(viewAdObect.get(ad_i).getViewObj(), true));
                        ad_i++;
                        if (ad_i >= viewAdObect.size())
                            ad_i = 0;
                    }
                } catch (Exception e) {
                }
            }
        } else {
            mix_data.add(AD_INDEX, new TrackFile(viewAdObect.get(0).getViewObj(), true));
        }

        adapter.notifyDataSetChanged();

    }

    /**
     * Draws 3, 4 or 5 (nextInt(3) + 3) and redraws while the list has fewer rows than the draw.
     * onCreateView calls this only with 5 or more rows, so the first draw is always kept.
     */
    public int setIndex() {
        int index;
        do {
            index = new Random().nextInt(3) + 3;
        } while (mix_data.size() < index);

        return index;
    }

    private int convertDpToPixels(int dp) {

        Resources r = getActivity().getResources();
        // Adds 0.5 before truncating to round to the nearest pixel, e.g. 10 dp at density 2.625
        // gives 26.25 + 0.5 = 26.75, returned as 26.
        return (int) (dp * r.getDisplayMetrics().density + 0.5f);
    }
}
