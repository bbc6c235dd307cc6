/*
 * Shows the audio files made by format conversion as a list and lets the user act on each one.
 * onCreateView loads the tracks into convert_data, which backs the ArrayAdapter built in
 * showTrimList. Native ad rows go into that same list as TrackFile entries whose flag is true, and
 * both getView and the click handler check that flag to tell ads from tracks. Tapping a track
 * stores its position in pos and its path in selecte_song_path, then opens a dialog to share,
 * play, set as a tone, assign to a contact or delete the file. The contact choice comes back
 * through onActivityResult under request code 22, and banner ad state follows the pause, resume
 * and destroy callbacks.
 */
package com.melrinex.swipetab;

import android.app.Activity;
import android.app.Dialog;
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
import com.google.android.gms.ads.AdView;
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

public class ConvertFormateFragment extends Fragment {
    /**
     * Backing list of the adapter, holding tracks and ad rows together. onCreateView replaces it
     * with the list from TrackFile.getItems before showTrimList builds the adapter, so the adapter
     * and this field refer to the same list object.
     */
    public List<TrackFile> convert_data = new ArrayList<TrackFile>();
    ArrayList<TrackFile> trackfile;
    public ListView trimlist;
    /**
     * Set on every track click and read later by the dialog handlers, so it always holds the path
     * of the most recently tapped row.
     */
    private String selecte_song_path;
    /**
     * Parsed from the same path as selecte_song_path. Share and the contact-ringtone result in
     * onActivityResult use it, so it must still hold the last tapped track when that result
     * arrives.
     */
    Uri audioUri;
    private LayoutInflater mInflater;
    private TrackFile searchResult;
    @Nullable
    ArrayAdapter<TrackFile> adapter;
    /**
     * Index of the tapped row in convert_data; the single-delete handler uses it both to find the
     * file and to remove the row.
     */
    private int pos;
    @NonNull
    private String extension;
    @NonNull
    private List<CustomNativeAdsList> viewAdObect = new ArrayList<CustomNativeAdsList>();
    /**
     * List position for the first ad row. It defaults to 2, and onCreateView replaces it with a
     * random index from setIndex when there are 5 or more tracks.
     */
    private int AD_INDEX = 2;
    private AdChoicesView adChoicesView;
    /**
     * The Facebook native ad taken from the shared manager in onCreateView; getView checks it to
     * choose how an ad row is drawn.
     */
    private NativeAd ad;

