/*
 * Backs the second level of the file picker, which renders a folder's tracks and mixes native ad
 * rows in among them. Each Track is either a song or an ad placeholder marked by its flag, and
 * getView branches on that flag. Song rows get a title, album, artist, duration, extension and
 * artwork; ad rows are built from the ad SDKs. The two addNativeAd overloads change the caller's
 * list in place: they first strip earlier ad rows, then insert new ones at AD_INDEX, either once
 * or every adInterval rows depending on a stored preference. Both finish with notifyDataSetChanged
 * so the list redraws.
 */
package com.melrinex.audioeditor.NewFilePicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.melrinex.audioeditor.ListActivity;
import com.melrinex.audioeditor.MainActivity;
import com.melrinex.audioeditor.R;
import com.melrinex.audioeditor.StaticVariableClass;
import com.melrinex.audioeditor.Track;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class FilePickerSecondLevelAdapter extends BaseAdapter {

    LayoutInflater mInflater;
    /**
     * A single holder field shared by every getView call; it is reassigned on each song row before
     * use.
     */
    ViewHolder2 holder;
    List<Track> songData;
     Context context;
    private String extension;

    /**
     * Ads paired with their inflated views. The list is cleared and rebuilt on each addNativeAd
     * call, and while it is non-empty it signals that ad rows from an earlier call are still in
     * songData.
     */
    @NonNull
    List<CustomNativeAdsList> viewAdObect = new ArrayList<CustomNativeAdsList>();
    /**
     * Paths containing this fragment take artwork from the file's embedded picture instead of the
     * album art lookup.
     */
    private String song_path_tag = "AudioEditorCutter/MetadataChange";
    private MediaMetadataRetriever metaRetriver = new MediaMetadataRetriever();
    private byte[] art;
    private Bitmap songImage;
    private AdChoicesView adChoicesView;
    /**
     * Position of the first ad row. Because it is static, every adapter instance shares it and
     * sees any change to it.
     */
    public static int AD_INDEX = 2;

    public FilePickerSecondLevelAdapter(Context c, List<Track> songData) {

        // The list is stored by reference, so ad rows inserted later also appear in the caller's
        // list and positions there match adapter rows.
        this.songData = songData;
        this.context = c;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        // A null list is treated as empty.
        if (this.songData != null) return songData.size();
        else return 0;
    }

    @Override
    public Object getItem(int i) {
        return songData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are plain positions, so they shift when ad rows are inserted.
        return i;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {

        Track track = songData.get(pos);
        // The flag marks rows created by addNativeAd, whose payload is an ad view or ad object
        // rather than song data.
        boolean isAd = track.getFlag();
        if (isAd) {

            // A non-empty Facebook ad cache selects the Facebook layout; otherwise an AdMob
            // unified ad view is built from MainActivity.getNextAds().
            if (StaticVariableClass.facebook_ad_Obj.size() > 0) {


                // A fresh ad view is built only when the SDK level exceeds 99; at lower levels the
                // view prebuilt in addNativeAd is returned.
                if (Build.VERSION.SDK_INT > 99) {
                    try {
                        if (StaticVariableClass.facebook_ad_Obj.size() > 0 && StaticVariableClass.facebook_ad_Obj.get(0) != null) {
                            View adView = mInflater.inflate(R.layout.facebook_native_sample, null);

                            NativeAd nativeAd = null;
                            // Prefers the next ad from the loaded manager and falls back to the
                            // first cached ad when the manager gives none.
                            if(MainActivity.listNativeAdsManager != null && MainActivity.listNativeAdsManager.isLoaded())
                                nativeAd = MainActivity.listNativeAdsManager.nextNativeAd();
                            if(nativeAd == null)
                                nativeAd = StaticVariableClass.facebook_ad_Obj.get(0);

                            LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                            adChoicesView = new AdChoicesView(context, nativeAd, true);
                            adChoicesContainer.addView(adChoicesView);
                            ListActivity.inflateAdForNaught(nativeAd,adView,context);
                            return adView;
                        } else {
                            return (View) track.getObj();
                        }
                    } catch (Exception e) {
                        // Any failure while building the ad view falls back to the prebuilt view
                        // stored in the track.
                        System.gc();
                        return (View) track.getObj();
                    }
                } else {
                    return (View) track.getObj();
                }
            } else {
                LinearLayout adView = (LinearLayout) mInflater.inflate(R.layout.native_advance_like_facebook, null);

                UnifiedNativeAdView unifiedAdView = adView.findViewById(R.id.ads);
                MainActivity.populateAppInstallAdView(MainActivity.getNextAds(), unifiedAdView);
                return adView;
            }
        }
            // A view is reused only if it is a LinearLayout that already carries a holder tag;
            // anything else, including null, gets a newly inflated song row.
            if (view != null && view instanceof LinearLayout) {
                if (view.getTag() != null) {
                    holder = (ViewHolder2) view.getTag();
                } else {
                    holder = new ViewHolder2();
                    view = mInflater.inflate(R.layout.audio_list_adaptor, null);

                    holder.imageview = view.findViewById(R.id.icon);
                    holder.list_up = view.findViewById(R.id.up);
                    holder.textView = view.findViewById(R.id.videoname);
                    holder.texttype = view.findViewById(R.id.videostype);
                    holder.textsize = view.findViewById(R.id.videosize);
                    view.setTag(holder);


                    System.gc();
                }
            } else {
                holder = new ViewHolder2();
                view = mInflater.inflate(R.layout.audio_list_adaptor, null);

                holder.imageview = view.findViewById(R.id.icon);
                holder.list_up = view.findViewById(R.id.up);
                holder.textView = view.findViewById(R.id.videoname);
                holder.texttype = view.findViewById(R.id.videostype);
                holder.textsize = view.findViewById(R.id.videosize);
                view.setTag(holder);
            }
            holder.textView.setText(songData.get(pos).getSongTitle());
            ((View) holder.list_up.getParent()).setVisibility(View.GONE);
            try {
                String duration = servicestart.getTimeForTrackFormat(songData.get(pos).getSongDuration());
                // Takes the text after the last dot, so "/music/a.mp3" gives "mp3". With no dot,
                // lastIndexOf returns -1 and the whole trimmed path is used.
                extension =songData.get(pos).getSongPath().trim().substring(songData.get(pos).getSongPath().trim().lastIndexOf(".") + 1, songData.get(pos).getSongPath().trim().length());
                holder.texttype.setText(songData.get(pos).getSongAlbum() + " | "+ songData.get(pos).getSongArtist());
                holder.textsize.setText(duration + "  |  " + extension);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (songData.get(pos).getSongPath().contains(song_path_tag)) {
                // Reads the embedded picture synchronously inside getView; a null result shows the
                // default song icon.
                metaRetriver.setDataSource(songData.get(pos).getSongPath().toString());
                art = metaRetriver.getEmbeddedPicture();
                if (art != null) {
                    songImage = BitmapFactory.decodeByteArray(art, 0, art.length);
                    holder.imageview.setImageBitmap(songImage);
                } else {
                    holder.imageview.setImageResource(R.drawable.list_song);
                }
            } else {
                // Other tracks load album art by album id through Picasso, scaled to 100 by 100
                // pixels, with the song icon as a placeholder until the image arrives.
                Picasso.with(context).load(UtilFunctions.getAlbumartUri(context, Long.valueOf(songData.get(pos).getAlbumId()))).resize(100, 100).placeholder(R.drawable.list_song).into(holder.imageview);
            }

            // Records the row's position in its holder.
            holder.id = pos;

            return view;

        }

        /**
         * Rebuilds Facebook ad rows from the given list; null or empty input returns at once and
         * leaves songData untouched.
         */
        public synchronized void addNativeAd(List<NativeAd> mNativeAds) {
            if (mNativeAds == null)
                return;

            if (mNativeAds.size() < 1)
                return;
            if (viewAdObect.size() > 0) {
                for (int i = 0; i < viewAdObect.size(); i++) {
                    // Previous ads are unregistered from their views before those views are
                    // discarded.
                    viewAdObect.get(i).getNativeAds().unregisterView();
                }
                // The preference picks the mode. In multi-ad mode, flagged rows are removed while
                // walking the list by index; in single-ad mode, the one ad at AD_INDEX is removed.
                if(AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(context,
                        AdFlags.FaceboookInputGalleryMultiAddTrueFalse,"FaceboookInputGalleryMultiAddTrueFalse"))) {
                    for (int i = 0; i < songData.size(); i++) {
                        if (songData.get(i).getFlag()) {
                            songData.remove(i);
                        }
                    }
                }
                else{
                    songData.remove(AD_INDEX);
                }
                viewAdObect.clear();
                notifyDataSetChanged();
            }

            viewAdObect.clear();
            for (int i = 0; i < mNativeAds.size(); i++) {

                // Each ad gets its own inflated view with an AdChoices badge, bound by
                // ListActivity.inflateAd_new and stored alongside the ad.
                View adView = mInflater.inflate(R.layout.facebook_native_sample, null);
                LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                adChoicesView = new AdChoicesView(context, mNativeAds.get(i), true);
                adChoicesContainer.addView(adChoicesView);

                ListActivity.inflateAd_new(mNativeAds.get(i), adView, context);
                viewAdObect.add(new CustomNativeAdsList(mNativeAds.get(i), adView));
            }
            try{
                // Shuffling randomizes which ad lands in which slot.
                Collections.shuffle(viewAdObect);
            } catch (Exception e) {

            }


            if(AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(context,
                    AdFlags.FaceboookInputGalleryMultiAddTrueFalse,"FaceboookInputGalleryMultiAddTrueFalse"))) {
                // Twenty is used when the interval resource cannot be read.
                int adInterval = 20;
                try {
                    adInterval = context.getResources().getInteger(R.integer.facebook_ads_interval);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int count=0;
                // An ad goes AD_INDEX rows past each interval start, measured on the growing list.
                // With interval 20, AD_INDEX 2 and 45 songs, ads are added at 2, 22 and 42, the
                // list reaches 48 rows, and i=60 ends the loop. Once count wraps, ads are reused
                // in turn.
                for (int i = 0; i < songData.size(); i = i + adInterval) {
                    try {
                        // Slots past the end are skipped, so short lists get fewer ads.
                        if (i + AD_INDEX < songData.size()) {
                            songData.add(i + AD_INDEX, new Track(viewAdObect.get(count).getViewObj(), true));
                            ++count;
                            if(count>=viewAdObect.size()){
                                count=0;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }

            else{
                // Single-ad mode uses the first shuffled ad; songData must hold at least AD_INDEX
                // items, or add throws.
                songData.add(AD_INDEX, new Track(viewAdObect.get(0).getViewObj(), true));
            }
            notifyDataSetChanged();

        }


    /**
     * AdMob counterpart of the method above; the int parameter only selects this overload, and its
     * value is never read.
     */
    public synchronized void addNativeAd(List<UnifiedNativeAd> mNativeAds,int admob) {
        if (mNativeAds == null)
            return;

        if (mNativeAds.size() < 1)
            return;
        if (viewAdObect.size() > 0) {
            if(AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(context,
                    AdFlags.FaceboookInputGalleryMultiAddTrueFalse,"FaceboookInputGalleryMultiAddTrueFalse"))) {
                for (int i = 0; i < songData.size(); i++) {
                    if (songData.get(i).getFlag()) {
                        songData.remove(i);
                    }
                }
            }
            else{
                songData.remove(AD_INDEX);
            }
            viewAdObect.clear();
            notifyDataSetChanged();
        }


        viewAdObect.clear();
        for (int i = 0; i < mNativeAds.size(); i++) {
            // AdMob entries carry a plain Object in place of a view, because AdMob rows are
            // inflated in getView from MainActivity.getNextAds().
            viewAdObect.add(new CustomNativeAdsList(mNativeAds.get(i), new Object()));
        }
        try{
            Collections.shuffle(viewAdObect);
        } catch (Exception e) {

        }

        // Same insertion rule as the Facebook overload: every adInterval rows in multi-ad mode,
        // otherwise a single row at AD_INDEX.
        if(AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(context,
                AdFlags.FaceboookInputGalleryMultiAddTrueFalse,"FaceboookInputGalleryMultiAddTrueFalse"))) {
            int adInterval = 20;
            try {
                adInterval = context.getResources().getInteger(R.integer.facebook_ads_interval);
            } catch (Exception e) {
                e.printStackTrace();
            }
            int count=0;
            for (int i = 0; i < songData.size(); i = i + adInterval) {
                try {
                    if (i + AD_INDEX < songData.size()) {
                        songData.add(i + AD_INDEX, new Track(viewAdObect.get(count).getViewObj(), true));
                        ++count;
                        if(count>=viewAdObect.size()){
                            count=0;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        else{
            songData.add(AD_INDEX, new Track(viewAdObect.get(0).getViewObj(), true));
        }
        notifyDataSetChanged();

    }

    /**
     * Returns 1 or 2. nextInt(3) yields 0, 1 or 2 and 0 is mapped to 1, so 1 comes up two times in
     * three.
     */
    public int setIndex() {
        Random r = new Random();
        int index = r.nextInt(3);
        if (index == 0)
            index = 1;
        return index;
    }
}
