/*
 * Shows the audio files saved under "Merged" in a list, mixes native ad rows into that list, and
 * offers actions for each file through dialogs. onCreateView loads the rows into merge_data, and
 * the adapter built in showTrimList shows that same list. Ad rows are TrackFile entries whose flag
 * is true and whose object is either a ready Facebook ad view or a marker for a Google unified ad.
 * Clicking a track row stores its position, path and Uri in fields, and the dialog handlers and
 * onActivityResult read those fields later, so they act on the last clicked row. The two
 * addNativeAd overloads remove earlier ad rows before inserting new ones at AD_INDEX. Deleting
 * files removes them from disk and from the media store; when no songs remain, it also stops the
 * player service and closes the player screens.
 */
package com.melrinex.swipetab;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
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
import android.util.DisplayMetrics;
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

public class Merged extends Fragment {

    /**
     * List view that shows merge_data. showTrimList sets its adapter, and onCreateView attaches
     * the row click handler.
     */
    public ListView trimlist;
    /**
     * Rows returned by TrackFile.getItems. After onCreateView, merge_data refers to this same list
     * object, so changes made through either field show in both.
     */
    ArrayList<TrackFile> trackfile;
    MediaPlayer mediaPlayer;
    /**
     * Parsed from the selected plain path, so its string form is that path again. Share and
     * contact ringtone assignment turn it back into a file path.
     */
    Uri audioUri;
    boolean cheakplay = true;
    @NonNull
    Handler seekHandler = new Handler();
    boolean log;
    /**
     * Backing list of the adapter. It holds track rows and ad rows, and ad rows are the ones whose
     * getFlag is true. Click positions index this list directly, so an inserted or removed ad row
     * shifts the track positions behind it.
     */
    public List<TrackFile> merge_data = new ArrayList<>();
    @Nullable
    ArrayAdapter<TrackFile> adapter;
    /**
     * Position of the last clicked row. The single-delete confirmation reads it after the click
     * handler has returned.
     */
    private int pos;
    private TrackFile searchResult;
    /**
     * Path of the last clicked track. The play-all and use-as handlers read it.
     */
    private String selecte_song_path;
    private String extension;
    /**
     * Facebook native ad taken from the shared manager in onCreateView. While it is non-null,
     * getView builds a new Facebook layout for every ad row whose stored object is a View.
     */
    private NativeAd ad;
    private AdChoicesView adChoicesView;