    public ConvertFormateFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trimed, container, false);
        trimlist = view.findViewById(R.id.trimfile_list);
        // If loading throws, the error is ignored and convert_data keeps its previous contents,
        // which on first creation is the empty list from the field initializer.
        try {
            trackfile = TrackFile.getItems(getActivity(), "Format Conversion");
            // clear only empties the old list object. After the assignment, convert_data and
            // trackfile are the same list, so ad rows inserted later also appear through
            // trackfile.
            convert_data.clear();
            convert_data = trackfile;
            // With 5 or more tracks, setIndex picks a random ad slot from 3 to 5; shorter lists
            // keep the slot at 2.
            if ( convert_data != null && convert_data.size() >= 5)
                AD_INDEX = setIndex();
        } catch (Exception e) {
        }

        // Kept in a field because addNativeAd and getView use it to inflate ad and row views.
        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        AdView mAdView = view.findViewById(R.id.MainadView);
        AdSettings_local.show_bannerAdd(getActivity(), "con_Fragment", mAdView);

        // Must run before the ad code below, because both addNativeAd variants call
        // adapter.notifyDataSetChanged and would fail on a null adapter.
        showTrimList();

        // This tag names this screen's counters in the ad preferences. The counters are updated on
        // each view creation and reset by resetAppCounter only after an ad has been placed.
        String ConvertCardViewTag = "facebookAudioConverted";
        AdSettings_local.setInitAppCounter(getActivity(), ConvertCardViewTag);
        AdSettings_local.setAppCounter(getActivity(), ConvertCardViewTag);

        // An ad is placed only when every check passes: no in-app purchase flag, device online,
        // the init counter above its fire count, the app counter above its fire count, and the
        // screen's feature flag on. For example, with an app counter of 4 and a fire counter of 3,
        // the fourth check passes.
        if (!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.purchaseFlag, "InApp"))) {
            if (AdSettings_local.isOnline(getActivity())) {
                if (AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInitAppCount, ConvertCardViewTag)) > AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInitFireCount, ConvertCardViewTag))) {
                    if (AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookAppCounter, ConvertCardViewTag)) > AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookFireCounter, ConvertCardViewTag))) {
                        if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.facebookAudioConverted, ConvertCardViewTag))) {
                            // A loaded Facebook ads manager is used first, and the unified ads in
                            // MainActivity.mNativeAds only when it is not. Both paths require more
                            // than 3 list entries before inserting.
                            if (MainActivity.listNativeAdsManager != null && MainActivity.listNativeAdsManager.isLoaded()) {
                                try {
                                    if (convert_data != null && convert_data.size() > 3) {
                                        // The single ad is also stored in the field ad, so getView
                                        // can tell that a Facebook ad is in use.
                                        ad = MainActivity.listNativeAdsManager.nextNativeAd();
                                        List<NativeAd> nativeAds = new ArrayList<>();
                                        nativeAds.add(ad);
                                        addNativeAd(nativeAds);
                                        AdSettings_local.resetAppCounter(getActivity(), ConvertCardViewTag);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (MainActivity.mNativeAds != null && MainActivity.mNativeAds.size() > 0) {
                                if (convert_data != null && convert_data.size() > 3) {
                                    // The int argument only selects the unified-ad overload of
                                    // addNativeAd.
                                    addNativeAd(MainActivity.mNativeAds, 1);
                                    AdSettings_local.resetAppCounter(getActivity(), ConvertCardViewTag);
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
                // Ad rows hold no track, so taps on them are ignored and pos and the path fields
                // stay unchanged.
                if (convert_data.get(position).getFlag()) return;
                pos = position;

                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && view != null) {
                        // Row animation, run only on Jelly Bean or later and when a row view
                        // exists; any failure in it does not stop the dialog from opening.
                        ListActivity.listEffect(view);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selecte_song_path = convert_data.get(pos).getSongPath();
                // The path is stored as a Uri, but share and contact assignment turn it back into
                // a string, so it acts as a plain file path.
                audioUri = Uri.parse(selecte_song_path);

                try {
                    // All option handlers below are closures over this dialog and read the fields
                    // set just above.
                    final Dialog dialog = new Dialog(getActivity(), R.style.CustomStyle);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.trimfile_custome_dialog);

                    LinearLayout trim_dialog_share = dialog.findViewById(R.id.trim_dialog_share);
                    LinearLayout trim_dialog_useas = dialog.findViewById(R.id.trim_dialog_useas);
                    LinearLayout trim_dialog_delete = dialog.findViewById(R.id.trim_dialog_delete);
                    LinearLayout trim_playall = dialog.findViewById(R.id.trim_dialog_playall);
                    LinearLayout trim_deleteall = dialog.findViewById(R.id.trim_dialog_deleteall);
                    LinearLayout trim_dialog_contact = dialog.findViewById(R.id.trim_dialog_contact);

                    TextView tv_list_dialog_title = dialog.findViewById(R.id.list_dialog_title);
                    try {
                        tv_list_dialog_title.setText(convert_data.get(pos).getSongTitle());
                    } catch (Exception e) {
                        // Fallback title when the track's title cannot be read.
                        tv_list_dialog_title.setText("Unknown Titte");
                    }

                    trim_dialog_contact.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                            // Request code 22 is matched in onActivityResult, which then applies
                            // audioUri to the picked contact.
                            startActivityForResult(intent, 22);
                            dialog.dismiss();
                        }
                    });

                    trim_playall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent;
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            try {
                                // Rebuilds the global song list and finds the selected path in it.
                                // If the path is not found, SONG_NUMBER keeps whatever value it
                                // had before.
                                PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(getActivity());
                                for (int i = 0; i < PlayerConstants.SONGS_LIST.size(); i++) {
                                    String SongPath = PlayerConstants.SONGS_LIST.get(i).getPath().toString();
                                    if (selecte_song_path.equals(SongPath) == true) {
                                        PlayerConstants.SONG_NUMBER = i;
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            PlayerConstants.SONG_PAUSED = false;
                            PlayerConstants.PLAYER_SHUFFLE_Flag = false;
                            // Starts SongService when it is not running; otherwise calls
                            // setNextSong on the running instance and ignores any error. The
                            // player screen opens in both cases.
                            if (!UtilFunctions.isServiceRunning(SongService.class.getName(), getActivity())) {
                                intent = new Intent(getActivity(), SongService.class);
                                getActivity().startService(intent);
                            } else {
                                try {
                                    SongService.player_service.setNextSong();
                                } catch (Exception e) {
                                }
                            }
                            intent = new Intent(getActivity(), AudioPlayerActivity.class);
                            startActivity(intent);
                        }
                    });

                    trim_dialog_share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }

                            // The File is built from the stored path string, and both URI branches
                            // below share that same file.
                            File file = new File(audioUri.toString());
                            Intent intent = new Intent(android.content.Intent.ACTION_SEND).setType("audio/*");
                            Uri uri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                uri = FileProvider.getUriForFile(getContext(), "com.melrinex.audioeditor.provider", file);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } else {
                                uri = Uri.fromFile(file);
                            }
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            startActivity(Intent.createChooser(intent, getString(R.string.share_to_text)));
                        }
                    });

                    trim_dialog_useas.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // A second dialog. Each option passes its own code to setAudioType (1
                            // for alarm, 3 for ringtone, 2 for notification) and shows a toast
                            // only when the call returns true.
                            final Dialog useasdialog = new Dialog(getActivity(), R.style.CustomStyle);
                            useasdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            useasdialog.setContentView(R.layout.useas_dialog);

                            LinearLayout useas_alarmtone = useasdialog.findViewById(R.id.useas_alarmtone);
                            LinearLayout useas_ringtone = useasdialog.findViewById(R.id.useas_ringtone);
                            LinearLayout useas_notification = useasdialog.findViewById(R.id.useas_notification);

                            useas_alarmtone.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    useasdialog.dismiss();
                                    if (StaticVariableClass.setAudioType(selecte_song_path, 1, getActivity())) {
                                        Toast.makeText(getActivity(), R.string.alarmtone_set_text, Toast.LENGTH_LONG).show();
                                    }
                                }
                            });

                            useas_ringtone.setOnClickListener(new View.OnClickListener() {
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

                            useas_notification.setOnClickListener(new View.OnClickListener() {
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

                    trim_deleteall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // This dialog shadows the outer one, so cf_ok and cf_cancel close the
                            // confirmation dialog and not the already dismissed options dialog.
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
                                        // Deletes the file of every non-ad row, then clears the
                                        // whole list, ad rows included. If any step throws, the
                                        // list is refreshed and the media check below is skipped.
                                        int sizefiles = convert_data.size();
                                        for (int j = 0; j < sizefiles; j++) {
                                            if (convert_data.get(j).getFlag() != true) {
                                                testDeleteFile(convert_data.get(j).getSongPath().toString());
                                            }
                                        }
                                        convert_data.clear();
                                        adapter.notifyDataSetChanged();
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        adapter.notifyDataSetChanged();
                                        return;
                                    }

                                    // Once the device's song list is empty, the animated player
                                    // button is swapped for the plain one, SongService is stopped,
                                    // and any open player screens are finished. Errors here are
                                    // ignored.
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
                                    }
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
                    trim_dialog_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            final Dialog dialog = new Dialog(getActivity(), R.style.CustomStyle);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.fragment_delete_alert);
                            Button cf_ok = dialog.findViewById(R.id.cf_ok);
                            Button cf_cancel = dialog.findViewById(R.id.cf_cancel);

                            cf_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The file is deleted before the row is removed, while pos
                                    // still points to the same entry.
                                    testDeleteFile(convert_data.get(pos).getSongPath().toString());
                                    dialog.dismiss();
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
                                    // The row is removed only after the media check, so an
                                    // exception in that check is logged and does not stop the
                                    // removal.
                                    convert_data.remove(pos);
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
        // Tells the banner helper the fragment is pausing; onResume and onDestroy send their own
        // tags for the matching state changes.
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
        // The adapter is built on convert_data itself, so list changes show up once
        // notifyDataSetChanged is called.
        adapter = new ArrayAdapter<TrackFile>(getActivity(), R.layout.tab_songlist_adapter, convert_data) {

            @NonNull
            public View getView(int position, @Nullable View convertView, ViewGroup parent) {
                View view;
                ViewHolder2 holder;
                if (convert_data.get(position).getFlag()) {
                    // Rows flagged as ads show a native ad instead of a track
                    if ((MainActivity.listNativeAdsManager == null && ad == null) || !(convert_data.get(position).getObj() instanceof View)) {
                        // Used when neither the Facebook manager nor `ad` is set, or the row holds
                        // no prebuilt view (a unified ad). A fresh unified ad view is inflated and
                        // filled with the next ad on every call.
                        LinearLayout adView = (LinearLayout) mInflater.inflate(R.layout.native_advance_like_facebook, null);
                        UnifiedNativeAdView unifiedAdView = adView.findViewById(R.id.ads);
                        MainActivity.populateAppInstallAdView(MainActivity.getNextAds(),unifiedAdView);
                        return adView;
                    } else if (Build.VERSION.SDK_INT > 99) {
                        try {
                            if (ad != null) {
                                View adView = mInflater.inflate(R.layout.facebook_native_sample, null);
                                LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                                adChoicesView = new AdChoicesView(getContext(), ad, true);
                                adChoicesContainer.addView(adChoicesView);
                                ListActivity.inflateAdForNaught(ad, adView, getContext());
                                return adView;
                            } else
                                return (View) convert_data.get(position).getObj();
                        } catch (Exception e) {
                            // If building the fresh ad view throws, the prebuilt view stored in
                            // the row is returned instead.
                            System.gc();
                            return (View) convert_data.get(position).getObj();
                        }
                    }
                    return (View) convert_data.get(position).getObj();
                } else {
                    // A convertView is reused only when it is a LinearLayout carrying a
                    // ViewHolder2 tag. An untagged LinearLayout gets a new inflated view, which is
                    // then tagged.
                    if (convertView != null && convertView instanceof LinearLayout) {
                        if (convertView.getTag() != null) {
                            holder = (ViewHolder2) convertView.getTag();
                            view = convertView;
                        } else {
                            holder = new ViewHolder2();
                            mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            view = mInflater.inflate(R.layout.tab_songlist_adapter, parent, false);
                            holder.imageview = view.findViewById(R.id.icon);
                            holder.textView = view.findViewById(R.id.videoname);
                            holder.texttype = view.findViewById(R.id.videostype);
                            holder.textsize = view.findViewById(R.id.videosize);
                            view.setTag(holder);
                            System.gc();
                        }
                    } else {
                        // Views inflated in this branch are not tagged, so when recycled they go
                        // through the untagged path above.
                        holder = new ViewHolder2();
                        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        view = mInflater.inflate(R.layout.tab_songlist_adapter, parent, false);

                        holder.imageview = view.findViewById(R.id.icon);
                        holder.textView = view.findViewById(R.id.videoname);
                        holder.texttype = view.findViewById(R.id.videostype);
                        holder.textsize = view.findViewById(R.id.videosize);
                    }
                    searchResult = convert_data.get(position);
                    try {
                        // Album art is loaded by album id at 100 by 100 pixels. If the id does not
                        // parse in Long.valueOf or the load setup throws, the placeholder icon is
                        // set directly.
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
                    // Takes the text after the last dot of the trimmed path, so "/music/a.mp3"
                    // gives "mp3". A path with no dot gives -1 + 1 = 0, so the whole path is used.
                    extension = searchResult.getSongPath().trim().substring(searchResult.getSongPath().trim().lastIndexOf(".") + 1, searchResult.getSongPath().trim().length());
                    // The duration text comes from servicestart and is joined with the extension
                    // into a single line.
                    String time = servicestart.getTimeForTrackFormat(searchResult.getSongDuration());
                    holder.texttype.setText("AudioConvert" + "  |  " + time + "  |  " + extension);
                    holder.id = position;
                    return view;
                }
            }
        };
        trimlist.setAdapter(adapter);
    }

    /**
     * Asks the media scanner to index one path. The completion callback does nothing, and a
     * failure to start the scan is ignored.
     */
    private void scanMediaCard(String filePath) {
        try {
            MediaScannerConnection.scanFile(
                    getActivity(),
                    new String[]{filePath},
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Copies src to dst in one transferFrom call of src's full size. It returns without creating
     * dst when src is missing, ignores copy errors, and closes the channels in finally.
     */
    private void copyFile(@NonNull File src, @NonNull File dst) {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            if (!src.exists()) return;
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dst).getChannel();
            if (!(outChannel == null) && !(inChannel == null)) {
                outChannel.transferFrom(inChannel, 0, inChannel.size());
            }
        } catch (Exception e) {
        } finally {
            if (inChannel != null) {
                try {
                    inChannel.close();
                    if (outChannel != null) {
                        outChannel.close();
                    }
                } catch (IOException ie) {
                    ie.printStackTrace();
                }
            }
        }
    }

    /**
     * The file delete's result is not checked, so the MediaStore row whose DATA column equals this
     * path is removed even if the file remains.
     */
    public void testDeleteFile(@NonNull String path) {
        File file = new File(path);
        file.delete();
        getActivity().getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
    }

    /**
     * Handles only request code 22 with RESULT_OK. The picked contact URI and the stored audio
     * path go to setRingToneForContact; a toast shows on true, and any exception is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @NonNull Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case (22):
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        Uri contactData = data.getData();
                        if (StaticVariableClass.setRingToneForContact(audioUri.toString(), getActivity(), contactData)) {
                            Toast.makeText(getActivity(), R.string.ringtone_assing_text, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                    }
                }
                break;
        }
    }

    /**
     * Facebook variant. It returns on a null or empty list. If ads are already placed, it
     * unregisters their views and takes out the old ad rows: every flagged row in multi-ad mode,
     * or only the row at AD_INDEX otherwise. It then builds one view per new ad, shuffles the
     * views and inserts them.
     */
    public synchronized void addNativeAd(@Nullable List<NativeAd> nativeAds) {
        if (nativeAds == null) {
            return;
        }

        if (nativeAds.size() < 1) {
            return;
        }

        if (viewAdObect.size() > 0) {
            for (int i = 0; i < viewAdObect.size(); i++) {
                viewAdObect.get(i).getNativeAds().unregisterView();
            }

            if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "FaceboookInputGalleryMultiAddTrueFalse"))) {
                // Removes rows while moving forward by index, so after a removal the next row
                // moves into slot j before j is increased.
                for (int j = 0; j < convert_data.size(); j++) {
                    if (convert_data.get(j).getFlag() == true) {
                        convert_data.remove(j);
                    }
                }
            } else if (AD_INDEX < convert_data.size() && convert_data.get(AD_INDEX).getFlag()) {
                convert_data.remove(AD_INDEX);
            }
            viewAdObect.clear();
            adapter.notifyDataSetChanged();
        }

        viewAdObect.clear();
        for (int i = 0; i < nativeAds.size(); i++) {
            // Each view gets an AdChoices overlay and is filled by ListActivity; the ad and its
            // view are kept together in a CustomNativeAdsList.
            View adView = mInflater.inflate(R.layout.facebook_native_sample, null);
            LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
            adChoicesView = new AdChoicesView(getActivity(), nativeAds.get(i), true);
            adChoicesContainer.addView(adChoicesView);
            ListActivity.inflateAd_new_for_gallery(nativeAds.get(i), adView, getActivity());
            viewAdObect.add(new CustomNativeAdsList(nativeAds.get(i), adView));
        }

        try {
            Collections.shuffle(viewAdObect);
        } catch (Exception e) {
        }

        if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "FaceboookInputGalleryMultiAddTrueFalse"))) {
            int interval;
            try {
                interval = getContext().getResources().getInteger(R.integer.facebook_ads_interval);
            } catch (Exception e) {
                e.printStackTrace();
                interval = 20;
            }
            // Inserts an ad every interval positions, counted on the growing list. With AD_INDEX
            // 3, interval 20 and 45 rows, ads go in at 3 (46 rows), 23 (47 rows) and 43 (48 rows),
            // and then i = 60 ends the loop. j cycles through the shuffled ads in turn.
            for (int i = 0, j = 0; i < convert_data.size(); i = i + interval) {
                try {
                    if (AD_INDEX + i < convert_data.size()) {
                        // The true flag marks the entry as an ad row, which getView and the click
                        // handler both check.
                        convert_data.add((AD_INDEX + i), new TrackFile(viewAdObect.get(j).getViewObj(), true));
                        if (++j >= viewAdObect.size())
                            j = 0;
                    }
                } catch (Exception e) {
                }
            }
        } else {
            // Single-ad mode places the first shuffled ad at AD_INDEX. Callers ensure more than 3
            // rows, so index 2 fits, and setIndex only returns indexes up to the list size.
            convert_data.add(AD_INDEX, new TrackFile(viewAdObect.get(0).getViewObj(), true));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Unified-ad variant with the same removal and insertion steps. It does not unregister
     * anything, and each row holds a plain Object, so getView inflates a unified ad view for it on
     * every draw.
     */
    public synchronized void addNativeAd(@Nullable List<UnifiedNativeAd> nativeAds, int flag) {
        if (nativeAds == null) {
            return;
        }

        if (nativeAds.size() < 1) {
            return;
        }

        if (viewAdObect.size() > 0) {

            if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "FaceboookInputGalleryMultiAddTrueFalse"))) {
                for (int j = 0; j < convert_data.size(); j++) {
                    if (convert_data.get(j).getFlag() == true) {
                        convert_data.remove(j);
                    }
                }
            } else if (AD_INDEX < convert_data.size() && convert_data.get(AD_INDEX).getFlag()) {
                convert_data.remove(AD_INDEX);
            }
            viewAdObect.clear();
            adapter.notifyDataSetChanged();
        }

        viewAdObect.clear();
        for (int i = 0; i < nativeAds.size(); i++) {
            // Unified ads get no prebuilt view. Each row holds a plain Object, and getView
            // inflates the unified layout for such rows.
            viewAdObect.add(new CustomNativeAdsList(nativeAds.get(i), new Object()));
        }

        try {
            Collections.shuffle(viewAdObect);
        } catch (Exception e) {
        }

        if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "FaceboookInputGalleryMultiAddTrueFalse"))) {
            int interval;
            try {
                interval = getContext().getResources().getInteger(R.integer.facebook_ads_interval);
            } catch (Exception e) {
                e.printStackTrace();
                interval = 20;
            }
            for (int i = 0, j = 0; i < convert_data.size(); i = i + interval) {
                try {
                    if (AD_INDEX + i < convert_data.size()) {
                        convert_data.add((AD_INDEX + i), new TrackFile(viewAdObect.get(j).getViewObj(), true));
                        if (++j >= viewAdObect.size())
                            j = 0;
                    }
                } catch (Exception e) {
                }
            }
        } else {
            convert_data.add(AD_INDEX, new TrackFile(viewAdObect.get(0).getViewObj(), true));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Draws from nextInt(3) + 3, which gives 3, 4 or 5, and redraws until the index is no larger
     * than the list size. With 4 rows, a draw of 5 is redrawn; the list must hold at least 3 rows
     * for the loop to end. onCreateView calls it only with 5 or more rows, so the first draw
     * always fits there.
     */
    public int setIndex() {
        int index;
        do {
            index = new Random().nextInt(3) + 3;
        } while ((convert_data.size() < index));
        return index;
    }

    private int convertDpToPixels(int value) {
        DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
        // Converts dp to pixels, rounding half up: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0,
        // which truncates to 28.
        return (int) (value * displayMetrics.density + 0.5f);
    }
}