    @NonNull
    private List<CustomNativeAdsList> viewAdObect = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Index at which the first ad row is inserted. It is 2 by default; when the list has at least
     * five rows, setIndex sets it to a random value from 3 to 5.
     */
    private int AD_INDEX = 2;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.trimed, container, false);

        trimlist = rootView.findViewById(R.id.trimfile_list);
        try {
            // Loads the rows stored under "Merged". An exception here is swallowed, and merge_data
            // then stays the initial empty list, so the fragment shows no rows.
            trackfile = TrackFile.getItems(getActivity(), "Merged");
            // The initial empty list is cleared and then replaced, so from here on merge_data and
            // trackfile are one list.
            merge_data.clear();
            merge_data = trackfile;
            if (merge_data != null) {
                // With 7 rows, setIndex picks 3, 4 or 5. With 4 rows the index stays at its
                // default of 2.
                if (merge_data.size() >= 5) {
                    AD_INDEX = setIndex();
                }
            }
        } catch (Exception e) {

        }
        // mInflater must be set before showTrimList and addNativeAd run, because both inflate row
        // layouts with it.
        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        AdSettings_local.show_bannerAdd(getActivity(), "trim_Fragment", rootView.findViewById(R.id.MainadView));

        // Creates the adapter. It must exist before addNativeAd below, which calls
        // notifyDataSetChanged on it.
        showTrimList();

        // The counters for "facebookMerged" are initialised and incremented before the checks
        // below read them, so each creation of this view counts toward the thresholds.
        AdSettings_local.setInitAppCounter(getActivity(), "facebookMerged");
        AdSettings_local.setAppCounter(getActivity(), "facebookMerged");

        // Native ads are added only when all of these hold: no purchase flag is set, the device is
        // online, the init app count exceeds the init fire count, the app counter exceeds the fire
        // counter, and the facebookMerged flag is true. For example, an app counter of 3 against a
        // fire counter of 2 passes, but 2 against 2 fails.
        if (!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.purchaseFlag, "InApp"))) {
            if (AdSettings_local.isOnline(getActivity())) {
                if (AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInitAppCount, "facebookMerged"))
                        > AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInitFireCount, "facebookMerged"))) {
                    if (AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookAppCounter, "facebookMerged"))
                            > AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookFireCounter, "facebookMerged"))) {
                        if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.facebookMerged, "facebookMerged"))) {
                            // A loaded Facebook ad manager takes priority, and its next ad is
                            // wrapped in a one-element list. The shared Google ad list is used
                            // only when that manager is missing or not loaded.
                            if (MainActivity.listNativeAdsManager != null && MainActivity.listNativeAdsManager.isLoaded()) {
                                try {
                                    ad = MainActivity.listNativeAdsManager.nextNativeAd();

                                    List<NativeAd> nativeAds = new ArrayList<NativeAd>();
                                    nativeAds.add(ad);

                                    if (merge_data != null) {
                                        // Ads are inserted only when there are more than three
                                        // rows. The counter is reset only after an insert, so
                                        // later visits start counting up again from the reset
                                        // value.
                                        if (merge_data.size() > 3) {
                                            addNativeAd(nativeAds);
                                            AdSettings_local.resetAppCounter(getActivity(), "facebookMerged");
                                        }
                                    }
                                } catch (Exception e) {

                                }
                            } else if (MainActivity.mNativeAds != null) {
                                if (MainActivity.mNativeAds.size() > 0) {
                                    if (merge_data != null) {
                                        if (merge_data.size() > 3) {
                                            // The second argument only selects the Google
                                            // UnifiedNativeAd overload; its value is never read.
                                            addNativeAd(MainActivity.mNativeAds, 1);
                                            AdSettings_local.resetAppCounter(getActivity(), "facebookMerged");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        trimlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, @Nullable View view, int position, long id) {
                // Ad rows ignore clicks. A track row's position and path are kept in fields
                // because the dialog handlers run after this method has returned.
                if (merge_data.get(position).getFlag()) return;
                pos = position;
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        if (view != null)
                            ListActivity.listEffect(view);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selecte_song_path = merge_data.get(pos).getSongPath();
                // Uri.parse on a plain path keeps the string unchanged, which the share handler
                // and onActivityResult rely on when they call toString.
                audioUri = Uri.parse(selecte_song_path);

                try {

                    final Dialog dialog = new Dialog(getActivity(), R.style.CustomStyle);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.trimfile_custome_dialog);
                    LinearLayout ll_share = dialog.findViewById(R.id.trim_dialog_share);
                    LinearLayout ll_useas = dialog.findViewById(R.id.trim_dialog_useas);
                    LinearLayout ll_delete = dialog.findViewById(R.id.trim_dialog_delete);
                    LinearLayout ll_playall = dialog.findViewById(R.id.trim_dialog_playall);
                    LinearLayout ll_deleteall = dialog.findViewById(R.id.trim_dialog_deleteall);

                    LinearLayout ll_assingtocontact = dialog.findViewById(R.id.trim_dialog_contact);

                    TextView title = dialog.findViewById(R.id.list_dialog_title);

                    try {
                        // If reading the title fails, a fixed fallback text is shown instead.
                        title.setText(merge_data.get(pos).getSongTitle());
                    } catch (Exception e) {
                        title.setText("Unknown Titte");
                    }

                    ll_assingtocontact.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the contact picker. Request code 22 is matched in
                            // onActivityResult, which assigns the selected file as that contact's
                            // ringtone.
                            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                            startActivityForResult(intent, 22);
                            dialog.dismiss();
                        }
                    });

                    ll_playall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            try {
                                // Rebuilds the player's global song list and selects the index
                                // whose path equals the selected path. If no entry matches,
                                // SONG_NUMBER keeps its previous value.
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
                            PlayerConstants.SONG_PAUSED = false;
                            PlayerConstants.PLAYER_SHUFFLE_Flag = false;
                            // Starts the service when it is not running. When it is running,
                            // setNextSong is called on the running instance, and any failure there
                            // is ignored. The player screen opens in both cases.
                            if (!UtilFunctions.isServiceRunning(SongService.class.getName(), getActivity())) {
                                Intent intent = new Intent(getActivity(), SongService.class);
                                getActivity().startService(intent);
                            } else {
                                try {
                                    SongService.player_service.setNextSong();

                                } catch (Exception e) {


                                }

                            }
                            Intent mIntent = new Intent(getActivity(), AudioPlayerActivity.class);
                            startActivity(mIntent);

                        }
                    });

                    ll_share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }

                            // The string form of audioUri is the file path, so this File points at
                            // the selected track.
                            File file = new File(audioUri.toString());
                            Intent intent = new Intent(android.content.Intent.ACTION_SEND).setType("audio/*");
                            Uri uri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                uri = FileProvider.getUriForFile(getContext(), "com.melrinex.audioeditor.provider",
                                        file);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } else {
                                uri = Uri.fromFile(file);
                            }

                            intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                            startActivity(Intent.createChooser(intent,
                                    getString(R.string.share_to_text)));

                        }
                    });

                    ll_useas.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            final Dialog useasdialog = new Dialog(getActivity(), R.style.CustomStyle);
                            useasdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            useasdialog.setContentView(R.layout.useas_dialog);
                            LinearLayout ll_alarmtone = useasdialog.findViewById(R.id.useas_alarmtone);
                            LinearLayout ll_ringtone = useasdialog.findViewById(R.id.useas_ringtone);
                            LinearLayout ll_notification = useasdialog.findViewById(R.id.useas_notification);
                            ll_alarmtone.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    useasdialog.dismiss();
                                    // setAudioType takes a type code. Here 1 goes with the
                                    // alarm-tone toast, 3 with the ringtone toast and 2 with the
                                    // notification toast. Each toast appears only when the call
                                    // returns true.
                                    if (StaticVariableClass.setAudioType(selecte_song_path, 1, getActivity())) {
                                        Toast.makeText(getActivity(), R.string.alarmtone_set_text, Toast.LENGTH_LONG).show();
                                    }

                                }
                            });

                            ll_ringtone.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        useasdialog.dismiss();
                                        if (StaticVariableClass.setAudioType(selecte_song_path, 3, getActivity())) {
                                            Toast.makeText(getActivity(), R.string.ringtone_set_text, Toast.LENGTH_LONG).show();
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            });
                            ll_notification.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    useasdialog.dismiss();
                                    if (StaticVariableClass.setAudioType(selecte_song_path, 2, getActivity())) {
                                        Toast.makeText(getActivity(), R.string.notification_tone_set_text, Toast.LENGTH_LONG).show();

                                    }

                                }

                            });

                            useasdialog.show();
                        }
                    });


                    ll_deleteall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            final Dialog confirmDialog = new Dialog(getActivity(), R.style.CustomStyle);
                            confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            confirmDialog.setContentView(R.layout.fragment_delete_alert);
                            Button cf_ok = confirmDialog.findViewById(R.id.cf_ok);
                            Button cf_cancel = confirmDialog.findViewById(R.id.cf_cancel);
                            TextView delete_msg = confirmDialog.findViewById(R.id.delete_msg);
                            delete_msg.setText(R.string.delete_all_file_text);
                            cf_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        // The length is read once, and the loop does not change
                                        // the list. The file of each non-ad row is deleted; ad
                                        // rows have no file to delete.
                                        int length = merge_data.size();
                                        for (int i = 0; i < length; i++) {
                                            if (!merge_data.get(i).getFlag()) {
                                                testDeleteFile(merge_data.get(i).getSongPath().toString());
                                            }
                                        }

                                        // Clearing the list also drops the ad rows, so the adapter
                                        // then shows an empty list.
                                        merge_data.clear();
                                        adapter.notifyDataSetChanged();
                                        confirmDialog.dismiss();
                                        try {
                                            // The rebuilt device song list decides whether the
                                            // player can continue. With zero songs, the animated
                                            // player button is swapped for the plain one, the
                                            // service is stopped and any open player screens are
                                            // finished.
                                            PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(getContext());
                                            if(PlayerConstants.SONGS_LIST.size()==0)
                                            {
                                                MainActivity.animated_player_button.setVisibility(View.GONE);
                                                MainActivity.rocketAnimation.stop();
                                                MainActivity.plain_player_button.setVisibility(View.VISIBLE);
                                                Intent intent = new Intent(getActivity(), SongService.class);
                                                getActivity().stopService(intent);
                                                if (AudioPlayerActivity.context != null) {
                                                    AudioPlayerActivity.context.finish();
                                                }
                                                if (AudioplayerList.context != null) {
                                                    AudioplayerList.context.finish();
                                                }
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } catch (Exception e) {

                                        e.printStackTrace();
                                    }
                                    // Runs whether or not the try block above threw, so the view
                                    // matches the list contents in either case.
                                    adapter.notifyDataSetChanged();


                                }
                            });
                            cf_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    confirmDialog.dismiss();
                                }
                            });
                            confirmDialog.show();

                        }
                    });

                    ll_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                            final Dialog confirmDialog = new Dialog(getActivity(), R.style.CustomStyle);
                            confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            confirmDialog.setContentView(R.layout.fragment_delete_alert);
                            Button cf_ok = confirmDialog.findViewById(R.id.cf_ok);
                            Button cf_cancel = confirmDialog.findViewById(R.id.cf_cancel);
                            cf_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // Deletes the file of the last clicked row. The row itself is
                                    // removed from merge_data only after the song-list check
                                    // below.
                                    testDeleteFile(merge_data.get(pos).getSongPath().toString());



                                    confirmDialog.dismiss();
                                    try {
                                        PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(getContext());
                                        if(PlayerConstants.SONGS_LIST.size()==0)
                                        {
                                            MainActivity.animated_player_button.setVisibility(View.GONE);
                                            MainActivity.rocketAnimation.stop();
                                            MainActivity.plain_player_button.setVisibility(View.VISIBLE);
                                            Intent intent = new Intent(getActivity(), SongService.class);
                                            getActivity().stopService(intent);
                                            if (AudioPlayerActivity.context != null) {
                                                AudioPlayerActivity.context.finish();
                                            }
                                            if (AudioplayerList.context != null) {
                                                AudioplayerList.context.finish();
                                            }
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                    // Removing by index moves every later row, ad rows included,
                                    // up by one position.
                                    merge_data.remove(pos);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                            cf_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    confirmDialog.dismiss();
                                }
                            });
                            confirmDialog.show();
                        }
                    });


                    dialog.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        return rootView;

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes the lifecycle event name to AdSettings_local, so the banner shown in onCreateView
        // follows the fragment's pause, resume and destroy.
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

    void showTrimList() {
        // The adapter wraps merge_data itself, not a copy. Inserting into or removing from that
        // list, followed by notifyDataSetChanged, changes the displayed rows.
        adapter = new ArrayAdapter<TrackFile>(getActivity(), R.layout.tab_songlist_adapter, merge_data) {
            @Override
            @NonNull
            public View getView(int position, @Nullable View convertView, ViewGroup parent) {
                ViewHolder2 mViewHolder;
                if (merge_data.get(position).getFlag()) {
                    // A ready view is used only when a Facebook manager or a held ad exists and
                    // the row stores a View. Google marker rows store a plain Object, so they
                    // always take the else branch.
                    if ((MainActivity.listNativeAdsManager != null || ad != null) && merge_data.get(position).getObj() instanceof View) {
                        if (Build.VERSION.SDK_INT > 99) {
                            try {
                                View adView;
                                // With a held Facebook ad, each call inflates a new layout,
                                // attaches an AdChoices view and fills it with that ad, ignoring
                                // the stored view. Without a held ad, the stored view is returned
                                // unchanged.
                                if (ad != null) {
                                    adView = mInflater.inflate(R.layout.facebook_native_sample, null);
                                    LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                                    adChoicesView = new AdChoicesView(getContext(), ad, true);
                                    adChoicesContainer.addView(adChoicesView);
                                    ListActivity.inflateAdForNaught(ad, adView, getContext());
                                    return adView;
                                } else {
                                    return (View) merge_data.get(position).getObj();
                                }
                            } catch (Exception e) {
                                // If building the view fails, the view stored in the row is
                                // returned instead.
                                System.gc();
                                return (View) merge_data.get(position).getObj();

                            }

                        } else {
                            return (View) merge_data.get(position).getObj();

                        }


                    } else {
                        // With no Facebook manager and no held ad, or a row holding no prebuilt
                        // view, a fresh Google unified ad view is inflated and filled with the
                        // next ad on every call for this row.
                        LinearLayout nativeAdView = (LinearLayout) mInflater.inflate(R.layout.native_advance_like_facebook, null);
                        UnifiedNativeAdView unifiedAdView = nativeAdView.findViewById(R.id.ads);
                        MainActivity.populateAppInstallAdView(MainActivity.getNextAds(), unifiedAdView);
                        return nativeAdView;
                    }
                } else {
                    // A holder is reused only from a recycled LinearLayout that carries a tag. An
                    // untagged LinearLayout gets a fresh row layout, and that layout is tagged.
                    // Other recycled views and a null convertView also get a fresh layout, but its
                    // holder is not stored as a tag.
                    if (convertView != null) {
                        if (convertView instanceof LinearLayout) {
                            if (convertView.getTag() != null) {
                                mViewHolder = (ViewHolder2) convertView.getTag();
                            } else {
                                mViewHolder = new ViewHolder2();
                                mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                convertView = mInflater.inflate(R.layout.tab_songlist_adapter, parent, false);
                                // The icon view is looked up with an id from the Facebook ads
                                // library's R class.
                                mViewHolder.imageview = convertView.findViewById(com.facebook.ads.R.id.icon);
                                mViewHolder.textView = convertView.findViewById(R.id.videoname);
                                mViewHolder.texttype = convertView.findViewById(R.id.videostype);
                                mViewHolder.textsize = convertView.findViewById(R.id.videosize);
                                convertView.setTag(mViewHolder);
                                System.gc();
                            }

                        } else {
                            mViewHolder = new ViewHolder2();
                            mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            convertView = mInflater.inflate(R.layout.tab_songlist_adapter, parent, false);
                            mViewHolder.imageview = convertView.findViewById(com.facebook.ads.R.id.icon);
                            mViewHolder.textView = convertView.findViewById(R.id.videoname);
                            mViewHolder.texttype = convertView.findViewById(R.id.videostype);
                            mViewHolder.textsize = convertView.findViewById(R.id.videosize);
                        }


                    } else {
                        mViewHolder = new ViewHolder2();
                        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        convertView = mInflater.inflate(R.layout.tab_songlist_adapter, parent, false);
                        mViewHolder.imageview = convertView.findViewById(com.facebook.ads.R.id.icon);
                        mViewHolder.textView = convertView.findViewById(R.id.videoname);
                        mViewHolder.texttype = convertView.findViewById(R.id.videostype);
                        mViewHolder.textsize = convertView.findViewById(R.id.videosize);

                    }
                    // searchResult and extension are fields that each call overwrites as scratch
                    // values.
                    searchResult = merge_data.get(position);
                    try {
                        // The album id is parsed with Long.valueOf. A non-numeric id or a failed
                        // load call ends in the catch block, which sets the placeholder image
                        // directly.
                        Picasso.with(getContext()).load(UtilFunctions.getAlbumartUri(getContext(), Long.valueOf(searchResult.getAlbumId())))
                                .resize(100, 100).placeholder(R.drawable.list_song)
                                .into(mViewHolder.imageview);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mViewHolder.imageview.setImageResource(R.drawable.list_song);
                    }

                    mViewHolder.textView.setText(searchResult.getSongTitle());

                    // Takes the text after the last dot of the trimmed path, so "/music/mix.mp3"
                    // gives "mp3". With no dot, lastIndexOf returns -1, the substring starts at 0,
                    // and the label shows the whole path.
                    extension = searchResult.getSongPath().trim().substring(searchResult.getSongPath().trim().lastIndexOf(".") + 1, searchResult.getSongPath().trim().length());
                    // The label reads "AudioMerge", then the formatted duration, then the
                    // extension, separated by padded bars.
                    mViewHolder.texttype.setText("AudioMerge" + "  |  " + servicestart.getTimeForTrackFormat(searchResult.getSongDuration()) + "  |  " + extension);
                    mViewHolder.id = position;

                }

                return convertView;

            }

        };
        trimlist.setAdapter(adapter);
    }


    /**
     * Asks the media scanner to scan the one given path. The completion callback is empty and
     * exceptions are swallowed, so the caller learns nothing about the result.
     */
    private void scanMediaCard(String path) {
        try {
            MediaScannerConnection.scanFile(getActivity(), new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Copies the whole input file into the output file with FileChannel.transferFrom, from
     * position 0 for the input's size. A missing input returns before any output file is created,
     * and copy errors are swallowed.
     */
    private void copyFile(@NonNull File inputFile, @NonNull File outputFile) {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            if (!inputFile.exists()) {
                return;
            }
            inChannel = new FileInputStream(inputFile).getChannel();
            outChannel = new FileOutputStream(outputFile).getChannel();
            if (outChannel != null && inChannel != null)
                outChannel.transferFrom(inChannel, 0, inChannel.size());
        } catch (Exception e) {

        } finally {
            // Both channels are closed in the finally block, the input first and then the output.
            if (inChannel != null) {
                try {
                    inChannel.close();
                    if (outChannel != null)
                        outChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Deletes the file, then removes the MediaStore audio row whose DATA column equals the path,
     * so media queries no longer return it. The result of File.delete is ignored, so the media row
     * is removed even when the file could not be deleted.
     */
    public void testDeleteFile(@NonNull String filepath) {
        File file = new File(filepath);
        file.delete();
        getActivity().getContentResolver()
                .delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.DATA + "=?",
                        new String[]{filepath});
    }

    /**
     * Handles only the contact pick, request code 22 with RESULT_OK. The file assigned is the one
     * from the last row click, read through audioUri, and exceptions are ignored.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, @NonNull Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        if (reqCode == 22) {
            if (resultCode == Activity.RESULT_OK) {
                try {

                    Uri contactData = data.getData();

                    if (StaticVariableClass.setRingToneForContact(audioUri.toString(), getActivity(), contactData)) {
                        Toast.makeText(getActivity(), R.string.ringtone_assing_text, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Inserts Facebook native ad rows into merge_data. Null or empty input returns at once.
     * Earlier ad rows are removed first, then a view is built for each ad, the ads are shuffled
     * and placed, and the adapter is refreshed.
     */
    public synchronized void addNativeAd(@Nullable List<NativeAd> nativeAds) {


        if (nativeAds == null) {

            return;
        } else if (nativeAds.size() < 1) {
            return;
        }

        // Earlier ads are unregistered from their views, and their rows are removed so that
        // repeated calls do not add up.
        if (viewAdObect.size() > 0) {
            for (int t = 0; t < viewAdObect.size(); t++) {
                viewAdObect.get(t).getNativeAds().unregisterView();
            }

            if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "FaceboookInputGalleryMultiAddTrueFalse"))) {
                // With the multi-ad preference on, flagged rows are removed in a forward scan.
                // With it off, only the row at AD_INDEX is removed, and only when it is an ad row.
                for (int i = 0; i < merge_data.size(); i++) {
                    if (merge_data.get(i).getFlag()) {
                        merge_data.remove(i);
                    }
                }

            } else if (AD_INDEX < merge_data.size() && merge_data.get(AD_INDEX).getFlag()) {
                merge_data.remove(AD_INDEX);
            }

            viewAdObect.clear();
            adapter.notifyDataSetChanged();
        }


        viewAdObect.clear();
        for (int i = 0; i < nativeAds.size(); i++) {
            // Each ad gets its own inflated layout with an AdChoices view. The layout is stored
            // beside the ad, and getView can return it for that row.
            View bannerView = mInflater.inflate(R.layout.facebook_native_sample, null);
            LinearLayout adChoicesContainer = bannerView.findViewById(R.id.ad_choices_container);
            adChoicesView = new AdChoicesView(getActivity(), nativeAds.get(i), true);
            adChoicesContainer.addView(adChoicesView);
            ListActivity.inflateAd_new_for_gallery(nativeAds.get(i), bannerView, getActivity());
            viewAdObect.add(new CustomNativeAdsList(nativeAds.get(i), bannerView));


        }

        try {
            // Shuffling decides which ad lands in which slot. With a single ad it has no effect.
            Collections.shuffle(viewAdObect);
        } catch (Exception e) {

        }
        if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "FaceboookInputGalleryMultiAddTrueFalse"))) {
            int ITEM_PER_AD;
            try {
                // The spacing between ad rows comes from a resource, with 20 as the fallback if
                // reading it fails.
                ITEM_PER_AD = getContext().getResources().getInteger(R.integer.facebook_ads_interval);
            } catch (Exception e) {
                e.printStackTrace();
                ITEM_PER_AD = 20;
            }
            int nextAd = 0;
            // The bound is re-read after each insert. For example, with 45 rows, AD_INDEX 3 and a
            // spacing of 20, ads go in at 3, 23 and 43; the size grows to 48, and the loop stops
            // at i=60. Ads cycle back to the first once all have been used.
            for (int i = 0; i < merge_data.size(); i = i + ITEM_PER_AD) {
                try {
                    if (AD_INDEX + i < merge_data.size()) {
                        merge_data.add(AD_INDEX + i, new TrackFile(viewAdObect.get(nextAd).getViewObj(), true));
                        ++nextAd;

                        if (nextAd >= viewAdObect.size()) {
                            nextAd = 0;
                        }
                    }

                } catch (Exception e) {

                }

            }
        } else {
            // Single mode inserts the first shuffled ad at AD_INDEX. onCreateView calls this only
            // with more than three rows, and AD_INDEX never exceeds the row count.
            merge_data.add(AD_INDEX, new TrackFile(viewAdObect.get(0).getViewObj(), true));
        }


        adapter.notifyDataSetChanged();
    }

    /**
     * Uses the same removal and placement steps for Google unified ads. No views are unregistered,
     * and each slot holds a plain marker object, so getView inflates the Google layout for these
     * rows.
     */
    public synchronized void addNativeAd(@Nullable List<UnifiedNativeAd> nativeAds, int flag) {


        if (nativeAds == null) {

            return;
        } else if (nativeAds.size() < 1) {
            return;
        }

        if (viewAdObect.size() > 0) {


            if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "FaceboookInputGalleryMultiAddTrueFalse"))) {
                for (int i = 0; i < merge_data.size(); i++) {
                    if (merge_data.get(i).getFlag()) {
                        merge_data.remove(i);
                    }
                }

            } else if (AD_INDEX < merge_data.size() && merge_data.get(AD_INDEX).getFlag()) {
                merge_data.remove(AD_INDEX);
            }

            viewAdObect.clear();
            adapter.notifyDataSetChanged();
        }


        viewAdObect.clear();
        for (int i = 0; i < nativeAds.size(); i++) {
            // The plain Object only marks the slot with a flagged TrackFile. getView inflates the
            // Google ad view itself for such rows.
            viewAdObect.add(new CustomNativeAdsList(nativeAds.get(i), new Object()));
        }

        try {
            Collections.shuffle(viewAdObect);
        } catch (Exception e) {

        }
        if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "FaceboookInputGalleryMultiAddTrueFalse"))) {
            int ITEM_PER_AD;
            try {
                ITEM_PER_AD = getContext().getResources().getInteger(R.integer.facebook_ads_interval);
            } catch (Exception e) {
                e.printStackTrace();
                ITEM_PER_AD = 20;
            }
            int nextAd = 0;
            for (int i = 0; i < merge_data.size(); i = i + ITEM_PER_AD) {
                try {
                    if (AD_INDEX + i < merge_data.size()) {
                        merge_data.add(AD_INDEX + i, new TrackFile(viewAdObect.get(nextAd).getViewObj(), true));
                        ++nextAd;

                        if (nextAd >= viewAdObect.size()) {
                            nextAd = 0;
                        }
                    }

                } catch (Exception e) {

                }

            }
        } else {
            merge_data.add(AD_INDEX, new TrackFile(viewAdObect.get(0).getViewObj(), true));
        }


        adapter.notifyDataSetChanged();
    }

    /**
     * nextInt(3) returns 0 to 2, so the result is 3, 4 or 5. A draw larger than the list size
     * draws again. onCreateView calls this only with at least five rows, so the first draw is
     * always accepted.
     */
    public int setIndex() {
        int startFrom = 3;
        int endAt = 6;
        Random ran = new Random();
        int nextInt = ran.nextInt(endAt - startFrom) + startFrom;
        if (merge_data.size() >= nextInt) {
            return nextInt;
        } else return setIndex();
    }



    /**
     * Scales dp by the display density and adds 0.5 before truncating to round. For example, 3dp
     * at density 1.5 gives 4.5 + 0.5 = 5 pixels.
     */
    private int convertDpToPixels(int dp) {
        DisplayMetrics d = getActivity().getResources().getDisplayMetrics();
        return (int) ((dp * d.density) + 0.5F);
    }
}
